/*
 * Supplies the device identifier through one shared instance. getUtdid returns the cached value
 * when it is set. Otherwise, under a file lock, it tries LocalStore first and the
 * preference-backed UtdidStorage second. A found value is cached and starts uploadAsync, which in
 * the main process waits uploadDelayMillis and then runs an UploadTask only when LocalStore
 * reports its file missing. getCachedUtdid reads the cache without resolving anything.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.core.SdkContext;
import com.ta.net.LocalStore;
import com.ta.net.UploadTask;
import com.ta.util.FileLocker;
import com.ta.util.Logger2;

public class DeviceIdManager {
    private static final DeviceIdManager instance = new DeviceIdManager();
    /**
     * Delay before the background upload: 3000 means the thread sleeps three seconds before
     * checking LocalStore.
     */
    private static long uploadDelayMillis = 3000;
    /**
     * Empty until getUtdid finds a non-empty id; once set, getUtdid returns it without touching
     * storage again.
     */
    private String utdid = "";

    private DeviceIdManager() {
    }

    public static DeviceIdManager getInstance() {
        return instance;
    }

    // Runs the upload on a delayed background thread, only in the main process
    private void uploadAsync() {
        Logger2.logTrace();
        if (TextUtils.isEmpty(this.utdid)) {
            return;
        }
        try {
            final Context context = SdkContext.getInstance().getContext();
            boolean isMain = ProcessChecker.isMainProcess(context);
            Logger2.logDebug("", StringDecoder.decrypt(""), Boolean.valueOf(isMain));
            if (isMain) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(DeviceIdManager.uploadDelayMillis);
                        } catch (Exception e) {
                        }
                        // The upload runs only when LocalStore reports its file missing; otherwise
                        // the thread just logs and ends.
                        if (LocalStore.isFileMissing(context)) {
                            new UploadTask(context).run();
                        } else {
                            Logger2.logDebug("", StringDecoder.decrypt(""));
                        }
                    }
                }).start();
            }
        } catch (Throwable th) {
            Logger2.logDebug("", th);
        }
    }

    /**
     * Returns "" without a context, null when the stored value fails UtdidStorage.isValidId, and
     * otherwise the stored value, marking the id type as 7. The caller treats "" and null alike
     * through TextUtils.isEmpty.
     */
    private String fetchDeviceId() {
        if (SdkContext.getInstance().getContext() == null) {
            return "";
        }
        String value = LocalStore.read();
        if (UtdidStorage.isValidId(value)) {
            Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            UtdidStorage.setType(7);
            return value;
        }
        return null;
    }

    synchronized String getUtdid(Context context) {
        String result;
        if (!TextUtils.isEmpty(this.utdid)) {
            result = this.utdid;
        } else {
            try {
                // The lock spans both lookups and is released in finally, even when a lookup
                // throws.
                FileLocker.acquire();
                String storedId = fetchDeviceId();
                if (TextUtils.isEmpty(storedId)) {
                    storedId = UtdidStorage.getInstance(context).getValue();
                }
                // When both sources are empty, a fixed StringDecoder string is returned without
                // caching, so the next call tries again.
                if (TextUtils.isEmpty(storedId)) {
                    result = StringDecoder.decrypt("");
                } else {
                    this.utdid = storedId;
                    uploadAsync();
                    result = this.utdid;
                }
            } catch (Throwable th) {
                // Any failure returns the same fallback string and leaves the cache empty.
                result = StringDecoder.decrypt("");
                Logger2.logError(StringDecoder.decrypt(""), th);
            } finally {
                FileLocker.release();
            }
        }
        return result;
    }

    public synchronized String getCachedUtdid() {
        return this.utdid;
    }
}
