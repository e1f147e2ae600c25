/*
 * Teen-mode screen whose only way out is the logout button. The back key is swallowed, and the
 * button calls the inherited logout().
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.m.module.teenagers.TeenagersBaseActivityCMM;

import com.bravatro.assemble.R;

/**
 * 青少年模式界面
 */
public class TeenagersActivityCMM extends TeenagersBaseActivityCMM {

    @Override
    public void addViewAction() {
        // super.addViewAction() is not called, so this is the only listener registered here.
        this.findViewById(R.id.tv_logout_teenagers).setOnClickListener(logoutClickListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers_cmm);
        super.onCreateContent(savedInstanceState);
    }

    public View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_logout_teenagers) {
                logout();
            }
        }
    };

    /**
     * super.onBackPressed() is not called, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
