/*
 * Parses a reply whose payload is one list of question entries. BaseResponse brings the shared
 * reply fields, and each entry is a nested ListBean with an id, texts, an icon and a status code.
 */
package com.yy.leopard.business.msg.chat.bean;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * The fast-QA questions a girl answered before.
 */
public class HistoryFastQaBean extends BaseResponse {
    /**
     * Empty by default, so a reply without a list gives a non-null empty list until the setter
     * stores something else.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String desc;
        private String icon;
        /**
         * An int code stored as given; nothing here checks its range.
         */
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
