/*
 * Fills a user's profile data tab: basic info tags, hobby tags, monologue, received gifts, live
 * status, noble badge, medals, family and id tag. Taps on these sections are routed to other
 * screens through the presenter's router. bindUser can arrive before onCreateContent has found the
 * views; in that case it only stores the user and form, and onCreateContent replays the bind once
 * the views exist. getPresenter lazily creates the GiftDetailPresenter and the image loader, which
 * bindUser, the click listener and the gift dialog all use. Tapping a gift opens a send dialog
 * whose chosen count type is forwarded to presenter.requestUserDetail.
 */
package peltelor.userdata;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.base.BaseController;
import app.base.ImagePresenter;
import app.gift3.GiftDetailPresenter;
import app.gift3.GiftView2;

import listener.NormalClickListener;

import textutil.NameplateLoader;

import app.ui.adapter.UserMedalAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.form.UserForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTag;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.bravatro.kiwi.dialog.GiftSingleSendDialog;
import com.bravatro.kiwi.view.TagGroup;

import java.util.ArrayList;
import java.util.List;

import peltelor.userdetail.R;

/**
 * Classname UserDataFragment
 * Description 用户资料
 */
public class UserDataFragment extends BaseFragment implements GiftView2 {

    /**
     * personalInfoTags doubles as the "views are built" marker: bindUser treats null here as
     * onCreateContent not having run yet.
     */
    public TagGroup personalInfoTags, hobbiesTags;

    public RecyclerView giftRecyclerView;

    public GiftAdapter giftAdapter;

    public SVGAImageView liveStatusSvga;

    public LevelView familyLevelView;

    public AutoSvgaImageView familyTagSvga;

    public SVGAImageView uidTagSvga;

    /**
     * Created on the first gift tap and reused for later taps.
     */
    public GiftSingleSendDialog giftDialog;

