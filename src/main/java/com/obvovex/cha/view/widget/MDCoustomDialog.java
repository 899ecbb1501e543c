// The app's builder-style dialog around a custom view: set view, size, colour, gravity, then create() and show().
package com.obvovex.cha.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Setters only record values; create() must run after them and before show(), which uses the
 * dialog create() builds.
 */
public class MDCoustomDialog {
    private final Context context;
    private View customView;
    /**
     * Width and height go to Window.setLayout, so they take pixel sizes or the LayoutParams
     * constants.
     */
    private int dialog_width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int dialog_height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    /**
     * Null keeps the theme's own window background.
     */
    private Integer backgroundColor;
    private Dialog dialog;

    public MDCoustomDialog(Context context) { this.context = context; }

    public void setCustomView(View view) { customView = view; }
    public int getDialog_width() { return dialog_width; }
    public void setDialog_width(int width) { dialog_width = width; }
    public int getDialog_height() { return dialog_height; }
    public void setDialog_height(int height) { dialog_height = height; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public Dialog getDialog() { return dialog; }

    public void create() {
        dialog = new Dialog(context);
        // Android does not accept requestWindowFeature once content is set, so it comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        Window w = dialog.getWindow();
        if (backgroundColor != null) w.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        // Size and gravity are set on the window, so they place the dialog on the screen rather
        // than inside it.
        w.setLayout(dialog_width, dialog_height);
        w.setGravity(gravity);
    }

    public void show() { dialog.show(); }

    /**
     * Before create() there is no dialog, so nothing happens.
     */
    public void dismiss() { if (dialog != null) dialog.dismiss(); }
}
