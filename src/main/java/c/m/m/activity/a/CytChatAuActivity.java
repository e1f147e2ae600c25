/*
 * Hosts the private chat page: its layout carries a ChatAuWidget under R.id.widget, which
 * onCreateWidget finds, starts with this activity and returns.
 */
package c.m.m.activity.a;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.syvenex.auchat.ChatAuWidget;

/**
 * 私聊页面
 */
public class CytChatAuActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // findViewById in onCreateWidget only finds the widget once this layout is set.
        setContentView(R.layout.activity_cyt_chat_au_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        ChatAuWidget widget = (ChatAuWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
