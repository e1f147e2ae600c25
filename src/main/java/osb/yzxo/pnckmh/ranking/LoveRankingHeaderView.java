/*
 * A header view for a ranking screen that shows up to three Love entries, each a pair of users
 * with avatars, shortened nicknames, a rank value text and a fixed level number 1, 2 or 3. setData
 * stores the list, hides all three slot containers, then fills one slot per entry with setFirst,
 * setSecond and setThird, in list order. Clicking a filled avatar looks up the matching entry in
 * the stored list by slot index and passes that user's id to the presenter's cache through
 * requestUrl. The presenter must be assigned through setPresenter before any avatar is clicked,
 * because getPresenter has no fallback value.
 */
package osb.yzxo.pnckmh.ranking;

import app.base.ImagePresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.internal.ArgChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.app.model.protocol.bean.Love;

import listener.NormalClickListener;

import java.util.HashMap;
import java.util.List;

import app.ranking.RankingPresenter;

import osb.yzxo.pnckmh.R;

/**
 * The layout is inflated straight into this ConstraintLayout, so the view is its own root and no
 * extra wrapper is added.
 */
public final class LoveRankingHeaderView extends ConstraintLayout {

    /**
     * Shared by all six avatar images; each slot setter passes the avatar value and the target
     * ImageView to displayImage.
     */
    public final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_circle_avatar_default);
    /**
     * Nickname limit in characters, fixed at 5 in the constructor and read by every slot setter
     * when calling truncateName.
     */
    public final int maxLength;
    /**
     * Created lazily by findCachedView and keyed by the boxed view id; it stays null until the
     * first lookup.
     */
    public HashMap viewCache;
    public final NormalClickListener clickListener;
    public final View rootView;

    /**
     * Left unset by the constructors; it is read only through getPresenter when an avatar is
     * clicked.
     */
    public RankingPresenter presenter;

    public LoveRankingHeaderView(Context context) {
        // Mask 6 has bits 2 and 4 set, so the masked constructor swaps in a null AttributeSet and
        // a defStyleAttr of 0.
        this(context, null, 0, 6, null);
    }

    public LoveRankingHeaderView(Context context, AttributeSet set) {
        // Mask 4 has only bit 4 set, so the given AttributeSet is kept and only defStyleAttr
        // becomes 0.
        this(context, set, 0, 4, null);
    }

    public LoveRankingHeaderView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);

        maxLength = 5;
        ArgChecks.checkNotNullParameter(context, "context");
        // With attachToRoot true, inflate returns the root it was given, so rootView ends up being
        // this view; rootView.findViewById and findCachedView therefore search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_group_love_ranking_header_sewb, this, true);
        ArgChecks.checkNotNullExpressionValue(view,"LayoutInflater.from(getC…_header_sewb, this, true)");
        rootView = view;
        // One listener serves all six avatars; the view id picks both the slot index (0, 1 or 2)
        // and the side (left or right user id). It is attached only inside the slot setters, so an
        // avatar responds to clicks only after setData has filled that slot at least once.
        clickListener = new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                ArgChecks.checkNotNullParameter(view, "view");

                switch (view.getId()) {
                    case R.id.iv_first_left_avatar:
                        final List firstLeftList = LoveRankingHeaderView.this.data;
                        if (firstLeftList != null) {
                            // Reads the list at click time, not at bind time, so a later setData
                            // changes which entry a click refers to. getPresenter is consulted
                            // here, so a click before setPresenter ends in its
                            // uninitialized-property path.
                            LoveRankingHeaderView.this.getPresenter().getCache().requestUrl(((Love)firstLeftList.get(0)).getLeft_user_id());
                        }
                        break;
                    case R.id.iv_first_right_avatar:
                        final List firstRightList = LoveRankingHeaderView.this.data;
                        if (firstRightList != null) {
                            LoveRankingHeaderView.this.getPresenter().getCache().requestUrl(((Love)firstRightList.get(0)).getRight_user_id());
                        }
                        break;
                    case R.id.iv_second_left_avatar:
                        final List secondLeftList = LoveRankingHeaderView.this.data;
                        if (secondLeftList != null) {
                            // Slot index 1 is the second list entry, shown by setSecond.
                            LoveRankingHeaderView.this.getPresenter().getCache().requestUrl(((Love)secondLeftList.get(1)).getLeft_user_id());
                        }
                        break;
                    case R.id.iv_second_right_avatar:
                        final List secondRightList = LoveRankingHeaderView.this.data;
                        if (secondRightList != null) {
                            LoveRankingHeaderView.this.getPresenter().getCache().requestUrl(((Love)secondRightList.get(1)).getRight_user_id());
                        }
                        break;
                    case R.id.iv_third_left_avatar:
                        final List thirdLeftList = LoveRankingHeaderView.this.data;
                        if (thirdLeftList != null) {
                            // Slot index 2 is the third list entry, shown by setThird.
                            LoveRankingHeaderView.this.getPresenter().getCache().requestUrl(((Love)thirdLeftList.get(2)).getLeft_user_id());
                        }
                        break;
                    case R.id.iv_third_right_avatar:
                        final List thirdRightList = LoveRankingHeaderView.this.data;
                        if (thirdRightList != null) {
                            LoveRankingHeaderView.this.getPresenter().getCache().requestUrl(((Love)thirdRightList.get(2)).getRight_user_id());
                        }
                        break;
                    default:
                }
            }
        };
    }

    /**
     * The list last passed to setData, possibly null; the click listener reads entries from it by
     * slot index.
     */
    public List<Love> data;

    /**
     * Fills slot one: makes its container visible, binds the click listener and avatars, sets both
     * shortened nicknames, marks each name selected when that user's sex value is 0, shows the
     * rank value text and writes the level "1".
     */
    private final void setFirst(com.app.model.protocol.bean.Love model) {
            final ViewGroup container = (ConstraintLayout)this.rootView.findViewById(R.id.cl_first_container);
            ArgChecks.checkNotNullExpressionValue(container, "view.cl_first_container");
            container.setVisibility(View.VISIBLE);

            ((ImageView)this.rootView.findViewById(R.id.iv_first_left_avatar)).setOnClickListener(clickListener);
            ((ImageView)this.rootView.findViewById(R.id.iv_first_right_avatar)).setOnClickListener(clickListener);

            imagePresenter.displayImage(model.getLeft_avatar(), (ImageView)rootView.findViewById(R.id.iv_first_left_avatar));
            imagePresenter.displayImage(model.getRight_avatar(), (ImageView)rootView.findViewById(R.id.iv_first_right_avatar));

            final TextView nickNameL = (TextView)rootView.findViewById(R.id.tv_first_left_name);
            ArgChecks.checkNotNullExpressionValue(nickNameL, "view.tv_first_left_name");
            nickNameL.setText(truncateName(model.getLeft_nickname(), maxLength));

            final TextView nickNameR = (TextView)rootView.findViewById(R.id.tv_first_right_name);
            ArgChecks.checkNotNullExpressionValue(nickNameR, "view.tv_first_right_name");
            nickNameR.setText(truncateName(model.getRight_nickname(), maxLength));

            final TextView textView = (TextView)rootView.findViewById(R.id.tv_first_left_name);
            ArgChecks.checkNotNullExpressionValue(textView, "view.tv_first_left_name");
            // setSelected only toggles the selected state of the name view; a sex value of 0 gives
            // true, any other value gives false.
            textView.setSelected(model.getLeft_sex() == 0);

            final TextView textView1 = (TextView)rootView.findViewById(R.id.tv_first_right_name);
            ArgChecks.checkNotNullExpressionValue(textView1, "view.tv_first_right_name");
            textView1.setSelected(model.getRight_sex() == 0);

            final TextView userTagView3 = (TextView)rootView.findViewById(R.id.tv_first_love_value);
            ArgChecks.checkNotNullExpressionValue(userTagView3, "view.tv_first_love_value");
            userTagView3.setText(model.getRank_value_text());


            final TextView text = (TextView)rootView.findViewById(R.id.tv_first_love_level);
            ArgChecks.checkNotNullExpressionValue(text, "view.tv_first_love_level");
            // The level is a constant per slot rather than taken from the model.
            text.setText("1");
    }

    /**
     * Same steps as setFirst for slot two, with level "2".
     */
    private final void setSecond(com.app.model.protocol.bean.Love model) {

            final ViewGroup container = (ConstraintLayout)this.rootView.findViewById(R.id.cl_second_container);
            ArgChecks.checkNotNullExpressionValue(container, "view.cl_second_container");
            container.setVisibility(View.VISIBLE);

            ((ImageView)this.rootView.findViewById(R.id.iv_second_left_avatar)).setOnClickListener(clickListener);
            ((ImageView)this.rootView.findViewById(R.id.iv_second_right_avatar)).setOnClickListener(clickListener);

            imagePresenter.displayImage(model.getLeft_avatar(), (ImageView)rootView.findViewById(R.id.iv_second_left_avatar));
            imagePresenter.displayImage(model.getRight_avatar(), (ImageView)rootView.findViewById(R.id.iv_second_right_avatar));

            final TextView nickNameL = (TextView)rootView.findViewById(R.id.tv_second_left_name);
            ArgChecks.checkNotNullExpressionValue(nickNameL, "view.tv_second_left_name");
            nickNameL.setText(truncateName(model.getLeft_nickname(), maxLength));

            final TextView nickNameR = (TextView)rootView.findViewById(R.id.tv_second_right_name);
            ArgChecks.checkNotNullExpressionValue(nickNameR, "view.tv_second_right_name");
            nickNameR.setText(truncateName(model.getRight_nickname(), maxLength));

            final TextView textView = (TextView)rootView.findViewById(R.id.tv_second_left_name);
            ArgChecks.checkNotNullExpressionValue(textView, "view.tv_second_left_name");
            textView.setSelected(model.getLeft_sex() == 0);

            final TextView textView1 = (TextView)rootView.findViewById(R.id.tv_second_right_name);
            ArgChecks.checkNotNullExpressionValue(textView1, "view.tv_second_right_name");
            textView1.setSelected(model.getRight_sex() == 0);

            final TextView userTagView3 = (TextView)rootView.findViewById(R.id.tv_second_love_value);
            ArgChecks.checkNotNullExpressionValue(userTagView3, "view.tv_second_love_value");
            userTagView3.setText(model.getRank_value_text());

            final TextView text = (TextView)rootView.findViewById(R.id.tv_second_love_level);
            ArgChecks.checkNotNullExpressionValue(text, "view.tv_second_love_level");
            text.setText("2");
    }

    /**
     * Same steps as setFirst for slot three, with level "3".
     */
    private final void setThird(com.app.model.protocol.bean.Love model) {

            final ViewGroup container = (ConstraintLayout)this.rootView.findViewById(R.id.cl_third_container);
            ArgChecks.checkNotNullExpressionValue(container, "view.cl_third_container");
            container.setVisibility(View.VISIBLE);

            ((ImageView)this.rootView.findViewById(R.id.iv_third_left_avatar)).setOnClickListener(clickListener);
            ((ImageView)this.rootView.findViewById(R.id.iv_third_right_avatar)).setOnClickListener(clickListener);

            imagePresenter.displayImage(model.getLeft_avatar(), (ImageView)rootView.findViewById(R.id.iv_third_left_avatar));
            imagePresenter.displayImage(model.getRight_avatar(), (ImageView)rootView.findViewById(R.id.iv_third_right_avatar));

            final TextView nickNameL = (TextView)rootView.findViewById(R.id.tv_third_left_name);
            ArgChecks.checkNotNullExpressionValue(nickNameL, "view.tv_third_left_name");
            nickNameL.setText(truncateName(model.getLeft_nickname(), maxLength));

            final TextView nickNameR = (TextView)rootView.findViewById(R.id.tv_third_right_name);
            ArgChecks.checkNotNullExpressionValue(nickNameR, "view.tv_third_right_name");
            nickNameR.setText(truncateName(model.getRight_nickname(), maxLength));

            final TextView textView = (TextView)rootView.findViewById(R.id.tv_third_left_name);
            ArgChecks.checkNotNullExpressionValue(textView, "view.tv_third_left_name");
            textView.setSelected(model.getLeft_sex() == 0);

            final TextView textView1 = (TextView)rootView.findViewById(R.id.tv_third_right_name);
            ArgChecks.checkNotNullExpressionValue(textView1, "view.tv_third_right_name");
            textView1.setSelected(model.getRight_sex() == 0);

            final TextView userTagView3 = (TextView)rootView.findViewById(R.id.tv_third_love_value);
            ArgChecks.checkNotNullExpressionValue(userTagView3, "view.tv_third_love_value");
            userTagView3.setText(model.getRank_value_text());

            final TextView text = (TextView)rootView.findViewById(R.id.tv_third_love_level);
            ArgChecks.checkNotNullExpressionValue(text, "view.tv_third_love_level");
            text.setText("3");
    }

    public final ImagePresenter getImagePresenter() {
        return this.imagePresenter;
    }

    /**
     * Always returns 5, the value set in the constructor.
     */
    public final int getMAX_LEN() {
        return this.maxLength;
    }

    public final NormalClickListener getOnClickListener() {
        return this.clickListener;
    }

    /**
     * When the field is still null, it calls ArgChecks.throwUninitializedPropertyAccessException
     * with the property name before the return.
     */
    public final RankingPresenter getPresenter() {
        RankingPresenter presenter = this.presenter;
        if (presenter == null) {
            ArgChecks.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    public final View getView() {
        return this.rootView;
    }

    // 设置更新数据集..
    public final void setData(List<Love> dataList) {
        // Stored before the slots are rebuilt so that clicks on the new slots read entries from
        // this same list.
        this.data = dataList;

        ViewGroup containerZ;

        // All three containers are hidden first, so a shorter list leaves unused slots hidden; for
        // example, a one-entry list after a three-entry list shows only slot one.
        ViewGroup firstContainer = (ConstraintLayout)this.findCachedView(R.id.cl_first_container);
        ArgChecks.checkNotNullExpressionValue(firstContainer, "cl_first_container");
        firstContainer.setVisibility(View.GONE);

        containerZ = (ConstraintLayout)this.findCachedView(R.id.cl_second_container);
        ArgChecks.checkNotNullExpressionValue(containerZ, "cl_second_container");
        containerZ.setVisibility(View.GONE);

        containerZ = (ConstraintLayout)this.findCachedView(R.id.cl_third_container);
        ArgChecks.checkNotNullExpressionValue(containerZ, "cl_third_container");
        containerZ.setVisibility(View.GONE);

        //设置标题数据..(显示控件..)
        if (dataList != null) {
            // Counts entries to route each one to its slot: index 0 goes to setFirst, 1 to
            // setSecond, 2 to setThird, and the loop then stops. With five entries, only the first
            // three are shown; with an empty or null list, all slots stay GONE.
            int dataIndex = 0;

            for (Love data : dataList) {
                if (dataIndex == 0) {
                    setFirst(data);
                } else if (dataIndex == 1) {
                    setSecond(data);
                } else if (dataIndex == 2) {
                    setThird(data);
                    // Stops after the third entry so later entries are never visited.
                    break;
                }

                ++dataIndex;
            }
        }

    }

    public final void setPresenter(RankingPresenter presenter) {
        ArgChecks.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    /**
     * Returns null for a null name, the name unchanged when its length is at most maxLen, and
     * otherwise the first maxLen characters followed by "...". With maxLen 5, "Alexander" becomes
     * "Alexa..." and "Chris" stays "Chris".
     */
    public final String truncateName(String name, int maxLen) {
        return name != null ? (name.length() > maxLen ? name.subSequence(0, maxLen) + "..." : name) : null;
    }

    // 默认参数构造..
    public LoveRankingHeaderView(Context context, AttributeSet set, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces the AttributeSet with null and bit 4 replaces defStyleAttr with
        // 0; the marker argument is not read. For example, mask 6 with any set and style gives
        // (context, null, 0).
        this(context, (mask & 2) != 0 ? null : set, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Returns a view by id, calling findViewById only on a cache miss. A miss result is stored
     * even when it is null, and since a stored null reads back as a miss, such ids are searched
     * again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

}
