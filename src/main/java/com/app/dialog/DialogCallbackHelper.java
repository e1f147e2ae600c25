/*
 * Static hooks that each take a message-dialog listener plus one string; as shown, each returns
 * without reading either argument.
 */
package com.app.dialog;

public final class DialogCallbackHelper {

    public static void onDialogAction(MessageDialog.MessageDialogListener dialogListener, String action) {
    }


    public static void onDialogEvent(MessageDialog.MessageDialogListener dialogListener, String eventData) {
    }

    public static void defaultOnCancel(MessageDialog.MessageDialogListener dialogListener, String payload) {
    }
}
