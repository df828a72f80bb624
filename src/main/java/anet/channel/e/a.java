package anet.channel.e;

public class a {
    private static volatile long value;

    // Sets the value the remote config gives.
    public static void a(long v) {
        value = v;
    }
}
