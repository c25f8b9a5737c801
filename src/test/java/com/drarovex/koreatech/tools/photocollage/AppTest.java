package com.drarovex.koreatech.tools.photocollage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;
import com.drarovex.koreatech.tools.photocollage.activities.PreviewActivity;
import com.drarovex.koreatech.tools.photocollage.activities.SelectPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/** Runs the app as Android does, from its launcher activity, over the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ContentResolver resolver;
    private MediaStoreProvider store;

    @Before
    public void setUpStore() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Registered under MediaStore.AUTHORITY, so the app's queries and inserts on the media
        // store reach it.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Glide outlives a test; each test's store starts its ids anew. */
    @After
    public void tearDownStore() {
        Glide.tearDown();
        store.shutdown();
    }

    protected void grantPermissions() {
        // Robolectric reports these as denied until they are granted; grant them before starting
        // screens that check them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Starts the launcher activity and lets its 4.5 s pass; returns the screen it opens. */
    protected MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume; the class comes from the
        // manifest's launcher intent.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Advances looper time only: nothing sleeps, and only messages due by then run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    /** Builds the activity that `from` started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return (T) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Works only for explicit intents; an implicit one has no component.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result that `child` finished with back to `parent`, as Android would. */
    protected void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        // The shadow finds the request code by the intent parent started, so that same intent must
        // be passed back.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    protected void idle() {
        // Each step runs 50 ms of main-looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper run until the condition holds: AsyncTask and Glide work on real threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds, each 25 ms of real sleep plus 50 ms of looper time, so about 10 s of
        // real time before the assert fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            // The real sleep lets pool threads finish; idle() alone only advances the main looper.
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The item at `position` of the list `listId`, laid out. */
    protected View item(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the first album's photos at these positions in the picker that `from` started. */
    protected void pick(Activity from, int... positions) throws Exception {
        SelectPhotoActivity picker = next(from);
        // Position 0 first opens the first album; the later positions are photos within it.
        item(picker, R.id.gridView, 0).performClick();
        idle();
        for (int position : positions) {
            item(picker, R.id.gridView, position).performClick();
        }
        picker.findViewById(R.id.btnDone).performClick();
        returnResult(picker, from);
    }

    /** Opens Grids or Templates with the picked photos and waits for the collage to show. */
    protected Activity collageScreen(MainActivity main, int button, int... positions) throws Exception {
        main.findViewById(button).performClick();
        pick(main, positions);
        Activity screen = next(main);
        // A drawable appears only once the background draw posts its result.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.imCollage)).getDrawable() != null);
        return screen;
    }

    /** The Preview that `from` opens once its save is done; it must show the picture that was saved. */
    protected PreviewActivity previewOf(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        PreviewActivity preview = next(from);
        // Read as a Uri, so this holds only where the save goes through the media store branch
        // (above Android 10).
        Bitmap png = decode(preview.getIntent().getParcelableExtra("FinalProduct"));
        ImageView shown = preview.findViewById(R.id.imPreview);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && pixel(((BitmapDrawable) shown.getDrawable()).getBitmap(), .25f, .25f) == pixel(png, .25f, .25f));
        return preview;
    }

    /** Puts a photo of one colour into an album (a folder under Pictures) of the store; returns its path. */
    protected String putPhoto(String album, String name, int color) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + album);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // nanoTime rises with each call, so each photo put counts as newer than the last in
        // newest-first queries.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.nanoTime());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // DATA is the file path the store assigned; the app loads photos by this path.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    protected static int pixel(Bitmap bitmap, float x, float y) {
        // Uses fractions of the size, so bitmaps of different sizes are compared at the same
        // relative point.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    protected Bitmap decode(Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
