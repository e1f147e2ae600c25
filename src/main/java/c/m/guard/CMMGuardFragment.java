/*
 * Shows the guard relationships of one guardType, MY_GUARD or GUARD_ME, as a header for the top
 * guard above a list filled by GuardAdapter from GuardPresenter. setGuardType must be called
 * before onBeforeCreate, which hands the type to the presenter. When data arrives, onDataLoaded
 * either shows an empty state or binds the header through bindGuardInfo. It also recolours the tab
 * views that setTabViews supplied. Tapping the header avatar opens an action menu. Its items call
 * presenter methods, open the gift panel or open the user detail, and all of them act on the user
 * id the menu stored in the presenter. A refused removal opens a MessageDialog, and confirming it
 * calls removeGuard again with 1 as its last argument. A gift that is sent refreshes the list and
 * hides the panel.
 */
package c.m.guard;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;
import app.gift2.GiftViewCallbacks;
import app.ui.style.ItemStyle;

import listener.NormalClickListener;
import com.alibaba.fastjson.JSON;
import nameplate.NameplateLoader;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.flyco.tablayout.SlidingTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;

import java.util.ArrayList;
import java.util.List;

import guard.GuardAdapter;
import guard.GuardPresenter;
import guard.GuardView;

public class CMMGuardFragment extends BaseFragment implements GuardView{
    /**
     * The type strings below are matched against ItemStyle.getType() in showGuardMenu. They are
     * public and not final, so reassigning one changes both the menu entries and their dispatch.
     */
    public static String anonymousGuardType = "anonymous_guard";//开启匿名
    public static String releaseAnonymousGuardType = "release_anonymous_guard";//关闭匿名
    public static String deleteGuardType = "delete_guard";//删除守护

    public static String tailInfoType = "tail_info";//查看资料
    public static String upIntimacyType = "up_intimacy";//提升亲密度
    public static String releaseGuardType = "release_guard";//解除守护

    /**
     * Returns the current value of the matching static field.
     */
    public static String getReleaseAnonymousGuardType() {
        return releaseAnonymousGuardType;
    }

    public static String getReleaseGuardType() {
        return releaseGuardType;
    }

    public static String getTailInfoType() {
        return tailInfoType;
    }

    public static String getUpIntimacyType() {
        return upIntimacyType;
    }

    public static String getAnonymousGuardType() {
        return anonymousGuardType;
    }

    public static String getDeleteGuardType() {
        return deleteGuardType;
    }

    /**
     * Set through setGuardType. Picks the texts, images and menu items to show and is forwarded to
     * the presenter in onBeforeCreate.
     */
    public String guardType;
    public GuardPresenter presenter;
    public ImagePresenter imageLoader;


    /**
     * 列表部分
     */
    public RecyclerView recyclerView;
    public GuardAdapter adapter;


    public RoundedImageView avatarView;
    public ImageView bgView;
    public SVGAImageView nameplateView;

    public TextView nicknameText;
    public AnsenTextView ageText;
    public ImageView nobleIconView;
    public TextView noGuardText;

    public ProgressBar progressBar;

    public TextView ratioText;
    public TextView describeText;
    public TextView guardDaysText;
    public TextView emptyText;

    public GiftView giftView;

    public SlidingTabLayout tabLayout;
    public ImageView backView;
    public ImageView questionView;

    /**
     * The presenter is created once, but imageLoader is replaced with a new ImagePresenter on
     * every call.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new GuardPresenter(this);
        }

        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    /**
     * Reports what the presenter says about its list, and hasMoreData likewise reports the
     * presenter's paging state.
     */
    public boolean isDataEmpty() {
        return presenter.isListEmpty();
    }

    /**
     * The first load shows progress and refreshes from the start.
     */
    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.refreshList();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads only while the fragment is becoming visible and the presenter reports its data
        // as expired. It first scrolls to the top when the current list is non-empty.
        if (presenter != null && presenter != null && presenter.isExpired() && isVisible) {
            //回到顶部
            if (recyclerView != null && adapter != null && presenter.getGuardList().size()>0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refreshList();
        }
    }

