package com.taobao.agoo;

public abstract class IRegister extends ICallback {
    public abstract void onSuccess(String deviceToken);
}
