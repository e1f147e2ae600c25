package com.app.model.protocol.form;

import com.app.model.form.Form;

public class AuthInfoForm extends Form {
    public int type;
    public int select_photo_status;
    public int STATUS_TAKE_PHOTO;
    private boolean takePhoto;

    public boolean isTakePhoto() {
        return takePhoto;
    }
}
