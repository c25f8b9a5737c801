/*
 * Shows the finished collage passed in the "FinalProduct" intent extra, lets the user share it,
 * and fills a container below it with a native ad. The extra is a file path string on Android 10
 * and below and a Uri from Android 11 on. That same version split decides both how Glide loads the
 * preview and how the share intent gets its stream URI. The ad loader picks one of three AppLovin
 * ad unit ids at random and keeps the latest loaded ad in nativeAdMax, so it can be destroyed when
 * replaced or when the activity ends.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.drarovex.koreatech.tools.photocollage.R;

import java.io.File;
import java.util.Random;

public class PreviewActivity extends AppCompatActivity {
    /**
     * Filled only on Android 11 and later; older releases use path instead.
     */
    private Uri imageUri;
    private ImageView imPreview;
    private String path = "";

    /**
     * The ad currently on screen, destroyed before a newer one replaces it and again in onDestroy.
     */
    private MaxAd nativeAdMax;
    private MaxNativeAdLoader nativeAdLoader;

    //Facebook
    private AdView fbAdView;
    private LinearLayout fbAdContainer;
    private View layoutAds;

    private void initFbBannerMain(){
        Random random = new Random();
        int index = random.nextInt(3) +1;
        if(index == 1){
            fbAdView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_1",  AdSize.BANNER_HEIGHT_90);
        }else if(index == 2){
            fbAdView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_2",  AdSize.BANNER_HEIGHT_90);
        }else {
            fbAdView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_3",  AdSize.BANNER_HEIGHT_90);
        }
        // Find the Ad Container
        fbAdContainer = findViewById(R.id.fb_banner_container);
        // Add the ad view to your activity layout
        fbAdContainer.addView(fbAdView);
        // Request an ad
        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbAdContainer.setVisibility(View.VISIBLE);
                layoutAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());


    }

    /**
     * Called at the end of onCreate, after the preview and share button are set up; it delegates
     * to loadNativeBannerAd.
     */
    private void randomBannerAds(){
                loadNativeBannerAd();
    }

    void loadNativeBannerAd(){
        FrameLayout nativeBannerParent = findViewById(R.id.nativeBannerParentView);

        Random random = new Random();
        // nextInt(3) returns 0 to 2, so adding 1 gives 1 to 3, each with equal chance; e.g. a draw
        // of 0 gives 1 and the first unit id, while a draw of 2 gives 3 and falls to the else
        // branch.
        int index = random.nextInt(3) +1;
        if(index == 1){
            nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID_1", this);
        }else if(index == 2){
            nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID_2", this);
        }else {
            nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID_3", this);
        }
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                nativeBannerParent.setVisibility(View.VISIBLE);
                // Releasing the previous ad before storing the new one keeps at most one loaded ad
                // held by this activity.
                if (nativeAdMax != null) {
                    nativeAdLoader.destroy(nativeAdMax);
                }

                // Save your ad!
                nativeAdMax = ad;
                // Clearing first leaves only the newest ad view in the container.
                nativeBannerParent.removeAllViews();
                nativeBannerParent.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Hiding the container on failure leaves no empty ad space under the preview.
                nativeBannerParent.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });
        nativeAdLoader.loadAd();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView imBack = findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getText(R.string.share_your_work));
        imPreview = findViewById(R.id.imPreview);
        layoutAds = findViewById(R.id.layoutAds);

        // The getter must match the type the caller stored: a String up to Android 10 and a
        // Parcelable Uri after that.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            path = getIntent().getStringExtra("FinalProduct");
        }else {
            imageUri = getIntent().getParcelableExtra("FinalProduct");
        }


        RequestOptions requestOptions = new RequestOptions();
        // The same drawable serves as the placeholder while loading and as the error image, e.g.
        // when the file or URI cannot be read.
        requestOptions.placeholder(R.drawable.ic_not_found);
        requestOptions.error(R.drawable.ic_not_found);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            Glide.with(PreviewActivity.this)
                    .load(path)
                    .apply(requestOptions)
                    .into(imPreview);
        }else {
            Glide.with(PreviewActivity.this)
                    .load(imageUri)
                    .apply(requestOptions)
                    .into(imPreview);
        }

        View btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation plays on every tap, before and independent of the share.
                Animation anim = AnimationUtils.loadAnimation(PreviewActivity.this, R.anim.cranky_btn);
                btnShare.startAnimation(anim);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent sharingIntent = new Intent();
                        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        Uri uri = Uri.fromFile(new File(path));
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(sharingIntent);
                    } else {
                        Uri uri = FileProvider.getUriForFile(PreviewActivity.this, "com.drarovex.koreatech.tools.photocollage.provider", new File(path));
                        Intent shareIntent = new Intent();
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Grants the receiving app read access to the content URI; without this
                        // flag it could not open the image.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(shareIntent);
                    }
                }else{
                    // On Android 11 and later imageUri is already a content URI. Any exception
                    // from startActivity, such as no app being able to receive the share, is
                    // caught, and the tap then does nothing.
                    try{
                        Intent shareIntent = new Intent();
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(shareIntent);
                    }catch (Exception e){

                    }
                }

            }
        });
        randomBannerAds();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the held ad first, then the loader itself.
        if (nativeAdMax != null) {
            nativeAdLoader.destroy(nativeAdMax);
        }
        nativeAdLoader.destroy();
    }
}
