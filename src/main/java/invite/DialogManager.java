package invite;

import app.base.view.BaseView;

import com.app.model.protocol.InviteShareP;

/**
 * View contract of the share poster dialog.
 */
public interface DialogManager extends BaseView {

    /** the share links and posters arrived */
    void onInviteDataLoaded(InviteShareP data);
}
