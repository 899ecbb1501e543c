// Stands in for santalu's AutoViewPager: an androidx ViewPager that turns to the next page (wrapping
// to the first) every duration ms while auto scroll is on. XML: app:avp_autoScroll, app:avp_duration.
package com.santalu.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class AutoViewPager extends ViewPager {
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private boolean auto;
    private int duration = 10000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter a = getAdapter();
            if (isShown() && a != null && a.getCount() > 0) setCurrentItem((getCurrentItem() + 1) % a.getCount());
            schedule();
        }
    };

    public AutoViewPager(Context c) { super(c); }

    public AutoViewPager(Context c, AttributeSet attrs) {
        super(c, attrs);
        duration = attrs.getAttributeIntValue(NS, "avp_duration", duration);
        auto = attrs.getAttributeBooleanValue(NS, "avp_autoScroll", false);
    }

    public void setAutoScrollEnabled(boolean on) {
        auto = on;
        schedule();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (auto && isAttachedToWindow()) postDelayed(turn, duration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
