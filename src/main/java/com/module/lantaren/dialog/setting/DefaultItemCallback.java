/*
 * A one-argument Kotlin function that accepts a LantaRenDetailBean, ignores it and returns Unit,
 * shared through a single instance.
 */
package com.module.lantaren.dialog.setting;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import lantaren.LantaRenDetailBean;

/**
 * Item callback that does nothing, used until a real one is set.
 */
public final class DefaultItemCallback extends Lambda implements Function1 {
    public static final DefaultItemCallback INSTANCE = new DefaultItemCallback();

    public DefaultItemCallback() {
        // Kotlin's Lambda base class takes the function's arity, here one parameter.
        super(1);
    }

    public final void onItemClick(LantaRenDetailBean item) {
    }

    @Override
    public Object invoke(Object p1) {
        // A non-bean argument fails this cast, and Unit is returned as Kotlin expects from a
        // Unit-returning function.
        onItemClick((LantaRenDetailBean) p1);
        return Unit.INSTANCE;
    }
}
