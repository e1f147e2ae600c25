/*
 * Hosts the private-chat page with no title bar set up here: the CMMChatWidget from the layout is
 * found, started with this activity and returned as the page widget.
 */
package c.m.m.activity;

import android.os.Bundle;

import c.m.chat.CMMChatWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 私聊页面
 */
public class ChatActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        CMMChatWidget widget = (CMMChatWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
