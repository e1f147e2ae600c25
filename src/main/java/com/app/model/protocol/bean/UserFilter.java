package com.app.model.protocol.bean;

import com.app.model.form.Form;

/**
 * The filters of the user search, each item one choice shown by its title.
 */
public class UserFilter extends Form {

    public static class UserFilterItem extends Form {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
