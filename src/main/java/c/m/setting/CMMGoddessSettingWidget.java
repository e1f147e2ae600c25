/*
 * Builds a settings panel with a do-not-disturb switch, rows for the cover video, the video price
 * and the beauty setting, and a list, all driven by a lazily created GoddessSettingPresenter. Row
 * clicks go to the presenter, which reports back through GoddessSettingView methods such as
 * showPricePicker, setSwitchState and onUserUpdated. A price change runs picker, then confirmation
 * dialog, then presenter.updatePrice. Turning the switch on goes through a confirmation dialog,
 * and every change the code makes to the switch uses setCheckedImmediatelyNoEvent, so the checked
 * listener, and with it the dialog, does not fire again.
 */
package c.m.setting;

import app.base.BaseController;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.p2pvideo.R;

import goddess.GoddessSettingAdapter;
import goddess.GoddessSettingPresenter;
import goddess.GoddessSettingView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.dialog.MessageDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import thread.ThreadUtil;

public class CMMGoddessSettingWidget extends BaseWidget implements GoddessSettingView {
    public GoddessSettingPresenter presenter;
    public SwitchButton switchButton;
    public TextView videoPriceText;
    /**
     * Set by either dialog button, so the dismiss listener can tell a button press apart from a
     * dialog closed any other way.
     */
    public boolean disturbConfirmed = false;
    /**
     * True only until the first onResume, so the adapter is redrawn only on later resumes.
     */
    public boolean resumed = true;
    public RecyclerView recyclerView;
    public GoddessSettingAdapter adapter;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_cover_video) {
                // A non-zero cover status opens the router's error page; zero only shows a toast.
                if (presenter.getUser().getCover_status() != 0) {
                    presenter.getRouter().showErrorPage();
                } else {
                    showToast("封面视频审核中");
                }
            } else if (v.getId() == R.id.rl_video_price) {
                presenter.loadVideoPrices();
            } else if (v.getId() == R.id.rl_beauty_setting) {
                presenter.openBeautySetting();
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switching on waits for confirmation in a dialog; switching off goes to the presenter
            // at once.
            if (isChecked) {
                showDisturbDialog();
            } else {
                presenter.setDisturb(isChecked);
            }
        }
    };


    @Override
    public void onUserUpdated(String source, User user) {
        // Only the price label is refreshed from the updated user.
        setText(R.id.tv_video_price_state, user.getVideo_dating_price_text());
    }

    @Override
    public void onUserRefreshed(User user) {

    }

    public final void showPriceDialog(final UserOptionP.Price price) {
        String title = "";
        String price_title = "";
        String msg = "";
        // A price of 0 fills the title with the free-call notice and leaves the price title empty;
        // any other price, e.g. 30, makes the price title "30" and leaves the title empty.
        if (price.getPrice() == 0) {
            title = "设置免费后对方主动视频没收益";
        } else {
            price_title += price.getPrice() + "";
        }
        MessageDialog dialog = new MessageDialog(mActivity, price_title, title, msg, new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel(String action) {

            }

            @Override
            public void onConfirm(String action, String target) {
                // The price is saved only on confirm; cancel does nothing.
                presenter.updatePrice("video_dating_price", price);
            }
        });
        dialog.setCancelText("");
        dialog.show();
    }

    @Override
    public void addViewAction() {
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
        findViewById(R.id.rl_cover_video).setOnClickListener(clickListener);
        findViewById(R.id.rl_video_price).setOnClickListener(clickListener);
        findViewById(R.id.rl_beauty_setting).setOnClickListener(clickListener);
    }

    @Override
    public void onTabListChanged(List<TabMenu> tabList) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSwitchState(int isChecked) {
        // 0 unchecks, 1 checks, 2 flips the current state, and any other value leaves the switch
        // as it is, all without firing the checked listener.
        if (isChecked == 0) {
            switchButton.setCheckedImmediatelyNoEvent(false);
        } else if (isChecked == 1) {
            switchButton.setCheckedImmediatelyNoEvent(true);
        } else if (isChecked == 2) {
            switchButton.setCheckedImmediatelyNoEvent(!switchButton.isChecked());
        }
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new GoddessSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showPricePicker(final List<UserOptionP.Price> prices) {
        if (prices == null) {
            return;
        }
        List<String> res = new ArrayList<>();
        String price_text = presenter.getUser().getVideo_dating_price_text();
        int temp = 0;
        // The preselected row is the last option whose text appears inside the user's current
        // price text, or 0 if none does; e.g. options "1" then "10" with current text "10" both
        // match, so index 1 is chosen.
        for (int i = 0; i < prices.size(); i++) {
            String s = prices.get(i).getPrice_text();
            res.add(s);
            if (price_text.contains(s)) {
                temp = i;
            }
        }
        final SinglePicker<String> picker = new SinglePicker(mActivity, res);
        picker.setSelectedIndex(temp);
        picker.setLineSpaceMultiplier(3.0f);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff0071fb);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        //设置选项监听
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // index maps straight into prices because res was filled from prices in the same
                // order.
                UserOptionP.Price price = prices.get(index);
                showPriceDialog(price);
            }
        });
        picker.show();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_widget_goddess_setting);
        switchButton = findViewById(R.id.sb_switch);
        User user = presenter.getUser();
        // Set without firing the listener, so building the view does not open the disturb dialog.
        switchButton.setCheckedImmediatelyNoEvent(user.getDisturb_status() == 1);
        videoPriceText = (TextView) findViewById(R.id.tv_video_price_state);
        videoPriceText.setText(user.getVideo_dating_price_text());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created and attached in a task posted to the main thread, so the adapter
        // field stays null until that task runs; onTabListChanged checks for null before using it.
        ThreadUtil.getExecutors().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter = new GoddessSettingAdapter(presenter));
            }
        });
        presenter.loadData();
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        // Event 26: the user's disturb status has changed
        if (event == 26) {
            if (switchButton != null) {
                switchButton.setCheckedImmediatelyNoEvent(BaseRuntimeData.getInstance().getUser().getDisturb_status() == 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refreshes on every resume, while the adapter is redrawn only from the
        // second resume on.
        presenter.refresh();
        if (!resumed) {
            adapter.notifyDataSetChanged();
        }
        resumed = false;
    }

    /**
     * 显示免打扰确认弹窗
     */
    public final void showDisturbDialog() {
        // Cleared before each dialog so a flag left by an earlier dialog cannot keep the switch
        // on.
        disturbConfirmed = false;
        MessageDialog dialog = new MessageDialog(getContext(), getString(R.string.open_disturb_notice), "open_disturb", new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel(String style) {
                disturbConfirmed = true;
                switchButton.setCheckedImmediatelyNoEvent(false);
            }

            @Override
            public void onConfirm(String style, String owner) {
                disturbConfirmed = true;
                presenter.setDisturb(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the dialog closes without either button, the switch is turned back off, the
                // same as on cancel.
                if (!disturbConfirmed) {
                    switchButton.setCheckedImmediatelyNoEvent(false);
                }
            }
        });
        dialog.show();
    }

    public CMMGoddessSettingWidget(Context context) {
        super(context);
    }

    public CMMGoddessSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMGoddessSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
