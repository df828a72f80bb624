// Stands in for the network SDK's strategy switch (not served by any registry): keeps the on/off the remote config sets; nothing reads it.
package anet.channel.strategy;

public class c {
    // The strategy switch that the remote config turns on or off.
    public static class a {
        public static final a a = new a();
        private volatile boolean enabled;

        public void a(boolean enable) {
            enabled = enable;
        }
    }
}
