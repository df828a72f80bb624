package renvevex.ccb.llbt.ccbpaylibrary.linstener;

public interface GovPayResponseThirdSdkListener {
    void thirdSdkListener(String content);
}
