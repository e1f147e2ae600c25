package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 家族升级: no widget of this page is in the tree, so the host shows its title bar only.
 */
public class FamilyUpdateActivityCMM extends BaseActivity {

    /**
     * The family ChatNavigator.showFamilyLevel passes (opened for result).
     */
    public Family family;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_cmm);
        super.onCreateContent(savedInstanceState);
        family = getParam();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.family_update);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
