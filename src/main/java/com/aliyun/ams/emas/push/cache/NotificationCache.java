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
        notificationIds = new ArrayList();
    }

    public static NotificationCache getInstance() {
        if (instance == null) {
            instance = new NotificationCache();
        }
        return instance;
    }

    public void addNotificationId(int i) {
        notificationIds.add(Integer.valueOf(i));
    }

    private void clearEntries() {
        if (!notificationEntries.isEmpty()) {
            try {
                for (Map.Entry<String, List<NotificationEntry>> value : notificationEntries.entrySet()) {
                    List list = (List) value.getValue();
                    if (list != null) {
                        list.clear();
                    }
                }
                notificationEntries.clear();
            } catch (Exception unused) {
            }
        }
    }

    public void addEntry(String str, NotificationEntry notificationEntry) {
        List<NotificationEntry> list = notificationEntries.get(str);
        if (list != null && !list.isEmpty()) {
            list.add(notificationEntry);
        } else {
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(notificationEntry);
            notificationEntries.put(str, arrayList2);
        }
    }

    public void removeEntries(String str) {
        List list = notificationEntries.get(str);
        if (list != null) {
            list.clear();
            notificationEntries.remove(str);
        }
    }

    public void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decrypt(""));
        while (!notificationIds.isEmpty()) {
            notificationManager.cancel(((Integer) notificationIds.get(notificationIds.size() - 1)).intValue());
            notificationIds.remove(notificationIds.size() - 1);
        }
        clearEntries();
    }
}
