/*
 * Connects the visitor screen's layout to code. The constructor resolves a NavigationBar, an
 * empty-state layout, the list, and an intercept view, avatar layer and tips text from the root.
 * inflate or bind create the binding from R.layout.activity_visitor.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.yy.leopard.R;
import com.yy.leopard.widget.NavigationBar;

/**
 * The binding of R.layout.activity_visitor: each final field holds the view with that id.
 */
public class ActivityVisitorBinding extends ViewsBinding {
  @NonNull
  public final NavigationBar tl;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so only View methods such as visibility and click listeners are available
   * without a cast.
   */
  @NonNull
  public final View viewIntercept;

  @NonNull
  public final FrameLayout layerInterceptAvatar;

  @NonNull
  public final TextView tvInterceptAvatarTips;

  /**
   * All six lookups happen once here; a missing id leaves its field null.
   */
  public ActivityVisitorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tl = root.findViewById(R.id.tl);
    this.layoutEmpty = root.findViewById(R.id.layout_empty);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.viewIntercept = root.findViewById(R.id.view_intercept);
    this.layerInterceptAvatar = root.findViewById(R.id.layer_intercept_avatar);
    this.tvInterceptAvatarTips = root.findViewById(R.id.tv_intercept_avatar_tips);
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the same layout id as bind, with DataBindingUtil's default component.
    return ViewDataBinding.<ActivityVisitorBinding>inflateInternal(inflater, R.layout.activity_visitor, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVisitorBinding bind(@NonNull View view) {
    // The cast requires a root inflated from this layout.
    return (ActivityVisitorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_visitor);
  }
}
