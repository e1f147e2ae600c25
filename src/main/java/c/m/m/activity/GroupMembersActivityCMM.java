/*
 * Shows a group's member list and switches its title bar between browsing and edit mode.
 * onCreateContent binds the inherited title-bar fields to this layout's views, and onCreateWidget
 * keeps the widget in a field. onAfterCreate hands one shared click listener to both the back icon
 * and the right-hand send-gift text. That listener reads the views' visibility to learn the
 * current mode and turns the widget's edit mode on or off.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

import module.groupchat.views.members.GroupMembersWidget;

public class GroupMembersActivityCMM extends BaseActivity {

    public GroupMembersWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_members_cmm);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
        // The inherited title-bar fields are bound to this layout's views so the click listener
        // below can read and change their visibility.
        btnLeft = findViewById(R.id.btn_top_left);
        viewLeft = findViewById(R.id.view_top_left);
        viewRight = findViewById(R.id.view_top_right);
        ivLeft = findViewById(R.id.iv_top_left);
        btnRight = findViewById(R.id.btn_top_right);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.members_list);
        setLeftPic(R.mipmap.icon_back_black, clickListener);
        setRightText(R.string.send_gift, clickListener);
        setRightTextColor(getResources().getColor(R.color.confirm_button_color), 14);
    }

    /**
     * Initialized when the activity object is built, so it is already non-null when onAfterCreate
     * passes it to setLeftPic and setRightText.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // A visible back icon means browsing, so the tap finishes the page. Otherwise the tap
            // acts as cancel: it restores the icon and the right text and turns edit mode off.
            if (v.getId() == R.id.view_top_left) {
                if (ivLeft.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    btnLeft.setVisibility(View.GONE);
                    ivLeft.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.VISIBLE);
                    widget.setEditMode(false);
                }
            } else if (v.getId() == R.id.view_top_right) {
                // Enters edit mode only from browsing: it shows a grey 取消 button in place of the
                // back icon and hides the right text, so a second tap on the right finds that text
                // gone and does nothing.
                if (btnRight.getVisibility() == View.VISIBLE) {
                    widget.setEditMode(true);
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setText("取消");
                    btnLeft.setTextColor(0xFF999999);
                    ivLeft.setVisibility(View.GONE);
                    btnRight.setVisibility(View.GONE);
                }
            }
        }
    };

}
