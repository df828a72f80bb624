package com.lanvelia.gwdx;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.O0000Oo0.O000000o_2;
import com.github.barteksc.pdfviewer.PDFView;
import com.lanvelia.gwdx.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PdfActivity extends Activity {

    private LoadingDialog loadingDialog;
    private PdfLoadTask loadTask;

    private void dismissLoading() {
        Dialog dialog = loadingDialog;
        if (null != dialog && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        LoadingDialog.Builder builder;
        if (null == loadingDialog) {
            builder = new LoadingDialog.Builder(this);
        } else {
            loadingDialog.dismiss();
            builder = new LoadingDialog.Builder(this);
        }
        builder.setShowTip(true);
        builder.setTip(StringDecoder.decrypt(""));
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
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();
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
            PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
            PDFView.O00000Oo_2 config = pdfView.O000000o(inputStream);
            config.O00000o0(true);
            config.O00000o(false);
            config.O00000Oo(true);
            config.O000000o(0);
            // 回调后关闭加载框
            config.O000000o(new com.github.barteksc.pdfviewer.O0000O0o.O00000o0_2() {
                @Override
                public void O000000o(int i) {
                    dismissLoading();
                    LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + i);
                }
            });
            config.O000000o(new com.github.barteksc.pdfviewer.O0000O0o.O00000oo() {
                @Override
                public void O000000o(int i, float f) {
                }
            });
            // 注册错误监听
            config.O000000o(new com.github.barteksc.pdfviewer.O0000O0o.O00000Oo_2() {
                @Override
                public void O000000o(Throwable e) {
                    dismissLoading();
                    LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e.getMessage());
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            config.O000000o(false);
            config.O000000o((String) null);
            config.O000000o((O000000o_2) null);
            config.O000000o();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + values);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }
    }
}
