package com.app.util;

/**
 * What a PopupTipList.PopupListListener does where it does not say otherwise: nothing on dismiss.
 */
public final class PopupListListenerDefaults {

    public static void onPopupListDismiss(PopupTipList.PopupListListener listener) {
    }
}
