/*
 * Callback that delivers one page of results with its page number and whether more pages remain.
 */
package app.picture.callback;

import java.util.List;

public interface PagedResultCallback<T> {
    void onPageResult(List<T> result, int page, boolean hasMore);
}
