package com.taobao.accs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.ut.monitor.TrafficsMonitor;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AdapterUtilityImpl;
import com.taobao.accs.utl.UtilityImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TrafficDbHelper extends SQLiteOpenHelper {

    private static final Lock lock = new ReentrantLock();
    private static volatile TrafficDbHelper instance = null;

    private Context context;
    public int writeCount = 0;

    private class PendingStatement {

        String sql;
        Object[] args;

        private PendingStatement(String sql, Object[] args) {
            this.sql = sql;
            this.args = args;
        }
    }

    LinkedList<PendingStatement> pending = new LinkedList<PendingStatement>();

    private TrafficDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, dbName, cursorFactory, version);
        this.context = context;
    }

    public static TrafficDbHelper getInstance(Context context) {
        if(instance == null) {
            synchronized (TrafficDbHelper.class) {
                if(instance == null) {
                    instance = new TrafficDbHelper(context, StringDecoder.decrypt(""), null, 3);
                }
            }
        }
        return instance;

    }

    // Statements are batched and written once more than 5 are queued or a flush is forced;
    // after 4000 matching writes the tables are recreated.
    private synchronized void queueSql(String sql, Object[] args, boolean flush) {
        try {
            pending.add(new PendingStatement(sql, args));

            if (pending.size() > 5 || flush) {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return;
                }

                try {
                    while (pending.size() > 0) {
                        PendingStatement p = pending.removeFirst();
                        if (p.args != null) {
                            db.execSQL(p.sql, p.args);
                        } else {
                            db.execSQL(p.sql);
                        }
                        if(p.sql.contains(StringDecoder.decrypt(""))) {
                            writeCount ++;
                            if(writeCount > 4000) {
                                ALog.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                                onUpgrade(db, 0, 1);
                                writeCount = 0;
                                break;
                            }
                        }

                    }
                } finally {
                    db.close();
                }
            }
        }catch (Exception e){
            ALog.d(StringDecoder.decrypt(""), e.toString());
        }
    }

    private synchronized boolean recordExists(String serviceId, String dataId, boolean success, String dataSource) {
        Cursor cursor = null;
        boolean ret;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                ret = false;
                return ret;
            }

            cursor = db.query(
                    StringDecoder.decrypt(""),
                    new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")},
                    StringDecoder.decrypt(""),
                    new String[]{dataSource, serviceId, dataId, String.valueOf(success)},
                    null, null, null, String.valueOf(100));
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
                return ret;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            ALog.w(StringDecoder.decrypt(""), e.toString());
            ret = false;
            return ret;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return ret;
    }



    public List<TrafficsMonitor.TrafficRecord> loadTraffics(boolean onlyCurrentHour) {
        synchronized (this) {
            List<TrafficsMonitor.TrafficRecord> items = new ArrayList<TrafficsMonitor.TrafficRecord>();
            Cursor cursor = null;
            try {

                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return null;
                }

                if (onlyCurrentHour) {
                    cursor = db.query(
                            StringDecoder.decrypt(""),
                            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")},
                            StringDecoder.decrypt(""),
                            new String[]{UtilityImpl.formatTime(System.currentTimeMillis())},
                            null, null, null, String.valueOf(100));
                } else {
                    cursor = db.query(
                            StringDecoder.decrypt(""),
                            new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")},
                            null,
                            null,
                            null, null, null, String.valueOf(100));
                }
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    do {
                        String ds = cursor.getString(1);
                        String sid = cursor.getString(2);
                        String dataid = cursor.getString(3);
                        String ss = cursor.getString(4);
                        boolean success = Boolean.valueOf(cursor.getString(5));
                        long times = cursor.getLong(6);
                        if (ss != null && times > 0) {
                            TrafficsMonitor.TrafficRecord item = new TrafficsMonitor.TrafficRecord(ds, ss, dataid, success, sid, times);
                            items.add(item);
                        }
                    } while (cursor.moveToNext());
                }
                return items;
            } catch (Exception e) {
                ALog.w(StringDecoder.decrypt(""), e.toString());
                return items;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

        }
    }

    public void flush() {
        queueSql(StringDecoder.decrypt(""), null, true);
    }


    public void insertTraffic(String ds, String ss, String dataid, boolean success, long len, String sid) {
        if (!recordExists(ds, dataid, success, sid)) {
            queueSql(StringDecoder.decrypt(""), new Object[]{sid, ds, ss, dataid, String.valueOf(success), len}, true);
        } else {
            queueSql(StringDecoder.decrypt(""), new Object[]{len, sid, ds, dataid, String.valueOf(success)}, true);
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        String path = super.getWritableDatabase().getPath();
        if (!AdapterUtilityImpl.checkIsWritable(path, 100 * 1024)) {
            return null;
        } else {
            return super.getWritableDatabase();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            if (lock.tryLock()) {
                sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            sqLiteDatabase.execSQL(StringDecoder.decrypt(""));
            onCreate(sqLiteDatabase);
        }
    }
}
