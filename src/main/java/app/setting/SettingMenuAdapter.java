/*
 * Builds the settings menu rows from the current user's setting menus, which the constructor
 * copies once into a new private list. Each bound row shows a title, an optional subtitle, a state
 * label chosen by the menu's URL and the user's current state, and a divider on every row but the
 * last. A tap on a row hands its menu to the presenter, which passes it on to the view.
 */
package app.setting;

import android.text.TextUtils;
import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import c.m.m.mysetting.R;

import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuAdapter extends BaseRecyclerAdapter<BaseViewHolder>{


    /**
     * Copy taken at construction, so row positions index this list rather than the user's own menu
     * list.
     */
    private List<Menu> menus;
    private SettingPresenter presenter;

    public SettingMenuAdapter(SettingPresenter presenter) {
        this.presenter = presenter;
        menus = new ArrayList<>();
        menus.addAll(presenter.getCurrentUser().getSetting_menus());
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        final Menu menu = menus.get(position);
        holder.setText(R.id.tv_title, menu.getTitle());
        // An empty subtitle uses GONE rather than INVISIBLE, so the row keeps no blank space for
        // it.
        if(!TextUtils.isEmpty(menu.getSub_head())){
            holder.setText(R.id.tv_sub_title, menu.getSub_head());
            holder.setVisibilityValue(R.id.tv_sub_title, View.VISIBLE);
        }else{
            holder.setVisibilityValue(R.id.tv_sub_title, View.GONE);
        }
        // Rows are recycled, so a row may still carry INVISIBLE from an earlier bind; it is reset
        // here, and the branches below hide it again where it does not apply.
        holder.setVisibilityValue(R.id.tv_state, View.VISIBLE);
        // The user is read on every bind, so after refreshUser the rows show the latest binding
        // and cover state.
        User user = presenter.getCurrentUser();
        if(TextUtils.equals(menu.getUrl(), "app://users/bind_mobile")){
            if(user.isIs_bind_mobile()){
                holder.setTextColor(R.id.tv_state, 0xFF999999);
                holder.setText(R.id.tv_state, user.getMobile());
            } else {
                holder.setText(R.id.tv_state, getString(R.string.unbind));
                holder.setTextColor(R.id.tv_state, 0xFFFF792E);
            }
        }else if(TextUtils.equals(menu.getUrl(), "app://users/cover_video")){
            holder.setText(R.id.tv_state, user.getCover_status_text());
            // Only cover statuses -1, 0, 1 and 2 set a colour; any other value leaves whatever
            // colour the recycled view last had.
            if(user.getCover_status() == -1){
                holder.setTextColor(R.id.tv_state, 0xFFFF792E);
            }else if(user.getCover_status() == 0){
                holder.setTextColor(R.id.tv_state, 0xFFEC7800);
            }else if(user.getCover_status() == 1){
                holder.setTextColor(R.id.tv_state, 0xFF999999);
            }else if(user.getCover_status() == 2){
                holder.setTextColor(R.id.tv_state, 0xFFFF792E);
            }
        }else if(TextUtils.equals(menu.getUrl(), "app://users/fee_set")){
            holder.setVisibilityValue(R.id.tv_state, View.INVISIBLE);
        }else if(TextUtils.equals(menu.getUrl(), "app://users/bind_weixin")){
            if(user.isIs_bind_weixin()){
                holder.setTextColor(R.id.tv_state, 0xFF999999);
                holder.setText(R.id.tv_state, user.getWeixin_nickname());
            } else {
                holder.setText(R.id.tv_state, getString(R.string.unbind));
                holder.setTextColor(R.id.tv_state, 0xFFFF792E);
            }
        }else {
            holder.setVisibilityValue(R.id.tv_state, View.INVISIBLE);
        }
        // Example: with 4 menus, only position 3 hides its divider.
        if(position == menus.size() -1){
            holder.setVisibilityValue(R.id.view_line, View.GONE);
        }else{
            holder.setVisibilityValue(R.id.view_line, View.VISIBLE);
        }

        // The final local menu is captured, so each listener reports the menu of the row it was
        // bound for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuClick(menu);
            }
        });
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_setting_menu_cmm;
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }
}
