package sharing;

import app.base.view.BaseView;

import com.app.model.protocol.InviteShareP;

/**
 * View contract of the share menu dialog.
 */
public interface DialogManager extends BaseView {

    /** the share links arrived; null when they could not be loaded */
    void onInviteShareLoaded(InviteShareP p);
}
