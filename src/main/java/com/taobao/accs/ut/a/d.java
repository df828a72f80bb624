/*
 * Sends a single event to UTMini under code 66001 that carries the nine public fields a to i. The
 * boolean h is turned into text; a serves both as the page argument and as a map value. Every
 * later call on the same instance returns at once.
 */
package com.taobao.accs.ut.a;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

public class d {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public boolean h= false;
    public String i;
    private boolean committed = false;


    // Commits the event at most once per instance.
    public void commit() {

        if(committed){
            return;
        }
        // Set before the payload is built, so a failure during the send also ends reporting for
        // this instance.
        committed = true;
        Map<String, String> args = new HashMap<>();
        String arg3 = null;
        String page = null;
        try {
            page = a;
            arg3 = String.valueOf( 222);
            args.put(StringDecoder.decrypt(""), a);
            args.put(StringDecoder.decrypt(""), b);
            args.put(StringDecoder.decrypt(""), c);
            args.put(StringDecoder.decrypt(""), d);
            args.put(StringDecoder.decrypt(""), e);
            args.put(StringDecoder.decrypt(""), f);
            args.put(StringDecoder.decrypt(""), g);
            // h is the only field that is not sent as it is; it passes through a conditional
            // before it is added.
            args.put(StringDecoder.decrypt(""), StringDecoder.decrypt(h ? "" : ""));
            args.put(StringDecoder.decrypt(""), i);
            // Unlike the classes with a private overload, the event ID is chosen here rather than
            // by the caller.
            String eventID = StringDecoder.decrypt("");
            UTMini.getInstance().commitEvent(66001, eventID, page, null, arg3, args);
        }catch(Throwable e){
            // Any Throwable is logged with the payload built so far and not thrown on, so a partly
            // filled map may appear in the log.
            ALog.d(StringDecoder.decrypt(""),UTMini.getCommitInfo(66001,
                    page, null, arg3,
                    args) +" " +e
                    .toString());
        }
    }
}
