/*
 * Binds R.layout.dialog_yy_simple to three text views, a title, a content text and a confirm text.
 * The constructor looks them up by id once and keeps them in final fields, and the class adds no
 * data variables or binding logic.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.dialog_yy_simple: each final field holds the view with that id.
 */
public class DialogYySimpleBinding extends ViewsBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvConfirm;

  public DialogYySimpleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvTitle = root.findViewById(R.id.tv_title);
    this.tvContent = root.findViewById(R.id.tv_content);
    this.tvConfirm = root.findViewById(R.id.tv_confirm);
  }

  @NonNull
  public static DialogYySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument inflate with no parent and no attach, so the root's layout_
    // attributes get no parent to apply to and the caller places the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYySimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the globally set default DataBindingComponent, which may be null when none has been
    // set.
    return ViewDataBinding.<DialogYySimpleBinding>inflateInternal(inflater, R.layout.dialog_yy_simple, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogYySimpleBinding bind(@NonNull View view) {
    return (DialogYySimpleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_yy_simple);
  }
}
