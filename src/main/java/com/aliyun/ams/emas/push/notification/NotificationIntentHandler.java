/*
 * Handles a notification intent by choosing one of four branches from a string extra, compared in
 * turn with values from StringDecoder.decrypt. The first branch unwraps a nested intent, forwards
 * the message fields to the app, then may bring the app forward or start the nested intent. The
 * second forwards fields for the other outcome, and the last two only report through
 * TaobaoRegister. PushManager.getServiceClass(), read once per call, decides how the forwarded
 * intent is delivered.
 */
package com.aliyun.ams.emas.push.notification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.ams.emas.push.PushManager;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.dispatch.IntentDispatch;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.TaobaoRegister;

import java.util.Iterator;
import java.util.List;

public class NotificationIntentHandler {

    @SuppressLint("MissingPermission")
    public int handleIntent(Intent intent, Context context) {
        // Passes type 0, the only value that enables the foreground check and the attempt to reuse
        // an existing task.
        return dispatchIntent(intent, context, 0);
    }

    /**
     * Returns 0 on every path that returns normally; type 0 turns on the foreground skip and task
     * reuse in the first branch, and any other value skips both.
     */
    public int dispatchIntent(Intent intent, Context context, int type) {
        Intent targetIntent;

        // Null means the forwarded intent goes out as a broadcast; otherwise it is sent explicitly
        // to that class.
        Class serviceClazz = PushManager.getServiceClass();
        String action = intent.getStringExtra(StringDecoder.decrypt(""));

        if (StringDecoder.decrypt("").equals(action)) {
            // The nested intent stored in the extras is the one later started as an activity, so
            // it supplies most fields.
            targetIntent = (Intent) intent.getExtras().get(StringDecoder.decrypt(""));
            // NEW_TASK is needed because the activity may be started from a non-activity context;
            // setFlags replaces any flags the nested intent carried.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final String messageId = targetIntent.getStringExtra(StringDecoder.decrypt(""));
            final String title = targetIntent.getStringExtra(StringDecoder.decrypt(""));
            final String body = targetIntent.getStringExtra(StringDecoder.decrypt(""));
            // extra and openUrl come from the outer intent, while the other fields come from the
            // nested one.
            final String extra = intent.getStringExtra(StringDecoder.decrypt(""));
            final String openUrl = intent.getStringExtra(StringDecoder.decrypt(""));
            // openType defaults to 1 when absent, which selects the task-reuse path below.
            final int openType = targetIntent.getIntExtra(StringDecoder.decrypt(""), 1);
            final int openActivity = targetIntent.getIntExtra(StringDecoder.decrypt(""), 0);
            final String userExtras = targetIntent.getStringExtra(StringDecoder.decrypt(""));

            try {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setPackage(context.getPackageName());
                broadcastIntent.setAction(StringDecoder.decrypt(""));
                broadcastIntent.putExtra(StringDecoder.decrypt(""), messageId);
                broadcastIntent.putExtra(StringDecoder.decrypt(""), title);
                broadcastIntent.putExtra(StringDecoder.decrypt(""), body);
                broadcastIntent.putExtra(StringDecoder.decrypt(""), userExtras);
                broadcastIntent.putExtra(StringDecoder.decrypt(""), openType);
                broadcastIntent.putExtra(StringDecoder.decrypt(""), openActivity);
                // The URL is only forwarded when non-empty, so receivers get no value rather than
                // a blank one.
                if (!TextUtils.isEmpty(openUrl)) {
                    broadcastIntent.putExtra(StringDecoder.decrypt(""), openUrl);
                }

                int newVersion = Build.VERSION.SDK_INT;
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach the app even while it is in
                // the stopped state.
                if (newVersion >= 12) {
                    broadcastIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }

                if (serviceClazz == null) {
                    // The broadcast is limited to this package and to holders of a permission
                    // named from the package name plus a fixed suffix.
                    context.sendBroadcast(broadcastIntent, context.getPackageName() + StringDecoder.decrypt(""));
                } else {
                    broadcastIntent.setClass(context, serviceClazz);
                    // With a service class the intent is targeted explicitly and handed to
                    // IntentDispatch under the class name.
                    IntentDispatch.dispatchIntent(context, broadcastIntent, serviceClazz.getName());
                }

                // app 已在前台时不再拉起页面
                if (type == 0
                        && StringDecoder.decrypt("").equals(targetIntent.getAction())
                        && AppForegroundChecker.isAppForeground(context)) {
                    PushManager.logger.d(StringDecoder.decrypt("") + targetIntent.getAction());
                    // Returning here still runs the finally block, so the click is reported even
                    // though nothing is opened.
                    return 0;
                }

                // openType 4 stops after forwarding and never starts an activity.
                if (openType == 4) {
                    ALog.i(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                    );
                    return 0;
                }

                boolean needLaunch = true;
                if (openType == 1) {
                    ALog.i(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                    );
                    // Task reuse needs SDK 11 or higher, type 0, and both permission checks
                    // returning 0, which is PERMISSION_GRANTED; otherwise the nested intent is
                    // started as usual.
                    if (newVersion >= 11 && type == 0) {
                        int ret1 = android.support.v4.content.ContextCompat.checkSelfPermission(context, StringDecoder.decrypt(""));
                        int ret2 = android.support.v4.content.ContextCompat.checkSelfPermission(context, StringDecoder.decrypt(""));
                        if (ret1 == 0 && ret2 == 0) {
                            ActivityManager am = (ActivityManager)
                                    context.getSystemService(StringDecoder.decrypt(""));
                            List<ActivityManager.RunningTaskInfo> taskInfoList;
                            // Integer.MAX_VALUE sets no practical cap, so a task of this app can
                            // be found even when it is not on top.
                            taskInfoList = am.getRunningTasks(Integer.MAX_VALUE);
                            Iterator<ActivityManager.RunningTaskInfo> it = taskInfoList.iterator();
                            // 尝试把应用已有的任务切到前台
                            while (it.hasNext()) {
                                ActivityManager.RunningTaskInfo taskInfo = it.next();
                                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                                    ALog.d(StringDecoder.decrypt(""),
                                            StringDecoder.decrypt("")
                                    );
                                    try {
                                        // Only a successful move clears needLaunch and ends the
                                        // loop; if it throws, the warning is logged and the next
                                        // matching task is tried.
                                        am.moveTaskToFront(taskInfo.id, 0);
                                        needLaunch = false;
                                        break;
                                    } catch (Throwable e) {
                                        ALog.w(StringDecoder.decrypt(""),
                                                StringDecoder.decrypt(""), e);
                                    }
                                }
                            }

                            // No task of this app could be moved, so the activity is started
                            // instead.
                            if (needLaunch) {
                                ALog.w(StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""));
                            }
                        } else {
                            ALog.d(StringDecoder.decrypt(""),
                                    StringDecoder.decrypt("")
                            );
                        }
                    } else {
                        ALog.w(StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")
                        );
                    }
                } else if (openType == 2) {
                    // openType 2 and 3 only log here and then fall through to startActivity, as
                    // does any value other than 1 and 4.
                    ALog.d(StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""));
                } else if (openType == 3) {
                    ALog.d(StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""));
                }

                if (needLaunch) {
                    // Example: openType 1 with a matching task moved to front skips this, while
                    // openType 2 always reaches it.
                    context.startActivity(targetIntent);
                }
            } catch (Throwable throwable) {
                // Any failure while forwarding or launching is logged and swallowed, and the
                // finally block still reports the click.
                ALog.e(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        throwable);
            } finally {
                PushManager.logger.i(StringDecoder.decrypt("") + messageId + StringDecoder.decrypt(""));
                // Reported with the message id from the nested intent and the extra from the outer
                // one.
                TaobaoRegister.clickMessage(context, messageId, extra);
            }
        } else if (StringDecoder.decrypt("").equals(action)) {
            // This branch reads every field from the outer intent, since no nested intent is
            // involved.
            final String messageId = intent.getStringExtra(StringDecoder.decrypt(""));
            intent.getStringExtra(StringDecoder.decrypt(""));
            final String extra = intent.getStringExtra(StringDecoder.decrypt(""));
            try {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setPackage(context.getPackageName());
                broadcastIntent.setAction(StringDecoder.decrypt(""));
                broadcastIntent.putExtra(StringDecoder.decrypt(""), messageId);
                broadcastIntent.putExtra(StringDecoder.decrypt(""), intent.getStringExtra(StringDecoder.decrypt("")));
                broadcastIntent.putExtra(StringDecoder.decrypt(""), intent.getStringExtra(StringDecoder.decrypt("")));
                broadcastIntent.putExtra(StringDecoder.decrypt(""), intent.getStringExtra(StringDecoder.decrypt("")));
                // This integer field defaults to 1 when absent.
                broadcastIntent.putExtra(StringDecoder.decrypt(""), intent.getIntExtra(StringDecoder.decrypt(""), 1));
                broadcastIntent.putExtra(StringDecoder.decrypt(""), intent.getStringExtra(StringDecoder.decrypt("")));

                int newVersion = Build.VERSION.SDK_INT;
                if (newVersion >= 12) {
                    broadcastIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }

                if (serviceClazz == null) {
                    context.sendBroadcast(broadcastIntent, context.getPackageName() + StringDecoder.decrypt(""));
                } else {
                    broadcastIntent.setClass(context, serviceClazz);
                    IntentDispatch.dispatchIntent(context, broadcastIntent, serviceClazz.getName());
                }
            } catch (Throwable e) {
                ALog.e(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        e);
            } finally {
                PushManager.logger.i(StringDecoder.decrypt("") + messageId + StringDecoder.decrypt(""));
                TaobaoRegister.dismissMessage(context, messageId, extra);
            }
        } else if (StringDecoder.decrypt("").equals(action)) {
            // These last two actions report directly, with no forwarding to the app and no
            // activity launch.
            TaobaoRegister.clickMessage(context,
                    intent.getStringExtra(StringDecoder.decrypt("")),
                    intent.getStringExtra(StringDecoder.decrypt("")));
        } else if (StringDecoder.decrypt("").equals(action)) {
            TaobaoRegister.dismissMessage(context,
                    intent.getStringExtra(StringDecoder.decrypt("")),
                    intent.getStringExtra(StringDecoder.decrypt("")));
        }
        // An action matching none of the branches does nothing and still returns 0.
        return 0;
    }
}
