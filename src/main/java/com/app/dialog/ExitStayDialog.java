package com.app.dialog;

import android.content.Context;

/**
 * Has no content and passes the given context and theme 0 to BaseDialog.
 */
public class ExitStayDialog extends BaseDialog {

    protected ExitStayDialog(Context context) {
        super(context, 0);
    }
}
