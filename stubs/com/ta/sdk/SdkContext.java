// Stands in for the UTDID SDK's context under its other package name (not served by any registry): the same instance as com.ta.core.SdkContext.
package com.ta.sdk;

// The same context as com.ta.core.SdkContext: getInstance() returns that one instance.
public class SdkContext extends com.ta.core.SdkContext {
    private SdkContext() {
    }
}
