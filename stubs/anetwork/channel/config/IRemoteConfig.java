// Stands in for the network SDK's remote-config interface (not served by any registry); anet/channel/c/OrangeConfigImpl implements it.
package anetwork.channel.config;

public interface IRemoteConfig {
    String getConfig(String... args);

    void onConfigUpdate(String group);

    void register();

    void unRegister();
}
