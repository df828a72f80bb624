// Stands in for the network SDK's Orange config listener (not served by any registry): passes updates on to the remote-config bridge (c/a).
package anet.channel.c;

import com.taobao.orange.OConfigListener;

// Passes the Orange config updates on to the remote-config bridge.
class b implements OConfigListener {
    private final a config;

    b(a config) {
        this.config = config;
    }

    @Override
    public void onConfigUpdate(String group) {
        config.onConfigUpdate(group);
    }
}
