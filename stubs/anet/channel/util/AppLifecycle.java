// Stands in for the network SDK's app lifecycle tracker (not served by any registry): only records that the app came to the foreground.
package anet.channel.util;

// Whether the app is in the foreground, as the network SDK was told.
public class AppLifecycle {
    private static volatile boolean foreground;

    public static void onForeground() {
        foreground = true;
    }
}
