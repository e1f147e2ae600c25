/*
 * Base activity that inflates its layout through data binding rather than setContentView.
 * onCreateContent inflates layoutId() after the base class's setup, keeps the binding and makes
 * the activity its lifecycle owner. onDestroy unbinds it. getBinding only works after
 * onCreateContent has stored the binding and throws before that.
 */
package com.app.activity;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * 返回键没处理,子类可重写将其处理
 * 调用此类不用调用setContentView函数
 *
 */


public abstract class SimpleBindingActivity<T extends ViewDataBinding> extends SimpleCoreActivity {

    public final T getBinding() {
        T binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        return binding;
    }

    @IdRes
    public abstract int layoutId();

    @Override
    public void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, layoutId());
        Intrinsics.checkNotNullExpressionValue(contentView, "DataBindingUtil.setContentView(this, layoutId())");
        this.binding = (T) contentView;
        T binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        if (binding != null) {
            // The lifecycle owner lets LiveData used in the layout update the views while the
            // activity is active.
            binding.setLifecycleOwner(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        T binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    private T binding;
}
