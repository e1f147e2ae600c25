/*
 * Binds R.layout.holder_auidoroom_rank_head, a top-three header with a layout, avatar, level icon
 * and name for first, second and third place. It holds three AudioRoomRankItemBean variables and
 * an int variable, each with a setter that stores the value and calls rebind(). executeBindings
 * writes each place's name through rankName, which returns a placeholder for an absent item.
 * Avatars and level icons are not set here, so callers set those views through the fields.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean;

/**
 * The binding of R.layout.holder_auidoroom_rank_head: each final field holds the view with that id.
 */
public class HolderAuidoroomRankHeadBinding extends VariablesBinding {
  @NonNull
  public final TextView tvNameFirst;

  @NonNull
  public final TextView tvNameSecond;

  @NonNull
  public final TextView tvNameThird;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final ImageView ivAvatarSecond;

  @NonNull
  public final ImageView ivLevelSecond;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final ImageView ivAvatarFirst;

  @NonNull
  public final ImageView ivLevelFirst;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final ImageView ivAvatarThird;

  @NonNull
  public final ImageView ivLevelThird;

  /**
   * Null is allowed and makes the first-place name show the placeholder.
   */
  @Nullable
  protected AudioRoomRankItemBean mFirstItem;

  @Nullable
  protected AudioRoomRankItemBean mSecondItem;

  @Nullable
  protected AudioRoomRankItemBean mThirdItem;

  @Nullable
  protected int mRankType;

  public HolderAuidoroomRankHeadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvNameFirst = root.findViewById(R.id.tv_name_first);
    this.tvNameSecond = root.findViewById(R.id.tv_name_second);
    this.tvNameThird = root.findViewById(R.id.tv_name_third);
    this.layoutSecond = root.findViewById(R.id.layout_second);
    this.ivAvatarSecond = root.findViewById(R.id.iv_avatar_second);
    this.ivLevelSecond = root.findViewById(R.id.iv_level_second);
    this.layoutFirst = root.findViewById(R.id.layout_first);
    this.ivAvatarFirst = root.findViewById(R.id.iv_avatar_first);
    this.ivLevelFirst = root.findViewById(R.id.iv_level_first);
    this.layoutThird = root.findViewById(R.id.layout_third);
    this.ivAvatarThird = root.findViewById(R.id.iv_avatar_third);
    this.ivLevelThird = root.findViewById(R.id.iv_level_third);
  }

  /**
   * Stores the item and calls rebind(); after passing null, the first name shows the placeholder
   * on the next executeBindings run.
   */
  public void setFirstItem(@Nullable AudioRoomRankItemBean firstItem) {
    this.mFirstItem = firstItem;
    rebind();
  }

  @Nullable
  public AudioRoomRankItemBean getFirstItem() {
    return mFirstItem;
  }

  public void setSecondItem(@Nullable AudioRoomRankItemBean secondItem) {
    this.mSecondItem = secondItem;
    rebind();
  }

  @Nullable
  public AudioRoomRankItemBean getSecondItem() {
    return mSecondItem;
  }

  public void setThirdItem(@Nullable AudioRoomRankItemBean thirdItem) {
    this.mThirdItem = thirdItem;
    rebind();
  }

  @Nullable
  public AudioRoomRankItemBean getThirdItem() {
    return mThirdItem;
  }

  public void setRankType(@Nullable int rankType) {
    this.mRankType = rankType;
    rebind();
  }

  @Nullable
  public int getRankType() {
    return mRankType;
  }

  @Override
  protected void executeBindings() {
    // Clears the dirty flags, then rewrites all three names on every run, whichever item changed.
    mDirtyFlags = 0;
    tvNameFirst.setText(rankName(mFirstItem));
    tvNameSecond.setText(rankName(mSecondItem));
    tvNameThird.setText(rankName(mThirdItem));
  }

  /**
   * Picks the text for one place: the placeholder when the item is null or its user id is -1, and
   * otherwise the item's nickname.
   */
  private static String rankName(AudioRoomRankItemBean item) {
    // Example: an item with user id -1 shows the placeholder even if it has a nickname, while an
    // item with user id 42 shows its nickname as returned; a null nickname makes setText show
    // empty text.
    return item == null || item.getUserId() == -1 ? "虚位以待" : item.getNickName();
  }

  @NonNull
  public static HolderAuidoroomRankHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAuidoroomRankHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates holder_auidoroom_rank_head through ViewDataBinding.inflateInternal with the default
    // component and returns it as this class.
    return ViewDataBinding.<HolderAuidoroomRankHeadBinding>inflateInternal(inflater, R.layout.holder_auidoroom_rank_head, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderAuidoroomRankHeadBinding bind(@NonNull View view) {
    return (HolderAuidoroomRankHeadBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.holder_auidoroom_rank_head);
  }
}
