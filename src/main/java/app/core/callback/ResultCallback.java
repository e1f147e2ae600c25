/*
 * Callback that receives a single String result through onResult.
 */
package app.core.callback;

public interface ResultCallback {
    void onResult(String result);
}
