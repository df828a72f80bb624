// Stand-in for the Orange remote-config client (OrangeConfig): no server, so every key reads its default.
package com.taobao.orange;

import java.util.HashMap;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig instance = new OrangeConfig();
    private final Map<String, OConfigListener> listeners = new HashMap<String, OConfigListener>();

    public static OrangeConfig getInstance() {
        return instance;
    }

    public String getConfig(String group, String key, String defValue) {
        return defValue;
    }

    /**
     * Stored listeners are never called in this stub, unlike the Orange client, which notifies
     * them when a group's config is updated.
     */
    public synchronized void registerListener(String[] groups, OConfigListener listener) {
        for (String group : groups) {
            listeners.put(group, listener);
        }
    }

    public synchronized void unregisterListener(String[] groups) {
        for (String group : groups) {
            listeners.remove(group);
        }
    }
}
