/*
 * Builds a bottom-sheet profile card for one user (avatar, noble frame and background, nickname,
 * age, medals, nameplate tags, big noble tags, uid) above a one-row grid of action items. A manage
 * button opens a popup list of extra actions. Both lists are driven by the inner CategoryAdapter,
 * which dismisses the dialog on a tap and passes the item to the CategoryListener set through
 * setListener. The popupMode flag is shared with the adapter so that rows bound after
 * showPopupMenu use the popup text style. Tapping the medal header sends a UserForm built from the
 * user to the same listener.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;
import app.base.ImagePresenter;
import adapter.NobleTagAdapter;
import app.ui.adapter.UserMedalAdapter;
import app.ui.style.ItemStyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.DividerItemDecoration;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.UidTagView;

import java.util.List;

import k.i.w.i.m.user_tag_m.UserNameplateTagsView;

import listener.NormalClickListener;

import helper.NameplateLoader;

public class LantaRenUserCategoryDialog extends BaseDialog {
    private User user;
    /**
     * Set through setListener and may stay null; in that case item taps only close the dialog and
     * medal taps do nothing.
     */
    private CategoryListener listener;
    private AnsenTextView ageView;
    private TextView lookDetailsView;
    private TextView manageView;
    private TextView nicknameView;
    private TextView medalTitleView;
    private ImagePresenter imageLoader;//加载图片的类
    /**
     * Shown in the main grid; its size becomes the span count, so it must be non-null and
     * non-empty, since GridLayoutManager rejects a span count below one.
     */
    private List<ItemStyle> categories;
    /**
     * Shown in the manage popup; the manage button is made visible only when this list has items.
     */
    private List<ItemStyle> extraCategories;
    private Context context;
    /**
     * Created on the first showPopupMenu call and reused by later calls while the popup window
     * exists.
     */
    private CategoryAdapter popupAdapter;

    /**
     * 分割线的颜色
     */
    private int splitColor = R.color.dialog_select_category_item_split_d8d8d8;
    private int popupSplitColor = R.color.dialog_select_category_item_split_pop;

    /**
     * Built lazily by showPopupMenu and nulled in dismiss, so a dismissed dialog rebuilds it on
     * the next call.
     */
    private PopupWindow popupWindow;
    private RecyclerView categoryRecycler, bigTagsRecycler, popupRecycler, medalRecycler;
    /**
     * Read by CategoryAdapter.onBindViewHolder to pick the popup text style; showPopupMenu sets it
     * before the popup adapter is attached.
     */
    private boolean popupMode = false;

    /**
     * Routes taps by view id: details opens the profile route for this user's id, manage anchors
     * the popup on the tapped view, and the medal header sends the user form.
     */
    private NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_look_details) {
                ApiFactory.getConfigStore().openUrl("app://users/profile?user_id=" + user.getId());
            } else if (v.getId() == R.id.tv_manage) {
                showPopupMenu(v);
            }else if (v.getId() == R.id.view_medal_top_click) {
                sendUserForm();
            }
        }
    };

    /**
     * The user is dereferenced at once and must be non-null; categories must hold at least one
     * item because its size is the grid span count.
     */
    public LantaRenUserCategoryDialog(Context context, List<ItemStyle> categories, List<ItemStyle> extraCategories, User user) {
        super(context, R.style.bottom_dialog);
        // Users with a noble level above zero get the noble layout; both layouts are queried with
        // the same ids below.
        setContentView(user.getNoble_level() > 0 ? R.layout.dialog_voice_room_user_category_noble: R.layout.dialog_voice_room_user_category);
        imageLoader = new ImagePresenter(-1);
        this.context = context;
        this.user = user;
        this.categories = categories;
        this.extraCategories = extraCategories;
        ImageView iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        imageLoader.loadImageSized(user.getAvatar_url(), iv_avatar, R.mipmap.icon_default_avatar);
        ImageView iv_noble_bg = (ImageView) findViewById(R.id.iv_noble_bg);
        NameplateLoader.showNobleBackground(user.getNoble_level(), iv_noble_bg);
        ImageView iv_avatar_bg= (ImageView) findViewById(R.id.iv_avatar_bg);
        // The frame view is the only view null-checked here, and it is shown only when a frame URL
        // is present; otherwise its layout visibility is kept.
        if(null != iv_avatar_bg && !TextUtils.isEmpty(user.getNoble_frame_url()) ){
            imageLoader.loadImageDefault(user.getNoble_frame_url(),iv_avatar_bg);
            iv_avatar_bg.setVisibility(View.VISIBLE);
        }
        ImageView iv_auth= (ImageView) findViewById(R.id.iv_auth);
        if(user.isRealAuthPerson()){
            iv_auth.setVisibility(View.VISIBLE);
        }else{
            iv_auth.setVisibility(View.GONE);
        }

        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        // The nickname is parsed as HTML, so markup in it is rendered rather than shown as text.
        nicknameView.setText(Html.fromHtml(user.getNickname()));
        ageView = (AnsenTextView) findViewById(R.id.tv_age);
        lookDetailsView = (TextView) findViewById(R.id.tv_look_details);
        manageView = (TextView) findViewById(R.id.tv_manage);
        ageView.setText(user.getAge());
        ageView.setSelected(user.isMan(), true);
        manageView.setOnClickListener(clickListener);
        lookDetailsView.setOnClickListener(clickListener);
        if (extraCategories != null && !extraCategories.isEmpty()) {
            manageView.setVisibility(View.VISIBLE);
        }
        // On the viewer's own card both buttons are hidden, overriding the manage visibility set
        // just above; the id is compared as a string because the runtime user id is a String.
        if (TextUtils.equals(BaseRuntimeData.getInstance().getUserId(), String.valueOf(user.getId()))) {
            manageView.setVisibility(View.GONE);
            lookDetailsView.setVisibility(View.GONE);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCancelable(true);//监听返回事件true
        setCanceledOnTouchOutside(true);//监听外围true
        bigTagsRecycler = (RecyclerView) findViewById(R.id.rv_big_tags);
        medalRecycler = (RecyclerView) findViewById(R.id.rv_medal);
        medalTitleView = (TextView) findViewById(R.id.tv_medal_title);
        categoryRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        categoryRecycler.setItemAnimator(null);
        categoryRecycler.setHasFixedSize(true);
        // One column per category keeps all actions in a single row, e.g. four categories give
        // four equal columns.
        categoryRecycler.setLayoutManager(new GridLayoutManager(context, categories.size()));
        categoryRecycler.setAdapter(new CategoryAdapter(context, categories));

        /**
         * 设置分割线，参数是Item分割线颜色
         */
        categoryRecycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, splitColor));


        /**
         * 勋章展示
         */
        List<Medals> medals = user.getMedals();
        // The title puts the heading and the collected count on two lines with separate colors and
        // sizes; the whole medal block is hidden for users who hide medals.
        if (!user.isHiddenMedal()) {
            String numStr = "\n已收集" + user.getMedal_num() + "枚";
            String tittleStr = "荣耀殿堂";
            medalTitleView.setText(NameplateLoader.buildStyledText(tittleStr, numStr, "#E68B20", "#C09C69", 14, 11, true,false));
            setViewVisibilityById(R.id.arl_medal, View.VISIBLE);
            UserMedalAdapter adapter = new UserMedalAdapter(getContext(), medals);
            // A reversed horizontal layout places the first medal at the far end of the row
            // instead of the start.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
            linearLayoutManager.setStackFromEnd(true);
            medalRecycler.setLayoutManager(linearLayoutManager);
            medalRecycler.setAdapter(adapter);
        } else {
            setViewVisibilityById(R.id.arl_medal, View.GONE);
        }
        // The header listener is attached even when the medal block is hidden.
        findViewById(R.id.view_medal_top_click).setOnClickListener(clickListener);
        UserNameplateTagsView untv = findViewById(R.id.untv);
        untv.update(user.getNameplate_urls());
        //大标签
        if (null != user.getNoble_big_tags() && user.getNoble_big_tags().size() > 0) {
            setViewVisibilityById(R.id.rv_big_tags, View.VISIBLE);
            NobleTagAdapter nobleTagAdapter = new NobleTagAdapter(user.getNoble_big_tags(), null);
            bigTagsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            bigTagsRecycler.setAdapter(nobleTagAdapter);
        } else {
            setViewVisibilityById(R.id.rv_big_tags, View.GONE);
        }

        //个人资料uid栏目
        UidTagView uidTagView = findViewById(R.id.uid_tag_view);
        // The uid view is shown as a single tag with no copy action.
        uidTagView.setShowCopy(false);
        uidTagView.setSingleTag(true);
        uidTagView.update(user);
    }

    /**
     * Does nothing when there are no extra categories. The first call inflates the popup: a list
     * 80dp wide, focusable, with a transparent background and outside touch enabled so a tap
     * outside closes it. Later calls reuse it and reload the adapter with the current
     * extraCategories. The -40dp x offset is half the popup width, so the popup is centred on the
     * anchor's left edge.
     */
    public void showPopupMenu(View anchorView) {
        if (extraCategories == null || extraCategories.isEmpty()) {
            return;
        }
        // Must be set before the adapter binds, or the popup rows would use the grid style.
        popupMode = true;

        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_dynamic_item, null);
            popupRecycler = view.findViewById(R.id.recyclerview);
            popupRecycler.setItemAnimator(null);
            popupRecycler.setHasFixedSize(true);
            popupRecycler.setLayoutManager(new LinearLayoutManager(context));
            popupRecycler.setAdapter(popupAdapter = new CategoryAdapter(context, extraCategories));
            /**
             * 设置分割线，参数是Item分割线颜色
             */
            popupRecycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, popupSplitColor, 0.5f));

            popupWindow = new PopupWindow(view, DisplayHelper.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }else {
            // The popup exists here, so popupAdapter was created with it in an earlier call.
            popupAdapter.setItems(extraCategories);
            popupAdapter.notifyDataSetChanged();
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        popupWindow.showAsDropDown(anchorView, -DisplayHelper.dp2px(40), 0, Gravity.NO_GRAVITY);
    }

    /**
     * Copies id, sex, nickname and avatar into a new form; without a listener the form is dropped.
     */
    private void sendUserForm(){
        UserForm userForm = new UserForm();
        userForm.setUserid(user.getId());
        userForm.setSex(user.getSex());
        userForm.setNickName(user.getNickname());
        userForm.setAvatar_url(user.getAvatar_url());
        if (listener != null){
            listener.onSendForm(userForm);
        }
    }

    @Override
    public synchronized void dismiss() {
        // The popup is closed before the dialog so it does not stay on screen on its own; nulling
        // it makes the next showPopupMenu build a new one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.dismiss();
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    /**
     * Only onCategoryClick must be implemented; onSendForm defaults to a no-op.
     */
    public interface CategoryListener {
        public void onCategoryClick(int position, ItemStyle itemStyle, User user);
        default void onSendForm(UserForm userForm) {
        }
    }

    /**
     * An inner class, so it reads the dialog's popupMode, listener and user and calls the dialog's
     * dismiss.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private List<ItemStyle> items;
        private Context context;

        public CategoryAdapter(Context context, List<ItemStyle> items) {
            this.context = context;
            this.items = items;

        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ItemStyle category = items.get(position);
            holder.nameView.setText(category.getText());
            if (TextUtils.isEmpty(category.getSubtitle())) {
                holder.tipView.setVisibility(View.GONE);
            } else {
                holder.tipView.setText(category.getSubtitle());
                holder.tipView.setVisibility(View.VISIBLE);
            }
            if (popupMode) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white_normal));
                holder.tipView.setTextColor(Color.parseColor("#ADAFBB"));
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.other_color));
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            // The send-gift item is found by comparing its text with the localized string, so
            // getText must be non-null.
            if (category.getText().equals(context.getString(R.string.send_gift))){
                holder.nameView.setTextColor(Color.parseColor("#FF333B"));
            }
            if (category.getIconResId() != -1) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(category.getIconResId());
            }
            if (category.getTextColor() != -1) {
                holder.nameView.setTextColor(context.getResources().getColor(category.getTextColor()));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog also closes the popup before the listener runs; the item
                    // is read again from the current list at the bound position.
                    dismiss();
                    if (listener != null) {
                        listener.onCategoryClick(position, items.get(position), user);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public void setItems(List<ItemStyle> extraCategories) {
            // Only the list reference is replaced; the caller must notify the adapter, as
            // showPopupMenu does.
            items = extraCategories;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView tipView;
            ImageView iconView;
            View container;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                tipView = (TextView) itemView.findViewById(R.id.tv_tip);
                iconView = (ImageView) itemView.findViewById(R.id.iv_image);
                container = itemView.findViewById(R.id.category_main_container);
            }
        }
    }

}
