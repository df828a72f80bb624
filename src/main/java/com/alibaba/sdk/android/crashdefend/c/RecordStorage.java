/*
 * Saves crash records as a JSON file in app-private storage and reads them back into a caller's
 * list and snapshot. Each process gets its own file: the main process uses a fixed name, and other
 * processes use a prefix plus their process name. isMainProcess decides which name to use, and it
 * relies on getProcessName, which tries several lookups in turn. Both public methods are
 * synchronized on the class, so a save and a load in the same process never overlap.
 */
package com.alibaba.sdk.android.crashdefend.c;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.crashdefend.a.CrashRecord;
import com.alibaba.sdk.android.crashdefend.a.RecordSnapshot;
import com.lanvelia.gwdx.StringDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储
 */
public class RecordStorage {

    /**
     * Returns quietly if context or records is null. A null snapshot just leaves the start count
     * out. Failures are logged and never thrown to the caller.
     */
    public static synchronized void saveRecords(Context context, RecordSnapshot snapshot, List<CrashRecord> records) {
        if (context == null || records == null)
            return;
        FileOutputStream output = null;
        try {
            JSONObject jsonObject = new JSONObject();
            if (snapshot != null) {
                jsonObject.put(StringDecoder.decrypt(""), snapshot.startCount);
            }
            // A JSON error while building the array is caught here, so the object is still
            // written, possibly with only the start count in it.
            try {
                JSONArray jsonArray = new JSONArray();
                for (CrashRecord item : records) {
                    // Null entries are skipped, so the array can be shorter than the list.
                    if (item == null)
                        continue;
                    // Each record becomes an object with nine keys, and they must match the keys
                    // loadRecords reads back.
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decrypt(""), item.tag);
                    json.put(StringDecoder.decrypt(""), item.message);
                    json.put(StringDecoder.decrypt(""), item.crashCount);
                    json.put(StringDecoder.decrypt(""), item.level);
                    json.put(StringDecoder.decrypt(""), item.status);
                    json.put(StringDecoder.decrypt(""), item.firstCrashTime);
                    json.put(StringDecoder.decrypt(""), item.lastCrashTime);
                    json.put(StringDecoder.decrypt(""), item.mode);
                    json.put(StringDecoder.decrypt(""), item.duration);
                    jsonArray.put(json);
                }
                jsonObject.put(StringDecoder.decrypt(""), jsonArray);
            } catch (JSONException e) {
                Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
            }
            String jsonData = jsonObject.toString();
            // isMainProcess resolves the process name itself, and the other branch resolves it
            // again to build the file name.
            String fileName = isMainProcess(context) ? StringDecoder.decrypt("") : StringDecoder.decrypt("") + getProcessName(context);
            // MODE_PRIVATE opens the file for replacement, so each save overwrites the whole
            // previous file instead of adding to it.
            output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            output.write(jsonData.getBytes());
        } catch (IOException e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (Exception e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
            }
        }
    }

    /**
     * Returns false when context or records is null, when the file is missing, or when nothing
     * could be read. It returns true once any bytes were read, even if parsing then fails. Parsed
     * records are appended to the list, which is not cleared first.
     */
    public static synchronized boolean loadRecords(Context context, RecordSnapshot snapshot, List<CrashRecord> records) {
        if (context == null || records == null)
            return false;
        FileInputStream input = null;
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        try {
            String fileName = isMainProcess(context) ? StringDecoder.decrypt("") : StringDecoder.decrypt("") + getProcessName(context);
            File dir = context.getFilesDir();
            File file = isMainProcess(context) ? new File(dir, fileName) : new File(dir, fileName);
            if (!file.exists())
                return false;
            input = context.openFileInput(fileName);
            // Copies the file into memory in 512-byte chunks until read returns -1 at end of
            // stream.
            byte[] buffer = new byte[512];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                builder.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (IOException e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (Exception e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
            }
        }
        // An empty file, or a read error before any bytes arrived, leaves the buffer empty and
        // counts as nothing loaded.
        if (builder.size() == 0)
            return false;
        try {
            JSONObject jsonObject = new JSONObject(builder.toString());
            // A missing start count defaults to 1.
            snapshot.startCount = jsonObject.optLong(StringDecoder.decrypt(""), 1L);
            // If the array key is absent this throws. The catch below then stops loading, but the
            // method still returns true.
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decrypt(""));
            // If one entry fails to parse partway, the records added before it stay in the list.
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                if (jsonObject1 != null) {
                    CrashRecord crashRecord = new CrashRecord();
                    crashRecord.tag = jsonObject1.optString(StringDecoder.decrypt(""), "");
                    crashRecord.message = jsonObject1.optString(StringDecoder.decrypt(""), "");
                    // A missing crash count becomes -1, while every other missing number becomes
                    // 0.
                    crashRecord.crashCount = jsonObject1.optInt(StringDecoder.decrypt(""), -1);
                    crashRecord.level = jsonObject1.optInt(StringDecoder.decrypt(""), 0);
                    crashRecord.status = jsonObject1.optInt(StringDecoder.decrypt(""), 0);
                    crashRecord.firstCrashTime = jsonObject1.optLong(StringDecoder.decrypt(""), 0);
                    crashRecord.lastCrashTime = jsonObject1.optLong(StringDecoder.decrypt(""), 0);
                    crashRecord.mode = jsonObject1.optInt(StringDecoder.decrypt(""), 0);
                    crashRecord.duration = jsonObject1.optLong(StringDecoder.decrypt(""), 0);
                    // An entry without a tag, or with an empty one, is dropped.
                    if (!TextUtils.isEmpty(crashRecord.tag)) {
                        records.add(crashRecord);
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (Exception e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        }
        return true;
    }

    /**
     * 判断是否主进程
     *
     * @param context 上下文
     * @return 主进程为true，非主进程为false
     */
    private static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        if (context.getPackageName().equalsIgnoreCase(processName)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a file path from the current pid and returns the trimmed first line. It returns null
     * if the file does not exist or anything fails, including an empty file, where readLine
     * returns null.
     */
    private static String readProcessNameFromFile() {
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            File info = new File(StringDecoder.decrypt("") + pid + StringDecoder.decrypt(""));
            if (!info.exists()) {
                return null;
            }
            reader = new BufferedReader(new FileReader(info));
            return reader.readLine().trim();
        } catch (Exception e) {
            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getProcessNameFromActivityManager(Context context) {
        // The service lookup or the process list can come back null, and either case yields an
        // empty string.
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decrypt(""));
        if (manager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos == null) {
            return "";
        }
        String processName = "";
        int pid = android.os.Process.myPid();
        // Returns the name of the entry whose pid equals this process's pid, or an empty string if
        // no entry matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    private static String getProcessNameByReflection(Context context) {
        try {
            // The false argument loads the class without running its static initializer.
            Class<?> clazz = Class.forName(StringDecoder.decrypt(""), false, context.getClassLoader());
            Method method = clazz.getDeclaredMethod(StringDecoder.decrypt(""));
            method.setAccessible(true);
            // Invoking with a null target means the method must be static and take no arguments.
            // Any failure, such as a missing class or method or a non-String result, is logged and
            // yields null.
            return (String) method.invoke(null, new Object[]{});
        } catch (Exception e) {
            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e);
        }
        return null;
    }

    // 依次尝试多种方式获取当前进程名
    private static String getProcessName(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                return Application.getProcessName();
            }
        } catch (Throwable ignored) {
            Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("")
                    + Log.getStackTraceString(ignored));
        }
        String processName = getProcessNameByReflection(context);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = readProcessNameFromFile();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        return getProcessNameFromActivityManager(context);
    }

}
