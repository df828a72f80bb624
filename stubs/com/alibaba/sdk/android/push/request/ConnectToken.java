// Stands in for the Alibaba push SDK's register token type (not served by any registry).
package com.alibaba.sdk.android.push.request;

public class ConnectToken {
}
