/*
 * Binds the holder_girl1v1_46 layout and exposes three of its views: a HymVideoView, a plain View
 * and an ImageView. The constructor looks each one up by id once, so callers read the fields
 * directly without repeated searches.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hym.hymvideoview.HymVideoView;
import com.yy.leopard.R;

/**
 * The binding of R.layout.holder_girl1v1_46: each final field holds the view with that id.
 */
public class HolderGirl1v146Binding extends ViewsBinding {
  @NonNull
  public final HymVideoView videoView;

  @NonNull
  public final View viewLeaveBg;

  @NonNull
  public final ImageView ivKeepOut;

  public HolderGirl1v146Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // findViewById searches root and all its descendants; if an id is not in the layout the field
    // is left null despite the @NonNull mark.
    this.videoView = root.findViewById(R.id.video_view);
    this.viewLeaveBg = root.findViewById(R.id.view_leave_bg);
    this.ivKeepOut = root.findViewById(R.id.iv_keep_out);
  }

  @NonNull
  public static HolderGirl1v146Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGirl1v146Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is passed, so inflation uses whatever component
    // was set globally, possibly none.
    return ViewDataBinding.<HolderGirl1v146Binding>inflateInternal(inflater, R.layout.holder_girl1v1_46, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderGirl1v146Binding bind(@NonNull View view) {
    return (HolderGirl1v146Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.holder_girl1v1_46);
  }
}
