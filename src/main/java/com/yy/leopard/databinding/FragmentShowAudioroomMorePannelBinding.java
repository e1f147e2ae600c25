/*
 * Binds R.layout.fragment_show_audioroom_more_pannel, a panel of eight text entries, and adds two
 * boolean variables that drive it. Each setter stores its value and calls rebind().
 * executeBindings reads both fields to hide three manager-only entries and to pick the gift
 * effects entry text. Both booleans start false, so a run before any setter hides the three
 * entries and shows the turn-on text.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.fragment_show_audioroom_more_pannel: each final field holds the view with that id.
 */
public class FragmentShowAudioroomMorePannelBinding extends VariablesBinding {
  @NonNull
  public final TextView tvShareAudioroom;

  @NonNull
  public final TextView tvReportAudioroom;

  @NonNull
  public final TextView tvGiftAnimalStateAudioroom;

  @NonNull
  public final TextView tvSendredpacketAudioroom;

  @NonNull
  public final TextView tvAuctionResult;

  @NonNull
  public final TextView tvControlAudioroom;

  @NonNull
  public final TextView tvCleanMiclistAudioroom;

  @NonNull
  public final TextView tvBlackpeopelAudioroom;

  /**
   * Read by executeBindings to decide the visibility of the control, clean-miclist and blackpeopel
   * entries.
   */
  @Nullable
  protected boolean mIsManager;

  /**
   * When true, executeBindings labels the gift effects entry with the turn-off text; when false,
   * with the turn-on text.
   */
  @Nullable
  protected boolean mGiftSpecialEffectsSwitch;

  public FragmentShowAudioroomMorePannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvShareAudioroom = root.findViewById(R.id.tv_share_audioroom);
    this.tvReportAudioroom = root.findViewById(R.id.tv_report_audioroom);
    this.tvGiftAnimalStateAudioroom = root.findViewById(R.id.tv_gift_animal_state_audioroom);
    this.tvSendredpacketAudioroom = root.findViewById(R.id.tv_sendredpacket_audioroom);
    this.tvAuctionResult = root.findViewById(R.id.tv_auction_result);
    this.tvControlAudioroom = root.findViewById(R.id.tv_control_audioroom);
    this.tvCleanMiclistAudioroom = root.findViewById(R.id.tv_clean_miclist_audioroom);
    this.tvBlackpeopelAudioroom = root.findViewById(R.id.tv_blackpeopel_audioroom);
  }

  /**
   * Stores the flag before calling rebind(), so executeBindings sees the new value when it runs.
   */
  public void setIsManager(@Nullable boolean isManager) {
    this.mIsManager = isManager;
    rebind();
  }

  @Nullable
  public boolean getIsManager() {
    return mIsManager;
  }

  public void setGiftSpecialEffectsSwitch(@Nullable boolean giftSpecialEffectsSwitch) {
    this.mGiftSpecialEffectsSwitch = giftSpecialEffectsSwitch;
    rebind();
  }

  @Nullable
  public boolean getGiftSpecialEffectsSwitch() {
    return mGiftSpecialEffectsSwitch;
  }

  @Override
  protected void executeBindings() {
    // Clears the dirty flags first; every run reapplies both bindings, whichever setter changed.
    mDirtyFlags = 0;
    // One visibility value serves all three entries: true gives VISIBLE, false gives GONE, so for
    // non-managers the views also give up the space they take in the layout.
    int managerOnly = mIsManager ? View.VISIBLE : View.GONE;
    tvControlAudioroom.setVisibility(managerOnly);
    tvCleanMiclistAudioroom.setVisibility(managerOnly);
    tvBlackpeopelAudioroom.setVisibility(managerOnly);
    // Shows the turn-off label when the switch is true and the turn-on label when it is false. The
    // share, report, red packet and auction entries are left as the layout defines them.
    tvGiftAnimalStateAudioroom.setText(mGiftSpecialEffectsSwitch ? "关闭礼物特效" : "开启礼物特效");
  }

  @NonNull
  public static FragmentShowAudioroomMorePannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowAudioroomMorePannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentShowAudioroomMorePannelBinding>inflateInternal(inflater, R.layout.fragment_show_audioroom_more_pannel, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowAudioroomMorePannelBinding bind(@NonNull View view) {
    return (FragmentShowAudioroomMorePannelBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_show_audioroom_more_pannel);
  }
}
