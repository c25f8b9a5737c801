/*
 * Serves as the collage app's home screen, sending taps on its buttons to photo pickers, the
 * free-style editor, saved collages, a store page or a side-menu dialog. The photo actions first
 * check storage and camera permissions and record the chosen action in nextAction, so
 * onRequestPermissionsResult can resume it after a grant. Picker results arrive in
 * onActivityResult, which passes the selected paths to the frame, template or image-processing
 * screens. An edited image is written to disk on a background task and, above Android Q, copied
 * into the shared Pictures collection through MediaStore. Interstitial and native ads try MAX
 * units first and fall back to Google ones when MAX is not ready or fails to load, and back press
 * ends in a rating dialog.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.drarovex.koreatech.tools.photocollage.MagicCollageApplication;
import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.utils.DialogUtils;
import com.drarovex.koreatech.tools.photocollage.activities.utils.ImageUtils;

import dauroi.photoeditor.ui.activity.ImageProcessingActivity;
import dauroi.photoeditor.utils.DateTimeUtils;
import dauroi.photoeditor.utils.PhotoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which picker or the editor is returning; each case
     * in its switch matches one of these four values, so they must stay distinct.
     */
    private static final int PICK_PHOTO_FOR_FRAME = 789;
    private static final int PICK_PHOTO_FOR_TEMPLATE = 790;
    private static final int PICK_PHOTO_FOR_EDIT = 791;
    private static final int REQUEST_EDIT_PHOTO = 792;

    /**
     * Found in onCreate and all routed to the shared onClick, which tells them apart by view id.
     */
    private View btn_templates, btn_grids, btn_freestyle, btn_edit, btn_store, btn_mycollages, menu_drawer;
    private Dialog mMenuMainDialog;
    private View mGuideView;
    private Animation mAnimation;
    /**
     * Set by copy2Public to the MediaStore entry it creates; savePhotoFromEdit's onPostExecute
     * sends it to the preview screen above Android Q, but only when errorMessage is null, because
     * a failed copy deletes the entry without clearing this field.
     */
    private Uri uriSavedImage;
    /**
     * MAX interstitial built in initMaxInterstitial; showMaxInterstitial and showAdsExitApp show
     * it only when isReady() is true, and showAdsExitApp replaces its listener.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The MAX native ad currently on screen, kept so the next successful load can destroy it
     * before its view is replaced.
     */
    private MaxAd nativeAdMax;
    private InterstitialAd fbInterstitialAd;
    /**
     * Google native ad view whose asset views are registered in onCreate and filled by
     * populateNativeAdView; its wrapper becomes visible only when a Google native ad loads.
     */
    private UnifiedNativeAdView adView;
    private View adViewWrapper;
    private AdLoader adLoader;

    /**
     * Google interstitial, created only by initAds, which runs when a MAX or Facebook interstitial
     * fails to load; each call replaces this instance with a new one.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Pending action for the permission callback: 0 free style, 1 templates, 2 frames, 3 edit;
     * onClick sets it before checking permissions.
     */
    private int nextAction = 0;

    private String dataPath = "/data/com.drarovex.koreatech.tools.photocollage/temp";

    /**
     * Folder made of the system data directory followed by dataPath; insertBlankPhoto keeps its
     * placeholder image here.
     */
    private String folderApp = Environment.getDataDirectory().toString() + dataPath;

    /**
     * Matched in onRequestPermissionsResult; a result with any other code is passed to the
     * superclass.
     */
    int permissionRequestCode = 696;

    /**
     * hasPermissions returns true only when all three are granted, so one refusal blocks every
     * photo action.
     */
    String permissions[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * The HIGHER_PRIORITY_MAX_COUNT extra caps how many photos the picker returns: 1 for editing,
     * 10 for frames, 3 for templates.
     */
    private void choosePhotosforEdit() {
        // The result arrives in onActivityResult under PICK_PHOTO_FOR_EDIT, which uses only the
        // first returned path.
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra(SelectPhotoActivity.HIGHER_PRIORITY_MAX_COUNT, 1);
        startActivityForResult(intent, PICK_PHOTO_FOR_EDIT);
    }

    /**
     * Frame results with a single photo get a blank placeholder appended in onActivityResult, so
     * the frame screen receives at least two paths.
     */
    private void choosePhotosforFrame() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra(SelectPhotoActivity.HIGHER_PRIORITY_MAX_COUNT, 10);
        startActivityForResult(intent, PICK_PHOTO_FOR_FRAME);
    }

    /**
     * Template results are forwarded unchanged; the picker returns at most three paths.
     */
    private void choosePhotosforTemplate() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra(SelectPhotoActivity.HIGHER_PRIORITY_MAX_COUNT, 3);
        startActivityForResult(intent, PICK_PHOTO_FOR_TEMPLATE);
    }

    /**
     * Publishes a finished PNG to Pictures/Magic Collage in shared storage through MediaStore and
     * then removes the source file. The entry is inserted with IS_PENDING set to 1, filled, then
     * set to 0, so other apps only see it once it is complete. On any exception it deletes the
     * entry it created and rethrows. It relies on RELATIVE_PATH and IS_PENDING, which MediaStore
     * offers from Android Q, and savePhotoFromEdit calls it only above Q.
     */
    private void copy2Public(File saveFile) throws IOException {
        try {
            // Cleared first, so the catch deletes only an entry made by this call and never one
            // left by an earlier save.
            uriSavedImage = null;
            ContentResolver resolver = getContentResolver();
            // Second-resolution timestamp, so each save a second or more apart gets its own
            // display name.
            String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis());
            String fileName = String.format("MagicCollage_%s.png", timestamp);
            ContentValues values = new ContentValues();
            String filepath = Environment.DIRECTORY_PICTURES + "/" + "Magic Collage";
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, filepath);
            values.put(MediaStore.MediaColumns.TITLE, fileName);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE,
                    "image/png");
            // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, hence the division
            // by 1000 for the first only.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            // Keeps the new entry hidden from other apps while its bytes are still being written.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            // The insert returns the URI that later screens read through uriSavedImage; if it is
            // null the open below throws and the catch ends the copy.
            uriSavedImage = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
            // The try-with-resources closes all three streams before IS_PENDING is cleared below,
            // so the entry is fully flushed when it becomes visible.
            try (ParcelFileDescriptor parcelFileDescriptor =
                         getContentResolver().openFileDescriptor(uriSavedImage, "w");
                 FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                 FileInputStream in = new FileInputStream(saveFile)) {
                byte[] buf = new byte[8192];
                int len;
                // Copies in 8192-byte chunks until read returns -1; a 20000-byte file goes out as
                // 8192, 8192 and 3616 bytes.
                while ((len = in.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, len);
                }
            }
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // Clearing IS_PENDING publishes the entry to the gallery and other apps.
            getContentResolver().update(uriSavedImage, values, null, null);
            try {
                // The source in app storage is no longer needed once its bytes live in the shared
                // collection.
                saveFile.delete();
            } catch (Exception f) {
                Log.d("MagicCollage", "error delete temp img");
            }

        } catch (Exception e) {
            // A failed copy leaves no half-written entry, and the caller reports the error.
            if (uriSavedImage != null) {
                getContentResolver().delete(uriSavedImage, null, null);
            }
            throw e;
        }

    }


    /**
     * Free style needs no photo pick, so the editor opens at once and an interstitial is then
     * attempted.
     */
    private void goFreeStyle() {
        startActivity(new Intent(this, FreeStyleActivity.class));
        showAds2Random();
    }



    private void goMyCollages() {
        startActivity(new Intent(this, MyCollageActivity.class));
    }

    /**
     * Returns false as soon as one permission is not granted; a null context or null array skips
     * the check and returns true, as does an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds and loads a Google interstitial, then reloads it each time it closes so showAds has a
     * fresh ad ready for its next call.
     */
    private void initAds() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    /**
     * Builds a Facebook interstitial on one of four placements chosen at random, reloads it after
     * each dismissal and falls back to initAds when loading fails.
     */
    private void initFbAds() {
        Random rand = new Random();
        // nextInt(4) gives 0 to 3, so value is 1 to 4 with equal odds; 4 reaches the final else.
        int value = rand.nextInt(4) + 1;
        if (value == 1)
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_1");
        else if (value == 2)
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2");
        else if (value == 3)
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_3");
        else
            fbInterstitialAd = new InterstitialAd(this,"YOUR_FB_INTERSTITIAL_PLACEMENT_ID_4");
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts loading the next ad after one is dismissed, so showFbAds can show it on
                // its next call.
                if (fbInterstitialAd != null) {
                    fbInterstitialAd.loadAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook load error starts the Google interstitial instead.
                initAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };


        // The listener is attached through the load config rather than set on the ad itself.
        fbInterstitialAd.loadAd(
                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Returns the path of a PNG of the ic_no_found2 drawable in folderApp, writing it on first use
     * and reusing it later; returns an empty string if the folder can't be created, which
     * onActivityResult treats as failure.
     */
    private String insertBlankPhoto() {
        File folder = new File(folderApp);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            File blankPhoto = new File(folder, "notFoundIMG");
            // Once the file exists, later calls skip decoding and writing.
            if (blankPhoto.exists()) {
                return blankPhoto.getAbsolutePath();
            } else {
                try {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_found2);
                    FileOutputStream fOut = new FileOutputStream(blankPhoto);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return blankPhoto.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Google native fallback, called when the MAX native load fails; on success it reveals
     * adViewWrapper and fills adView, and a failed load changes nothing on screen.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        adViewWrapper.setVisibility(View.VISIBLE);
                        // adView's asset views were registered in onCreate, which runs before any
                        // ad load starts.
                        populateNativeAdView(unifiedNativeAd, adView);
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens the store page through a view intent; a toast is shown if no app can handle it.
     */
    private void openPlayStore() {
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Headline, body and call-to-action are always filled; icon, price, store and star rating are
     * hidden when the ad lacks them. setNativeAd is called last, after every asset view holds its
     * value.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {

        // The casts depend on the view types registered in onCreate from the layout.
        TextView headline = ((TextView) adView.getHeadlineView());
        headline.setText(nativeAd.getHeadline());

        TextView body = ((TextView) adView.getBodyView());
        body.setText(nativeAd.getBody());

        Button callToActionButton = ((Button) adView.getCallToActionView());
        callToActionButton.setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Starts only the MAX native loader; the Google native path runs only if that load fails.
     */
    private void randomNativeAds() {
        initMaxNativeAds();
    }

    private void requestNeededPermission() {
        // The outcome arrives in onRequestPermissionsResult with permissionRequestCode.
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }

    // Saves the edited photo and opens it in the preview screen
    private void savePhotoFromEdit(final Uri uri) {
        // onPreExecute shows a progress dialog on the UI thread, doInBackground decodes and writes
        // the image off it, and onPostExecute dismisses the dialog and picks the result branch;
        // errorMessage is set only in the background step and read afterwards.
        new AsyncTask<Void, Void, File>() {
            Dialog progressDialog;
            String errorMessage;

            @Override
            protected File doInBackground(Void... voids) {
                try {
                    // Colons from the date-time string are replaced because many storage file
                    // systems reject them in file names.
                    String fileName = DateTimeUtils.getCurrentDateTime().replaceAll(":", "-").concat(".png");
                    File collageFolder;
                    // Above Q the file goes to the app-specific external Pictures folder and is
                    // then copied to shared storage; Q and below write straight to
                    // ImageUtils.OUTPUT_COLLAGE_FOLDER and register it with PhotoUtils.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        File f = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        String path = f.toString().concat("/").concat("Magic Collage");
                        collageFolder = new File(path);
                    } else
                        collageFolder = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER);
                    if (!collageFolder.exists())
                        collageFolder.mkdirs();
                    // Loads the whole edited image into memory, which is why OutOfMemoryError is
                    // caught alongside exceptions.
                    Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    File file = new File(collageFolder, fileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        image.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        PhotoUtils.addImageToGallery(file.getAbsolutePath(), MainActivity.this);
                    } else {
                        // copy2Public deletes the file it is given, so this branch returns null
                        // and onPostExecute uses uriSavedImage instead.
                        copy2Public(file);
                        // The editor's output is removed only when its URI path names a regular
                        // file.
                        File tempImg = new File(uri.getPath());
                        if (tempImg.isFile()) {
                            tempImg.delete();
                        }
                        return null;
                    }
                    return file;
                } catch (Exception ex) {
                    // Shown as a toast in onPostExecute; when the exception has no message this
                    // stays null and no error toast appears.
                    errorMessage = ex.getMessage();
                    return null;
                } catch (OutOfMemoryError e) {
                    errorMessage = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(MainActivity.this, getString(R.string.app_name), getString(R.string.creating));
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                progressDialog.dismiss();
                // A non-null file comes only from the Q-and-below branch; above Q success is
                // signalled by uriSavedImage with no error.
                if (file != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))); // to get the image from gallery

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // for showing image in all gallery app
                        Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "com.drarovex.koreatech.tools.photocollage.provider", file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        sendBroadcast(mediaScanIntent);
                    }
                    Toast.makeText(MainActivity.this, getText(R.string.save_ok), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, PreviewActivity.class);
                    // Passes a path string here, while the branch below passes a Uri under the
                    // same key, so the preview screen can receive either type.
                    intent.putExtra("FinalProduct", file.getAbsolutePath());
                    startActivity(intent);
                    showAds2Random();
                } else if (errorMessage == null && uriSavedImage != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Toast.makeText(MainActivity.this, getText(R.string.save_ok), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, PreviewActivity.class);
                    intent.putExtra("FinalProduct", uriSavedImage);
                    startActivity(intent);
                    showAds2Random();
                } else if (this.errorMessage != null) {
                    Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Delegates to showMaxInterstitial, which falls back to the Google interstitial.
     */
    private void showAds2Random() {
            showMaxInterstitial();
    }

    /**
     * Builds and shows the rating dialog used on back press; a submitted feedback form opens a
     * mail chooser with the typed text as the body.
     */
    private void showDialog() {
        final RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .threshold(4)
                .title(getString(R.string.rate_title))
                .titleTextColor(R.color.colorAccent)
                .positiveButtonText(getString(R.string.may_be_later))
                .positiveButtonTextColor(R.color.colorAccent)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle(getString(R.string.feedback_form))
                .formHint(getString(R.string.feedback_detail))
                .formSubmitText(getString(R.string.submit_btn))
                .formCancelText(getString(R.string.dialog_cancel))
                .ratingBarColor(R.color.colorAccent)
                .playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName())
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdCleared) {

                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {

                        // Feedback is passed as the message body with a fixed subject.
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@collage-app.example"});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Magic Collage Feedback");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, feedback);
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                    }
                }).build();

        ratingDialog.show();

        // Calls the superclass's onBackPressed so this class's override, which would show ads and
        // this dialog again, is bypassed.
        ratingDialog.setNotNowListener(new RatingDialog.NotNowListener() {
            @Override
            public void onNotNowClick() {
                MainActivity.super.onBackPressed();
            }
        });
    }


    /**
     * Shows the Facebook interstitial only when it is loaded and not invalidated; every other case
     * falls back to the Google interstitial.
     */
    private void showFbAds() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            if (fbInterstitialAd.isAdInvalidated()) {
                showAds();
            } else {
                // Show the ad
                fbInterstitialAd.show();
            }
        } else {
            showAds();
        }
    }

    /**
     * Starts the slide-in animation on the dialog content and shows the menu; touching outside
     * cancels it and tapping the content view dismisses it.
     */
    private void showMainMenu() {
        if (mGuideView != null) {
            mGuideView.startAnimation(mAnimation);
        }
        mMenuMainDialog.show();
        mMenuMainDialog.setCanceledOnTouchOutside(true);
        // The dismiss listener is set again on each call, replacing the previous one.
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuMainDialog.dismiss();
            }
        });
    }

    /**
     * Shows the MAX interstitial when ready; otherwise showAds tries the Google one, which shows
     * nothing if it has not loaded.
     */
    private void showMaxInterstitial() {
        if (interstitialAd != null && (interstitialAd.isReady())) {
            interstitialAd.showAd();
        } else {
            showAds();
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Picker cases read the selected paths from
     * EXTRA_SELECTED_IMAGES and do nothing when the list is null or empty; the editor case hands
     * the returned URI to savePhotoFromEdit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO_FOR_FRAME: {
                    ArrayList<String> imagePaths = data.getStringArrayListExtra(SelectPhotoActivity.EXTRA_SELECTED_IMAGES);
                    if (imagePaths != null && imagePaths.size() > 0) {
                        // A single photo becomes two entries, the photo then the blank
                        // placeholder; for example [a.jpg] becomes [a.jpg, blank path].
                        if (imagePaths.size() == 1) {
                            String blankPhoto = insertBlankPhoto();
                            // An empty path means the placeholder folder couldn't be made, so the
                            // user is asked to add two photos and nothing opens.
                            if (blankPhoto.isEmpty()) {
                                Toast.makeText(MainActivity.this, R.string.add_2_photos, Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                imagePaths.add(blankPhoto);
                            }
                        }
                        Intent intent = new Intent(MainActivity.this, FrameStyleActivity.class);
                        intent.putExtra("imagePaths", imagePaths);
                        startActivity(intent);
                        showAds2Random();
                    }
                    break;
                }
                case PICK_PHOTO_FOR_TEMPLATE: {

                    ArrayList<String> imagePaths = data.getStringArrayListExtra(SelectPhotoActivity.EXTRA_SELECTED_IMAGES);
                    if (imagePaths != null && imagePaths.size() > 0) {
                        Intent intent = new Intent(MainActivity.this, TemplateStyleActivity.class);
                        intent.putExtra("imagePaths", imagePaths);
                        startActivity(intent);
                        showAds2Random();
                    }
                    break;
                }
                case PICK_PHOTO_FOR_EDIT: {
                    ArrayList<String> imagePaths = data.getStringArrayListExtra(SelectPhotoActivity.EXTRA_SELECTED_IMAGES);
                    if (imagePaths != null && imagePaths.size() > 0) {
                        Intent intent = new Intent(MainActivity.this, ImageProcessingActivity.class);
                        // Only index 0 is used; the edit picker is capped to one photo.
                        intent.putExtra("imageUri", Uri.fromFile(new File(imagePaths.get(0))));
                        // Started for a result so the edited image comes back under
                        // REQUEST_EDIT_PHOTO.
                        startActivityForResult(intent, REQUEST_EDIT_PHOTO);
                        showAds2Random();
                    }
                    break;
                }
                case REQUEST_EDIT_PHOTO:
                    // The editor's result URI is saved and previewed on a background task.
                    savePhotoFromEdit(data.getData());
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass here; the activity closes only through the rating dialog's
        // not-now action.
        showAdsExitApp();
    }

    @Override
    public void onClick(View v) {
        // For the four photo actions nextAction is stored before the permission check, so a later
        // grant resumes the same action; store, my collages and the menu need no permission.
        switch (v.getId()) {
            case R.id.btn_templates:
                nextAction = 1;
                if (hasPermissions(this, permissions)) {
                    choosePhotosforTemplate();
                } else {
                    requestNeededPermission();
                }
                break;
            case R.id.btn_freestyle:
                nextAction = 0;
                if (hasPermissions(this, permissions)) {
                    goFreeStyle();
                } else {
                    requestNeededPermission();
                }
                break;
            case R.id.btn_grids:
                nextAction = 2;
                if (hasPermissions(this, permissions)) {
                    choosePhotosforFrame();
                } else {
                    requestNeededPermission();
                }
                break;
            case R.id.btn_edit:
                nextAction = 3;
                if (hasPermissions(this, permissions)) {
                    choosePhotosforEdit();
                } else {
                    requestNeededPermission();
                }
                break;
            case R.id.btn_store:
                openPlayStore();
                break;
            case R.id.btn_mycollages:
                goMyCollages();
                break;
            case R.id.menu_drawer:
                showMainMenu();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag is added before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Native ad asset views are registered before any ad load starts at the end of onCreate,
        // so a later load can fill them.
        adView = findViewById(R.id.ad_view);
        adViewWrapper = findViewById(R.id.adView);
        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        AppCompatImageView appCompatImageView = findViewById(R.id.story_image);
        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation = (AnimationDrawable) appCompatImageView.getBackground();
        // Fade durations are in milliseconds, overlapping each frame change.
        frameAnimation.setEnterFadeDuration(700);
        frameAnimation.setExitFadeDuration(800);
        // Start the animation (looped playback by default).
        frameAnimation.start();
        btn_freestyle = findViewById(R.id.btn_freestyle);
        btn_templates = findViewById(R.id.btn_templates);
        btn_grids = findViewById(R.id.btn_grids);
        btn_edit = findViewById(R.id.btn_edit);
        btn_store = findViewById(R.id.btn_store);
        btn_mycollages = findViewById(R.id.btn_mycollages);
        menu_drawer = findViewById(R.id.menu_drawer);
        btn_freestyle.setOnClickListener(this);
        menu_drawer.setOnClickListener(this);
        btn_store.setOnClickListener(this);
        btn_mycollages.setOnClickListener(this);
        btn_templates.setOnClickListener(this);
        btn_grids.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        // Built once and reused by every showMainMenu call.
        mMenuMainDialog = DialogUtils.createMainDialog(this, false);
        // The animated content view that showMainMenu animates and uses to dismiss the dialog.
        mGuideView = mMenuMainDialog.findViewById(R.id.dialogMain);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        // Opens this app's own store listing, built from the package name; a toast shows when no
        // app handles the link.
        mMenuMainDialog.findViewById(R.id.layoutRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String appPackageName = getPackageName();
                    String storeUrl = "http://play.google.com/store/apps/details?id=" + appPackageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(storeUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this,
                            "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shares a text recommendation followed by this app's store link; if nothing can handle it
        // a toast is attempted, ignoring a BadTokenException if the window is gone.
        mMenuMainDialog.findViewById(R.id.layoutRcm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String storeUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.setting_have_been_use) + "\n\n" + storeUrl);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        Toast.makeText(MainActivity.this, getText(R.string.setting_install_fb),
                                Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException e1) {
                    }
                }
            }
        });
        // Opens a mail chooser with a prefilled subject and body prompt.
        mMenuMainDialog.findViewById(R.id.layoutFeedBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@collage-app.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getText(R.string.app_name) + " Feedback");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getText(R.string.write_here));
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
        // Opens the privacy policy; any failure to start the viewer is ignored.
        mMenuMainDialog.findViewById(R.id.layoutPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/edit?usp=sharing"));
                    startActivity(privacyIntent);
                } catch (Exception e) {

                }

            }
        });
        // Ads start last, after every view they use has been found.
        initMaxInterstitial();
        randomNativeAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume so MagicCollageApplication is told whether this
        // screen is in the foreground.
        MagicCollageApplication.activityPaused();
    }

    /**
     * An empty grantResults, as when the request is interrupted, gives the no-permission toast.
     * Otherwise it checks all permissions afresh rather than reading grantResults, then resumes
     * the action in nextAction. this.permissions is needed because the parameter shadows the
     * field.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults != null && grantResults.length > 0) {
                if (hasPermissions(this, this.permissions)) {
                    if (nextAction == 0) {
                        goFreeStyle();
                    } else if (nextAction == 1) {
                        choosePhotosforTemplate();
                    } else if (nextAction == 2) {
                        choosePhotosforFrame();
                    } else if (nextAction == 3) {
                        choosePhotosforEdit();
                    }
                } else {
                    Toast.makeText(this, R.string.no_permission_txt, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.no_permission_txt, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
     * Picks one of four MAX interstitial units at random, as in initFbAds, and loads it; the ad
     * reloads after being hidden or failing to display, and a load failure starts the Google
     * interstitial.
     */
    void initMaxInterstitial() {
        Random rand = new Random();
        int value = rand.nextInt(4) + 1;
        if (value == 1)
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_1", this);
        else if (value == 2)
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_2", this);
        else if (value == 3)
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_3", this);
        else
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_4", this);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {

            }

            @Override
            public void onAdHidden(final MaxAd ad) {

                // Reloads after each dismissal so showMaxInterstitial finds a ready ad next time.
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {

                // A MAX load failure builds the Google interstitial that showAds uses.
                initAds();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Picks one of four MAX native units at random and loads it into the cardviewFbAds container.
     * Each success destroys the previously held ad before swapping views, and a failure falls back
     * to the Google native ad.
     */
    void initMaxNativeAds() {
        FrameLayout adContainer = findViewById(R.id.cardviewFbAds);
        Random rand = new Random();
        int value = rand.nextInt(4) + 1;
        if (value == 1)
            nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID_1", this);
        else if (value == 2)
            nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID_2", this);
        else if (value == 3)
            nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID_3", this);
        else
            nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID_4", this);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {

                // adContainer is a local captured by the listener and looked up once per call.
                adContainer.setVisibility(View.VISIBLE);
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAdMax != null) {
                    nativeAdLoader.destroy(nativeAdMax);
                }

                // Save ad for cleanup.
                nativeAdMax = ad;

                // Add ad view to view.
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

                // Falls back to the Google native ad, which fills adView rather than this
                // container.
                loadNativeAds();
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // Load an ad.
        nativeAdLoader.loadAd();
    }

    /**
     * Does nothing when the Google interstitial is missing or not yet loaded.
     */
    public void showAds() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * On back press, shows the MAX interstitial if ready, then replaces its listener so the rating
     * dialog opens once the ad displays or a later load fails; with no ready ad the dialog opens
     * at once. After this call the initMaxInterstitial listener no longer runs, so its
     * reload-on-hide and fallback to initAds stop.
     */
    public void showAdsExitApp() {

        if (interstitialAd != null && (interstitialAd.isReady())) {
            interstitialAd.showAd();
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                    showDialog();
                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                    showDialog();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                    // A display failure reloads the ad; the rating dialog is not shown in this
                    // case.
                    interstitialAd.loadAd();
                }
            });
        } else
            showDialog();

    }
}
