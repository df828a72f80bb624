// Stands in for the agoo SDK's request callback (not served by any registry).
package com.taobao.agoo;

// Answer of an agoo request; extra carries the request's own value (e.g. the alias).
public abstract class ICallback {
    public String extra;

    public void onSuccess() {
    }

    public abstract void onFailure(String errorCode, String errorMessage);
}
