package adapter;

/**
 * Asked by BaseRecyclerAdapter for the next page when binding nears the end of the list.
 */
public interface LoadMoreListener {

    void onLoadMore();
}
