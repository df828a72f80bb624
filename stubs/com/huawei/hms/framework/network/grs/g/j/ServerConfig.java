// Stands in for the Huawei GRS SDK's server config (not served by any registry): server urls, service name, timeout.
package com.huawei.hms.framework.network.grs.g.j;

import java.util.List;

public class ServerConfig {

    private List<String> urls;

    private String name;

    private int timeout;

    public void a(List<String> urls) {
        this.urls = urls;
    }

    public void a(String name) {
        this.name = name;
    }

    public void a(int timeout) {
        this.timeout = timeout;
    }

    public List<String> a() {
        return urls;
    }

    public String b() {
        return name;
    }

    public int c() {
        return timeout;
    }
}
