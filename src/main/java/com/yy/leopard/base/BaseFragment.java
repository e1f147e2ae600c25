/*
 * Inflates the data binding layout that the subclass names and ties the binding to the fragment's
 * view lifecycle. It then runs the subclass setup in a fixed order: views, then data observers,
 * then event listeners. addClick looks views up under the binding's root, so it only works once
 * onCreateView has set mBinding.
 */
package com.yy.leopard.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.databinding.ViewDataBinding;

/**
 * A fragment of com.yy whose layout is a data binding layout: the subclass names the layout and
 * fills in its views, listeners and observers once the view exists.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {
    /**
     * Set in onCreateView and null before it, so hooks and addClick must not run earlier.
     */
    protected T mBinding;

    public abstract int getContentViewId();

    public abstract void initViews();

    public abstract void initEvents();

    public void initDataObserver() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getContentViewId(), container, false);
        // The view lifecycle, not the fragment's own, stops layout-bound LiveData updates when the
        // view is destroyed while the fragment lives on, e.g. on the back stack.
        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before observers can update them and before listeners attach to them.
        initViews();
        initDataObserver();
        initEvents();
    }

    public void addClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = mBinding.getRoot().findViewById(id);
            // Ids that are not in this layout are skipped without error.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
