/*
 * Unwraps an Intent carried in a Message's data bundle and replays it into the owning service's
 * onStartCommand with zero flags and start id; messages without such an Intent are dropped.
 */
package com.aliyun.ams.emas.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvelia.gwdx.StringDecoder;

class IntentHandler extends Handler {

    final AgooMessageIntentService service;

    IntentHandler(AgooMessageIntentService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            Intent realIntent = msg.getData().getParcelable(StringDecoder.decode(""));
            if (realIntent != null) {
                service.onStartCommand(realIntent, 0, 0);
            }
        }
    }
}
