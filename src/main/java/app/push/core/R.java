package app.push.core;

/**
 * 本包的资源 id：指向应用资源表中的同名 id
 */
public final class R {
    public static final class id {
        public static final int system_default_channel = com.lanvelia.gwdx.R.id.system_default_channel;
    }
}
