package listener;

import android.app.Dialog;

/**
 * Buttons of a confirm dialog: confirm must be handled, cancel is optional.
 */
public abstract class ConfirmListener {

    public abstract void confirm(Dialog dialog);

    public void cancel(Dialog dialog) {
    }
}
