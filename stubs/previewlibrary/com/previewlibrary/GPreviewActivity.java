// Stands in for ZoomPreviewPicture's preview screen (com.previewlibrary): the images full screen in a
// ViewPager, one fragment per page loading through ZoomMediaLoader's loader, with an "i/n" counter.
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {
    static final String URLS = "urls", INDEX = "index", FLING = "fling", DRAG = "drag", NUMBER = "number";

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(URLS);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(android.R.id.list);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() { return urls.size(); }

            @Override
            public Fragment getItem(int i) {
                Bundle a = new Bundle(getIntent().getExtras());
                a.putString(URLS, urls.get(i));
                Page p = new Page();
                p.setArguments(a);
                return p;
            }
        });
        root.addView(pager);
        if (getIntent().getBooleanExtra(NUMBER, false)) {
            final TextView count = new TextView(this);
            count.setTextColor(Color.WHITE);
            count.setTextSize(16);
            count.setPadding(0, 24, 0, 0);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) { count.setText((i + 1) + "/" + urls.size()); }
            });
            count.setText("1/" + urls.size());
            root.addView(count, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        // The pager jumps straight to the index, with no zoom transition from the thumbnail as the
        // library plays.
        pager.setCurrentItem(getIntent().getIntExtra(INDEX, 0), false);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }

    public static class Page extends Fragment implements MySimpleTarget {
        private TextView state;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
            Bundle a = getArguments();
            String url = a.getString(URLS);
            FrameLayout f = new FrameLayout(requireContext());
            // A plain ImageView: unlike the library's zoomable view, a page cannot be pinched or
            // double-tapped to zoom.
            ImageView iv = new ImageView(requireContext());
            state = new TextView(requireContext());
            state.setTextColor(Color.WHITE);
            state.setText("加载中…");
            f.addView(iv);
            f.addView(state, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            if (a.getBoolean(FLING)) iv.setOnClickListener(v -> requireActivity().finish());
            if (a.getBoolean(DRAG)) iv.setOnTouchListener(new View.OnTouchListener() {
                float y0;

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    switch (e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: y0 = e.getRawY(); break;
                        case MotionEvent.ACTION_MOVE: v.setTranslationY(Math.max(0, e.getRawY() - y0)); break;
                        case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
                            if (v.getTranslationY() > v.getHeight() / 4f) requireActivity().finish();
                            else v.setTranslationY(0);
                    }
                    return false;
                }
            });
            IZoomMediaLoader l = ZoomMediaLoader.getInstance().getLoader();
            if (url.toLowerCase().endsWith(".gif")) l.displayGifImage(this, url, iv, this);
            else l.displayImage(this, url, iv, this);
            return f;
        }

        @Override
        public void onResourceReady() { state.setVisibility(View.GONE); }

        @Override
        public void onLoadFailed(Drawable errorDrawable) { state.setText("图片加载失败"); }

        @Override
        public void onStop() {
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
            super.onStop();
        }
    }
}
