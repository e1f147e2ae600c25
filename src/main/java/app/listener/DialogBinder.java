/*
 * Final holder of a static bind method that takes an AgoraDialogListener; its body is empty.
 */
package app.listener;

public final class DialogBinder {

    public static void bind(AgoraDialogListener listener) {
    }
}
