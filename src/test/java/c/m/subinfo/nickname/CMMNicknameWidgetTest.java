package c.m.subinfo.nickname;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import app.api.ApiProvider;

import c.m.m.activity.NickNameActivityCMM;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.protocol.UserOptionP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import testsupport.Screen;

/**
 * 昵称 (from edit-info): back hands the edited nickname, trimmed, to the edit page; a nickname
 * cleared to blanks hands back the one it started with; the counter counts up to the limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMNicknameWidgetTest {

    /** The page opened on 小明 with the options' own limit (20, as the stand-in leaves it). */
    private static NickNameActivityCMM open() {
        ApiProvider.getPrimaryApi().putExtra("intent_form", JSON.parseObject(
                "{\"nickname\":\"小明\"}", UserOptionP.class, Feature.SupportNonPublicField));
        return Screen.open(NickNameActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), NickNameActivityCMM.class));
    }

    private static String back(String typed) {
        NickNameActivityCMM activity = open();
        CMMNicknameWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        assertEquals("小明", widget.nicknameEdit.getText().toString());

        widget.nicknameEdit.setText(typed);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        return Shadows.shadowOf(activity).getResultIntent().getStringExtra("str");
    }

    @Test
    public void backReturnsTheTrimmedNickname() {
        assertEquals("小红", back("  小红 "));
    }

    @Test
    public void aBlankNicknameReturnsTheOriginal() {
        assertEquals("小明", back("   "));
    }

    @Test
    public void theCounterStopsAtTheLimit() {
        CMMNicknameWidget widget = open().findViewById(com.bravatro.assemble.R.id.widget);
        assertEquals("2/20", widget.countView.getText().toString());
        widget.nicknameEdit.setText("一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("20/20", widget.countView.getText().toString());
    }
}
