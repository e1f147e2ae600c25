/*
 * Subclasses supply a layout id; onCreateContent inflates that layout into this widget through
 * DataBinding and keeps the binding, and onDestroy unbinds it.
 */
package com.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * BindingWidget 基于 DataBinding 的基础布局组件。
 */
abstract class BindingWidget<T : ViewDataBinding> : CoreWidget {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs)

    /**
     * This is only assigned in onCreateContent, so reading it before then throws.
     */
    lateinit var dataBinding: T

    @IdRes
    abstract fun getLayoutId(): Int

    override fun onCreateContent() {
        val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this with true attaches the inflated layout as a child of this widget.
        dataBinding = DataBindingUtil.inflate(
            inflate,
            getLayoutId(),
            this,
            true
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        dataBinding.unbind()
    }

}
