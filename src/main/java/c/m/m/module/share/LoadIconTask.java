/*
 * Runs on the IO pool and asks the user API to load the chosen link's icon as a bitmap. It passes
 * the result to an IconCallback that holds this task's dialog, ShareB and moments flag.
 */
package c.m.m.module.share;

import app.api.ApiProvider;

import com.app.model.ShareB;

public class LoadIconTask implements Runnable {

    public final ShareLinksDialogCMM shareDialog;
    public final ShareB shareB;
    public final boolean moments;

    public LoadIconTask(ShareLinksDialogCMM shareDialog, ShareB shareB, boolean moments) {
        this.shareDialog = shareDialog;
        this.shareB = shareB;
        this.moments = moments;
    }

    @Override
    public void run() {
        ApiProvider.getUserApi().loadBitmap(shareDialog.inviteShareOf(shareDialog).getIcon_url(), false, new IconCallback(this));
    }
}
