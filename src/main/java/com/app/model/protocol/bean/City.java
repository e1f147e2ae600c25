/*
 * Wraps a single city_name string, exposed through a getter only.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class City extends Form {
    private String city_name;

    public String getCity_name() {
        return city_name;
    }
}
