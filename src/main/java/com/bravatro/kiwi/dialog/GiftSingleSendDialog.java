/*
 * Sends a single gift with a chosen quantity. show() asks the presenter to load data for the key
 * stored by update(), and refreshView() then fills the gift header and the quantity row. The
 * confirm button hands the quantity and the gift to the callback, then closes the dialog. The
 * quantity list sits in a panel whose open state is kept in numView's selected flag, which
 * togglePanel, showPanel, hidePanel and the outside-click handler all read or write. Picking a row
 * calls bindSelected, which records the WishChild read on confirm and redraws the "送 N 个" text and
 * the total price.
 */
package com.bravatro.kiwi.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import adapter.AdapterBase;
import adapter.BaseViewHolder;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenters.GiftPresenter;

import com.braletia.shape.AnsenConstraintLayout;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialogK;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.WishChild;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.bravatro.kiwi.R;

import java.util.List;
import java.util.Objects;

import views.GiftSendView;
import utils.ObjectUtils;
import utils.SpanUtils;

/**
 * 单独赠送礼物弹窗
 */
public final class GiftSingleSendDialog extends BaseDialogK implements GiftSendView {

    public AnsenTextView numView;
    public TextView priceView;
    public TextView nameView;
    public AnsenTextView confirmView;
    public SVGAImageView svgaHead;
    public RecyclerView recyclerView;
    public NumChooseAdapter numAdapter;

    /**
     * Gradient colours of the confirm button. refreshView replaces the constructor values with
     * grey when the gift's status is 0 and with orange-pink otherwise.
     */
    public String startColor;
    public String endColor;

    //动画时长
    public int animDuration;

    public Function2<? super Integer, ? super Gift, Unit> onConfirm;
    public GiftPresenter presenter;
    public String dataKey;

    /**
     * Options for the quantity list, set by update(). In refreshView the last entry becomes the
     * default selection.
     */
    public List<WishChild> wishChildren;

    /**
     * Null means no quantity was picked, in which case confirming sends a count of 1.
     */
    public WishChild selectedChild;

    public GiftSingleSendDialog(Context context, Function2<? super Integer, ? super Gift, Unit> callback) {
        // Kotlin default-argument constructor: mask 6 keeps the defaults of the first two ints, the last two are -1
        super(context, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 6, null);
        this.onConfirm = callback;
        this.startColor = "#6D8AFC";
        this.endColor = "#A722FF";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_single_send_gift;
    }

    /**
     * Empty input is ignored, so an earlier selection stays. The price text multiplies the unit
     * price and the intimacy by the count: a gift priced 10 with intimacy 2 and a count of 3 shows
     * 30 followed by 钻石, with an intimacy bonus of 6. If the presenter has no gift yet, only the
     * count text changes.
     */
    public final void bindSelected(WishChild child) {
        if (ObjectUtils.isEmpty(child)) return;
        selectedChild = child;
        SpanUtils.setColoredTexts(
                numView,
                new String[]{"送", " " + child.getNum() + " ", "个"},
                new int[]{Color.parseColor("#555555"), Color.parseColor("#FF61A7"), Color.parseColor("#555555")}
        );

        Gift gift = presenter.getGift();
        if (!Objects.isNull(gift)) {
            SpanUtils.setColoredTexts(priceView,
                    new String[]{gift.getPrice() * child.getNum() + "钻石", "(亲密度+" + (child.getNum() * gift.getIntimacy()) + "°C)"},
                    new int[]{Color.parseColor("#FF555E"), Color.parseColor("#999999")});
        }
    }

    @Override
    public void initViewActions() {
        super.initViewActions();
        setClickListener(numView, it -> {
            togglePanel();
            return Unit.INSTANCE;
        });

        // Tapping the dialog content closes an open quantity panel; when the panel is already
        // closed the tap does nothing.
        setOnClickListenerById(R.id.acl_content_contaienr, it -> {
            if (numView.isSelected()) {
                hidePanel();
            }
            return Unit.INSTANCE;
        });

        // A gift with status 0 only shows a toast, yet the dialog closes in every case, including
        // when no gift is loaded.
        setOnClickListenerById(R.id.tv_confirm, it -> {
            Gift gift = presenter.getGift();
            if (!Objects.isNull(gift)) {
                if (gift.getStatus() == 0) {
                    showToast("该礼物当前不能赠送哦~");
                } else {
                    if (Objects.isNull(selectedChild)) {
                        if (!Objects.isNull(onConfirm)) {
                            onConfirm.invoke(1, gift);
                        }
                    } else {
                        if (!Objects.isNull(onConfirm)) {
                            onConfirm.invoke(selectedChild.getNum(), gift);
                        }
                    }
                }
            }
            dismiss();
            return Unit.INSTANCE;
        });

        setOnClickListenerById(R.id.iv_close, it -> {
            dismiss();
            return Unit.INSTANCE;
        });

        // The listener is attached only if numAdapter exists, which depends on initContentView
        // having run before this method.
        if (!Objects.isNull(numAdapter)) {
            numAdapter.setOnItemClickListener((holder, item, position, view) -> {
                bindSelected(item);
                if (numView.isSelected()) {
                    hidePanel();
                }
                return Unit.INSTANCE;
            });
        }
    }

    public final void togglePanel() {
        if (numView.isSelected()) {
            hidePanel();
        } else {
            showPanel();
        }
    }

