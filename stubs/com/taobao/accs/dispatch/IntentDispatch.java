// Stands in for the ACCS SDK's intent dispatcher (not served by any registry): starts the named app service with the intent.
package com.taobao.accs.dispatch;

import android.content.Context;
import android.content.Intent;

public class IntentDispatch {
    // Delivers the intent to the app's service named className.
    public static void dispatchIntent(Context context, Intent intent, String className) {
        intent.setClassName(context, className);
        context.startService(intent);
    }
}
