/*
 * Hosts the chat-settings page: the ChatMenuWidgetCMM from the layout is found, started with this
 * activity and returned as the page widget, and the title bar shows the page name and a back arrow
 * that finishes it.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.chatmenu.ChatMenuWidgetCMM;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 聊天设置页面
 */
public class CMMChatMenuActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_menu_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast needs the view with id widget to be a ChatMenuWidgetCMM.
        ChatMenuWidgetCMM widget = (ChatMenuWidgetCMM) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.chat_setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
