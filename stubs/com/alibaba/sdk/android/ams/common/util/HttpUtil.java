// Stands in for the Alibaba AMS SDK's HTTP helper (not served by any registry): opens the request with the params form-encoded in its body.
package com.alibaba.sdk.android.ams.common.util;

import com.lanvelia.gwdx.StringDecoder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    public static HttpURLConnection openConnection(String url, Map<String, String> params, String userAgent) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(StringDecoder.decrypt(""));
        connection.setRequestProperty(StringDecoder.decrypt(""), userAgent);
        connection.setDoOutput(true);
        OutputStream output = connection.getOutputStream();
        output.write(body.toString().getBytes("UTF-8"));
        output.close();
        return connection;
    }
}
