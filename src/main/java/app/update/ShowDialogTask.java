/*
 * Runnable posted to the main executor that opens the update dialog from its callback's fields,
 * with an UpgradeDialogCallback as the listener.
 */
package app.update;

import listener.ConfirmListener;

public class ShowDialogTask implements Runnable {
	public final DownloadStartCallback callback ;
    public ShowDialogTask(DownloadStartCallback callback ){
        this.callback = callback;
    }
	@Override
	public void run() {
		ConfirmListener listener = new UpgradeDialogCallback(this);
		callback.controller.showDialog(callback.bridge, callback.updateInfo, listener);
	}

}
