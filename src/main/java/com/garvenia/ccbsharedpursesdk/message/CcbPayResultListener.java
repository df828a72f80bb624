package com.garvenia.ccbsharedpursesdk.message;

public interface CcbPayResultListener {
    void sendMessage(String message);
}
