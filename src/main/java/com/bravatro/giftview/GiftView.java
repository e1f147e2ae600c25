/*
 * Implements a bottom gift panel where the user picks a gift tab, a gift, a quantity and one or
 * more recipients, then has a GiftPresenter send the gift. init() must run first: it inflates the
 * layout, creates the presenter, wires every click listener and, if asked, starts loading quantity
 * options and gift pages. The presenter reports back through the RoomItemView methods. showCount()
 * rebuilds the tabs and grid pages and selects tab 0, setLoadingState() fills the recipient strip,
 * and showGift() updates the diamond balance, bag counts and the host's GiftCallback. Selection
 * state is split between fields here (selectedGift, giftCount, currentGiftP, optionType) and the
 * presenter's receiver, selected-user and select-all state; release() drops these references.
 */
package com.bravatro.giftview;

import adapter.SelectNumberAdapter;

import app.api.ApiFactory;
import app.base.ImagePresenter;
import app.base.view.RoomItemView;
import app.base.view.ViewStateHelper;
import app.gift2.GiftPresenter;
import app.chatinput2.EmoticonPagerAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.dialog.SelectNumberPopup;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.svga.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.HtmlTextView;
import com.app.views.NoScrollViewPager;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.y.c.m.giftview.R;

import listener.NormalClickListener;

import java.util.List;

public class GiftView extends LinearLayout implements RoomItemView {
    /**
     * Quantity sent with the selected gift. It goes back to 1 whenever a gift becomes selected
     * (resetGiftCount) and otherwise changes only through the quantity popup.
     */
    public int giftCount = 1;

    public ImagePresenter imageLoader;
    public GiftPresenter presenter;
    public SVGAParser svgaParser;

    public TextView giveButton;
    public TextView redeemButton;
    public RelativeLayout typeLayout;
    public AnsenTextView numberText;
    public RecyclerView userList;
    public SmartRefreshHorizontal refreshLayout;
    public UserSelectAdapter userAdapter;
    public NoScrollViewPager viewPager;
    public EmoticonPagerAdapter pagerAdapter;

    public ImageView namingIcon;
    public HtmlTextView namingTitle;
    public ImageView namingTag;
    public HtmlTextView namingNickname;

    public SelectNumberPopup countDialog;
    public PresentTitleDialog designationDialog;
    public Gift selectedGift;
    public GiftCallback callback;
    public TextView diamondText;
    public HtmlTextView bottomLeftTip;
    /**
     * Recipient mode, compared against the keys "groupchat_personal", "familychat_personal",
     * "groupchat_batch", "familychat_batch" and "groupmember_batch". Null or any other value
     * counts as single mode in isSingleMode().
     */
    public String optionType;
    public AnsenImageView selectAllButton;
    public View rootView = null;
    public View nobleBanner;

    /**
     * Grid position and cell of the SVGA preview currently playing, so playGiftAnimation can reset
     * that cell when a different one is tapped.
     */
    public int animIndex = 0;
    public GiftAdapter.ViewHolder currentHolder = null;
    /**
     * Set to true by showCount() after the first gift load arrives. From then on,
     * updateOptionLayout() only redraws the recipient area and no longer reloads quantities and
     * gifts.
     */
    public boolean firstLoad = false;
    /**
     * Passed to presenter.loadGifts on every load and, in single mode, as the last argument of
     * sendGift; empty until setFr is called.
     */
    public String fr = "";

