/*
 * Collects a theme and options for a new voice room, checks them, confirms with a dialog and
 * passes the request to a presenter. onCreateContent binds the views, addViewAction wires one
 * click listener and the theme watcher, and onAfterCreate reads a LantaRenPrepare parameter,
 * applies its length limits and defaults, then opens on the full-screen model. switchRoomModel and
 * selectMode keep tab highlights, the commit-button text, the animated background and the
 * presenter's room type and mode in step. Commit runs confirmAndCreateRoom, whose dialog calls
 * confirmListener, which sends the theme and checkbox states to presenter.createRoom;
 * onCreateSuccess closes the widget shortly after.
 */
package bzq.vnui.pccnth.lantaren;

import app.base.BaseController;

import app.event.DynamicListener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import bzq.vnui.pccnth.R;

import com.braletia.shape.AnsenEditText;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.LantaRenPrepare;
import com.app.util.MLog;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;

import executor.AppExecutors;

import listener.NormalClickListener;

import java.util.ArrayList;
import java.util.List;

import createroom.RoomCreateView;

/**
 * 功能描述:创建语音房
 */
public class CreateLantaRenWidget extends BaseWidget implements RoomCreateView {
    /**
     * Time in milliseconds of the last accepted commit click; static, so the 500 ms window is
     * shared by every instance.
     */
    public static long lastClickTime;
    public AnsenTextView tvModelFullScreen;
    public AnsenTextView tvModelFamily;
    public AnsenTextView tvCommit;
    public ImageView ivSelectFullScreen;
    public ImageView ivSelectFamily;
    public AnsenEditText etTheme;
    public CheckBox cbNotification, cbTourists;
    public createroom.CreateRoomPresenter presenter;
    public LantaRenPrepare roomPrepare;
    public AnsenTextView tvGeneral, tvBirthday, tvAuction;
    /**
     * Both limits are replaced by the prepare values in onAfterCreate; the maximum is enforced
     * while typing, the minimum only on commit.
     */
    public int maxThemeLength = 10;
    public int minThemeLength = 3;
    /**
     * Last mode chosen by selectMode; switching back to the full-screen model restores it, and the
     * family model does not overwrite it.
     */
    public String roomMode = "normal";

    public CreateLantaRenWidget(Context context) {
        super(context);
    }

