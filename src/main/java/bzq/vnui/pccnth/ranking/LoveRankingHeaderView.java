/*
 * Shows the top three entries of a ranking, where each entry is a pair with two avatars, two
 * nicknames, a value text and a fixed rank number. setData stores the list, hides all three slots,
 * then fills slots in list order through setFirst, setSecond and setThird, each of which makes its
 * own slot visible again. One click listener, built in the constructor, reads the stored list when
 * clicked, maps the avatar's id to a list index and side, and asks the presenter's router to open
 * that user's detail. setPresenter must be called before any avatar is clicked, because
 * getPresenter throws while no presenter is set.
 */
package bzq.vnui.pccnth.ranking;

import app.base.ImagePresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import bzq.vnui.pccnth.R;

import com.app.model.protocol.bean.Love;

import app.ranking.RankingPresenter;

import listener.NormalClickListener;

import java.util.HashMap;
import java.util.List;

public final class LoveRankingHeaderView
    extends ConstraintLayout {
    /**
     * Number of characters a nickname keeps before ellipsize cuts it; a seven-character name
     * becomes its first five characters plus "...".
     */
    public final int MAX_LEN = 5;
    /**
     * One loader instance serves all six avatar ImageViews across the three slots.
     */
    public final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_circle_avatar_default);
    /**
     * Created lazily by findCachedViewById and maps resource ids to views; only setData reads
     * through it.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Assigned once in the constructor and attached to both avatars of a slot each time that slot
     * is bound; it reads loves at click time, not at bind time.
     */
    public final NormalClickListener onClickListener;
    /**
     * Because inflate is given this view as root with attachToRoot true, it returns the root, so
     * this field refers to this layout itself.
     */
    public final View view;
    /**
     * Stays null until setPresenter is called; read only through getPresenter.
     */
    public RankingPresenter presenter;
    /**
     * Last list passed to setData, null before the first call; the click handler indexes into it
     * by slot.
     */
    public List<Love> loves;

    public final View getView() { return this.view; }

    public final ImagePresenter getImagePresenter() { return this.imagePresenter; }

    public final int getMAX_LEN() { return this.MAX_LEN; }

    public final NormalClickListener getOnClickListener() { return this.onClickListener; }

    /**
     * Hiding every slot first means a shorter list leaves no stale slot from an earlier call: with
     * two entries, slots one and two are shown and slot three stays GONE; an empty or null list
     * leaves all three hidden.
     */
    public final void setData(List<Love> loves) {
        this.loves = loves;
        // Resolves the same views that the slot setters later find through view.findViewById,
        // since view is this layout.
        ConstraintLayout cl_first_container = (ConstraintLayout) findCachedViewById(R.id.cl_first_container);
        // A hidden slot takes no layout space.
        cl_first_container.setVisibility(View.GONE);
        ConstraintLayout cl_second_container = (ConstraintLayout) findCachedViewById(R.id.cl_second_container);
        cl_second_container.setVisibility(View.GONE);
        ConstraintLayout cl_third_container = (ConstraintLayout) findCachedViewById(R.id.cl_third_container);
        cl_third_container.setVisibility(View.GONE);
        if (loves != null) {
            int index = 0;
            // Only the top three entries are shown in the header
            for (Love item : loves) {
                if (index == 0) {
                    setFirst(item);
                } else if (index == 1) {
                    setSecond(item);
                } else if (index == 2) {
                    setThird(item);
                    // Returning after the third entry stops the loop, so index never reaches 3 and
                    // any later entries are ignored.
                    return;
                }
                index++;
            }
        }
    }

    /**
     * Binds list entry 0 into slot one; setSecond and setThird do the same for entries 1 and 2
     * with their own ids.
     */
    private final void setFirst(Love love) {
        ConstraintLayout cl_first_container = (ConstraintLayout) this.view.findViewById(R.id.cl_first_container);
        // This undoes the hide done in setData.
        cl_first_container.setVisibility(View.VISIBLE);
        ((ImageView) this.view.findViewById(R.id.iv_first_left_avatar)).setOnClickListener(this.onClickListener);
        ((ImageView) this.view.findViewById(R.id.iv_first_right_avatar)).setOnClickListener(this.onClickListener);
        this.imagePresenter.displayImage(love.getLeft_avatar(), (ImageView) this.view.findViewById(R.id.iv_first_left_avatar));
        this.imagePresenter.displayImage(love.getRight_avatar(), (ImageView) this.view.findViewById(R.id.iv_first_right_avatar));
        TextView tv_first_left_name = (TextView) this.view.findViewById(R.id.tv_first_left_name);
        // Both nicknames go through ellipsize with MAX_LEN; a null nickname passes through as
        // null.
        tv_first_left_name.setText(ellipsize(love.getLeft_nickname(), this.MAX_LEN));
        TextView tv_first_right_name = (TextView) this.view.findViewById(R.id.tv_first_right_name);
        tv_first_right_name.setText(ellipsize(love.getRight_nickname(), this.MAX_LEN));
        TextView textView1 = (TextView) this.view.findViewById(R.id.tv_first_left_name);
        // A sex value of 0 marks the name view selected and any other value clears it, so
        // rebinding always overwrites the state from an earlier entry.
        textView1.setSelected((love.getLeft_sex() == 0));
        TextView textView2 = (TextView) this.view.findViewById(R.id.tv_first_right_name);
        textView2.setSelected((love.getRight_sex() == 0));
        TextView tv_first_love_value = (TextView) this.view.findViewById(R.id.tv_first_love_value);
        // The value text is shown exactly as the entry supplies it, with no formatting here.
        tv_first_love_value.setText(love.getRank_value_text());
        TextView tv_first_love_level = (TextView) this.view.findViewById(R.id.tv_first_love_level);
        // The rank label is fixed by slot position, not taken from the entry.
        tv_first_love_level.setText("1");
    }

    /**
     * The click handler calls this, so clicking an avatar before setPresenter throws
     * IllegalStateException instead of failing with a null dereference.
     */
    public final RankingPresenter getPresenter() {
        RankingPresenter rankingPresenter = this.presenter;
        if (rankingPresenter == null) {
            throw new IllegalStateException("presenter has not been initialized");
        }
        return rankingPresenter;
    }

    public final void setPresenter(RankingPresenter rankingPresenter) {
        this.presenter = rankingPresenter;
    }

    /**
     * Inflation happens before the listener is built, so view is set by the time any slot setter
     * runs.
     */
    public LoveRankingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.view = LayoutInflater.from(getContext()).inflate(R.layout.layout_love_ranking_header_zsja, (ViewGroup) this, true);
        this.onClickListener = new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                // Each avatar id selects a list index (first 0, second 1, third 2) and a side
                // (left or right user id).
                int id = view.getId();
                if (id == R.id.iv_first_left_avatar) {
                    // A slot is visible only while loves holds an entry at its index, and a GONE
                    // view receives no clicks, so this get stays in range for any clickable
                    // avatar.
                    List<Love> list = LoveRankingHeaderView.this.loves;
                    if (list != null) {
                        LoveRankingHeaderView.this.getPresenter().getRouter()
                                .openUserDetail(list.get(0).getLeft_user_id());
                    }
                } else if (id == R.id.iv_first_right_avatar) {
                    List<Love> list = LoveRankingHeaderView.this.loves;
                    if (list != null) {
                        LoveRankingHeaderView.this.getPresenter().getRouter()
                                .openUserDetail(list.get(0).getRight_user_id());
                    }
                } else if (id == R.id.iv_second_left_avatar) {
                    List<Love> list = LoveRankingHeaderView.this.loves;
                    if (list != null) {
                        LoveRankingHeaderView.this.getPresenter().getRouter()
                                .openUserDetail(list.get(1).getLeft_user_id());
                    }
                } else if (id == R.id.iv_second_right_avatar) {
                    List<Love> list = LoveRankingHeaderView.this.loves;
                    if (list != null) {
                        LoveRankingHeaderView.this.getPresenter().getRouter()
                                .openUserDetail(list.get(1).getRight_user_id());
                    }
                } else if (id == R.id.iv_third_left_avatar) {
                    List<Love> list = LoveRankingHeaderView.this.loves;
                    if (list != null) {
                        LoveRankingHeaderView.this.getPresenter().getRouter()
                                .openUserDetail(list.get(2).getLeft_user_id());
                    }
                } else if (id == R.id.iv_third_right_avatar) {
                    List<Love> list = LoveRankingHeaderView.this.loves;
                    if (list != null) {
                        LoveRankingHeaderView.this.getPresenter().getRouter()
                                .openUserDetail(list.get(2).getRight_user_id());
                    }
                }
            }
        };
    }

    /**
     * Same steps as setFirst for list entry 1, with rank label "2".
     */
    private final void setSecond(Love love) {
        ConstraintLayout cl_second_container = (ConstraintLayout) this.view.findViewById(R.id.cl_second_container);
        cl_second_container.setVisibility(View.VISIBLE);
        ((ImageView) this.view.findViewById(R.id.iv_second_left_avatar)).setOnClickListener(this.onClickListener);
        ((ImageView) this.view.findViewById(R.id.iv_second_right_avatar)).setOnClickListener(this.onClickListener);
        this.imagePresenter.displayImage(love.getLeft_avatar(), (ImageView) this.view.findViewById(R.id.iv_second_left_avatar));
        this.imagePresenter.displayImage(love.getRight_avatar(), (ImageView) this.view.findViewById(R.id.iv_second_right_avatar));
        TextView tv_second_left_name = (TextView) this.view.findViewById(R.id.tv_second_left_name);
        tv_second_left_name.setText(ellipsize(love.getLeft_nickname(), this.MAX_LEN));
        TextView tv_second_right_name = (TextView) this.view.findViewById(R.id.tv_second_right_name);
        tv_second_right_name.setText(ellipsize(love.getRight_nickname(), this.MAX_LEN));
        TextView textView1 = (TextView) this.view.findViewById(R.id.tv_second_left_name);
        textView1.setSelected((love.getLeft_sex() == 0));
        TextView textView2 = (TextView) this.view.findViewById(R.id.tv_second_right_name);
        textView2.setSelected((love.getRight_sex() == 0));
        TextView tv_second_love_value = (TextView) this.view.findViewById(R.id.tv_second_love_value);
        tv_second_love_value.setText(love.getRank_value_text());
        TextView tv_second_love_level = (TextView) this.view.findViewById(R.id.tv_second_love_level);
        tv_second_love_level.setText("2");
    }

    /**
     * Same steps as setFirst for list entry 2, with rank label "3"; setData returns right after
     * this call.
     */
    private final void setThird(Love love) {
        ConstraintLayout cl_third_container = (ConstraintLayout) this.view.findViewById(R.id.cl_third_container);
        cl_third_container.setVisibility(View.VISIBLE);
        ((ImageView) this.view.findViewById(R.id.iv_third_left_avatar)).setOnClickListener(this.onClickListener);
        ((ImageView) this.view.findViewById(R.id.iv_third_right_avatar)).setOnClickListener(this.onClickListener);
        this.imagePresenter.displayImage(love.getLeft_avatar(), (ImageView) this.view.findViewById(R.id.iv_third_left_avatar));
        this.imagePresenter.displayImage(love.getRight_avatar(), (ImageView) this.view.findViewById(R.id.iv_third_right_avatar));
        TextView tv_third_left_name = (TextView) this.view.findViewById(R.id.tv_third_left_name);
        tv_third_left_name.setText(ellipsize(love.getLeft_nickname(), this.MAX_LEN));
        TextView tv_third_right_name = (TextView) this.view.findViewById(R.id.tv_third_right_name);
        tv_third_right_name.setText(ellipsize(love.getRight_nickname(), this.MAX_LEN));
        TextView textView1 = (TextView) this.view.findViewById(R.id.tv_third_left_name);
        textView1.setSelected((love.getLeft_sex() == 0));
        TextView textView2 = (TextView) this.view.findViewById(R.id.tv_third_right_name);
        textView2.setSelected((love.getRight_sex() == 0));
        TextView tv_third_love_value = (TextView) this.view.findViewById(R.id.tv_third_love_value);
        tv_third_love_value.setText(love.getRank_value_text());
        TextView tv_third_love_level = (TextView) this.view.findViewById(R.id.tv_third_love_level);
        tv_third_love_level.setText("3");
    }

    // Cuts text longer than maxLen and appends "..."; null stays null
    public final String ellipsize(String text, int maxLen) {
        if (text != null) {
            if (text.length() > maxLen) {
                // With maxLen 5, "abcdefg" becomes "abcde..." while "abcde" is returned unchanged,
                // because only a length strictly greater than maxLen is cut.
                return new StringBuilder().append(text.subSequence(0, maxLen)).append("...").toString();
            }
            return text;
        } else {
            return null;
        }
    }

    /**
     * Used when the view is inflated from XML; it passes a default style attribute of 0 to the
     * main constructor.
     */
    public LoveRankingHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Used when the view is created in code, with no attributes and no default style.
     */
    public LoveRankingHeaderView(Context context) {
        this(context, null, 0);
    }

    /**
     * Looks up each id once and reuses the stored view afterwards; a lookup that found nothing
     * stores null, which reads back as a miss, so that id is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) this.viewCache = new HashMap<>();

        View cachedView = this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }
}
