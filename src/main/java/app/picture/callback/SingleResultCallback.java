/*
 * Generic callback that delivers a single result of type T through onResult.
 */
package app.picture.callback;

public interface SingleResultCallback<T> {
    void onResult(T result);
}
