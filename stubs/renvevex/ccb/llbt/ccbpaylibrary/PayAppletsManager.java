// Stands in for the CCB pay library's mini-program manager (not served by any registry): holds the WeChat mini-program result listener.
package renvevex.ccb.llbt.ccbpaylibrary;

import renvevex.ccb.llbt.ccbpaylibrary.linstener.PayAppletsResultLinstener;

public class PayAppletsManager {
    private static PayAppletsManager payAppletsManager;
    private PayAppletsResultLinstener listener;

    public static PayAppletsManager getInstance() {

        if (payAppletsManager == null) {

            synchronized (PayAppletsManager.class) {

                payAppletsManager = new PayAppletsManager();

            }

        }
        return payAppletsManager;
    }

    public PayAppletsResultLinstener getListener() {
        return listener;
    }

    public void setListener(PayAppletsResultLinstener listener) {
        this.listener = listener;
    }
}
