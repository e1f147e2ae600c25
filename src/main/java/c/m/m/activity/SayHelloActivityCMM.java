/*
 * Greeting screen built on SayHelloBaseActivityCMM. It sets its title and a back icon that
 * finishes the activity, then loads its layout. It returns the started SayHelloWidgetCMM as the
 * screen's widget. setFreeChatText puts styled text on the top-right button and shows it.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import c.m.m.module.sayhello.SayHelloBaseActivityCMM;
import c.m.m.module.sayhello.SayHelloWidgetCMM;

import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 招呼
 */
public class SayHelloActivityCMM extends SayHelloBaseActivityCMM {

    @Override
    public void setFreeChatText(SpannableString spannableString) {
        // btnRight is looked up only when it is still null, so this works even if the field was
        // never set. The layout must contain btn_top_right.
        if (null == btnRight)
            btnRight = (TextView) findViewById(R.id.btn_top_right);
        btnRight.setText(spannableString);
        // Visibility is set on every call, so the button shows whenever text is given.
        btnRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState){
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.encounter);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View view){
                finish();
            }
        });

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState){
        setContentView(R.layout.activity_say_hello_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget(){
        SayHelloWidgetCMM widget = (SayHelloWidgetCMM)findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
