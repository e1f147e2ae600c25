/*
 * Holds a third party's name, app id and app secret. The last two are public fields and also have
 * getters.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ThirdAuth extends Form {
    private String third_name;
    public String app_id;
    public String app_secret;

    public String getThird_name() {
        return third_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }
}
