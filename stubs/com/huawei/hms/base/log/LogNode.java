// Stands in for the HMS base log node interface (not served by any registry): one link of the log printer chain.
package com.huawei.hms.base.log;

import android.content.Context;

public interface LogNode {

    void init(Context context, String param);

    void setNext(LogNode next);

    void print(String text, int level, String tag, String msg);
}
