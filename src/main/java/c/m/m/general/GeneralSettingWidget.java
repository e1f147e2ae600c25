/*
 * Shows a vertical list of general setting toggles built from the current user.
 * GeneralSettingPresenter holds the menu entries: onAfterCreate adds one GeneralMenu per setting
 * through addMenu and then refreshes the GeneralSettingAdapter, which is built with the same
 * presenter. refreshItem redraws a single row by its position.
 */
package c.m.m.general;

import app.base.BaseController;

import generalsetting.GeneralSettingPresenter;
import generalsetting.GeneralSettingAdapter;
import generalsetting.GeneralSettingView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.mysetting.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.GeneralMenu;
import com.app.model.protocol.bean.User;

public class GeneralSettingWidget extends BaseWidget implements GeneralSettingView {
    public RecyclerView recyclerView;
    public GeneralSettingAdapter adapter;
    public GeneralSettingPresenter presenter;


    public GeneralSettingWidget(Context context) {
        super(context);
    }

    public GeneralSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily once; onCreateContent passes this field to the adapter, so it has to be
        // set before the content is created.
        if (presenter == null) {
            presenter = new GeneralSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_general_setting);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new GeneralSettingAdapter(presenter);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = presenter.getCurrentUser();
        // Without a current user no menus are added and the list stays empty.
        if (user == null) {
            return;
        }
        // Only male users get the feed notice row here and the today's fate row below. Menus are
        // added in order, so a male user gets seven rows and any other user five, and row
        // positions follow this order.
        if (presenter.getCurrentUser().isMan()) {
            GeneralMenu feedNoticeMenu = new GeneralMenu("动态点赞评论开启私信提醒", "feed_notice_status", user.getFeed_notice_status(), 0);
            presenter.addMenu(feedNoticeMenu);
        }
        // Each flag is folded to 0 or 1, so any nonzero stored value shows as 1; the special
        // effects row instead gets 1 when isVivid() is false.
        GeneralMenu chatProfitMenu = new GeneralMenu("私聊界面显示金币收益", "hidden_chat_profit", user.getHidden_chat_profit() == 0 ? 0 : 1, 0);
        presenter.addMenu(chatProfitMenu);

        GeneralMenu giftSpecialEffectMenu = new GeneralMenu("礼物特效", "gift_svga_status", user.getGift_svga_status() == 0 ? 0 : 1, 1);
        presenter.addMenu(giftSpecialEffectMenu);

        GeneralMenu carSpecialEffectMenu = new GeneralMenu("座驾特效", "mount_svga_status", user.getMount_svga_status() == 0 ? 0 : 1, 1);
        presenter.addMenu(carSpecialEffectMenu);

        GeneralMenu changeSpecialEffectMenu = new GeneralMenu("切换特效", "special_effects_type", !user.isVivid() ? 1 : 0, 2);
        presenter.addMenu(changeSpecialEffectMenu);

        if (presenter.getCurrentUser().isMan()) {
            GeneralMenu fateMenu = new GeneralMenu("今日缘分", "today_fate_status", user.getToday_fate_status() == 0 ? 0 : 1, 4);
            presenter.addMenu(fateMenu);
        }
        GeneralMenu matchingMenu = new GeneralMenu("丘比特牵线功能", "close_chat_matching", user.getClose_chat_matching() != 0 ? 1 : 0, 3);
        presenter.addMenu(matchingMenu);

        if (adapter != null) {
            // A full refresh is used because several rows were added at once.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshItem(int position) {
        if (adapter != null) {
            // position is the row index, in the order the menus were added.
            adapter.notifyItemChanged(position);
        }
    }
}
