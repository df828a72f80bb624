/*
 * Bridges a remote configuration service into the network SDK's runtime settings. A static probe
 * decides once whether the service classes are present; if not, getConfig, register and unRegister
 * only log a warning. register subscribes an OrangeListener for one group, built from this
 * instance. onConfigUpdate re-reads every key of that group and pushes each parsed value into
 * AwcnConfig, NetworkConfigCenter, the thread pool factory, the cookie manager or the default
 * SharedPreferences. Each key is applied inside its own try block, so a missing or malformed value
 * skips only that one setting and the rest still apply.
 */
package anet.channel.c;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.strategy.c;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;

import anetwork.channel.config.IRemoteConfig;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.http.NetworkSdkSetting;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.orange.OrangeConfig;

public class OrangeConfigImpl implements IRemoteConfig {

    /**
     * Written only by the static initializer. It is false after any exception during the probe,
     * not just a missing class.
     */
    private static boolean isOrangeAvailable;

    static {
        // Remote config is only available when the required class can be loaded
        try {
            Class.forName(StringDecoder.decrypt(""));
            isOrangeAvailable = true;
        } catch(Exception e) {
            isOrangeAvailable = false;
        }
    }

    @Override
    public String getConfig(String ... args) {
        if(!isOrangeAvailable) {
            ALog.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null);
            return null;
        }
        try {
            // Exactly three arguments are used, in order. Fewer than three throws
            // ArrayIndexOutOfBoundsException, which the catch logs and turns into null, as it does
            // any failure inside the service.
            return OrangeConfig.getInstance().getConfig(args[0], args[1], args[2]);
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
        return null;
    }

