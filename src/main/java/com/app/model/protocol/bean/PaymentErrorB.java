/*
 * Holds an error code and an error string as public fields, with no accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class PaymentErrorB extends Form {
    public String error_code;
    public String error_string;


}
