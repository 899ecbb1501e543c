// Stands in for ZoomPreviewPicture's MySimpleTarget (com.previewlibrary): load outcome of a page.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
