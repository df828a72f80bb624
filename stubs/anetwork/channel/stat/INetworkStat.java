// Stands in for the network SDK's per-host statistics interface (not served by any registry); NetworkStatCache implements it.
package anetwork.channel.stat;

import anetwork.channel.statist.StatisticData;

public interface INetworkStat {
    String get(String host);

    void put(String host, StatisticData statisticData);

    void reset(String host);
}
