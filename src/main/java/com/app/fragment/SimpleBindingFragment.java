/*
 * Binding fragment whose setContentView inflates a data-binding layout, makes this fragment the
 * binding's lifecycle owner and uses the binding root as the rootView returned from onCreateView.
 */
package com.app.fragment;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleBindingFragment<T extends ViewDataBinding> extends SimpleCoreFragment {
    public T binding;

    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        this.binding = (T) DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), layoutId, null, false);

        this.binding.setLifecycleOwner(this);

        this.rootView = this.binding.getRoot();
    }
}
