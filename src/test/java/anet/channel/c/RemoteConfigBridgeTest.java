package anet.channel.c;

import static org.junit.Assert.assertNull;

import anetwork.channel.http.NetworkSdkSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigBridgeTest {

    @Test
    public void theHiddenClassCheckSwitchesOrangeOffAndUpdatesReadNoValues() {
        NetworkSdkSetting.init(RuntimeEnvironment.getApplication());
        a config = new a();

        assertNull(config.getConfig("group", "key", "default"));
        config.register();
        // the group name reads blank: every setting is read (null) and passed on as its false/absent value
        config.onConfigUpdate("");
        config.onConfigUpdate("other");
        config.unRegister();
    }
}
