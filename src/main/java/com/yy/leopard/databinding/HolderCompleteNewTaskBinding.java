/*
 * Binds R.layout.holder_complete_new_task to a close icon, a picture, a title, a subtitle and a
 * look text, all with ids prefixed new_task_. Each is looked up once by id in the constructor and
 * kept in a final field. The binding sets no content, so callers fill these views through the
 * fields.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.holder_complete_new_task: each final field holds the view with that id.
 */
public class HolderCompleteNewTaskBinding extends ViewsBinding {
  @NonNull
  public final ImageView newTaskIvClose;

  @NonNull
  public final ImageView newTaskIvPic;

  @NonNull
  public final TextView newTaskTvTitle;

  @NonNull
  public final TextView newTaskTvSubtitle;

  @NonNull
  public final TextView newTaskTvLook;

  public HolderCompleteNewTaskBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Every lookup uses a new_task_ prefixed id, so renaming an id in the layout means changing
    // the matching lookup here too, or the field will not find its view.
    this.newTaskIvClose = root.findViewById(R.id.new_task_iv_close);
    this.newTaskIvPic = root.findViewById(R.id.new_task_iv_pic);
    this.newTaskTvTitle = root.findViewById(R.id.new_task_tv_title);
    this.newTaskTvSubtitle = root.findViewById(R.id.new_task_tv_subtitle);
    this.newTaskTvLook = root.findViewById(R.id.new_task_tv_look);
  }

  @NonNull
  public static HolderCompleteNewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: null parent and attachToRoot false, so the caller adds the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCompleteNewTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HolderCompleteNewTaskBinding>inflateInternal(inflater, R.layout.holder_complete_new_task, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderCompleteNewTaskBinding bind(@NonNull View view) {
    return (HolderCompleteNewTaskBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.holder_complete_new_task);
  }
}
