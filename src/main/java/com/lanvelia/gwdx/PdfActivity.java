/*
 * Downloads a PDF over HTTP in a background task and shows it in a PDFView, with a loading dialog
 * covering the wait. onCreate starts PdfLoadTask with a URL taken from the launching intent.
 * onPreExecute shows the dialog, doInBackground opens the connection and returns the response
 * stream only on status 200, and onPostExecute hands that stream to the viewer. The dialog is
 * dismissed from the viewer's load-complete or error callback, so it stays up until the document
 * has been parsed or has failed.
 */
package com.lanvelia.gwdx;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.lanvelia.gwdx.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PdfActivity extends Activity {

    /**
     * Holds the dialog last created; showLoading replaces it, while dismissLoading only hides it
     * and leaves the reference set.
     */
    private LoadingDialog loadingDialog;
    private PdfLoadTask loadTask;

    /**
     * Does nothing when no dialog exists or it is already hidden, so both the load and error
     * callbacks can call it.
     */
    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        LoadingDialog.Builder builder;
        if (null == loadingDialog) {
            builder = new LoadingDialog.Builder(this);
        } else {
            // An existing dialog is dismissed before a new one is built, so repeated calls do not
            // stack dialogs on screen.
            loadingDialog.dismiss();
            builder = new LoadingDialog.Builder(this);
        }
        builder.setShowTip(true);
        builder.setTip(StringDecoder.decrypt(""));
        // Neither the back key nor touches outside can close it, so it stays until a viewer
        // callback calls dismissLoading.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loadTask = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ImageButton backView = findViewById(R.id.back_button);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadTask = new PdfLoadTask();
        // The extra is the document URL, received by doInBackground as params[0].
        loadTask.execute(getIntent().getStringExtra(StringDecoder.decrypt("")));
    }

    class PdfLoadTask extends AsyncTask<String, Integer, java.io.InputStream> {
        @Override
        protected InputStream doInBackground(String... params) {
            InputStream inputStream = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(StringDecoder.decrypt(""));
                urlConnection.setDoInput(true);
                // Connecting and reading each give up after 10000 ms (10 s); a timeout surfaces as
                // an IOException caught below.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();
                // Any status other than 200 leaves inputStream null. The connection is not
                // disconnected, because the returned stream is read later by the viewer.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = urlConnection.getInputStream();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            // Runs on the UI thread, so the view lookup and viewer setup happen there; inputStream
            // is null when the download failed or the status was not 200.
            PDFView pdfView = findViewById(R.id.pdfView);
            PDFView.Configurator config = pdfView.fromStream(inputStream);
            config.enableSwipe(true);
            config.swipeHorizontal(false);
            config.enableDoubletap(true);
            // Opens on the first page, scrolling vertically, with swipe and double-tap enabled.
            config.defaultPage(0);
            // 回调后关闭加载框
            config.onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    dismissLoading();
                    LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + nbPages);
                }
            });
            config.onPageScroll(new OnPageScrollListener() {
                @Override
                public void onPageScrolled(int page, float positionOffset) {
                }
            });
            // 注册错误监听
            config.onError(new OnErrorListener() {
                @Override
                public void onError(Throwable e) {
                    // Besides dismissing the dialog, the error message is logged and shown to the
                    // user as a short toast.
                    dismissLoading();
                    LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e.getMessage());
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // No annotation rendering, no password and no scroll handle; load() applies the whole
            // configuration and starts parsing the stream.
            config.enableAnnotationRendering(false);
            config.password(null);
            config.scrollHandle(null);
            config.load();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + values);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so the dialog is already visible
            // during the download.
            showLoading();
            super.onPreExecute();
        }
    }
}
