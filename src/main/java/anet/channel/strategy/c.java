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
