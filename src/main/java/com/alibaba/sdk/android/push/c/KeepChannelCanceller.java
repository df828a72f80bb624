/*
 * Cancels a JobScheduler job that was scheduled for KeepChannelService. init stores the context in
 * a static field, and cancelKeepChannelJob does nothing until a non-null context has been
 * supplied. The single instance is created lazily without synchronization.
 */
package com.alibaba.sdk.android.push.c;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.channel.KeepChannelService;
import com.lanvelia.gwdx.StringDecoder;

public class KeepChannelCanceller {
    private static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));

    private static KeepChannelCanceller instance = null;

    /**
     * Static, so it is shared by all callers; each init call replaces it.
     */
    private static Context context = null;

    private KeepChannelCanceller() {}

    public static KeepChannelCanceller getInstance() {
        if (instance == null) {
            instance = new KeepChannelCanceller();
        }
        return instance;
    }

    /**
     * Sets the context even if an instance already exists; getInstance creates the instance when
     * needed.
     */
    public static void init(Context context) {
        KeepChannelCanceller.context = context;
        if (instance == null) {
            instance = getInstance();
        }
    }

    public void cancelKeepChannelJob() {
        if (context != null) {
            logger.d(StringDecoder.decrypt(""));
            // JobScheduler exists from API level 21, so older devices skip cancellation entirely.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    JobScheduler mTaskScheduler = (JobScheduler) context.getSystemService(StringDecoder.decrypt(""));
                    // A job is cancelled only when both the id and the service component (this
                    // app's package and KeepChannelService) match, so another service's job with
                    // the same id stays. The loop stops after the first match.
                    for (JobInfo job : mTaskScheduler.getAllPendingJobs()) {
                        // Only the pending job of KeepChannelService with this id is cancelled
                        if (job.getId() == 900715) {
                            if (job.getService().equals(new ComponentName(context.getPackageName(), KeepChannelService.class.getName()))) {
                                logger.d(StringDecoder.decrypt(""));
                                mTaskScheduler.cancel(job.getId());
                                break;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    logger.e(StringDecoder.decrypt(""), throwable);
                }
            }
        }
    }

}
