// Stands in for the network SDK's (anet) switches (not served by any registry): keeps what the remote config sets; nothing here reads them.
package anet.channel;

// The network SDK's switches, as the app and the remote config set them.
public class AwcnConfig {
    private static volatile boolean httpsSniEnable;
    private static volatile boolean accsSessionCreateForbiddenInBg;
    private static volatile boolean horseRaceEnable;
    private static volatile boolean tnetHeaderCacheEnable;
    private static volatile boolean http3OrangeEnable;
    private static volatile boolean http3Enable;
    private static volatile boolean idleSessionCloseEnable;
    private static volatile boolean ipv6BlackListEnable;
    private static volatile boolean networkDetectEnable;
    private static volatile boolean ping6Enable;
    private static volatile boolean ipv6Enable;
    private static volatile boolean ipStackDetectByUdpConnect;
    private static volatile boolean cookieHeaderRedundantFix;
    private static volatile boolean sendConnectInfoByService;
    private static volatile boolean wifiInfoEnable;
    private static volatile boolean carrierInfoEnable;
    private static volatile String registerPresetSessions;
    private static volatile String httpDnsNotifyWhiteList;
    private static volatile long ipv6BlackListTtl;
    private static volatile int xquicCongControl;

    public static void setHttpsSniEnable(boolean value) {
        httpsSniEnable = value;
    }

    public static void setAccsSessionCreateForbiddenInBg(boolean value) {
        accsSessionCreateForbiddenInBg = value;
    }

    public static void setHorseRaceEnable(boolean value) {
        horseRaceEnable = value;
    }

    public static void setTnetHeaderCacheEnable(boolean value) {
        tnetHeaderCacheEnable = value;
    }

    public static void setHttp3OrangeEnable(boolean value) {
        http3OrangeEnable = value;
    }

    public static void setHttp3Enable(boolean value) {
        http3Enable = value;
    }

    public static void setIdleSessionCloseEnable(boolean value) {
        idleSessionCloseEnable = value;
    }

    public static void setIpv6BlackListEnable(boolean value) {
        ipv6BlackListEnable = value;
    }

    public static void setNetworkDetectEnable(boolean value) {
        networkDetectEnable = value;
    }

    public static void setPing6Enable(boolean value) {
        ping6Enable = value;
    }

    public static void setIpv6Enable(boolean value) {
        ipv6Enable = value;
    }

    public static void setIpStackDetectByUdpConnect(boolean value) {
        ipStackDetectByUdpConnect = value;
    }

    public static void setCookieHeaderRedundantFix(boolean value) {
        cookieHeaderRedundantFix = value;
    }

    public static void setSendConnectInfoByService(boolean value) {
        sendConnectInfoByService = value;
    }

    public static void setWifiInfoEnable(boolean value) {
        wifiInfoEnable = value;
    }

    public static void setCarrierInfoEnable(boolean value) {
        carrierInfoEnable = value;
    }

    public static void registerPresetSessions(String value) {
        registerPresetSessions = value;
    }

    public static void setHttpDnsNotifyWhiteList(String value) {
        httpDnsNotifyWhiteList = value;
    }

    public static void setIpv6BlackListTtl(long value) {
        ipv6BlackListTtl = value;
    }

    public static void setXquicCongControl(int value) {
        xquicCongControl = value;
    }
}
