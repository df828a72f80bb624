/*
 * Hands a mini-program payment result string to the listener registered with PayAppletsManager.
 * toBack logs the result first and then forwards it. A single lazily created instance is shared
 * through getInstance.
 */
package renvevex.ccb.llbt.ccbpaylibrary.utils;

import android.content.Context;
import android.util.Log;

import renvevex.ccb.llbt.ccbpaylibrary.PayAppletsManager;
import renvevex.ccb.llbt.ccbpaylibrary.linstener.PayAppletsResultLinstener;

import com.lanvelia.gwdx.StringDecoder;

public class CCBController {
    private static CCBController instance;

    private static PayResultCallback mcallback;

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static CCBController getInstance() {
        if (instance == null) {
            synchronized (CCBController.class) {
                if (instance == null) {
                    instance = new CCBController();
                }
            }
        }
        return instance;
    }

    /**
     * If no listener is registered with the manager, the result is dropped without any error.
     */
    public void setResultCallBack(String payResult) {
        if (PayAppletsManager.getInstance().getListener() != null) {
            PayAppletsManager.getInstance().getListener().payWeChatAppletsResult(payResult);
        }
    }

    //小程序返回
    public void toBack(Context context, String payResult, PayAppletsResultLinstener linstener) {
        // The logged text is a decoded prefix followed by the raw result string.
        String message = StringDecoder.decrypt("") + payResult;

        Log.i(StringDecoder.decrypt(""), message);
        setResultCallBack(payResult);
    }

}
