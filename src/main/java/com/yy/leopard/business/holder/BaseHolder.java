package com.yy.leopard.business.holder;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yy.leopard.bizutils.UIUtils;

/**
 * A piece of a screen built from one layout: initView() makes its view once, setData() hands it
 * its data and refreshView() shows it.
 */
public abstract class BaseHolder<T> {
    private final View rootView;
    private T data;

    public BaseHolder() {
        rootView = initView();
    }

    public abstract View initView();

    public abstract void refreshView();

    protected <B extends ViewDataBinding> B inflate(int layoutId) {
        return DataBindingUtil.inflate(LayoutInflater.from(UIUtils.getContext()), layoutId, null, false);
    }

    /**
     * Called when the holder's view leaves the screen for good; holders that play media stop it.
     */
    public void recycle() {
    }

    public View getRootView() {
        return rootView;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        refreshView();
    }
}
