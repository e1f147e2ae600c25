/*
 * Binds R.layout.fragment_show_audioroom_info to fourteen final fields. These show an audio room's
 * icon, level, name, notice and member count, together with the owner's avatar, nickname and age.
 * Separate image views with edit in their ids sit beside the icon, name and notice, and there are
 * also close and confirm views. All are found once by id in the constructor, and the binding sets
 * no values, so callers set every text and image through the fields.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.fragment_show_audioroom_info: each final field holds the view with that id.
 */
public class FragmentShowAudioroomInfoBinding extends ViewsBinding {
  @NonNull
  public final ImageView ivCloseAudioroom;

  /**
   * A FrameLayout with its own id, separate from the icon and edit-icon image views that follow,
   * so the container can be handled as one view apart from them.
   */
  @NonNull
  public final FrameLayout layoutEditIcon;

  @NonNull
  public final ImageView ivAudioroomIcon;

  @NonNull
  public final ImageView ivAudioroomEditIcon;

  @NonNull
  public final ImageView ivRoomLevel;

  @NonNull
  public final TextView tvAudioroomName;

  @NonNull
  public final ImageView ivEditAudioroomName;

  @NonNull
  public final TextView tvAudioroomNotice;

  @NonNull
  public final ImageView ivEditAudioroomNotice;

  @NonNull
  public final TextView tvAudioroomCount;

  @NonNull
  public final ImageView ivOwnerAvatar;

  @NonNull
  public final TextView tvOwnerNickname;

  @NonNull
  public final TextView tvOwnerAge;

  @NonNull
  public final TextView tvAudioroomConfirm;

  public FragmentShowAudioroomInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The lookups are independent of each other; each searches root and all its descendants, so
    // every id must be unique within this layout, or the first match in the traversal wins.
    this.ivCloseAudioroom = root.findViewById(R.id.iv_close_audioroom);
    this.layoutEditIcon = root.findViewById(R.id.layout_edit_icon);
    this.ivAudioroomIcon = root.findViewById(R.id.iv_audioroom_icon);
    this.ivAudioroomEditIcon = root.findViewById(R.id.iv_audioroom_edit_icon);
    this.ivRoomLevel = root.findViewById(R.id.iv_room_level);
    this.tvAudioroomName = root.findViewById(R.id.tv_audioroom_name);
    this.ivEditAudioroomName = root.findViewById(R.id.iv_edit_audioroom_name);
    this.tvAudioroomNotice = root.findViewById(R.id.tv_audioroom_notice);
    this.ivEditAudioroomNotice = root.findViewById(R.id.iv_edit_audioroom_notice);
    this.tvAudioroomCount = root.findViewById(R.id.tv_audioroom_count);
    this.ivOwnerAvatar = root.findViewById(R.id.iv_owner_avatar);
    this.tvOwnerNickname = root.findViewById(R.id.tv_owner_nickname);
    this.tvOwnerAge = root.findViewById(R.id.tv_owner_age);
    this.tvAudioroomConfirm = root.findViewById(R.id.tv_audioroom_confirm);
  }

  @NonNull
  public static FragmentShowAudioroomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowAudioroomInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentShowAudioroomInfoBinding>inflateInternal(inflater, R.layout.fragment_show_audioroom_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowAudioroomInfoBinding bind(@NonNull View view) {
    return (FragmentShowAudioroomInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_show_audioroom_info);
  }
}
