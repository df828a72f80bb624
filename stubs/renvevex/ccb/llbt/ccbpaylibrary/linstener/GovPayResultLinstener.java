// Stands in for the CCB pay library's pay result listener (not served by any registry).
package renvevex.ccb.llbt.ccbpaylibrary.linstener;

public interface GovPayResultLinstener {
    void payResultCallBack(String result);
}
