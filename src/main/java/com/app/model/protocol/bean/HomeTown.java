/*
 * Pairs a province name with its list of City entries. Both are read-only here and stay null until
 * assigned from outside this class.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class HomeTown extends Form {
    private String province_name;
    private List<City> cities;

    public String getProvince_name() {
        return province_name;
    }

    public List<City> getCities() {
        return cities;
    }
}
