// Stand-in for the ACCS SDK's ConnectionListener (link state callbacks).
package com.taobao.accs;

public interface ConnectionListener {
    void onConnect();

    void onDisconnect(int errorCode, String errorMessage);
}
