package c.m.m.activity.a;

import c.m.m.activity.KiwiGiftWallActivity;

/**
 * 我的礼物 (audit mode): the gift wall; opened without a user, so KiwiGiftWallWidget shows the
 * current user's gifts.
 */
public class MyGiftAuActivity extends KiwiGiftWallActivity {
}