    @Override
    public void refreshView() {
        //刷新数量部分
        List<WishChild> children = this.wishChildren;
        if (children != null) {
            if (!children.isEmpty()) {
                // The last option is taken as the default on each refresh, replacing any row the
                // user picked earlier.
                this.selectedChild = this.wishChildren.get(this.wishChildren.size() - 1);
                if (!Objects.isNull(numAdapter)) {
                    numAdapter.setData(children);
                }
                if (!Objects.isNull(numAdapter)) {
                    numAdapter.notifyDataSetChanged();
                }
            }
            // Runs even for an empty list; it then re-binds the previous selection, or returns
            // early when that is null.
            bindSelected(selectedChild);
        }
        //刷新主体部分
        Gift gift = presenter.getGift();
        if (!Objects.isNull(gift)) {
            if (gift.getImage_url() != null) {
                // The default gift icon is the placeholder while the image loads into the SVGA
                // view.
                ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_gift_default);
                imagePresenter.loadImageDefault(gift.getImage_url(), svgaHead);
            }
            nameView.setText(gift.getName());
            if (gift.getStatus() == 0) {
                startColor = "#D8D8D8";
                endColor = "#D8D8D8";
            } else {
                startColor = "#FF792E";
                endColor = "#EC0F8C";
            }
            confirmView.setStartColor(Color.parseColor(startColor));
            confirmView.setEndColor(Color.parseColor(endColor));
            confirmView.resetBackground();
        }
    }

    @Override
    public BaseController getHelper() {
        // Created lazily. bindSelected, refreshView, the confirm handler and show all call the
        // presenter without a null check.
        if (presenter == null || ObjectUtils.isEmpty(presenter)) {
            presenter = new GiftPresenter(this);
        }
        return presenter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Unchecked cast from the wildcard type held in onConfirm.
     */
    public final Function2<Integer, Gift, Unit> getOnConfirm() {
        return (Function2<Integer, Gift, Unit>) onConfirm;
    }

    /**
     * The flag is cleared first, so togglePanel and the outside-click handler see the panel as
     * closed. The listener set below sets GONE again when the fade ends.
     */
    public final void hidePanel() {
        numView.setSelected(false);
        ViewGroup group = findViewById(R.id.rv_container);
        group.setAlpha(1F);
        group.setVisibility(View.GONE);
        group.animate()
                .alpha(0F)
                .setDuration(animDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        group.setVisibility(View.GONE);
                    }
                });
    }

    public final void showPanel() {
        numView.setSelected(true);
        ViewGroup group = findViewById(R.id.rv_container);
        group.setAlpha(0F);
        group.setVisibility(View.VISIBLE);
        // Clearing the listener replaces the one a hide installed on the view's shared animator,
        // so the end callback of a hide still running cannot set GONE after the panel is shown.
        group.animate()
                .alpha(1F)
                .setDuration(animDuration)
                .setListener(null);
    }

    @Override
    public void show() {
        super.show();
        // Uses the key from update(), so update must be called before show for the presenter to
        // load the intended data.
        presenter.loadData(dataKey);
    }

    /**
     * Only stores its arguments; nothing is redrawn until refreshView runs.
     */
    public final void update(List<WishChild> list, String key) {
        wishChildren = list;
        dataKey = key;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        numView = findViewById(R.id.tv_num);
        nameView = findViewById(R.id.tv_name);
        confirmView = findViewById(R.id.tv_confirm);
        svgaHead = findViewById(R.id.svga_head);
        priceView = findViewById(R.id.tv_price);
        recyclerView = findViewById(R.id.rv);
        this.recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        );
        numAdapter = new NumChooseAdapter();
        recyclerView.setAdapter(numAdapter);
        animDuration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static final class NumChooseAdapter extends AdapterBase<WishChild, BaseViewHolder> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_single_gift_num_choose;
        }

        @Override
        public void convertItem(BaseViewHolder holder, WishChild item, int position) {
            float radius = DisplayHelper.dp2px(5);
            AnsenConstraintLayout acl = (AnsenConstraintLayout) holder.findView(R.id.acl_container);
            // Rounds the outer corners of the list as a whole. With three rows, row 0 gets rounded
            // top corners, row 1 gets none, and row 2 gets rounded bottom corners with its divider
            // hidden. A single row takes this branch, so it gets only bottom rounding and no
            // divider.
            if (position == getItemCount() - 1) {
                holder.setVisibilityValue(R.id.v_line, View.GONE);
                acl.setTopLeftRadius(0);
                acl.setTopRightRadius(0);
                acl.setBottomRightRadius(radius);
                acl.setBottomLeftRadius(radius);
            } else {
                if (position == 0) {
                    acl.setTopLeftRadius(radius);
                    acl.setTopRightRadius(radius);
                    acl.setBottomRightRadius(0);
                    acl.setBottomLeftRadius(0);
                    holder.setVisibilityValue(R.id.v_line, View.VISIBLE);
                } else {
                    acl.setTopLeftRadius(0);
                    acl.setTopRightRadius(0);
                    acl.setBottomRightRadius(0);
                    acl.setBottomLeftRadius(0);
                    holder.setVisibilityValue(R.id.v_line, View.VISIBLE);
                }
            }
            // Redraws the shape so the new corner radii take effect.
            acl.resetBackground();
            holder.setText(R.id.tv_num, String.valueOf(item.getNum()));
            // When the title is null, the title view keeps whatever text it already had.
            if (!Objects.isNull(item.getTitle())) {
                holder.setText(R.id.tv_title, item.getTitle());
            }
            setupItemView(holder.itemView);
        }
    }
}
