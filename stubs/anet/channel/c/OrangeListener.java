// Stands in for the network SDK's Orange config listener (not served by any registry): passes updates on to the remote-config bridge (OrangeConfigImpl).
package anet.channel.c;

import com.taobao.orange.OConfigListener;

// Passes the Orange config updates on to the remote-config bridge.
class OrangeListener implements OConfigListener {
    private final OrangeConfigImpl config;

    OrangeListener(OrangeConfigImpl config) {
        this.config = config;
    }

    @Override
    public void onConfigUpdate(String group) {
        config.onConfigUpdate(group);
    }
}
