/*
 * Gathers the views shared by both content dialog layouts. The constructor resolves the message,
 * cancel and confirm texts from the root. Subclasses such as DialogContentOneButtonBinding add
 * their own views and factories.
 */
package com.yy.leopard.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.leopard.R;

/**
 * The content dialogs' bindings (dialog_content_one_button, dialog_content_two_button): a message
 * with a confirm and a cancel button.
 */
public abstract class ContentButtonsBinding extends ViewsBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Protected, so only subclasses construct it, each after its layout is inflated.
   */
  protected ContentButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
    this.tvCancel = root.findViewById(R.id.tv_cancel);
    this.tvConfirm = root.findViewById(R.id.tv_confirm);
  }
}
