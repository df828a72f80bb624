package com.taobao.accs.ut.a;

import com.alibaba.sdk.android.error.ErrorCode;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

public class b {
    public String a;
    public String b;
    public String e;
    public boolean c;
    public String d;
    private boolean f = false;

    // Commits the event at most once per instance.
    private void b(String eventID) {
        if(f){
            return;
        }
        f = true;
        Map<String, String> args = new HashMap<>();
        String arg3 = null;
        String page2 = null;
        try {
            page2 = a;
            arg3 = String.valueOf(222);
            args.put(StringDecoder.decrypt(""), a);
            args.put(StringDecoder.decrypt(""), b);
            args.put(StringDecoder.decrypt(""), StringDecoder.decrypt(c ? "" : ""));
            args.put(StringDecoder.decrypt(""), d);
            args.put(StringDecoder.decrypt(""), e);
            if (ALog.isPrintLog(ALog.Level.D)) {
                ALog.d(StringDecoder.decrypt(""), UTMini.getCommitInfo(66001, page2,
                                                                     null, arg3,
                                                                     args));
            }
            UTMini.getInstance().commitEvent(66001, eventID, page2, null, arg3, args);
        }catch(Throwable e){
            ALog.d(StringDecoder.decrypt(""),UTMini.getCommitInfo(66001,
                                                                   page2, null, arg3,
                                                                        args) +" " +e
                    .toString());

        }
    }

    public void a(){
        b(StringDecoder.decrypt(""));
    }

    public void a(ErrorCode error) {
        if(error.getCodeInt() != AccsErrorCode.SUCCESS.getCodeInt()){
            a(error.getMsg());
        }
    }
    public void a(String d){
        this.d = d;
    }


}
