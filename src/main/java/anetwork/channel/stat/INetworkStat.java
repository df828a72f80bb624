package anetwork.channel.stat;

import anetwork.channel.statist.StatisticData;

public interface INetworkStat {
    String get(String host);

    void put(String host, StatisticData statisticData);

    void reset(String host);
}
