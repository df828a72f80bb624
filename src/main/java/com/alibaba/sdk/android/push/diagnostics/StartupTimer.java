/*
 * Lazily created singleton meant for startup event logging. getInstance(Context) builds it with
 * double-checked locking on the volatile instance field and records the current time as startTime
 * when the context's application context is an Application. The no-argument getInstance returns
 * null until that has happened. The log methods record nothing themselves; each only writes an
 * error log when enabled has been set to false.
 */
package com.alibaba.sdk.android.push.diagnostics;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.lanvelia.gwdx.StringDecoder;

public class StartupTimer {
    private static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));
    private static volatile StartupTimer instance = null;
    private boolean enabled = true;
    private long startTime = 0L;

    private StartupTimer(Context context) {
        // A null context, or one whose application context is not an Application, leaves startTime
        // at zero.
        if (context != null && context.getApplicationContext() instanceof Application && this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }

    }

    public static StartupTimer getInstance() {
        return instance;
    }

    public static StartupTimer getInstance(Context context) {
        if (instance == null) {
            synchronized(StartupTimer.class) {
                if (instance == null) {
                    instance = new StartupTimer(context);
                }
            }
        }

        return instance;
    }

    public void logMessage(String message) {
    }

    public void logDetailEvent(String module, String name, String value, String extra) {
        if (!this.enabled) {
            logger.e(StringDecoder.decrypt(""));
        }
    }

    public void logIntEvent(String module, String name, int value) {
        if (!this.enabled) {
            logger.e(StringDecoder.decrypt(""));
        }
    }

    public void logLongEvent(String module, String name, long value) {
        if (!this.enabled) {
            logger.e(StringDecoder.decrypt(""));
        }
    }

    public void logStringEvent(String module, String name, String value) {
        if (!this.enabled) {
            logger.e(StringDecoder.decrypt(""));
        }

    }

    /**
     * After this is set to false, every log*Event call writes an error log instead of doing
     * nothing.
     */
    public void setEnabled(boolean enabled) {
        synchronized(StartupTimer.class) {
            this.enabled = enabled;
        }
    }
}
