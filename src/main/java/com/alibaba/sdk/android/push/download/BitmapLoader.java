/*
 * Fetches an image by URL into a subfolder of the app cache and decodes it into a Bitmap, reusing
 * any file already stored under the same derived name. loadBitmap derives that name with
 * fileNameFromUrl, calls download only when no such file exists, then decodes whatever is on disk.
 * download opens an HTTP connection, reports non-200 replies and failures to the listener held by
 * DownloadStatusHook, and hands the body to saveStream. The type argument decides whether a
 * failure reaches the listener as info or as error.
 */
package com.alibaba.sdk.android.push.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.lanvelia.gwdx.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {

    /**
     * Receives failure messages from the download path: info when type equals the decoded
     * constant, error for any other type, including null.
     */
    public interface StatusListener {
        void info(String msg);
        void error(String msg);
    }

    /**
     * Returns null when download throws; otherwise it returns what BitmapFactory.decodeFile gives,
     * which is null for a file that cannot be decoded as an image.
     */
    public static Bitmap loadBitmap(Context context, String urlStr, String type) {
        File dir = new File(context.getCacheDir(), StringDecoder.decrypt(""));
        String fileName = fileNameFromUrl(urlStr);
        File f = new File(dir, fileName);
        // Existence is the only cache test, so a cached file under this name is decoded as-is,
        // with no check on its age or completeness.
        if (f.exists()) {
            f = new File(dir, fileName);
        } else {
            try {
                download(urlStr, dir, fileName, type);
                f = new File(dir, fileName);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(f.getAbsolutePath());
    }

    /**
     * Keeps the text after the last occurrence of the first delimiter, then cuts it at the first
     * occurrence of the second one. If the first delimiter is absent, lastIndexOf gives -1, so
     * substring(0) keeps the whole URL.
     */
    public static String fileNameFromUrl(String urlStr) {
        String segmentDelimiter = StringDecoder.decrypt("");
        int delimiterIndex = urlStr.lastIndexOf(segmentDelimiter);
        String fileName = urlStr.substring(delimiterIndex + 1);

        String endDelimiter = StringDecoder.decrypt("");
        if (fileName.contains(endDelimiter)) {
            fileName = fileName.substring(0, fileName.indexOf(endDelimiter));
        }
        return fileName;
    }

    /**
     * Line terminators are dropped by readLine and not re-added, so a multi-line body comes back
     * as one joined string.
     */
    public static StringBuilder readAll(BufferedReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder;
    }

    /**
     * Copies the stream in 10240-byte chunks. On a failure it reports, logs and rethrows; errors
     * from closing are swallowed. It does not delete a partly written file, which is left to
     * download's finally block.
     */
    private static void saveStream(InputStream is, File targetFile,  String type) throws IOException {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            byte[] buffer = new byte[10240];
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(targetFile);
            int read = 0;
            while ((read = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
        }catch (Throwable e){
            // download's own catch reports the same rethrown failure again, so one write failure
            // reaches the listener twice.
            StatusListener statusListener = com.alibaba.sdk.android.push.b.DownloadStatusHook.getInstance().getStatusListener();
            if(StringDecoder.decrypt("").equals(type)) {
                if (statusListener != null) {
                    statusListener.info(e.getMessage());
                }
            }else{
                if (statusListener != null) {
                    statusListener.error(e.getMessage());
                }
            }
            AmsLogger.getLogger(
                    StringDecoder
                            .decrypt("")
            )
                    .d(
                            StringDecoder
                                    .decrypt("") + type + StringDecoder
                                    .decrypt("") + Log
                                    .getStackTraceString(e));
            throw e;
        }finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable th0) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable th1) {
                }
            }
        }
    }

    /**
     * Throws on any non-200 status or transfer failure, after reporting it and logging it with
     * type. Only on success does targetFile hold the complete body.
     */
    public static void download(String urlStr, File targetDir, String fileName,final String type) throws Exception {
        StatusListener statusListener = com.alibaba.sdk.android.push.b.DownloadStatusHook.getInstance().getStatusListener();
        HttpURLConnection con = null;
        InputStream is = null;
        BufferedReader br = null;
        File targetFile = null;
        boolean downloaded = false;
        try {
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(false);
            // The request method and one request header come from decoded constants.
            con.setRequestMethod(StringDecoder.decrypt(""));
            con.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            String deCharset = StringDecoder.decrypt("");
            int responseCode = con.getResponseCode();
            // The error body is read with the decoded charset and put into the thrown message
            // after the status code. That throw is caught below, so the listener is notified here
            // and again in the catch.
            if (responseCode != 200) {
                is = con.getErrorStream();
                br = new BufferedReader(new InputStreamReader(is, deCharset));
                StringBuilder builder = readAll(br);

                if(StringDecoder.decrypt("").equals(type)) {
                    if (statusListener != null) {
                        statusListener.info(con.getResponseCode() + builder.toString());
                    }
                }else{
                    if (statusListener != null) {
                        statusListener.error(con.getResponseCode() + builder.toString());
                    }
                }
                throw new Exception(responseCode + builder.toString());
            }
            // The result of mkdirs is not checked; a directory that cannot be created shows up
            // later as a failure to open the output file.
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            targetFile = new File(targetDir, fileName);
            is = con.getInputStream();
            saveStream(is, targetFile,type);
            // Set only after saveStream returns normally; the finally block uses it to tell a
            // finished file from a partial one.
            downloaded = true;
        } catch (Throwable th) {
            if(StringDecoder.decrypt("").equals(type)) {
                if (statusListener != null) {
                    statusListener.info(th.getMessage());
                }
            }else{
                if (statusListener != null) {
                    statusListener.error(th.getMessage());
                }
            }
            AmsLogger.getLogger(StringDecoder.decrypt("")).d(StringDecoder.decrypt("") + type + StringDecoder.decrypt("") + Log.getStackTraceString(th));
            throw th;
        } finally {
            // Each resource is closed separately and close errors are ignored, so the delete step
            // below still runs.
            if (con != null) {
                con.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            try {
                // a partially written file is removed when the download failed
                if (!downloaded && targetFile != null && targetFile.exists()) {
                    targetFile.delete();
                }
            } catch (Throwable e2) {
            }
        }
    }
}
