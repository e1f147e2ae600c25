/*
 * Wraps the settings table, with synchronous lookup, delete and save and asynchronous read, delete
 * and update handed to ThreadsUtil with a callback. Each synchronized method holds the class lock
 * only on the caller's thread. The asynchronous bodies run without the lock, so they can overlap a
 * concurrent saveSetting.
 */
package com.yy.leopard.db.utils;

import androidx.annotation.Nullable;
import androidx.room.Delete;

import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.comutils.LogUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.SettingBean;

import java.util.List;

/**
 * 设置表数据库操作封装类
 */
public class SettingBeanDaoUtil {

    @Delete
    public static synchronized long deleteById(final String settingKey) {
        // Runs synchronously and returns the DAO's count widened to a long.
        return AppDatabase.getmInstance().settingBeanDao().delete(settingKey);
    }

    public static synchronized void getAllSettings(@Nullable ResultCallBack<List<SettingBean>> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<List<SettingBean>>() {
            @Override
            public List<SettingBean> run() {
                return AppDatabase.getmInstance().settingBeanDao().getAllSettingBean();
            }
        }, resultCallBack);
    }

    public static synchronized SettingBean getSettingById(String key) {
        // Logs the calling thread, since this read runs on whatever thread calls it.
        LogUtil.debug("SettingBeanDaoUtils", "当前线程：" + Thread.currentThread());
        return AppDatabase.getmInstance().settingBeanDao().getById(key);
    }

    public static synchronized long[] saveSetting(SettingBean settingBean) {
        // Saving is delete-then-insert under one lock, because the nested synchronized call
        // re-enters it. A setting with an existing id is therefore replaced rather than
        // duplicated, and the returned array comes from the insert.
        deleteById(settingBean.getId()); //删除原数据
        return AppDatabase.getmInstance().settingBeanDao().insert(settingBean);
    }

    @Delete
    public static synchronized void delete(final String id, ResultCallBack<Integer> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().settingBeanDao().delete(id);
            }
        }, resultCallBack);
    }

    public static synchronized void update(final SettingBean settingBean, ResultCallBack<Integer> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().settingBeanDao().update(settingBean);
            }
        }, resultCallBack);
    }

}
