/*
 * Sends push commands from the host app to a separate service package through explicit Intents.
 * getInstance yields the one PushClient, and initialize or initContext should set the application
 * context and look up the service package before any request. That lookup result lives in static
 * caches shared by getServicePackage and getAnonymousId. register stores the app key, secret and
 * callback. sendEvent and startRequest then throttle each event code through requestRecords, build
 * the Intent in buildIntent and call startService. Throttled or failed requests reach the stored
 * callback with an error code from mapErrorCode.
 */
package app.push.core;

import app.net.callback.ReportCallback;
import app.net.callback.SizeCallback;
import app.net.callback.StatusCallback;
import app.net.event.EventReporter;
import push.callback.MessageHandler;
import push.callback.NotificationHandler;
import push.callback.PushResultHandler;
import app.push.channel.NotificationChannelCreator;
import app.push.codec.MessageBase;
import app.push.parse.ExtendedMessageParser;
import app.push.parse.MessageParser;
import app.push.parse.PushMessageParser;
import app.util.support.DebugLog;
import app.util.support.PackageInfoUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClient
        implements PushApi {

    /**
     * Set by initContext, and only while still null by register and isServiceSupported.
     * buildIntent and startRequest dereference it, so it must be set before any request.
     */
    private Context appContext;
    /**
     * Filled by the constructor. The getters return this list itself, so callers share and can
     * change it.
     */
    private List<MessageHandler> channelListeners = new ArrayList<>();
    private List<MessageParser> messageListeners = new ArrayList<>();
    private SizeCallback tokenCallback;
    private StatusCallback messageSender;
    private ReportCallback registerCallback;
    /**
     * appKey, appSecret and customTag are copied into every Intent that buildIntent makes.
     * customTag stays null until setCustomTag is called.
     */
    private String appKey;
    private String appSecret;
    private String customTag = null;
    /**
     * Turned into the Intent action by getAnonymousId, but only when a service package was found.
     */
    private static final String encodedAppKey = StringDecoder.decrypt(
            ""
            );
    /**
     * Extra name under which buildIntent stores the integer event code.
     */
    private static final String extraCode = StringDecoder.decrypt(
            ""
            );
    private static final String extraPackage;
    private static final String extraParams;
    private static final String metaDataKey;
    private static final String keyVersion;
    private static final String keyVersionCode;
    /**
     * Public; this is the JSON key that getDataValue reads.
     */
    public static final String keyData;

    // 按顺序解码常量，部分结果不使用
    static {
        // Runs once when the class loads, before the holder builds the instance, so the keys are
        // ready for the constructor and buildIntent.
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        extraPackage = StringDecoder.decrypt("");
        extraParams = StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        metaDataKey = StringDecoder.decrypt("");
        keyVersion = StringDecoder.decrypt("");
        keyVersionCode = StringDecoder.decrypt("");
        StringDecoder.decrypt("");
        keyData = StringDecoder.decrypt("");
    }

    private static final String logTag = PushClient.class.getSimpleName();
    /**
     * Each array is turned into a string by PackageInfoUtil.codePointsToString. emptyIds gives the
     * cached package when no host is found, fallbackIds gives the action when the service is
     * unavailable, and hostPackageData gives the candidate host package.
     */
    private static final int[] emptyIds = {};
    private static final int[] fallbackIds = {};
    private static final int[] hostPackageData = {};
    /**
     * Static, so shared by every caller. While null the lookup has not run. Once it is set,
     * getServicePackage and initContext do not look again, and serviceAvailable keeps its value.
     */
    private static String cachedHostPackage;
    private static String cachedAnonId = "";
    private static boolean serviceAvailable;
    /**
     * Counts constructions so that a second one fails.
     */
    private static int instanceCount = 0;
    /**
     * Per instance; register reports its one-time event only while this is true.
     */
    private boolean firstRun = true;

    /**
     * 初始化实例
     */
    private PushClient() {
        // Locks on the class so the check and the increment happen together. Any second
        // construction throws before listeners are added.
        synchronized (PushClient.class) {
            if (instanceCount > 0) {
                throw new RuntimeException(
                        StringDecoder.decrypt(
                                ""
                                )
                );
            }
            instanceCount++;
        }
        // Two parsers and two handlers are added in this order. requestRecords has no initializer,
        // so it must be created here before getRequestRecord uses it.
        addMessageListener(new ExtendedMessageParser());
        addMessageListener(new PushMessageParser());
        addChannelListener(new NotificationHandler());
        addChannelListener(new PushResultHandler());
        requestRecords = new ConcurrentHashMap<>();
    }

    /**
     * 静态内部类实现单例
     */
    private static class SingletonHolder {

        /**
         * The JVM initializes this holder only on the first getInstance call. That makes creation
         * lazy and runs the constructor once.
         */
        private static final PushClient INSTANCE = new PushClient();
    }

    /**
     * 获取单例实例
     */
    public static PushClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取 SDK 名称
     */
    public static String getSdkName() {
        // Decoded again on every call. buildIntent adds the result as an extra.
        return StringDecoder.decrypt(
                ""
                );
    }

    /**
     * 初始化客户端
     *
     * @param context 上下文
     * @param enable  是否启用日志
     * @return PushClient 实例
     */
    public PushClient initialize(Context context, boolean enable) {
        // A null context throws at once. Otherwise the context and host package are set up first,
        // because channel creation uses appContext. The instance is returned for chaining.
        if (context == null) {
            throw new IllegalArgumentException(
                    StringDecoder.decrypt(
                            ""
                    ));
        }
        initContext(context);
        NotificationChannelCreator creator = new NotificationChannelCreator();
        creator.createChannels(this.appContext);
        DebugLog.setLoggingEnabled(enable);
        return this;
    }

    /**
     * 查找服务提供者的包名
     */
    private String findHostPackage(Context context) {
        DebugLog.debugTagged(
                logTag,
                StringDecoder.decrypt(
                        ""
                )
        );
        // getPackageUid(String, int) exists from API 24, so older devices skip the lookup and get
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PackageManager packageManager = context.getPackageManager();
            try {
                try {
                    String decoded = PackageInfoUtil.codePointsToString(hostPackageData);
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(decoded, 0);
                    if (appInfo != null) {
                        // FLAG_SYSTEM has the value 1, so comparing with 1 tests that bit.
                        boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
                        boolean isMatchingUid = packageManager.getPackageUid(decoded, 0) == packageManager.
                                getPackageUid(
                                StringDecoder.decrypt(
                                        ""
                                ), 0
                        );
                        // Accepted if it is a system app or shares a uid with the second named
                        // package; failing both checks returns null.
                        if (isSystemApp || isMatchingUid) {
                            return decoded;
                        }
                    }
                    return null;
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLog.errorTagged(
                            logTag,
                            StringDecoder.decrypt(
                                    ""
                            )
                            + e.getMessage()
                    );
                } catch (Exception e) {
                    DebugLog.errorTagged(
                            logTag,
                            StringDecoder.decrypt(
                                    ""
                            )
                            + e.getMessage()
                    );
                }
            } catch (Throwable t) {
                // 忽略所有异常
            }
        }
        // Reached below API 24 or after a caught exception. The outer Throwable catch also
        // swallows anything thrown while logging.
        return null;
    }

    /**
     * 检查服务是否可用
     */
    private boolean isServiceSupported(Context context) {
        // All three checks must pass and stop at the first failure. For example, version code 1018
        // returns false without reading the meta-data flag.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }
        String packageName = getServicePackage(this.appContext);
        boolean available = PackageInfoUtil.isPackageInstalled(this.appContext, packageName) &&
                PackageInfoUtil.getVersionCodeForPackage(this.appContext, packageName) >= 1019 &&
                PackageInfoUtil.hasMetaDataFlag(this.appContext, packageName, metaDataKey);
        DebugLog.debugTagged(logTag, StringDecoder.decrypt(
                ""
        ) + available);
        return available;
    }

    /**
     * 将事件代码映射为错误码
     */
    public int mapErrorCode(int statusCode) {
        // Maps event codes to negative error codes; any code not listed, for example 12292,
        // returns 0. register sends 12289, which maps to -1.
        int errorCode = 0;
        switch (statusCode) {
            case 12289:
                errorCode = -1;
                break;
            case 12290:
                errorCode = -2;
                break;
            case 12291:
                errorCode = -14;
                break;
            case 12298:
                errorCode = -11;
                break;
            case 12299:
                errorCode = -3;
                break;
            case 12300:
                errorCode = -4;
                break;
            case 12306:
                errorCode = -10;
                break;
            case 12307:
                errorCode = -6;
                break;
            case 12308:
                errorCode = -7;
                break;
            case 12309:
                errorCode = -5;
                break;
            case 12310:
                errorCode = -8;
                break;
            case 12311:
                errorCode = -9;
                break;
            case 12312:
                errorCode = -13;
                break;
            case 12313:
                errorCode = -12;
                break;
            case 12316:
                errorCode = -15;
                break;
            case 12317:
                errorCode = -16;
                break;
            case 12318:
                errorCode = -17;
                break;
        }
        return errorCode;
    }

    /**
     * 获取服务包名
     */
    public String getServicePackage(Context context) {
        // Lazy lookup, the same as in initContext. When nothing is found, the fallback name is
        // cached and the service is marked unavailable. Later calls do not search again, so a host
        // installed afterwards is not seen.
        if (cachedHostPackage == null) {
            String packageName = findHostPackage(context);
            if (packageName == null) {
                cachedHostPackage = PackageInfoUtil.codePointsToString(emptyIds);
                serviceAvailable = false;
            } else {
                cachedHostPackage = packageName;
                serviceAvailable = true;
            }
        }
        return cachedHostPackage;
    }

    /**
     * 从 JSON 中获取数据值
     */
    public String getDataValue(JSONObject jsonObject) {
        // A null object gives an empty string. Android's optString also returns an empty string
        // when the key is missing, and any exception is logged and also gives an empty string.
        if (jsonObject == null) {
            return "";
        }
        try {
            try {
                return jsonObject.optString(keyData);
            } catch (Exception e) {
                DebugLog.debug(StringDecoder.decrypt(
                        ""
                ) + e.getMessage());
                return "";
            }
        } catch (Throwable t) {
            // 忽略异常
        }
        return "";
    }

    public void register(Context context, String appKey, String appSecret, JSONObject jsonObject,
                         ReportCallback callback) {
        // With no context, or when PackageInfoUtil reports push unavailable, the callback gets -2
        // and nothing is stored or sent.
        if (context == null) {
            if (callback != null) {
                callback.onRegister(-2, null, null, null);
            }
            return;
        }
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }
        if (!PackageInfoUtil.isPushAvailable(this.appContext)) {
            if (callback != null) {
                callback.onRegister(-2, null, null, null);
            }
            return;
        }
        // The log line and the EventReporter event happen only on the first register call for this
        // instance.
        if (firstRun) {
            DebugLog.debugTagged(
                    StringDecoder.decrypt(
                            ""
                    ), StringDecoder.decrypt(
                            ""
                    )
            );
            EventReporter.report(this.appContext, StringDecoder.decrypt(
                    ""
            ));
            firstRun = false;
        }
        // 保存 appKey 和 appSecret
        this.appKey = appKey;
        // Stored before sendEvent because buildIntent reads the key and secret, and startRequest
        // reports throttling and failures through registerCallback. A null callback is stored too
        // and silences those reports.
        this.appSecret = appSecret;
        this.registerCallback = callback;
        // A missing payload becomes an empty object so the version entries can still be added. The
        // caller's object is changed in place.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.putOpt(StringDecoder.decrypt(
                    ""
                    ), PackageInfoUtil.getVersionCode(context));
            jsonObject.putOpt(StringDecoder.decrypt(
                    ""
                    ), PackageInfoUtil.getVersionName(context));
        } catch (JSONException e) {
            // A JSON error is only logged; registration still goes on.
            DebugLog.error(StringDecoder.decrypt(
                    ""
            ) + e.getMessage());
        }
        sendEvent(12289, jsonObject);
    }

    /**
     * 设置自定义标签
     */
    public void setCustomTag(String customTag) {
        // Applies to every later Intent; passing null clears it.
        this.customTag = customTag;
    }

    /**
     * 构建 Intent
     */
    private Intent buildIntent(int eventType, String action, JSONObject jsonObject) {
        Intent intent = new Intent();
        String anonId = getAnonymousId(this.appContext);
        // The action is the anonymous id, and setPackage makes the Intent explicit to the resolved
        // service package.
        intent.setAction(anonId);
        String servicePackage = getServicePackage(this.appContext);
        intent.setPackage(servicePackage);
        intent.putExtra(extraCode, eventType);
        JSONObject paramObj = new JSONObject();
        try {
            // 添加版本信息
            paramObj.putOpt(keyVersion, PackageInfoUtil.getVersionNameForPackage(this.appContext, this.appContext.getPackageName()));
            paramObj.putOpt(keyVersionCode, PackageInfoUtil.getVersionCodeForPackage(this.appContext, this.appContext.getPackageName()));
            if (jsonObject != null) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    paramObj.putOpt(key, jsonObject.get(key));
                }
            }
        } catch (Exception e) {
            // 忽略异常
        } finally {
            // Runs in finally, so the params extra is added even if copying failed partway,
            // holding whatever entries were copied before the failure.
            intent.putExtra(extraParams, paramObj.toString());
        }
        intent.putExtra(StringDecoder.decrypt(
                ""
        ), action);
        // Besides the params, the extras are the action, this app's package, the app key and
        // secret, the custom tag and the SDK name.
        intent.putExtra(extraPackage, this.appContext.getPackageName());
        intent.putExtra(StringDecoder.decrypt(
                ""
        ), this.appKey);
        intent.putExtra(StringDecoder.decrypt(
                ""
        ), this.appSecret);
        intent.putExtra(StringDecoder.decrypt(
                ""
        ), this.customTag);
        intent.putExtra(StringDecoder.decrypt(
                ""
        ), getSdkName());
        return intent;
    }

    /**
     * 发送事件
     */
    private void sendEvent(int eventType, JSONObject jsonObject) {
        // Sends with an empty action string.
        startRequest(eventType, "", jsonObject);
    }

    /**
     * Synchronized on the instance; null entries are ignored.
     */
    private synchronized void addMessageListener(MessageParser parser) {
        if (parser != null) {
            messageListeners.add(parser);
        }
    }

    private synchronized void addChannelListener(MessageHandler listener) {
        if (listener != null) {
            channelListeners.add(listener);
        }
    }

    /**
     * One record per event code, holding the start time of the current window and the number of
     * calls in it.
     */
    private ConcurrentHashMap<Integer, MessageDispatcher.TimeStamp> requestRecords;

    /**
     * 判断请求是否过期
     */
    private boolean isRequestExpired(MessageDispatcher.TimeStamp timeStamp) {
        long recordTime = timeStamp.getTime();
        long currentTime = System.currentTimeMillis();
        DebugLog.debug(StringDecoder.decrypt(
                ""
                ) + recordTime
                + StringDecoder.decrypt(
                ""
                ) + currentTime);
        // The window lasts 1000 ms. For a start of 10,000 and a current time of 11,000, the gap is
        // 1000, which is not over 1000, so the window is still live; at 11,001 it has expired.
        return currentTime - recordTime > 1000;
    }

    /**
     * 限制请求频率
     */
    public boolean isTooFrequent(int eventType) {
        MessageDispatcher.TimeStamp timeStamp = getRequestRecord(eventType);
        // getRequestRecord runs first, so every check counts as a call, even for exempt codes
        // 12291 and 12312. Calls at 0, 300 and 600 ms give counts 1, 2 and 3, so the third is too
        // frequent. A call at 1200 ms resets the count to 1.
        return !(eventType == 12291 ||
                eventType == 12312) &&
                timeStamp.getCount() > 2;
    }

    /**
     * 获取请求记录
     */
    private MessageDispatcher.TimeStamp getRequestRecord(int eventType) {
        MessageDispatcher.TimeStamp timeStamp;
        if (requestRecords.containsKey(eventType)) {
            timeStamp = requestRecords.get(eventType);
            String debugMessage;
            // On expiry both the count and the start time reset. Otherwise only the count grows,
            // so the window stays fixed to its first call.
            if (isRequestExpired(timeStamp)) {
                timeStamp.setCount(1);
                timeStamp.setTime(System.currentTimeMillis());
                debugMessage = "";
            } else {
                timeStamp.setCount(timeStamp.getCount() + 1);
                debugMessage = "";
            }
            DebugLog.debug(StringDecoder.decrypt(debugMessage));
        } else {
            // The first call for a code starts a new window with a count of 1.
            timeStamp = new MessageDispatcher.TimeStamp(System.currentTimeMillis(), 1);
            requestRecords.put(eventType, timeStamp);
            DebugLog.debug(StringDecoder.decrypt(
                    ""
            ));
        }
        return timeStamp;
    }

    /**
     * 开始请求
     */
    private void startRequest(int eventType, String action, JSONObject jsonObject) {
        // A throttled request sends no Intent. It reports the mapped code, this package and the
        // payload's data value to the callback if one is set.
        if (isTooFrequent(eventType)) {
            if (registerCallback != null) {
                String dataValue = getDataValue(jsonObject);
                int errorStatus = mapErrorCode(eventType);
                String errorMessage = StringDecoder.decrypt(
                        "");
                registerCallback.onError(errorStatus, errorMessage, appContext.getPackageName(), dataValue);
            }
            return;
        }
        try {
            Intent intent = buildIntent(eventType, action, jsonObject);
            // Any exception from building or starting the service is logged and passed to the
            // callback with its message. appContext must already be set.
            appContext.startService(intent);
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decrypt(
                    ""
            ) + e.getMessage());
            if (registerCallback != null) {
                registerCallback.onError(mapErrorCode(eventType), e.getMessage(), appContext.getPackageName(), getDataValue(jsonObject));
            }
        }
    }

    /**
     * 获取匿名ID
     */
    public String getAnonymousId(Context context) {
        // Makes sure the host lookup has run, since serviceAvailable is only meaningful after it.
        if (cachedHostPackage == null) {
            getServicePackage(context);
        }
        if (serviceAvailable) {
            if (TextUtils.isEmpty(cachedAnonId)) {
                // Decoded once with the platform charset and kept in a static field. The fallback
                // branch builds its string again on every call.
                cachedAnonId = new String(MessageBase.decode(encodedAppKey));
            }
            return cachedAnonId;
        } else {
            return PackageInfoUtil.codePointsToString(fallbackIds);
        }
    }

    /**
     * 是否可用
     */
    public boolean isAvailable(Context context) {
        // Delegates to isServiceSupported, which also sets appContext if it is still null.
        return isServiceSupported(context);
    }

    // Getter 方法

    public List<MessageParser> getMessageListeners() {
        return messageListeners;
    }

    public List<MessageHandler> getChannelListeners() {
        return channelListeners;
    }

    public Context getContext() {
        return appContext;
    }

    public SizeCallback getTokenCallback() {
        return tokenCallback;
    }

    public StatusCallback getMessageSender() {
        return messageSender;
    }

    public ReportCallback getRegisterCallback() {
        return registerCallback;
    }

    /**
     * 初始化上下文
     */
    public void initContext(Context context) {
        // Unlike register, this always replaces appContext. The host lookup still runs only while
        // the cache is empty.
        this.appContext = context.getApplicationContext();
        if (cachedHostPackage == null) {
            String packageName = findHostPackage(context);
            if (packageName == null) {
                cachedHostPackage = PackageInfoUtil.codePointsToString(emptyIds);
                serviceAvailable = false;
            } else {
                cachedHostPackage = packageName;
                serviceAvailable = true;
            }
        }
    }
}
