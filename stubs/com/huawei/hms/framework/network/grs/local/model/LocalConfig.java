// Stands in for the Huawei GRS SDK's local route config (not served by any registry): the config's name and version and its service groups.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.HashMap;

public class LocalConfig {

    private final Map<String, ServiceRoute> groups = new HashMap<>(16);

    private String name;

    private long version;

    public ServiceRoute a(String groupName) {
        return groups.get(groupName);
    }

    public void a(String groupName, ServiceRoute group) {
        groups.put(groupName, group);
    }

    public void b(String name) {
        this.name = name;
    }

    public String a() {
        return name;
    }

    public void a(long version) {
        this.version = version;
    }
}
