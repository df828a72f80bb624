// Stands in for the ACCS SDK's named loggers (not served by any registry): ILog over ALog.
package com.taobao.accs.utl;

import com.alibaba.sdk.android.logger.ILog;

// The ACCS SDK's named loggers, writing through ALog.
public class AccsLogger {
    public static ILog getLogger(final String tag) {
        return new ILog() {
            @Override
            public void d(String msg) {
                ALog.d(tag, msg);
            }

            @Override
            public void i(String msg) {
                ALog.i(tag, msg);
            }
        };
    }
}
