package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class HomeTown extends Form {
    private String province_name;
    private String cities;

    public String getProvince_name() {
        return province_name;
    }

    public String getCities() {
        return cities;
    }
}
