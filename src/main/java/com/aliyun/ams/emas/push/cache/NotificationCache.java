/*
 * Tracks the notification ids the app has posted and groups notification entries by a string key,
 * all in static storage reached through a lazily created singleton. addNotificationId and addEntry
 * record data. cancelAll cancels every recorded id through NotificationManager and then empties
 * the grouped entries. getInstance must run before the id list is used, because only the private
 * constructor creates that list.
 */
package com.aliyun.ams.emas.push.cache;

import android.app.NotificationManager;
import android.content.Context;

import com.aliyun.ams.emas.push.notification.NotificationEntry;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationCache {
    private static NotificationCache instance = null;

    private static final ConcurrentHashMap<String, List<NotificationEntry>> notificationEntries = new ConcurrentHashMap<>();

    private static List<Integer> notificationIds = null;

    private NotificationCache() {
        notificationIds = new ArrayList<>();
    }

    public static NotificationCache getInstance() {
        if (instance == null) {
            instance = new NotificationCache();
        }
        return instance;
    }

    public void addNotificationId(int notificationId) {
        notificationIds.add(notificationId);
    }

    private void clearEntries() {
        if (!notificationEntries.isEmpty()) {
            // Exceptions raised while clearing are ignored, which can leave some entries in place.
            try {
                for (Map.Entry<String, List<NotificationEntry>> entry : notificationEntries.entrySet()) {
                    List<NotificationEntry> list = entry.getValue();
                    if (list != null) {
                        list.clear();
                    }
                }
                notificationEntries.clear();
            } catch (Exception unused) {
            }
        }
    }

    public void addEntry(String groupKey, NotificationEntry notificationEntry) {
        List<NotificationEntry> list = notificationEntries.get(groupKey);
        // If the key has no list or an empty one, a new one-element list replaces it instead of
        // being appended to.
        if (list != null && !list.isEmpty()) {
            list.add(notificationEntry);
        } else {
            List<NotificationEntry> entries = new ArrayList<>();
            entries.add(notificationEntry);
            notificationEntries.put(groupKey, entries);
        }
    }

    public void removeEntries(String groupKey) {
        List<NotificationEntry> list = notificationEntries.get(groupKey);
        if (list != null) {
            // The list is cleared as well as unmapped, so anyone still holding it sees it empty;
            // an unknown key does nothing.
            list.clear();
            notificationEntries.remove(groupKey);
        }
    }

    public void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decrypt(""));
        // Ids are cancelled newest first, and each is removed only after its cancel call returns.
        while (!notificationIds.isEmpty()) {
            notificationManager.cancel(notificationIds.get(notificationIds.size() - 1));
            notificationIds.remove(notificationIds.size() - 1);
        }
        clearEntries();
    }
}
