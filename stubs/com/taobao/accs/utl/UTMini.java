// Stand-in for the UT analytics client (UTMini): no server; committed events are kept in memory.
package com.taobao.accs.utl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Nothing is sent: each event is only appended to the public committed list as space-separated
 * text, in the order page, eventId, the three args, then the map.
 */
public class UTMini {
    private static final UTMini instance = new UTMini();
    public final List<String> committed = new ArrayList<String>();

    public static UTMini getInstance() {
        return instance;
    }

    public synchronized void commitEvent(int eventId, String page, String arg1, String arg2, String arg3, Map<String, String> args) {
        committed.add(page + " " + getCommitInfo(eventId, arg1, arg2, arg3, args));
    }

    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        return eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + args;
    }
}
