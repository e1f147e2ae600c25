/*
 * Shows the outcome of live certification through a LivecertifResultWidget. Unlike the other
 * screens here, the back arrow does not call finish; it calls the widget's closeWidget instead.
 * Ads are switched off before creation.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.livingresult.LivecertifResultWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class LivingCertifResultCmmActivity extends BaseActivity {

    public LivecertifResultWidget resultWidget;

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);

        setShowAd(false);
    }



    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        setTitle(R.string.living_certif);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {

                // resultWidget is assigned only in onCreateWidget, so the null check keeps an
                // earlier tap from throwing.
                if(resultWidget != null){
                    resultWidget.closeWidget();
                }


            }
        });

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cmm_living_result);
        super.onCreateContent(savedInstanceState);

    }

    @Override
    public CoreWidget onCreateWidget() {

        resultWidget = (LivecertifResultWidget) findViewById(R.id.widget);
        resultWidget.start(this);
        return resultWidget;
    }

    @Override
    public void showProgress(String msg, boolean isCancelKeyDown, boolean isCancelTouch) {
        super.showProgress(msg, isCancelKeyDown, isCancelTouch);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    /**
     * showProgress and hideProgress only pass through to the base class, but this override has an
     * empty body and no super call, so a cancel request does nothing on this screen.
     */
    @Override
    public void cancelProgress() {

    }
}
