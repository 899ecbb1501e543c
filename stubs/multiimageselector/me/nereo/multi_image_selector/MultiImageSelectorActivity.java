// Stands in for MultiImageSelectorActivity (me.nereo.multi_image_selector): a grid of the device's
// images (MediaStore, else the Pictures directory). Taps choose up to the count; the top button
// returns RESULT_OK with the chosen absolute paths in EXTRA_RESULT; back cancels.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_COUNT = "max_select_count";
    private final ArrayList<String> images = new ArrayList<>(), chosen = new ArrayList<>();
    private int max;
    private Button done;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        max = getIntent().getIntExtra(EXTRA_COUNT, 9);
        // The library takes preselected paths under its own default-list extra; here they come in
        // EXTRA_RESULT, as this stub's MultiImageSelector sends them.
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_RESULT);
        if (origin != null) chosen.addAll(origin);
        findImages();
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return images.size(); }
            public Object getItem(int i) { return images.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View v, ViewGroup parent) {
                ImageView iv = v == null ? new ImageView(MultiImageSelectorActivity.this) : (ImageView) v;
                iv.setLayoutParams(new AbsListView.LayoutParams(side, side));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean on = chosen.contains(images.get(i));
                iv.setPadding(on ? 8 : 0, on ? 8 : 0, on ? 8 : 0, on ? 8 : 0);
                iv.setBackgroundColor(on ? 0xFF1AAD19 : 0);
                Glide.with(MultiImageSelectorActivity.this).load(new File(images.get(i))).into(iv);
                return iv;
            }
        };
        // The grid has no camera tile and no folder switcher, both of which the library's picker
        // offers.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((p, v, i, id) -> {
            String path = images.get(i);
            if (chosen.contains(path)) chosen.remove(path);
            else if (chosen.size() < max) chosen.add(path);
            else Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            label();
        });
        done = new Button(this);
        // Unlike the library, which disables its done button while nothing is chosen, this returns
        // RESULT_OK even with an empty list.
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, chosen));
            finish();
        });
        label();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private void label() { done.setText("完成(" + chosen.size() + "/" + max + ")"); }

    private void findImages() {
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) if (new File(c.getString(0)).isFile()) images.add(c.getString(0));
        } catch (RuntimeException e) {
            // No media provider or no read permission: fall back to the Pictures directory.
        }
        if (!images.isEmpty()) return;
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) for (File f : files)
            if (f.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|webp|bmp)")) images.add(f.getAbsolutePath());
    }
}
