package com.app.dialog;

/**
 * Holds no content; the constructor passes a null context and theme 0 to BaseDialog.
 */
public class SelectCategoryDialogAuth extends BaseDialog {

    protected SelectCategoryDialogAuth() {
        super(null, 0);
    }
}
