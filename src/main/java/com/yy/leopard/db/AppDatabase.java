package com.yy.leopard.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.friends.MessageInboxBean;
import com.yy.leopard.db.dao.BeckoningDao;
import com.yy.leopard.db.dao.ChatDao;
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
    private static volatile AppDatabase mInstance;

    public static AppDatabase getmInstance() {
        if (mInstance == null) {
            synchronized (AppDatabase.class) {
                if (mInstance == null) {
                    mInstance = Room.databaseBuilder(UIUtils.getContext(), AppDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return mInstance;
    }

    public abstract UserDao userDao();

    public abstract ChatDao chatV1Dao();

    public abstract ChatDaoV2 chatDao();

    public abstract MessageBeanDao messageBeanDao();

    public abstract MessageInboxDao messageInboxDao();

    public abstract NoticeBeanDao noticeBeanDao();

    public abstract ObjectBeanDao objectBeanDao();

    public abstract SettingBeanDao settingBeanDao();

    public abstract VisitorDao visitorDao();

    public abstract BeckoningDao beckoningUserDao();
}
