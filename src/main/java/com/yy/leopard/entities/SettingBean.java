/*
 * Room entity for one key-value setting: id is the primary key, so saving another row with the
 * same id conflicts with the first, and value is stored as text.
 */
package com.yy.leopard.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One setting of the signed-in user.
 */
@Entity(tableName = "table_setting")
public class SettingBean {
    @PrimaryKey
    @NonNull
    private String id = "";
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
