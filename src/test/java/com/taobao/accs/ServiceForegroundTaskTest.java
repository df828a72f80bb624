/*
 * Creates ChannelService and its nested KernelService, then runs ServiceForegroundTask against the
 * kernel on the test thread. With no app icon, the task stops only the kernel, while the outer
 * service keeps running and never gets a foreground notification.
 */
package com.taobao.accs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceForegroundTaskTest {

    @Test
    public void withoutAnAppIconTheKernelServiceJustStops() {
        // The outer service is created too, so the assertions can show that the task leaves it
        // alone.
        ChannelService channel = Robolectric.buildService(ChannelService.class).create().get();
        ChannelService.KernelService kernel = Robolectric.buildService(ChannelService.KernelService.class).create().get();

        new ServiceForegroundTask(kernel).run();

        assertTrue(shadowOf(kernel).isStoppedBySelf());
        assertFalse(shadowOf(channel).isStoppedBySelf());
        assertNull(shadowOf(channel).getLastForegroundNotification());
    }
}
