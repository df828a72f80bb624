/*
 * Public entry point: stores the context in SdkContext and delegates to DeviceIdManager. A null
 * context returns a fixed StringDecoder string.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.core.SdkContext;

public class UTDevice {
    @Deprecated
    public static String getUtdid(Context context) {
        if (context == null) {
            return StringDecoder.decrypt("");
        }
        SdkContext.getInstance().setContext(context);
        return DeviceIdManager.getInstance().getUtdid(context);
    }
}