    public CreateLantaRenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateLantaRenWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * One listener serves every id registered in addViewAction and dispatches on the clicked
     * view's id.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                finish();
            } else if (v.getId() == R.id.tv_commit) {
                confirmAndCreateRoom();
            } else if (v.getId() == R.id.tv_model_full_screen) {
                switchRoomModel(true);
            } else if (v.getId() == R.id.tv_model_family) {
                switchRoomModel(false);
            } else if (v.getId() == R.id.tv_general) {
                selectMode(LantaRenPrepare.MODE_NORMAL);
            } else if (v.getId() == R.id.tv_birthday) {
                selectMode(LantaRenPrepare.MODE_BIRTHDAY);
            } else if (v.getId() == R.id.tv_auction) {
                selectMode(LantaRenPrepare.MODE_AUCTION);
            }
        }
    };

    public void confirmAndCreateRoom() {
        // 500毫秒内的重复点击忽略
        long now = System.currentTimeMillis();
        // Example: accepted click at 1000, next at 1400 gives 400 < 500 and is dropped without
        // moving lastClickTime, so a click at 1600 (600 later) passes.
        if (now - lastClickTime < 500L) {
            return;
        }
        // Set before validation, so a click that only ends in a toast still starts a new 500 ms
        // window.
        lastClickTime = now;
        String themeTemp = etTheme.getText().toString().trim();
        // Length is measured after trimming; with minimum 3, "ab" shows the minimum toast, while
        // empty text skips this check and gets the enter-a-theme toast below.
        if (!TextUtils.isEmpty(themeTemp) && themeTemp.length() < minThemeLength) {
            showToast(String.format("最少输入%d个字", minThemeLength));
            return;
        }
        if (!TextUtils.isEmpty(themeTemp)) {
            // The dialog shows the prepare's tips with the theme; confirmListener.accept casts the
            // data it receives to String and uses it as the theme.
            LantaRenConfirmDialog dialog = new LantaRenConfirmDialog(getContext(), "提示",
                    roomPrepare.getTips(), themeTemp, confirmListener);
            dialog.setButtonMode(false);
            dialog.setCenterGravity(Gravity.LEFT);
            dialog.show();
        } else {
            showToast("请输入房间主题");
        }
    }

    /**
     * Full-screen enlarges its tab to 20 and shows the tourist checkbox, birthday tab and, when
     * supported, the auction tab, then reapplies roomMode; family hides those and forces normal
     * mode.
     */
    public void switchRoomModel(boolean isFullModel) {
        if (isFullModel) {
            tvModelFullScreen.setSelected(true, true);
            tvModelFamily.setSelected(false, true);
            tvModelFullScreen.setTextSize(20);
            tvModelFamily.setTextSize(13);

            setVisibility(cbTourists, View.VISIBLE);
            setVisibility(R.id.tv_auction, roomPrepare != null && roomPrepare.isSupportAuction());// 服务端支持拍卖才显示，否则不显示
            setVisibility(tvBirthday, View.VISIBLE);
            setVisibility(ivSelectFamily, View.GONE);
            setVisibility(ivSelectFullScreen, View.VISIBLE);
            selectMode(roomMode);
        } else {
            tvModelFullScreen.setSelected(false, true);
            tvModelFamily.setSelected(true, true);
            tvModelFullScreen.setTextSize(13);
            tvModelFamily.setTextSize(20);

            setVisibility(tvBirthday, View.GONE);
            setVisibility(ivSelectFamily, View.VISIBLE);
            setVisibility(ivSelectFullScreen, View.GONE);
            setVisibility(cbTourists, View.GONE);
            tvAuction.setVisibility(View.GONE);
            setSelected(tvGeneral, true);
            // Must run before presenter.setRoomMode, because updateBackground compares against the
            // presenter's current mode to decide whether to swap the background.
            updateBackground("normal");
            presenter.setRoomMode("normal");
            tvCommit.setText("创建语音房");
        }
        // The presenter's room type is set on every call: "full" for full-screen, "inside" for
        // family.
        presenter.setRoomType(isFullModel ? "full" : "inside");
    }

    public DynamicListener confirmListener = new DynamicListener() {
        @Override
        public boolean accept(Object data) {
            // While a create request is in flight, a second confirmation sends nothing.
            if (presenter.getController().isRequesting()) {
                return false;
            }
            int noticeStatus = cbNotification.isChecked() ? 1 : 0;                    //是否开启通知(1.yes)(0.不开)
            int visitorPatternStatus = cbTourists.isChecked() ? 1 : 0;                 //是否开启游客模式(1.yes)(0.不开)
            presenter.
                    createRoom((String) data, noticeStatus, visitorPatternStatus);
            return false;
        }

        @Override
        public void consume(Object data) {
            // Makes the commit button clickable again.
            tvCommit.setClickable(true);
        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_close, clickListener);
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_model_full_screen, clickListener);
        setViewOnClick(R.id.tv_model_family, clickListener);
        setViewOnClick(R.id.tv_general, clickListener);
        setViewOnClick(R.id.tv_birthday, clickListener);
        setViewOnClick(R.id.tv_auction, clickListener);
        etTheme.addTextChangedListener(themeTextWatcher);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily; other methods use the presenter field directly and rely on this having
        // run first.
        if (presenter == null) {
            presenter = new createroom.CreateRoomPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The widget needs a LantaRenPrepare parameter; without one it closes before any view
        // state is set.
        roomPrepare = (LantaRenPrepare) getParam();
        if (roomPrepare == null) {
            finish();
            return;
        }
        // The room id is passed on only when the prepare carries a non-empty one.
        if (!TextUtils.isEmpty(roomPrepare.getId())) {
            presenter.setRoomId(roomPrepare.getId());
        }
        minThemeLength = roomPrepare.getTheme_min_length();
        maxThemeLength = roomPrepare.getTheme_max_length();
        etTheme.setHint("创建主题，" + maxThemeLength + "字内～");
        cbNotification.setChecked(roomPrepare.getDefault_notice_status() == 1);
        cbTourists.setChecked(roomPrepare.getDefault_visitor_pattern_status() == 1);
        // Runs last because it reads roomPrepare and roomMode and calls the presenter.
        switchRoomModel(true);
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before any findViewById lookup, or those lookups find nothing.
        loadLayout(R.layout.widget_create_voice_room);
        etTheme = findViewById(R.id.et_voice_room_theme);
        cbNotification = findViewById(R.id.cb_notification);
        cbTourists = findViewById(R.id.cb_tourists);
        ivSelectFullScreen = findViewById(R.id.iv_select_model_full_screen);
        ivSelectFamily = findViewById(R.id.iv_select_model_family);
        tvModelFullScreen = findViewById(R.id.tv_model_full_screen);
        tvModelFamily = findViewById(R.id.tv_model_family);
        tvGeneral = findViewById(R.id.tv_general);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvCommit = findViewById(R.id.tv_commit);
        tvAuction = findViewById(R.id.tv_auction);
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_bg_icon);
        ImageView ivBgNormal = (ImageView) findViewById(R.id.iv_bg);
    }

    /**
     * Pool of background views removed by updateBackground, reused instead of inflating a new
     * layout each switch.
     */
    public List<View> recycledBgViews = new ArrayList<View>();

    public final void updateBackground(String mode) {
        String lastMode = presenter.getRoomMode();
        // Acts only when the presenter has no mode yet or the mode differs, so reselecting the
        // current tab leaves the background alone.
        if (TextUtils.isEmpty(lastMode) || !TextUtils.equals(mode, lastMode)) {
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_bg_content);
            View bindView = recycledBgViews.isEmpty() ?
                    LayoutInflater.from(getContext()).inflate(R.layout.layout_create_voice_room_bg, null, false) :
                    recycledBgViews.remove(0);
            ImageView ivBg = (ImageView) bindView.findViewById(R.id.iv_bg);
            ImageView ivIcon = (ImageView) bindView.findViewById(R.id.iv_bg_icon);
            // The large image starts hidden; only birthday and auction make it visible again.
            setVisibility(ivBg, View.GONE);
            // If the inflated or reused view lacks either image, no swap or animation happens.
            if (ivBg != null && ivIcon != null) {
                if (TextUtils.equals(mode, "birthday")) {
                    setVisibility(ivBg, View.VISIBLE);
                    ivBg.setImageResource(R.mipmap.bg_create_lantaren_birthday);
                    ivIcon.setImageResource(R.mipmap.bg_icon_create_lantaren_birthday);
                } else if (TextUtils.equals(mode, "auction")) {
                    setVisibility(ivBg, View.VISIBLE);
                    ivBg.setImageResource(R.mipmap.bg_create_lantaren_auction);
                    ivIcon.setImageResource(R.mipmap.bg_icon_create_lantaren_auction);
                } else {
                    setVisibility(ivBg, View.GONE);
                    ivIcon.setImageResource(R.mipmap.bg_icon_create_lantaren_normal);
                }
                // Only the last child is replaced; with no children getChildAt returns null and
                // the new view is just added.
                View oldView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                if (oldView != null) {
                    oldView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                            isSlideRight(lastMode, mode) ? R.anim.lantaren_bg_right_exit : R.anim.lantaren_bg_left_exit));
                    viewGroup.removeView(oldView);
                    // The removed view goes to the pool and is reused on a later switch.
                    recycledBgViews.add(oldView);
                }
                viewGroup.addView(bindView);
                // Example: normal to birthday gives isSlideRight false, so the old view plays the
                // left exit and the new one the right enter.
                bindView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        isSlideRight(lastMode, mode) ? R.anim.lantaren_bg_left_enter : R.anim.lantaren_bg_right_enter));
            }

        }
    }

    /**
     * Returns false only when the last mode is normal, or when going from birthday to auction;
     * every other pair, including an unknown or empty last mode, returns true.
     */
    public final boolean isSlideRight(String lastMode, String mode) {
        return (TextUtils.equals(lastMode, LantaRenPrepare.MODE_NORMAL) ? false
                : (TextUtils.equals(lastMode, LantaRenPrepare.MODE_AUCTION) ? true
                : (TextUtils.equals(lastMode, LantaRenPrepare.MODE_BIRTHDAY) && TextUtils.equals(mode, LantaRenPrepare.MODE_AUCTION) ? false
                : (TextUtils.equals(lastMode, LantaRenPrepare.MODE_BIRTHDAY) && TextUtils.equals(mode, LantaRenPrepare.MODE_NORMAL) ? true
                : true))));
    }

    public void selectMode(String mode) {
        // Stored first so switchRoomModel can restore it after the family model.
        roomMode = mode;
        // Called before presenter.setRoomMode so the previous mode is still available for the
        // slide direction.
        updateBackground(mode);
        tvBirthday.setSelected(TextUtils.equals(mode, "birthday"));
        tvGeneral.setSelected(TextUtils.equals(mode, "normal"));
        tvAuction.setSelected(TextUtils.equals(mode, "auction"));
        // Only auction changes the commit text; every other mode uses the voice-room label.
        if (TextUtils.equals(mode, "auction")) {
            tvCommit.setText("创建拍卖房");
        } else {
            tvCommit.setText("创建语音房");
        }
        presenter.setRoomMode(mode);
    }

    public TextWatcher themeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // After onTextChanged took the spaces out, s is the text before that: read the field.
            s = etTheme.getText();
            String editable = s.toString().trim();
            // The limit is checked on the trimmed text but the untrimmed text is cut; with maximum
            // 10, a 12-character theme keeps its first 10 characters, shows a toast and moves the
            // cursor to the end.
            if (editable != null && editable.length() > maxThemeLength) {
                try {
                    // setText fires this watcher again, but the shortened text is within the
                    // limit, so it does not repeat.
                    etTheme.setText(s.subSequence(0, maxThemeLength));
                    showToast(String.format("最多输入%d个字", maxThemeLength));
                    etTheme.setSelection(etTheme.getText().length());
                } catch (Exception e) {
                    MLog.i("create_voice_widget", " afterTextChanged editText 越界");
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every space is removed by splitting on " " and joining the pieces, so "a b c"
            // becomes "abc" with the cursor at the end.
            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length; i++) {
                    sb.append(str[i]);
                }
                try {
                    // The new text has no spaces, so the nested watcher call ends without another
                    // setText.
                    etTheme.setText(sb.toString());
                    etTheme.setSelection(sb.length());
                } catch (Exception e) {
                    MLog.i("create_voice_widget", " onTextChanged editText 越界");
                }
            }
        }
    };

    @Override
    public void onCreateSuccess(FamilyLantaRenP p) {
        // The widget closes 200 ms after a successful create, posted to the main thread.
        AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }
}