    /** 页面切换监听器 */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Fires when a tab's click handler in addTypeTab calls setCurrentItem; selectTab then
            // resets the gift selection and panel state for that page.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /** 点击监听器 */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Every branch below uses the presenter, so clicks that arrive after release() has
            // nulled it are only logged.
            if (presenter == null){
                MLog.i("发送礼物"," presetner is null");
                return;
            }
            // The give button chooses a send path from the current page type: bag pages use
            // sendGiftByOptionType, designation pages use sendDesignationGift, and every other
            // page uses sendGift.
            if (v.getId() == R.id.tv_give){
                if (currentGiftP != null && currentGiftP.isBag()){
                    MLog.i("发送礼物"," isBag");
                    sendGiftByOptionType();
                }else if (currentGiftP != null && currentGiftP.isDesignation()){
                    MLog.i("发送礼物"," isDesignation");
                    sendDesignationGift();
                }else {
                    MLog.i("发送礼物"," sendClick");
                    sendGift();
                }
            }else if (v == redeemButton){
                // 充值
                ApiFactory.getConfigStore().trackEvent("","recharge");
                ApiFactory.getConfigStore().openRecharge(presenter.getRecharge());
            }else if (v == numberText){
                // The quantity popup needs a selected gift. resetGiftCount() puts the count back
                // to 1 and hands the gift's max_num to the popup constructor.
                if (selectedGift == null){
                    presenter.showToastById(R.string.please_select_gift);
                    return;
                }
                // Stays selected while the popup is open; countDialogListener clears it when the
                // popup is dismissed.
                numberText.setSelected(true);
                countDialog = new SelectNumberPopup(getContext(),presenter.getSelectNumbers(),resetGiftCount());
                countDialog.setNumbers(presenter.getSelectNumbers());
                countDialog.updateAndShow(giveButton);
                countDialog.setItemClickListener(numberSelectListener);
                countDialog.setDismissListener(countDialogListener);
            }else if (v.getId() == R.id.view_line_top){
                hideWithAnimation();
            }else if (v.getId() == R.id.tv_bottom_left_tip){
                // Tapping the bottom-left tip reloads the recipient list only in the group and
                // family batch modes.
                if (isBatchType()){
                    presenter.refreshUserList();
                }
            }else if (v.getId() == R.id.rl_noble_banner){
                if (presenter.getGiftList() != null) {
                    presenter.getRouter().openUrl(presenter.getGiftList().getNoble_recharge_url());
                }
            }else if (v.getId() == R.id.iv_select_all){
                // Toggles select-all. While selected, the icon shows the cancel image; otherwise
                // it shows the mic or plain icon, depending on whether the mode is
                // "full_voice_room". refreshSelectState then drops individual picks and pushes the
                // new state to the presenter.
                boolean select = !selectAllButton.isSelected();
                selectAllButton.setSelected(select);
                if (select == false){
                    if (TextUtils.equals(presenter.getMode(),"full_voice_room")){
                        selectAllButton.setImageResource(R.mipmap.icon_gift_all_select_mic);
                    }else {
                        selectAllButton.setImageResource(R.mipmap.icon_gift_all_select);
                    }
                }else {
                    selectAllButton.setImageResource(R.mipmap.icon_gift_all_select_cancle);
                }
                refreshSelectState(select);
            }
        }
    };

    /** 指定徽章确认监听器 */
    public PresentTitleDialog.OnConfirmListener designationListener = new PresentTitleDialog.OnConfirmListener() {
        @Override
        public void onConfirm(Designation designation) {
            // Receives the designation confirmed in the dialog that showDesignationBadge opens.
            presenter.sendDesignation(designation);
        }
    };

    /** 当前礼物分页数据 */
    public GiftP currentGiftP = null;

    /** 当前选中的Tab索引 */
    public int currentTab = 0;

    /** 数字选择监听器 */
    public SelectNumberAdapter.OnItemClickListener numberSelectListener = new SelectNumberAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, SelectNumber number) {
            // Closes the popup and stores the chosen quantity. For example, an entry with num 10
            // sets giftCount to 10 and the label to "10".
            countDialog.dismiss();
            giftCount = number.getNum();
            setTextSafe(numberText, String.valueOf(giftCount));
        }
    };

    /** 数字对话框消失监听器 */
    public SelectNumberPopup.DismissListener countDialogListener = new SelectNumberPopup.DismissListener() {
        @Override
        public void dismiss() {
            numberText.setSelected(false);
        }
    };

    /** 用户点击监听器 */
    public UserSelectAdapter.OnUserClickListener userClickListener = new UserSelectAdapter.OnUserClickListener() {
        @Override
        public void onUserClick(int position, User user) {
            if(presenter == null) {
                return;
            }
            // On designation pages, the adapter selects one recipient and the presenter's receiver
            // id is set to that user. Other pages toggle the user's flag in place and refresh only
            // that row.
            boolean nowSelect = !user.isSelect();
            if (currentGiftP != null && currentGiftP.isDesignation()) {
                userAdapter.selectUser(user, nowSelect);
                presenter.setReceiverId(user.getId());
            }else {
                user.setSelect(nowSelect);
                userAdapter.notifyItemChanged(position, user);
            }
            // Reads the user's flag after the branch above and mirrors it into the presenter: a
            // newly selected user is added, a deselected one removed.
            if(user.isSelect()) {
                presenter.addSelectedUser(user);
            }else {
                presenter.removeSelectedUser(user);
            }
            //只要多次操作部分选择就把全选状态取消了
            if (presenter.isSelectAll()){
                refreshSelectState(false);
                selectAllButton.setSelected(false);
            }
        }
    };

    /** 礼物点击监听器 */
    public GiftAdapter.OnGiftClickListener giftClickListener = new GiftAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(int position, Gift gift, GiftAdapter.ViewHolder viewHolder) {
            if (presenter == null) {
                return;
            }

            // Clears the select flag on every gift returned by presenter.getGifts(), so only the
            // tapped gift ends up marked by onGiftClicked.
            for(int i=0; i < presenter.getGifts().size(); i++){
                Gift g = presenter.getGiftAt(i);
                if(g != null) {
                    g.setSelect(false);
                }
            }

            onGiftClicked(position, gift, viewHolder);
        }
    };

    /**
     * Both constructors only call super; init() must be called before use, since the presenter and
     * every view field are assigned there.
     */
    public GiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftView(Context context) {
        super(context);
    }
    /**
     * 初始化方法
     */
    public void init(Context context, int userId, String mode,boolean needInitFotGiftCount) {
        
        // 加载布局
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_view_new, this, true);
        
        // 初始化数据
        presenter = new GiftPresenter(this);
        // The userId argument becomes the presenter's receiver id, which single-mode bag sends and
        // designation sends use. An image loader is created for avatars and guide images.
        presenter.setReceiverId(userId);
        imageLoader = new ImagePresenter();

        // An empty or null mode leaves the presenter's own mode unchanged.
        if(!TextUtils.isEmpty(mode)) {
            presenter.setMode(mode);
        }

        // 初始化UI
        nobleBanner = findViewById(R.id.rl_noble_banner);
        typeLayout = (RelativeLayout)findViewById(R.id.rl_types);
        namingIcon = (ImageView)findViewById(R.id.iv_naming_icon);
        namingTitle = (HtmlTextView)findViewById(R.id.tv_naming_title);
        namingTag = (ImageView)findViewById(R.id.iv_naming_tag);
        namingNickname = (HtmlTextView)findViewById(R.id.tv_naming_nickname);
        numberText = (AnsenTextView)rootView.findViewById(R.id.tv_number);
        diamondText = (TextView)rootView.findViewById(R.id.tv_my_diamond_number);

        bottomLeftTip = (HtmlTextView)rootView.findViewById(R.id.tv_bottom_left_tip);
        // All clickable controls share clickListener, which dispatches by view id or by identity.
        bottomLeftTip.setOnClickListener(clickListener);

        nobleBanner.setOnClickListener(clickListener);
        selectAllButton = (AnsenImageView)findViewById(R.id.iv_select_all);
        selectAllButton.setOnClickListener(clickListener);
        selectAllButton.setSelected(false);

        //设置切换按钮drawable
        if (TextUtils.equals(presenter.getMode(),"full_voice_room")){
            selectAllButton.setImageResource(R.mipmap.icon_gift_all_select_mic);
        }else {
            selectAllButton.setImageResource(R.mipmap.icon_gift_all_select);
        }
        // 初始化RecyclerView
        userList = (RecyclerView)findViewById(R.id.recyclerview_users);
        // With no item animator, notifyItemChanged redraws a recipient row without the default
        // change animation.
        userList.setItemAnimator(null);
        userList.setHasFixedSize(true); // RecyclerView 的 item 布局不影响自身尺寸
        userList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 初始化刷新布局
        refreshLayout = (SmartRefreshHorizontal)findViewById(R.id.refresh_layout);
        // Only load-more is enabled. Swiping past the end of the horizontal list asks the
        // presenter for the next user page, and setSwitchState ends the indicator when the data
        // arrives.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                presenter.loadMoreUsers();
            }
        });

        // 赠送按钮
        giveButton = (TextView)rootView.findViewById(R.id.tv_give);
        giveButton.setOnClickListener(clickListener);

        // 充值按钮
        redeemButton = (TextView)rootView.findViewById(R.id.tv_redeemed);
        redeemButton.setOnClickListener(clickListener);

        // 数量按钮
        numberText.setOnClickListener(clickListener);
        
        // 初始化礼物页面
        viewPager = (NoScrollViewPager)rootView.findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(pageChangeListener);

        rootView.findViewById(R.id.view_line_top).setOnClickListener(clickListener);
        
        // 初始化SVGA解析器
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }

        setViewVisibility(diamondText, View.VISIBLE);
        setViewVisibility(redeemButton, View.VISIBLE);
        setViewVisibility(numberText, View.VISIBLE);
        
        // 更新选项布局
        if (needInitFotGiftCount) {
            updateOptionLayout();
        }
    }
    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** 刷新选项布局 */
    public void updateOptionLayout() {
        // The personal modes show one recipient taken from presenter.getSelectedUser(). The group
        // and family batch modes show the multi-user strip and reset select-all.
        // "groupmember_batch" shows the single row, with recipients coming from setSelectIds. Any
        // other value hides both. For example, "familychat_batch" shows ll_more_user, hides
        // ll_single and refreshes the user list.
        if (presenter == null) {
            return;
        }
        if (!"groupchat_personal".equals(optionType) &&!"familychat_personal".equals(optionType)) {
            if ("groupchat_batch".equals(optionType) || "familychat_batch".equals(optionType)){
                setViewVisibilityById(R.id.ll_more_user,View.VISIBLE);
                setViewVisibilityById(R.id.ll_single,View.GONE);
                resetSelectAll();
                showMultiUserLayout();

            }else if ( "groupmember_batch".equals(optionType)) {
                setViewVisibilityById(R.id.ll_more_user,View.GONE);
                setViewVisibilityById(R.id.ll_single,View.VISIBLE);
            }else {
                setViewVisibilityById(R.id.ll_more_user,View.GONE);
                setViewVisibilityById(R.id.ll_single,View.GONE);
            }
        }else {
            showSingleUser(presenter.getSelectedUser());
        }
        // Once showCount has run, repeat calls stop here and do not reload quantities or gifts.
        if (firstLoad){
            return;
        }
        presenter.loadSelectNumbers();
        presenter.loadGifts(fr);
    }

    public final void resetSelectAll() {
        //当用刷新时当前页设置为未选中
        selectAllButton.setSelected(false);
        if (TextUtils.equals(presenter.getMode(),"full_voice_room")){
            selectAllButton.setImageResource(R.mipmap.icon_gift_all_select_mic);
        }else {
            selectAllButton.setImageResource(R.mipmap.icon_gift_all_select);
        }
        refreshSelectState(false);
    }

    public final void showSingleUser(User user) {
        // A null user leaves both recipient areas as they were.
        if (user == null){
            return;
        }
        setViewVisibilityById(R.id.ll_more_user,View.GONE);
        setViewVisibilityById(R.id.ll_single,View.VISIBLE);
        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_single_avatar);
        TextView tvNickname = (TextView) findViewById(R.id.tv_single_nickname);
        imageLoader.loadImageWithPlaceholder(user.getAvatar_url(),ivAvatar,R.mipmap.icon_default_avatar);
        tvNickname.setText(user.getNickname());
    }

    public final void showMultiUserLayout() {
        setViewVisibilityById(R.id.ll_more_user,View.VISIBLE);
        setViewVisibilityById(R.id.ll_single,View.GONE);
        // The refreshed users arrive later through setLoadingState(false), which builds or
        // refreshes the adapter.
        presenter.refreshUserList();
    }

    /**
     * 默认选中的礼物
     */
    public void selectDefaultGift() {
        // Clears every gift's flag, then marks each gift the server flagged with is_selected. If
        // several are flagged, all are marked but selectedGift ends at the last one. Each match
        // also resets giftCount to 1.
        if (presenter == null) {
            return;
        }
        List<Gift> gifts = presenter.getGifts();
        for(Gift gift:gifts) {
            gift.setSelect(false);
            if(gift.isIs_selected()){
                selectedGift = gift;
                gift.setSelect(true);
                resetGiftCount();
            }
        }
    }

    /**
     * 显示礼物界面
     */
    public void show() {
        if (presenter == null) {
            return;
        }

        // 如果是背包礼物，刷新背包数据
        if (currentGiftP != null && currentGiftP.isBag()) {
            // Bag pages are fetched again every time the panel opens, so their contents reflect
            // gifts given since the last load.
            refreshBagData();
        }

        // The balance comes from the presenter's cached current user, which showGift and
        // showUserItem keep updated.
        User user = presenter.getCurrentUser();
        if (user.getDiamond_info() != null) {
            setDiamonds(user.getDiamond_info().getAmount());
        }

        // 显示界面
        setVisibility(View.VISIBLE);
        
        // 设置动画
        Animation appearAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.bottom_dialog_enter);
        // The enter animation starts after the view is made visible, and callback.onShow fires
        // immediately rather than when the animation ends.
        startAnimation(appearAnim);
        
        // 回调
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * 发送背包礼物（根据optionType）
     */
    public final void sendGiftByOptionType() {
        // Bag-page send. Single mode sends to the presenter's receiver id as a string.
        // "groupmember_batch" needs a room id (set by setSelectIds) or select-all. The other batch
        // modes need selected user ids or select-all. The fourth argument carries the scope:
        // "all_mic" when isFullLantaRen, else "all" when select-all is on, else empty with
        // explicit ids. For example, groupchat_batch with select-all on and isFullLantaRen false
        // calls sendGift(gift, count, "", "all").
        if (presenter == null) return;

        if (selectedGift == null) {
            presenter.showToastById(R.string.please_select_gift);
            return;
        }
        if (isSingleMode()) {
            // 个人单发模式
            presenter.sendGift(selectedGift, giftCount, String.valueOf(presenter.getReceiverId()), "");
        } else if ("groupmember_batch".equals(optionType)) {
            // 群聊多人
            if (TextUtils.isEmpty(presenter.getRoomId()) && !presenter.isSelectAll()) {
                presenter.showToastMessage("请选择送礼物对象");
                return;
            }
            if (presenter.isSelectAll()) {
                presenter.sendGift(selectedGift, giftCount, "", "all");
            } else {
                presenter.sendGift(selectedGift, giftCount, presenter.getRoomId(), "");
            }
        } else {
            // 群聊多人模式
            if (TextUtils.isEmpty(presenter.getSelectedUserIds()) && !presenter.isSelectAll()) {
                presenter.showToastMessage("请选择送礼物对象");
                return;
            }
            if (presenter.isFullLantaRen()) {
                presenter.sendGift(selectedGift, giftCount, "", "all_mic");
            } else if (presenter.isSelectAll()) {
                presenter.sendGift(selectedGift, giftCount, "", "all");
            } else {
                presenter.sendGift(selectedGift, giftCount, presenter.getSelectedUserIds(), "");
            }
        }
    }

    /** 是否为单个模式 */
    public boolean isSingleMode() {
        // True for null, both personal keys and any unknown value; false only for the three batch
        // keys.
        return !("groupchat_batch".equals(optionType) || "groupmember_batch".equals(optionType)||"familychat_batch".equals(optionType));
    }

    /** 是否为群聊或家族批量模式 */
    public boolean isBatchType() {
        // Unlike the negation of isSingleMode, this excludes "groupmember_batch", which shows the
        // single row rather than the user strip.
        return "groupchat_batch".equals(optionType) || "familychat_batch".equals(optionType);
    }

    /** 播放礼物动画 */
    public final void playGiftAnimation(int position, Gift gift, GiftAdapter.ViewHolder holder) {
        // A different tapped position first resets the previous cell: it hides and clears its SVGA
        // view and shows its still image. currentHolder is claimed at once only when empty;
        // otherwise it moves to the new cell only when the SVGA load reports status 0. For
        // example, tap position 3 and then 5: if 5 has no animation_url, currentHolder stays on 3,
        // whose view was already reset.
        if(holder == null){
            return;
        }
        // 停止上一个礼物动画
        if (currentHolder != null && animIndex != position) {
            if(currentHolder.svgView != null) {
                currentHolder.svgView.setVisibility(View.GONE);
                currentHolder.image.setVisibility(View.VISIBLE);
                currentHolder.svgView.clear();
            }
        }
        
        // 设置当前动画
        if (currentHolder == null) {
            animIndex = position;
            currentHolder = holder;
        }

        // 播放动画
        if (!TextUtils.isEmpty(gift.getAnimation_url())) {
            holder.svgView.loadSvgaUrl(gift.getAnimation_url(), new CustomerCallback() {
                @Override
                public void customerCallback(int status) {
                    // Status 0 means the SVGA loaded, so the still image is hidden behind it. Any
                    // other status falls back to the still image.
                    if (status == 0) {
                        animIndex = position;
                        currentHolder = holder;
                        currentHolder.image.setVisibility(View.INVISIBLE);
                    } else {
                        MLog.d("giftlog", "GiftView parseCompletion onError gift.getAnimation_url()" + gift.getAnimation_url());
                        holder.svgView.setVisibility(View.GONE);
                        holder.image.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            holder.svgView.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
        }
    }

    /** 停止动画 */
    public final void stopAnimations(View view) {
        // Depth-first walk that stops and clears every SVGAImageView leaf; release() runs it over
        // the pager's grids before dropping them.
        if (view == null) return;
        
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                stopAnimations(viewGroup.getChildAt(i));
            }
        } else if (view instanceof SVGAImageView) {
            SVGAImageView svgaImageView = (SVGAImageView) view;
            svgaImageView.stopAnimation(true);
            svgaImageView.clear();
        }
    }

    /** 选择收礼人（单选模式） */
    public void setSingleUser(User user) {
        // Only stores the recipient; updateOptionLayout's personal branch reads it back to draw
        // the single row.
        if (presenter != null) {
            presenter.setSelectedUser(user);
        }
    }

    /** 设置选中的收礼人id */
    public void setSelectIds(String seatUserIds) {
        if(presenter == null) {
            return;
        }
        // Seat user ids are kept in the presenter's room id; the "groupmember_batch" send paths
        // read them back with getRoomId.
        presenter.setRoomId(seatUserIds);
    }
    /** 批量/单个发送礼物 */
    public final void sendGift() {
        // Non-bag send with the same recipient checks as sendGiftByOptionType, but through
        // sendGiftBatch, whose first argument is the scope keyword and whose second is the ids.
        // Single mode sends empty ids with fr. For example, "groupmember_batch" with a non-empty
        // room id and select-all off calls sendGiftBatch("", roomId, gift, count).
        if (presenter == null) {
            return;
        }

        if (selectedGift == null) {
            presenter.showToastById(R.string.please_select_gift);
            return;
        }

        // 个人单发
        if (isSingleMode()) {
            presenter.sendGift(selectedGift, giftCount, "", fr);
        } else if ("groupmember_batch".equals(optionType)) {
            //群多人
            if(TextUtils.isEmpty(presenter.getRoomId()) && !presenter.isSelectAll()) {
                presenter.showToastMessage("请选择送礼物对象");
                return;
            }
            if (presenter.isSelectAll()){//给所有人发送礼物
                presenter.sendGiftBatch("all","",selectedGift,giftCount);
            }else {
                presenter.sendGiftBatch("", presenter.getRoomId(), selectedGift, giftCount);
            }
        } else {
            // 群聊多人
            if(TextUtils.isEmpty(presenter.getSelectedUserIds()) && !presenter.isSelectAll()) {
                presenter.showToastMessage("请选择送礼物对象");
                return;
            }

            if(presenter.isFullLantaRen()) {
                presenter.sendGiftBatch("all_mic", "", selectedGift, giftCount);
            }else{
                //给所有人发送礼物
                if (presenter.isSelectAll()){
                    presenter.sendGiftBatch("all","",selectedGift,giftCount);
                }else {
                    //选中的人发送礼物
                    presenter.sendGiftBatch("", presenter.getSelectedUserIds(), selectedGift, giftCount);
                }
            }
        }
    }

    /** 设置是否全选 */
    public void setAll(boolean b) {
        // Changes only the presenter flag; unlike refreshSelectState, it leaves selected users,
        // the icon and the list adapter unchanged.
        presenter.setSelectAll(b);
    }

    /** 发送指定徽章 */
    public final void sendDesignationGift() {
        if (presenter == null) {
            return;
        }

        // Requires a selected gift and a receiver id of at least 1. That id comes from init,
        // setUserId or a user tap on a designation page. The quantity is written onto the gift
        // itself because sendDesignatedGift receives only the gift.
        if (selectedGift == null) {
            presenter.showToastById(com.y.c.m.giftview.R.string.please_select_designations);
            return;
        }
        if(presenter.getReceiverId() < 1){
            presenter.showToastMessage("请选择送礼物对象");
            return;
        }
        selectedGift.setNum(giftCount);
        presenter.sendDesignatedGift(selectedGift);
    }

    /** 礼物点击处理 */
    public void onGiftClicked(int position, Gift gift, GiftAdapter.ViewHolder viewHolder) {
        if (presenter == null) {
            return;
        }

        // Red packets, luck draws and ValnoTo items close the panel and hand off without becoming
        // selected. A red packet posts a RedPacket carrying the presenter's option id, a luck draw
        // opens the gift's click_url, and ValnoTo goes to the host callback.
        if (gift.isRedPacket()) {
            // 红包
            hideWithAnimation();
            ApiFactory.getConfigStore().sendRedPacket(new RedPacket("send_redpacket","live", presenter.getOptionId()));
        } else if( gift.isLuckDraw()){
            hideWithAnimation();
            //抽奖
            presenter.getRouter().openUrl(gift.getClick_url());
        }else if (gift.isValnoTo()) {
            hideWithAnimation();
            if (callback != null){
                callback.onValnoTo();
            }
        }else {
            // A regular gift is marked, the pager redrawn to show the mark, the quantity reset to
            // 1, its preview played and its guide strip shown.
            gift.setSelect(true);
            pagerAdapter.update();
            selectedGift = gift;
            resetGiftCount();
            playGiftAnimation(position, gift, viewHolder);
            // 显示引导信息
            showGuide(gift);
        }
    }

    /**
     * 显示引导
     */
    public final void showGuide(Gift gift) {
        if (presenter == null) {
            return;
        }
        // The old click handler is removed first, so a strip hidden for a gift without guide info
        // keeps no link from an earlier gift. When guide info is present, the strip shows the
        // gift's image and name with the guide text. The tag image appears only when its url is
        // set, and a tap opens client_url only when that is non-empty.
        Gift.GuideInfo info = gift.getGuide_info();
        findViewById(R.id.ll_naming).setOnClickListener(null);
        if (info == null) {
            setViewVisibility(findViewById(R.id.ll_naming), GONE);
        } else {
            setViewVisibility(findViewById(R.id.ll_naming), VISIBLE);
            imageLoader.loadImageDefault(gift.getImage_url(), namingIcon);
            namingTitle.setHtmlText(gift.getName());
            namingNickname.setHtmlText(info.getContent());
            if (!TextUtils.isEmpty(info.getImage_url())) {
                namingTag.setVisibility(View.VISIBLE);
                imageLoader.loadImageDefault(info.getImage_url(), namingTag);
            } else {
                namingTag.setVisibility(GONE);
            }
            findViewById(R.id.ll_naming).setOnClickListener(new NormalClickListener() {
                @Override
                public void onNormalClick(View v) {
                    if (!TextUtils.isEmpty(info.getClient_url())) {
                        if (presenter == null) return;
                        presenter.getRouter().openUrl(info.getClient_url());
                    }
                }
            });

        }

    }

    /** 选择Tab页面 */
    public final void selectTab(int position) {
        // The selected gift and guide strip are cleared before anything else, so switching tabs
        // never carries a selection over. The tab highlight is updated even when the presenter is
        // gone.
        selectedGift = null;
        setViewVisibility(findViewById(R.id.ll_naming), View.GONE);
        //选择Tab标签
        setTabSelect(position);

        if (presenter == null) {
            return;
        }
        // An empty page list returns before indexing; otherwise position must be a valid index
        // into the presenter's pages.
        List<GiftP> giftPages = presenter.getGiftPages();
        if(giftPages.isEmpty()) {
            return;
        }
        currentTab = position;
        currentGiftP = giftPages.get(position);
        presenter.setGiftPage(currentGiftP);
        selectDefaultGift();

        // Pages built by refreshTabs are GridViews backed by GiftAdapter, so the cast holds for
        // them; refreshing shows the default gift's mark.
        GiftAdapter adapter = (GiftAdapter)pagerAdapter.getPage(currentTab).getAdapter();
        adapter.notifyDataSetChanged();

        View rl_head = findViewById(R.id.rl_head);
        rl_head.setVisibility(View.VISIBLE);
        // The noble banner appears only on a noble page, and only when the gift list carries a
        // non-empty noble recharge url.
        if (presenter.getGiftList() != null && currentGiftP.isNoble() && !TextUtils.isEmpty(presenter.getGiftList().getNoble_recharge_url())) {
            setViewVisibility(nobleBanner, VISIBLE);
        }else {
            setViewVisibility(nobleBanner, View.GONE);
        }

        // Each page type checks its own list: props for bag, gifts for VIP or normal, designations
        // for designation. An empty or null list shows tv_empty and makes the give button
        // INVISIBLE, keeping its space. For example, a bag page with 0 props shows the empty text
        // and hides the button.
        if (currentGiftP == null) {
            // 无数据
            setViewVisibilityById(R.id.tv_empty,View.VISIBLE);
            setViewVisibilityById(R.id.tv_give,View.INVISIBLE);
        } else if (currentGiftP.isBag() &&
                (currentGiftP.getProps()== null || currentGiftP.getProps().size() == 0)) {
            setViewVisibilityById(R.id.tv_empty,View.VISIBLE);
            setViewVisibilityById(R.id.tv_give,View.INVISIBLE);
        } else if ((currentGiftP.isVipGifts() || currentGiftP.isNormal())&&
                (currentGiftP.getGifts()== null || currentGiftP.getGifts().size() == 0)) {
            setViewVisibilityById(R.id.tv_empty,View.VISIBLE);
            setViewVisibilityById(R.id.tv_give,View.INVISIBLE);
        } else if (currentGiftP.isDesignation()&&
                (currentGiftP.getDesignations()== null || currentGiftP.getDesignations().size() == 0)) {
            setViewVisibilityById(R.id.tv_empty,View.VISIBLE);
            setViewVisibilityById(R.id.tv_give,View.INVISIBLE);
        }else {
            setViewVisibilityById(R.id.tv_empty,View.GONE);
            setViewVisibilityById(R.id.tv_give,View.VISIBLE);
        }
        // The quantity label stays visible unless the page reports isEmptyBags.
        if (currentGiftP == null||!currentGiftP.isEmptyBags()){
            setViewVisibility(numberText,View.VISIBLE);
        }else {
            setViewVisibility(numberText,View.INVISIBLE);
        }
        // Non-normal pages reset the give button's label and full opacity; normal pages keep
        // whatever was set on the button before.
        if (currentGiftP != null && !currentGiftP.isNormal()){
            giveButton.setText("赠送");
            giveButton.setAlpha(1f);
        }
        // Designation pages take one receiver, so select-all is hidden and every pick is cleared.
        // Other pages show select-all and clear its selected look unless the presenter is in
        // select-all.
        if (currentGiftP != null && currentGiftP.isDesignation()){
            setViewVisibility(selectAllButton,View.GONE);

            // 重置所有选中状态
            refreshSelectState(false);
        } else {
            if (!presenter.isSelectAll()){
                selectAllButton.setSelected(false);
            }
            setViewVisibility(selectAllButton,View.VISIBLE);
        }
    }

    private void setTabSelect(int position) {
        // Walks tab views in index order. Reaching a target that is already selected returns at
        // once, leaving the tabs after it as they were.
        for (int i = 0; i < typeLayout.getChildCount(); i++) {
            View view = typeLayout.getChildAt(i);
            View typeTextView = view.findViewById(R.id.tv_two_type);
            if (i == position) {
                if (view.isSelected()) return;
                view.setSelected(true);
                typeTextView.setSelected(true);
            } else {
                view.setSelected(false);
                typeTextView.setSelected(false);
            }
        }
    }

    public final void setViewVisibilityById(int viewId, int visibility) {
        // Ids not found in this view are ignored.
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** 增加类型Tab */
    public final void addTypeTab(final int index, GiftP giftPage) {
        // Tabs share one RelativeLayout and are offset horizontally by a start margin of index ×
        // dp2px(69), so index 0 sits at the start and index 2 sits two widths further along. Page
        // types other than the five listed keep the item layout's default drawables.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_types);
        View container = LayoutInflater.from(getContext()).inflate(R.layout.giftview_banner_type_item, null);
        AnsenTextView tvTwoType = (AnsenTextView) container.findViewById(R.id.tv_two_type);
        tvTwoType.setText(giftPage.getTitle());

        // 设置图标
        if (giftPage.isNormal()) {
            tvTwoType.setSelectDrawable(R.mipmap.icon_general_gift_select);
            tvTwoType.setUnselectDrawable(R.mipmap.icon_general_gift_normal);
        } else if (giftPage.isNoble()) {
            tvTwoType.setSelectDrawable(R.mipmap.icon_vip_gift_select);
            tvTwoType.setUnselectDrawable(R.mipmap.icon_vip_gift_normal);
        } else if (giftPage.isBag()) {
            tvTwoType.setSelectDrawable(R.mipmap.icon_packet_select);
            tvTwoType.setUnselectDrawable(R.mipmap.icon_packet_normal);
        } else if (giftPage.isMore()) {
            tvTwoType.setSelectDrawable(R.mipmap.icon_giftview_more);
            tvTwoType.setUnselectDrawable(R.mipmap.icon_giftview_more);
        } else if (giftPage.isDesignation()) {
            tvTwoType.setSelectDrawable(R.mipmap.icon_designation_select);
            tvTwoType.setUnselectDrawable(R.mipmap.icon_designation_normal);
        }
        tvTwoType.updateDrawable();

        // 布局参数
        int height = DisplayHelper.dp2px(69) * index;
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layoutParams).setMarginStart(height);

        // 点击监听
        container.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // Reads the page list at click time. A page with a client_url opens that url
                // instead of switching; otherwise the pager moves to the index, which triggers
                // onPageSelected and then selectTab.
                List<GiftP> giftPages = presenter.getGiftPages();
                GiftP giftP = giftPages.get(index);
                if(giftP != null && !TextUtils.isEmpty(giftP.getClient_url())) {
                    presenter.getRouter().openUrl(giftP.getClient_url());
                }else {
                    viewPager.setCurrentItem(index);
                }                
            }
        });

        container.setLayoutParams(layoutParams);
        // Tabs are added in page order, matching the index used by the pager and the margin above.
        relativeLayout.addView(container);
    }

    /** 刷新选中状态 */
    public final void refreshSelectState(boolean b) {
        // 清除选中的用户
        presenter.clearSelectedUsers();
        
        // 设置全选状态
        presenter.setSelectAll(b);

        // 调用接口全选或样式
        presenter.selectAllUsers(b);

        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
    }

    /** 刷新数据 */
    public void refreshBagData() {
        if (presenter == null) {
            return;
        }
        // Same loads as the end of updateOptionLayout, but without the firstLoad check, so it
        // always refetches.
        presenter.loadSelectNumbers();
        presenter.loadGifts(fr);
    }

    /** 设置回调 */
    public void setCallback(GiftCallback callback) {
        this.callback = callback;
    }

    /**
     * 关闭数量弹窗，播放退出动画后隐藏礼物界面
     */
    public void hideWithAnimation() {

        // Closes the quantity popup if it was opened, starts the exit animation, and waits 200 ms
        // so it can play before onHideAnimationEnd hides the view.
        if (countDialog != null) {
            countDialog.dismiss();
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_exit);
        startAnimation(animation);
        postDelayed(() -> onHideAnimationEnd(), 200);
    }

    private void onHideAnimationEnd() {
        // The host is told before the view becomes GONE; by default, onHide forwards to onDismiss.
        if (callback != null) {
            callback.onHide();
        }
        setVisibility(View.GONE);
    }

    /**
     * 重置礼物数量
     * @return 选中礼物的最大数量
     */
    public int resetGiftCount(){
        // Needs a non-null selectedGift. It resets the count to 1 and returns that gift's max_num,
        // which the quantity popup receives.
        giftCount = 1;
        numberText.setText("1");
        return selectedGift.getMax_num();
    }

    public void setDiamonds(int diamond) {
        // Does nothing before init has found the label.
        if(diamondText == null){
            return;
        }
        diamondText.setText(String.valueOf(diamond));
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    /** 设置昵称 */
    @Deprecated
    public void setNickName(String receiverNickName) {
        // Empty names are ignored; otherwise the name goes to the single-recipient text.
        if (TextUtils.isEmpty(receiverNickName)) {
            return;
        }
        setLeftBottomTip(receiverNickName);
    }

    public void setFamilyId(String designationId) {
        // Stores the value as the presenter's designation id; needs init to have created the
        // presenter.
        presenter.setDesignationId(designationId);
    }

    /** 设置left BottomTip 左下角收礼人tip */
    public void setLeftBottomTip(String str) {
        // Shows the single-recipient row with text only, hiding the avatar that showSingleUser
        // would load.
        setViewVisibilityById(R.id.ll_more_user, View.GONE);
        setViewVisibilityById(R.id.ll_single, View.VISIBLE);
        setViewVisibilityById(R.id.iv_single_avatar, View.GONE);
        TextView nickname = (TextView) findViewById(R.id.tv_single_nickname);
        nickname.setText(str);
    }

    /**
     * 收礼人
     */
    @Deprecated
    public void setUserId(int userId) {
        // Sets the same receiver id that init sets; ignored after release.
        if (presenter == null) return;
        presenter.setReceiverId(userId);
    }

    /** 显示Loading */
    @Override
    public void showProgress(int resId,boolean cancelable,boolean canceledOnTouchOutside) {
        // Delegates only when the current activity is a BaseActivity; otherwise no progress is
        // shown. hideProgress and both showToast overloads follow the same pattern.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity)activity).showProgress(resId,cancelable,canceledOnTouchOutside);
        }
    }

    /** 显示Loading */
    @Override
    public void showProgress() {
        // This overload goes through ViewStateHelper on this view rather than through the
        // activity.
        ViewStateHelper.requestRefresh(this);
    }

    /** 隐藏loading */
    @Override
    public void hideProgress() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity)activity).hideProgress();
        }
    }

    /** 请求数据完成 */
    @Override
    public void requestDataFinish() {
        // Request completion hides the activity-level progress opened by showProgress(int,
        // boolean, boolean).
        hideProgress();
    }

    @Override
    public void netUnablePrompt() {
        ViewStateHelper.hideEmptyView(this);
    }

    @Override
    public void netUnable() {
        ViewStateHelper.hideNetError(this);
    }

    /** 显示错误消息 */
    @Override
    public void requestDataFail(String errMsg) {
        // Request errors are shown as a message through ViewStateHelper on this view.
        ViewStateHelper.showMessage(this,errMsg);
    }

    /** 开始加载数据 */
    @Override
    public void startRequestData() {
        ViewStateHelper.showEmptyView(this);
    }

    /** 显示指定徽章对话框 */
    @Override
    public void showDesignationBadge(Designation designation) {
        // The receiver id is stamped onto the designation as a string before the dialog opens. The
        // panel then goes GONE directly, with no exit animation and no onHide callback. Confirming
        // calls presenter.sendDesignation through designationListener.
        designation.setUserid(String.valueOf(presenter.getReceiverId()));
        designationDialog = new PresentTitleDialog(getContext(),designation,designationListener);
        designationDialog.show();
        //隐藏礼物界面
        setVisibility(View.GONE);
    }

    /** 显示礼物信息 */
    @Override
    public void showGift(Gift gift) {
        // The gift here is the send result. Its diamond_amount becomes the new balance in both the
        // cached user and the label.
        if (gift == null || presenter == null){
            return;
        }
        User user = presenter.getCurrentUser();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(gift.getDiamond_amount());
        }
        setDiamonds(gift.getDiamond_amount());

        // On bag pages, the prop with the same id takes the returned num, and a prop that reaches
        // 0 is removed. The loop stops right after the match, so it never walks the shortened
        // list. For example, a prop with num 1 sent once comes back with num 0, disappears, and
        // the grid redraws.
        if (currentGiftP != null && currentGiftP.isBag()){
            List<Gift> list = currentGiftP.getProps();
            for (int i = 0;i<list.size();i++){
                Gift giftInfo = list.get(i);
                if (giftInfo != null && TextUtils.equals(giftInfo.getId(),gift.getId())) {
                    giftInfo.setNum(gift.getNum());
                    if (gift.getNum() == 0){
                        list.remove(giftInfo);
                    }
                    MLog.d("giftlog","gift.getNum() " + gift.getNum());
                    gift.setBag(true);
                    giftInfo.setBag(true);
                    break;
                }
            }
            GiftAdapter adapter = (GiftAdapter)pagerAdapter.getPage(currentTab).getAdapter();
            adapter.notifyDataSetChanged();
        }
        // The host first gets the presenter's current selected ids, then onGiftSent, which by
        // default calls onGiftChosen and showGift on the callback.
        if (callback != null){
            callback.onGiftSentToUsers(gift, presenter.getSelectedUserIds());
            callback.onGiftSent(gift);
        }
        // A designation dialog still open after a send is closed.
        if (designationDialog != null && designationDialog.isShowing()){
            designationDialog.dismiss();
        }
    }

    /** 显示结果集 */
    @Override
    public void showCount(int giftsCurrentCount) {
        if (presenter == null){
            return;
        }
        // Marks the first load done, rebuilds all tabs and pages, then calls selectTab(0) directly
        // instead of relying on the pager listener. The count argument is shown as the diamond
        // balance.
        firstLoad = true;
        refreshTabs();
        selectTab(0);
        setDiamonds(giftsCurrentCount);
    }

    /** 结束刷新 */
    @Override
    public void setSwitchState(boolean isChecked) {
        if(refreshLayout != null) {
            // Ends the load-more indicator after 300 ms; called by setLoadingState once a user
            // page arrives.
            refreshLayout.finishLoadMore(300);
        }
    }

    public void setSex(String source) {
        if (presenter != null) {
            // Stores the argument as the presenter's source.
            presenter.setSource(source);
        }
    }

    /** 设置选项ID */
    public void setOptionId(String optionId) {
        // Stores the option id that a red packet click sends along.
        if (presenter != null) {
            presenter.setOptionId(optionId);
        }
    }

    /** 显示用户选项 */
    @Override
    public void showUserItem(UserItem item) {
        if (presenter == null){
            return;
        }
        // Updates the balance in the cached user and the label the same way showGift does.
        User user = presenter.getCurrentUser();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(item.getAmount());
        }
        setDiamonds(item.getAmount());
    }

    /** 设置加载状态 */
    @Override
    public void setLoadingState(boolean isLoading) {
        if (presenter == null) {
            return;
        }
        // While loading, both recipient areas are hidden. Afterwards the multi-user strip is shown
        // and its adapter is created once, over presenter.getUsers(). On the first user page the
        // default pick is applied, then the list redraws and load-more finishes.
        if (isLoading){
            setViewVisibilityById(R.id.ll_more_user,View.GONE);
            setViewVisibilityById(R.id.ll_single,View.GONE);
        }else {
            setViewVisibilityById(R.id.ll_more_user,View.VISIBLE);
            if (userAdapter == null){
                userAdapter = new UserSelectAdapter(getContext(),presenter.getUsers());
                userAdapter.setListener(userClickListener);
                userList.setAdapter(userAdapter);
            }
            if(presenter.getUserList() != null && presenter.getUserList().isFirstPage()) {
                setDefaultSelectState();
            }
            userAdapter.notifyDataSetChanged();
            setSwitchState(false);
        }
    }

    /**
     * 默认选中送礼对象
     */
    public final void setDefaultSelectState() {
        // Only in "full_voice_room" mode, and only if a first user exists, is that user marked and
        // added to the presenter's selection; select-all is left untouched.
        if (TextUtils.equals(presenter.getMode(),"full_voice_room")) {
            User user = presenter.getUserAt(0);
            if(user == null) {
                return;
            }
            user.setSelect(true);
            presenter.addSelectedUser(user);
        }
    }

    /** 刷新tabs */
    public final void refreshTabs() {
        // Rebuilds the tab strip and one four-column GridView per page in the same order, so tab
        // index, pager index and page index match. The new pagerAdapter replaces the old one, and
        // selectTab reads the replacement.
        if (presenter == null) {
            return;
        }
        List<GiftP> giftPages = presenter.getGiftPages();
        GridView[] views = new GridView[giftPages.size()];
        if (typeLayout != null) {
            typeLayout.removeAllViews();
        }
        for (int i = 0; i < giftPages.size(); i++) {
            GiftP giftP = giftPages.get(i);
            addTypeTab(i, giftP);

            GridView gridView = new GridView(getContext());
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setOverScrollMode(OVER_SCROLL_NEVER);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            // Each grid shows props for a bag page, designations for a designation page, and gifts
            // for any other page.
            List<Gift> gifts = giftP.isBag() ? giftP.getProps() : (giftP.isDesignation() ? giftP.getDesignations() : giftP.getGifts());
            GiftAdapter adapter = new GiftAdapter(getContext(), gifts, giftP.isVipGifts(), presenter, giftP.isBag());
            adapter.setListener(giftClickListener);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(4);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            views[i] = gridView;
        }

        pagerAdapter = new EmoticonPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // The give button is made visible here; selectTab hides it again for an empty page.
        giveButton.setVisibility(View.VISIBLE);
    }

    /** 获取选项类型 */
    public String getOptionType() {
        return optionType;
    }

    /** 设置选项类型 */
    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