    public MessageDialog.MessageDialogListener dialogCallback  = new MessageDialog.MessageDialogListener(){
        @Override
        public void onDismiss(String tag) {
            MessageDialog.MessageDialogListener.super.onDismiss(tag);
        }

        // Confirming the error dialog retries the removal for the user selected in showGuardMenu.
        // It passes the dialog's tag and 1 as the last argument, where the menu passes 0. Nothing
        // happens when no user id above 0 has been selected.
        @Override
        public void onConfirm(String tag, String content) {
            //解除守护
            if(presenter.getSelectedUserId()>0) {
                presenter.removeGuard(presenter.getSelectedUserId(), tag, 1);
            }
        }

        @Override
        public void onCancel(String tag) {
        }
    };

    public NormalClickListener avatarClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Only the top-guard avatar opens the menu, and only once the presenter holds a
            // GuardInfo.
            if (v.getId() == R.id.iv_guard_no1) {

                //弹出多功能框
                GuardInfo guardInfo = presenter.getGuardInfo();
                if(guardInfo==null){
                    return;
                }
                // fastjson serialises the GuardInfo and parses that JSON as a User, so only fields
                // whose JSON names match are carried over to the User the menu uses.
                String userGson = JSON.toJSONString(guardInfo);
                showGuardMenu(JSON.parseObject(userGson,User.class));
            }
        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        avatarView.setOnClickListener(avatarClickListener);
        giftView.setCallback(giftCallback);
    }

    @Override
    public void onDataLoaded(boolean visibal) {

        // Ends the refresh state, and tells the layout whether the last page has been reached.
        requestDataFinish(presenter.getListProtocol().isLastPaged());

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }

        GuardInfo guardInfo = presenter.getGuardInfo();

        // The tabs switch to the dark style exactly when the empty state below is shown.
        updateTabStyle(guardInfo == null && visibal);

        // Without a GuardInfo and with visibal true, the whole header is replaced by the empty
        // text. Without a GuardInfo and with visibal false, the else branch runs
        // bindGuardInfo(null), which shows the no-guard state inside the header instead.
        if(guardInfo == null && visibal){
            setVisibility(R.id.tv_empty, true);
            setVisibility(R.id.fragment_guard_header, false);

            Drawable drawable = null;
            if (TextUtils.equals(guardType, GuardInfo.MY_GUARD)) {
                emptyText.setText("还没有守护的人");
                drawable = getResources().getDrawable(R.mipmap.icon_i_guard_avatar_bg);
            } else if (TextUtils.equals(guardType, GuardInfo.GUARD_ME)) {
                emptyText.setText("暂时没有人守护");
                drawable = getResources().getDrawable(R.mipmap.icon_guard_me_empty_bg);
            }

            // setCompoundDrawables draws a drawable only with the bounds it already has, so they
            // are set to its minimum size first. A guardType other than the two known ones leaves
            // drawable null and the text unchanged.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                emptyText.setCompoundDrawables(null, drawable, null, null);
            }
        }else{
            setVisibility(R.id.tv_empty, false);
            setVisibility(R.id.fragment_guard_header, true);

            bindGuardInfo(guardInfo);
        }

    }


    public boolean hasMoreData() {
        return presenter.hasMore();
    }

    public final void bindGuardInfo(GuardInfo guardInfo) {
        // With no guard, the avatar becomes INVISIBLE, so it keeps its space in the layout. The
        // detail rows are hidden and only the no-guard text and the background for the type are
        // shown.
        if (guardInfo == null) {//无人守护
            avatarView.setVisibility(View.INVISIBLE);
            setVisibility(R.id.ll_other_guard, View.VISIBLE);
            setVisibility(R.id.ll_i_guard, View.GONE);

            setVisibility(R.id.ll_progress, View.GONE);
            setVisibility(R.id.ll_describe, View.GONE);
            setVisibility(R.id.ll_nickname, View.GONE);
            setVisibility(R.id.tv_no_guard, View.VISIBLE);
            if (TextUtils.equals(guardType, GuardInfo.MY_GUARD)) {
                noGuardText.setText("还没有守护的人");
                bgView.setImageResource(R.mipmap.icon_i_guard_avatar_bg);
            } else if (TextUtils.equals(guardType, GuardInfo.GUARD_ME)) {
                noGuardText.setText("暂时没有人守护");
                bgView.setImageResource(R.mipmap.icon_guard_me_empty_bg);
            }
            return;
        }else{
            avatarView.setVisibility(View.VISIBLE);
            if(TextUtils.equals(guardType,GuardInfo.MY_GUARD)){
                setVisibility(R.id.ll_other_guard, View.GONE);
                setVisibility(R.id.ll_i_guard, View.VISIBLE);
            }else if(TextUtils.equals(guardType,GuardInfo.GUARD_ME)){
                // Under GUARD_ME, a guard whose id equals the current user's id gets the MY_GUARD
                // layout, and anyone else gets the other-guard layout.
                if(guardInfo.getId() == presenter.getCurrentUser().getId()){//自己给自己买的守护
                    setVisibility(R.id.ll_other_guard, View.GONE);
                    setVisibility(R.id.ll_i_guard, View.VISIBLE);
                }else{//别人给自己买的守护
                    setVisibility(R.id.ll_other_guard, View.VISIBLE);
                    setVisibility(R.id.ll_i_guard, View.GONE);
                }
            }
        }


        // These rows are shown again here because a previous call with null hid them.
        setVisibility(R.id.ll_progress, View.VISIBLE);
        setVisibility(R.id.ll_nickname, View.VISIBLE);
        setVisibility(R.id.ll_describe, View.VISIBLE);
        setVisibility(R.id.tv_no_guard, View.GONE);

        if (TextUtils.equals(guardType, GuardInfo.MY_GUARD)) {
            bgView.setImageResource(R.mipmap.icon_i_guard_avatar_bg);
            //匿名守护--开启匿名守护---显示匿名标签
            if(guardInfo.getAnonymous_status()==1){
                setVisibility(R.id.iv_guard_anonymous, View.VISIBLE);
            }else{
                setVisibility(R.id.iv_guard_anonymous, View.INVISIBLE);
            }
        } else if (TextUtils.equals(guardType, GuardInfo.GUARD_ME)) {
            bgView.setImageResource(R.mipmap.icon_guard_me_avatar_bg);
            if(!TextUtils.isEmpty(guardInfo.getTag_url())){
                setVisibility(R.id.iv_guard_tag, View.VISIBLE);
            }else{
                setVisibility(R.id.iv_guard_tag, View.INVISIBLE);
            }
        }

        imageLoader.loadImageSized(guardInfo.getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(guardInfo.getSex()));
        nicknameText.setText(guardInfo.getNickname());
        ageText.setText(String.valueOf(guardInfo.getAge()));
        ageText.setSelected(guardInfo.getSex() == 1, true);

        NameplateLoader.loadNameplate(nameplateView,guardInfo.getNameplate_url());
        // The noble icon needs both the noble flag and a non-empty icon URL, and is removed from
        // the layout otherwise.
        if (guardInfo.isNoble() && !TextUtils.isEmpty(guardInfo.getNoble_icon_url())) {
            //贵族标识
            nobleIconView.setVisibility(View.VISIBLE);
            imageLoader.loadImageDefault(guardInfo.getNoble_icon_url(), nobleIconView);
        }else {
            nobleIconView.setVisibility(View.GONE);
        }

        //计算亲密度
        if (guardInfo.getDenominator() > 0) {
            progressBar.setProgress(guardInfo.getMolecule() * 100 / guardInfo.getDenominator());
        } else {
            progressBar.setProgress(0);
        }

        // The ratio, the day count and the texts at the bottom of the header are all filled
        // straight from guardInfo fields.
        ratioText.setText(getResString(R.string.guard_ratio, guardInfo.getMolecule() + "", guardInfo.getDenominator() + ""));
        describeText.setText(guardInfo.getDescribe());
        guardDaysText.setText(getResString(R.string.guard_days, guardInfo.getGuard_days() + ""));

        setText(R.id.tv_guard_day_bottom, guardInfo.getGuard_days() + "");
        setText(R.id.tv_intimacy, guardInfo.getIntimacy_text());
        setText(R.id.tv_guard_level, guardInfo.getDescribe());
        setText(R.id.tv_upgrade_intimacy, guardInfo.getUpgrade_score_text());
    }


    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void showGift(Gift gift) {
            presenter.refreshList();
            if(giftView !=null){
                giftView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGiftMessage(Gift gift, String content) {
            GiftView.GiftCallback.super.onGiftMessage(gift, content);
        }

        @Override
        public void onShow() {
            GiftView.GiftCallback.super.onShow();
        }

        @Override
        public void onCancel() {
            GiftViewCallbacks.onCancel(this);
        }

        @Override
        public void onDismiss() {
            GiftViewCallbacks.onDismiss(this);
        }
    };


    public void showGiftPanel(){
        // Opens only when the gift view exists and showGuardMenu has stored a user id above 0,
        // which becomes the gift's recipient.
        if(giftView != null && presenter.getSelectedUserId()>0){
            giftView.setUserId(presenter.getSelectedUserId());
            giftView.updateOptionLayout();
            giftView.show();
        }

    }

    @Override
    public void showGuardMenu(User user) {
        // Stores the chosen user, so that showGiftPanel and dialogCallback can act on it later.
        presenter.setSelectedUserId(user.getId());
        //弹出多功能框
        List<ItemStyle> itemStyles = new ArrayList();
        // The list starts with an item built from an empty string and ends with the cancel item.
        // The entries in between depend on guardType.
        itemStyles.add(new ItemStyle(""));
        if(TextUtils.equals(guardType,GuardInfo.MY_GUARD)){//有解除守护和查看资料
            itemStyles.add(new ItemStyle("提升亲密度", upIntimacyType, getResources().getColor(R.color.black_color)));
            itemStyles.add(new ItemStyle("解除守护", releaseGuardType, getResources().getColor(R.color.black_color)));

        }else if(TextUtils.equals(guardType,GuardInfo.GUARD_ME)){//有删除守护
            itemStyles.add(new ItemStyle("剔除守护", deleteGuardType, getResources().getColor(R.color.black_color)));
          }

        // "View profile" is added for every type.
        itemStyles.add(new ItemStyle("查看资料", tailInfoType, getResources().getColor(R.color.black_color)));


        if(TextUtils.equals(guardType,GuardInfo.MY_GUARD)){
            // The anonymity entry appears only under MY_GUARD when guard_status equals
            // GUARDING_KNIGHT. With anonymous_status 1 it offers to turn anonymity off, and
            // otherwise it offers to turn it on.
            if(user.getGuard_status() == GuardInfo.GUARDING_KNIGHT){//我是骑士才有匿名开/关
                if(user.getAnonymous_status() == 1){
                    itemStyles.add(new ItemStyle("解除匿名守护", releaseAnonymousGuardType, getResources().getColor(R.color.black_color)));
                }else{
                    itemStyles.add(new ItemStyle("匿名守护", anonymousGuardType, getResources().getColor(R.color.black_color)));
                }
            }
        }

        itemStyles.add(new ItemStyle(getResString(R.string.cancel)));
        SelectCategoryDialog dialog = new SelectCategoryDialog(getContext(), itemStyles, 0, user);
        dialog.setItemListener(new SelectCategoryDialog.CategoryItemListener() {

            @Override
            public void onItemClick(int position, ItemStyle style) {
               // Dispatches on the item's type string. Items whose type matches no branch, such as
               // the empty first item and cancel, do nothing here. The removals pass "my_guard" or
               // "guard_me" and 0, and the anonymity items pass 1 to turn it on and 0 to turn it
               // off.
               if(TextUtils.equals(style.getType(),upIntimacyType)){//提升亲密度
                   showGiftPanel();
                }else if(TextUtils.equals(style.getType(),releaseGuardType)){//解除守护
                   presenter.removeGuard(user.getId(),"my_guard",0);
                }else if(TextUtils.equals(style.getType(),anonymousGuardType)){//匿名守护
                   presenter.setAnonymousGuard(user.getId(),1);
                }else if(TextUtils.equals(style.getType(),releaseAnonymousGuardType)){//解除匿名守护
                   presenter.setAnonymousGuard(user.getId(),0);
                }else if(TextUtils.equals(style.getType(),tailInfoType)){//查看资料
                  presenter.getAppController().openUserDetail(user.getId());
               }else if(TextUtils.equals(style.getType(),deleteGuardType)){//删除
                   presenter.removeGuard(user.getId(),"guard_me",0);
               }
            }
        });
        dialog.show();
    }


    @Override
    public void showRemoveError(GuardRemove guardRemove, String title) {
        // A null GuardRemove shows no dialog. Otherwise the dialog shows the error reason and
        // reports back to dialogCallback.
        if(guardRemove!=null){
            MessageDialog dialog  = new MessageDialog(getContext(),guardRemove.getError_reason(),title,dialogCallback);
            dialog.show();
        }
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        MLog.i("guard_log","guardType onBeforeCreate " + guardType);
        // guardType must already be set through setGuardType; otherwise null is logged and passed
        // on.
        presenter.setGuardType(guardType);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_guard);

        super.onCreateContent(savedInstanceState);

        nameplateView = (SVGAImageView) findViewById(R.id.svga_nameplate_tag);
        avatarView = (RoundedImageView) findViewById(R.id.iv_guard_no1);
        bgView = (ImageView) findViewById(R.id.iv_guard_bg);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        ageText = (AnsenTextView) findViewById(R.id.tv_age);
        nobleIconView = (ImageView) findViewById(R.id.iv_noble);
        noGuardText = (TextView) findViewById(R.id.tv_no_guard);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ratioText = (TextView) findViewById(R.id.tv_ratio);
        describeText = (TextView) findViewById(R.id.tv_describe);
        guardDaysText = (TextView) findViewById(R.id.tv_guard_days);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        giftView = (GiftView) findViewById(R.id.giftview);
        giftView.init(getActivity(),-1,null,false);


        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Loading more is disabled in the layout, so only pull-to-refresh reaches the presenter,
        // even though onLoadMore is overridden.
        smartRefreshLayout.setEnableLoadMore(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged in onDataLoaded redraws the rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager
                (getActivity(), 1));

        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
        // The adapter reads its rows from the presenter, so a reload only needs
        // notifyDataSetChanged.
        adapter = new GuardAdapter(presenter);
        recyclerView.setAdapter(adapter);

    }


    /**
     * The hosting screen supplies its own tab bar and icons, and updateTabStyle recolours them.
     */
    public void setTabViews(SlidingTabLayout tabLayout, ImageView backView, ImageView questionView) {
        this.tabLayout = tabLayout;
        this.backView = backView;
        this.questionView = questionView;
    }

    public void updateTabStyle(boolean isEmpty) {
        // Does nothing until setTabViews has supplied the back view and the tab layout.
        if (backView != null && tabLayout != null) {
            if (isEmpty) {//变为黑色
                backView.setImageResource(R.mipmap.icon_back_black);
                questionView.setImageResource(R.mipmap.icon_guard_question_empty);
                tabLayout.setTextSelectColor(0xff333333);
                tabLayout.setTextUnselectColor(0xff999999);
                tabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.main_button_bg_start));
                // FlycoTabLayout 3.0.0 draws the indicator in one colour (set above); gradient end: tabLayout.setmIndicatorEndColor(getActivity().getResources().getColor(R.color.main_button_bg_end));
            } else {//变为白色
                backView.setImageResource(R.mipmap.icon_title_back);
                questionView.setImageResource(R.mipmap.icon_guard_question);
                tabLayout.setTextSelectColor(0xffffffff);
                // An alpha of 0xb3 is 179 of 255, so unselected tabs are white at about 70%
                // opacity.
                tabLayout.setTextUnselectColor(0xb3ffffff);
                tabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.white_normal));
                // FlycoTabLayout 3.0.0 draws the indicator in one colour (set above); gradient end: tabLayout.setmIndicatorEndColor(getActivity().getResources().getColor(R.color.white_normal));

            }
            tabLayout.invalidate();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        presenter.loadMoreList();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refreshList();
    }

    public void setGuardType(String guardType) {
        this.guardType = guardType;
    }

    @Override
    public void onDestroy() {
        // Releases the gift view and clears the field before the base teardown, so later callbacks
        // such as showGift find it null.
        if(giftView!=null){
            giftView.release();
            giftView = null;
        }
        super.onDestroy();
    }
}
