/*
 * Hosts the create-voice-room page: the CreateLantaRenWidget from the layout is found, started
 * with this activity and returned, with no title bar set up here.
 */
package c.m.m.activity;

import android.os.Bundle;

import bzq.vnui.pccnth.lantaren.CreateLantaRenWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 创建语音房: opened with the LantaRenPrepare form, which the widget reads as its param.
 */
public class CreateVoiveRoomActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout goes in first so that onCreateWidget can find R.id.widget.
        setContentView(R.layout.activity_create_voive_room_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        CreateLantaRenWidget widget = (CreateLantaRenWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
