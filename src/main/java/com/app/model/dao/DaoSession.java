/*
 * Holds the two chat-table DAOs of one open database. Both are built once in the constructor, and
 * each is registered under its entity class so that the session's generic entity calls reach the
 * right DAO.
 */
package com.app.model.dao;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatListDMDao;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The chat database's DAOs: messages and the conversation list.
 */
public class DaoSession extends AbstractDaoSession {
    private final ChatMsgDMDao chatMsgDMDao;
    private final ChatListDMDao chatListDMDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig msgConfig = new DaoConfig(db, ChatMsgDMDao.class);
        // Identity scope None: queries build fresh entity objects instead of returning cached
        // instances for the same key.
        msgConfig.initIdentityScope(IdentityScopeType.None);
        chatMsgDMDao = new ChatMsgDMDao(msgConfig, this);
        DaoConfig listConfig = new DaoConfig(db, ChatListDMDao.class);
        listConfig.initIdentityScope(IdentityScopeType.None);
        chatListDMDao = new ChatListDMDao(listConfig, this);
        // Registration maps ChatMsgDM and ChatListDM to their DAOs.
        registerDao(ChatMsgDM.class, chatMsgDMDao);
        registerDao(ChatListDM.class, chatListDMDao);
    }

    public ChatMsgDMDao getChatMsgDMDao() {
        return chatMsgDMDao;
    }

    public ChatListDMDao getChatListDMDao() {
        return chatListDMDao;
    }
}
