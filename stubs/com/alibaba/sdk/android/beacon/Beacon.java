// Stands in for the Alibaba Beacon remote-config client (not served by any registry); no config server is reached, so start() fetches nothing.
package com.alibaba.sdk.android.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Beacon {
    /**
     * Listeners are kept but never called in this stub; the real client calls them on config
     * updates and on service errors.
     */
    private final List<OnUpdateListener> updateListeners = new ArrayList<>();
    private final List<OnServiceErrListener> errListeners = new ArrayList<>();

    private Beacon() {
    }

    public void addUpdateListener(OnUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void addServiceErrListener(OnServiceErrListener listener) {
        errListeners.add(listener);
    }

    public void start(Context context) {
    }

    public static class Builder {
        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appSecret(String appSecret) {
            return this;
        }

        public Builder extras(Map<String, String> extras) {
            return this;
        }

        public Builder startPoll(boolean startPoll) {
            return this;
        }

        public Beacon build() {
            return new Beacon();
        }
    }

    public static class Config {
        public String key;
        public String value;
    }

    public static class Error {
        public String errCode;
        public String errMsg;
    }

    public interface OnUpdateListener {
        void onUpdate(List<Config> configs);
    }

    public interface OnServiceErrListener {
        void onErr(Error error);
    }
}
