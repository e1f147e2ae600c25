/*
 * Shows the recording tip dialog and switches its look as a voice recording goes on. show builds
 * the dialog and looks up its views. The state methods (move-up cancel, release cancel, too short,
 * voice level) change those views only while the dialog is showing. showCountdown swaps the level
 * layout for a ten-second timer, and dismiss closes the dialog, cancels that timer and clears
 * both, so later state calls do nothing.
 */
package app.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.chatinputau.R;

/**
 * 语音弹窗
 */
public class VoiceDialog {


     /**
      * If null, show and showReleaseCancelState return at once.
      */
     Activity activity;
    private Dialog dialog;//语音弹窗
    private View voiceLayout;//放VOL图标的布局
    private ImageView recordIcon;//录制时候的图标
    private ImageView levelView;//音量图标
    private TextView timeView;//时间记录
    private TextView tipView;//录音提示
    private LayoutInflater inflater;
    /**
     * A value of 1 selects the first set of tip strings, and any other value selects the
     * "recording" variants; 2 also lifts the dialog.
     */
    private int mode;
    /**
     * Created once by showCountdown and cleared only by dismiss.
     */
    private CountDownTimer countDownTimer;

    public VoiceDialog(Activity activity, int mode) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.mode = mode;
    }

    public void show() {
        if (activity == null) {
            return;
        }

        View voiceTipView = inflater.inflate(R.layout.layout_voice_tip, null);
        dialog = new Dialog(activity, R.style.Theme_Voice_Tip_Dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        if (mode == 2) {
            // A negative y raises the window from its default position, e.g. 140 dp at density 3.0
            // gives y = -420.
            layoutParams.y = -dpToPx(activity, 140f);
        }
        dialog.setContentView(voiceTipView);
        timeView = (TextView) dialog.findViewById(R.id.tv_time);
        voiceLayout = dialog.findViewById(R.id.ll_voice);
        recordIcon =  dialog.findViewById(R.id.iv_record);
        levelView =  dialog.findViewById(R.id.iv_voice_level);
        tipView = dialog.findViewById(R.id.tv_dialog_tip);
        // The tip text is set before showing so the dialog opens in the move-up-to-cancel state.
        tipView.setText(mode == 1 ? R.string.move_up_cancel : R.string.move_up_cancel_recording);

        // This check comes after the views are assigned, so a finishing activity leaves a built
        // but unshown dialog, and the state methods then return early on isShowing.
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public int dpToPx(Context context, float dp) {
       // The result is truncated, so 140 dp at density 2.75 gives 385 px.
       return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    //上划取消录音
    public void showMoveUpCancelState() {
        if (dialog == null || !dialog.isShowing()) return;

        recordIcon.setImageResource(R.mipmap.icon_recorder);
        levelView.setVisibility(View.VISIBLE);
        tipView.setBackgroundColor(Color.TRANSPARENT);
        tipView.setText(mode == 1 ? R.string.move_up_cancel : R.string.move_up_cancel_recording);
    }

    //上划取消录音
    public void showReleaseCancelState() {
        if (activity == null) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) return;
        recordIcon.setImageResource(R.mipmap.icon_voice_cancel);
        levelView.setVisibility(View.GONE);
        tipView.setBackgroundResource(
                R.drawable.shape_move_up_cancel);
        tipView.setText(activity.getString(mode == 1 ? R.string.release_cancel : R.string.release_cancel_recording));

    }

    /**
     * Dismiss errors are swallowed and dialog is nulled anyway, so every state method becomes a
     * no-op until show runs again.
     */
    public void dismiss() {
        if (dialog != null) {
            try{
                dialog.dismiss();
            } catch (Exception e){

            }

            dialog = null;
        }

        // Cancelling stops onTick from writing to timeView after the dialog is gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //录音时间太短
    public void showRecordToShortState() {
        if (dialog == null || !dialog.isShowing()) return;
        recordIcon.setImageResource(R.mipmap.icon_voice_to_short);
        levelView.setVisibility(View.GONE);
        tipView.setBackgroundColor(Color.TRANSPARENT);
        tipView.setText(activity.getString(R.string.record_to_short));
    }


    //设置音量
    public void setVoiceLevel(int level) {
        if (dialog == null || !dialog.isShowing()) return;
        // Levels 1 to 7 pick an image each; any other value leaves the current image unchanged.
        if (level == 1) {
            levelView.setImageResource(R.mipmap.icon_voice_level_one);
        } else if (level == 2) {
            levelView.setImageResource(R.mipmap.icon_voice_level_two);
        } else if (level == 3) {
            levelView.setImageResource(R.mipmap.icon_voice_level_three);
        } else if (level == 4) {
            levelView.setImageResource(R.mipmap.icon_voice_level_four);
        } else if (level == 5) {
            levelView.setImageResource(R.mipmap.icon_voice_level_five);
        } else if (level == 6) {
            levelView.setImageResource(R.mipmap.icon_voice_level_six);
        } else if (level == 7) {
            levelView.setImageResource(R.mipmap.icon_voice_level_seven);
        }
    }

    public void showCountdown() {
          // Both views are null until show has run.
          if(timeView == null || voiceLayout == null) return;
        voiceLayout.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.VISIBLE);

        // Only the first call starts a timer; since onFinish does not clear the field, a finished
        // timer blocks a new one until dismiss.
        if(countDownTimer == null){
            countDownTimer = new CountDownTimer(10 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (timeView != null) {
                        // Integer division shows whole seconds left, e.g. 9,400 ms remaining shows
                        // "9 s".
                        timeView.setText(millisUntilFinished / 1000 + " s");
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }
}
