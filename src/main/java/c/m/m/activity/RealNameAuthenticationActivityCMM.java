/*
 * Real-name authentication screen. It sets its title and a back icon that finishes the activity,
 * then loads its layout. It starts the RealNameAuthenticationWidgetPelteLor found there with this
 * activity and returns it as the screen's widget.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import app.client.main.realnameauth.RealNameAuthenticationWidgetPelteLor;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivityCMM extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState){
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.real_name_authentication);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View view){
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState){
        // The layout must be set before super.onCreateContent runs and before onCreateWidget looks
        // up R.id.widget.
        setContentView(R.layout.activity_realname_authentication_cmm);
        super.onCreateContent(savedInstanceState);

    }

    @Override
    public CoreWidget onCreateWidget(){
        // The layout must contain a RealNameAuthenticationWidgetPelteLor with id widget, or this
        // cast fails.
        RealNameAuthenticationWidgetPelteLor realNameAuthenticationWidgetPelteLor = (RealNameAuthenticationWidgetPelteLor)findViewById(R.id.widget);
        realNameAuthenticationWidgetPelteLor.start(this);
        return realNameAuthenticationWidgetPelteLor;
    }
}
