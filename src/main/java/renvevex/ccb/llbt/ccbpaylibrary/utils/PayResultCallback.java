package renvevex.ccb.llbt.ccbpaylibrary.utils;

public interface PayResultCallback {
    void getSDKResult(String result);
}
