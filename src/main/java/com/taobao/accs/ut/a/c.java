/*
 * Reports a status snapshot, built from public counters, flags and timestamps, to UTMini under
 * code 66001. Unlike the single-shot reporters, one instance may send many times; a time-based
 * throttle decides each time. lastCommitTime holds the time of the last successful send, and h is
 * a timestamp that the caller sets and that must lie far enough in the past. The values of d and e
 * go out as positional commitEvent arguments; the rest go into the map.
 */
package com.taobao.accs.ut.a;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

public class c {
    public int a;
    public boolean j;
    public int b;
    public String f;
    public boolean i;
    public boolean c = false;
    public long h;
    /**
     * Starts at zero, so the interval part of the check passes on the first call and only the
     * condition on h can hold it back.
     */
    private long lastCommitTime = 0;

    public int d = 0;
    public int e = 0;
    public String g;

    public void commit() {
        long nowts = System.currentTimeMillis();
        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (nowts - lastCommitTime) + StringDecoder.decrypt("")
                    + (nowts - h));
        }
        // Commit at most every 20 minutes and only when h lies more than a minute back.
        if (nowts - lastCommitTime > 20 * 60 * 1000 && nowts - h > 60 * 1000) {
            Map<String, String> args = new HashMap<>();
            String arg3 = null;
            String arg1 = null;
            String arg2 = null;
            try {
                // d and e fill the slots that the other reporters use for the page and null.
                arg1 = String.valueOf(d);
                arg2 = String.valueOf(e);
                arg3 = String.valueOf( 222);
                args.put(StringDecoder.decrypt(""), String.valueOf(a));
                args.put(StringDecoder.decrypt(""), String.valueOf(b));
                args.put(StringDecoder.decrypt(""), String.valueOf(c));
                args.put(StringDecoder.decrypt(""), String.valueOf(f));
                // Both h and the current time are sent, so the receiver can work out how old h was
                // at send time.
                args.put(StringDecoder.decrypt(""), String.valueOf(h));
                args.put(StringDecoder.decrypt(""), String.valueOf(nowts));
                args.put(StringDecoder.decrypt(""), String.valueOf(i));
                args.put(StringDecoder.decrypt(""), String.valueOf(j));
                // g goes in as it is and may be null, whereas String.valueOf turns a null f into
                // the text "null".
                args.put(StringDecoder.decrypt(""), g);
                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d(StringDecoder.decrypt(""), UTMini.getCommitInfo(66001, arg1, arg2,
                                                                          arg3, args));
                }
                UTMini.getInstance().commitEvent(66001, StringDecoder.decrypt(""), arg1, arg2, arg3, args);
                // Updated only after commitEvent returns, so a thrown exception lets the next call
                // try again without the 20-minute wait.
                lastCommitTime = nowts;
            }catch(Throwable e){
                ALog.d(StringDecoder.decrypt(""),UTMini.getCommitInfo(66001, arg1,
                        arg2, arg3, args) +" " +e
                        .toString());
            }
        }
    }
}
