/*
 * Fetches the invite icon as a bitmap on the IO pool and carries the dialog, the prepared ShareB
 * and the moments flag through to ShareIconCallback; the icon URL is read from the dialog's
 * inviteShare when run.
 */
package c.m.m.module.share;

import app.api.ApiProvider;

import com.app.model.ShareB;

public class ShareIconLoader implements Runnable {
    public final ShareMenuDialogCMM dialog;
    public final ShareB shareB;
    public final boolean toFriends;

    public ShareIconLoader(ShareMenuDialogCMM dialog, ShareB shareB, boolean toFriends) {
        this.dialog = dialog;
        this.shareB = shareB;
        this.toFriends = toFriends;
    }

    @Override
    public void run() {
        ApiProvider.getUserApi().loadBitmap(ShareMenuDialogCMM.getInviteShare(dialog).getIcon_url(), false, new ShareIconCallback(this));
    }
}
