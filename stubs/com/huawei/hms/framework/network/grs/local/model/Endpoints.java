// Stands in for the Huawei GRS SDK's local route config endpoints (not served by any registry): a country group's name -> url map.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

public class Endpoints {

    private String groupId;

    private Map<String, String> urls;

    public void a(String groupId) {
        this.groupId = groupId;
    }

    public void a(Map<String, String> urls) {
        this.urls = urls;
    }

    public String b() {
        return groupId;
    }

    public Map<String, String> a() {
        return urls;
    }
}
