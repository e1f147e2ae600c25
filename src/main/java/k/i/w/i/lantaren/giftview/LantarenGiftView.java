/*
 * A bottom-sheet gift panel that shows gift pages in a paged grid, lets the user pick a gift, a
 * count and one or more seat recipients, and sends through a DialogManager presenter that calls
 * back into this view. init inflates the layout, creates the presenter and wires every control,
 * and it must run first because nearly all fields stay null until then. The presenter's loaded
 * data reaches onGiftDataLoaded, which builds one grid and tab per page and selects page 0. A gift
 * tap flows through giftClickListener, onGiftSelected, playGiftAnimation and showGiftGuide, and
 * the give button leads to sendGift or sendBagGift. The presenter reports each send through
 * showGift, which updates the balance and bag counts before notifying the host callback.
 */
package k.i.w.i.lantaren.giftview;

import adapter.SelectNumberAdapter;

import app.base.view.DesignationHelper;
import app.base.view.RoomItemView;
import app.base.view.ViewStateHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiFactory;
import app.base.ImagePresenter;
import app.chatinput2.EmoticonPagerAdapter;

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
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.svga.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.HtmlTextView;
import com.app.views.NoScrollViewPager;

import listener.NormalClickListener;

import giftpresenter.DialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements GiftPanelView so the DialogManager created in init can drive loading, progress,
 * toasts and send results back into this panel.
 */
public class LantarenGiftView extends LinearLayout implements giftpresenter.GiftPanelView {

    /**
     * Count sent with each gift. resetNumber sets it back to 1, the number popup's numberListener
     * overwrites it, and bag sends also pass it even though the count control is hidden on bag
     * pages.
     */
    public int giftNum = 1;

    public View rootView = null;
    public NoScrollViewPager giftPager;
    public TextView giveView;
    public View nobleBannerView;
    /**
     * Grid position of the cell whose SVGA animation is currently shown, paired with
     * currentGiftHolder, so playGiftAnimation can stop that animation when a different cell is
     * picked.
     */
    public int selectedPosition = 0;
    public GiftAdapter.GiftViewHolder currentGiftHolder = null;

    public EmoticonPagerAdapter gridPagerAdapter;
    public ImagePresenter imageLoader;
    public AnsenTextView numberView;
    public TextView diamondView;
    public RelativeLayout typesLayout;
    public HtmlTextView bottomLeftTipView;
    public AnsenImageView selectAllView;
    /**
     * Set once gift data has arrived. loadData skips the network fetch while this is true, but
     * loadBag ignores it.
     */
    public boolean dataLoaded = false;
    public ImageView namingIconView;
    public HtmlTextView namingTitleView;
    public ImageView namingTagView;
    public HtmlTextView namingNicknameView;
    /**
     * Source code forwarded to presenter.loadGifts and presenter.sendGift. It defaults to "" and
     * is changed by init (only when non-empty) or setFr.
     */
    public String frCode = "";
    public TextView redeemedView;
    public DialogManager presenter;
    /**
     * Gift that the give button will send. It is null until a gift is tapped or
     * refreshSelectedGift finds a server-flagged one, and selectPage clears it on every page
     * change.
     */
    public Gift selectedGift;
    
    // 动画播放器
    public SVGAParser svgaParser;
    
