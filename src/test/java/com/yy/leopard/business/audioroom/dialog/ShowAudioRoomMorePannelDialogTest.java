package com.yy.leopard.business.audioroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.AudioRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screen;

/**
 * The voice room's more panel: a manager sees the manager items, the gift effects switch flips in
 * place, and an item tapped closes the panel; a visitor sees no manager items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShowAudioRoomMorePannelDialogTest {

    @Test
    public void managerItemsSwitchAndClearMics() {
        AudioRoomActivity room = open(20);
        ShowAudioRoomMorePannelDialog panel = panel(room);
        View view = panel.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_clean_miclist_audioroom).getVisibility());

        TextView giftSwitch = view.findViewById(R.id.tv_gift_animal_state_audioroom);
        assertEquals("关闭礼物特效", giftSwitch.getText().toString());
        giftSwitch.performClick();
        Screen.settle(300);
        assertEquals("开启礼物特效", giftSwitch.getText().toString());

        view.findViewById(R.id.tv_clean_miclist_audioroom).performClick();
        Screen.settle(300);
        assertNull(room.getSupportFragmentManager().findFragmentByTag("ShowAudioRoomMorePannelDialog"));

        AudioRoomActivity visitorRoom = open(0);
        assertEquals(View.GONE, panel(visitorRoom).requireView().findViewById(R.id.tv_clean_miclist_audioroom).getVisibility());
    }

    private static AudioRoomActivity open(int role) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity.class);
        intent.putExtra("roomId", "88");
        intent.putExtra("role", role);
        return Screen.open(AudioRoomActivity.class, intent);
    }

    private static ShowAudioRoomMorePannelDialog panel(AudioRoomActivity room) {
        room.findViewById(R.id.tv_more).performClick();
        Screen.settle(300);
        return (ShowAudioRoomMorePannelDialog) room.getSupportFragmentManager()
                .findFragmentByTag("ShowAudioRoomMorePannelDialog");
    }
}
