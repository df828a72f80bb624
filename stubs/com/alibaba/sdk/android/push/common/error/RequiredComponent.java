// Stands in for the Alibaba push SDK's list of manifest components it needs (not served by any registry): the services this tree's push SDK starts.
package com.alibaba.sdk.android.push.common.error;

import android.content.pm.PackageManager;

import com.aliyun.ams.emas.push.AgooMessageIntentService;
import com.aliyun.ams.emas.push.MsgService;

public enum RequiredComponent {
    MSG_SERVICE(MsgService.class.getName(), PackageManager.GET_SERVICES, true),
    AGOO_MESSAGE_SERVICE(AgooMessageIntentService.class.getName(), PackageManager.GET_SERVICES, true);

    private final String name;
    private final int type;
    private final boolean required;

    RequiredComponent(String name, int type, boolean required) {
        this.name = name;
        this.type = type;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    // a PackageManager.GET_ACTIVITIES / GET_RECEIVERS / GET_SERVICES / GET_PROVIDERS flag
    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }
}