/**
     * Every hook is optional: the pages that host the panel implement the ones they need. A
     * panel that hides is their onDismiss(); a gift that has been given is their onGiftChosen()
     * and showGift(); the lucky-bag entry is their onValnoToEntryClick().
     */
    public interface GiftCallback {
        /**
         * GiftView calls onShow, onHide, onValnoTo, onGiftSentToUsers and onGiftSent; the
         * remaining hooks are reached here only through those defaults, if at all. This hook runs
         * first in showGift, with the ids string from presenter.getSelectedUserIds().
         */
        default void onGiftSentToUsers(Gift selectedGift, String ids) {
        }
        default void onHide() {
            onDismiss();
        }
        default void onShow() {
        }
        default void onGiftSent(Gift selectedGift) {
            onGiftChosen(selectedGift);
            showGift(selectedGift);
        }
        default void onValnoTo() {
            onValnoToEntryClick();
        }
        default void onValnoToEntryClick() {
        }
        default void onSendGift(Gift gift, String giftCount) {
        }
        default void onRecharge() {
        }
        default void onDismiss() {
        }
        default void onCancel() {
        }
        default void onGiftSend(Gift gift, String targetId) {
        }
        default void onGiftChosen(Gift gift) {
        }
        default void showGift(Gift gift) {
        }
        default void onGiftMessage(Gift gift, String content) {
        }
    }

    /** 显示Toast */
    @Override
    public void showToast(String msg) {
        // Shown through the current activity only when it is a BaseActivity; otherwise the message
        // is dropped.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity)activity).showToast(msg);
        }
    }

    /** 显示Toast */
    @Override
    public void showToast(int resId) {
        // Resolves the resource with this view's context before handing the text to the activity.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity)activity).showToast(getContext().getString(resId));
        }
    }

    public final void setTextSafe(TextView textView, String text) {
        // A null view is skipped, so listeners can call it before init or after release.
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** 释放资源 */
    public void release() {
        // Detaches the children first. Then pager animations are stopped before the adapter and
        // pages go, and the listeners are nulled. The presenter cancels its requests before being
        // dropped, so the handlers that check the presenter do nothing afterwards. Reusing the
        // view would need init to run again.
        removeAllViews();
        
        if (viewPager != null) {
            stopAnimations(viewPager);
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager = null;
        }
        
        // 清除监听器
        countDialogListener = null;
        numberSelectListener = null;
        giftClickListener = null;
        
        // 清除引用
        currentHolder = null;
        pagerAdapter = null;
        
        // 清除Presenter引用
        if (presenter != null) {
            presenter.cancelRequests();
        }
        presenter = null;
        callback = null;

        // 清除ImageLoader引用
        imageLoader = null;

        // 清除根视图引用
        rootView = null;

        // 清除SVGA解析器引用
        svgaParser = null;
    }
}
