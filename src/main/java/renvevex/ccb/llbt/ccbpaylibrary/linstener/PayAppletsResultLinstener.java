package renvevex.ccb.llbt.ccbpaylibrary.linstener;

public interface PayAppletsResultLinstener {
    void payWeChatAppletsResult(String result);
}
