package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screen.await;

import app.contract.SignInView;

import com.app.model.RuntimeData;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.ServerTest;

/**
 * The daily sign-in dialog's presenter against the server stand-in: the cycle's days and today's
 * state come in, signing in once is answered, the next load shows today signed, and a second
 * sign-in that day is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignInPresenterTest extends ServerTest {

    static class Dialog extends QuietView implements SignInView {
        AtomicReference<SignInListP> list = new AtomicReference<>();
        AtomicReference<SignIn> signed = new AtomicReference<>();
        AtomicReference<String> toast = new AtomicReference<>();

        public void showSignInList(SignInListP p) { list.set(p); }
        public void onSignInSucceed(SignIn signIn) { signed.set(signIn); }
        public void showToast(String message) { toast.set(message); }
    }

    @Test
    public void signingInOnceMarksTodaySigned() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        User me = Accounts.signUp("13800000021", "Me");
        assertTrue(me.isErrorNone());

        Dialog dialog = new Dialog();
        SignInPresenter presenter = new SignInPresenter(dialog);
        presenter.loadSignInList();
        await(dialog.list);
        assertEquals(7, presenter.getSignIns().size());
        assertFalse(presenter.isSignedIn());
        assertEquals(0, presenter.getSignInDays());

        presenter.signIn();
        assertEquals("day 1", await(dialog.signed).getTitle());

        dialog.list.set(null);
        presenter.loadSignInList();
        await(dialog.list);
        assertTrue(presenter.isSignedIn());
        assertEquals(1, presenter.getSignInDays());

        // A second sign-in the same day is refused: the dialog gets the reason, not a success.
        dialog.signed.set(null);
        presenter.signIn();
        assertEquals("already signed in today", await(dialog.toast));
        assertEquals(null, dialog.signed.get());
    }
}
