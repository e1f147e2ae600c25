/*
 * Fixes BaseDialogK's arguments for subclasses: base_bottom_dialog style, bottom gravity, full
 * width and height wrapped to content.
 */
package com.app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.app.core.R;

public abstract class SimpleBaseDialogK extends BaseDialogK {

    public SimpleBaseDialogK(Context context) {
        super(context, R.style.base_bottom_dialog, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
