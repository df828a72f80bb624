// Stands in for the agoo SDK's alias list callback (not served by any registry).
package com.taobao.agoo;

import java.util.List;

public abstract class IListAliasCallback extends ICallback {
    public abstract void onSuccess(List<String> aliases);
}
