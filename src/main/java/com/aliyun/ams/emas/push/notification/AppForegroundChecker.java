/*
 * Decides whether the calling app is in the foreground, from the current process's importance on
 * newer SDK levels and from the package of the top running task on older ones; any exception
 * yields false.
 */
package com.aliyun.ams.emas.push.notification;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.lanvelia.gwdx.StringDecoder;

import java.util.List;

/**
 * 判断app是否处于前台
 */
public class AppForegroundChecker {
    /*
     * 返回true表示app处于前台, 出现异常时返回false.
     */
    public static boolean isAppForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decrypt(""));
            // Above 16, getMyMemoryState fills a fresh RunningAppProcessInfo for this process, so
            // only its importance is compared.
            if (Build.VERSION.SDK_INT > 16) {
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);
                return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                if (!tasks.isEmpty()) {
                    return tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
                }
                // An empty task list is treated as foreground.
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
