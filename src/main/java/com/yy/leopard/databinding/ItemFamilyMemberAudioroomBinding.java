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
import com.yy.leopard.business.audioroom.bean.AudioRoomInfoBean;

/**
 * The binding of R.layout.item_family_member_audioroom: each final field holds the view with that id.
 */
public class ItemFamilyMemberAudioroomBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivIcon;

  @Nullable
  protected AudioRoomInfoBean mBean;

  @Nullable
  protected int mPosition;

  @Nullable
  protected String mListType;

  public ItemFamilyMemberAudioroomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
    this.ivIcon = root.findViewById(R.id.iv_icon);
  }

  public void setBean(@Nullable AudioRoomInfoBean bean) {
    this.mBean = bean;
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Nullable
  public AudioRoomInfoBean getBean() {
    return mBean;
  }

  public void setPosition(@Nullable int position) {
    this.mPosition = position;
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Nullable
  public int getPosition() {
    return mPosition;
  }

  public void setListType(@Nullable String listType) {
    this.mListType = listType;
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Nullable
  public String getListType() {
    return mListType;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    mDirtyFlags = 1L;
    requestRebind();
  }

  private long mDirtyFlags = 1L;

  @Override
  public boolean hasPendingBindings() {
    return mDirtyFlags != 0;
  }

  @Override
  protected void executeBindings() {
    mDirtyFlags = 0;
    if (mBean != null) {
      tvContent.setText(mBean.getName() + "  " + mBean.getOnlineUserCount() + "人在线");
    }
  }

  @NonNull
  public static ItemFamilyMemberAudioroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberAudioroomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemFamilyMemberAudioroomBinding>inflateInternal(inflater, R.layout.item_family_member_audioroom, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFamilyMemberAudioroomBinding bind(@NonNull View view) {
    return (ItemFamilyMemberAudioroomBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_family_member_audioroom);
  }
}
