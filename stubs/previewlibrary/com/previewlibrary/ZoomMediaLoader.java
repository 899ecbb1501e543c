// Stands in for ZoomPreviewPicture's ZoomMediaLoader (com.previewlibrary): holds the app's loader.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Keeps one process-wide loader: getLoader throws IllegalStateException until init has stored one.
 */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() { return INSTANCE; }

    public void init(IZoomMediaLoader l) { loader = l; }

    public IZoomMediaLoader getLoader() {
        if (loader == null) throw new IllegalStateException("ZoomMediaLoader.init() was not called");
        return loader;
    }
}
