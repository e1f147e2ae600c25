package com.app.dialog;

/**
 * Has no content and passes a null context and theme 0 to BaseDialog.
 */
public class ExitStayDialog extends BaseDialog {

    protected ExitStayDialog() {
        super(null, 0);
    }
}
