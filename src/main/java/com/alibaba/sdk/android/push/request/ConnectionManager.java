/*
 * Manages a push channel: it sets up the ACCS client, listens for broadcasts and registers the
 * device on a background HandlerThread, retrying after failures. start() sets started, registers
 * the receivers, clears idle, replaces any earlier worker and starts a new one. When that worker's
 * looper is ready, it sets active and posts the first run. Each run advances the worker state from
 * 0 (checks and device token) to 1 (token known) to 2 (registered with ACCS). Results are posted
 * to the main thread and dispatched to the caller; a success sets idle and clears active, which
 * stops the receiver from triggering further runs.
 */
package com.alibaba.sdk.android.push.request;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import anet.channel.AwcnConfig;
import anet.channel.util.AppLifecycle;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.sdk.android.ams.common.a.AppGlobals;
import com.alibaba.sdk.android.ams.common.b.AppInfo;
import com.alibaba.sdk.android.ams.common.b.AppInfoLocator;
import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushControlService;
import com.alibaba.sdk.android.push.common.a.PushErrors;
import com.alibaba.sdk.android.push.common.error.RequiredComponent;
import com.alibaba.sdk.android.push.common.error.SdkConfig;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.alibaba.sdk.android.push.diagnostics.StartupTimer;
import com.alibaba.sdk.android.push.download.ConditionWaiter;
import com.alibaba.sdk.android.push.b.PushException;
import com.alibaba.sdk.android.push.notification.NotificationUtil;
import com.aliyun.ams.emas.push.ArrivalReporter;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.AccsState;
import com.taobao.accs.ConnectionListener;
import com.taobao.accs.utl.AdapterUtilityImpl;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.ta.util.NetworkUtils;
import com.ta.utdid2.device.ProcessChecker;
import com.ta.utdid2.device.UTDevice;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton whose three volatile flags are read and written from the main thread, the broadcast
 * receiver and the worker thread.
 */
public class ConnectionManager {

