/*
 * Hosts the profile-editing widget and builds the title bar around it. onCreateWidget finds and
 * starts the widget and keeps it in a field. onAfterCreate then asks the widget for another user,
 * and the answer picks between a page with a save action and a page titled with that user's
 * nickname. The back icon and back key ask the widget to confirm leaving, while onBackPressed
 * submits before the default handling runs.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import c.m.editinfo.CMMEditInfoWidget;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class EditInfoActivityCMM extends BaseActivity {

    /**
     * Assigned in onCreateWidget; every use is null-checked, so none of the title-bar or back
     * handling touches the widget until it has been set.
     */
    public CMMEditInfoWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // onCreateWidget looks up R.id.widget with findViewById, which needs this layout to be set
        // first.
        setContentView(R.layout.activity_editinfo_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (widget != null) {
                    widget.confirmExit();
                }
            }
        });
        // With no widget yet, neither a title nor a save action is set.
        if (widget != null) {
            User otherUser = widget.getOtherUser();
            // A null other user gives the edit title plus a save text that calls submitInfo; a
            // non-null one only sets the title to its nickname.
            if (otherUser == null) {
                setTitle(R.string.title_edit_info);
                setRightText(R.string.title_edit_save, new NormalClickListener() {
                    @Override
                    public void onNormalClick(View v) {
                        if (widget != null) {
                            widget.submitInfo();
                        }
                    }
                });
                setRightTextColor(getResources().getColor(R.color.main_button_bg_end), 14);
            } else {
                setTitle(otherUser.getNickname());
            }
        }
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //只处理返回键的按下事件，避免按下和抬起各执行一次
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (widget != null) {
                widget.confirmExit();
            }
        }
        // Returns false for every key, including back, so this method never reports an event as
        // consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (widget != null) {
            // The widget's data is submitted before super.onBackPressed runs the default back
            // handling.
            widget.submitInfo();
        }
        super.onBackPressed();
    }
}
