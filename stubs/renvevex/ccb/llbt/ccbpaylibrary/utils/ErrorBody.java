// Stands in for the CCB pay library's error body (not served by any registry): error code and trace id.
package renvevex.ccb.llbt.ccbpaylibrary.utils;

public class ErrorBody {
    private String errCode;
    private String traceId;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
