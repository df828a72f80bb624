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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    // the same message in the Aliyun dispatcher's type
    public static com.aliyun.ams.emas.push.notification.CPushMessage to(CPushMessage message) {
        com.aliyun.ams.emas.push.notification.CPushMessage converted = new com.aliyun.ams.emas.push.notification.CPushMessage();
        converted.setMessageId(message.messageId);
        converted.setTaskId(message.taskId);
        converted.setTitle(message.title);
        converted.setContent(message.content);
        return converted;
    }
}
