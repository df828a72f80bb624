// Stand-in for the Orange config SDK's listener (told when a config group changes).
package com.taobao.orange;

public interface OConfigListener {
    void onConfigUpdate(String group);
}
