// Stands in for the CCB pay library's WeChat mini-program result listener (not served by any registry).
package renvevex.ccb.llbt.ccbpaylibrary.linstener;

public interface PayAppletsResultLinstener {
    void payWeChatAppletsResult(String result);
}
