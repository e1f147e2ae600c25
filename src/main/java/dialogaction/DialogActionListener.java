package dialogaction;

/**
 * Callback of a dialog or panel whose actions carry a payload (e.g. the family voice room's
 * "close" / "exit_apply" / "exit_on_mic" actions).
 */
public interface DialogActionListener {

    /**
     * The action was cancelled.
     */
    void onCancel(Object obj);

    /**
     * The action was confirmed with {@code obj}.
     *
     * @return true when the action was handled (the caller may then dismiss itself)
     */
    boolean onConfirm(Object obj);
}
