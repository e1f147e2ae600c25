/*
 * Room DAO for settings keyed by id: insert replaces a row with the same id, delete returns the
 * number of rows removed, and getById returns null when no row matches.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.SettingBean;

import java.util.List;

@Dao
public interface SettingBeanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(SettingBean... settings);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(SettingBean... settings);

    @Query("DELETE FROM table_setting WHERE id = :id")
    int delete(String id);

    @Query("SELECT * FROM table_setting")
    List<SettingBean> getAllSettingBean();

    @Query("SELECT * FROM table_setting WHERE id = :id")
    SettingBean getById(String id);
}
