package com.yy.leopard.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored JSON object under an id (id prefixes group them), with its keyword content and times.
 */
@Entity(tableName = "table_object_bean")
public class ObjectBean {
    /**
     * A row inserted with _id 0 gets a new key from SQLite.
     */
    @PrimaryKey(autoGenerate = true)
    private long _id;
    private String id;
    private String content;
    /**
     * Stored as text; nothing in this class parses it.
     */
    private String json;
    /**
     * createdAt and updatedAt are plain longs set by callers; neither is filled in automatically.
     */
    private long createdAt;
    private long updatedAt;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
