package chatfunction;

/**
 * The chat's function panel (image, camera, finger-guessing game, dice, red packet ...): only the
 * click listener the chat pages hand to the input bar lives here.
 */
public final class ChatFunctionPanel {

    private ChatFunctionPanel() {
    }

    /**
     * Told which function of the panel was tapped.
     */
    public interface OnFunctionClickListener {
        /**
         * @param functionKey the function's key, e.g. "image", "camera", "guessing_game", "dice"
         */
        void onFunctionClick(String functionKey);
    }
}
