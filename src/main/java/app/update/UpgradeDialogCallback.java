/*
 * Dialog listener whose confirm does nothing and whose cancel reports the "upgrade" result with 0
 * and null through the primary API.
 */
package app.update;

import android.app.Dialog;

import app.api.ApiProvider;
import listener.ConfirmListener;

public class UpgradeDialogCallback extends ConfirmListener {
	public UpgradeDialogCallback(ShowDialogTask task){

	}
	@Override
	public void confirm(Dialog dialog) {

	}

	@Override
	public void cancel(Dialog dialog) {
		  
		ApiProvider.getPrimaryApi().fetchLegacyResult("upgrade", 0, null);
		
	}

}
