/*
 * Wraps R.layout.dialog_content_two_button in a binding that declares no view fields of its own,
 * because the constructor passes both arguments straight to ContentButtonsBinding. Callers get an
 * instance by inflating the layout or by binding a view that is already inflated.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.dialog_content_two_button: each final field holds the view with that id.
 */
public class DialogContentTwoButtonBinding extends ContentButtonsBinding {
  public DialogContentTwoButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static DialogContentTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached root view, which the caller must
    // add to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentTwoButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogContentTwoButtonBinding>inflateInternal(inflater, R.layout.dialog_content_two_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogContentTwoButtonBinding bind(@NonNull View view) {
    return (DialogContentTwoButtonBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_content_two_button);
  }
}
