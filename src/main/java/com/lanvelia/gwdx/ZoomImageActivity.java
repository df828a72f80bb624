/*
 * Downloads one image from a URL in the launching intent and shows it in a ZoomImageView. onCreate
 * starts a plain worker thread that fetches and decodes the bitmap, then sends it as a message
 * with what == 1 to ImageHandler, which sets it on the view on the main thread. The handler holds
 * the activity only weakly, so a message arriving after the activity has been collected is
 * dropped. Failures and non-200 responses leave the view without an image.
 */
package com.lanvelia.gwdx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lanvelia.gwdx.utils.ZoomImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZoomImageActivity extends AppCompatActivity {

    private ZoomImageView zoomImageView;
    private ImageView backButton;
    private String imageUrl;

    private ImageHandler imageHandler;

    private static class ImageHandler extends Handler {
        /**
         * The weak reference keeps a pending message from holding the activity in memory after it
         * is gone.
         */
        private WeakReference<ZoomImageActivity> activityRef;

        private ImageHandler(ZoomImageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZoomImageActivity activity;
            // Messages with any other what, or arriving once the activity has been collected, are
            // ignored.
            if (null != (activity = activityRef.get()) && msg.what == 1) {
                // decodeStream returns null for data it cannot decode, in which case null is
                // passed to setImageBitmap.
                Bitmap bitmap = (Bitmap) msg.obj;
                activity.zoomImageView.setImageBitmap(bitmap);
                activity.zoomImageView.invalidate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_activity_layout);
        // Created on the main thread in onCreate, so it binds to the main looper and handleMessage
        // runs there.
        imageHandler = new ImageHandler(this);
        zoomImageView = findViewById(R.id.zoomImageView);
        Intent intent = getIntent();
        if (null != intent) {
            imageUrl = intent.getStringExtra(StringDecoder.decrypt(""));
        }
        backButton = findViewById(R.id.back_to_home1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    urlConnection.setRequestMethod(StringDecoder.decrypt(""));
                    // Connect and read timeouts are 5000 ms each; a timeout is an IOException,
                    // caught below.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    if (urlConnection.getResponseCode() == 200) {
                        // The body is decoded straight from the connection stream, before the
                        // finally block disconnects.
                        Bitmap bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
                        // obtainMessage takes a pooled Message already targeted at imageHandler.
                        Message msg = imageHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = bitmap;
                        imageHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success and after failure, and only once decoding has finished,
                    // so the stream is no longer needed.
                    if (null != urlConnection) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }
}
