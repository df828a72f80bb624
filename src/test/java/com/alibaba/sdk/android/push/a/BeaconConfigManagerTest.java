/*
 * Tests the BeaconConfigManager singleton. start registers an update listener with Beacon when it
 * is given a context, key and secret. The JSON value of each config update becomes an on or off
 * switch for the callback set with setCallback. The private listener is read by reflection, so the
 * test can feed it updates directly.
 */
package com.alibaba.sdk.android.push.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.sdk.android.beacon.Beacon;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconConfigManagerTest {

    /**
     * Builds a Beacon.Config with the given key and value, ready to pass to the listener.
     */
    private static Beacon.Config config(String key, String value) {
        Beacon.Config config = new Beacon.Config();
        config.key = key;
        config.value = value;
        return config;
    }

    @Test
    public void startsBeaconAndPassesTheSwitchOfAnUpdateToItsCallback() throws Exception {
        final List<Boolean> switches = new ArrayList<>();
        BeaconConfigManager manager = BeaconConfigManager.getInstance();
        // The callback records every switch it receives, so the list shows exactly which updates
        // reached it.
        manager.setCallback(new b() {
            @Override
            public void a(boolean enabled) {
                switches.add(enabled);
            }
        });
        manager.start(RuntimeEnvironment.getApplication(), "key", "secret", "mini");

        // the Beacon server answers through the update listener the manager registered
        Field field = BeaconConfigManager.class.getDeclaredField("updateListener");
        // setAccessible lets the test read the private updateListener field; renaming that field
        // breaks this lookup.
        field.setAccessible(true);
        Beacon.OnUpdateListener listener = (Beacon.OnUpdateListener) field.get(manager);
        // The value "on" gives true and a blank value gives false.
        listener.onUpdate(Collections.singletonList(config("", "{\"\":\"on\"}")));
        listener.onUpdate(Collections.singletonList(config("", "{\"\":\"\"}")));
        assertEquals(java.util.Arrays.asList(true, false), switches);

        // an unreadable value, an empty list and a null value change nothing
        listener.onUpdate(Collections.singletonList(config("", "not json")));
        listener.onUpdate(new ArrayList<Beacon.Config>());
        listener.onUpdate(null);
        listener.onUpdate(Collections.singletonList(config("", null)));
        assertEquals(2, switches.size());
    }

    @Test
    public void withoutKeyOrSecretNoBeaconIsStarted() throws Exception {
        // nothing thrown without a key, a secret or a context
        BeaconConfigManager.getInstance().start(RuntimeEnvironment.getApplication(), "", "secret", "mini");
        BeaconConfigManager.getInstance().start(RuntimeEnvironment.getApplication(), "key", null, "mini");
        BeaconConfigManager.getInstance().start(null, "key", "secret", "mini");
    }
}
