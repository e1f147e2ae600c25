/*
 * Renders the chat profile menu in a RecyclerView by reading every row from ChatProfilePresenter,
 * which owns the menu list. Each row's item type picks one of three layouts: type 0 is an avatar
 * row, type 1 is a row with a switch, and any other type is a plain title row. Taps on avatar and
 * title rows and flips of a switch all end in presenter.onItemSelected with the row's position.
 * For taps, that position is read back from the row view's tag, which bindItem writes on every
 * bind.
 */
package app.chatprofile;

import app.base.ImagePresenter;
import listener.NormalClickListener;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;
import android.widget.CompoundButton;

import c.m.m.chatmenu.R;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.ChatProfileMenu;
import com.kyleduo.switchbutton.SwitchButton;

public class ChatMenuAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ChatProfilePresenter presenter;
    public ImagePresenter avatarLoader;

    public ChatMenuAdapter(ChatProfilePresenter presenter) {
        this.presenter = presenter;
        this.avatarLoader = new ImagePresenter();
    }

    @Override
    public int getItemViewType(int position) {
        ChatProfileMenu item = presenter.getMenuItem(position);
        // 根据菜单项类型返回不同的布局
        if (item.getItemType() == 0) {
            return R.layout.item_chat_menu_avatar;
        }
        if (item.getItemType() == 1) {
            return R.layout.item_chat_menu_sc_bt;
        }
        return R.layout.item_chat_menu_normal;
    }

    @Override
    public int getDefaultLayout() {
        return 0;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ChatProfileMenu menuItem = presenter.getMenuItem(position);

        // 设置位置标签
        holder.itemView.setTag(position);

        // 第一项的分隔线处理
        if (holder.findView(R.id.view_line_top) != null) {
            // Only layouts that contain a top divider are touched, and the divider is shown only
            // for position 0.
            holder.setVisibleOrInvisible(R.id.view_line_top, position == 0);
        }

        // 根据菜单类型绑定不同布局
        if (menuItem.getItemType() == 0) {
            bindAvatarItem(holder, position);
        } else if (menuItem.getItemType() == 1) {
            bindSwitchItem(holder,position);
        } else {
            bindTitleItem(holder, position);
        }
    }

    /**
     * 绑定普通标题项
     */
    public final void bindTitleItem(BaseViewHolder holder, int position) {
        ChatProfileMenu menu = presenter.getMenuItem(position);
        if (menu == null) {
            return;
        }


        // 设置菜单标题
        holder.setText(R.id.tv_title_name, menu.getTitle());

        // 设置点击事件
        holder.itemView.setOnClickListener(new MenuItemClickListener(holder));
    }

    /**
     * 绑定头像信息项
     */
    public final void bindAvatarItem(BaseViewHolder holder, int position) {
        ChatProfileMenu menu = presenter.getMenuItem(position);
        if (menu == null) {
            return;
        }

        // 加载头像
        AnsenImageView avatarView = (AnsenImageView) holder.findView(R.id.iv_avatar);
        avatarLoader.loadImageDefault(menu.getIv_avatar(), avatarView);

        // 设置用户昵称
        holder.setText(R.id.tv_nick_name, menu.getTitle());

        // 设置点击事件
        holder.itemView.setOnClickListener(new MenuItemClickListener(holder));
    }


    /**
     * 绑定开关型菜单项
     */
    public final void bindSwitchItem(final BaseViewHolder holder,
                                final int position) {
        ChatProfileMenu menu = presenter.getMenuItem(position);
        if (menu == null) {
            return;
        }

        // 设置菜单标题
        holder.setText(R.id.tv_title_name, menu.getTitle());

        // 清除点击事件
        holder.itemView.setOnClickListener(null);
        holder.itemView.setTag(null);

        // 设置开关状态
        SwitchButton switchBtn = (SwitchButton) holder.findView(R.id.sb_barrage_switch);
        if (switchBtn != null) {
            // The state is set without firing a listener, and before the new listener is attached,
            // so binding never counts as a user flip. Checked means status 0, and buildMenu gives
            // the pin row status 0 only when the chat is already pinned, so a pinned chat shows a
            // checked switch.
            switchBtn.setCheckedImmediatelyNoEvent(menu.getStatus() == 0);
            // The lambda keeps the bind-time position and forwards only that; the new checked
            // value is not passed on.
            switchBtn.setOnCheckedChangeListener((buttonView, checked) -> {
                onSwitchChanged(position, buttonView, checked);
            });
        }
    }

    @Override
    public int getLayoutId(int position) {
        return position;
    }
    
    private void onSwitchChanged(int position, CompoundButton buttonView, boolean checked) {
        // 通知Presenter选项变化
        this.presenter.onItemSelected(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    /**
     * 菜单项点击监听器
     */
    public class MenuItemClickListener extends NormalClickListener {
        public final BaseViewHolder holder;

        public MenuItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // Switch rows set the tag to null, so clicks without an Integer tag are dropped
            // instead of failing on the cast below.
            if (!(holder.itemView.getTag() instanceof Integer)) {
                return;
            }
            // 获取点击位置
            Integer tag = (Integer) holder.itemView.getTag();
            presenter.onItemSelected(tag);
        }
    }
}
