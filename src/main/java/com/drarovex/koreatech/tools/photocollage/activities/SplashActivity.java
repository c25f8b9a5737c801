/*
 * Shows a full-screen splash, starts the ad SDKs, and after 4.5 seconds opens MainActivity and
 * tries to show an interstitial. When AppLovin finishes initializing, initMaxAds loads a MAX
 * interstitial from one of four randomly picked units, and if that load fails initAds loads an
 * AdMob interstitial instead. When the timer fires, showAds2Main shows the MAX ad if it is ready,
 * else the AdMob ad if it has loaded, else nothing. The Audience Network pair initFbAds and
 * showFbAds uses the same fallback to AdMob. These three ad objects are fields shared between the
 * loading callbacks and the show methods.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.drarovex.koreatech.tools.photocollage.MagicCollageApplication;
import com.drarovex.koreatech.tools.photocollage.R;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created only by initAds, so it stays null until a fallback runs; showAds checks for that.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Assigned only from the SDK initialization callback, so it can still be null when the timer
     * fires; showMaxInterstitial handles that case.
     */
    private MaxInterstitialAd interstitialAd;
    private InterstitialAd fbInterstitialAd;
    /**
     * Holds the delayed navigation runnable so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    private void initAds(){

        // Each call builds a fresh AdMob ad object and starts loading it; the callers are a failed
        // MAX load and an Audience Network error.
        mInterstitialAd =
                new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void initFbAds(){
        // nextInt(4) + 1 gives 1 to 4 with equal chance, for example 0 becomes 1 and picks the
        // first placement.
        int random =  new Random().nextInt(4) + 1;
        if (random ==1){
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_1");
        }else if (random ==2){
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_2");

        }else if (random ==3){
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_3");

        }else {
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_4");
        }
        fbInterstitialAd.loadAd(

                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Fall back to the AdMob interstitial
                                initAds();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        }).build()
        );

    }

    /**
     * Only MAX is tried first; if it is not ready, showMaxInterstitial drops to the AdMob
     * interstitial.
     */
    private void showAds2Main(){
        showMaxInterstitial();
    }
    private void showFbAds(){
        // Shows the Audience Network ad only when it is loaded and not invalidated; both other
        // cases drop to the AdMob interstitial.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()){
            if (fbInterstitialAd.isAdInvalidated()) {
                showAds();
            } else {
                fbInterstitialAd.show();
            }
        }else {
           showAds();
        }

    }
    private void showMaxInterstitial() {
        // isReady turns true only after onAdLoaded. If it is not ready, the AdMob fallback shows
        // only an ad that has already loaded, so when neither is ready no ad appears.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            showAds();

        }
    }
    void initMaxAds() {
        // Same 1 to 4 draw as initFbAds, choosing which of the four MAX ad units to load.
        int random =  new Random().nextInt(4) + 1;
        if (random ==1){
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID_1", this);
        }else if (random ==2){
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID_2", this);

        }else if (random ==3){
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID_3", this);

        }else {
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID_4", this);

        }

        interstitialAd.setListener(new MaxAdListener() {
            @Override public void onAdLoaded(final MaxAd ad)
            {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
            }

            @Override public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load; fall back to the AdMob interstitial
                initAds();
            }

            @Override public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

            @Override public void onAdDisplayed(final MaxAd ad) {}

            @Override public void onAdHidden(final MaxAd ad) {}

            @Override public void onAdClicked(final MaxAd ad) {}
        });

        // Load the first ad.
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the splash cover the lock screen, wake the display, hide the status bar
        // and draw past the window bounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // From Android P on, content also extends into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // From O_MR1 on, the activity methods set the same lock-screen and wake behavior as the
        // matching window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        setContentView(R.layout.activity_splash);

        // AdMob is initialized here, before any AdMob load can start from a fallback.
        MobileAds.initialize(this);

        AdSettings.setDataProcessingOptions(new String[] {});


        // The mediation provider is set before initializeSdk. The MAX ad is only created in the
        // completion callback, so it is never requested before the SDK is ready.
        AppLovinSdk.getInstance( this.getApplicationContext() ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                initMaxAds();
            }
        } );
        // The ads have 4500 ms to load. MainActivity is launched and this activity finished before
        // the interstitial is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                showAds2Main();
            }
        }, 4500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends opens no main screen.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the application class so it can follow this activity's
        // foreground state.
        MagicCollageApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MagicCollageApplication.activityResumed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The last fallback: it shows the AdMob interstitial only if it exists and has loaded,
     * otherwise it does nothing.
     */
    public void showAds(){
        if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
