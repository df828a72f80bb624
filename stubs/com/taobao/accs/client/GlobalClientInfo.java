// Stands in for the ACCS SDK's global client info (not served by any registry): holds the context the client was started with.
package com.taobao.accs.client;

import android.content.Context;

// The application context the ACCS client was started with.
public class GlobalClientInfo {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
