// Stands in for the agoo SDK's register callback (not served by any registry).
package com.taobao.agoo;

public abstract class IRegister extends ICallback {
    public abstract void onSuccess(String deviceToken);
}
