// Stands in for the network SDK's (anet) setting holder that the remote config sets (not served by any registry): keeps the value; nothing reads it.
package anet.channel.e;

public class a {
    private static volatile long value;

    // Sets the value the remote config gives.
    public static void a(long v) {
        value = v;
    }
}
