// Stands in for ZoomPreviewPicture's IThumbViewInfo (com.previewlibrary): an image the preview shows.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
