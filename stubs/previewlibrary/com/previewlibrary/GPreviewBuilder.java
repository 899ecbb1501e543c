// Stands in for ZoomPreviewPicture's GPreviewBuilder (com.previewlibrary): opens GPreviewActivity.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import com.previewlibrary.enitity.IThumbViewInfo;
import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    /**
     * Only Number exists here; the library also offers a dot indicator.
     */
    public enum IndicatorType { Number }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity a) {
        activity = a;
        intent = new Intent(a, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) { return new GPreviewBuilder(activity); }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        ArrayList<String> urls = new ArrayList<>();
        // Only each item's URL is kept; the library also uses each thumbnail's on-screen bounds to
        // animate the preview in and out.
        for (IThumbViewInfo i : data) urls.add(i.getUrl());
        intent.putStringArrayListExtra(GPreviewActivity.URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int i) {
        intent.putExtra(GPreviewActivity.INDEX, i);
        return this;
    }

    /** A single tap closes the preview. */
    public GPreviewBuilder setSingleFling(boolean on) {
        intent.putExtra(GPreviewActivity.FLING, on);
        return this;
    }

    /** Dragging an image down closes the preview. */
    public GPreviewBuilder setDrag(boolean on) {
        intent.putExtra(GPreviewActivity.DRAG, on);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType t) {
        intent.putExtra(GPreviewActivity.NUMBER, t == IndicatorType.Number);
        return this;
    }

    public void start() { activity.startActivity(intent); }
}
