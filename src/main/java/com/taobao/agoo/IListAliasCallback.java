package com.taobao.agoo;

import java.util.List;

public abstract class IListAliasCallback extends ICallback {
    public abstract void onSuccess(List<String> aliases);
}
