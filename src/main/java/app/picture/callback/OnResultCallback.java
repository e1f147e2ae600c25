/*
 * Generic callback that delivers one result value of type T.
 */
package app.picture.callback;

public interface OnResultCallback<T> {
    void onResult(T result);
}
