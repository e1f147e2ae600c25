/*
 * Runs live identity certification: the LivingCertifWidget from this activity's layout is started
 * and returned as the screen's widget. The title bar gets the certification title and a black back
 * arrow that finishes the activity.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.module.livingcertif.LivingCertifBaseActivity;
import com.module.livingcertif.LivingCertifWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

public class LivingCertifActivityCMM extends LivingCertifBaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Setting the layout first lets the widget lookup by id find its view.
        setContentView(R.layout.activity_living_certif_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        LivingCertifWidget certifWidget = (LivingCertifWidget) findViewById(R.id.widget);
        certifWidget.start(this);
        return certifWidget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.living_certif);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });

    }
}
