/*
 * Drives the in-app update flow: an optional prompt dialog, a download dialog, and installing the
 * downloaded package. startUpdate downloads first and shows the prompt only when the download
 * succeeds, through DownloadStartCallback and ShowDialogTask; showUpdate shows the prompt at once.
 * Confirming the prompt opens the download dialog, which registers this controller on EventBus.
 * Download events become three message codes posted to the notify dispatcher, and handle updates
 * the views for failure, progress or success. The dialog and view fields belong to whichever
 * dialog is current, and clearViews drops them all.
 */
package app.update;

import app.websocket.MessageDispatcher;
import app.websocket.MessageHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.R;
import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.UpdateP;
import com.app.util.MLog;
import com.app.util.Util;

import app.api.ActivityBridge;
import app.api.ApiProvider;
import listener.ConfirmListener;
import app.download.DownloadManager;
import app.download.DownloadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class  UpdateDialogController  implements MessageHandler {

	public DownloadTask downloadTask;
	public TextView titleText;
	public TextView timeText;
	public TextView speedText;
	public ProgressBar progressBar;
	public Button installButton;
	public Dialog dialog ;
	public UpdateP updateInfo;
	/**
	 * Each of the three message codes takes its value from a separate decrementRefCount call;
	 * onEventMainThread posts them and handle branches on them, so the three must stay distinct.
	 */
	public int failWhat = MessageDispatcher.getNotifyDispatcher().decrementRefCount();
	public int downSuccessWhat= MessageDispatcher.getNotifyDispatcher().decrementRefCount();
	public int progressWhat= MessageDispatcher.getNotifyDispatcher().decrementRefCount();
  

    public  static void startUpdate(ActivityBridge bridge,UpdateP updateInfo){
    	UpdateDialogController controller = new UpdateDialogController();
    	controller.prepareDownload(bridge,updateInfo);
    }
    
    public  static void showUpdate(ActivityBridge bridge,UpdateP updateInfo,ConfirmListener cancel){
    	UpdateDialogController controller = new UpdateDialogController();
    	controller.showDialog(bridge, updateInfo, cancel);
    }
    
 
    /**
     * Does nothing when the activity is not usable, when the update has no file URL, or when a
     * dialog from this controller is already showing.
     */
    public   void showDialog(final ActivityBridge bridge, final UpdateP updateInfo,final ConfirmListener confirmListener) {
    	Activity activity = bridge.getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
			return;
		}
        if(TextUtils.isEmpty(updateInfo.file_url)){
        	return;
        }
        if(dialog!=null && dialog.isShowing()) return;
        
        this.updateInfo = updateInfo;
        dialog=new BaseDialog(activity, R.style.myDialogTheme);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_version_update);
		// The header image loads only when the layout shows that view.
		ImageView ivHead=(ImageView)dialog.findViewById(R.id.iv_head);
		if(ivHead!=null&&ivHead.getVisibility()==View.VISIBLE)
		{
			ApiProvider.getUserApi().loadImage(R.mipmap.bg_update_version_head, ivHead, 0);
		}
		TextView titleView=(TextView)dialog.findViewById(R.id.txt_update_tip_title);
		TextView txtFeatureView=(TextView)dialog.findViewById(R.id.txt_update_tip_feature);
		TextView tvVersion=(TextView)dialog.findViewById(R.id.tv_version);
		tvVersion.setText(String.format(activity.getResources().getString(R.string.version_name), updateInfo.version_name));
		TextView tvPublishTime=(TextView)dialog.findViewById(R.id.tv_update_time);
		if(tvPublishTime!=null)
		{
			tvPublishTime.setText(activity.getResources().getString(R.string.update_time)+updateInfo.created_at_text);
		}
		TextView tvPackageSize = (TextView)dialog.findViewById(R.id.tv_package_size);
		if(tvPackageSize!=null)
		{
			// The package size is filled in, but the view is then hidden.
			tvPackageSize.setText(activity.getString(R.string.package_size) + updateInfo.size);
			tvPackageSize.setVisibility(View.GONE);
		}
		if (titleView != null) {
			if(TextUtils.isEmpty(updateInfo.version_name)){
				titleView.setText(activity.getResources().getString(R.string.update_title_default));
			}
			else{
				  titleView.setText(String.format(activity.getResources().getString(R.string.update_title),updateInfo.version_name));
			}
			   
		}
		// Windows line breaks become <br> before the text is parsed as HTML; text over 200
		// characters is made scrollable.
		if (txtFeatureView != null && !TextUtils.isEmpty(updateInfo.feature)) {
			txtFeatureView.setText(Html.fromHtml(updateInfo.feature.replace("\r\n", "<br>")));
			String feature = updateInfo.feature;
			if ((feature != null) && (feature.length() > 200)) {
				 
				txtFeatureView.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		}
		View confirmBtn =dialog.findViewById(R.id.btn_update_tip_update);
		View cancelBtn = dialog.findViewById(R.id.btn_update_tip_ignore);
		View lineSplitView = dialog.findViewById(R.id.view_line_split);
		if (lineSplitView != null) {
			lineSplitView.setVisibility((updateInfo.force_update==1) ? View.GONE : View.VISIBLE);
		}
		// A forced update (force_update 1) hides the ignore button and the split line, leaving
		// only the update button.
		if(updateInfo.force_update==1)
		{
			cancelBtn.setVisibility(View.GONE);
		}
		else
		{
			cancelBtn. setVisibility(View.VISIBLE);
		}
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing, telling the listener and then dropping the dialog reference lets a
				// later showDialog call build a new prompt.
				getDialog(UpdateDialogController.this).dismiss();
				if(confirmListener!=null){
					confirmListener.cancel(null);
				}
				setDialog(UpdateDialogController.this, null);
				  
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				     getDialog(UpdateDialogController.this).dismiss();
				     setDialog(UpdateDialogController.this, null);
				         showDownloadDialog(bridge, updateInfo);
			       
			}
		});
		// If showing fails, every view and task reference is cleared, so the controller keeps
		// nothing from the failed dialog.
		try{
			dialog.show();
		}catch (Exception e) {
			clearViews();
			e.printStackTrace();
		}
        
       
    }
    
    
    
    
    @SuppressLint("HandlerLeak")
	public void showDownloadDialog(ActivityBridge bridge, final UpdateP updateInfo) {
    	Activity activity = bridge.getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
			return;
		}
    	if(TextUtils.isEmpty(updateInfo.file_url)){
        	return;
        }
    	// The prompt's dialog reference is replaced by the download dialog, which handle later
    	// dismisses or shows.
    	this.dialog =null;
    	this.dialog = new Dialog(activity, R.style.myDialogTheme);
    	dialog.setCancelable(false);
    	dialog.setContentView(R.layout.update_dialog_down);
    	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG); 
    	
    	this.titleText = (TextView) dialog.findViewById(R.id.txt_update_down_title);
    	this.timeText = (TextView) dialog.findViewById(R.id.txt_update_down_time);
        this. speedText = (TextView) dialog.findViewById(R.id.txt_update_down_speed);
        this.installButton = (Button) dialog.findViewById(R.id.btn_update_down_install);
        this.installButton.setVisibility(View.GONE);
        this.progressBar = (ProgressBar) dialog.findViewById(R.id.pgb_update_down);
        this.progressBar.setMax(100);
        String versionName = "V"+updateInfo.version_name;
 		String title = TextUtils.isEmpty(updateInfo.version_name)?
 						activity.getResources().getString(R.string.update_title_default):
 						String.format(activity.getResources().getString(R.string.update_title_down), versionName);
 		if (this.titleText != null) {
 			this.titleText.setText(title);
 		}
		
 		// Registration is skipped when this controller is already registered; the dismiss listener
 		// set below unregisters it again.
 		if(!EventBus.getDefault().isRegistered(UpdateDialogController.this)){
			EventBus.getDefault().register(UpdateDialogController.this);
		}
    
		this.downloadTask = DownloadTask.newInstance();
		this.downloadTask.setFileName("V"+updateInfo.version_name);
		this.downloadTask.setUrl(updateInfo.file_url);
		this.downloadTask.setMd5(updateInfo.md5);
		this.downloadTask.setTotalBytes(updateInfo.bytes);
		// A matching task already known to DownloadManager is reused so that its progress is
		// shown; the new task is started only when none exists.
		DownloadTask task = DownloadManager.getInstance().findTask(this.downloadTask);
		if(task != null) {
			this.downloadTask = task;
		}
		else{
			this.downloadTask.start(true);
		}
		
 	 
		 this.installButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				 getDialog(UpdateDialogController.this).dismiss();
				 // Installs from the tracked task's file path, then clears all references;
				 // dismissing first also fires the EventBus unregister.
				 Util.openAPK(activity, getDownloadTask(UpdateDialogController.this).getFilePath());
				 clearViewsOf(UpdateDialogController.this);
			}
		});
		 // The dialog is shown now only for forced or manual downloads; otherwise the download
		 // runs unseen, and handle shows the dialog on success when force_update is 0.
		 if(updateInfo.force_update==1||updateInfo.isManualDownload){
			 dialog.show();
		 }
		
		 
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The window is 90% of the screen width in portrait and 50% in landscape: a 1080 by 1920
		// screen gives 972 pixels, and a 1920 by 1080 screen gives 960.
		if (screenHeight > screenWidth) {
			params.width = (int) (screenWidth * 0.9);
		} else {
			params.width = (int) (screenWidth * 0.5);
		}

		dialog.getWindow().setAttributes(params);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().unregister(UpdateDialogController.this);
			}
		});
    }
    
    @Subscribe
	public   void onEventMainThread(DownloadTask task) {
    	
		// Events for other tasks are ignored by identity; a null event passes only when no task is
		// tracked, and it is then treated as a failure.
		if(task!=this.downloadTask) return;
		if(task==null||task.isFailed()){
			MessageDispatcher.getNotifyDispatcher().postMessage(failWhat,this);
		}
		else if(task.isSuccess()){
			MessageDispatcher.getNotifyDispatcher().postMessage(downSuccessWhat,this);
			
		}
		else if(task.isDownloading()){
			MLog.i("update", task.getProgress()+"");
			MessageDispatcher.getNotifyDispatcher().postMessage(progressWhat,this);
		}
	}




	@Override
	public void handle(int what, Object object) {
		// On failure, the dialog is dismissed and the update_fail toast is shown if a dialog
		// exists, and then all references are cleared.
		if(what==failWhat){
			if(dialog!=null){
				dialog.dismiss();
				Toast.makeText( dialog.getContext(), dialog.getContext().getString(R.string.update_fail), Toast.LENGTH_LONG).show();
			}
			
			clearViews();
		}
		else if(what == downSuccessWhat){
			MLog.i("update", "downSuccessWhat:"+downSuccessWhat);
			
			// A non-forced download may have run with the dialog hidden, so it is shown here; a
			// forced one is already showing.
			if(this.updateInfo.force_update==0){
				dialog.show();
			}
			
			this.installButton.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.timeText.setVisibility(View.GONE);
			this.speedText.setVisibility(View.GONE);
			downloadTask.setFileName("100%");
			String title = String.format(dialog.getContext().getString(R.string.update_down_success), downloadTask.getFileName());
			titleText.setText(title);
		}
		else if(what==progressWhat){
			MLog.i("update", "progress");
			// The bar's maximum is 100, so the progress value is read as a percentage, which also
			// appears in the title.
			this.progressBar.setProgress(downloadTask.getProgress());
			this.timeText.setText(downloadTask.getRemainingText());
			this.speedText.setText(downloadTask.getSpeedText());
			if(titleText!=null){
				titleText.setText(String.format(RuntimeData.getInstance().getContext().getResources().getString(R.string.update_title_down), downloadTask.getProgress()  + "%"));
			}
			
		}
		
		
	}
	
	/**
	 * Starts or resumes the download with no dialog; the attached DownloadStartCallback shows the
	 * prompt once the task reports success.
	 */
	public void prepareDownload(ActivityBridge bridge,UpdateP updateInfo){
		  DownloadTask task = DownloadTask.newInstance();
		  task.setUrl(updateInfo.file_url);
		  task.setMd5(updateInfo.md5);
		  task.setTotalBytes(updateInfo.bytes);
		  DownloadTask findTask = DownloadManager.getInstance().findTask(task);
		  if(findTask!=null){
			  task = findTask;
		  }
		  else{
			   
			  task.start(true);
		  }
		  task.setCallback(new DownloadStartCallback(this, bridge, updateInfo));
		  task.start(true);
	}
	/**
	 * Leaves the controller with no dialog, views, task or update info; the download itself is not
	 * stopped here.
	 */
	public final void clearViews(){
		downloadTask =null;
		timeText = null;
		speedText= null;
		titleText = null;
		progressBar =null;
		installButton = null;
		dialog =null;
		updateInfo = null;
	}
	/**
	 * These static helpers let the anonymous click listeners read and replace this controller's
	 * fields.
	 */
	public static void clearViewsOf(UpdateDialogController controller){
		controller.clearViews();
	}
	public static Dialog setDialog(UpdateDialogController controller, Dialog dialog){
		controller.dialog = dialog;
		return dialog;
	}
	public  static  Dialog getDialog(UpdateDialogController controller){
		return controller.dialog;
	} 
	public static DownloadTask getDownloadTask(UpdateDialogController controller){
		return controller.downloadTask;
	}
}
