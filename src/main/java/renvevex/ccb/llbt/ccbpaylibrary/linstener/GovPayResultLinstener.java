package renvevex.ccb.llbt.ccbpaylibrary.linstener;

public interface GovPayResultLinstener {
    void payResultCallBack(String result);
}
