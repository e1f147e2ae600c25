/*
 * Keeps one Room database for the process, built on first use under a class lock with
 * double-checked locking, and hands out its DAOs. Room generates most DAOs from the abstract
 * methods, while chatV1Dao and beckoningUserDao each lazily create and cache one shipped
 * implementation per database instance. Callers get the database through getmInstance and then ask
 * it for a DAO.
 */
package com.yy.leopard.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.friends.MessageInboxBean;
import com.yy.leopard.db.dao.BeckoningDao;
import com.yy.leopard.db.dao.BeckoningDao_Impl;
import com.yy.leopard.db.dao.ChatDao;
import com.yy.leopard.db.dao.ChatDao_Impl;
import com.yy.leopard.db.dao.ChatDaoV2;
import com.yy.leopard.db.dao.MessageBeanDao;
import com.yy.leopard.db.dao.MessageInboxDao;
import com.yy.leopard.db.dao.NoticeBeanDao;
import com.yy.leopard.db.dao.ObjectBeanDao;
import com.yy.leopard.db.dao.SettingBeanDao;
import com.yy.leopard.db.dao.UserDao;
import com.yy.leopard.db.dao.VisitorDao;
import com.yy.leopard.entities.BeckoningUser;
import com.yy.leopard.entities.Chat;
import com.yy.leopard.entities.ChatV2;
import com.yy.leopard.entities.MessageBean;
import com.yy.leopard.entities.NoticeBean;
import com.yy.leopard.entities.ObjectBean;
import com.yy.leopard.entities.SettingBean;
import com.yy.leopard.entities.User;
import com.yy.leopard.entities.Visitor;

/**
 * The app's database on the device (users, chats, messages, notices, visitors, settings and
 * stored objects). The *DaoUtil classes run its queries off the main thread.
 */
@Database(entities = {User.class, Chat.class, ChatV2.class, MessageBean.class, MessageInboxBean.class, NoticeBean.class,
        ObjectBean.class, SettingBean.class, Visitor.class, BeckoningUser.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "leopard.db";
    // volatile, so a thread that sees a non-null value also sees the fully built database; the
    // unlocked first check in getmInstance relies on this.
    private static volatile AppDatabase mInstance;
    // Cached per database instance and volatile for the same unlocked check, used in both
    // chatV1Dao and beckoningUserDao.
    private volatile ChatDao mChatV1Dao;
    private volatile BeckoningDao mBeckoningDao;

    public static AppDatabase getmInstance() {
        if (mInstance == null) {
            synchronized (AppDatabase.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from building two databases.
                if (mInstance == null) {
                    // With fallbackToDestructiveMigration, raising the version without a migration
                    // makes Room drop and recreate the tables, so every stored row is lost rather
                    // than the open failing.
                    mInstance = Room.databaseBuilder(UIUtils.getContext(), AppDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return mInstance;
    }

    public abstract UserDao userDao();

    /**
     * The Room-generated implementations of ChatDao and BeckoningDao ship with the sources
     * (dao/ChatDao_Impl, dao/BeckoningDao_Impl), so these two are not abstract: Room generates the
     * other DAOs and creates all tables, and these hand out the shipped implementations.
     */
    public ChatDao chatV1Dao() {
        if (mChatV1Dao == null) {
            // Locks on this database rather than on the class, so each instance caches its own
            // DAO.
            synchronized (this) {
                if (mChatV1Dao == null) {
                    mChatV1Dao = new ChatDao_Impl(this);
                }
            }
        }
        return mChatV1Dao;
    }

    // Returns ChatDaoV2, a different type from the ChatDao that chatV1Dao returns.
    public abstract ChatDaoV2 chatDao();

    public abstract MessageBeanDao messageBeanDao();

    public abstract MessageInboxDao messageInboxDao();

    public abstract NoticeBeanDao noticeBeanDao();

    public abstract ObjectBeanDao objectBeanDao();

    public abstract SettingBeanDao settingBeanDao();

    public abstract VisitorDao visitorDao();

    public BeckoningDao beckoningUserDao() {
        if (mBeckoningDao == null) {
            synchronized (this) {
                if (mBeckoningDao == null) {
                    mBeckoningDao = new BeckoningDao_Impl(this);
                }
            }
        }
        return mBeckoningDao;
    }
}
