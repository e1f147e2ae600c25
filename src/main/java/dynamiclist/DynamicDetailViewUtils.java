/*
 * Static hooks, one for each screen event (refresh start, like change, empty state, dynamic
 * change, text and comment count), each taking the DynamicDetailView; every body is empty, so a
 * call to any of them returns without effect.
 */
package dynamiclist;

import com.app.model.protocol.bean.Dynamic;

public final class DynamicDetailViewUtils {
    public static void onRefreshStart(DynamicDetailView dynamicDetailView) {
    }

    public static void onLikeChanged(DynamicDetailView dynamicDetailView, boolean isComment, int position) {
    }

    public static void onEmptyChanged(DynamicDetailView dynamicDetailView, boolean isEmpty, int position) {
    }

    public static void onDynamicChanged(DynamicDetailView dynamicDetailView, Dynamic dynamic) {
    }

    public static void onTextChanged(DynamicDetailView dynamicDetailView, String text) {
    }

    public static void onCommentCountChanged(DynamicDetailView dynamicDetailView, int count) {
    }
}
