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

    private boolean quietEnabled = false;

    private int startMinute;

    private int endMinute;

    private int endHour;

    private int startHour;

    public PushDispatcher(Context context) {
        this.context = context;
    }

    public void setQuietEnabled(boolean z) {
        this.quietEnabled = z;
    }

    public void setQuietTime(int i, int i2, int i3, int i4, PushCallback pushCallback) {
        String decrypt = StringDecoder.decrypt("");
        ALog.d(StringDecoder.decrypt(""), decrypt + i + StringDecoder.decrypt("") + i2 + StringDecoder.decrypt("") + i3 + StringDecoder.decrypt("") + i4, new Object[0]);
        if (i < 0 || i > 23 || i3 < 0 || i3 > 23 || i2 < 0 || i2 > 59 || i4 < 0 || i4 > 59) {
            if (pushCallback != null) {
                pushCallback.onFailed(AgooError.INVALID_ARG.getCode(), AgooError.INVALID_ARG.getMsg());
            }
            return;
        }
        this.quietEnabled = true;
        this.startHour = i;
        this.startMinute = i2;
        this.endHour = i3;
        this.endMinute = i4;
        if (pushCallback != null) {
            pushCallback.onSuccess("");
        }
    }

    public void sendMessage(CPushMessage cPushMessage) {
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

    public boolean isInQuietTime() {
        if (!this.quietEnabled) {
            return false;
        }
        boolean z = true;
        Calendar instance = Calendar.getInstance();
        int i = (this.startHour * 60) + this.startMinute;
        int i2 = (this.endHour * 60) + this.endMinute;
        int i3 = (instance.get(11) * 60) + instance.get(12);
        if (i <= i2) {
            if (i3 < i || i3 > i2) {
                z = false;
            }
            return z;
        } else if (i3 < i && i3 > i2) {
            // Quiet period wraps past midnight
            z = false;
        }
        return z;
    }

    public void forwardMessage(CPushMessage cPushMessage) {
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
