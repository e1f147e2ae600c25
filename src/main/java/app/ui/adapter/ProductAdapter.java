/*
 * Lists recharge products and tracks one selection. The constructor starts with the first product
 * marked selected, a row tap moves the selection and redraws, and getSelectedProduct reads the
 * selection back.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.Product;
import com.bravatro.kiwi.R;

import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

/**
 * Recharge products with single selection; the product the server marks is_selected starts
 * selected.
 */
public class ProductAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private final List<Product> products;
    private int productType;
    /**
     * -1 means nothing is selected, and it stays so when no product is marked.
     */
    private int selectedPosition = -1;

    public ProductAdapter(Context context, List<Product> products) {
        this.products = products;
        // Stops at the first marked product, so if several are marked, the earliest wins.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isIs_selected()) {
                selectedPosition = i;
                break;
            }
        }
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Product product = products.get(position);
        holder.setText(R.id.tv_name, product.getName());
        holder.findView(R.id.ll_item).setSelected(position == selectedPosition);
        holder.setItemClickListener(itemClickListener, position);
    }

    private NormalClickListener itemClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The row's position is read back from the view's tag under the view's own id;
            // redrawing all rows clears the mark on the previously selected row.
            selectedPosition = (int) v.getTag(v.getId());
            notifyDataSetChanged();
        }
    };

    /**
     * 获取选中的商品
     */
    public Product getSelectedProduct() {
        // Guards both -1 and a position past the end by returning null, as when nothing is
        // selected.
        if (selectedPosition < 0 || selectedPosition >= products.size()) {
            return null;
        }
        return products.get(selectedPosition);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_recharge_product;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
