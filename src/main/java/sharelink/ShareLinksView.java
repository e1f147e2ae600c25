package sharelink;

import app.base.view.BaseView;

import com.app.model.protocol.InviteShareP;

/**
 * View contract of the share links dialog.
 */
public interface ShareLinksView extends BaseView {

    /** the share links arrived; null when they could not be loaded */
    void onShareDataLoaded(InviteShareP data);
}
