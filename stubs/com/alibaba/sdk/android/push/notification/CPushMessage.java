// Stands in for the Alibaba push SDK's pushed message (not served by any registry).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String messageId;
    private final String taskId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String taskId, String title, String content) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
