// Stands in for the network SDK's init settings (not served by any registry): holds the context it was started with.
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
