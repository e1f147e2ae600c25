package osb.yzxo.pnckmh.chat;

/**
 * Callbacks of the group chat's message adapter.
 */
public final class ChatAdapterCallbacks {

    private ChatAdapterCallbacks() {
    }

    /**
     * Told when the list should hold back (true) or resume (false) taking new messages, e.g. while
     * a row's popup menu is open.
     */
    public interface PauseListener {
        void onPauseChanged(boolean pause);
    }
}
