/*
 * Checks that the zoom screen shows the bitmap its download thread hands over, and that its back
 * button finishes it. The download is not run. Instead a message with what 1 and the bitmap is
 * sent to the first activity's private imageHandler, as that thread would send it.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.lanvelia.gwdx.utils.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {
    @Test
    public void showsTheDownloadedImageThenBackCloses() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class).putExtra("", "http://localhost/a.png");
        ZoomImageActivity a = Robolectric.buildActivity(ZoomImageActivity.class, i).setup().get();
        Robolectric.buildActivity(ZoomImageActivity.class, i).setup(); // a second image opened meanwhile
        // the download's method is a hidden string, so the image arrives as its thread would hand it over
        Field f = ZoomImageActivity.class.getDeclaredField("imageHandler");
        // imageHandler is private, so reflection opens it.
        f.setAccessible(true);
        // A blank 40x20 bitmap; assertSame below proves this exact object is displayed.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ((Handler) f.get(a)).obtainMessage(1, image).sendToTarget();
        // sendToTarget only queues the message; idling the looper delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        ZoomImageView view = a.findViewById(R.id.zoomImageView);
        assertSame(image, ((BitmapDrawable) view.getDrawable()).getBitmap());

        a.findViewById(R.id.back_to_home1).performClick();
        assertTrue(a.isFinishing());
    }
}
