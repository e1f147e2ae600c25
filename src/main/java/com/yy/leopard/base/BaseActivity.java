package com.yy.leopard.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A screen of com.yy whose layout is a data binding layout: the subclass names the layout and
 * fills in its views, listeners and observers. It runs on the app's own BaseActivity.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends com.app.activity.BaseActivity {
    protected T mBinding;

    public abstract int getContentViewId();

    public abstract void initViews();

    public abstract void initEvents();

    public void initDataObserver() {
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, getContentViewId());
        mBinding.setLifecycleOwner(this);
        super.onCreateContent(savedInstanceState);
        initViews();
        initEvents();
        initDataObserver();
    }

    /**
     * Sets the listener on each view of the layout with one of the ids.
     */
    public void addClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
