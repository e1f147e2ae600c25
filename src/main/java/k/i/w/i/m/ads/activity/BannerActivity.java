/*
 * Demo screen for a banner ad. It inflates the banner layout, creates an AdBannerManager bound to
 * the banner container and registers it on the activity lifecycle, then wires three buttons to the
 * manager. One button loads and shows, one only loads, and one shows an ad that has already
 * loaded; all three use the same adUnitId.
 */
package k.i.w.i.m.ads.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.signing.AppSignature;

import k.i.w.i.ads.R;
import k.i.w.i.m.ads.manager.AdBannerManager;

public final class BannerActivity extends AppCompatActivity {

    public Button downloadShowButton;
    public Button downloadButton;
    public Button showButton;
    public TextView adUnitIdView;

    public FrameLayout bannerContainer;
    public AdBannerManager bannerManager;
    public String adUnitId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        downloadShowButton = findViewById(R.id.btn_download_show);
        downloadButton = findViewById(R.id.btn_download);
        showButton = findViewById(R.id.btn_show);
        adUnitIdView = findViewById(R.id.tv_ad_unit_id);

        bannerContainer = findViewById(R.id.banner_container);
        // Single ad unit id, shared by every button handler and shown in the label below.
        adUnitId = "YOUR_BANNER_AD_UNIT_ID";
        if (adUnitIdView != null) {
            adUnitIdView.setText("当前广告位id位" + adUnitId);
        }

        // 绑定按钮
        bindButtons();

        initBannerManager();

        // Logs the SHA-1 signature string that AppSignature returns for this context.
        Log.d("aasdadasdasdaw", AppSignature.getSha1Signature(this));
    }

    /**
     * The manager keeps bannerContainer, so this must run after the container is looked up in
     * onCreate; the observer registration ties the manager to this activity's lifecycle.
     */
    public final void initBannerManager() {
        bannerManager = new AdBannerManager(this, bannerContainer);
        getLifecycle().addObserver(bannerManager);
    }


    /**
     * The handlers read bannerManager when clicked, not when bound, so binding them before
     * initBannerManager runs still reaches the manager created there.
     */
    public final void bindButtons() {
        downloadShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (bannerManager != null) {
                    bannerManager.loadAdWithLoading(adUnitId);
                }

            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (bannerManager != null) {

                    bannerManager.loadAdWithoutLoading(adUnitId);
                }

            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (bannerManager != null) {
                    bannerManager.showAd();
                }
            }
        });
    }

}
