/*
 * Holds the shared views and variables of the voice room list items. Each setter stores its
 * variable and calls rebind. executeBindings clears mDirtyFlags and fills tvContent from the bean.
 */
package com.yy.leopard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.bean.AudioRoomInfoBean;

/**
 * The voice room list item bindings (item_audioroom_list, item_audioroom_family_list,
 * item_family_member_audioroom): each layout has the same views and variables, shown the same way.
 */
public abstract class AudioroomItemBinding extends VariablesBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivIcon;

  @Nullable
  protected AudioRoomInfoBean mBean;

  /**
   * 0 until setPosition is called; executeBindings reads neither this nor mListType.
   */
  @Nullable
  protected int mPosition;

  @Nullable
  protected String mListType;

  protected AudioroomItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
    this.ivIcon = root.findViewById(R.id.iv_icon);
  }

  public void setBean(@Nullable AudioRoomInfoBean bean) {
    this.mBean = bean;
    rebind();
  }

  @Nullable
  public AudioRoomInfoBean getBean() {
    return mBean;
  }

  public void setPosition(@Nullable int position) {
    this.mPosition = position;
    rebind();
  }

  @Nullable
  public int getPosition() {
    return mPosition;
  }

  public void setListType(@Nullable String listType) {
    this.mListType = listType;
    rebind();
  }

  @Nullable
  public String getListType() {
    return mListType;
  }

  @Override
  protected void executeBindings() {
    // Clears all pending flags first, so any pending change counts as handled once this runs.
    mDirtyFlags = 0;
    // With a null bean, tvContent keeps whatever text it last had.
    if (mBean != null) {
      // Example: name "Room A" and count 12 give "Room A  12人在线", with two spaces before the
      // count.
      tvContent.setText(mBean.getName() + "  " + mBean.getOnlineUserCount() + "人在线");
    }
  }
}
