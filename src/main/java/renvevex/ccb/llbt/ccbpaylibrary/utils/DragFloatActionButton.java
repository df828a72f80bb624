/*
 * A FloatingActionButton that follows the finger within its parent's bounds. On release it glides
 * to the left or right edge over 500 ms with deceleration. Each touch-down records the parent size
 * and the starting screen point. Each move shifts the button by the change since the previous
 * event. isDrag and the button's edge position decide whether a gesture counts as a tap and is
 * passed to the normal button handling.
 */
package renvevex.ccb.llbt.ccbpaylibrary.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.lanvelia.gwdx.StringDecoder;

/**
 * 简述：支持拖拽功能的FloatingActionButton。
 */
public class DragFloatActionButton extends FloatingActionButton {

    /**
     * lastX and lastY are the raw screen coordinates of the previous event, and the parent size is
     * refreshed on every ACTION_DOWN.
     */
    private int lastX, lastY;
    private int parentWidth, parentHeight;
    private boolean isDrag;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The gesture counts as a tap only when no drag was recorded and the button sits exactly at an
     * edge. For example, with parentWidth 1080 and width 150, x must be 0 or 930.
     */
    private boolean isNotDrag() {
        return !isDrag && (this.getX() == 0 || this.getX() == parentWidth - this.getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking removes the pointer-index bits, so only the plain action code is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.setPressed(true);
                isDrag = false;
                // This keeps a scrolling parent from taking over the gesture partway through a
                // drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (this.getParent() != null) {
                    ViewGroup vg = (ViewGroup) this.getParent();
                    parentHeight = vg.getHeight();
                    parentWidth = vg.getWidth();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isNotDrag()) {
                    break;
                }
                this.setPressed(false);
                // The side is chosen by where the finger lifts, not by where the button sits. With
                // parentWidth 1080, a rawX of 600 snaps right. xBy moves the remaining distance,
                // which for x 700 and width 150 is 1080 - 150 - 700 = 230.
                if (rawX >= parentWidth / 2) {
                    //靠右吸附
                    this.animate().setInterpolator(new DecelerateInterpolator())
                            .setDuration(500)
                            .xBy(parentWidth - this.getWidth() - this.getX())
                            .start();
                }else {
                    //靠左吸附
                    ObjectAnimator oa = ObjectAnimator.ofFloat(this, StringDecoder.decrypt("Og=="), this.getX(), 0);
                    oa.setInterpolator(new DecelerateInterpolator());
                    oa.setDuration(500);
                    oa.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With no recorded parent size, because there was no prior ACTION_DOWN or the
                // parent has no layout yet, the move is ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false;
                    break;
                }
                isDrag = true;
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                // A zero-length step means the finger has not moved since the last event.
                if (distance == 0) {
                    isDrag = false;
                    break;
                }
                float x = this.getX() + dx;
                float y = this.getY() + dy;
                // x is clamped to the range 0 to parentWidth - width. For y, a value of 900 with
                // height 150 and parentHeight 1000 overflows to 1050 and is set to 850.
                x = x < 0 ? 0 : x > parentWidth - this.getWidth() ? parentWidth - this.getWidth() : x;
                y = y < 0 ? 0 : y + getHeight() > parentHeight ? parentHeight - this.getHeight() : y;
                this.setX(x);
                this.setY(y);
                lastX = rawX;
                lastY = rawY;
                break;
        }
        // The event is consumed without calling super unless it counts as a tap. This means a drag
        // never fires the button's click.
        return !isNotDrag() || super.onTouchEvent(event);
    }
}
