// Stands in for the ACCS SDK's client config (AccsClientConfig + Builder), written from its callers: each built config is kept under its tag.
package com.taobao.accs;

import java.util.HashMap;
import java.util.Map;

// The ACCS client settings; each built config is kept under its tag.
public class AccsClientConfig {
    /**
     * Builder setters write straight into one config object, and build registers it in a shared
     * map under its tag. A later build with the same tag replaces the earlier entry, so
     * getConfigByTag returns the newest one. Most settings are only stored and have no getter.
     */
    private static final Map<String, AccsClientConfig> configs = new HashMap<String, AccsClientConfig>();

    private String appKey;
    private String appSecret;
    private String tag;
    private String inappHost;
    private String channelHost;
    private boolean heartbeatEnable;
    private int configEnv;
    private boolean loopChannelStart;
    private long loopChannelInterval;

    public static AccsClientConfig getConfigByTag(String tag) {
        synchronized (configs) {
            return configs.get(tag);
        }
    }

    public String getTag() {
        return tag;
    }

    public String getInappHost() {
        return inappHost;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setInappHost(String host) {
            config.inappHost = host;
            return this;
        }

        public Builder setChannelHost(String host) {
            config.channelHost = host;
            return this;
        }

        public Builder setAccsHeartbeatEnable(boolean enable) {
            config.heartbeatEnable = enable;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder loopChannelStart(boolean start) {
            config.loopChannelStart = start;
            return this;
        }

        public Builder loopChannelInterval(long interval) {
            config.loopChannelInterval = interval;
            return this;
        }

        public AccsClientConfig build() {
            synchronized (configs) {
                configs.put(config.tag, config);
            }
            return config;
        }
    }
}
