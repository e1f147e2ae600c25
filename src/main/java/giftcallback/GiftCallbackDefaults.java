package giftcallback;

import com.app.model.protocol.bean.Gift;

/**
 * The default bodies of the gift panel callback's events, for callers that hand an event on to
 * its default: each does nothing.
 */
public class GiftCallbackDefaults {

    public static void onShow(Object callback) {
    }

    public static void onCancel(Object callback) {
    }

    public static void onDismiss(Object callback) {
    }

    public static void onPanelShow(Object callback) {
    }

    public static void onPanelShown(Object callback) {
    }

    public static void onPanelHide(Object callback) {
    }

    public static void onPanelHidden(Object callback) {
    }

    public static void onGiftViewShown(Object callback) {
    }

    public static void onGiftViewHidden(Object callback) {
    }

    public static void onRechargeRequested(Object callback) {
    }

    public static void onGiftViewDismiss(Object callback) {
    }

    public static void onGiftClick(Object callback, Gift gift, String from) {
    }

    public static void onGiftSelected(Object callback, Gift gift, String from) {
    }

    public static void onGiftSend(Object callback, Gift gift, Object type) {
    }
}
