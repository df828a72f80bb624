// Stands in for the Huawei GRS SDK's local route config service (not served by any registry): its name, the key it routes by, its country groups and its endpoints per group.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.HashMap;

public class ServiceRoute {

    private final Map<String, Endpoints> endpoints = new HashMap<>(16);

    private String name;

    private String routeBy;

    private List<CountryGroup> countryGroups;

    public String b() {
        return routeBy;
    }

    public void b(String name) {
        this.name = name;
    }

    public void c(String routeBy) {
        this.routeBy = routeBy;
    }

    public List<CountryGroup> a() {
        return countryGroups;
    }

    public void a(List<CountryGroup> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public Endpoints a(String groupId) {
        return endpoints.get(groupId);
    }

    public void a(String groupId, Endpoints endpoint) {
        endpoints.put(groupId, endpoint);
    }
}
