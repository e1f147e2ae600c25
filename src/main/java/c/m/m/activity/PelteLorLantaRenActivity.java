/*
 * Hosts a voice room around a LantaRenWidget from the layout, with a transparent dark-mode status
 * bar and ads disabled.
 */
package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.voiceroom.LantaRenWidget;
import com.bravatro.assemble.R;

/**
 * 语音房
 */
public class PelteLorLantaRenActivity extends BaseActivity {

    public LantaRenWidget lantaRenWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_voice_room);

        // The status bar is styled before super.onCreateContent, and ads are turned off only after
        // that call.
        StatusBarHelper.setStatusBarColor(PelteLorLantaRenActivity.this, android.R.color.transparent,true);
        StatusBarHelper.setStatusBarDarkMode(PelteLorLantaRenActivity.this);

        super.onCreateContent(savedInstanceState);
        setShowAd(false);

    }

    @Override
    public CoreWidget onCreateWidget() {
        lantaRenWidget = (LantaRenWidget)findViewById(R.id.widget);
        lantaRenWidget.start(this);
        return lantaRenWidget;
    }
}
