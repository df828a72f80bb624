// Stands in for the Alibaba push SDK's list of manifest components it needs (not served by any registry); their names are hidden, so the list is empty.
package com.alibaba.sdk.android.push.common.error;

public enum RequiredComponent {
    ;

    private final String name;
    private final int type;
    private final boolean required;

    RequiredComponent(String name, int type, boolean required) {
        this.name = name;
        this.type = type;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    // a PackageManager.GET_ACTIVITIES / GET_RECEIVERS / GET_SERVICES / GET_PROVIDERS flag
    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }
}
