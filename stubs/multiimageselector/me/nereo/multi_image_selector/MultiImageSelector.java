// Stands in for MultiImageSelector (me.nereo.multi_image_selector): builder that opens the picker.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;

public class MultiImageSelector {
    private int count = 9;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) { return new MultiImageSelector(); }

    public MultiImageSelector count(int n) {
        count = n;
        return this;
    }

    /** Paths shown as already chosen. */
    public MultiImageSelector origin(ArrayList<String> paths) {
        origin = paths;
        return this;
    }

    /**
     * Unlike the library, which checks the storage read permission first and shows a toast without
     * it, this opens the picker straight away.
     */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_COUNT, count)
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, origin), requestCode);
    }
}
