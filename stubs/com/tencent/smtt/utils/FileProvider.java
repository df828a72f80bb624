// Stands in for the X5 SDK's file-Uri helper (not in tbssdk 44286 nor any registry): the Uri a browser is handed for a local file.
package com.tencent.smtt.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri a(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
