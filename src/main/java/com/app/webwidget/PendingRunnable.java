/*
 * A Runnable whose run method does nothing when called.
 */
package com.app.webwidget;

public class PendingRunnable implements Runnable {
    @Override
    public void run() {
    }
}
