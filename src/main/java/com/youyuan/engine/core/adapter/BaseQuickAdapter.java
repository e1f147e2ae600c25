/*
 * Keeps the item list mData and lays the rows out as an optional header row, one row per item,
 * then an optional footer row. An adapter position is therefore an item position plus the header
 * count (0 or 1). onCreateViewHolder builds the subclass's K holder by reflection and wires row
 * clicks. onBindViewHolder hands each item to convert and, on the last item, may ask the load-more
 * listener for another page, gated by mLoadMoreEnable and mLoading.
 */
package com.youyuan.engine.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, binding each item into a holder K through convert().
 * Item clicks, item-child clicks and load-more requests go to the listeners set on it.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** View types of the header and footer rows, which hold the views added with addHeaderView/addFooterView. */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    /**
     * Holds every added header view, stacked vertically, so the header takes a single adapter row
     * however many views are added.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    /**
     * Set when a page is requested; cleared by loadMoreComplete, loadMoreFail, loadMoreEnd,
     * setNewData or setOnLoadMoreListener. While it is set, binding the last row again asks for
     * nothing.
     */
    private boolean mLoading = false;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes a new empty list. A non-null list is kept as given, so later adds
        // and removes also change the caller's list.
        this.mData = data == null ? new ArrayList<T>() : data;
        // With 0 the field keeps its default of 0, which is not a layout, so subclasses that pass
        // no layout must override onCreateDefViewHolder.
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Turns load more back on after loadMoreEnd, but only if a listener is already set.
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoading = false;
        notifyDataSetChanged();
    }

    /** Appends a page of items, e.g. one loaded by load-more. */
    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(newData);
        // Adapter positions are shifted by the header row. For example, with a header and 10
        // items, adding 5 notifies 5 rows inserted from position 11.
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void remove(int position) {
        // Takes an item position. An out-of-range position throws from List.remove before any
        // notify runs.
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        // Rows after the removed one are rebound because their positions fell by one. The count is
        // taken after removal: with 10 items, removing position 3 leaves 9 and rebinds 6 rows from
        // position 3.
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
    }

    /** The position of the item in the list (-1 when it is not there). */
    public int getParentPosition(T item) {
        return mData.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /** Row types: the header row first, then the items (their own types), then the footer row. */
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        // Example with a header and 3 items: position 0 is HEADER_VIEW, positions 1 to 3 are items
        // 0 to 2, and position 4 is FOOTER_VIEW when a footer exists.
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            // Item types must differ from HEADER_VIEW and FOOTER_VIEW, because onCreateViewHolder
            // and onBindViewHolder treat those two values as the header and footer rows.
            return getDefItemViewType(adjPosition);
        }
        return FOOTER_VIEW;
    }

    /** Adds a view to the header row above the items; returns its index in that row. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        // Only the first view adds a row; later views grow the row that is already there.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Adds a view to the footer row below the items; returns its index in that row. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
        return mFooterLayout.getChildCount() - 1;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Hands a click on the item at position (an item position, not counting the header) to the item click listener. */
    public void setOnItemClick(View v, int position) {
        if (mOnItemClickListener != null) {
            // Unlike a row click, the position is passed on exactly as given, with no header
            // shift.
            mOnItemClickListener.onItemClick(this, v, position);
        }
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView.Adapter's default returns 0, so without an override every item shares one
        // type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is stored here for createBaseViewHolder(parent, layoutResId), which relies
        // on it, so that overload works only after this method has run.
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            LinearLayout row = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
            // A recycled header or footer row may still sit in an old parent, and a view can have
            // only one parent, so the row is detached before a new holder wraps it.
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            K rowHolder = createBaseViewHolder(row);
            rowHolder.setAdapter(this);
            return rowHolder;
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row that has moved reports its current
                // place. NO_POSITION means the row is being removed, and the click is dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /** Makes the holder of the adapter's K type (BaseViewHolder when K can't be made). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = getHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> constructor;
                // A non-static inner holder class takes its enclosing instance as a hidden first
                // constructor parameter, so this adapter is passed in. The enclosing class must
                // then be the adapter's runtime class.
                if (holderClass.isMemberClass() && !java.lang.reflect.Modifier.isStatic(holderClass.getModifiers())) {
                    constructor = holderClass.getDeclaredConstructor(getClass(), View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(this, view);
                }
                constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (Exception e) {
                // Any reflection failure is printed, and the plain BaseViewHolder below is used
                // instead.
                e.printStackTrace();
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> getHolderClass(Class<?> clazz) {
        // Walks up from the runtime class. For MyAdapter extends BaseQuickAdapter<Item, MyHolder>,
        // the type arguments are Item and MyHolder, and MyHolder is returned as the first one that
        // is a BaseViewHolder class. A type variable is not a Class, so it is skipped and the walk
        // moves on to the parent's declaration.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        convert(holder, getItem(dataPosition));
        // Binding the last item is what triggers the request for the next page.
        if (dataPosition == mData.size() - 1) {
            autoLoadMore();
        }
    }

    private void autoLoadMore() {
        // Nothing is requested while load more is off, while a request is already out, or when no
        // listener is set.
        if (!mLoadMoreEnable || mLoading || mRequestLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        if (mRecyclerView != null) {
            // Posted so that a listener which adds data runs after the current bind, not while the
            // RecyclerView is mid-layout, where changing the adapter is not allowed.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        } else {
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** The child view viewId of the row at position, if that row is on screen. */
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        // Takes a layout position, which counts the header row, not an item position. A row that
        // is off screen gives null.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        this.mLoadMoreEnable = true;
        this.mLoading = false;
        // An already attached RecyclerView is kept; the given one is used only when none is known
        // yet.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    /** The requested page failed to load: the next bind of the last row asks for it again. */
    public void loadMoreFail() {
        mLoading = false;
    }

    /** The requested page has arrived: the next bind of the last row may ask for another. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** No more pages: stops the load-more requests until new data is set. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * With mLoadMoreEnable off, autoLoadMore asks for nothing until setNewData or
     * setOnLoadMoreListener turns it back on.
     */
    public void loadMoreEnd(boolean gone) {
        mLoading = false;
        mLoadMoreEnable = false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
