/*
 * Read-only holder of a download URL and its message text, with no setters.
 */
package com.lanvelia.gwdx.bean;

public class VersionInfo {
    private String downloadUrl;
    private String message;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMessage() {
        return message;
    }
}