    private static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));

    /**
     * Created lazily by getInstance and never cleared afterwards.
     */
    private static ConnectionManager instance = null;
    
    /**
     * Both filters are registered with the same receiver in registerReceivers; onReceive tells
     * them apart by the intent action.
     */
    private static final IntentFilter primaryFilter = new IntentFilter(StringDecoder.decrypt(""));

    private static final IntentFilter secondaryFilter = new IntentFilter(StringDecoder.decrypt(""));

    /**
     * One receiver instance serves both filters and is registered only in the main process.
     */
    private final NetworkChangeReceiver receiver = new NetworkChangeReceiver();
    
    /**
     * Replaced by a new thread on each start(); the success callback and the receiver act on
     * whichever worker is current.
     */
    volatile ConnectWorker<ConnectToken> worker;
    
    /**
     * is connection active
     */
    volatile boolean active = false;

    /**
     * is connection started, reset to false by reset()
     */
    volatile boolean started = false;
    
    /**
     * flag of service, set it to false when service started and true when service stopped.
     * when service stopped, connection will not run.
     */
    volatile boolean idle = true;
    
    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private ConnectionManager() {
    }
    
    /**
     * get connection manager singleton
     * @return connection manager instance
     */
    public static ConnectionManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (ConnectionManager.instance == null) {
            synchronized (ConnectionManager.class) {
                if (ConnectionManager.instance == null) {
                    ConnectionManager.instance = new ConnectionManager();
                }
            }
        }

        return ConnectionManager.instance;
    }

    /**
     * Builds and installs the ACCS client configuration from the stored app key and secret;
     * connect passes heartbeat off with interval 0, connectWithLoop passes the caller's values. It
     * does not register the device, which start() does.
     */
    private void initAccs(boolean enableHeartbeat, long interval) {
        Context context = AppGlobals.getContext();
        AppInfo appInfo = AppInfoLocator.get();
        String appKey = appInfo.getAppKey();

        AmsLogger.getImportantLogger().i(StringDecoder.decrypt("") + appKey);
        
        String appSecret = appInfo.getAppSecret();

        // When AppGlobals.g() is true, Wi-Fi and carrier info collection are turned off; each
        // setter has its own try so a Throwable from one does not skip the other.
        if (AppGlobals.g()) {
            try {
                AwcnConfig.setWifiInfoEnable(false);
            } catch (Throwable throwable) {
            }

            try {
                AwcnConfig.setCarrierInfoEnable(false);
            } catch (Throwable throwable) {
            }
        }

        // 设置anet支持后台创建session
        try {
            // Any Throwable here is swallowed so the ACCS setup below still runs.
            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);
        } catch (Throwable throwable) {
        }

        try {
            // Environment 0 is used both here and in setConfigEnv below, keeping the register and
            // client settings consistent.
            TaobaoRegister.setEnv(context, 0);

            // The ACCS heartbeat is always on; enableHeartbeat and interval only control the loop
            // channel.
            AccsClientConfig config = new AccsClientConfig.Builder()
                    .setAppKey(appKey)
                    .setAppSecret(appSecret)
                    .setTag(StringDecoder.decrypt(""))
                    .setInappHost(AppGlobals.getInappHost())
                    .setChannelHost(AppGlobals.getChannelHost())
                    .setAccsHeartbeatEnable(true)
                    .setConfigEnv(0)
                    .loopChannelStart(enableHeartbeat)
                    .loopChannelInterval(interval)
                    .build();

            TaobaoRegister.setAccsConfigTag(context, StringDecoder.decrypt(""));

            // The other methods here look up the client by tag through getAccsClient, so they rely
            // on this init having run; their failures are caught and printed.
            ACCSClient.init(context, config);

            // Each arrived push is forwarded to the StartupTimer with its message id, its type and
            // the device id read from appInfo at report time.
            TaobaoRegister.setReportPushArrive(new ArrivalReporter() {
                @Override
                public void reportPushArrive(Context context, String messageId, int type) {
                    StartupTimer startupTimer = StartupTimer.getInstance(context);
                    // When no timer is available, the arrival is not logged.
                    if (startupTimer != null) {
                        startupTimer.logIntEvent(appInfo.getDeviceId(), messageId, type);
                    }
                }
            });
        } catch (AccsException e) {
            // The exception is only printed and initAccs returns normally, so callers cannot tell
            // that init failed.
            e.printStackTrace();
        }
    }

    
    /**
     * Called on every successful start(). The main-process check means other processes never
     * receive these broadcasts, and a channel process cancels its keep-channel job instead.
     */
    private void registerReceivers() {
        Context context = AppGlobals.getContext();
        
        // 只在主进程中注册广播监听
        if (ProcessChecker.isMainProcess(context)) {
            try {
                // Both registrations share one try, so if the first throws, the second is skipped
                // and the error is logged.
                context.registerReceiver(this.receiver, ConnectionManager.primaryFilter);
                context.registerReceiver(this.receiver, ConnectionManager.secondaryFilter);
            } catch (Exception e) {
                ConnectionManager.logger.e(StringDecoder.decrypt(""), e);
            }
        }

        // 在通道进程中取消keepjob
        if (AdapterUtilityImpl.isChannelProcess(context)) {
            // init must run before getInstance so that the canceller has a context.
            com.alibaba.sdk.android.push.c.KeepChannelCanceller.init(context);
            com.alibaba.sdk.android.push.c.KeepChannelCanceller.getInstance().cancelKeepChannelJob();
        }
    }



    /**
     * 检查AppKey是否有效
     *
     * @throws PushException
     */
    private void checkAppKey() throws PushException {
        // A null or empty key, or a key longer than 32 characters, throws PushErrors.r; for
        // example, a 33-character key fails and a 32-character key passes. isEmpty is checked
        // first, so length() is only reached after isEmpty returned false.
        AppInfo appInfo = AppInfoLocator.get();
        String appKey = appInfo.getAppKey();
        if (StringUtil.isEmpty(appKey) || appKey.length() > 32) {
            throw new PushException(PushErrors.r);
        }
    }

    /**
     * 检测需要的四大组件是否都在AndroidManifest.xml里声明
     *
     * @throws PushException
     */
    private void checkComponents() throws PushException {
        // Walks every RequiredComponent in order. The first missing required component throws and
        // ends the loop, while missing optional components are only logged as warnings.
        for (RequiredComponent component : RequiredComponent.values()) {
            if (!AppInfoUtil.isComponentExists(AppGlobals.getContext(), component.getName(), component.getType())) {
                if (component.isRequired()) {
                    throw new PushException(PushErrors.s.copy().msg(component.getName() + StringDecoder.decrypt("")).build());
                } else {
                    ConnectionManager.logger.w(StringDecoder.decrypt("") + component.getName() + StringDecoder.decrypt(""));
                }
            }
        }
    }

    /**
     * 启动
     *
     * @param callback 回调
     */
    public synchronized void start(final CommonCallback callback) {
        // Synchronized on the instance. A second call before reset() fails the callback with
        // PushErrors.w (callback may be null) and changes nothing else.
        if (this.started) {
            AmsLogger.getImportantLogger().d(StringDecoder.decrypt(""));

            if (null != callback) {
                callback.onFailed(PushErrors.w.getCode(), PushErrors.w.getMsg());
            }

            return;
        }

        // Set before any setup, so even if a later step throws, further start() calls are refused
        // until reset().
        this.started = true;

        // 注册广播监听，只在主进程中监听
        this.registerReceivers();

        // 默认情况下，服务启动后，idle设置成false，不管启动是否成功
        this.idle = false;

        // An earlier worker is asked to stop. quitSafely (API 18+) lets messages that are already
        // due finish, while quit drops all pending ones. Exceptions are printed, and a new worker
        // is created regardless.
        if (null != this.worker) {
            try {
                if (Build.VERSION.SDK_INT >= 18) {
                    this.worker.quitSafely();
                } else {
                    this.worker.quit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        this.worker = new ConnectWorker<ConnectToken>();
        // Runs on the main thread because the worker posts results through mainHandler. The result
        // is dispatched on success and on failure alike.
        this.worker.setCallback(new ResultCallback<ConnectToken>() {
            @Override
            public void onResult(ConnectToken token, PushResult result) {

                // Success is recognised by comparing code strings with PushErrors.a, which
                // runRegistration also returns in a non-main process, so that case also stops the
                // worker. On success, the block sets idle, clears active, removes pending run and
                // retry messages and quits the looper, so nothing further happens on this worker.
                if (result.getErrorCode().getCode().equals(PushErrors.a.getCode())) {
                    // 注册成功，结束异步线程，idle=true，active=false
                    synchronized (ConnectionManager.class) {
                        ConnectionManager.this.idle = true;
                        ConnectionManager.this.active = false;

                        ConnectionManager.this.worker.cancelMessages();
                        ConnectionManager.this.worker.quit();
                    }
                }

                ResultDispatcher.dispatch(callback, result);
            }
        });

        // Starting the thread leads to onLooperPrepared, which sets active and posts the first
        // run, so no registration can happen before the looper exists.
        this.worker.start();

        ConnectionManager.logger.d(StringDecoder.decrypt(""));
    }

    /**
     * 设置下发服务状态监听
     *
     * @param listener 监听器
     */
    public void setConnectionListener(final PushControlService.ConnectionChangeListener listener) {
        // Each disconnect code from ACCS goes through PushErrors.a(errorCode, errorMessage) before
        // the listener sees it. An AccsException, for instance when the client is not initialised,
        // is only printed and no listener is added.
        try {
            ACCSClient.getAccsClient(StringDecoder.decrypt("")).addConnectionListener(new ConnectionListener() {
                @Override
                public void onConnect() {
                    listener.onConnect();
                }

                @Override
                public void onDisconnect(int errorCode, String errorMessage) {
                    ErrorCode error = PushErrors.a(errorCode, errorMessage).build();
                    listener.onDisconnect(error.getCode(), error.getMsg());
                }
            });
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only reconfigures the ACCS client; registration still depends on start().
     */
    public void connectWithLoop(boolean enableHeartbeat, long interval) {
        this.initAccs(enableHeartbeat, interval);
    }

    public void connect() {
        this.initAccs(false, 0);
    }
    
    /**
     * Any Throwable, including a failed client lookup, yields false.
     */
    public boolean isConnected() {
        try {
            return ACCSClient.getAccsClient(StringDecoder.decrypt("")).isConnected();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }
    
    /**
     * An AccsException is printed and otherwise ignored.
     */
    public void reconnect() {
        try {
            ACCSClient.getAccsClient(StringDecoder.decrypt("")).reconnect();
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only started; idle, active and the worker are untouched, and the next start() quits
     * the old worker and creates a fresh one.
     */
    public void reset() {
        TaobaoRegister.reset();
        started = false;
    }
    
    public void disconnect() {
        try {
            ACCSClient.getAccsClient(StringDecoder.decrypt("")).disconnect();
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Handles the two registered broadcasts and, when conditions allow, calls triggerRun, which
     * resets the retry budget and posts an immediate run.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                // For the first action, a true boolean extra logs an error and aborts. Otherwise a
                // run is triggered only when the manager is not idle and the worker is active.
                if (StringDecoder.decrypt("").equals(intent.getAction())) {
                    boolean skip = intent.getBooleanExtra(StringDecoder.decrypt(""), false);

                    if (skip) {
                        ConnectionManager.logger.e(StringDecoder.decrypt(""));
                        return;
                    }
                    
                    if (ConnectionManager.this.idle || !ConnectionManager.this.active) {
                        return;
                    }
                } else if (!StringDecoder.decrypt("").equals(intent.getAction())) {
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(context) || ConnectionManager.this.idle || !ConnectionManager.this.active) {
                    return;
                }
                
                ConnectionManager.this.worker.triggerRun();
            }
        }
    }

    /**
     * Runs registration on its own looper. Message 1 is a fresh run that drops any pending retry,
     * and message 2 is a delayed retry.
     */
    class ConnectWorker<Token> extends HandlerThread {
        Handler workHandler;
        Handler mainHandler;

        private Token payload;

        ResultCallback<Token> callback;

        /**
         * Reset to 0 by triggerRun and incremented by tryRetry, up to 5.
         */
        volatile int retryCount = 0;

        /**
         * 0 means no attempt has completed device checks, 1 means a device token is stored, and 2
         * means registration finished (or the process is not the main one).
         */
        int state = 0;

        public ConnectWorker() {
            super(StringDecoder.decrypt(""));
        }

        /**
         * 初始化所有相关东西，注册用户等
         */
        private PushResult runRegistration(Token token) {
            // Returns a result to report, or null when state is already 2 and nothing new was
            // attempted. Returning null suppresses both the callback and any retry in
            // handleMessage.
            long startTime = System.currentTimeMillis();

            Context context = AppGlobals.getContext();

            PushResult connectionResult = null;
            try {
                // A non-main process skips all work: state jumps to 2 and PushErrors.a is
                // returned, which the start() callback treats as success.
                if (!ProcessChecker.isMainProcess(context.getApplicationContext())) {
                    this.state = 2;
                    connectionResult = new PushResult(PushErrors.a);
                    return connectionResult;
                }

                // 第一次尝试，有必要的时候去做设备检查
                if (this.state == 0) {
                    // 检测 四大组件
                    ConnectionManager.logger.d(StringDecoder.decrypt("")
                            + SdkConfig.isCheckEnabled());

                    // Checks run only when SdkConfig enables them. Components are checked before
                    // the app key, so a missing required component is reported even if the key is
                    // also bad.
                    if (SdkConfig.isCheckEnabled()) {
                        ConnectionManager.this.checkComponents();
                        ConnectionManager.this.checkAppKey();
                    }

                    // prepareDevice either moves state to 1 or throws; a throw leaves state at 0,
                    // so the next retry repeats the checks.
                    this.prepareDevice(context);
                }

                // 无AppKey且非debug模式下，如果没有enable notification，最多等待10秒再尝试注册
                if (AppGlobals.g() && !AppGlobals.c()) {
                    // Polls every 1000 ms while the elapsed time since the first check is under
                    // 10000 ms, so the wait is about ten seconds at most. elapsedRealtime is
                    // unaffected by wall-clock changes, and an interrupt during sleep ends up in
                    // the Throwable catch as PushErrors.k.
                    if (!NotificationUtil.isNotificationEnabled(context)) {
                        long time = SystemClock.elapsedRealtime();
                        while (!NotificationUtil.isNotificationEnabled(context) && SystemClock.elapsedRealtime() - time < 10000) {
                            Thread.sleep(1000);
                            ConnectionManager.logger.d(StringDecoder.decrypt(""));
                        }

                        try {
                            // If notifications are still disabled after the wait, IPv6 is turned
                            // off; registration continues either way.
                            if (!NotificationUtil.isNotificationEnabled(context)) {
                                // 禁用Ipv6网络
                                AwcnConfig.setIpv6Enable(false);
                                ConnectionManager.logger.d(StringDecoder.decrypt(""));
                            }
                        } catch (Throwable throwable) {
                        }
                    }
                }

                // State 1 leads to registerWithAccs. State 2 leaves the result null, and any other
                // value yields PushErrors.l.
                if (this.state == 1) {
                    // 已获取设备ID, 去注册accs服务
                    ConnectionManager.logger.d(StringDecoder.decrypt(""));

                    connectionResult = this.registerWithAccs(context);
                } else if (this.state == 2) {
                    // 设备已注册
                    ConnectionManager.logger.d(StringDecoder.decrypt(""));
                } else {
                    ConnectionManager.logger.e(StringDecoder.decrypt(""));
                    connectionResult = new PushResult(PushErrors.l);
                }
            } catch (PushException pushException) {
                // A PushException keeps its own error code. Any other Throwable becomes
                // PushErrors.k carrying its message and stack trace.
                ConnectionManager.logger.d(StringDecoder.decrypt("") + pushException.getErrorCode() + StringDecoder.decrypt("") + Log
                    .getStackTraceString(pushException));
                connectionResult = new PushResult(pushException.getErrorCode());
            } catch (Throwable e) {
                ConnectionManager.logger.d(StringDecoder.decrypt("") + e.getMessage());
                connectionResult = new PushResult(PushErrors.k.copy().msg(e.getMessage()).detail(Log.getStackTraceString(e)).build());
            } finally {
                // The finally block logs state, elapsed milliseconds and the code only when a
                // result exists. Logging errors are caught so they cannot replace the returned
                // value.
                long processTime = System.currentTimeMillis() - startTime;

                try {
                    if (null != connectionResult) {
                        ConnectionManager.logger
                            .i(StringDecoder.decrypt("")
                                    + this.state + StringDecoder.decrypt("")
                                    + processTime + StringDecoder.decrypt("") + connectionResult.getErrorCode().getMsg() + StringDecoder.decrypt("") + connectionResult
                                .getErrorCode().getCode() + StringDecoder.decrypt(""),
                                null,
                                1);
                    }
                } catch (Exception ex) {
                    ConnectionManager.logger.e(StringDecoder.decrypt(""), ex);
                }
            }

            return connectionResult;
        }

        /**
         * 获取设备标识
         *
         * @param context 上下文
         * @throws PushException
         */
        private void prepareDevice(Context context) throws PushException {
            // A stored device id is reused only when it is non-empty and the stored utdid is
            // non-blank and equals the current one. For example, a changed utdid forces a new
            // token request.
            ConnectionManager.logger.d(StringDecoder.decrypt("") + UTDevice.getUtdid(context));

            AppInfo appInfo = AppInfoLocator.get();

            String savedUtdid = appInfo.getUtdid();

            ConnectionManager.logger.d(StringDecoder.decrypt(""));

            String deviceToken = appInfo.getDeviceId();

            if (!StringUtil.isEmpty(deviceToken) && !StringUtil.isBlank(savedUtdid) && savedUtdid.equals(UTDevice.getUtdid(context))) {
                // 如果存储的token非空，而且和设备Id对应，直接返回
                AmsLogger.getImportantLogger().i(StringDecoder.decrypt("") + deviceToken);

                this.state = 1;
            } else {
                // 上述都不满足，则请求token
                deviceToken = this.requestDeviceToken();

                AmsLogger.getImportantLogger().i(StringDecoder.decrypt("") + deviceToken);

                // An empty token throws PushErrors.m before anything is stored, leaving state
                // unchanged.
                if (StringUtil.isEmpty(deviceToken)) {
                    throw new PushException(PushErrors.m.copy().msg(StringDecoder.decrypt("")).detail(StringDecoder.decrypt("")).build());
                }

                // 存储
                appInfo.setDeviceId(deviceToken);
                // 存储device ID，判断是否更改
                appInfo.setUtdid(UTDevice.getUtdid(context));

                // State becomes 1 only after both the device id and the matching utdid are saved.
                this.state = 1;

                AmsLogger.getImportantLogger().i(StringDecoder.decrypt(""));
            }
        }

        /**
         * 阻塞接口，注册accs服务
         *
         * @param context 上下文
         * @return 注册结果
         */
        private PushResult registerWithAccs(final Context context) {
            // Blocks the worker thread for up to 150 seconds on a ConditionWaiter, which is
            // signalled by either register callback or by the catch below.
            ConnectionManager.logger.d(StringDecoder.decrypt(""));

            NetworkSdkSetting.init(context.getApplicationContext());

            AppInfo appInfo = AppInfoLocator.get();
            String appKey = appInfo.getAppKey();
            String appSecret = appInfo.getAppSecret();

            AmsLogger.getImportantLogger().i(StringDecoder.decrypt("") + appKey);

            final ConditionWaiter waiter = new ConditionWaiter();
            // A one-element array lets the anonymous callbacks, which can only capture effectively
            // final locals, hand back their result.
            final PushResult[] results = {null};

            try {
                ConnectionManager.logger
                    .d(StringDecoder.decrypt("") + context.getPackageName()
                            + StringDecoder.decrypt("") + appKey);

                ACCSClient.getAccsClient(StringDecoder.decrypt("")).cleanLocalBindInfo();

                AppLifecycle.onForeground();

                TaobaoRegister.register(context.getApplicationContext(), StringDecoder.decrypt(""), appKey, appSecret, StringDecoder.decrypt(""), new IRegister() {
                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                AmsLogger.getImportantLogger().i(StringDecoder.decrypt("") + errorCode + StringDecoder.decrypt("") + errorMessage);

                                results[0] = new PushResult(PushErrors.a(errorCode, errorMessage).detail(StringDecoder.decrypt("")).build());
                                waiter.signal();
                            }

                            @Override
                            public void onSuccess(String result) {
                                AmsLogger.getImportantLogger().i(StringDecoder.decrypt(""));

                                // Setting state to 2 here makes tryRetry return false, so no retry
                                // follows a success.
                                ConnectWorker.this.state = 2;

                                results[0] = new PushResult(PushErrors.a);
                                waiter.signal();
                            }
                    });
            } catch (Throwable e) {
                ConnectionManager.logger.e(StringDecoder.decrypt(""), e);

                results[0] = new PushResult(PushErrors.k.copy().msg(e.getMessage()).detail(Log.getStackTraceString(e)).build());
                waiter.signal();
            }

            // In a non-main process, idle is set and PushErrors.n is returned without waiting, so
            // handleMessage stops running registration.
            if (!ProcessChecker.isMainProcess(context.getApplicationContext())) {
                ConnectionManager.this.idle = true;

                ConnectionManager.logger.d(StringDecoder.decrypt(""));
                return new PushResult(PushErrors.n);
            }

            // 等待注册结果
            ConnectionManager.logger.d(StringDecoder.decrypt("") + waiter.toString());

            // 阻塞等待150s
            waiter.waitSeconds(150);

            // A null result after the wait means no callback arrived within 150 seconds. It
            // becomes PushErrors.o with the ACCS state string and the current connection status; a
            // callback that arrives later is not returned.
            if (results[0] == null) {
                String stateString = StringDecoder.decrypt("");
                try {
                    stateString = AccsState.getInstance().getStateByKey(StringDecoder.decrypt(""));
                } catch (Exception ignored) {
                }

                results[0] = new PushResult(PushErrors.o.copy().msg(stateString).detail(StringDecoder.decrypt("") + ConnectionManager.this.isConnected()).build());
            }

            AmsLogger.getImportantLogger().d(StringDecoder.decrypt("") + results[0].getErrorCode());

            return results[0];
        }

        /**
         * 请求设备token
         *
         * @return device token
         * @throws PushException 若失败会抛异常
         */
        private String requestDeviceToken() throws PushException {
            // Builds the query map from the app key, the utdid and the package name, signs it,
            // opens the connection and parses the token from the response. The connection is
            // always disconnected in finally.
            AppInfo appInfo = AppInfoLocator.get();

            String url = AppGlobals.h();

            HttpURLConnection connection = null;

            Context context = AppGlobals.getContext();

            try {
                Map<String, String> queries = new HashMap<String, String>();
                queries.put(StringDecoder.decrypt(""), appInfo.getAppKey());
                queries.put(StringDecoder.decrypt(""), UTDevice.getUtdid(context));
                queries.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                queries.put(StringDecoder.decrypt(""), UTDevice.getUtdid(context));
                queries.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                queries.put(StringDecoder.decrypt(""), AppGlobals.getPackageName());

                // The map returned by sign replaces the unsigned one and is what is sent.
                queries = com.alibaba.sdk.android.ams.common.util.ParamsSigner.sign(queries);

                try {
                    connection = com.alibaba.sdk.android.ams.common.util.HttpUtil.openConnection(url, queries, StringDecoder.decrypt(""));
                } catch (IOException e) {
                    // An IOException while opening the connection becomes PushErrors.q with its
                    // message and stack trace.
                    throw new PushException(PushErrors.q.copy().msg(e.getMessage()).detail(Log.getStackTraceString(e)).build());
                }

                if (null == connection) {
                    ConnectionManager.logger.e(StringDecoder.decrypt(""));
                    throw new com.alibaba.sdk.android.push.common.util.request.RequestException(PushErrors.q.copy().msg(StringDecoder.decrypt("")).build());
                }

                return ResponseParser.fetchResult(com.alibaba.sdk.android.push.common.util.a.d.b.a(), connection);
            } catch (PushException requestE) {
                throw requestE;
            } catch (Throwable e) {
                ConnectionManager.logger.w(StringDecoder.decrypt(""), e);
                throw new PushException(PushErrors.k.copy().msg(e.getMessage()).detail(Log.getStackTraceString(e)).build());
            } finally {
                if (null != connection) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Resets the retry budget and posts an immediate run unless registration has already
         * succeeded and the manager is idle. Before the looper is prepared, workHandler is null
         * and nothing is posted; onLooperPrepared then calls this itself.
         */
        public synchronized void triggerRun() {
            // reset retry count
            this.retryCount = 0;

            if (ConnectionManager.this.idle && this.state == 2) {
                // 已结束，注册成功
                return;
            }

            if (null != this.workHandler) {
                this.workHandler.sendMessage(this.workHandler.obtainMessage(1, this.payload));
            }
        }

        public void setCallback(ResultCallback<Token> callback) {
            this.callback = callback;
        }

        /**
         * After the increment, the delay is 3^retryCount × 5000 ms: 15 s, 45 s, 135 s, 405 s and
         * 1215 s for retries 1 to 5. After the fifth retry, or once state is 2, it returns false.
         */
        public synchronized boolean tryRetry(PushResult result) {
            // 注册成功, 设备信息有效
            if (this.state == 2) {
                return false;
            }

            if (this.retryCount >= 5) {
                return false;
            }

            ConnectionManager.logger.d(StringDecoder.decrypt("") + this.retryCount);

            this.retryCount += 1;

            // 指数补偿
            if (null != this.workHandler) {
                this.workHandler.sendMessageDelayed(this.workHandler.obtainMessage(2, this.payload), (int) Math.pow(3, this.retryCount) * 5000);
            }

            return true;
        }

        /**
         * Expects workHandler to exist; it is called from the success callback, which only follows
         * a run handled on this handler.
         */
        public void cancelMessages() {
            this.workHandler.removeMessages(1);
            this.workHandler.removeMessages(2);
        }

        @SuppressLint("HandlerLeak")
        @Override
        protected void onLooperPrepared() {
            // Creating the no-argument Handler inside onLooperPrepared binds it to this worker's
            // looper, so every run executes off the main thread.
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.workHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != 1 && msg.what != 2) {
                        return;
                    }

                    final Token token = (Token) msg.obj;

                    ConnectionManager.logger.d(StringDecoder.decrypt("") + msg.what);

                    // A fresh run drops any pending retry so that only one retry chain is queued.
                    if (msg.what == 1) {
                        this.removeMessages(2);
                    }

                    final PushResult result;

                    // Once idle is set, queued messages are ignored.
                    if (!ConnectionManager.this.idle) {
                        result = ConnectWorker.this.runRegistration(token);
                        if (null != result) {
                            // 不再重试或首次重试时分发回调
                            if (!ConnectWorker.this.tryRetry(result) || ConnectWorker.this.retryCount <= 1) {
                                ConnectWorker.this.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ConnectWorker.this.callback.onResult(token, result);
                                    }
                                });
                            }
                        }
                    }
                }
            };

            ConnectionManager.logger.d(StringDecoder.decrypt(""));

            // 已开启后台服务，可使用
            ConnectionManager.this.active = true;

            // Posts the first registration run now that workHandler exists.
            this.triggerRun();
        }
    }

}
