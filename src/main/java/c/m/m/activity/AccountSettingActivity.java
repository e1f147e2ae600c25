/*
 * Hosts the account-setting page: the AccountSettingWidget from the layout is found, started with
 * this activity and returned, and onAfterCreate titles the bar and gives it a back arrow that
 * closes the page.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.accountsetting.AccountSettingWidget;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 账号设置页面
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Set before any view lookup, since R.id.widget exists only once this layout is in place.
        setContentView(R.layout.activity_account_setting_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        AccountSettingWidget widget = (AccountSettingWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.account_setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
