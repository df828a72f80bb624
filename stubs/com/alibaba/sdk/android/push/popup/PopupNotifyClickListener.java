// Stands in for the Alibaba push SDK's phone-maker notification click listener (not served by any registry).
package com.alibaba.sdk.android.push.popup;

import java.util.Map;

public interface PopupNotifyClickListener {
    void onSysNoticeOpened(String title, String summary, Map<String, String> extras);
}
