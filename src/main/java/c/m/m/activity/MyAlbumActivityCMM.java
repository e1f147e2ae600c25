/*
 * Shows the user's album through a CMMMyAlbumWidget, built on CMMMyAlbumBaseActivity.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import c.m.album.CMMMyAlbumBaseActivity;
import c.m.album.CMMMyAlbumWidget;

import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import listener.NormalClickListener;

/**
 * 我的相册
 */
public class MyAlbumActivityCMM extends CMMMyAlbumBaseActivity {

    public CMMMyAlbumWidget albumWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_album_cmm);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        albumWidget = (CMMMyAlbumWidget) findViewById(R.id.widget);
        albumWidget.start(this);
        return albumWidget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.my_album);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The back arrow calls the no-argument setResult inherited from the album base
                // activity rather than finish, so leaving the screen goes through that method.
                MyAlbumActivityCMM.this.setResult();
            }
        });

    }
}
