/*
 * Exercises the one-to-one chat input bar on a bare Robolectric activity. It checks the send
 * button's enabled state, the text handed to the callback, and drafts keyed by the chat partner.
 * newInput gives each test its own activity and initialises RuntimeData with a fresh AppConfig
 * before ChatInput is built.
 */
package com.braletia.chatinputau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The input bar of the one-to-one chat: send hands over the trimmed text, a blank box sends
 * nothing, and unsent text comes back as the draft of the same chat partner only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChatInputTest {

    private ChatInput newInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh AppConfig each time replaces whatever config an earlier test left in the shared
        // RuntimeData.
        RuntimeData.getInstance().init(activity.getApplication(), new AppConfig());
        ChatInput input = new ChatInput(activity);
        activity.setContentView(input);
        return input;
    }

    @Test
    public void sendHandsOverTrimmedTextAndBlankSendsNothing() {
        ChatInput input = newInput();
        final StringBuilder sent = new StringBuilder();
        input.setCallback(new ChatInput.ChatInputCallback() {
            @Override
            public void onMessageSent(int type, String text) {
                sent.append(text).append('|');
            }
        });

        input.setContent("   ");
        assertFalse(input.sendButton.isEnabled());
        // The click is made even while the button is disabled, so the final assertion also shows
        // that the blank text produced no callback.
        input.sendButton.performClick();
        input.setContent("  hello ");
        assertTrue(input.sendButton.isEnabled());
        input.sendButton.performClick();

        // One entry: the spaces around "  hello " are trimmed, and '|' is the separator this
        // callback appends.
        assertEquals("hello|", sent.toString());
    }

    @Test
    public void draftBelongsToItsChatPartner() {
        ChatInput input = newInput();
        // The second argument stays 1 in every call, so only the partner id, 7 or 8, tells the
        // drafts apart.
        input.loadDraft(7, 1);
        input.setContent("see you");
        input.saveDraft();

        input.loadDraft(8, 1);
        assertEquals("", input.getEtContent().getText().toString());
        input.loadDraft(7, 1);
        assertEquals("see you", input.getEtContent().getText().toString());
    }
}
