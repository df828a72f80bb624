/*
 * Builds a single analytics event from the public fields a, b, c and errorMessage and hands it to
 * UTMini under event code 66001. Callers fill the fields, may record a failure through setError,
 * then call commit(), which supplies the event ID to the private overload.
 */
package com.taobao.accs.ut.a;

import com.alibaba.sdk.android.error.ErrorCode;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

public class a {
    public String a;
    public String b;
    public boolean c;
    public String errorMessage;
    private boolean committed = false;

    // Commits the event at most once per instance.
    private void commit(String eventID) {
        if(committed){
            return;
        }
        // The flag is set before the payload is built, so a send that throws still counts as done
        // and later calls do nothing.
        committed = true;
        Map<String, String> args = new HashMap<>();
        String arg3 = null;
        String page = null;
        try {
            // Field a is sent twice: as the page argument of commitEvent and as a map value.
            page = a;
            arg3 = String.valueOf( 222);
            args.put(StringDecoder.decrypt(""), a);
            args.put(StringDecoder.decrypt(""), b);
            // Only the boolean goes through a conditional; it is turned into text before it joins
            // the map.
            args.put(StringDecoder.decrypt(""), StringDecoder.decrypt(c ? "" : ""));
            args.put(StringDecoder.decrypt(""), errorMessage);
            args.put(StringDecoder.decrypt(""), "");

            UTMini.getInstance().commitEvent(66001, eventID, page, null, arg3, args);
        }catch(Throwable e){
            // Any Throwable is logged at debug level together with the payload, so a failed send
            // never reaches the caller.
            ALog.d(StringDecoder.decrypt(""),UTMini.getCommitInfo(66001, page,
                    null, arg3, args) +" " +e
                    .toString());

        }
    }

    public void commit(){
        commit(StringDecoder.decrypt(""));
    }

    public void setError(ErrorCode error) {
        // Only a code other than AccsErrorCode.SUCCESS changes errorMessage; a success leaves any
        // earlier message in place.
        if(error.getCodeInt() != AccsErrorCode.SUCCESS.getCodeInt()){
            setErrorMessage(error.getMsg());
        }
    }
    public void setErrorMessage(String errorMessage){
        this.errorMessage = errorMessage;
    }
}
