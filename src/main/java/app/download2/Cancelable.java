/*
 * Declares a cancellable operation with separate prepare and cancel calls.
 */
package app.download2;

public interface Cancelable {
    void prepare();
    void cancel();
}
