/*
 * Keeps a result listener in a lazily created shared instance. RenveVexController stores the
 * caller's listener here, and any code holding the instance can read it back through getListener.
 */
package renvevex.ccb.llbt.ccbpaylibrary;

import renvevex.ccb.llbt.ccbpaylibrary.linstener.GovPayResultLinstener;

public class ListenerUtil {
    private static ListenerUtil listenerUtil;
    private GovPayResultLinstener listener;

    /**
     * The instance is created on the first call, and later calls return the stored object.
     */
    public static ListenerUtil getInstance() {

        if (listenerUtil == null) {

            synchronized (ListenerUtil.class) {

                listenerUtil = new ListenerUtil();

            }

        }
        return listenerUtil;
    }

    public GovPayResultLinstener getListener() {
        return listener;
    }

    public void setListener(GovPayResultLinstener listener) {
        this.listener = listener;
    }
}
