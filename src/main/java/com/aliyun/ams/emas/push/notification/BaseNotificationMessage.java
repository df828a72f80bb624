/*
 * Abstract, plainly mutable holder for a notification's title, content, summary, URL and integer
 * style, with no behaviour beyond getters and setters.
 */
package com.aliyun.ams.emas.push.notification;

public abstract class BaseNotificationMessage {
    protected String content;
    protected String summary;
    protected String title;
    protected String url;
    /**
     * Starts at 0, set both here and in the constructor; setStyle stores any int without checking
     * it.
     */
    protected int style = 0;

    public BaseNotificationMessage() {
        this.style = 0;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStyle() {
        return this.style;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return this.url;
    }
}
