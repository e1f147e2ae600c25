/*
 * Static methods that each take a GiftView.GiftCallback, with the gift and mode for send and the
 * gift for choose; every body is empty, so calling one has no effect.
 */
package app.gift2;

import com.app.model.protocol.bean.Gift;
import com.bravatro.giftview.GiftView;

// No-op hooks for GiftView.GiftCallback.
public final class GiftViewCallbacks {

    public static void onCancel(GiftView.GiftCallback callback) {
    }

    public static void onChange(GiftView.GiftCallback callback) {
    }

    public static void onDismiss(GiftView.GiftCallback callback) {
    }

    public static void onGiftSend(GiftView.GiftCallback callback, Gift gift, String mode) {
    }

    public static void onGiftChosen(GiftView.GiftCallback callback, Gift gift) {
    }
}
