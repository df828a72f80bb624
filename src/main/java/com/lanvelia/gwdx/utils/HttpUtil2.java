/*
 * Sends HTTP requests and returns the response body as a string, or null on any status other than
 * 200 or on an IOException. post and postWithHeader share configureConnection, which sets the
 * method, 5-second timeouts, output enabled, no caching and four fixed headers; both then write
 * the JSON body. postWithHeader can add one more header and logs more. get sets its own method and
 * timeouts and sends no body. Each call opens its own connection and disconnects it in finally, so
 * calls share no connection state.
 */
package com.lanvelia.gwdx.utils;

import com.lanvelia.gwdx.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class HttpUtil2 {
    static {
        StringDecoder.decrypt("");
    }

    public static String post(String json, String httpUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(httpUrl);
            LogUtils.info(StringDecoder.decrypt(""), httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Must run before getOutputStream, because the request method, doOutput and headers
            // cannot be changed once the connection is opened for writing.
            configureConnection(conn);
            OutputStream os = conn.getOutputStream();
            // The body is encoded with the platform default charset, and the response is decoded
            // the same way below.
            os.write(json.getBytes());
            os.flush();
            os.close();
            // getResponseCode sends the request and waits up to the read timeout; any other
            // status, even another 2xx such as 201, falls through to return null.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                LogUtils.info(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                byte[] buffer = new byte[1024];
                int len;
                // Copies the stream in 1024-byte chunks until read returns -1, so a body of any
                // length is gathered in memory.
                while ((len = is.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, len);
                }
                is.close();
                arrayOutputStream.close();
                return new String(arrayOutputStream.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public static String postWithHeader(String json, String httpUrl, boolean needHeader, String headerData) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(httpUrl);
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            configureConnection(conn);
            // The extra header is set only when needHeader is true; its name comes from
            // StringDecoder.decrypt and its value is headerData as given.
            if (needHeader) {
                LogUtils.info(StringDecoder.decrypt(""), headerData);
                conn.setRequestProperty(StringDecoder.decrypt(""), headerData);
            }
            OutputStream os = conn.getOutputStream();
            os.write(json.getBytes());
            os.flush();
            os.close();
            int responseCode = conn.getResponseCode();
            // Logs the status code of every response, not only 200.
            LogUtils.info(StringDecoder.decrypt(""), responseCode + "");
            if (responseCode == 200) {
                LogUtils.info(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, len);
                }
                is.close();
                arrayOutputStream.close();
                return new String(arrayOutputStream.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Does not use configureConnection: it sets its own method and timeouts, writes no body and
     * adds none of the fixed headers, and logs the body on success.
     */
    public static String get(String httpUrl, boolean needHeaderData, String headerData) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            if (needHeaderData) {
                LogUtils.info(StringDecoder.decrypt(""), headerData);
                conn.setRequestProperty(StringDecoder.decrypt(""), headerData);
            }
            conn.setRequestMethod(StringDecoder.decrypt(""));
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Statuses other than 200 are logged in the else branch and end in null.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                is.close();
                LogUtils.info(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                String result = new String(byteArrayOutputStream.toByteArray());
                LogUtils.info(StringDecoder.decrypt(""), result);
                return result;
            } else {
                LogUtils.info(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * A ProtocolException from setRequestMethod is printed and swallowed, which skips the
     * remaining settings in this block; the caller then carries on with the connection as it
     * stands.
     */
    private static void configureConnection(HttpURLConnection conn) {
        //设置请求类型
        try {
            conn.setRequestMethod(StringDecoder.decrypt(""));
            // Both timeouts are 5000 ms; exceeding either throws a SocketTimeoutException, which
            // the calling method catches as an IOException.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            //需要给服务器更多的写（上传）
            conn.setDoOutput(true);
            //向服务器读取（下载）
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            // setRequestProperty overwrites any earlier value for the same name, so a header set
            // later by the caller replaces one set here.
            conn.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            conn.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            conn.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            conn.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

    }

}
