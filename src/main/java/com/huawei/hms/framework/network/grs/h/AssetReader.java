/*
 * Reads a whole asset file into a String and returns "" for an empty name, a path that is a
 * directory on the file system, or any IOException. Bytes are copied into memory in 8 KB chunks
 * and decoded with a charset whose name comes from a decoded constant.
 */
package com.huawei.hms.framework.network.grs.h;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.lanvelia.gwdx.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    private static final String a = StringDecoder.decrypt("");

    public static String a(String filename, Context context) {
        Logger.d(a, StringDecoder.decrypt("") + filename);
        if (TextUtils.isEmpty(filename)) {
            return "";
        }

        InputStream in = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            final File file = new File(filename);
            // This check uses java.io.File against the file system path, not the asset tree.
            if (file.isDirectory()) {
                return "";
            }
            in = context.getAssets().open(filename);
            byte[] bytes = new byte[8192];
            int len;
            while ((len = in.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            baos.flush();
            // toString with a charset name throws UnsupportedEncodingException, which is an
            // IOException, so an unknown charset also ends in "".
            return baos.toString(StringDecoder.decrypt(""));
        } catch (IOException e) {
            Logger.w(a, StringDecoder.decrypt(""), filename);
        } finally {
            // Both streams are closed on every path, including the early directory return.
            IoUtils.closeSecure(baos);
            IoUtils.closeSecure(in);
        }
        return "";
    }
}
