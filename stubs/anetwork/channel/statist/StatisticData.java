// Stands in for the network SDK's request statistics record (not served by any registry): the fields NetworkStatCache reads.
package anetwork.channel.statist;

public class StatisticData {
    public long oneWayTime_ANet;
    public long totalSize;
}
