/*
 * A Form carrying an open map of named values of any type.
 */
package com.app.model.form;

import java.util.HashMap;

public class TabbarForm extends Form {

    private HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
