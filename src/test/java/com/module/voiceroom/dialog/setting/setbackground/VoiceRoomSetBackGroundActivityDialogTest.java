/*
 * Drives the family-room background page through its router entry. `open` puts the room on the
 * primary API under the "intent_form" key before starting the page, so the page reads it as its
 * form. Each test then checks what confirming does, or what a missing room does, by reading the
 * page's presenter and mode listener fields directly.
 */
package com.module.voiceroom.dialog.setting.setbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.RoomMode;
import com.module.voiceroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.ApiProvider;
import testsupport.Screen;

/**
 * The router's showFamilyRoom(room) page: the family room comes as the page's form, its
 * decorations load into the grid, and confirming puts the chosen one on the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VoiceRoomSetBackGroundActivityDialogTest {

    private VoiceRoomSetBackGroundActivityDialog open(FamilyLantaRenP room) {
        // A null room skips the put, so the page starts with no form; the last test expects that
        // to finish it at once.
        if (room != null) {
            ApiProvider.getPrimaryApi().putExtra("intent_form", room);
        }
        return Screen.open(VoiceRoomSetBackGroundActivityDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceRoomSetBackGroundActivityDialog.class));
    }

    @Test
    public void confirmingWithNothingChosenCloses() {
        FamilyLantaRenP room = new FamilyLantaRenP();
        room.setId(7);
        VoiceRoomSetBackGroundActivityDialog page = open(room);
        assertFalse(page.isFinishing());
        // The presenter already holds the id set above, 7, before any click, which shows the form
        // reached it while the page was opening.
        assertEquals(7, page.decoratePresenter.getRoomId());

        page.findViewById(R.id.tv_confirm).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefusedChangeKeepsThePageOpen() {
        FamilyLantaRenP room = new FamilyLantaRenP();
        room.setId(7);
        VoiceRoomSetBackGroundActivityDialog page = open(room);
        // Selecting a bare RoomMode gives confirm something to apply, unlike the first test, where
        // nothing is chosen and confirm simply closes.
        page.modeItemListener.onModeSelected(new RoomMode());

        page.findViewById(R.id.tv_confirm).performClick();
        // Two seconds of settling let the change request get its answer; the page still being open
        // afterwards is how a refused change shows here.
        Screen.settle(2000);
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutARoomThePageCloses() {
        assertTrue(open(null).isFinishing());
    }
}
