// Stands in for the Aliyun push SDK's notification entry (a BaseNotificationMessage with id, message id, task id, extras, group); written from its callers.
package com.aliyun.ams.emas.push.notification;

import java.util.Map;

public class NotificationEntry extends BaseNotificationMessage {
    private final int notificationId;
    private final String messageId;
    private final String taskId;
    private final Map<String, String> extras;
    private String groupKey;

    public NotificationEntry(int notificationId, String messageId, String taskId, Map<String, String> extras) {
        this.notificationId = notificationId;
        this.messageId = messageId;
        this.taskId = taskId;
        this.extras = extras;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }
}
