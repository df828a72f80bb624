package anetwork.channel.statist;

public class StatisticData {
    public long oneWayTime_ANet;
    public long totalSize;
}
