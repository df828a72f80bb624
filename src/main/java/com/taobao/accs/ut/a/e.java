package com.taobao.accs.ut.a;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

public class e {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    private boolean g = false;

    // Commits the event at most once per instance.
    public void a() {
        if(g){
            return;
        }
        g = true;
        Map<String, String> args = new HashMap<>();
        String arg33 = null;
        String page2 = null;
        try {
            page2 = a;
            arg33 = String.valueOf(222);

            args.put(StringDecoder.decrypt(""), a);
            args.put(StringDecoder.decrypt(""), b);

            args.put(StringDecoder.decrypt(""), c);


            args.put(StringDecoder.decrypt(""), d);

            args.put(StringDecoder.decrypt(""), e);

            args.put(StringDecoder.decrypt(""), f);

            String eventID = StringDecoder.decrypt("");
            UTMini.getInstance().commitEvent(66001, eventID, page2, null, arg33,
                                             args);
        }catch(Throwable e){
            ALog.d(StringDecoder.decrypt(""),UTMini.getCommitInfo(66001,
                                                                    page2, null, arg33,
                                                                        args) +" " +e
                    .toString());
        }
    }
}
