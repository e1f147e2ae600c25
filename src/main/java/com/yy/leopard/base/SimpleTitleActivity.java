package com.yy.leopard.base;

import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * A screen of the simple layout (activity_yy_simple): a navigation bar with the screen's title,
 * whose back button closes the screen.
 */
public abstract class SimpleTitleActivity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    /** The title the navigation bar shows. */
    protected abstract String getScreenTitle();

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText(getScreenTitle());
    }

    @Override
    public void initEvents() {
        addClick(this, R.id.navi_left_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_left_btn) {
            finish();
        }
    }
}
