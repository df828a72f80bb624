package com.ta.sdk;

// The same context as com.ta.core.SdkContext: getInstance() returns that one instance.
public class SdkContext extends com.ta.core.SdkContext {
    private SdkContext() {
    }
}
