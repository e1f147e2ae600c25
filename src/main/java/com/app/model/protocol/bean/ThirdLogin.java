/*
 * Extends Form without adding any fields or methods of its own.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ThirdLogin extends Form {
}
