package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 主播评价: no widget of this page is in the tree, so the host shows its title bar only.
 */
public class AnchorEvaluateActivityCMM extends BaseActivity {

    /**
     * The code ChatNavigator.showQrCode passes.
     */
    public String code;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_cmm);
        super.onCreateContent(savedInstanceState);
        code = getParamStr();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.anchor_evaluate);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