    /**
     * Skips null, empty and whitespace-only values, so a missing field adds no row. Values built
     * by concatenation, such as the age with its unit, are never empty and always pass. For the
     * hometown, an empty province and an empty city give " ", which trims to empty and is skipped.
     */
    public final void addInfoItem(List<SpannableStringBuilder> list, String title, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return;
        }
        list.add(NameplateLoader.buildColorText(title, value, "#645873", "#645873", 11, 12));
    }

    public User user;
    public ImagePresenter imageLoader;

    public void bindUser(User user, UserForm form) {
        // getPresenter also creates imageLoader, which the family status icon and the id tag below
        // depend on.
        if (presenter == null) {
            getPresenter();
        }
        if (presenter == null) {
            return;
        }
        // The user and form are stored before the views check, so onCreateContent can replay this
        // call with the same arguments.
        this.userForm = form;
        this.user = user;
        if (personalInfoTags == null) {
            // The page's answer came before this tab was built: onCreateContent binds it.
            return;
        }
        presenter.setUserId(user.getStrId());
        // isSelf decides whether the edit arrows are shown and how the click listener routes each
        // section.
        isSelf = user.getId() == presenter.getCurrentUser().getId();
        List<SpannableStringBuilder> infoList = new ArrayList<>();
        addInfoItem(infoList, "年龄: ", user.getAge() + "岁");
        addInfoItem(infoList, "所在地: ", user.getCity_name());
        addInfoItem(infoList, "家乡: ", user.getHome_province_name() + " " + user.getHome_city_name());
        addInfoItem(infoList, "职业: ", user.getOccupation());
        addInfoItem(infoList, "身高: ", user.getHeight_text());
        addInfoItem(infoList, "体重: ", user.getWeight_text());
        addInfoItem(infoList, "体型: ", user.getPhysique());
        addInfoItem(infoList, "魅力部位: ", user.getAttractive_part());
        addInfoItem(infoList, "年收入: ", user.getIncome());
        addInfoItem(infoList, "学历: ", user.getEducation());
        addInfoItem(infoList, "情感状态: ", user.getMarriage());
        personalInfoTags.setTextColor(Color.parseColor("#645873"));
        personalInfoTags.setBorderColor(Color.parseColor("#F6F6FA"));
        personalInfoTags.setBackgroundColor(Color.parseColor("#F6F6FA"));
        personalInfoTags.setPressedBackgroundColor(Color.parseColor("#F6F6FA"));
        personalInfoTags.setSpannableTags(infoList, 0);


        // These two lists run in parallel: the tag at index i in tagList uses the style at index i
        // in styleList.
        List<TagGroup.TagStyle> styleList = new ArrayList<>();
        List<String> tagList = new ArrayList<>();
        // Seven categories are collected, and collectTags takes at most two entries from each, so
        // up to fourteen hobby tags.
        collectTags(tagList, styleList, user.getPersonal_tags());//个人标签

        collectTags(tagList, styleList, user.getSports());

        collectTags(tagList, styleList, user.getMusics());

        collectTags(tagList, styleList, user.getFoots());

        collectTags(tagList, styleList, user.getMovies());

        collectTags(tagList, styleList, user.getBooks());

        collectTags(tagList, styleList, user.getTours());

        hobbiesTags.setStyledTags(tagList, styleList);

        // This section is only ever made visible here. With no tags, its visibility stays whatever
        // the layout or an earlier bind left it as.
        if (!tagList.isEmpty()) {
            setVisibility(R.id.rl_hobbies, View.VISIBLE);
        }
        setText(R.id.tv_uid, String.valueOf(user.getId()));
        setVisibility(R.id.rl_personal_info, View.VISIBLE);
        // rl_noble is shown here and may be hidden again by the noble branch below for other users
        // who are not nobles.
        setVisibility(R.id.rl_noble, View.VISIBLE);

        if (!TextUtils.isEmpty(user.getMonologue())) {
            setVisibility(R.id.rl_monologue, View.VISIBLE);
            setText(R.id.tv_monologue, user.getMonologue());
            // The monologue edit arrow appears only on the user's own profile.
            setVisibility(R.id.iv_right_monologue,isSelf?View.VISIBLE:View.GONE);
        } else {
            setVisibility(R.id.rl_monologue, View.GONE);
        }

        // A new four-column grid and a new adapter are made on every bind. Because the adapter
        // caps items at twelve, the grid has at most three rows.
        if (user.getUser_gifts() != null && user.getUser_gifts().size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            giftRecyclerView.setLayoutManager(layoutManager);
            giftAdapter = createGiftAdapter(user);
            giftRecyclerView.setAdapter(giftAdapter);
            giftAdapter.notifyDataSetChanged();
            setVisibility(R.id.rl_gift, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_gift, View.GONE);
        }

        //直播
        if (!TextUtils.isEmpty(user.getLive_level_text()) || user.isLiving()) {
            setVisibility(R.id.rl_live, View.VISIBLE);
            setText(R.id.tv_live_text, user.getLive_level_text());
            if (user.isLiving()) {
                liveStatusSvga.loadSourceAttribute("svga_liveing.svga");
            }
        }

        if (isSelf) {
            setVisibility(R.id.iv_right_noble, View.VISIBLE);
        }
        // Nobles see their badge, using the SVGA URL when present and the static icon otherwise. A
        // non-noble viewing their own profile sees the prompt text instead. For anyone else who is
        // not a noble, the section made visible above is hidden again.
        if (user.isNoble()) {
            setVisibility(R.id.tv_noble_content, View.GONE);
            setVisibility(R.id.iv_noble, View.VISIBLE);
            displayImageWithCacheable(R.id.iv_noble, (TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_url() : user.getNoble_icon_svga_url()), -1);
        } else if (isSelf) {
            setVisibility(R.id.tv_noble_content, View.VISIBLE);
            setVisibility(R.id.iv_noble, View.GONE);
        } else {
            setVisibility(R.id.rl_noble, View.GONE);
        }

        //勋章
        if (user.isHiddenMedal()) {
            setVisibility(R.id.rl_medal, View.GONE);
        } else {
            setVisibility(R.id.rl_medal, View.VISIBLE);
            setText(R.id.tv_medal_title,
                    NameplateLoader.buildStyledText("荣耀殿堂", "\n已收集" + user.getMedal_num() + "枚",
                            "#E68B20", "#C09C69", 14, 11, true, false));
            List<Medals> medals = user.getMedals();
            if (medals != null && medals.size() > 0) {
                UserMedalAdapter userMedalAdapter = new UserMedalAdapter(getContext(), medals);
                // Both reverseLayout and stackFromEnd are set on this horizontal layout. Changing
                // either one changes which edge the medals gather at and the order they appear in.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
                linearLayoutManager.setStackFromEnd(true);

                medalRecyclerView.setLayoutManager(linearLayoutManager);
                medalRecyclerView.setAdapter(userMedalAdapter);
            }
        }

        //家族
        Family family = user.getFamily();
        if (family != null) {
            setVisibility(R.id.rl_family, View.VISIBLE);
            setText(R.id.tv_family_name, family.getName());
            setText(R.id.tv_family_num, NameplateLoader.buildColorText("人数 ", String.valueOf(family.getUser_num()), "#999999", "#333333", 11, 12));
            setText(R.id.tv_family_ranking, NameplateLoader.buildColorText("总排名 ", family.getRank(), "#999999", "#333333", 11, 12));
            // The family's level and icon are wrapped in a Level object because LevelView takes
            // one.
            Level level = new Level();
            level.setLevel(family.getLevel());
            level.setLevel_icon_url(family.getLevel_icon_url());
            familyLevelView.setLevel(level);
            FrameAvatarView frameAvatarView = (FrameAvatarView) findViewById(R.id.iv_family_avatar);
            if (frameAvatarView != null) {
                MLog.d("hm:frameAvatarViewUserDetails" + family.getAvatar_frame_info());
                frameAvatarView.setAvatarFrameInfo(family.getAvatar_url(), R.mipmap.icon_default_avatar, family.getAvatar_frame_info(), false);
            }
            TagInfo tagInfo = family.getTag();
            int svgaTagId = R.id.svga_tag;
            // The tag is reset to INVISIBLE on every bind, so it still keeps its layout space when
            // the family has no tag.
            setVisibility(svgaTagId, View.INVISIBLE);
            if (tagInfo != null) {
                setVisibility(svgaTagId, View.VISIBLE);
                if (tagInfo.isSvga()) {
                    familyTagSvga.loadUrl(tagInfo.getTag_url());
                } else {
                    // For static tags, the display size is read from the URL. If no size is found,
                    // the existing layout params are kept. The cast assumes the tag view sits
                    // inside a LinearLayout.
                    Size size = BaseUtil.getImageSizeByUrl(tagInfo.getTag_url());
                    if (size != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) familyTagSvga.getLayoutParams();
                        lp.width = DisplayHelper.dp2px(size.getWidth());
                        lp.height = DisplayHelper.dp2px(size.getHeight());
                        familyTagSvga.setLayoutParams(lp);
                    }

                    displayImageWithCacheable(svgaTagId, tagInfo.getTag_url(), -1);
                }
            }
            //主播直播状态图标
            if (family.getVoice_room_status() == 1) {
                imageLoader.loadResourceImage(R.mipmap.iocn_voice_room_status, lantaRenStatusView);
                setVisibility(lantaRenStatusView, View.VISIBLE);
            } else {
                setVisibility(lantaRenStatusView, View.GONE);
            }
        } else {
            setVisibility(R.id.rl_family, View.GONE);
        }

        // An id tag of type "svga" plays as an animation; any other type is loaded as a plain
        // image into the same view. With no tag, the view is hidden, its animation stopped and its
        // drawable cleared, so a previously bound tag does not linger.
        TagInfo tagInfo = user.getId_tag();
        if (tagInfo != null) {
            setVisibility(uidTagSvga, View.VISIBLE);
            if (TextUtils.equals("svga", tagInfo.getTag_type())) {
                uidTagSvga.loadUrl(tagInfo.getTag_url());
            } else {
                imageLoader.loadImageDefault(tagInfo.getTag_url(), uidTagSvga);
            }
        } else {
            setVisibility(uidTagSvga, View.GONE);
            uidTagSvga.stopAnimation();
            uidTagSvga.setImageDrawable(null);
        }
    }

    /**
     * Takes at most the first two entries: the loop returns when i reaches 2. A list of five tags
     * adds only indices 0 and 1. A null list adds nothing, but userTag itself must not be null.
     * Each tag gets its own style built from the category's back and text colours.
     */
    public void collectTags(List<String> tagList, List<TagGroup.TagStyle> styleList, UserTag userTag) {
        if (userTag.getList() != null) {
            for (int i = 0; i < userTag.getList().size(); i++) {
                if (i > 1) {
                    return;
                }
                tagList.add(userTag.getList().get(i));
                styleList.add(new TagGroup.TagStyle(userTag.getBack_color(), userTag.getText_color(), userTag.getBack_color(), userTag.getBack_color()));
            }
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The views are looked up first, then bindUser is replayed if a user arrived before this
        // tab was built.
        setContentView(R.layout.fragment_user_data);
        personalInfoTags = (TagGroup) findViewById(R.id.personal_info_tags);
        hobbiesTags = (TagGroup) findViewById(R.id.tag_hobbies);
        giftRecyclerView = (RecyclerView) findViewById(R.id.gift_recyclerview);
        liveStatusSvga = (SVGAImageView) findViewById(R.id.svga_live_status);
        familyLevelView = (LevelView) findViewById(R.id.iv_family_level);
        familyTagSvga = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        uidTagSvga = (SVGAImageView) findViewById(R.id.svga_uid_tag);
        lantaRenStatusView = (ImageView) findViewById(R.id.iv_voice_room_status);
        medalRecyclerView = (RecyclerView) findViewById(R.id.rv_medal);
        if (user != null) {
            bindUser(user, userForm);
        }
    }

    @Override
    public void addViewAction() {
        // One shared listener serves every section and tells them apart by view id.
        super.addViewAction();
        setViewClickListener(R.id.rl_personal_info, clickListener);//基本信息
        setViewClickListener(R.id.rl_personal_tag, clickListener);//个人标签
        setViewClickListener(R.id.rl_hobbies, clickListener);//爱好
        setViewClickListener(R.id.rl_live, clickListener);//直播
        setViewClickListener(R.id.rl_authentication, clickListener);//实名认证状态
        setViewClickListener(R.id.rl_noble, clickListener);//贵族
        setViewClickListener(R.id.tv_copy_uid, clickListener);//复制用户id
        setViewClickListener(R.id.rl_family, clickListener);//家族
        setViewClickListener(R.id.rl_medal, clickListener);//勋章
        setViewClickListener(R.id.view_medal_top_click, clickListener);//勋章顶部点击空白处进入页面
        setViewClickListener(R.id.rl_gift, clickListener);//礼物
        setViewClickListener(R.id.rl_monologue, clickListener);//独白
        // medalRecyclerView is assigned in onCreateContent, so this must run after that method.
        medalRecyclerView.setOnClickListener(clickListener);
    }

    public GiftAdapter createGiftAdapter(User user) {
        return new GiftAdapter(user.getUser_gifts(), giftClickListener);
    }
    public boolean isSelf;
    public RecyclerView medalRecyclerView;
    public ImageView lantaRenStatusView;

    /**
     * Creates the presenter and the image loader once; the loader uses -1 as its default image.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new GiftDetailPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    public GiftDetailPresenter presenter;

    public UserForm userForm;

    public NormalClickListener clickListener = new NormalClickListener() {

        @Override
        public void onNormalClick(View view) {
            int viewId = view.getId();
            // Taps made before any user has been bound are ignored.
            if (user == null) {
                return;
            }
            // On your own profile, these sections open profile editing. For other users they open
            // the profile page. Tag and hobby taps first set the temporary "AutoScroolPosition"
            // flag.
            if (viewId == R.id.rl_personal_tag || viewId == R.id.rl_hobbies || viewId == R.id.rl_personal_info) {
                if (isSelf) {
                    presenter.getRouter().openEditProfile();
                } else {
                    if (viewId == R.id.rl_personal_tag || viewId == R.id.rl_hobbies) {
                        presenter.getAppData().putTempData("AutoScroolPosition", true);
                    }
                    presenter.getRouter().openUserProfile(user);
                }
            } else if (viewId == R.id.rl_live) {
                // When opened from a live room, the tap shows a toast and finishes the activity.
                // Your own live section does nothing. For anyone else, a LiveRoomP holding a
                // single room built from the user is opened.
                if (userForm != null && TextUtils.equals(userForm.from, "fromlive")) {
                    showToast("已在当前直播间");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (isSelf) {
                    return;
                } else {
                    List<Room> rooms = new ArrayList<>();
                    rooms.add(user.toRoom());
                    LiveRoomP liveRoomP = new LiveRoomP();
                    liveRoomP.setRooms(rooms);
                    presenter.getRouter().openLiveRoom(liveRoomP);
                }
            } else if (viewId == R.id.rl_authentication) {
                // Real person auth opens only on your own profile, and only for status -1 or 2.
                if (isSelf && (user.getReal_person_status() == -1 || user.getReal_person_status() == 2)) {
                    presenter.getRouter().openRealPersonAuth();
                }
            } else if (viewId == R.id.rl_noble) {  //贵族开通
                // For other users, their noble URL opens when present. Your own profile opens the
                // fixed my-noble route.
                if (!isSelf) {
                    if (!TextUtils.isEmpty(user.getNoble_client_url())) {
                        presenter.getRouter().openUrl(user.getNoble_client_url());
                    }
                } else {
                    presenter.getRouter().openUrl("url://m/users/my_noble");
                }
            } else if (viewId == R.id.tv_copy_uid) {
                NameplateLoader.copyText("" + user.getId());
                showToast(R.string.copy_success);
            } else if (viewId == R.id.rl_family) {  //家族
                if (user.getFamily() != null) {
                    presenter.getRouter().openFamily(String.valueOf(user.getFamily().getId()));
                }
            } else if (viewId == R.id.rl_medal || viewId == R.id.view_medal_top_click) {  //勋章
                sendChatForm();
            } else if (view.getId() == R.id.rl_gift) {  //礼物
                presenter.getRouter().openGiftWall(user);
            }else if (view.getId() == R.id.rl_monologue && isSelf){ //编辑个人独白
                presenter.getRouter().editMonologue(user.getMonologue());//编辑独白
            }
        }
    };

    /**
     * Builds a fresh UserForm with the id, sex, nickname and avatar for the medal wall. The local
     * variable shadows the userForm field.
     */
    public final void sendChatForm() {
        UserForm userForm = new UserForm();
        userForm.setUserid(user.getId());
        userForm.setSex(user.getSex());
        userForm.setNickName(user.getNickname());
        userForm.setAvatar_url(user.getAvatar_url());
        presenter.getRouter().openMedalWall(userForm);
    }

    /**
     * The dialog is created on the first tap and reused afterwards. Its callback passes the chosen
     * count type and gift to presenter.requestUserDetail and returns null as the Unit result.
     * Before each show, the dialog is refreshed with the user's gift count list and the tapped
     * gift's id.
     */
    public final GiftAdapter.OnGiftClickListener giftClickListener = new GiftAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(Gift gift) {
            if (giftDialog == null) {
                giftDialog = new GiftSingleSendDialog(getContext(), new Function2<Integer, Gift, Unit>() {
                    @Override
                    public Unit invoke(Integer numType, Gift gift) {
                        presenter.requestUserDetail(gift, numType);
                        return null;
                    }

                }
                );
            }
            giftDialog.update(user.getGift_num_list(), gift.getId());
            giftDialog.show();
        }

    };

}
