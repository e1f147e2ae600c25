package com.app.model;

/**
 * One-number callback: loaders and dialogs report their result code (0 success, -1 failure, or a
 * choice such as 1 = agreed) to the caller.
 */
public interface CustomerCallback {
    void customerCallback(int code);
}
