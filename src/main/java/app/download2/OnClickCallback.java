/*
 * Single-method callback that takes no arguments and is invoked on a click.
 */
package app.download2;

public interface OnClickCallback {
    void onClick();
}
