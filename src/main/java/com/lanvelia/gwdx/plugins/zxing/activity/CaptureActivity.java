/*
 * Camera QR scanner built on the old Camera API. onResume opens the camera and starts the preview,
 * and surfaceCreated attaches the display once the surface exists. Every frame goes to
 * onPreviewFrame for decoding, and onPause detaches the callback and releases the camera. The
 * first decoded text goes to onScanned, which finishes the activity.
 */
package com.lanvelia.gwdx.plugins.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvelia.gwdx.StringDecoder;

import java.io.IOException;

/**
 * QR scanner: shows the camera preview and decodes its frames with zxing. The text of the first
 * code found is returned to the caller (started for result) or shown by ScannerResultActivity.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceView previewView;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewView = new SurfaceView(this);
        previewView.getHolder().addCallback(this);
        setContentView(previewView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopPreview and release so that no frame arrives for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached only when onResume has already opened the camera.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // isFinishing stops decoding of frames that still arrive after onScanned has called
        // finish.
        if (data == null || isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used, so for a 640×480 preview the source covers (0,0) to 640×480,
        // not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // no code in this frame: wait for the next one
        } finally {
            // reset runs in finally, even when the catch returns, so the reader starts clean for
            // the next frame.
            reader.reset();
        }
        onScanned(result.getText());
    }

    private void onScanned(String text) {
        // A non-null calling activity means startActivityForResult started this screen, so the
        // text goes back as a RESULT_OK extra. Otherwise it is shown on a new
        // ScannerResultActivity.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra(StringDecoder.decrypt(""), text);
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, ScannerResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decrypt(""), text);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }
}
