// Stands in for the agoo SDK's inner alias map callback (not served by any registry).
package com.taobao.agoo;

import java.util.Map;

public abstract class IListAliasCallbackInner extends IListAliasCallback {
    public abstract void onSuccess(Map<String, String> aliases);
}
