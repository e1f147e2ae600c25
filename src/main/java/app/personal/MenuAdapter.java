/*
 * Shows personal-page menu rows from PersonalMenuPresenter: either the user's server-supplied top
 * menus or the locally built default menus, chosen once by the topMenu flag. bindItem fetches each
 * row's AppMenu from the presenter, stores it as the row's tag, and sets the icon, title,
 * description and badge. The click listeners read that tag back and pass it to onMenuClick, which
 * opens the menu URL through the presenter or shows the menu's tip.
 */
package app.personal;

import qen.izam.uzinmo.auth.person.R;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.base.ImagePresenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.model.protocol.bean.AppMenu;
import com.app.svga.SVGAImageView;


public class MenuAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public PersonalMenuPresenter presenter;
    public ImagePresenter imageLoader;
    /**
     * Fixed at construction; it selects the data source, the row layout and the item count, so all
     * three stay consistent.
     */
    public boolean topMenu;
    public boolean hideSubHead;

    public MenuAdapter(PersonalMenuPresenter presenter, boolean topMenu){
        this.presenter=presenter;
        this.imageLoader=new ImagePresenter(-1);
        this.topMenu=topMenu;
    }

    /**
     * Created once per holder, so it reads the item from the row tag at click time instead of
     * capturing it, which keeps clicks correct after the holder is rebound to another position.
     */
    public class MenuClickListener implements View.OnClickListener {
        public BaseViewHolder holder;

        public MenuClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            AppMenu menu = (AppMenu) holder.itemView.getTag(R.id.menu_title);
            onMenuClick(menu);
        }
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder){
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new MenuClickListener(holder));
        // The sub-head view gets its own listener only for the non-top layout, and it routes to
        // the same tag lookup as the whole row.
        if (!topMenu) {
            holder.findView(R.id.tv_sub_head_single).setOnClickListener(new MenuClickListener(holder));
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {

        AppMenu item=null;
        if(topMenu){
            item=presenter.getTopMenu(position);
        } else{
            item=presenter.getDefaultMenu(position);
        }
        if(item==null){
            return;
        }
        // This tag is what MenuClickListener reads back; it is keyed by the title view id.
        holder.itemView.setTag(R.id.menu_title, item);
        ImageView itemIcon = (SVGAImageView) holder.findView(R.id.menu_icon);
        itemIcon.setLayoutParams(itemIcon.getLayoutParams());
        imageLoader.loadResourceImageQuiet(item.getResid(), holder.getItemLayout(R.id.menu_icon));

        holder.setText(R.id.menu_title, item.getTitle());

        // 消息提醒显示
        if (TextUtils.equals("url://m/products/bills", item.getUrl())) {
            if (presenter.hasClickedBills()) {
                holder.setVisibilityValue(R.id.tv_unread_count, View.GONE);
            } else {
                holder.setVisibilityValue(R.id.tv_unread_count, View.VISIBLE);
            }
        } else if (TextUtils.equals("url://m/invitation", item.getUrl())) {
            if (presenter.hasUnreadInvitation()) {
                holder.setVisibilityValue(R.id.tv_unread_count, View.GONE);
            } else {
                holder.setVisibilityValue(R.id.tv_unread_count, View.VISIBLE);
            }
        } else if (TextUtils.equals(item.getUrl(), "url://m/tasks?refresh=1")) {
            if (presenter.isRedPacketGuideShownToday()) {
                holder.setVisibilityValue(R.id.tv_unread_count, View.GONE);
            } else {
                holder.setVisibilityValue(R.id.tv_unread_count, View.VISIBLE);
            }
        } else {
            holder.setVisibilityValue(R.id.tv_unread_count, item.getWarning_status() == 1 ? View.VISIBLE : View.GONE);
        }
        holder.setTextOrHide(R.id.tv_description, item.getDescription());

        if (hideSubHead) {
            holder.setVisibilityValue(R.id.tv_sub_head_single, View.GONE);
        }
        if (position == presenter.getUserMenus().size() - 1) {
            holder.setVisibilityValue(R.id.view_bottom_line, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.view_bottom_line, View.VISIBLE);
        }
    }

    @Override
    public int getDefaultLayout() {
        if (topMenu) {
            return R.layout.item_personal_top_menu_inmj;
        } else {
            return R.layout.item_personal_menu_auth_sbts_new;
        }
    }

    @Override
    public int getItemCount() {
        if (topMenu) {
            return presenter.getTopMenus().size();
        } else {
            return presenter.getDefaultMenus().size();
        }
    }

    public void onMenuClick(AppMenu menu) {
        // A menu without a URL only shows its tip, and nothing happens when both the URL and the
        // tip are empty.
        if (TextUtils.isEmpty(menu.getUrl())) {
            if(!TextUtils.isEmpty(menu.getTip())){
                presenter.getView().showToast(menu.getTip());
            }
        }else{
            presenter.openUrl(menu.getUrl());
        }
    }

}
