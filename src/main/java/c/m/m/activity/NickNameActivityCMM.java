/*
 * Hosts the nickname widget from its layout, starts it with this activity and returns it to
 * BaseActivity. Unlike the sibling pages, the back arrow does not finish the page itself; it asks
 * the widget to submit the nickname.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.subinfo.nickname.CMMNicknameWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 昵称页面
 */
public class NickNameActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base step so that R.id.widget can be found afterwards.
        setContentView(R.layout.activity_nick_name_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A wrong view type under R.id.widget makes this cast throw.
        CMMNicknameWidget widget = (CMMNicknameWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.nickname);
        // The widget is looked up again on each tap rather than kept in a field; the same cast
        // rule applies.
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The arrow hands the name back as the back key does (CMMNicknameWidget.onKeyDown).
                ((CMMNicknameWidget) findViewById(R.id.widget)).submitNickname();
            }
        });
    }
}
