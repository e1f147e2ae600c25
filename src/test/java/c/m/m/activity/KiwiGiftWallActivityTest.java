/*
 * Opens another user's gift wall and checks that the page shows the user's nickname and that the
 * presenter holds three gifts. It then waits until each of the first three rows shows its gift
 * picture, identified by the colour of the picture's top-left pixel.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;

import c.m.ScreenTest;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 礼物墙 of another user: the page names the user and loads the gifts of the wall (the three the
 * server offers), each with its picture (the stand-in's, one colour each).
 */
public class KiwiGiftWallActivityTest extends ScreenTest {

    @Test
    public void showsTheUsersWall() throws Exception {
        Accounts.signUp("13912341701", "Me");
        User bob = new User();
        bob.setId(newUser("13912341702", "Bob"));
        bob.setNickname("Bob");
        // The page reads the user it shows from the "intent_form" extra, so it must be put before
        // the page opens.
        ApiProvider.getPrimaryApi().putExtra("intent_form", bob);

        KiwiGiftWallActivity activity = open(KiwiGiftWallActivity.class);

        assertTrue(Screen.describe(activity).contains("#tv_nickname \"Bob\""));
        assertEquals(3, activity.giftWallWidget.presenter.gifts.size());
        RecyclerView wall = activity.findViewById(R.id.recyclerview);
        int[] colours = {0xffe53935, 0xfff06292, 0xff1e88e5}; // rose, heart, car
        // Pictures load asynchronously, so each row is polled with Screen.until; row copies i into
        // an effectively final local for the lambda.
        for (int i = 0; i < 3; i++) {
            int row = i;
            assertTrue(Screen.until(() -> colour(wall, row) == colours[row]));
        }
    }

    /**
     * Returns the top-left pixel of the row's gift picture, or 0 while the drawable is not a
     * BitmapDrawable, so the polling keeps waiting. getChildAt indexes laid-out children, so the
     * row must be on screen.
     */
    private static int colour(RecyclerView wall, int row) {
        Drawable picture = ((ImageView) wall.getChildAt(row).findViewById(R.id.iv_gift)).getDrawable();
        return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getPixel(0, 0) : 0;
    }
}
