// Stands in for the network SDK's cookie manager (not served by any registry): only keeps the monitored cookie name; manages no cookies.
package anetwork.channel.cookie;

public class CookieManager {
    private static volatile String targetMonitorCookieName;

    public static void setTargetMonitorCookieName(String name) {
        targetMonitorCookieName = name;
    }
}
