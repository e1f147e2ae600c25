/*
 * Holds a topic entry (id, text, system flag) with a client-side selection flag that starts false
 * and changes only through setSelect.
 */
package com.app.model.protocol.bean;

import androidx.annotation.NonNull;

import com.app.model.protocol.BaseProtocol;

public class Topic extends BaseProtocol {
    private int id;
    private String content;
    private boolean is_system;
    //是否选中
    private boolean isSelect = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIs_system() {
        return is_system;
    }

    public void setIs_system(boolean is_system) {
        this.is_system = is_system;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Includes the selection flag, so the same topic prints differently once it is selected.
     */
    @Override
    @NonNull
    public String toString() {
        return "Topic{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", is_system=" + is_system +
                ", isSelect=" + isSelect +
                '}';
    }
}
