// Stands in for the CCB pay library's data center (not served by any registry): keeps the pay order number.
package renvevex.ccb.llbt.ccbpaylibrary.utils;

public class PayDataCenter {
    private static PayDataCenter payDataCenter;
    private String Py_Ordr_No;

    public static PayDataCenter getInstance() {
        if (payDataCenter == null) {
            synchronized (PayDataCenter.class) {
                if (payDataCenter == null) {
                    payDataCenter = new PayDataCenter();
                }
            }
        }
        return payDataCenter;
    }

    public void setPy_Ordr_No(String py_Ordr_No) {
        Py_Ordr_No = py_Ordr_No;
    }
}
