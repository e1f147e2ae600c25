/*
 * Posts system notifications built from a NotificationForm through one shared instance, created on
 * the first getInstance call. show picks the large icon: the form's image URL is loaded as a
 * bitmap in the background, and an empty URL or a null bitmap falls back to the app icon resource.
 * postNotification then builds the tap intent and the notification, hands it to the navigator and
 * posts it under the form's id. On Android 8 and later, notifications go to the single
 * high-importance channel created in the constructor.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.api.ApiProvider;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.app.util.Util;

/**
 * 用系统的消息通知
 *
 */
public class NotificationHelper {
    /**
     * Used both when creating the channel and when building notifications on Android 8 and later,
     * so the two always match.
     */
    public String channelId = "channelId1";
    public NotificationManager notificationManager;
    public static NotificationHelper instance;
    public Context context;

    /**
     * Only the first caller's context is kept; later calls return the existing instance whatever
     * context they pass.
     */
    public static NotificationHelper getInstance(Context context){
        if(instance==null){
            instance = new NotificationHelper(context);
        }
        return instance;
    }
    
    public NotificationHelper(Context context){
        this.context = context;
        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, "消息提醒",
                    NotificationManager.IMPORTANCE_HIGH);//IMPORTANCE_HIGH才能弹出横幅
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 删除所有通知,只在主线程中执行
     */
    public void cancelAll(){
    	// Off the main thread the call returns without clearing anything, and any failure from the
    	// manager is swallowed.
    	if(!Util.isMainThread()) return;
    	 
        try {
            notificationManager.cancelAll();
        } catch ( Exception e) {
             
        }
         
    }

    public void show(final NotificationForm formData)
    {
        
         // An empty or null image URL skips the network load and uses the configured app icon as
         // the large icon.
         if(TextUtils.isEmpty(formData.getImageUrl())){
            showWithIconResource(formData, ApiProvider.getPrimaryApi().getAppConfig().iconResourceId);
        }
        else 	{
            ApiProvider.getUserApi().loadBitmap(formData.getImageUrl(), false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                try{
                    // A failed load arrives as a null bitmap and still produces a notification,
                    // just with the app icon.
                    if(bitmap==null){
                        showWithIconResource(formData,ApiProvider.getPrimaryApi().getAppConfig().iconResourceId);
                    }
                    else{
                        postNotification(formData, bitmap);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    MLog.e("notify","捕获了异常");
                }
                }
            });
        }

 

    }

    public void showWithIconResource(NotificationForm formData,int iconResId){
        try{
            // Any failure while decoding or posting is swallowed, so no notification appears and
            // the caller is not told.
            Bitmap bitmap =  BitmapFactory.decodeResource(context.getResources(), iconResId);
            postNotification(formData,bitmap);
        }
        catch (Exception e){

        }
    }

    public void postNotification( NotificationForm formData,Bitmap bitmap){
        Class<?> activity = formData.getActivity();
        // A form without a target activity opens the app's configured main activity.
        if(activity == null){
            /* 查找主页Activity */
        	activity = RuntimeData.getInstance().getAppConfig().mainActivity ;
        }
        Intent intent = new Intent(this.context, activity);
        intent.putExtra("client_url", formData.getClient_url());
        // Launcher forms get the MAIN action and the LAUNCHER category; other forms start in a new
        // task and clear any activities above an existing instance of the target.
        if (formData.isStartLauncher()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // The notification id is the request code, so each notification id keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras for a reused id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, formData.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    

        // On Android 8 and later the notification is always auto-cancelled and gets no sound
        // setting, so the form's autoCancel and hasSound values apply only on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder  notificationBuilder = new Notification.Builder(context, channelId);
            notificationBuilder.setSmallIcon(ApiProvider.getPrimaryApi().getAppConfig().iconResourceId)
                    .setLargeIcon(bitmap)
                    .setContentTitle(formData.getTitle())
                    .setContentText(formData.getContent())
                    .setNumber(1);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setAutoCancel(true);
             
            Notification notification =  notificationBuilder.build();
            // The notification goes to the navigator before it is posted under the form's id, so a
            // later form with the same id replaces it in the shade.
            ApiProvider.getPrimaryApi().getNavigator().addNotification(notification);
            notificationManager.notify(formData.getId(), notification);
        }
        else {
            
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(ApiProvider.getPrimaryApi().getAppConfig().iconResourceId);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setAutoCancel(formData.isAutoCancel());
            notificationBuilder.setLargeIcon(bitmap);
            notificationBuilder.setContentTitle(formData.getTitle());
            notificationBuilder.setContentText(formData.getContent());
            // Only a hasSound value of exactly 1 adds the default alarm tone.
            if (formData.getHasSound() == 1) {
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
            Notification notification =  notificationBuilder.build();
            ApiProvider.getPrimaryApi().getNavigator().addNotification(notification);
            notificationManager.notify(formData.getId(), notification);
        }
    }
}
