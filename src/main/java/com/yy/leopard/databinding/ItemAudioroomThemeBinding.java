/*
 * Shows one AudioThemeBean in an item_audioroom_theme row: setBean stores the bean and calls
 * rebind, and executeBindings writes the bean's name into tvContent. ivIcon is only exposed as a
 * field; nothing here sets its image.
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
import com.yy.leopard.business.audioroom.bean.AudioThemeBean;

/**
 * The binding of R.layout.item_audioroom_theme: each final field holds the view with that id.
 */
public class ItemAudioroomThemeBinding extends VariablesBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Held only for reading back through getBean and for executeBindings; may be null.
   */
  @Nullable
  protected AudioThemeBean mBean;

  public ItemAudioroomThemeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
    this.ivIcon = root.findViewById(R.id.iv_icon);
  }

  public void setBean(@Nullable AudioThemeBean bean) {
    this.mBean = bean;
    // The bean is stored before rebind is called, so whatever rebind triggers sees the new value.
    rebind();
  }

  @Nullable
  public AudioThemeBean getBean() {
    return mBean;
  }

  @Override
  protected void executeBindings() {
    // Flags are reset before the null check, so they clear even when no bean is set.
    mDirtyFlags = 0;
    // When mBean is null nothing is written, so tvContent keeps its earlier text.
    if (mBean != null) {
      tvContent.setText(mBean.getName());
    }
  }

  @NonNull
  public static ItemAudioroomThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioroomThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemAudioroomThemeBinding>inflateInternal(inflater, R.layout.item_audioroom_theme, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAudioroomThemeBinding bind(@NonNull View view) {
    return (ItemAudioroomThemeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_audioroom_theme);
  }
}
