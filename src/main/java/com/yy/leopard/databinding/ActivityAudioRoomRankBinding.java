/*
 * Connects the voice room rank screen's layout to code. The constructor resolves a back image, a
 * SlidingTabLayout and a ViewPager from the root. The inflate and bind factories build the binding
 * from R.layout.activity_audio_room_rank through ViewDataBinding.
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
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.yy.leopard.R;

/**
 * The binding of R.layout.activity_audio_room_rank: each final field holds the view with that id.
 */
public class ActivityAudioRoomRankBinding extends ViewsBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only looks the views up; nothing here links the tab strip to the pager.
   */
  public ActivityAudioRoomRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.ivBack = root.findViewById(R.id.iv_back);
    this.tabLayout = root.findViewById(R.id.tab_layout);
    this.viewPager = root.findViewById(R.id.view_pager);
  }

  @NonNull
  public static ActivityAudioRoomRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent, the root's layout params from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioRoomRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityAudioRoomRankBinding>inflateInternal(inflater, R.layout.activity_audio_room_rank, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAudioRoomRankBinding bind(@NonNull View view) {
    // The result is cast to this type, so pass the root of this layout.
    return (ActivityAudioRoomRankBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_audio_room_rank);
  }
}
