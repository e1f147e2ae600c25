/*
 * A Form of public fields id, relation, days and gift_id, with no methods.
 */
package com.app.model.protocol.form;

import com.app.model.form.Form;

public class AuctionPriceSettingForm extends Form {
    public int id;
    public String relation;
    public int days;
    public int gift_id;


}