    @Override
    public void onConfigUpdate(String group) {
        // Only one group name is handled; an update for any other group changes nothing.
        if(StringDecoder.decrypt("").equals(group)) {
            ALog.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt(""), group);
            try {
                // Boolean.valueOf yields true only for the text "true" in any case, so a null or
                // any other text turns the feature off instead of leaving it unchanged. For
                // example, "TRUE" gives true and "1" gives false.
                boolean cfg = Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt("")));
                c.a.a.a(cfg);
            } catch(Exception e) {
                // ignore
            }
            try {
                // Same rule as above: this switch is rewritten on every update, and an unreadable
                // value means false.
                NetworkConfigCenter.setSpdyEnabled(Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                NetworkConfigCenter.setHttpCacheEnable(Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                // Read with a null default so an absent key leaves the cache flag untouched. A
                // value that is not numeric makes Long.valueOf throw, and the flag is skipped.
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(config != null) {
                    NetworkConfigCenter.setCacheFlag(Long.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                // Rewritten on every matching update; if the service fails, getConfig returns null
                // and the switch becomes false.
                AwcnConfig.setHttpsSniEnable(Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                AwcnConfig.setAccsSessionCreateForbiddenInBg(Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                // Integer.valueOf throws on null or on text that is not numeric, so unlike the
                // boolean keys above, an absent rate keeps the current value.
                NetworkConfigCenter.setRequestStatisticSampleRate(Integer.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                // From here on most keys follow one pattern: a null default plus an emptiness
                // check, so a missing or empty value keeps the current setting instead of forcing
                // false.
                if(!TextUtils.isEmpty(config)) {
                    NetworkConfigCenter.setBgRequestForbidden(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                // No emptiness check here, so a missing key passes null straight to
                // updateWhiteListMap, and that method decides what null means.
                NetworkConfigCenter.updateWhiteListMap(this.getConfig(group, StringDecoder.decrypt(""), null));
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // The raw text is passed on unparsed; its format is whatever
                    // updateBizWhiteList expects.
                    NetworkConfigCenter.updateBizWhiteList(config);
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    NetworkConfigCenter.setAmdcPresetHosts(config);
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                // Like the first keys, these two booleans are always rewritten, so an absent key
                // disables them.
                AwcnConfig.setHorseRaceEnable(Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                AwcnConfig.setTnetHeaderCacheEnable(Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    boolean enable = Boolean.valueOf(config);
                    // Written to preferences first and then to the in-memory flag; apply writes to
                    // disk in the background, and the stored value survives a restart.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(StringDecoder.decrypt(""), enable);
                    editor.apply();
                    AwcnConfig.setHttp3OrangeEnable(enable);
                    // Turning the remote switch off also forces HTTP/3 itself off. Turning it on
                    // leaves setHttp3Enable alone, so another source still decides whether HTTP/3
                    // is used.
                    if(!enable) {
                        AwcnConfig.setHttp3Enable(false);
                    }
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                NetworkConfigCenter.setResponseBufferEnable(Boolean.valueOf(this.getConfig(group, StringDecoder.decrypt(""), StringDecoder.decrypt(""))));
            } catch(Exception e) {
                // ignore
            }
            try {
                // Stored only in preferences, with no in-memory setter called here; whatever reads
                // this key later decides when the change takes effect.
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    boolean enable = Boolean.valueOf(config);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(StringDecoder.decrypt(""), enable);
                    editor.apply();
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    int failThreshold = Integer.valueOf(config);
                    // Negative thresholds are clamped to zero: "-5" becomes 0 and "3" stays 3.
                    // Text outside int range throws and is skipped.
                    NetworkConfigCenter.setBgForbidRequestThreshold((failThreshold < 0) ? 0 : failThreshold);
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // Passed through without range checks; any limits on the pool size belong to
                    // setNormalExecutorPoolSize.
                    ThreadPoolExecutorFactory.setNormalExecutorPoolSize(Integer.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIdleSessionCloseEnable(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    NetworkConfigCenter.setMonitorRequestList(config);
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // The raw text is handed over for parsing by registerPresetSessions; a failure
                    // there is swallowed like all the others.
                    AwcnConfig.registerPresetSessions(config);
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIpv6BlackListEnable(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // Parsed as a long with no unit conversion or bounds here, so the configured
                    // number is passed on exactly as written.
                    AwcnConfig.setIpv6BlackListTtl(Long.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    NetworkConfigCenter.setDegradeRequestList(config);
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    NetworkConfigCenter.setRequestDelayRetryForNoNetwork(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    boolean enable = Boolean.valueOf(config);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Same preference pattern as above: persisted only, with the boolean parsed
                    // from non-empty text.
                    editor.putBoolean(StringDecoder.decrypt(""), enable);
                    editor.apply();
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    boolean enable = Boolean.valueOf(config);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(StringDecoder.decrypt(""), enable);
                    editor.apply();
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setNetworkDetectEnable(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setPing6Enable(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIpv6Enable(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // Parsed as an int; text that is not numeric is skipped and leaves the current
                    // congestion setting.
                    AwcnConfig.setXquicCongControl(Integer.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // Parsed as a long and unboxed before the call; text that is not numeric
                    // throws first, so the call is skipped.
                    anet.channel.e.a.a(Long.valueOf(config).longValue());
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIpStackDetectByUdpConnect(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // The cookie name is passed as raw text; an empty value is ignored, and there
                    // is no way to clear it from here.
                    CookieManager.setTargetMonitorCookieName(config);
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setCookieHeaderRedundantFix(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    NetworkConfigCenter.setChannelLocalInstanceEnable(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    NetworkConfigCenter.setAllowSpdyWhenBindServiceFailed(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    AwcnConfig.setSendConnectInfoByService(Boolean.valueOf(config));
                }
            } catch(Exception e) {
                // ignore
            }
            try {
                String config = this.getConfig(group, StringDecoder.decrypt(""), null);
                if(!TextUtils.isEmpty(config)) {
                    // The last setting in the chain. Because every block catches its own
                    // exceptions, the order of blocks only matters for settings that read each
                    // other.
                    AwcnConfig.setHttpDnsNotifyWhiteList(config);
                }
            } catch(Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void register() {
        if(!isOrangeAvailable) {
            ALog.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null);
            return;
        }
        try {
            // The group registered here has to be the one onConfigUpdate checks, or updates will
            // arrive and change nothing. The getConfig call right after it runs inside the same
            // try.
            OrangeConfig.getInstance().registerListener(new String[]{StringDecoder.decrypt("")}, new OrangeListener(this));
            this.getConfig(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }

    }

    @Override
    public void unRegister() {
        if(!isOrangeAvailable) {
            ALog.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null);
            return;
        }
        // Unlike register, this call is not wrapped in a try, so an exception from the service
        // reaches the caller.
        OrangeConfig.getInstance().unregisterListener(new String[]{StringDecoder.decrypt("")});
    }
}
