/*
 * A package-private lifecycle observer whose callback ignores every event, so registering it
 * changes nothing in the owner's lifecycle handling.
 */
package com.app.dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

final class ActivityLifecycleObserver implements LifecycleEventObserver {

    public ActivityLifecycleObserver() {
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // 不处理任何生命周期事件
    }
}
