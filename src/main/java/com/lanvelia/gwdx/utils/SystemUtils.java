/*
 * Static helpers for the app. They cover screen size through a cached WindowManager, network
 * availability, substring and regex checks against decoded strings, and a set of device checks
 * built on running processes and file I/O. Other helpers cover toasts, the status bar, bitmap
 * loading, random strings and the current date as text. The device checks chain together: isRooted
 * tries its tests in order, using execCommand, isStorageWritable (writeFile followed by
 * readFileToString) and canExecuteSu. cachedWindowManager is the only mutable state the helpers
 * share.
 */
package com.lanvelia.gwdx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelia.gwdx.R;
import com.lanvelia.gwdx.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class SystemUtils {
    static {
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
    }

    /**
     * Both patterns are decoded once at class load. isPhoneNumber and isEmailAddress use them
     * through Pattern.matches, which compiles the pattern on every call and requires the whole
     * input to match.
     */
    public static final String phonePattern = StringDecoder.decrypt("");
    public static final String emailPattern = StringDecoder.decrypt("");

    /**
     * Filled lazily by getWindowManager from the first context it receives, then reused. It is
     * public and set without synchronization.
     */
    public static WindowManager cachedWindowManager = null;

    /**
     * Both size methods fill a fresh DisplayMetrics from the default display of the cached
     * WindowManager and return one dimension in pixels.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Only Wi-Fi and cellular count as connected. For example, an active Ethernet network returns
     * false on both branches. No active network also returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decrypt(""));
        if (context != null){
            // getActiveNetwork and NetworkCapabilities are used only from API 23 (M). Older
            // versions fall back to the type of the active NetworkInfo.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            } else {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when str is non-empty and its lower-cased form contains any of five decoded substrings.
     * Only str is lower-cased, so the match ignores case only for substrings that are already
     * lower case. A null str throws NullPointerException at length().
     */
    public static boolean containsEmulatorMarker(String str) {
        return (str.length() > 0)
                && ((str.toLowerCase().indexOf(StringDecoder.decrypt("")) != -1)
                ||
                (str.toLowerCase().indexOf(StringDecoder.decrypt("")) != -1)
                ||
                (str.toLowerCase().indexOf(StringDecoder.decrypt("")) != -1)
                ||
                (str.toLowerCase().indexOf(StringDecoder.decrypt("")) != -1)
                ||
                (str.toLowerCase().indexOf(StringDecoder.decrypt("")) != -1));
    }

    /**
     * Unlike containsEmulatorMarker, this check is case-sensitive, and null or empty input returns
     * false instead of throwing.
     */
    public static boolean containsKeyword(String str) {
        if (str != null && str.length() > 0) {
            return str.contains(StringDecoder.decrypt(""))
                    || str.contains(StringDecoder.decrypt(""));
        }
        return false;
    }

    /**
     * Once the cache is set, the context argument is ignored.
     */
    public static WindowManager getWindowManager(Context context) {
        if (cachedWindowManager == null) {
            cachedWindowManager = (WindowManager) context.getSystemService(StringDecoder.decrypt(""));
        }
        return cachedWindowManager;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception leaves the result
     * false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
            //debuggable variable will remain false
        }
        return debuggable;
    }

    /**
     * The checks run in order and the method returns true at the first that passes: a substring in
     * Build.TAGS, the existence of a file, two command launches, a write-and-read-back test, and
     * the exit status of a process. Only when all six fail does it return false.
     */
    public static boolean isRooted() {
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decrypt("")))
            return true;

        File file = new File(StringDecoder.decrypt(""));
        if (file.exists())
            return true;

        // execCommand returns null only when the process cannot be started, so this check passes
        // whenever the command launches, whatever it prints.
        if (execCommand(new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")}) != null)
            return true;

        if (execCommand(new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")}) != null)
            return true;

        // Passes when a file at a decoded path can be written and read back unchanged.
        if (isStorageWritable())
            return true;

        if (canExecuteSu()) {
            return true;
        }

        return false;
    }

    /**
     * Starts a process, writes one decoded string to its stdin and waits. It returns true only for
     * exit code 0, and returns false if anything throws. Being static synchronized, it shares the
     * class lock with isStorageWritable.
     */
    public static synchronized boolean canExecuteSu() {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decrypt(""));
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(StringDecoder.decrypt(""));
            os.flush();
            // waitFor blocks the calling thread until the process exits.
            int exitValue = process.waitFor();
            if (exitValue == 0){
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the process is destroyed. Any failure here is caught and
            // printed, so the method still returns.
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns null only when exec throws. Otherwise it returns the stdout lines read until end of
     * stream, which may be an empty list. A read error keeps the lines gathered so far. Stderr is
     * never read.
     */
    public static ArrayList<String> execCommand(String command[]) {
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        ArrayList<String> output = new ArrayList<String>();
        // stdin is wrapped only so it can be closed together with stdout in the finally block.
        BufferedWriter stdin = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {

            String line;
            while ((line = stdout.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                stdin.close();
                stdout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            process.destroy();
        }
        return output;
    }

    /**
     * Trace: if writeFile fails it returns false rather than throwing, readFileToString then
     * returns null, and in.equals(null) gives false. A true result therefore needs the exact
     * content read back.
     */
    public static synchronized boolean isStorageWritable() {
        try {
            String in = StringDecoder.decrypt("");
            writeFile(StringDecoder.decrypt(""), in);
            String out = readFileToString(StringDecoder.decrypt(""));
            if (in.equals(out))
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites any existing file and encodes with the platform default charset. Any exception is
     * printed and turned into false.
     */
    public static Boolean writeFile(String filePath, String content) {
        try (FileOutputStream os = new FileOutputStream(filePath)) {
            os.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads 1024-byte chunks into a byte buffer and decodes them once with the default charset.
     * Decoding the whole buffer at once keeps a multi-byte character split across chunks intact.
     * Any exception, such as a missing file, returns null.
     */
    public static String readFileToString(String path) {
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            //将字节信息读取到数组中
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while (true) {
                int len = in.read(buffer);
                // read returns -1 at end of stream. Since the buffer is never empty, the len <= 0
                // test also stops the loop there.
                if (len <= 0) {
                    break;
                }
                outStream.write(buffer, 0, len);
            }
            //通过输出流转化为字符串
            return new String(outStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing if the input method service is unavailable.
     */
    public static void hideKeyboard(Context mContext, IBinder windowToken, int hideKeyboardFlag) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(StringDecoder.decrypt(""));
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, hideKeyboardFlag);
        }
    }

    /**
     * Same as showToastWithIcon with isIconFail false, so the layout's own image is kept.
     */
    public static void showToast(Activity activity, String text) {
        SystemUtils.showToastWithIcon(activity, text, false);
    }

    /**
     * Builds a short, centered toast from a custom layout. The fail drawable replaces the image
     * only when isIconFail is true. Activity.getDrawable(int) needs API 21.
     */
    public static void showToastWithIcon(Activity activity, String text, boolean isIconFail) {
        Toast mToast = new Toast(activity);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_toast_layout, null);
        ImageView imgView = (ImageView) toastLayout.findViewById(R.id.toast_image_view);
        if (isIconFail) {
            imgView.setImageDrawable(activity.getDrawable(R.drawable.fail));
        }
        TextView txtTxt = (TextView)toastLayout.findViewById(R.id.toast_tip);
        txtTxt.setText(text);
        mToast.setView(toastLayout);
        mToast.show();
    }

    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha, half the size of ARGB_8888. inPurgeable and
     * inInputShareable are ignored from API 21 on. The result is null if decoding fails, and the
     * stream is closed either way.
     */
    public static Bitmap loadRawBitmap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is=context.getResources().openRawResource(resId);

        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * The layout flags let content draw under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
     * needed for setStatusBarColor (API 21) to take effect.
     */
    public static void setTransparentStatusBar(Activity activity){
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Appends lenOfRandomString entries, each picked uniformly from the 36 decoded strings below.
     * For example, Math.random() = 0.5 gives idx 18, and since Math.random() < 1, idx is at most
     * 35. Zero or a negative length returns "". The output length matches the count only if every
     * entry is one character. Math.random is not cryptographically strong.
     */
    public static String randomString(int lenOfRandomString) {
        String str = "";
        String[] str_arr = {StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),};
        for (int i = 0; i < lenOfRandomString; ++i) {
            int idx = (int) (Math.random() * str_arr.length);
            str += str_arr[idx];
        }
        return str;
    }

    public static String currentDateString() {
        Calendar cal = Calendar.getInstance();
        // The format pattern is decoded at each call, and formatting uses the default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decrypt(""));
        return sdf.format(cal.getTime());
    }

    public static Boolean isPhoneNumber(String phoneNumber) {
        return Pattern.matches(phonePattern, phoneNumber);
    }

    public static Boolean isEmailAddress(String emailAddress) {
        return Pattern.matches(emailPattern, emailAddress);
    }

    /**
     * Without UNICODE_CHARACTER_CLASS, \d matches only ASCII 0-9. An empty string returns false,
     * and null throws NullPointerException.
     */
    public static boolean isVerifyCode(String code) {
        return code.matches("\\d+");
    }
}
