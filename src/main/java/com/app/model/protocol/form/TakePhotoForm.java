package com.app.model.protocol.form;

import com.app.model.form.Form;

public class TakePhotoForm extends Form {
    public String resultPath;
    private boolean realNameFront;
    private boolean realNameBack;
    public int lensFacing;
    public int requestCode;
    /** key the taken photo's form is saved under for the page that asked for it */
    public static final String DATA_KEY = "take_photo_form";

    public boolean isRealNameFront() {
        return realNameFront;
    }

    public boolean isRealNameBack() {
        return realNameBack;
    }
}
