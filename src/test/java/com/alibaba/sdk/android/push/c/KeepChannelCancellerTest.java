/*
 * Schedules a job for KeepChannelService with JobScheduler, then asks KeepChannelCanceller to
 * cancel it. The job is still pending afterwards, because cancelKeepChannelJob catches its failure
 * to get a scheduler.
 */
package com.alibaba.sdk.android.push.c;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.sdk.android.push.channel.KeepChannelService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepChannelCancellerTest {

    @Test
    public void theSchedulerServiceNameIsHiddenSoTheKeepChannelJobStays() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The one-minute minimum latency keeps the job pending while the test runs, so
        // getAllPendingJobs can still see it.
        scheduler.schedule(new JobInfo.Builder(900715, new ComponentName(app, KeepChannelService.class))
                .setMinimumLatency(60000).build());

        KeepChannelCanceller.init(app);
        KeepChannelCanceller.getInstance().cancelKeepChannelJob();

        // getSystemService("") is null: the failure is caught and the job is not cancelled
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }
}
