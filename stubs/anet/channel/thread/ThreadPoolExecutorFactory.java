// Stands in for the network SDK's thread pools (not served by any registry): keeps the pool size the remote config sets; runs no pool.
package anet.channel.thread;

public class ThreadPoolExecutorFactory {
    private static int normalExecutorPoolSize;

    public static void setNormalExecutorPoolSize(int size) {
        normalExecutorPoolSize = size;
    }
}