    /**
     * Keeps the tabs, the empty hint and the give button in step with the pager. Since swiping is
     * turned off in init, page changes come from setCurrentItem in the tab clicks.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };
    /**
     * A single listener for all panel controls, dispatched by view id or identity. It does nothing
     * before init or after release, when presenter is null.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (presenter == null)
                return;
            if (v.getId() == R.id.tv_give) {
                // Bag pages send owned props through sendBagGift, and every other page sends a
                // purchased gift through sendGift.
                if (currentPage != null && currentPage.isBag()) {
                    sendBagGift();
                } else {
                    sendGift();
                }
            } else if (v == redeemedView) {
                ApiFactory.getInstance().logEvent("", "recharge");
                ApiFactory.getInstance().openRecharge(presenter.getRechargeParams());
            } else if (v == numberView) {
                // A gift must be chosen first, because resetNumber reads selectedGift. resetNumber
                // returns the count to 1, and its result, the gift's max count, goes to the popup
                // constructor.
                if (selectedGift == null) {
                    presenter.showToastById(R.string.please_select_gift);
                } else {
                    // numberView stays selected while the popup is open; dialogListener clears it
                    // on dismiss.
                    numberView.setSelected(true);
                    dialog = new SelectNumberPopup(getContext(),
                            presenter.getSelectNumbers(), resetNumber());
                    dialog.setNumbers(presenter.getSelectNumbers());
                    dialog.updateAndShow(giveView);
                    dialog.setItemClickListener(numberListener);
                    dialog.setDismissListener(dialogListener);
                }
            } else if (v.getId() == R.id.view_line_top) {
                // Tapping the top line closes the panel with the exit animation.
                dismiss3();
            } else if (v.getId() == R.id.rl_noble_banner) {
                if (presenter.getNobleInfo() != null) {
                    presenter.getRouter()
                            .openUrl(presenter.getNobleInfo().getNoble_recharge_url());
                }
            } else if (v.getId() == R.id.iv_select_all) {
                // Flips the select-all state and applies it to the presenter and to every user
                // view.
                boolean selected = !selectAllView.isSelected();
                selectAllView.setSelected(selected);
                LantarenGiftView.this.selectAllUsers(selected);
            }
        }
    };
    public GiftP currentPage = null;
    public int currentPageIndex = 0;
    /**
     * Stores the count picked in the popup and shows it on numberView.
     */
    public SelectNumberAdapter.OnItemClickListener numberListener = new SelectNumberAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, SelectNumber bean) {
            dialog.dismiss();
            giftNum = bean.getNum();
            setTextSafe(numberView, String.valueOf(giftNum));
        }
    };
    public SelectNumberPopup.DismissListener dialogListener = new SelectNumberPopup.DismissListener() {
        @Override
        public void dismiss() {
            numberView.setSelected(false);
        }
    };
    public SelectNumberPopup dialog;
    public LinearLayout userContainer;
    /**
     * Two named slots (host and guest) plus eight numbered seats, which makes ten user views in
     * total.
     */
    private static final int MAX_USER_COUNT = 10; // 固定用户视图数量

    // 存储用户View的引用，使用位置作为索引
    public Map<Integer, LantarenGiftUserView> userViews = new HashMap<>();
    /**
     * Copies a user view's toggle into the presenter's selected set, then works out the select-all
     * state again from the presenter.
     */
    public LantarenGiftUserView.OnUserSelectListener userClickListener = new LantarenGiftUserView.OnUserSelectListener() {
        @Override
        public void onUserSelected(SeatUser seatUser) {
            if (presenter == null || seatUser == null) {
                return;
            }
            if (seatUser.isSelect()) {
                presenter.addSelectedUser(seatUser);
            } else {
                presenter.removeSelectedUser(seatUser);
            }
            // 更新全选按钮状态
            selectAllView.setSelected(presenter.isAllSelected());
        }
    };

    /**
     * Clears the select flag on every gift the presenter lists before selecting the tapped one, so
     * only one gift shows as selected.
     */
    public GiftAdapter.OnGiftClickListener giftClickListener = new GiftAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(int position, Gift gift, GiftAdapter.GiftViewHolder holder) {
            if (presenter == null)
                return;
            for (int i = 0; i < presenter.getGiftList().size(); i++) {
                Gift g = presenter.getGift(i);
                if (g != null)
                    g.setSelect(false);
            }
            onGiftSelected(position, gift, holder);
        }
    };
    /**
     * Decides the send target mode. isSingleChat treats anything except the three batch values as
     * single, and loadData uses it to choose between the single-user and the multi-seat display.
     */
    public String optionType;
    public int maxUserCount = MAX_USER_COUNT;
    public GiftViewCallback callback;

    public LantarenGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LantarenGiftView(Context context) {
        super(context);
    }

    /**
     * Implemented by the host to close the panel, learn about completed sends and handle the
     * luck-backpack gift tap.
     */
    public interface GiftViewCallback {
        /**
         * 请求关闭送礼面板
         */
        void onDismissRequest();

        /**
         * 礼物发送成功
         *
         * @param gift     发送的礼物
         * @param targetId 目标用户ID（单聊或群发）
         */
        void onGiftSent(Gift gift, String targetId);

        /**
         * 幸运礼物背包点击
         */
        void onValnoToClick();

    }

    /**
     * Must be called before any other method. It inflates the layout into this view, creates the
     * presenter with this view as its callback target, and wires the click and page listeners.
     * When isRequestData is false the host calls loadData later, for example after setOptionType,
     * because loadData reads optionType.
     */
    public void init(Context context, int userId, String frCode, boolean isRequestData) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.lantaren_gift_view_new, this, true);

        presenter = new DialogManager(this);
        presenter.setUserId(userId);
        imageLoader = new ImagePresenter();
        // An empty frCode leaves both the presenter and the field at their defaults.
        if (!TextUtils.isEmpty(frCode)) {
            presenter.setFrCode(frCode);
            this.frCode = frCode;
        }

        nobleBannerView = findViewById(R.id.rl_noble_banner);
        typesLayout = (RelativeLayout) findViewById(R.id.rl_types);
        namingIconView = (ImageView) findViewById(R.id.iv_naming_icon);
        namingTitleView = (HtmlTextView) findViewById(R.id.tv_naming_title);
        namingTagView = (ImageView) findViewById(R.id.iv_naming_tag);
        namingNicknameView = (HtmlTextView) findViewById(R.id.tv_naming_nickname);
        numberView = (AnsenTextView) rootView.findViewById(R.id.tv_number);
        diamondView = (TextView) rootView.findViewById(R.id.tv_my_diamond_number);
        bottomLeftTipView = (HtmlTextView) rootView.findViewById(R.id.tv_bottom_left_tip);
        bottomLeftTipView.setOnClickListener(clickListener);
        nobleBannerView.setOnClickListener(clickListener);
        selectAllView = findViewById(R.id.iv_select_all);
        selectAllView.setOnClickListener(clickListener);
        selectAllView.setSelected(false);
        selectAllView.setImageResource(R.mipmap.icon_gift_all_select_mic);
        giveView = (TextView) rootView.findViewById(R.id.tv_give);
        giveView.setOnClickListener(clickListener);
        redeemedView = (TextView) rootView.findViewById(R.id.tv_redeemed);
        redeemedView.setOnClickListener(clickListener);
        numberView.setOnClickListener(clickListener);

        giftPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        // Swiping is turned off, so the tabs built in addTypeTab are the way to move between
        // pages.
        giftPager.setNoScroll(true);
        giftPager.addOnPageChangeListener(pageChangeListener);
        View topLine = rootView.findViewById(R.id.view_line_top);
        topLine.setOnClickListener(clickListener);

        userContainer = findViewById(R.id.ll_voice_room_users);
        
        // 初始化 SVGA 解析器
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        
        if (diamondView != null) {
            diamondView.setVisibility(View.VISIBLE);
        }
        if (redeemedView != null) {
            redeemedView.setVisibility(View.VISIBLE);
        }
        if (numberView != null) {
            numberView.setVisibility(View.VISIBLE);
        }
        if (isRequestData) {
            this.loadData();
        }
    }

    /**
     * 根据列表创建三级Tab
     */
    public final void buildGiftPages() {
        // Builds one tab and one four-column GridView per presenter page, in page order, so tab
        // index, pager index and page list index all match. selectPage and the tab clicks rely on
        // that match.
        if (presenter == null) {
            return;
        }
        List<GiftP> pages = presenter.getPages();
        GridView[] views = new GridView[pages.size()];
        // Clears earlier tabs so a rebuild does not stack a second row on top of the first.
        if (typesLayout != null) {
            typesLayout.removeAllViews();
        }
        for (int i = 0; i < pages.size(); i++) {
            GiftP pager = pages.get(i);
            // 创建三级Tab
            addTypeTab(i, pager);
            // 创建GridView
            GridView gv = new GridView(getContext());
            gv.setVerticalScrollBarEnabled(false);
            gv.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            List<Gift> list;
            // Bag pages list their props and all other pages list their gifts; GiftAdapter
            // receives the bag flag too.
            if (pager.isBag()) {
                list = pager.getProps();
            } else {
                list = pager.getGifts();
            }
            GiftAdapter adapter = new GiftAdapter(getContext(), list, pager.isVipGifts(), presenter, pager.isBag());
            adapter.setClickListener(giftClickListener);
            gv.setAdapter(adapter);
            gv.setNumColumns(4);
            gv.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            gv.setLayoutParams(params);
            views[i] = gv;
        }

        gridPagerAdapter = new EmoticonPagerAdapter(views);
        giftPager.setAdapter(gridPagerAdapter);
        // The give button is shown here, and selectPage may hide it again when the first page is
        // empty.
        giveView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据索引创建三级Tab
     */
    public final void addTypeTab(final int index, final GiftP gifts) {
        // Tabs sit in a RelativeLayout and are spaced by start margin alone. The margin is 69dp
        // times the index, so index 2 starts at 138dp after conversion to pixels.
        RelativeLayout typeLayout = (RelativeLayout) findViewById(R.id.rl_types);
        View typeView = LayoutInflater.from(getContext()).inflate(R.layout.lantaren_giftview_banner_type_item, null);
        AnsenTextView tvType = typeView.findViewById(R.id.tv_two_type);
        tvType.setText(gifts.getTitle());
        // The selected and unselected icons depend on the page type; a page of none of these types
        // keeps the layout's default icons.
        if (gifts.isNormal()) {
            tvType.setSelectDrawable(R.mipmap.icon_general_gift_select);
            tvType.setUnselectDrawable(R.mipmap.icon_general_gift_normal);
        } else if (gifts.isNoble()) {
            tvType.setSelectDrawable(R.mipmap.icon_vip_gift_select);
            tvType.setUnselectDrawable(R.mipmap.icon_vip_gift_normal);
        } else if (gifts.isBag()) {
            tvType.setSelectDrawable(R.mipmap.icon_packet_select);
            tvType.setUnselectDrawable(R.mipmap.icon_packet_normal);
        } else if (gifts.isMore()) {
            tvType.setSelectDrawable(R.mipmap.icon_giftview_more);
            tvType.setUnselectDrawable(R.mipmap.icon_giftview_more);
        }
        tvType.updateDrawable();
        int finalPadding = DisplayHelper.dp2px(69);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = finalPadding * index;
        params.setMarginStart(margin);
        typeView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                if(presenter==null){
                    return;
                }
                // The page is read again from the presenter at click time, so index must still be
                // valid in the current page list. A page with a client URL opens that URL instead
                // of switching pages.
                GiftP giftPage = presenter.getPages().get(index);
                if (giftPage != null && !TextUtils.isEmpty(giftPage.getClient_url())) {
                    presenter.getRouter().openUrl(giftPage.getClient_url());
                } else {
                    giftPager.setCurrentItem(index);

                }
            }
        });
        typeView.setLayoutParams(params);
        typeLayout.addView(typeView);
    }

    /**
     * 当页改变
     */
    public final void selectPage(int page) {
        // Clears the selection and hides the guide bar before anything else, so a gift from the
        // previous page never stays selected. Tab highlighting happens even when presenter is
        // null.
        selectedGift = null;
        setViewVisibility(findViewById(R.id.ll_naming), View.GONE);
        setTabSelect(page);
        if (presenter == null) {
            return;
        }
        currentPageIndex = page;
        currentPage = presenter.getPages().get(page);
        presenter.setCurrentPage(currentPage);
        // This may select a server-flagged gift again on the new page before the grid is
        // refreshed.
        refreshSelectedGift();
        ((GiftAdapter) gridPagerAdapter.getPage(page).getAdapter())
                .notifyDataSetChanged();
        findViewById(R.id.rl_head).setVisibility(View.VISIBLE);
        // The noble recharge banner appears only on a noble page when the presenter has noble info
        // with a non-empty recharge URL.
        if (presenter.getNobleInfo() != null
                && currentPage.isNoble()
                && !TextUtils.isEmpty(presenter.getNobleInfo()
                .getNoble_recharge_url())) {
            setViewVisibility(nobleBannerView, View.VISIBLE);
        } else {
            setViewVisibility(nobleBannerView, View.GONE);
        }
        // An empty page shows the empty hint. The give button becomes INVISIBLE rather than GONE,
        // so the bottom row keeps its layout.
        if (currentPage == null) {
            setViewVisibilityById(R.id.tv_empty, View.VISIBLE);
            setViewVisibilityById(R.id.tv_give, View.INVISIBLE);
        } else if (currentPage.isBag()) {
            if (currentPage.getProps() == null || currentPage.getProps().size() == 0) {
                setViewVisibilityById(R.id.tv_empty, View.VISIBLE);
                setViewVisibilityById(R.id.tv_give, View.INVISIBLE);
            } else {
                setViewVisibilityById(R.id.tv_empty, View.GONE);
                setViewVisibilityById(R.id.tv_give, View.VISIBLE);
            }
        } else {
            if (currentPage.getGifts() == null || currentPage.getGifts().size() == 0) {
                setViewVisibilityById(R.id.tv_empty, View.VISIBLE);
                setViewVisibilityById(R.id.tv_give, View.INVISIBLE);
            } else {
                setViewVisibilityById(R.id.tv_empty, View.GONE);
                setViewVisibilityById(R.id.tv_give, View.VISIBLE);
            }
        }
        // The count control is hidden on bag pages.
        if (currentPage != null && currentPage.isBag()) {
            setViewVisibility(numberView, View.INVISIBLE);
        } else {
            setViewVisibility(numberView, View.VISIBLE);
        }
    }

    /**
     * Tears the panel down. SVGA views are stopped through releaseViews before the adapter is
     * dropped, and the presenter is destroyed. Afterwards most methods return early on the null
     * presenter.
     */
    public void release() {
        removeAllViews();
        if (giftPager != null) {
            releaseViews(giftPager);
            giftPager.setAdapter(null);
            giftPager.removeAllViews();
            giftPager = null;
        }
        dialogListener = null;
        numberListener = null;
        giftClickListener = null;
        currentGiftHolder = null;
        gridPagerAdapter = null;
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = null;
        callback = null;
        imageLoader = null;
        rootView = null;
        svgaParser = null;
    }

    /**
     * 释放view的资源
     */
    public final void releaseViews(View view) {
        // Walks the view tree depth first and stops and releases every SVGAImageView leaf it
        // finds. ViewGroups are only recursed into.
        if (view == null) return;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                releaseViews(child);
            }
        } else if (view instanceof SVGAImageView) {
            SVGAImageView svgView = (SVGAImageView) view;
            svgView.stopAnimation(true);
            svgView.release();
        }
    }

    /**
     * 设置礼物栏tab
     */
    private void setTabSelect(int index) {
        // Marks only the tab at index as selected. If that tab is already selected the method
        // returns at that point and leaves the later tabs untouched.
        for (int i = 0; i < typesLayout.getChildCount(); i++) {
            View tabView = typesLayout.getChildAt(i);
            View tv = tabView.findViewById(R.id.tv_two_type);
            if (i == index) {
                if (tabView.isSelected()) {
                    return;
                }
                tabView.setSelected(true);
                tv.setSelected(true);
            } else {
                tabView.setSelected(false);
                tv.setSelected(false);
            }
        }
    }

    /**
     * Creates the user views only once. Later calls hide all of them so that refreshMultiUsers
     * shows only the occupied seats. With maxUserCount 10 this creates indexes -1, -2 and 1 to 8,
     * ten views in total.
     */
    public final void prepareUserViews() {
        if (userContainer != null && userContainer.getChildCount() > 0) {
            for (LantarenGiftUserView view : userViews.values()) {
                view.setVisibility(GONE);
            }
            return;
        }
        addUserView(-1, "主持");
        addUserView(-2, "嘉宾");
        // 添加其他编号的用户
        for (int i = 1; i <= maxUserCount - 2; i++) {
            addUserView(i, String.valueOf(i));
        }
    }

    /**
     * Each view starts hidden and is stored under its index. A repeated index would replace the
     * map entry while the old view stayed in the container.
     */
    public final void addUserView(int index, String text) {
        LantarenGiftUserView userView = new LantarenGiftUserView(getContext());
        userView.setupView(index, text);
        userView.setCallBack(userClickListener);
        userContainer.addView(userView);
        userView.setVisibility(GONE);
        userViews.put(index, userView);
    }

    /**
     * 根据位置重置用户信息
     */
    public void updateSeatUser(int position, SeatUser seatUser) {
        // position is the seat key used by userViews. When a seat is emptied, the previous
        // occupant is taken out of the presenter's selected set before the seat is cleared, so the
        // selection does not keep a user who has left.
        LantarenGiftUserView userView = userViews.get(position);
        if (userView != null && presenter != null) {
            // 使用固定索引更新用户
            if (seatUser != null) {
                presenter.setSeatUser(position, seatUser);
                userView.setVisibility(VISIBLE);
                userView.bindUser(seatUser);
            } else {
                presenter.removeSelectedUser(presenter.getSeatUser(position));
                presenter.setSeatUser(position, seatUser);
                userView.setVisibility(GONE);
                userView.resetUserInfo();
            }
            // 更新全选按钮状态
            selectAllView.setSelected(presenter.isAllSelected());
        }
    }

    /**
     * Only stores the seats in the presenter; the views change on the next refreshMultiUsers call.
     */
    public void setSeatUsers(Map<Integer, SeatUser> seatUsers) {
        if (seatUsers != null && presenter != null) {
            presenter.setSeatUsers(seatUsers);
        }
    }


    /**
     * 刷新多人送礼对象
     */
    public final void refreshMultiUsers() {
        // Hides both recipient areas first. When seats exist it shows each seated user's view by
        // seat number, shows the multi-user area, clears every selection and then selects the
        // first visible seated user.
        setViewVisibilityById(R.id.ll_more_user, GONE);
        setViewVisibilityById(R.id.ll_single, GONE);
        if (presenter == null) {
            return;
        }
        //去掉用户可见效果
        if (presenter.getSeatUsers() == null || presenter.getSeatUsers().size() < 1) {
            setViewVisibilityById(R.id.ll_more_user, View.GONE);
            setViewVisibilityById(R.id.ll_single, View.GONE);
        } else {
            prepareUserViews();
            for (Map.Entry<Integer, SeatUser> entry : presenter.getSeatUsers().entrySet()) {
                SeatUser seatUser = entry.getValue();
                if (seatUser != null) {
                    // 按座位编号更新对应的用户视图
                    LantarenGiftUserView userView = userViews.get(seatUser.getNumber());
                    if (userView != null) {
                        userView.setVisibility(VISIBLE);
                        userView.bindUser(seatUser);
                    }
                    setViewVisibilityById(R.id.ll_more_user, View.VISIBLE);
                }
            }
            resetSelectAll();
            selectFirstUser();
        }
    }

    public final void resetSelectAll() {
        selectAllView.setSelected(false);
        selectAllUsers(false);
    }

    /**
     * 全选状态
     */
    public final void selectAllUsers(boolean seleted) {
        // Clears the presenter's selected set before applying the flag, so select-all replaces any
        // earlier selection instead of adding to it.
        if (presenter == null) {
            return;
        }
        presenter.clearSelectedUsers();
        presenter.setAllUsersSelected(seleted);
        if (userViews == null) {
            return;
        }
        for (Map.Entry<Integer, LantarenGiftUserView> entry : userViews.entrySet()) {
            LantarenGiftUserView userView = entry.getValue();
            if (userView != null) {
                userView.setSelectedState(seleted);
            }
        }
    }

    /**
     * Scans the container in creation order (host, guest, then seats 1 upward) and selects the
     * first visible view whose seat has a user. The cast assumes the container holds only
     * LantarenGiftUserView children.
     */
    public final void selectFirstUser() {
        if (userContainer == null || userContainer.getChildCount() < 1) {
            return;
        }
        if (presenter == null) {
            return;
        }

        for (int i = 0; i < userContainer.getChildCount(); i++) {
            LantarenGiftUserView childAt = (LantarenGiftUserView) userContainer.getChildAt(i);
            if (childAt != null && childAt.getVisibility() == VISIBLE) {
                SeatUser seatUser = presenter.getSeatUser(childAt.seatIndex);
                if (seatUser != null) {
                    childAt.setSelectedState(true);
                    presenter.addSelectedUser(seatUser);
                    selectAllView.setSelected(presenter.isAllSelected());
                    return;
                }
            }
        }
    }

    /**
     * 显示单个送礼对象
     */
    public final void showSingleUser(User user) {
        // Switches the recipient area to the single-user row and fills in the avatar, with a
        // default placeholder, and the nickname.
        if (user == null) {
            return;
        }
        setViewVisibilityById(R.id.ll_more_user, View.GONE);
        setViewVisibilityById(R.id.ll_single, View.VISIBLE);
        ImageView avatarView = (ImageView) findViewById(R.id.iv_single_avatar);
        TextView nicknameView = (TextView) findViewById(R.id.tv_single_nickname);
        imageLoader.loadImageWithPlaceholder(user.getAvatar_url(),avatarView,R.mipmap.icon_default_avatar);
        nicknameView.setText(user.getNickname());
    }

    /**
     * Single mode sends to the presenter's configured target along with frCode. Batch modes need a
     * non-empty id string from the presenter and otherwise show a toast.
     */
    public final void sendGift() {
        if (presenter == null) {
            return;
        }
        if (selectedGift == null) {
            presenter.showToastById(R.string.please_select_gift);
            return;
        }
        if (isSingleChat()) {
            presenter.sendGift(
                    selectedGift, frCode, giftNum);
        } else {
            if (TextUtils.isEmpty(presenter.getSelectIds())) {
                presenter.showToastText("请选择送礼物对象");
                return;
            }
            presenter.sendGiftToUsers("",
                    presenter.getSelectIds(), selectedGift, giftNum);
        }
    }

    /**
     * In single mode the recipient is the presenter's user id as a string. Batch mode uses the
     * selected ids, as in sendGift.
     */
    public final void sendBagGift() {
        if (presenter == null) {
            return;
        }
        if (selectedGift == null) {
            presenter.showToastById(R.string.please_select_gift);
            return;
        }
        if (isSingleChat()) {
            presenter.sendBagGift(
                    selectedGift, giftNum, String.valueOf(presenter.getUserId()), "");
        } else {
            if (TextUtils.isEmpty(presenter.getSelectIds())) {
                presenter.showToastText("请选择送礼物对象");
                return;
            }
            presenter.sendBagGift(
                    selectedGift, giftNum, presenter.getSelectIds(), "");
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    public String getOptionType() {
        return optionType;
    }

    /**
     * Progress and toasts go through the current activity, and only when it is a BaseActivity;
     * otherwise nothing is shown.
     */
    @Override
    public void hideProgress() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    @Override
    public void netUnable() {
        ViewStateHelper.hideNetError(this);
    }

    @Override
    public void netUnablePrompt() {
        ViewStateHelper.hideEmptyView(this);
    }

    /**
     * 礼物发送成功
     */
    @Override
    public void showGift(Gift gift) {
        // Handles a completed send. The balance in the response updates the label, and on a bag
        // page the matching prop's count is updated. For example, sending the last of 3 returns
        // num 0, so the prop is removed from the page list and the grid refreshes.
        if (gift == null || presenter == null) {
            return;
        }
        User user = presenter.getCurrentUser();
        if (user != null && user.getDiamond_info() != null) {
            // The balance from the send response is copied into the cached user, so show() can
            // display it again later without a reload. getDiamond_info() is null-checked here,
            // as in showUserItem.
            user.getDiamond_info().setAmount(gift.getDiamond_amount());
        }
        setDiamonds(gift.getDiamond_amount());
        if (currentPage != null && currentPage.isBag()) {
            List<Gift> props = currentPage.getProps();
            for (int i = 0; i < props.size(); i++) {
                Gift g = props.get(i);
                if (g != null && TextUtils.equals(g.getId(), gift.getId())) {
                    g.setNum(gift.getNum());
                    if (gift.getNum() == 0) {
                        props.remove(g);
                    }
                    MLog.d("shizhe", "gift.getNum() " + gift.getNum());
                    gift.setBag(true);
                    g.setBag(true);
                    // Breaking right after the removal keeps the index loop from reading past the
                    // shortened list.
                    break;
                }
            }
            ((GiftAdapter) gridPagerAdapter.getPage(currentPageIndex).getAdapter())
                    .notifyDataSetChanged();
        }
        if (callback != null) {
            // The callback receives the presenter's selected ids even in single mode.
            callback.onGiftSent(gift, presenter.getSelectIds());
        }
    }

    @Override
    public void onGiftDataLoaded(int diamonds) {
        if (presenter == null) {
            return;
        }
        dataLoaded = true;
        buildGiftPages();
        selectPage(0);
        setDiamonds(diamonds);
    }

    @Override
    public void requestDataFail(String message) {
        ViewStateHelper.showMessage(this, message);
    }

    @Override
    public void showProgress() {
        ViewStateHelper.requestRefresh(this);
    }

    @Override
    public void showProgress(int strId, boolean deterFederate,
                             boolean canceledOnTouchOutside) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(strId, deterFederate, canceledOnTouchOutside);
        }
    }

    @Override
    public void startRequestData() {
        ViewStateHelper.showEmptyView(this);
    }

    @Override
    public void showToast(String text) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(text);
        }
    }

    @Override
    public void showToast(int resId) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(getContext().getString(resId));
        }
    }

    /**
     * Reloads gifts when reopened on a bag page. The balance comes from the cached user that
     * showGift and showUserItem keep current, and then the panel slides in.
     */
    public void show() {
        if (presenter == null)
            return;
        if (currentPage != null && currentPage.isBag()) {
            loadBag();
        }
        User user = presenter.getCurrentUser();
        if (user.getDiamond_info() != null) {
            setDiamonds(user.getDiamond_info().getAmount());
        }
        this.setVisibility(VISIBLE);
        this.startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_enter)
        );
    }

    /**
     * Closes any open number popup, plays the exit animation and hides the view 200 ms later so
     * the animation has time to run.
     */
    public void dismiss3() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_exit));
        postDelayed(() -> {
            dismissView();
        }, 200);
    }

    /**
     * Notifies the host before hiding the view.
     */
    private void dismissView() {
        if (callback != null) {
            callback.onDismissRequest();
        }
        this.setVisibility(GONE);
    }

    /**
     * 设置选中礼物点击回调
     */
    public void onGiftSelected(int position, Gift gift, GiftAdapter.GiftViewHolder holder) {
        // Red-packet, luck-draw and luck-backpack gifts close the panel and hand off elsewhere
        // instead of becoming the selection. Any other gift is marked selected, the pager
        // refreshes, the count returns to 1, and then its animation and guide bar are shown.
        if (presenter == null)
            return;
        if (gift.isRedPacket()) {
            dismiss3();
            ApiFactory.getInstance().openRedPacket(new RedPacket("send_redpacket", "live", presenter.getRoomId()));
        } else if (gift.isLuckDraw()) {
            dismiss3();
            presenter.getRouter().openUrl(gift.getClick_url());
        } else if (gift.isValnoTo()) {
            dismiss3();
            if (this.callback != null) {
                this.callback.onValnoToClick();
            }
        } else {//常规礼物点击
            gift.setSelect(true);
            gridPagerAdapter.update();
            this.selectedGift = gift;
            resetNumber();
            playGiftAnimation(position, gift, holder);
            showGiftGuide(gift);
        }
    }
    
    /**
     * Stops the previously animated cell when a different position is tapped. The first tap
     * records the holder straight away; otherwise the holder becomes current only when its SVGA
     * loads with code 0. A failed load or a missing URL falls back to the static image.
     */
    public final void playGiftAnimation(int position, Gift gift, GiftAdapter.GiftViewHolder holder) {
        if (holder == null) {
            return;
        }

        //currentGiftHolder 为上一个播放动画的礼物 如果不为空隐藏动画
        if (currentGiftHolder != null && this.selectedPosition != position) {
            if (currentGiftHolder.svgView != null) {
                currentGiftHolder.svgView.setVisibility(GONE);
                currentGiftHolder.imageView.setVisibility(VISIBLE);
                currentGiftHolder.svgView.release();
            }
        }

        if (currentGiftHolder == null) {
            selectedPosition = position;
            currentGiftHolder = holder;
        }

        if (!TextUtils.isEmpty(gift.getAnimation_url())) {
            holder.svgView.loadSvga(gift.getAnimation_url(), new CustomerCallback() {
                //0成功 其他失败
                @Override
                public void customerCallback(int code) {
                    if (0 == (code)) {
                        selectedPosition = position;
                        currentGiftHolder = holder;
                        currentGiftHolder.imageView.setVisibility(INVISIBLE);
                    } else {
                        MLog.d("shizhe","GiftView parseCompletion onError gift.getAnimation_url()" + gift.getAnimation_url() );
                        holder.svgView.setVisibility(GONE);
                        holder.imageView.setVisibility(VISIBLE);
                    }
                }
            });
        } else {
            holder.svgView.setVisibility(GONE);
            holder.imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示礼物引导条
     */
    public final void showGiftGuide(Gift gift) {
        // The old click listener is cleared first, so a gift without guide info does not keep the
        // previous gift's link. The guide bar shows the gift icon and name, the guide text and an
        // optional tag image.
        if (this.presenter == null)
            return;
        Gift.GuideInfo guideInfo = gift.getGuide_info();
        findViewById(R.id.ll_naming).setOnClickListener(null);
        if (guideInfo == null) {
            setViewVisibility(findViewById(R.id.ll_naming), View.GONE);
        } else {
            setViewVisibility(findViewById(R.id.ll_naming), View.VISIBLE);
            imageLoader.loadImageDefault(gift.getImage_url(), namingIconView);
            namingTitleView.setHtmlText(gift.getName());
            namingNicknameView.setHtmlText(guideInfo.getContent());
            if (!TextUtils.isEmpty(guideInfo.getImage_url())) {
                namingTagView.setVisibility(VISIBLE);
                imageLoader.loadImageDefault(guideInfo.getImage_url(), namingTagView);
            } else {
                namingTagView.setVisibility(GONE);
            }
            findViewById(R.id.ll_naming).setOnClickListener(new NormalClickListener() {
                @Override
                public void onNormalClick(View v) {
                    // Tapping the guide bar does nothing unless the guide has a client URL.
                    if (!TextUtils.isEmpty(guideInfo.getClient_url())) {
                        if(presenter==null){
                            return;
                        }
                        presenter.getRouter().openUrl(guideInfo.getClient_url());
                    }
                }
            });
        }
    }

    public void setAll(boolean all) {
        if (presenter != null) {
            presenter.setAll(all);
        }
    }

    public final void setTextSafe(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置单聊id
     */
    public void setUserId(int userId) {
        if (presenter != null) {
            presenter.setUserId(userId);
        }
    }

    public void setOptionId(String optionId) {
        if (presenter != null) {
            presenter.setOptionId(optionId);
        }
    }

    /**
     * Unlike init, this only sets the field and does not update the presenter. loadGifts and
     * sendGift read this field.
     */
    public void setFr(String frCode) {
        this.frCode = frCode;
    }

    /**
     * 向服务器发起请求
     * 加载资源
     */
    public void loadData() {
        // Refreshes the recipient display for the current optionType on every call, but fetches
        // from the network only until data has loaded.
        if (presenter == null) {
            return;
        }
        if ("familychat_personal".equals(optionType)) {
            User user = presenter.getSingleUser();
            showSingleUser(user);
        } else if ("familychat_batch".equals(optionType)) {
            refreshMultiUsers();
        }
        if (dataLoaded)
            return;
        presenter.refresh();
        presenter.loadGifts(frCode);
    }

    /**
     * Always fetches again, which picks up changed bag counts after the panel reopens.
     */
    public void loadBag() {
        if (presenter == null)
            return;
        presenter.refresh();
        presenter.loadGifts(frCode);
    }

    public final void setViewVisibilityById(int resId, int visibility) {
        View view = findViewById(resId);
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public void setSelectIds(String ids) {
        if (presenter == null) {
            return;
        }
        presenter.setSelectIds(ids);
    }

    public void setSex(String sex) {
        if (presenter != null) {
            presenter.setSex(sex);
        }
    }

    /**
     * Reuses the single-recipient row as a plain text label, with the avatar hidden.
     */
    public void setLeftBottomTip(String leftBottomTip) {
        setViewVisibilityById(R.id.ll_more_user, GONE);
        setViewVisibilityById(R.id.ll_single, View.VISIBLE);
        setViewVisibilityById(R.id.iv_single_avatar, View.GONE);
        TextView nicknameView = (TextView) findViewById(R.id.tv_single_nickname);
        nicknameView.setText(leftBottomTip);
    }

    /**
     * An empty nickname leaves the label unchanged; otherwise it shows "送给 " followed by the name.
     */
    public void setNickName(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            setLeftBottomTip("送给 " + nickName);
        }
    }

    /**
     * True for any optionType other than the three batch values, including null.
     */
    public boolean isSingleChat() {
        return !"groupchat_batch".equals(optionType) && !"groupmember_batch".equals(optionType) &&
                !"familychat_batch".equals(optionType);
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;

    }

    public void setSingleUser(User user) {
        if (presenter != null) {
            presenter.setSingleUser(user);
        }
    }

    public void setCallback(GiftViewCallback callback) {
        this.callback = callback;
    }

    public void setDiamonds(int diamonds) {
        if (diamondView == null) {
            return;
        }
        diamondView.setText(String.valueOf(diamonds));
    }


    /**
     * Requires selectedGift to be non-null. Each caller sets or checks it first. The count goes
     * back to 1 and the gift's max count is returned.
     */
    public int resetNumber() {
        giftNum = 1;
        numberView.setText("1");
        return selectedGift.getMax_num();
    }

    /**
     * 刷新选中礼物
     */
    public void refreshSelectedGift() {
        // Clears every select flag, then selects each gift the server marked is_selected. If
        // several are marked, the last one in the list ends up as selectedGift.
        if (presenter == null) {
            return;
        }
        List<Gift> gifts = presenter.getGiftList();
        for (Gift gift : gifts) {
            gift.setSelect(false);
            if (gift.isIs_selected()) {
                selectedGift = gift;
                gift.setSelect(true);
                resetNumber();
            }
        }
    }

    @Override
    public void showUserItem(UserItem userItem) {
        if (presenter == null) {
            return;
        }
        User user = presenter.getCurrentUser();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(userItem.getAmount());
        }
        setDiamonds(userItem.getAmount());
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (presenter == null) {
            return;
        }
        if (isLoading) {
            setViewVisibilityById(R.id.ll_more_user, View.GONE);
            setViewVisibilityById(R.id.ll_single, View.GONE);
        } else {
            setViewVisibilityById(R.id.ll_more_user, View.VISIBLE);
        }
    }

    @Override
    public void showDesignationBadge(Designation designation) {
        DesignationHelper.showDesignation(this, designation);
    }

    @Override
    public void setSwitchState(boolean isOpen) {
        DesignationHelper.setDesignationVisible(this, isOpen);
    }
}
