package com.aliyun.ams.emas.push.notification;

import android.os.Build;

public abstract class BaseNotificationMessage {
    protected String content;
    protected String summary;
    protected String title;
    protected String url;
    protected int style = 0;

    public BaseNotificationMessage() {
        int sdkInt = Build.VERSION.SDK_INT;
        this.style = 0;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStyle(int i) {
        this.style = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public int getStyle() {
        return this.style;
    }

    public void setSummary(String str) {
        this.summary = str;
    }

    public String getUrl() {
        return this.url;
    }
}
