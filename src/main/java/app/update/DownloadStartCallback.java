/*
 * Receives the download task that prepareDownload starts and, when it reports success, hands this
 * callback's controller, bridge and update info to a ShowDialogTask run on the main executor,
 * which opens the update prompt.
 */
package app.update;

import app.api.ActivityBridge;
import app.download.DownloadTask;
import app.threadpool.AppExecutors;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UpdateP;

public class DownloadStartCallback extends RequestDataCallback<DownloadTask> {
	public  final UpdateDialogController controller;
	public  final ActivityBridge bridge ;
	public final UpdateP updateInfo ;
	public DownloadStartCallback(UpdateDialogController controller, ActivityBridge bridge, UpdateP updateInfo){
		this.controller = controller;
		this.bridge = bridge;
		this.updateInfo = updateInfo;
		
	}
	
	@Override
	public void dataCallback(DownloadTask task) {
	   // A null task, or one not yet successful, is ignored.
	   if(task==null) return;
	   if(task.isSuccess()){
		   // The dialog is posted to the main thread, not shown directly from this callback.
		   AppExecutors.getInstance().getMainExecutor().execute(new ShowDialogTask(this));
	   }
	   
		
	}

}
