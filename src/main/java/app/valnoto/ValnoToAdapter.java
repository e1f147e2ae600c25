/*
 * Renders the presenter's bag list, each row with its own horizontal gift strip, and keeps a
 * single bag selected. A selected bag, whether bound or tapped, is recorded as selectedBag and
 * copies its type into the presenter's form, which a later open request sends. Selection changes
 * only flip is_selected flags and trigger a full rebind, so each row's look is derived from those
 * flags in bindItem.
 */
package app.valnoto;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ImagePresenter;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.model.protocol.bean.ValnoTo;
import com.draviria.m.valnoto.R;

public class ValnoToAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ValnoToPresenter presenter;
    /**
     * The bag whose flag is set. The identity check in selectBag makes a second tap on it a no-op.
     */
    public ValnoTo selectedBag;
    public ImagePresenter imageLoader;


    public ValnoToAdapter(ValnoToPresenter p) {
        presenter = p;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        BagClickHolder clickHolder = new BagClickHolder(holder);
        holder.setClickListenerDisableAccessibility(R.id.root_view, clickHolder);
        // The row root and a separate click view share one listener, which maps either id to
        // selectBag.
        holder.setClickListenerDisableAccessibility(R.id.view_click, clickHolder);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ValnoTo bag = presenter.getBag(position);
        if (bag == null) {
            return;
        }
        holder.setVisibilityValue(R.id.view_gap, position == 0?View.GONE:View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerview_lucky_bags_gift);
        // The animator is turned off, and a fresh GiftAdapter and layout manager are attached on
        // every bind, so a recycled row shows this bag's gifts.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new GiftAdapter(presenter, bag.getGifts()));

        AnsenRelativeLayout rootLayout = (AnsenRelativeLayout)holder.findView(R.id.root_view);
        AnsenRelativeLayout outerLayout = (AnsenRelativeLayout)holder.findView(R.id.outer_bg);
        AnsenRelativeLayout rl_name = (AnsenRelativeLayout)holder.findView(R.id.rl_name);

        // Binding a selected bag also writes its type into the form, so the form follows the
        // selection even when that selection came from the loaded data rather than a tap.
        if (bag.isIs_selected()) {
            selectedBag = bag;
            if (presenter.getForm() != null && selectedBag != null) {
                presenter.getForm().type = selectedBag.getType();
            }
            recyclerView.setAlpha(1);
            rl_name.setSelected(true);
            outerLayout.setSelected(true);
            // The selected background is one image for king bags; other bags get a blind-box
            // drawable or a default one.
            if(bag.isKing()){
                rootLayout.setBackgroundResource(R.mipmap.bg_lucky_bag_king_select);
            }else{
                if(bag.isBlindBox()) rootLayout.setBackgroundResource(R.drawable.shape_bg_lucky_bag_blind);
                else rootLayout.setBackgroundResource(R.drawable.shape_bg_lucky_bag_king);
            }

        } else {
            recyclerView.setAlpha(0.5f);
            rl_name.setSelected(false);
            outerLayout.setSelected(false);

            // Unselected rows get the same colour on all three gradient stops, which gives a flat
            // fill.
            rootLayout.setStartColor(0xfffafafa);
            rootLayout.setCenterColor(0xfffafafa);
            rootLayout.setEndColor(0xfffafafa);

            rootLayout.resetBackground();
        }
        holder.setText(R.id.tv_bag_name, bag.getName());
        holder.setText(R.id.tv_diamonds, String.valueOf(bag.getPrice()));
        // With no tag URL the tag image is hidden. Otherwise it is loaded and, like the gift
        // strip, drawn at half opacity when the bag isn't selected.
        if (TextUtils.isEmpty(bag.getTag_url())) {
            holder.setVisibilityValue(R.id.iv_tag, View.GONE);
        } else {
            imageLoader.loadImageDefault(bag.getTag_url(), holder.getItemLayout(R.id.iv_tag));
            holder.setVisibilityValue(R.id.iv_tag, View.VISIBLE);
            ((ImageView)holder.findView(R.id.iv_tag)).setAlpha(bag.isIs_selected()?1:0.5f);
        }

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_lucky_bag;
    }

    @Override
    public int getItemCount() {
        return presenter.getBagList().size();
    }

    public class BagClickHolder extends NormalClickListener {
        public BaseViewHolder holder;

        public BagClickHolder(BaseViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onNormalClick(View v) {
            int position = holder.getAdapterPosition();
            if (v.getId() == R.id.root_view || v.getId() == R.id.view_click) {
                selectBag(position);
            }
        }

    }

    /**
     * Moves the selection to the bag at position: sets its flag, clears the previous bag's flag,
     * updates the form type and rebinds all rows. An out-of-range position gets null from getBag
     * and does nothing.
     */
    public final void selectBag(int position) {
        ValnoTo bag = presenter.getBag(position);
        if (bag == null) {
            return;
        }
        if (selectedBag == bag) {
            return;
        }
        bag.setIs_selected(true);
        if (selectedBag != null) {
            selectedBag.setIs_selected(false);
        }
        selectedBag = bag;
        if (presenter.getForm() != null && selectedBag != null) {
            presenter.getForm().type = selectedBag.getType();
        }
        notifyDataSetChanged();
    }
}
