/*
 * Maps each item's getItemType() to a layout registered with addItemType and inflates that layout
 * in onCreateDefViewHolder. The layouts map starts out null, so addItemType must run before the
 * first row is created, once for every type the items return.
 */
package com.youyuan.engine.core.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * BaseQuickAdapter whose rows take the layout registered for their item type.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type that was never registered passes -404 to the inflater as its layout id.
        return createBaseViewHolder(parent, layouts.get(viewType, TYPE_NOT_FOUND));
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
