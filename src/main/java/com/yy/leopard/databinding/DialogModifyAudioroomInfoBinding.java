/*
 * Binds R.layout.dialog_modify_audioroom_info to four final fields, filled once in the
 * constructor: a title, an editable text field, and cancel and confirm texts. Instances come from
 * inflate, which creates the views, or from bind, which wraps views that already exist.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.dialog_modify_audioroom_info: each final field holds the view with that id.
 */
public class DialogModifyAudioroomInfoBinding extends ViewsBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  public DialogModifyAudioroomInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Each lookup searches root and its descendants by id, so root must be the top view of this
    // layout; the fields are final and are never looked up again.
    this.tvTitle = root.findViewById(R.id.tv_title);
    this.etContent = root.findViewById(R.id.et_content);
    this.tvCancel = root.findViewById(R.id.tv_cancel);
    this.tvConfirm = root.findViewById(R.id.tv_confirm);
  }

  @NonNull
  public static DialogModifyAudioroomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyAudioroomInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogModifyAudioroomInfoBinding>inflateInternal(inflater, R.layout.dialog_modify_audioroom_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogModifyAudioroomInfoBinding bind(@NonNull View view) {
    // Casts the result of ViewDataBinding.bind, which returns this layout's binding for a view
    // inflated from dialog_modify_audioroom_info.
    return (DialogModifyAudioroomInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_modify_audioroom_info);
  }
}
