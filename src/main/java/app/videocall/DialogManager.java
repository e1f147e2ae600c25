/*
 * Shows one call dialog at a time: enqueue adds a dialog unless one with the same id is already
 * queued, and remove clears the shown one by id. Both then hand the queue head to the listener
 * when nothing is open. Every public method holds the singleton's lock, so the listener's onOpen
 * runs under that lock.
 */
package app.videocall;

import android.text.TextUtils;

import com.app.model.protocol.bean.AgoraDialog;

import java.util.LinkedList;

/**
 * Queue of call dialogs that arrived while another was on screen: each is handed to the open
 * listener in turn, the next one once the shown one is removed.
 */
public class DialogManager {

    public interface DialogOpenListener {
        void onOpen(AgoraDialog dialog);
    }

    private static DialogManager instance;

    private final LinkedList<AgoraDialog> queue = new LinkedList<>();
    private DialogOpenListener openListener;
    /**
     * The dialog handed to the listener and not yet removed; null when none is shown.
     */
    private AgoraDialog opened;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public synchronized void setOpenListener(DialogOpenListener listener) {
        this.openListener = listener;
    }

    public synchronized void enqueue(AgoraDialog dialog) {
        if (dialog == null) {
            return;
        }
        for (AgoraDialog queued : queue) {
            if (TextUtils.equals(queued.getId(), dialog.getId())) {
                return;
            }
        }
        queue.add(dialog);
        openNext();
    }

    public synchronized void remove(AgoraDialog dialog) {
        if (dialog != null) {
            queue.remove(dialog);
        }
        if (opened != null && dialog != null && TextUtils.equals(opened.getId(), dialog.getId())) {
            opened = null;
        }
        openNext();
    }

    private void openNext() {
        // Until a listener is set, dialogs wait in the queue; setting one opens nothing, and the
        // next enqueue or remove does.
        if (opened != null || queue.isEmpty() || openListener == null) {
            return;
        }
        opened = queue.poll();
        openListener.onOpen(opened);
    }
}
