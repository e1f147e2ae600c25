package com.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.api.ApiProvider;

import c.m.m.activity.UserDetailActivityCMM;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.form.UserForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import testsupport.Accounts;
import testsupport.ServerTest;

/**
 * 通知: tapping a notification whose address is a user's page (app://users/profile?user_id=N)
 * opens that user's page; one whose page the app doesn't hold opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotificationReceiverTest extends ServerTest {

    /** The broadcast a tap on a notification of that address sends; the page it started. */
    private static Intent tap(String url) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NotificationForm form = new NotificationForm();
        Field clientUrl = NotificationForm.class.getDeclaredField("client_url");
        clientUrl.setAccessible(true);
        clientUrl.set(form, url);
        Intent broadcast = new Intent(app.getPackageName() + ".action.notification");
        broadcast.putExtra("param", form);
        new NotificationReceiver().onReceive(app, broadcast);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void userProfileAddressOpensThatUsersPage() throws Exception {
        Accounts.signUp("13912342711", "Me");
        int bobId = newUser("13912342712", "Bob");

        Intent opened = tap("app://users/profile?user_id=" + bobId);

        assertEquals(UserDetailActivityCMM.class.getName(), opened.getComponent().getClassName());
        assertEquals(bobId, ((UserForm) ApiProvider.getPrimaryApi().getExtra("intent_form", true)).userid);
    }

    @Test
    public void addressWithoutAPageOpensNothing() throws Exception {
        Accounts.signUp("13912342713", "Me");

        assertNull(tap("app://televisions/main"));
    }
}
