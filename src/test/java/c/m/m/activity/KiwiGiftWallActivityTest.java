package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.api.ApiProvider;

import c.m.ScreenTest;

import com.app.model.protocol.bean.User;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 礼物墙 of another user: the page names the user and loads the gifts of the wall (the three the
 * server offers).
 */
public class KiwiGiftWallActivityTest extends ScreenTest {

    @Test
    public void showsTheUsersWall() throws Exception {
        Accounts.signUp("13912341701", "Me");
        User bob = new User();
        bob.setId(newUser("13912341702", "Bob"));
        bob.setNickname("Bob");
        ApiProvider.getPrimaryApi().putExtra("intent_form", bob);

        KiwiGiftWallActivity activity = open(KiwiGiftWallActivity.class);

        assertTrue(Screen.describe(activity).contains("#tv_nickname \"Bob\""));
        assertEquals(3, activity.giftWallWidget.presenter.gifts.size());
    }
}
