// Stands in for the network SDK's channel settings (not served by any registry): keeps what the remote config sets; nothing here reads them.
package anetwork.channel.config;

// The network channel's settings, as the remote config sets them.
public class NetworkConfigCenter {
    private static volatile boolean spdyEnabled;
    private static volatile boolean httpCacheEnable;
    private static volatile boolean bgRequestForbidden;
    private static volatile boolean responseBufferEnable;
    private static volatile boolean requestDelayRetryForNoNetwork;
    private static volatile boolean channelLocalInstanceEnable;
    private static volatile boolean allowSpdyWhenBindServiceFailed;
    private static volatile String updateWhiteListMap;
    private static volatile String updateBizWhiteList;
    private static volatile String amdcPresetHosts;
    private static volatile String monitorRequestList;
    private static volatile String degradeRequestList;
    private static volatile long cacheFlag;
    private static volatile int requestStatisticSampleRate;
    private static volatile int bgForbidRequestThreshold;

    public static void setSpdyEnabled(boolean value) {
        spdyEnabled = value;
    }

    public static void setHttpCacheEnable(boolean value) {
        httpCacheEnable = value;
    }

    public static void setBgRequestForbidden(boolean value) {
        bgRequestForbidden = value;
    }

    public static void setResponseBufferEnable(boolean value) {
        responseBufferEnable = value;
    }

    public static void setRequestDelayRetryForNoNetwork(boolean value) {
        requestDelayRetryForNoNetwork = value;
    }

    public static void setChannelLocalInstanceEnable(boolean value) {
        channelLocalInstanceEnable = value;
    }

    public static void setAllowSpdyWhenBindServiceFailed(boolean value) {
        allowSpdyWhenBindServiceFailed = value;
    }

    public static void updateWhiteListMap(String value) {
        updateWhiteListMap = value;
    }

    public static void updateBizWhiteList(String value) {
        updateBizWhiteList = value;
    }

    public static void setAmdcPresetHosts(String value) {
        amdcPresetHosts = value;
    }

    public static void setMonitorRequestList(String value) {
        monitorRequestList = value;
    }

    public static void setDegradeRequestList(String value) {
        degradeRequestList = value;
    }

    public static void setCacheFlag(long value) {
        cacheFlag = value;
    }

    public static void setRequestStatisticSampleRate(int value) {
        requestStatisticSampleRate = value;
    }

    public static void setBgForbidRequestThreshold(int value) {
        bgForbidRequestThreshold = value;
    }
}
