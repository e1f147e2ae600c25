package com.module.lantaren.dialog.setting;

import IU523.IV11_2;

import Ug512.tY19_2;

import cj524.gf12_2;

import lantaren.LantaRenDetailBean;

/**
 * Item callback that does nothing, used until a real one is set.
 */
public final class DefaultItemCallback extends gf12_2 implements IV11_2 {
    /**
     * A single shared no-op instance, used as the dialog's default.
     */
    public static final DefaultItemCallback INSTANCE = new DefaultItemCallback();

    public DefaultItemCallback() {
        // Arity 1: the callback takes one argument, the clicked item.
        super(1);
    }

    public final void onItemClick(LantaRenDetailBean item) {
    }

    @Override
    public Object invoke(Object p1) {
        onItemClick((LantaRenDetailBean) p1);
        return tY19_2.Xp0;
    }
}
