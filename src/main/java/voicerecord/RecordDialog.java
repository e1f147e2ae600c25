/*
 * Full-screen, transparent, undimmed dialog hosting a WXVoiceButton that shows the recording
 * state. VoiceRecordHelper creates it and the dialog passes that helper to the button. The helper
 * then pushes status, elapsed time and volume through the update methods, each of which is ignored
 * when the button view is absent. dismiss cancels the timer job, if one is set, and quits the
 * button before closing.
 */
package voicerecord;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.chat.sendvoice.R;
import app.chat.sendvoice.RecordError;
import app.chat.sendvoice.RecordState;
import app.chat.sendvoice.WXVoiceButton;

import kotlinx.coroutines.Job;

/**
 * 录音弹框
 */
public final class RecordDialog extends Dialog {
    
    public ConstraintLayout rootContainer;
    
    public WXVoiceButton voiceButton;
    
    public VoiceRecordHelper helper;
    
    public Job timerJob;
    
    public RecordDialog(Context context, VoiceRecordHelper helper) {
        super(context, R.style.like_toast_dialog_style);
        this.helper = helper;
    
        setContentView(R.layout.dialog_record);
    
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0); // 设置内边距为 0
        
            WindowManager.LayoutParams lp = window.getAttributes();
            // The transparent background, dimAmount 0 and MATCH_PARENT in both directions let the
            // window cover the screen without darkening what lies behind it.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            lp.width =  WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度占据屏幕宽度
            lp.dimAmount = 0.0f; // 设置背景为完全透明
            lp.height =  WindowManager.LayoutParams.MATCH_PARENT; // 设置高度占据屏幕高度
            window.setAttributes(lp);
        }
        
        // findViewById returns null when the layout lacks this id, which is why each update method
        // checks voiceButton.
        voiceButton = findViewById(R.id.btn_wx_voice);
        if (voiceButton != null) {
            voiceButton.setHelper(this.helper);
        }
        
        View view = findViewById(R.id.cl_root_container);
        // The cast throws ClassCastException if this view is not a ConstraintLayout.
        rootContainer = (ConstraintLayout) view;
    
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootContainer);
    }
    
    public final void updateTime(long time) {
        if (voiceButton != null) {
            voiceButton.updateTip(time);
        }
    }
    
    public final void updateStatus(RecordState status) {
        if (voiceButton != null) {
            voiceButton.onChangeStatus(status);
        }
    }
    
    @Override
    public void dismiss() {
        // The job and the button are shut down before super.dismiss closes the window.
        if (timerJob !=null) {
            timerJob.cancel(null);
        }
        if (voiceButton != null) {
            voiceButton.quit();
        }
        super.dismiss();
    }
    
    public final void updateVolume(int volume) {
        if (voiceButton != null) {
            voiceButton.setAmplitude(volume);
        }
    }
    
    public final void showError(String message, RecordError errorCode) {
    }
    
}
