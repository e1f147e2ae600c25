/*
 * Hosts the system-message chat widget from its layout: the layout is set before the base step,
 * and onCreateWidget finds R.id.widget, starts it with this activity and returns it; no title or
 * back action is set here.
 */
package c.m.m.activity;

import android.os.Bundle;

import c.m.chat.CMMSystemChatWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 系统消息页面
 */
public class SystemChatActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_chat_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast throws if R.id.widget is another view type.
        CMMSystemChatWidget widget = (CMMSystemChatWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
