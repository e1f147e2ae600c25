/*
 * Keeps one greenDAO session over a per-account SQLite chat database and hands it out. open builds
 * the file name from the user id, keeps a session already open on that file, and otherwise closes
 * the current one before opening the new file. getSession opens lazily, and cropData trims the
 * message table through the same session. session and openedFor are only read and written inside
 * synchronized methods.
 */
package com.app.model.dao;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDMDao;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.util.MLog;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the local chat database (one per account, greenDAO over SQLite) and hands out its
 * session. The database is opened on first use with the logged-in user's id.
 */
public class DaoManager {
    private static final int VERSION = 1;
    /** cropData keeps this many newest messages */
    public static final int KEEP_MESSAGES = 5000;

    private static DaoManager instance;
    private DaoSession session;
    /**
     * File name the current session is open on; open compares against it to skip reopening the
     * same account.
     */
    private String openedFor;

    public static synchronized DaoManager instance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public synchronized boolean isOpened() {
        return session != null;
    }

    /**
     * Opens the database of the given account, closing another account's one.
     */
    public synchronized void open(Context context, String userId) {
        // An empty or null user id gives chat_0.db; user id 42 gives chat_42.db.
        String name = "chat_" + (TextUtils.isEmpty(userId) ? "0" : userId) + ".db";
        if (session != null && TextUtils.equals(name, openedFor)) {
            return;
        }
        // Closing first means switching accounts leaves only the new account's database open
        // through this manager.
        close();
        Database db = new DatabaseOpenHelper(context.getApplicationContext(), name, VERSION) {
            @Override
            public void onCreate(Database db) {
                // Both tables are created with IF NOT EXISTS, so running this over tables that
                // already exist does nothing.
                ChatMsgDMDao.createTable(db, true);
                ChatListDMDao.createTable(db, true);
            }
        }.getWritableDb();
        session = new DaoSession(db);
        openedFor = name;
        MLog.i("dao", "opened " + name);
    }

    public synchronized void close() {
        if (session != null) {
            session.getDatabase().close();
            session = null;
            openedFor = null;
        }
    }

    public synchronized DaoSession getSession() {
        if (session == null) {
            RuntimeData data = RuntimeData.getInstance();
            // Opens for the account RuntimeData reports, so callers need not call open first.
            open(data.getContext(), data.getUserId());
        }
        return session;
    }

    /**
     * Deletes all but the newest KEEP_MESSAGES messages; reports 0 when done, -1 on failure.
     */
    public void cropData(CustomerCallback callback) {
        int result = 0;
        try {
            // When nothing is open, nothing is deleted and the callback still gets 0.
            if (isOpened()) {
                // Deletes every row whose LocalId is not among the KEEP_MESSAGES newest by
                // Created_at; with 5200 messages, the 200 oldest go.
                getSession().getDatabase().execSQL("DELETE FROM " + ChatMsgDMDao.TABLENAME + " WHERE "
                        + ChatMsgDMDao.Properties.LocalId.columnName + " NOT IN (SELECT "
                        + ChatMsgDMDao.Properties.LocalId.columnName + " FROM " + ChatMsgDMDao.TABLENAME
                        + " ORDER BY " + ChatMsgDMDao.Properties.Created_at.columnName + " DESC LIMIT "
                        + KEEP_MESSAGES + ")");
            }
        } catch (Exception e) {
            MLog.e("dao", "cropData " + e.getMessage());
            result = -1;
        }
        if (callback != null) callback.customerCallback(result);
    }
}
