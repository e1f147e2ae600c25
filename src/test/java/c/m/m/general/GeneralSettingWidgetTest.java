/*
 * Tests the general settings list, whose rows come from the presenter's menu and are shown in a
 * RecyclerView. row() opens a fresh screen for each lookup, finds the menu entry by its key,
 * scrolls to it and returns the bound row view. If the key is absent, row() fails with a dump of
 * the screen. Two tests flip a switch or a mode button in such a row and read the saved field back
 * from the user's server record. A third checks the layout of all rows at once.
 */
package c.m.m.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import c.m.m.activity.GeneralSettingActivity;
import c.m.m.mysetting.R;

import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 通用设置: switching a row's effect off saves it on the server; the smooth/HD choice saves the
 * special effects type and selects the chosen button; each row is as tall as its content, so all
 * rows show, and only the effects row has the mode buttons, with their words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeneralSettingWidgetTest extends ServerTest {

    /**
     * Each call opens a new activity, so two calls in one test would work on two different
     * screens. Scrolling first and settling lets the RecyclerView bind the holder;
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and
     * reading itemView would then throw.
     */
    private static View row(String key) {
        GeneralSettingActivity activity = Screen.open(GeneralSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralSettingActivity.class));
        GeneralSettingWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        for (int i = 0; i < widget.presenter.getMenuCount(); i++) {
            if (key.equals(widget.presenter.getMenu(i).getKey())) {
                widget.recyclerView.scrollToPosition(i);
                Screen.settle(300);
                return widget.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(Screen.describe(activity));
    }

    @Test
    public void giftEffectSwitchedOffIsSaved() throws Exception {
        User me = Accounts.signUp("13931000061", "General");
        SwitchButton effect = row("gift_svga_status").findViewById(R.id.sb_status);
        // A new account starts with this effect on, so switching it off is a real change.
        assertTrue(effect.isChecked());

        effect.setChecked(false);
        Screen.settle(3000);

        // The off state is stored as 1 for this field, so the switch and the stored value run
        // opposite ways.
        assertEquals("1", ServerStandIn.state().user(me.getId()).getString("gift_svga_status"));
    }

    @Test
    public void smoothModeIsSavedAndSelected() throws Exception {
        User me = Accounts.signUp("13931000062", "Smooth");
        View row = row("special_effects_type");

        row.findViewById(R.id.tv_smooth_mode).performClick();
        Screen.settle(3000);

        // The smooth button stores dim as the effects type.
        assertEquals("dim", ServerStandIn.state().user(me.getId()).getString("special_effects_type"));
        assertTrue(row.findViewById(R.id.tv_smooth_mode).isSelected());
    }

    @Test
    public void rowsShowAllWithModeButtonsOnlyOnTheEffectsRow() throws Exception {
        Accounts.signUp("13931000063", "Rows");
        GeneralSettingActivity activity = Screen.open(GeneralSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralSettingActivity.class));
        GeneralSettingWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);

        // Equal counts mean every row is laid out at once, with none left unbound off screen; this
        // holds only while each row is shorter than the list, as checked below.
        assertEquals(widget.presenter.getMenuCount(), widget.recyclerView.getChildCount());
        int modeRows = 0;
        for (int i = 0; i < widget.recyclerView.getChildCount(); i++) {
            View row = widget.recyclerView.getChildAt(i);
            assertTrue(row.getHeight() < widget.recyclerView.getHeight());
            TextView smooth = row.findViewById(R.id.tv_smooth_mode);
            if (smooth != null) {
                modeRows++;
                // The child index equals the adapter position only because no row is scrolled off,
                // so getMenu(i) names this row's entry.
                assertEquals("special_effects_type", widget.presenter.getMenu(i).getKey());
                assertEquals("流畅", smooth.getText().toString());
                assertEquals("高清", ((TextView) row.findViewById(R.id.tv_hd_mode)).getText().toString());
            }
        }
        // Exactly one row may carry the mode buttons.
        assertEquals(1, modeRows);
    }
}
