/*
 * Checks that tapping the iv_contact_person view on the 消息 tab starts RelationshipActivityCMM with
 * "dear_friend_fragment" in its "str" extra. The test signs a user up and opens the main screen on
 * the message tab. It then empties the queue of started activities, taps the view and reads the
 * one intent that follows.
 */
package com.fenmevio.msblkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.m.activity.RelationshipActivityCMM;

import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/** 消息: the 密友 button opens the relationship page with its page name (dear_friend_fragment). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MailboxFragmentTest extends ServerTest {

    @Test
    public void dearFriendButtonOpensTheRelationshipPage() throws Exception {
        Accounts.signUp("13912342721", "Me");
        MainActivity activity = Screen.openMain(MainActivity.TAB_MESSAGE);
        // Activities started while the main screen opened are dropped here; without this,
        // getNextStartedActivity below could return one of them instead of the page the tap
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertTrue(Screen.tap(activity, "iv_contact_person"));

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RelationshipActivityCMM.class.getName(), opened.getComponent().getClassName());
        assertEquals("dear_friend_fragment", opened.getStringExtra("str"));
    }
}
