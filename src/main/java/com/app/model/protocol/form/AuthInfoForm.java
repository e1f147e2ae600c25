package com.app.model.protocol.form;

import com.app.model.form.Form;

public class AuthInfoForm extends Form {
    /** select_photo_status: the id photos are taken in the app instead of picked */
    public static final int STATUS_TAKE_PHOTO = 1;

    public String type;
    public int select_photo_status;

    public boolean isTakePhoto() {
        return select_photo_status == STATUS_TAKE_PHOTO;
    }
}
