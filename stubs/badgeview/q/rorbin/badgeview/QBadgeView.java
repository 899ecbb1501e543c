// Stands in for q.rorbin.badgeview.QBadgeView (BadgeView): a red numbered badge drawn over the
// top-end corner of a target view, which bindTarget wraps in a FrameLayout in the target's parent.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    static class Wrapper extends FrameLayout {
        Wrapper(Context c) { super(c); }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float padding = 4 * density, textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
    private int number;

    public QBadgeView(Context c) {
        super(c);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** A null or parentless target leaves the badge unbound. The target keeps its own id. */
    public Badge bindTarget(View target) {
        if (target == null || !(target.getParent() instanceof ViewGroup) || target.getParent() == getParent()) return this;
        ViewGroup p = (ViewGroup) target.getParent();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup w = p;
        if (!(p instanceof Wrapper)) {
            w = new Wrapper(target.getContext());
            int i = p.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            p.removeView(target);
            w.addView(target, new FrameLayout.LayoutParams(-1, -1));
            p.addView(w, i, lp);
        }
        w.addView(this, new FrameLayout.LayoutParams(-1, -1));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int n) {
        number = n;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() { return number; }

    /**
     * animate is ignored in this stub, which only sets the number to 0; the library, with animate
     * true, plays its dismiss animation before hiding.
     */
    @Override
    public void hide(boolean animate) { setBadgeNumber(0); }

    public Badge setBadgePadding(float p, boolean isDp) {
        padding = isDp ? p * density : p;
        invalidate();
        return this;
    }

    public Badge setBadgeTextSize(float s, boolean isSp) {
        textSize = isSp ? s * getResources().getDisplayMetrics().scaledDensity : s;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int ws, int hs) {
        // Takes no room of its own: the wrapper sizes to the target, then this fills it.
        setMeasuredDimension(MeasureSpec.getMode(ws) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(ws) : 0,
                MeasureSpec.getMode(hs) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(hs) : 0);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (number == 0) return;
        String t = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        paint.setTextSize(textSize);
        float h = number < 0 ? padding * 2 : textSize + padding * 2, w = Math.max(h, paint.measureText(t) + padding * 2);
        RectF r = new RectF(getWidth() - w, 0, getWidth(), h);
        paint.setColor(0xFFE84E40);
        c.drawRoundRect(r, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        c.drawText(t, r.centerX(), r.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
