package anet.channel.thread;

public class ThreadPoolExecutorFactory {
    private static int normalExecutorPoolSize;

    public static void setNormalExecutorPoolSize(int size) {
        normalExecutorPoolSize = size;
    }
}
