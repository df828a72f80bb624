package anetwork.channel.cookie;

public class CookieManager {
    private static volatile String targetMonitorCookieName;

    public static void setTargetMonitorCookieName(String name) {
        targetMonitorCookieName = name;
    }
}
