/*
 * A bottom dialog shows a user's avatar, nickname, age and badges above a list of ItemStyle rows
 * to choose from. The constructor picks a noble or plain layout from the noble level, fills the
 * header from the User, anchors the window to the bottom at full width, and attaches a
 * CategoryAdapter that reads the shared categories list. Tapping the avatar or nickname dismisses
 * the dialog and opens the user's profile route. Tapping a row dismisses it and then passes the
 * position and item to the OnCategorySelectedListener, if one has been set by then.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;
import app.base.ImagePresenter;
import listener.NormalClickListener;
import nameplate.NameplateLoader;
import app.ui.style.ItemStyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.User;
import com.app.util.DividerItemDecoration;
import com.bravatro.kiwi.R;

import java.util.List;

/**
 * 描述:    底部popup弹窗，提供可选择的类别
 */
public class UserCategoryDialog extends BaseDialog {

    /**
     * Read only once, when the constructor builds the divider decoration, so changing it
     * afterwards has no effect on the rows.
     */
    public int dividerColor = R.color.dialog_select_category_item_split;
    public User user;
    public RecyclerView recyclerView;
    /**
     * The adapter reads this list directly for the row count, for binding and on each click, so it
     * must not be null.
     */
    public List<ItemStyle> categories;
    public OnCategorySelectedListener itemListener;
    public ImagePresenter imageLoader;

    public void setItemListener(OnCategorySelectedListener itemListener) {
        this.itemListener = itemListener;
    }

    public UserCategoryDialog(Context context,
                              List<ItemStyle> categories,
                              User user) {
        super(context, R.style.bottom_dialog);
        // A noble level above zero picks the noble layout, and zero or below picks the plain one.
        // iv_noble, iv_auth, tv_nickname and tv_age are looked up whichever layout is chosen, so
        // both layouts must contain them.
        int layoutId = user.getNoble_level() > 0?R.layout.dialog_user_category_noble: R.layout.dialog_user_category;
        setContentView(layoutId);
        imageLoader = new ImagePresenter(-1);
        this.user = user;
        this.categories = categories;
        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        imageLoader.loadImageSized(user.getAvatar_url(), ivAvatar, R.mipmap.icon_default_avatar);

        //添加贵族相关
        ImageView iv_noble = (ImageView) findViewById(R.id.iv_noble);
        // The nameplate and avatar frame are loaded only for a noble level above zero, the same
        // case that chose the noble layout holding iv_noble_bg and iv_avatar_bg.
        if(user.getNoble_level() > 0) {
            ImageView iv_noble_bg = (ImageView) findViewById(R.id.iv_noble_bg);
            NameplateLoader.setNameplate(user.getNoble_level(), iv_noble_bg);
            ImageView iv_avatar_bg = (ImageView) findViewById(R.id.iv_avatar_bg);
            imageLoader.loadImageDefault(user.getNoble_frame_url(), iv_avatar_bg);
        }

        //添加贵族icon
        if(!user.isNoble()){
            // Whether the noble icon shows depends on isNoble(), not on the noble level tested
            // above.
            iv_noble.setVisibility(View.GONE);
        }else {
            iv_noble.setVisibility(View.VISIBLE);
            imageLoader.loadImageWithPlaceholder(user.getNoble_icon_url(), iv_noble, R.mipmap.icon_noble_level);
        }

        ImageView ivAuth = (ImageView) findViewById(R.id.iv_auth);
        // The verified badge shows only when isRealAuthPerson() is true and is hidden otherwise.
        if(user.isRealAuthPerson()){
            ivAuth.setVisibility(View.VISIBLE);
        }else{
            ivAuth.setVisibility(View.GONE);
        }

        TextView tvNickName = (TextView) findViewById(R.id.tv_nickname);
        tvNickName.setText(user.getNickname());


        AnsenTextView ag = (AnsenTextView) findViewById(R.id.tv_age);

        // Style flags go to setSelected before the text is set. The age text then takes on the gender
        // styling.
        ag.setSelected(user.isMan(),true);
        ag.setText(user.getAge());
        tvNickName.setOnClickListener(clickListener);
        ivAvatar.setOnClickListener(clickListener);

        Window window = getWindow();
        // The window sits at the bottom of the screen, spans the full width, and is as tall as its
        // content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        // Row changes are not animated, and the list is told that content changes will not resize
        // it.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CategoryAdapter(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, dividerColor));
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position, ItemStyle category);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            dismiss();
            ApiFactory.getConfigStore().openUrl("app://users/profile?user_id=" + user.getId());
        }
    };

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        public Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView tip;
            public ImageView icon;
            public View container;

            public CategoryViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_name);
                tip = (TextView) view.findViewById(R.id.tv_tip);
                icon = (ImageView) view.findViewById(R.id.iv_image);
                container = view.findViewById(R.id.category_main_container);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
            ItemStyle itemStyle = categories.get(position);
            holder.title.setText(itemStyle.getText());
            if (TextUtils.isEmpty(itemStyle.getSubtitle())) {
                holder.tip.setVisibility(View.GONE);
            } else {
                holder.tip.setText(itemStyle.getSubtitle());
                holder.tip.setVisibility(View.VISIBLE);
            }
            // Cancel rows are found by comparing their text exactly with the localized cancel
            // string, so a row labelled that way gets the other_color text color.
            if (itemStyle.getText().equals(context.getString(R.string.cancel))) {
                holder.title.setTextColor(context.getResources().getColor(R.color.other_color));
            }

            // An icon id of -1 means the row has no icon, and any other value is shown as a
            // drawable resource.
            if (itemStyle.getIconResId() != -1) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(itemStyle.getIconResId());
            }
            // A text color of -1 keeps the current color. Any other value is applied after the
            // cancel color, so it overrides that color when both apply.
            if(itemStyle.getTextColor() != -1){
                holder.title.setTextColor(context.getResources().getColor(itemStyle.getTextColor()));
            }

            // The position is captured at bind time. The dialog dismisses before the listener is
            // notified, and the listener receives the item currently at that index in categories.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (itemListener != null)
                        itemListener.onCategorySelected(position, categories.get(position));
                }
            });
        }


        @Override
        public int getItemCount() {
            // One row per entry in categories, with the cancel row being whichever item carries
            // the cancel text.
            return categories.size();

        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(context);
            // The item is inflated against the parent without being attached, so the RecyclerView
            // supplies its layout params and attaches it itself.
            View itemView = from.inflate(R.layout.item_select_category, parent, false);
            return new CategoryViewHolder(itemView);
        }
    }
}
