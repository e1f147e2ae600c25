/*
 * Binds the general settings list to the menus held by GeneralSettingPresenter and picks each
 * row's layout from the menu's type and key. A row status of 0 shows its switch on and tv_hd_mode
 * selected. Any other value shows the switch off and tv_smooth_mode selected. Switch toggles and
 * option taps go to the presenter with the row position; the presenter updates the model and asks
 * its view to refresh that row.
 */
package generalsetting;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import c.m.m.mysetting.R;

import com.app.model.protocol.bean.GeneralMenu;
import com.kyleduo.switchbutton.SwitchButton;

public class GeneralSettingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public GeneralSettingPresenter presenter;

    public GeneralSettingAdapter(GeneralSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        GeneralMenu menu = presenter.getMenu(position);
        holder.setText(R.id.tv_title, menu.getTitle());
        if (TextUtils.equals(menu.getKey(), "hidden_chat_profit") && !presenter.getCurrentUser().isMan()) {
            holder.findView(R.id.view_line_top_bg1).setVisibility(View.VISIBLE);
        }


        // Only layouts with sb_status have a switch. The NoEvent setter keeps binding from firing
        // a listener, including one left on a recycled holder.
        if (holder.findView(R.id.sb_status) != null) {
            ((SwitchButton) holder.findView(R.id.sb_status)).setCheckedImmediatelyNoEvent(menu.getStatus() == 0);
            ((SwitchButton) holder.findView(R.id.sb_status)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position was captured at bind time, so the row is looked up again and
                    // nothing is sent if it is no longer in range.
                    if (presenter.getMenu(position) == null) {
                        return;
                    }
                    presenter.updateSwitchStatus(position, isChecked);
                }
            });
        }

        holder.setSelected(R.id.tv_smooth_mode, menu.getStatus() != 0);
        holder.setSelected(R.id.tv_hd_mode, menu.getStatus() == 0);
        // The position is stored as a tag keyed by the view's id, which clickListener reads back
        // with getTag(view.getId()).
        holder.setClickListenerWithTag(R.id.tv_smooth_mode, clickListener, position);
        holder.setClickListenerWithTag(R.id.tv_hd_mode, clickListener, position);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            int position = (int) view.getTag(view.getId());
            if (view.getId() == R.id.tv_hd_mode) {
                presenter.updateSpecialEffect(position, "vivid");

            } else if (view.getId() == R.id.tv_smooth_mode) {
                presenter.updateSpecialEffect(position, "dim");
            }
        }
    };

    @Override
    public int getLayoutId(int position) {
        // Returns its argument unchanged as the layout id.
        return position;
    }

    @Override
    public int getDefaultLayout() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        GeneralMenu menu = presenter.getMenu(position);
        // Type 0 splits on the hidden_chat_profit key. An unlisted type, e.g. 9, falls back to
        // item_general_setting_content, the same as type 1.
        if (menu.getType() == 0) {
            if (TextUtils.equals(menu.getKey(), "hidden_chat_profit")) {
                return R.layout.item_general_setting_top_container_bottom;
            }
            return R.layout.item_general_setting_top_container_top;
        } else if (menu.getType() == 1) {
            return R.layout.item_general_setting_content;
        } else if (menu.getType() == 2) {
            return R.layout.item_general_setting_bottom;
        } else if (menu.getType() == 3) {
            return R.layout.item_general_setting_cupid;

        } else if (menu.getType() == 4) {
            return R.layout.item_general_setting_tody_fate;
        }
        return R.layout.item_general_setting_content;
    }

    @Override
    public int getItemCount() {
        return presenter.getMenuCount();
    }
}
