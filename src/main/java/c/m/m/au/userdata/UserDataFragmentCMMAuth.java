/*
 * Shows a user's profile panel: showUserInfo turns the User into colored info rows, a hobby tag
 * cloud and a four-column gift grid, and writes the user id. onCreateContent must run first,
 * because showUserInfo writes into the tag groups and recycler view it looks up there.
 * showUserInfo also stores the user, and the click listener does nothing until that has happened;
 * after that, each of the three contact check views only shows a toast saying nothing has been
 * uploaded. The presenter is created lazily by getPresenter, which showUserInfo calls when needed.
 */
package c.m.m.au.userdata;

import userinfo.GiftAdapter;
import userinfo.UserDataPresenter;
import userinfo.UserDataView;

import app.base.BaseController;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.au.userdetail.R;

import com.app.activity.BaseFragment;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTag;
import com.bravatro.kiwi.view.TagGroup;

import listener.NormalClickListener;

import spans.NameplateLoader;

import java.util.ArrayList;
import java.util.List;

public class UserDataFragmentCMMAuth extends BaseFragment implements UserDataView {
    public User user;
    public TagGroup personalInfoTags;
    public TagGroup hobbyTags;
    public UserDataPresenter presenter;
    public RecyclerView giftRecyclerView;
    public GiftAdapter giftAdapter;

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (user == null) return;
            if (id == R.id.tv_check_wechat) {
                showToast("暂时没有上传微信");
            } else if (id == R.id.tv_check_qq) {
                showToast("暂时没有上传QQ");
            } else if (id == R.id.tv_check_phone) {
                showToast("暂时没有上传手机号码");
            }
        }
    };

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new UserDataPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_user_data_cmm_auth);

        personalInfoTags = findViewById(R.id.personal_info_tags);
        hobbyTags = findViewById(R.id.tag_hobbies);
        giftRecyclerView = findViewById(R.id.gift_recyclerview);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.tv_check_wechat, clickListener);
        setViewClickListener(R.id.tv_check_qq, clickListener);
        setViewClickListener(R.id.tv_check_phone, clickListener);
    }

    public void showUserInfo(User user, UserForm tModel) {
        // Once getPresenter has run the presenter is set, so the early return below only happens
        // for a null user and leaves the previous panel as it was.
        if (presenter == null)
            getPresenter();
        if (presenter == null || user == null)
            return;

        this.user = user;
        boolean isMyself = user.getId() == presenter.getCurrentUser().getId();
        // 个人信息
        List<SpannableStringBuilder> list = new ArrayList<>();
        // The age text always ends with the unit suffix, so it is never empty and the age row is
        // added even for an age of 0; every other row depends on its field being filled.
        addInfoRow(list, "年龄: ", user.getAge() + "岁");
        addInfoRow(list, "所在地: ", user.getCity_name());
        addInfoRow(list, "职业: ", user.getOccupation());
        addInfoRow(list, "身高: ", user.getHeight_text());
        addInfoRow(list, "体重: ", user.getWeight_text());
        addInfoRow(list, "体型: ", user.getPhysique());
        addInfoRow(list, "魅力部位: ", user.getAttractive_part());
        addInfoRow(list, "年收入: ", user.getIncome());
        addInfoRow(list, "学历: ", user.getEducation());
        addInfoRow(list, "情感状态: ", user.getMarriage());
        // White border, background and pressed background with gray text make these tags read as
        // plain labels.
        personalInfoTags.setTextColor(Color.parseColor("#999999"));
        personalInfoTags.setBorderColor(Color.parseColor("#ffffff"));
        personalInfoTags.setBackgroundColor(Color.parseColor("#ffffff"));
        personalInfoTags.setPressedBackgroundColor(Color.parseColor("#ffffff"));
        personalInfoTags.setSpannableTags(list, 0);

        //爱好标签
        List<String> _tags = new ArrayList<>();
        List<TagGroup.TagColor> _tags_color = new ArrayList<>();
        // Each category adds at most two items, so the seven categories give at most 14 tags;
        // every getter here must return a non-null UserTag, because addTagItems calls getList on
        // it without a check.
        addTagItems(_tags, _tags_color, user.getPersonal_tags());
        addTagItems(_tags, _tags_color, user.getSports());
        addTagItems(_tags, _tags_color, user.getMusics());
        addTagItems(_tags, _tags_color, user.getFoots());
        addTagItems(_tags, _tags_color, user.getMovies());
        addTagItems(_tags, _tags_color, user.getBooks());
        addTagItems(_tags, _tags_color, user.getTours());
        hobbyTags.setTags(_tags, _tags_color);
        // An empty tag list hides the whole hobby section instead of showing an empty tag group.
        if (!_tags.isEmpty()) {
            setVisibility(R.id.rl_hobbies, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_hobbies, View.GONE);
        }

        // 用户ID
        setText(R.id.tv_uid, String.valueOf(user.getId()));
        setVisibility(R.id.rl_personal_info, View.VISIBLE);
        // 礼物
        if (user.getUser_gifts() != null && user.getUser_gifts().size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            giftRecyclerView.setLayoutManager(gridLayoutManager);
            giftAdapter = createGiftAdapter(user);
            giftRecyclerView.setAdapter(giftAdapter);
            giftAdapter.notifyDataSetChanged();
            setVisibility(R.id.rl_gift, View.VISIBLE);
        }
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so missing fields add no row and
     * the list holds only filled fields, in call order.
     */
    public final void addInfoRow(List<SpannableStringBuilder> list, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(NameplateLoader.buildColoredText(key, value, "#999999", "#666666", 12, 12));
        }
    }

    /**
     * The i > 1 break keeps only indexes 0 and 1: a list of five items adds two tags, and a list
     * of one adds one. Each tag gets its own TagColor, so both lists grow together and stay
     * index-aligned for setTags. The category's back color fills three of the four color slots and
     * its text color fills the other.
     */
    public void addTagItems(List<String> _tags, List<TagGroup.TagColor> _tags_color, UserTag userTag) {
        if (userTag.getList() != null) {
            for (int i = 0; i < userTag.getList().size(); i++) {
                if (i > 1) {
                    break;
                }
                String item = userTag.getList().get(i);
                _tags.add(item);
                _tags_color.add(new TagGroup.TagColor(userTag.getBack_color(),
                        userTag.getText_color(),
                        userTag.getBack_color(),
                        userTag.getBack_color()));
            }
        }
    }

    /**
     * Builds the grid adapter over the user's gift list; showUserInfo calls it only when that list
     * is non-empty.
     */
    public GiftAdapter createGiftAdapter(User user) {
        return new GiftAdapter(activity, user.getUser_gifts());
    }
}
