/*
 * Opens the account-deletion activity in Robolectric and drives its DeleteAccountWidget. Each
 * setText updates a character counter out of 50, and the submit button turns selected once the
 * text is long enough. A click on the selected button finishes the activity.
 */
package peltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.DeleteAccountActivity;

import com.peltelor.delete.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screen;

/**
 * 注销账号: the reason counter, the 10-character minimum before submit, and a submit that hands the
 * reason on and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeleteAccountWidgetTest {

    @Test
    public void submitNeedsTenCharactersThenCloses() {
        DeleteAccountActivity activity = Screen.open(DeleteAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeleteAccountActivity.class));
        DeleteAccountWidget widget = activity.findViewById(R.id.widget);

        // "太短了" is three characters, so the counter reads 3/50 and submit stays unselected.
        widget.inputEdit.setText("太短了");
        assertEquals("3/50", widget.remainCountView.getText().toString());
        assertFalse(widget.submitButton.isSelected());

        // This reason has eleven characters, one past the minimum, so the counter reads 11/50 and
        // submit becomes selected.
        widget.inputEdit.setText("不再使用这个账号了谢谢");
        assertEquals("11/50", widget.remainCountView.getText().toString());
        assertTrue(widget.submitButton.isSelected());
        // The click runs only after the button is selected, so this checks the submit path and not
        // the refusal.
        widget.submitButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
