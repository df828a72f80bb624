// Stands in for the Huawei GRS SDK's local route config entry (not served by any registry): a country group (id, name, description, countries).
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

public class CountryGroup {

    private String id;

    private String name;

    private String description;

    private Set<String> countries = new HashSet<>(16);

    public Set<String> a() {
        return countries;
    }

    public void a(Set<String> countries) {
        this.countries = countries;
    }

    public String b() {
        return id;
    }

    public void b(String id) {
        this.id = id;
    }

    public void c(String name) {
        this.name = name;
    }

    public void a(String description) {
        this.description = description;
    }
}
