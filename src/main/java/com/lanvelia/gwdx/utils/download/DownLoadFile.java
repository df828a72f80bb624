/*
 * Downloads one file over HTTP into a subfolder of the shared Downloads directory. Callers must
 * set the URL, name and type through the setters before calling downLoadFile. The saved name is
 * built by getDownLoadFileFullName. Failures are printed rather than thrown, so the caller gets no
 * signal of success.
 */
package com.lanvelia.gwdx.utils.download;

import android.os.Environment;

import com.lanvelia.gwdx.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class DownLoadFile implements Serializable {

    private String downLoadFileName;    // 下载文件的名称（自定义）
    private String downLoadFileType;    // 下载文件的类型（扩展名）
    private String downLoadFileUrl;     // 下载文件的链接（URL）
    File downloadsDir;                  // 下载目录

    // 下载文件的方法
    public void downLoadFile() {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(downLoadFileUrl);
            httpURLConnection = (HttpURLConnection)url.openConnection();
            // The 10000 ms limit covers connecting only; reads use the connection's default
            // timeout.
            httpURLConnection.setConnectTimeout(10000);

            inputStream = httpURLConnection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            File dirToSave = null;
            // Concatenating with the empty string turns the File into its path text before
            // wrapping it again.
            downloadsDir = new File(""  + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            // If the Downloads directory is missing, dirToSave stays null, and new File(null,
            // name) resolves the name against the process's working directory.
            if (downloadsDir.exists()){
                dirToSave = new File(downloadsDir.getPath() + File.separator + StringDecoder.decrypt(""));
                if (!dirToSave.exists()){
                    // mkdir creates a single level and its result is not checked; a failure shows
                    // up when the output stream opens.
                    dirToSave.mkdir();
                }
            }

            File downLoadFile = new File(dirToSave, getDownLoadFileFullName());
            fileOutputStream = new FileOutputStream(downLoadFile);
            byte[] bytes = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = bufferedInputStream.read(bytes)) != -1){
                fileOutputStream.write(bytes, 0, len);
            }
            // 刷缓冲区
            fileOutputStream.flush();
        } catch (MalformedURLException e) {
            // 捕获URL问题的异常
            e.printStackTrace();
        } catch (IOException e) {
            // 捕获IO问题的异常
            e.printStackTrace();
        } finally {
            // 关闭各流，断开连接
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    // Closing inputStream closes the source the buffered wrapper reads from.
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    // 获得文件下载好后的全名称（名称+当前时间+扩展名）
    public String getDownLoadFileFullName(){
        // For example, name "report", type "pdf" and time 12345 give "report12345", then the
        // decoded piece, then "pdf"; an unset field appears as "null".
        return downLoadFileName + new Date().getTime() + StringDecoder.decrypt("") + downLoadFileType;
    }

    public void setDownLoadFileName(String downLoadFileName) {
        this.downLoadFileName = downLoadFileName;
    }

    public void setDownLoadFileType(String downLoadFileType) {
        this.downLoadFileType = downLoadFileType;
    }

    public void setDownLoadFileUrl(String downLoadFileUrl) {
        this.downLoadFileUrl = downLoadFileUrl;
    }

}
