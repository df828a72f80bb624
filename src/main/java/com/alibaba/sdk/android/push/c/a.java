package com.alibaba.sdk.android.push.c;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.channel.KeepChannelService;
import com.lanvelia.gwdx.StringDecoder;

public class a {
    private static final AmsLogger a = AmsLogger.getLogger(StringDecoder.decrypt(""));

    private static a c = null;

    private static Context b = null;

    private a() {}

    public static a a() {
        if (c == null) {
            c = new a();
        }
        return c;
    }

    public static void a(Context context) {
        b = context;
        if (c == null) {
            c = a();
        }
    }

    public void b() {
        if (b != null) {
            a.d(StringDecoder.decrypt(""));
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    JobScheduler mTaskScheduler = (JobScheduler) b.getSystemService(StringDecoder.decrypt(""));
                    for (JobInfo job : mTaskScheduler.getAllPendingJobs()) {
                        // Only the pending job of KeepChannelService with this id is cancelled
                        if (job.getId() == 900715) {
                            if (job.getService().equals(new ComponentName(b.getPackageName(), KeepChannelService.class.getName()))) {
                                a.d(StringDecoder.decrypt(""));
                                mTaskScheduler.cancel(job.getId());
                                break;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    a.e(StringDecoder.decrypt(""), throwable);
                }
            }
        }
    }

}
