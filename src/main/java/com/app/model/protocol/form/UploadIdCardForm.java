/*
 * A Form of three public image URL strings, with no methods of its own.
 */
package com.app.model.protocol.form;

import com.app.model.form.Form;

public class UploadIdCardForm extends Form {
    public String holdFaceImageOssUrl;
    public String faceImageOssUrl;
    public String nationalImageOssUrl;


}
