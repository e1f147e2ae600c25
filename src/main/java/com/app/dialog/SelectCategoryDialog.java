/*
 * Shows a bottom sheet that lists ItemStyle rows in a RecyclerView, optionally topped by a user's
 * avatar and nickname that open that user's profile. The inner adapter reads the dialog's items
 * list and style field directly. Tapping a row closes the sheet only for enabled items, then
 * passes the position and item to the CategoryItemListener if one is set. Back and outside taps
 * close it without a callback.
 */
package com.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;
import listener.NormalClickListener;
import app.base.ImagePresenter;
import app.ui.style.ItemStyle;

import com.app.base.R;
import com.app.model.protocol.bean.User;
import com.app.util.DividerItemDecoration;

import java.util.List;

public class SelectCategoryDialog extends BaseDialog {
    public List<ItemStyle> items;

    public int style = 0; // 0:白主题|1:暗主题
    /**
     * The divider decoration reads this once in the constructor as a copied int, so changing it
     * later does not recolor the dividers.
     */
    public int dividerColor = R.color.dialog_select_category_item_split;
    public CategoryItemListener itemListener;
    public RecyclerView recyclerView;
    public User user;

    public SelectCategoryDialog(Context context, List<ItemStyle> items) {
        // Defaults to the light style and no user, which selects the layout without the avatar
        // header.
        this(context, items, 0, null);
    }

    public void setItemListener(CategoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * @param items 分类
     * @param style 0:白主题|1:暗主题
     * @param user  用户，不为空时显示头像和昵称
     */
    public SelectCategoryDialog(Context context, List<ItemStyle> items, int style, User user) {
        super(context, R.style.bottom_dialog);

        // The avatar layout is chosen only for a non-null user. The header views are wired here
        // because only that layout contains them.
        if (null == user) {
            setContentView(R.layout.dialog_select_category);
        } else {
            setContentView(R.layout.dialog_select_category_avatar);
            ImageView avatarView = findViewById(R.id.iv_avatar);
            // imageLoader is a field initializer, so it is already built here, before the
            // constructor body runs.
            imageLoader.loadImageSized(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
            TextView txtView = findViewById(R.id.tv_nickname);
            txtView.setText(user.getNickname());
            txtView.setOnClickListener(profileClickListener);
            avatarView.setOnClickListener(profileClickListener);
        }
        this.user = user;

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.items = items;
        this.style = style;

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CategoryAdapter(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, dividerColor));
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            ItemStyle style = items.get(position);
            holder.nameView.setText(style.getText());
            if (TextUtils.isEmpty(style.getSubtitle())) {
                holder.tipView.setVisibility(View.GONE);
            } else {
                holder.tipView.setText(style.getSubtitle());
                holder.tipView.setVisibility(View.VISIBLE);
            }
            // Any non-zero style applies the dark background and text color; the checks below may
            // still override the text color.
            if (SelectCategoryDialog.this.style != 0) {//style 0-white 1-dark
                holder.containerView.setBackgroundColor(Color.parseColor("#20222C"));
                holder.nameView.setTextColor(Color.parseColor("#ffc8cdde"));
            }
            // A row whose text equals the cancel string is treated as the cancel row. Color.WHITE
            // means no custom color: the cancel row then falls back to other_color, and other rows
            // keep their current color. Any other value is applied as given, so a red cancel row
            // stays red.
            if (style.getText().equals(context.getString(com.app.base.R.string.cancel))) {
                if (style.getTextColor() != Color.WHITE) {
                    holder.nameView.setTextColor(style.getTextColor());
                } else
                    holder.nameView.setTextColor(context.getResources().getColor(com.app.base.R.color.other_color));
            } else {
                if (style.getTextColor() != Color.WHITE) {
                    holder.nameView.setTextColor(style.getTextColor());
                }
            }

            // getTextSize is used here as a drawable resource id, with -1 meaning no icon. The
            // icon view is made visible only for other values.
            if (style.getTextSize() != -1) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(style.getTextSize());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enabled items close the sheet and disabled ones keep it open, but the
                    // listener hears about the tap either way.
                    if (items.get(position).isEnabled()) {
                        dismiss();
                    }
                    if (itemListener != null) {
                        itemListener.onItemClick(position, items.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView tipView;
            public ImageView iconView;
            public View containerView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                tipView = itemView.findViewById(R.id.tv_tip);
                iconView = itemView.findViewById(R.id.iv_image);
                containerView = itemView.findViewById(R.id.category_main_container);
            }
        }
    }

    public NormalClickListener profileClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Closes the sheet before checking the user, so a tap always closes it. Otherwise it
            // asks the config store to open the profile route with the user's id.
            dismiss();
            if (null == user) return;
            ApiFactory.getConfigStore().openUrl("app://users/profile?user_id=" + user.getId());
        }
    };

    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public interface CategoryItemListener {
        void onItemClick(int position, ItemStyle item);
    }
}
