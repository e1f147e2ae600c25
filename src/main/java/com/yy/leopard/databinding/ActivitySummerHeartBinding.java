/*
 * Connects the summer heart screen's layout to code. The constructor resolves three tab images and
 * a ViewPager2 from the root. inflate or bind create the binding from
 * R.layout.activity_summer_heart through ViewDataBinding.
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
import androidx.viewpager2.widget.ViewPager2;
import com.yy.leopard.R;

/**
 * The binding of R.layout.activity_summer_heart: each final field holds the view with that id.
 */
public class ActivitySummerHeartBinding extends ViewsBinding {
  /**
   * Nothing here ties these images to vp's pages; any selection state is set by the user of the
   * binding.
   */
  @NonNull
  public final ImageView ivTab0;

  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Looks the four views up once; the pager has no adapter until the caller sets one.
   */
  public ActivitySummerHeartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.ivTab0 = root.findViewById(R.id.iv_tab0);
    this.ivTab1 = root.findViewById(R.id.iv_tab1);
    this.ivTab2 = root.findViewById(R.id.iv_tab2);
    this.vp = root.findViewById(R.id.vp);
  }

  @NonNull
  public static ActivitySummerHeartBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummerHeartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivitySummerHeartBinding>inflateInternal(inflater, R.layout.activity_summer_heart, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySummerHeartBinding bind(@NonNull View view) {
    // The cast assumes a root of this layout.
    return (ActivitySummerHeartBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_summer_heart);
  }
}
