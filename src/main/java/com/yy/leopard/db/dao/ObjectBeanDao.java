/*
 * Declares Room access to table_object_bean, rows keyed by a string id with content, createdAt and
 * updatedAt columns. Writes replace on conflict. Lookups work by exact id, by id prefix, or by id
 * plus a lower bound on updatedAt.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.ObjectBean;

import java.util.List;

/**
 * deleteByIdPrefix and findByContentAndIdPrefix use their argument unchanged as a LIKE pattern, so
 * the caller must add '%', while findFirstByIdPrefix appends it itself. limit 0,1 keeps only the
 * oldest row by createdAt, so that list holds at most one element.
 */
@Dao
public interface ObjectBeanDao {
    //插入记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(ObjectBean... obj);

    //更新记录
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ObjectBean... obj);

    //删除记录
    @Delete
    int delete(ObjectBean... obj);

    //删除某个key的记录
    @Query("DELETE FROM table_object_bean WHERE id = :id")
    int delete(String id);

    //删除某个key的记录通过前缀
    @Query("DELETE FROM table_object_bean WHERE id like :expressIDPref")
    int deleteByIdPrefix(String expressIDPref);

    //查询所有记录
    @Query("SELECT * FROM table_object_bean")
    List<ObjectBean> getAllObjects();

    //查询某个key的记录
    @Query("SELECT * FROM table_object_bean WHERE id = :id")
    ObjectBean findById(String id);

    //查询某个key的有效记录
    @Query("SELECT * FROM table_object_bean WHERE id = :id AND updatedAt > :expiryTime ORDER BY createdAt ASC limit 0,1")
    ObjectBean findFirstValidById(String id, long expiryTime);

    //查询某个key的前缀的记录集合
    @Query("SELECT * FROM table_object_bean WHERE id like :id || '%' ORDER BY createdAt ASC limit 0,1")
    List<ObjectBean> findFirstByIdPrefix(String id);

    //查询某个key的第一条记录
    @Query("SELECT * FROM table_object_bean WHERE id = :id ORDER BY createdAt ASC limit 0,1")
    ObjectBean findFirstById(String id);

    //查询内容为某关键字且id匹配前缀的记录集合
    @Query("SELECT * FROM table_object_bean WHERE content = :keyword AND id like :expressIDPref")
    List<ObjectBean> findByContentAndIdPrefix(String keyword, String expressIDPref);
}
