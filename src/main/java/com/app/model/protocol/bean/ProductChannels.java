/*
 * Holds a service time and a service mobile number as strings; both are read-only and null until
 * assigned.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ProductChannels extends Form {
    private String service_time;
    private String service_mobile;

    public String getService_time() {
        return service_time;
    }

    public String getService_mobile() {
        return service_mobile;
    }
}
