package com.app.model.protocol.form;

import com.app.model.form.Form;

public class TakePhotoForm extends Form {
    public String resultPath;
    private boolean realNameFront;
    private boolean realNameBack;
    public String lensFacing;
    public String requestCode;
    public String DATA_KEY;

    public boolean isRealNameFront() {
        return realNameFront;
    }

    public boolean isRealNameBack() {
        return realNameBack;
    }
}
