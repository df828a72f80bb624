/*
 * Android logging helper gated by two static switches: debug-level methods log only when
 * debugEnabled is true, and release-level methods only when releaseEnabled is true. Both switches
 * default to false. Each call builds a tag from the caller's simple class name, method name,
 * process id and thread id, found by walking the current stack. The message is a leading text
 * followed by params read as key/value pairs.
 */
package com.ta.util;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;

/**日志工具类
 * */
public class Logger2 {
  private static boolean debugEnabled;

  private static boolean releaseEnabled;

  /**
   * Skips native frames, the Thread.getStackTrace frame and every Logger2 frame, so the first
   * remaining element is the code that called the logger. Returns null if nothing remains or the
   * walk throws.
   */
  private static StackTraceElement findCallerElement() {
    try {
      StackTraceElement[] stack = Thread.currentThread().getStackTrace();

      for (StackTraceElement element : stack) {
        if (element.isNativeMethod()) {
          continue;
        }

        if (element.getClassName().equals(Thread.class.getName())) {
          continue;
        }

        if (element.getClassName().equals(Logger2.class.getName())) {
          continue;
        }

        return element;
      }
    } catch (Throwable t) {
    }

    return null;
  }

  private static String formatPair(Object key, Object value) {
    // Null keys and values become empty strings, so the formatted pair never shows "null".
    Object fkey = key == null ? "" : key; //$NON-NLS-1$
    Object fvalue = value == null ? "" : value; //$NON-NLS-1$
    return String.format(StringDecoder.decrypt(""), fkey, fvalue); //$NON-NLS-1$
  }

  private static String formatMessage(String message, Object... params) {
    // logTrace passes no params, which arrive as an empty array rather than null, so it gets past
    // this check and formats the fallback text.
    if (message == null && params == null) {
      return ""; //$NON-NLS-1$
    }

    StringBuilder buf = new StringBuilder();

    // format first message.
    buf.append(String.format(StringDecoder.decrypt(""), //$NON-NLS-1$
            message == null ? StringDecoder.decrypt("") //$NON-NLS-1$
                    : message));

    if (params != null) {
      int nlen = params.length;
      int i = 0;
      // params are consumed as key/value pairs
      for (; i + 1 < params.length; i += 2) {
        buf.append(formatPair(params[i], params[i + 1]));

        // add the ',' if more to be added.
        if (i + 1 < nlen - 1) {
          // add a ',' in between
          buf.append(StringDecoder.decrypt("")); //$NON-NLS-1$
        }
      }

      // the left one.
      if (i == params.length - 1) {
        // A trailing unpaired param is appended with its toString and without pair formatting.
        buf.append(params[i]);
      }
    }

    return buf.toString();
  }

  public static void logError(String format, Throwable t, Object... params) {
    if (debugEnabled) {
      Log.e(buildTag(), formatMessage(format, params), t);
    }
  }

  public static void logDebug(String format, Object... params) {
    if (debugEnabled) {
      Log.d(buildTag(), formatMessage(format, params));
    }
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public static void logReleaseError(String format, Throwable t,
          Object... params) {
    if (releaseEnabled) {
      Log.e(buildTag(), formatMessage(format, params), t);
    }
  }

  public static void logRelease(String format, Object... params) {
    if (releaseEnabled) {
      Log.d(buildTag(), formatMessage(format, params));
    }
  }

  public static void logTrace() {
    if (debugEnabled) {
      Log.d(buildTag(), formatMessage(null));
    }
  }

  private static String buildTag() {
    StackTraceElement element = findCallerElement();
    String clazz = ""; //$NON-NLS-1$
    String methodName = ""; //$NON-NLS-1$
    if (element != null) {
      clazz = element.getClassName();
      if (!TextUtils.isEmpty(clazz)) {
        // Keeps only the simple name, so "com.ta.net.UploadTask" becomes "UploadTask"; a name
        // without dots gives lastIndexOf -1 and is kept whole.
        clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
      } else {
        clazz = ""; //$NON-NLS-1$
      }
      methodName = element.getMethodName();
    }

    // The process and thread ids let lines from different processes and threads be told apart
    // within one log.
    String pid = String.valueOf(Process.myPid());
    String tid = "" + Thread.currentThread().getId(); //$NON-NLS-1$

    StringBuilder buf = new StringBuilder();
    buf.append(StringDecoder.decrypt("")); //$NON-NLS-1$
    buf.append(clazz);
    buf.append(StringDecoder.decrypt("")); //$NON-NLS-1$
    buf.append(methodName);
    buf.append(StringDecoder.decrypt("")); //$NON-NLS-1$
    buf.append(pid);
    buf.append(StringDecoder.decrypt("")); //$NON-NLS-1$
    buf.append(tid);

    return buf.toString();
  }
}
