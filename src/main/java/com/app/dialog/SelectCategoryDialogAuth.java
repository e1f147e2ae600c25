package com.app.dialog;

import android.content.Context;

/**
 * Holds no content; the constructor passes the given context and theme 0 to BaseDialog.
 */
public class SelectCategoryDialogAuth extends BaseDialog {

    protected SelectCategoryDialogAuth(Context context) {
        super(context, 0);
    }
}
