// Stands in for the CCB pay library's SDK result callback (not served by any registry).
package renvevex.ccb.llbt.ccbpaylibrary.utils;

public interface PayResultCallback {
    void getSDKResult(String result);
}
