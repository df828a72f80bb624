// Stands in for the CCB pay library's third-SDK response listener (not served by any registry).
package renvevex.ccb.llbt.ccbpaylibrary.linstener;

public interface GovPayResponseThirdSdkListener {
    void thirdSdkListener(String content);
}
