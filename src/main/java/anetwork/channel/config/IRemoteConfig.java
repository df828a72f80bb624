package anetwork.channel.config;

public interface IRemoteConfig {
    String getConfig(String... args);

    void onConfigUpdate(String group);

    void register();

    void unRegister();
}
