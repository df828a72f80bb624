// Stands in for the CCB shared-purse SDK's result listener (not served by any registry).
package com.garvenia.ccbsharedpursesdk.message;

public interface CcbPayResultListener {
    void sendMessage(String message);
}
