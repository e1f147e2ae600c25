/*
 * Connects the one-button content dialog's layout to code. The superclass constructor resolves the
 * message, cancel and confirm texts, and this one adds the title. inflate or bind create the
 * binding from R.layout.dialog_content_one_button.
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
 * The binding of R.layout.dialog_content_one_button: each final field holds the view with that id.
 */
public class DialogContentOneButtonBinding extends ContentButtonsBinding {
  @NonNull
  public final TextView tvTitle;

  public DialogContentOneButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The superclass lookups run before tvTitle's, all against the same root.
    super(bindingComponent, root);
    this.tvTitle = root.findViewById(R.id.tv_title);
  }

  @NonNull
  public static DialogContentOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, not attached; the caller sets the root where it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentOneButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogContentOneButtonBinding>inflateInternal(inflater, R.layout.dialog_content_one_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogContentOneButtonBinding bind(@NonNull View view) {
    // The cast assumes the root of this layout.
    return (DialogContentOneButtonBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_content_one_button);
  }
}
