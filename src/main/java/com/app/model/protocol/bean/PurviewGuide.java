/*
 * An empty Form subtype that declares no fields or methods.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class PurviewGuide extends Form {
}
