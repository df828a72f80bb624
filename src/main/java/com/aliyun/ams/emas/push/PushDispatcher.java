/*
 * Holds an optional daily quiet window and turns push messages into explicit service intents.
 * setQuietTime checks and stores the hour and minute bounds and switches the window on, while
 * setQuietEnabled only toggles it. isInQuietTime compares the current local minute of the day
 * against those bounds. sendMessage and forwardMessage each check the message and context, then
 * start MsgService in the app's own package with the message id and task id as extras.
 */
package com.aliyun.ams.emas.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.ams.emas.push.notification.CPushMessage;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.AgooError;

import java.util.Calendar;

public class PushDispatcher {
    private final Context context;

    /**
     * Defaults to off; if switched on without setQuietTime, the zeroed bounds make 00:00 the only
     * quiet minute.
     */
    private boolean quietEnabled = false;

    private int startMinute;

    private int endMinute;

    private int endHour;

    private int startHour;

    public PushDispatcher(Context context) {
        this.context = context;
    }

    public void setQuietEnabled(boolean enabled) {
        this.quietEnabled = enabled;
    }

    public void setQuietTime(int startHour, int startMinute, int endHour, int endMinute, PushCallback pushCallback) {
        ALog.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + startHour + StringDecoder.decrypt("") + startMinute + StringDecoder.decrypt("") + endHour + StringDecoder.decrypt("") + endMinute, new Object[0]);
        // Any bound out of range rejects the whole call with INVALID_ARG and leaves the previous
        // window and enabled flag untouched; a null callback is allowed on both paths.
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23 || startMinute < 0 || startMinute > 59 || endMinute < 0 || endMinute > 59) {
            if (pushCallback != null) {
                pushCallback.onFailed(AgooError.INVALID_ARG.getCode(), AgooError.INVALID_ARG.getMsg());
            }
            return;
        }
        this.quietEnabled = true;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        if (pushCallback != null) {
            pushCallback.onSuccess("");
        }
    }

    public void sendMessage(CPushMessage cPushMessage) {
        // A null message or an empty message id is logged and dropped without starting anything.
        if (cPushMessage == null || TextUtils.isEmpty(cPushMessage.getMessageId())) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), new Object[0]);
        } else if (this.context == null) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), new Object[0]);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(PushManager.tag);
                // Setting the class name makes the intent explicit, so only MsgService in this
                // package receives it.
                intent.setClassName(this.context.getPackageName(), MsgService.class.getName());
                intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                intent.putExtra(StringDecoder.decrypt(""), cPushMessage.getMessageId());
                intent.putExtra(StringDecoder.decrypt(""), cPushMessage.getTaskId());
                this.context.startService(intent);
            } catch (Throwable th) {
                ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), th, new Object[0]);
            }
        }
    }

    public boolean isInQuietTime() {
        if (!this.quietEnabled) {
            return false;
        }
        boolean inQuietTime = true;
        Calendar now = Calendar.getInstance();
        // Bounds and the current time become minutes since midnight, e.g. 22:00 is 1320 and 07:00
        // is 420.
        int start = (this.startHour * 60) + this.startMinute;
        int end = (this.endHour * 60) + this.endMinute;
        int current = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
        // For a same-day window both ends count as quiet: with 13:00 to 14:00 (780 to 840), 14:00
        // itself returns true.
        if (start <= end) {
            if (current < start || current > end) {
                inQuietTime = false;
            }
            return inQuietTime;
        } else if (current < start && current > end) {
            // Quiet period wraps past midnight
            inQuietTime = false;
        }
        // With start 22:00 and end 07:00, 23:00 (1380) stays quiet, while 12:00 (720) lies between
        // end and start and returns false.
        return inQuietTime;
    }

    public void forwardMessage(CPushMessage cPushMessage) {
        // Same guards as sendMessage: a null message, an empty message id or a null context is
        // only logged.
        if (cPushMessage == null || TextUtils.isEmpty(cPushMessage.getMessageId())) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), new Object[0]);
        } else if (this.context == null) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), new Object[0]);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(PushManager.tag);
                intent.setClassName(this.context.getPackageName(), MsgService.class.getName());
                intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                intent.putExtra(StringDecoder.decrypt(""), cPushMessage.getMessageId());
                intent.putExtra(StringDecoder.decrypt(""), cPushMessage.getTaskId());
                this.context.startService(intent);
            } catch (Throwable th) {
                ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), th, new Object[0]);
            }
        }
    }
}
