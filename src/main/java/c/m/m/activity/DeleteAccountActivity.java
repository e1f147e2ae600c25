/*
 * Hosts the delete-account page: the DeleteAccountWidget from the layout is found, started with
 * this activity and returned as the page widget, and the title bar gets the page title and a back
 * arrow that closes it.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import peltelor.DeleteAccountWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 注销账号页面
 */
public class DeleteAccountActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delete_account_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id widget must be a DeleteAccountWidget, or this cast fails.
        DeleteAccountWidget widget = (DeleteAccountWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.delete_account);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
