/*
 * Shows a title bar with a back arrow over a CallRecordFragment placed in fl_call_record.
 */
package com.draviria.callrecord;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;

import listener.NormalClickListener;

/**
 * The call records page (opened from the chat list's "call records" entry): a title bar over
 * CallRecordFragment.
 */
public class CallRecordActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call_record);
        super.onCreateContent(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // already added, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_call_record, new CallRecordFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.call_record_title);
        // The left icon closes the page.
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
