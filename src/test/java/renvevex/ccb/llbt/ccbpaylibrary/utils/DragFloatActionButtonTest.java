/*
 * Drives the cashier's floating button with touch events sent straight to its onTouchEvent. It
 * checks that dragging clamps the button's Y to the parent: at the bottom limit when dragged a
 * full parent height down, and at zero when dragged as far up. The button must first get a down
 * event, because the move events are measured from it.
 */
package renvevex.ccb.llbt.ccbpaylibrary.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renvevex.ccb.llbt.ccbpaylibrary.R;
import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivity;
import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivityTest;

@RunWith(RobolectricTestRunner.class)
public class DragFloatActionButtonTest {

    /**
     * obtain takes x and y; with no offset applied, the raw coordinates equal them, so the button
     * sees the values as raw screen positions. Down time 0 and meta state 0 are not what the
     * assertions depend on. recycle returns the event to the pool once it has been handled.
     */
    private static void touch(View v, int action, float rawX, float rawY) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragStaysInsideTheParent() {
        SDKWebViewActivity a = Robolectric.buildActivity(SDKWebViewActivity.class,
                SDKWebViewActivityTest.doPayIntent("GW42")).setup().get();
        View btn = a.findViewById(R.id.btn);
        View parent = (View) btn.getParent();
        // The highest Y the button may reach while still fully inside the parent; a parent of 1000
        // px and a button of 100 px give 900.
        int bottom = parent.getHeight() - btn.getHeight();

        touch(btn, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving a whole parent height below the down point takes the button past the bottom
        // whatever its start, so only clamping can leave it at the bottom limit.
        touch(btn, MotionEvent.ACTION_MOVE, 50, 50 + parent.getHeight());
        assertEquals(bottom, btn.getY(), 0.5f);
        // Moving a whole parent height above the down point overshoots the top by the same
        // reasoning, so the button must stop at 0; the 0.5 tolerance absorbs float rounding.
        touch(btn, MotionEvent.ACTION_MOVE, 50, 50 - parent.getHeight());
        assertEquals(0, btn.getY(), 0.5f);
    }
}
