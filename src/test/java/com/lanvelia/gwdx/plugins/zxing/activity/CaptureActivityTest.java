/*
 * Drives the QR scanner from start to finish on Robolectric's shadow camera. MainActivity's web
 * bridge asks for a scan, and the capture activity is started from that request for a result.
 * Preview frames are fed in, and the decoded text goes back to MainActivity, which loads it in its
 * web view. The helpers build an NV21 frame holding a QR code at the camera's preview size and
 * read the activity's private camera. The second test starts the scanner with no caller and checks
 * that the scan goes to ScannerResultActivity instead.
 */
package com.lanvelia.gwdx.plugins.zxing.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelia.gwdx.MainActivity;
import com.lanvelia.gwdx.R;
import com.lanvelia.gwdx.plugins.x5webview.X5WebView;
import com.lanvelia.gwdx.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /** A camera preview frame (NV21: its luminance plane first) showing a QR code of the text. */
    private static byte[] frame(String text, Camera camera) throws Exception {
        // The code is drawn at the camera's own preview size, so the frame has the dimensions the
        // decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes, so a
        // 640x480 preview needs 460800 bytes. The chroma part is left at zero.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Dark modules become luminance 0 and light ones 255; the byte cast stores 255 as -1,
            // which the frame read unsigned gives back as 255.
            for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
        }
        return nv21;
    }

    private static Camera camera(Activity a) throws Exception {
        // The camera is a private field of CaptureActivity, so reflection reads the instance it
        // opened.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(a);
    }

    @Test
    public void decodesAQrFrameAndReturnsItToTheMainScreen() throws Exception {
        ShadowBuild.setTags(null); // the blank root marker matches any build tags
        Field p = PrefsHelper.class.getDeclaredField("instance");
        p.setAccessible(true);
        // Resets the preferences singleton, so MainActivity starts with fresh settings.
        p.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("", true)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(""); // the camera permission's name is hidden
        WebView page = (WebView) ((X5WebView) main.findViewById(R.id.xwv_view)).getView();
        Object bridge = shadowOf(page).getJavascriptInterface("");
        // The bridge is typed only as Object here, so scannerAction is found and called by
        // reflection.
        Method scan = bridge.getClass().getMethod("scannerAction");
        scan.setAccessible(true);
        scan.invoke(bridge);
        ShadowActivity.IntentForResult request;
        // Other activities may have been started for a result first, so the queue is read until
        // the scanner request with code 4097 appears.
        do request = shadowOf(main).getNextStartedActivityForResult(); while (request.requestCode != 4097);

        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, request.intent);
        // The calling activity is set before setup, so the scanner returns its result to the
        // caller instead of opening a result screen.
        shadowOf(c.get()).setCallingActivity(main.getComponentName());
        CaptureActivity capture = c.setup().get();
        ShadowCamera cam = shadowOf(camera(capture));
        assertTrue(cam.isPreviewing());
        Camera.Size size = camera(capture).getParameters().getPreviewSize();
        cam.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // a dark frame, no code: keeps scanning
        assertFalse(capture.isFinishing());
        // A frame with a code makes the activity set RESULT_OK with the text and finish.
        cam.invokePreviewCallback(frame("http://localhost/scanned", camera(capture)));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("http://localhost/scanned", result.getStringExtra(""));
        // Pausing the activity releases the camera.
        c.pause();
        assertTrue(cam.isReleased());

        // The result is replayed into MainActivity, which loads the scanned URL in its page.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("http://localhost/scanned", shadowOf(page).getLastLoadedUrl());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null); // cancelled: nothing loaded
        assertEquals("http://localhost/scanned", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void startedPlainlyItShowsTheScanInScannerResultActivity() throws Exception {
        // Started with no extras and no calling activity.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The scanned text here is JSON, and it must be passed on unchanged.
        shadowOf(camera(capture)).invokePreviewCallback(frame("{\"\":\"42\"}", camera(capture)));
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(ScannerResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"\":\"42\"}", next.getExtras().getString(""));
        assertTrue(capture.isFinishing());
    }
}
