/*
 * Intimate-friends picker built on AboutMeBaseActivityCMM. It sets a fixed title and a back icon
 * that finishes the activity, then loads its layout. It returns the SelectFriendListWidgetCMM
 * found there, started with this activity, as the screen's widget.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.aboutme.AboutMeBaseActivityCMM;
import c.m.m.module.selectfriends.SelectFriendListWidgetCMM;

import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

// 亲密好友
public class SelectFriendListActivityCMM extends AboutMeBaseActivityCMM {

    @Override
    public void onAfterCreate(Bundle savedInstanceState){
        super.onAfterCreate(savedInstanceState);
        setTitle("亲密");
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View view){
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState){
        setContentView(R.layout.activity_select_friend_list_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget(){
        // The view with id widget in this layout must be a SelectFriendListWidgetCMM or this cast
        // throws.
        SelectFriendListWidgetCMM widget = (SelectFriendListWidgetCMM) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
