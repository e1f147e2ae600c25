/*
 * Inflates the binding layout in onCreateView and keeps it in mBinding, then calls
 * initDataObserver, initViews and initEvents in that order from onViewCreated, so all three can
 * use mBinding. setDialogStyle runs on every onStart, when the dialog's window exists. onDismiss
 * passes the event on to a listener set from outside.
 */
package com.youyuan.engine.core.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment over a data-binding layout: getContentViewId() names the layout, mBinding holds
 * its binding; initViews, initEvents and initDataObserver run once the view is made, and
 * setDialogStyle when the dialog starts.
 */
public abstract class BaseDialog<T extends ViewDataBinding> extends DialogFragment {
    protected T mBinding;
    /** The host activity, set when the dialog is attached. */
    protected FragmentActivity mActivity;
    private DialogInterface.OnDismissListener onDismissListener;

    public abstract int getContentViewId();

    public abstract void initViews();

    public abstract void initEvents();

    public void initDataObserver() {
    }

    /** Window set-up; subclasses size and place the window after calling this. */
    public void setDialogStyle() {
        // Skipped when there is no dialog or no window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taken from the fragment's host, so it is set only from onAttach onwards.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getContentViewId(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataObserver();
        initViews();
        initEvents();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a restart after onStop, so the window style is applied
        // again each time.
        setDialogStyle();
    }

    public void show(FragmentManager manager) {
        // The simple class name is used as the fragment tag, so two dialogs of the same class
        // shown together share one tag.
        show(manager, getClass().getSimpleName());
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, and only when one was set.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
