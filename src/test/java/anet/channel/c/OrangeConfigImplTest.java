/*
 * Checks OrangeConfigImpl after NetworkSdkSetting.init. getConfig answers null even when it is
 * given a default. onConfigUpdate applies settings only for its own group, which the test reads
 * through NetworkConfigCenter's private static spdyEnabled field.
 */
package anet.channel.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.http.NetworkSdkSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OrangeConfigImplTest {

    @Test
    public void theHiddenClassCheckSwitchesOrangeOffAndUpdatesReadNoValues() {
        NetworkSdkSetting.init(RuntimeEnvironment.getApplication());
        OrangeConfigImpl config = new OrangeConfigImpl();
        // Spdy is switched on first, so a later false can only come from the matching update and
        // not from the starting state.
        NetworkConfigCenter.setSpdyEnabled(true);

        assertNull(config.getConfig("group", "key", "default"));
        config.onConfigUpdate("other"); // another group: the settings stay
        assertEquals(true, ReflectionHelpers.getStaticField(NetworkConfigCenter.class, "spdyEnabled"));
        // the group name reads blank: every setting is read (null) and passed on as its false/absent value
        config.onConfigUpdate("");
        assertEquals(false, ReflectionHelpers.getStaticField(NetworkConfigCenter.class, "spdyEnabled"));
    }
}
