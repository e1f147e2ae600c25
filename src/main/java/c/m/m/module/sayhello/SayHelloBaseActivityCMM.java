/*
 * Sets up the say-hello screen's activity: before creation it sets className, runs the parent
 * setup, then turns ads off; setFreeChatText ignores its text.
 */
package c.m.m.module.sayhello;

import android.os.Bundle;
import android.text.SpannableString;

import com.app.activity.BaseActivity;

public class SayHelloBaseActivityCMM extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        className = "SayHelloActivity";
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }


    public void setFreeChatText(SpannableString spanned){
    }

}
