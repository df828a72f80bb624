/*
 * Reads and writes one text value in a file under a subdirectory of the app's private files
 * directory, found through SdkContext's context. Each path lookup rebuilds the directory path and
 * creates the directory if needed, so callers need no setup step. A separate check looks for a
 * named file directly in the files directory.
 */
package com.ta.net;

import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.core.SdkContext;
import com.ta.util.FileUtils;
import com.ta.util.Logger2;

import java.io.File;

public class LocalStore {
    private static String prepareDir(Context context) {
        String dir = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decrypt("");
        Logger2.logRelease("", StringDecoder.decrypt("") + dir);
        FileUtils.ensureDir(dir);
        return dir;
    }

    /**
     * Any failure, including a missing context, is swallowed, so callers cannot tell whether the
     * write happened.
     */
    public static void write(String utdid) {
        try {
            Logger2.logTrace();
            FileUtils.writeText(getLogPath(), utdid);
        } catch (Throwable e) {
            ;
        }

    }

    /**
     * Reports true both when the file does not exist and when the check itself throws.
     */
    public static boolean isFileMissing(Context context) {
        boolean result = false;

        try {
            result = context.getFileStreamPath(StringDecoder.decrypt("")).exists();
        } catch (Exception e) {
            return true;
        }

        return !result;
    }

    private static String getLogPath() {
        Context context = SdkContext.getInstance().getContext();
        String dir = prepareDir(context);
        String path = dir + File.separator + StringDecoder.decrypt("");
        Logger2.logRelease("", path);
        return path;
    }

    /**
     * Uses the same directory as getLogPath, with its own decoded file name; calling it also
     * creates the directory.
     */
    public static String getFilePath() {
        Context context = SdkContext.getInstance().getContext();
        String dir = prepareDir(context);
        return dir + File.separator + StringDecoder.decrypt("");
    }

    /**
     * Returns null when the path lookup or the read throws.
     */
    public static String read() {
        try {
            return FileUtils.readText(getLogPath());
        } catch (Exception e) {
            return null;
        }
    }
}
