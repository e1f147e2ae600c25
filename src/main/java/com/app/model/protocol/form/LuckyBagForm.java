package com.app.model.protocol.form;

import com.app.model.form.Form;

public class LuckyBagForm extends Form {
    public String scene;
    public int scene_id;
    public String type;
    public int rob_limit;
    public int rob_seconds;

    /** in a family the sender may limit who can rob the bag */
    public boolean showFamilyChoose() {
        return "family".equals(scene);
    }
}
