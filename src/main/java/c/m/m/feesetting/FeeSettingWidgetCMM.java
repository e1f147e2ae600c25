/*
 * Lets the user set chat, video and audio prices and turn audio and video availability on or off,
 * backed by one UserOptionPresenter that every listener and callback shares. onCreateContent
 * inflates the layout and finds the two switches, addViewAction then attaches the listeners, and
 * onAfterCreate fills the switches and price labels from the current user. Tapping a price row
 * asks the presenter for options, which come back through showPriceOptions as a picker; a picked
 * option goes to showPriceDialog, and confirming it sends updatePrice, whose result returns
 * through onPriceUpdated. Switch changes go to the presenter, and the fail callbacks flip a switch
 * back without firing its listener again.
 */
package c.m.m.feesetting;

import app.ui.userprice.UserOptionPresenter;
import app.ui.userprice.UserOptionView;

import app.base.BaseController;

import app.videocall.VideoCallManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import c.m.m.mysetting.R;

import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import listener.NormalClickListener;

import java.util.ArrayList;
import java.util.List;

public class FeeSettingWidgetCMM extends BaseWidget implements UserOptionView {
    public SwitchButton videoSwitch;
    public SwitchButton audioSwitch;
    public UserOptionPresenter presenter;

    /**
     * Handles the charm help link and the three price rows; the help link is checked before the
     * camera test, so it opens even while the camera is in use, then falls through without
     * matching any price row. It relies on presenter already being set by getPresenter.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.tv_how_upgrade_charm) {
                presenter.getRouter().openUrl("url://m/users/level?type=charm");
            }
            // When the camera check returns true, no price options are requested.
            if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                return;
            }
            if (view.getId() == R.id.rl_chat_price) {
                presenter.loadPriceOptions("chat_price");
            } else if (view.getId() == R.id.rl_video_price) {
                presenter.loadPriceOptions("video_price");
            } else if (view.getId() == R.id.rl_audio_price) {
                presenter.loadPriceOptions("audio_price");
            }
        }
    };

    /**
     * Sends each switch change to the presenter by switch id; any other button is ignored.
     */
    public CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // While the camera is busy, undo the toggle without firing the listener again
            if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                if (compoundButton.getId() == R.id.sb_audio_status && audioSwitch != null) {
                    audioSwitch.setCheckedImmediatelyNoEvent(!b);
                } else if (compoundButton.getId() == R.id.sb_video_status && videoSwitch != null) {
                    videoSwitch.setCheckedImmediatelyNoEvent(!b);
                }
                return;
            }
            if (compoundButton.getId() == R.id.sb_audio_status) {
                presenter.setAudioStatus(b);
            } else if (compoundButton.getId() == R.id.sb_video_status) {
                presenter.setVideoStatus(b);
            }
        }
    };


    /**
     * Nothing to do here: the switch already shows the state the user chose.
     */
    @Override
    public void setAudioStatusSuccess(boolean open) {

    }

    @Override
    public void setAudioStatusFail(boolean openFail) {
        // Sets the switch to the opposite of the argument without an event, so switchListener does
        // not send a second request; for example, passing true leaves the audio switch unchecked.
        audioSwitch.setCheckedImmediatelyNoEvent(!openFail);
    }

    @Override
    public void setVideoStatusSuccess(boolean open) {

    }

    @Override
    public void setVideoStatusFail(boolean openFail) {
        // Same rule as the audio case, applied to the video switch.
        videoSwitch.setCheckedImmediatelyNoEvent(!openFail);
    }

    @Override
    public void onPriceUpdated(final String type, final User price) {
        // Only the label matching type changes; an unrecognized type updates nothing.
        if ("chat_price".equals(type)) {
            setText(R.id.tv_chat_price,price.getChat_price_text());
        } else if ("audio_price".equals(type)) {
            setText(R.id.tv_audio_price,price.getAudio_price_text());
        } else if ("video_price".equals(type)) {
            setText(R.id.tv_video_price,price.getVideo_price_text());
        }
    }


    public FeeSettingWidgetCMM(Context context) {
        super(context);
    }

    public FeeSettingWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeeSettingWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // The switches are assigned in onCreateContent, which must run before this or these calls
        // throw a NullPointerException.
        audioSwitch.setOnCheckedChangeListener(switchListener);
        videoSwitch.setOnCheckedChangeListener(switchListener);
        setViewOnClick(R.id.rl_chat_price,clickListener);
        setViewOnClick(R.id.rl_audio_price,clickListener);
        setViewOnClick(R.id.rl_video_price,clickListener);
        setViewOnClick(R.id.tv_how_upgrade_charm,clickListener);
    }

    @Override
    public BaseController getPresenter() {
        // Created once and reused, so the listeners, the dialog and the callbacks all use the same
        // presenter.
        if (presenter == null) {
            presenter = new UserOptionPresenter(this);

        }
        return presenter;
    }

    public final void showPriceDialog(final String type, final UserOptionP.Price price) {
        String title = "";
        String message = "";
        // Builds the confirmation text per type: a nonzero price goes into the title, so a video
        // price of 20 asks to confirm 20 diamonds per minute with an empty message, while zero
        // asks to confirm free and adds a note that contact started by the other side earns
        // nothing. An unknown type leaves both strings empty.
        if (TextUtils.equals("chat_price", type)) {
            if (price.getPrice() != 0) {
                title = "消息价格确定设置" + price.getPrice() + "钻石/条吗？";
                message = "";
            } else {
                title = "消息价格确定设置免费？";
                message = "设置免费后对方主动私信没收益";
            }
        } else if (TextUtils.equals("video_price", type)) {
            if (price.getPrice() != 0) {
                title = "视频价格确定设置" + price.getPrice() + "钻石/分钟吗？";
                message = "";
            } else {
                title = "视频价格确定设置免费？";
                message = "设置免费后对方主动视频没收益";
            }
        } else if (TextUtils.equals("audio_price", type)) {
            if (price.getPrice() != 0) {
                title = "语音价格确定设置" + price.getPrice() + "钻石/分钟吗？";
                message = "";
            } else {
                title = "语音价格确定设置免费？";
                message = "设置免费后对方主动语音没收益";
            }
        }
        MessageDialog dlg = new MessageDialog(mActivity, title, message, "", new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm(String content, String tag) {
                // Only confirming sends the new price; cancelling keeps the old one.
                presenter.updatePrice(type, price);
            }

            @Override
            public void onDismiss(String event) {
                // Dismiss events are passed on to the shared dialog helper.
                DialogCallbackHelper.onDialogEvent(this,event);
            }

            @Override
            public void onCancel(String btnContent) {

            }
        });
        dlg.setCancelText("再想想");
        dlg.show();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Initial states are applied without events, so loading the screen sends no status
        // requests to the presenter.
        audioSwitch.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isAudioOpen());
        videoSwitch.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isVideoOpen());

        setText(R.id.tv_chat_price, presenter.getCurrentUser().getChat_price_text());
        setText(R.id.tv_video_price, presenter.getCurrentUser().getVideo_price_text());
        setText(R.id.tv_audio_price, presenter.getCurrentUser().getAudio_price_text());
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_fee_setting_cmm);
        audioSwitch = findViewById(R.id.sb_audio_status);
        videoSwitch = findViewById(R.id.sb_video_status);

    }


    @Override
    public void showPriceOptions(final String priceType, final List<UserOptionP.Price> priceList) {
        // A null list means no picker is shown.
        if (priceList == null) {
            return;
        }
        List<String> priceContentList = new ArrayList<>();

        String curPriceContent = "";
        if ("chat_price".equals(priceType)) {
            curPriceContent = presenter.getCurrentUser().getChat_price_text();
        } else if ("video_price".equals(priceType)) {
            curPriceContent = presenter.getCurrentUser().getVideo_price_text();
        } else if ("audio_price".equals(priceType)) {
            curPriceContent = presenter.getCurrentUser().getAudio_price_text();
        }
        // Preselect the option that matches the current price text
        int index2show = 0;
        // The loop does not break, so if the current text contains several option texts the last
        // match wins; with no match the picker starts at index 0.
        for (int i = 0; i < priceList.size(); i++) {
            String priceContent = priceList.get(i).getPrice_text();
            // priceContentList keeps the order of priceList, so the index given to onItemPicked
            // selects the matching Price.
            priceContentList.add(priceContent);
            if (curPriceContent.contains(priceContent)) {
                index2show = i;
            }
        }
        SinglePicker<String> picker = new SinglePicker<>(mActivity, priceContentList);
        picker.setSelectedIndex(index2show);
        picker.setLineSpaceMultiplier(3.0f);
        picker.setDividerColor(0xFFAEAEAE);
        picker.setCancelTextColor(0xFF999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xFF0071FB);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xFF999999);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                showPriceDialog(priceType, priceList.get(index));
            }
        });
        picker.show();
    }

}
