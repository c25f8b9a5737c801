/*
 * Checks the Edit flow end to end: pick a photo, tap a button in the photo editor, hand its result
 * back to Main, then inspect the media store and the toasts. The edit helper drives every test and
 * sets main for the assertions that follow it. Two failure paths are covered: a picture that does
 * not decode, and a store that rejects the write after the new row is inserted. The second store
 * is installed for one test only, through the nested provider.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;
import com.drarovex.koreatech.tools.photocollage.activities.PreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import dauroi.photoeditor.ui.activity.ImageProcessingActivity;
import mediastore.MediaStoreProvider;

/** Edit picks one photo, the editor's Done hands it back, and Main saves it into the store. */
public class EditTest extends AppTest {
    private MainActivity main;

    /** Picks the store's one photo for Edit and taps Done or Cancel in the editor; returns the editor's result. */
    private Uri edit(String button) throws Exception {
        // Granting first keeps the Edit click from turning into a permission request, as
        // PermissionTest shows.
        grantPermissions();
        main = startApp();
        main.findViewById(R.id.btn_edit).performClick();
        // Position 0; each test puts exactly one picture in the store.
        pick(main, 0);
        ImageProcessingActivity editor = next(main);
        // The editor's buttons are found by tag, so button must match that tag exactly, "Done" or
        // "Cancel".
        editor.getWindow().getDecorView().findViewWithTag(button).performClick();
        returnResult(editor, main);
        // When the editor sets no result intent, null is returned instead of its data. After Done
        // the data is a file Uri whose path the tests check on disk.
        return shadowOf(editor).getResultIntent() == null ? null : shadowOf(editor).getResultIntent().getData();
    }

    @Test
    public void theEditedPhotoIsSavedIntoTheCollageFolderAndPreviewed() throws Exception {
        putPhoto("Shots", "red.png", Color.RED);
        Uri edited = edit("Done");
        PreviewActivity preview = previewOf(main);
        assertEquals(main.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        Uri saved = preview.getIntent().getParcelableExtra("FinalProduct");
        Bitmap png = decode(saved);
        assertEquals(60, png.getWidth());
        assertEquals(Color.RED, pixel(png, .5f, .5f));
        // RELATIVE_PATH shows the copy landed in the collage folder. IS_PENDING 0 shows the insert
        // was completed, not left pending.
        try (Cursor c = resolver.query(saved, new String[]{MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.IS_PENDING}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Pictures/Magic Collage", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
        // Once the copy is in the store, the editor's output file is gone.
        assertFalse(new File(edited.getPath()).exists());
    }

    @Test
    public void cancelInTheEditorSavesNothing() throws Exception {
        putPhoto("Shots", "red.png", Color.RED);
        edit("Cancel");
        // Lets queued work run, so a save started by the result would have finished before the
        // checks.
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Still one row: only the photo the test put.
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void anUnreadablePictureEndsInTheErrorToast() throws Exception {
        // Creates a store row under Pictures/Shots whose bytes are not an image, so the picker
        // offers it but decoding it fails.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Shots");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "broken.png");
        Uri broken = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(broken, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
            out.write("no picture".getBytes());
        }
        edit("Done");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot decode"));
        // After the failure no preview starts and Main stays open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** A store whose collage folder takes no writes, as on a failing disk. */
    public static class UnwritableCollageFolder extends MediaStoreProvider {
        /**
         * Refuses write-mode opens only for rows whose RELATIVE_PATH ends with "Magic Collage".
         * Reads, other folders and Uris with no row all go to the stock provider, so putting and
         * reading the source photo still work.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
                if (mode.contains("w") && c.moveToFirst() && c.getString(0).endsWith("Magic Collage")) {
                    throw new FileNotFoundException("Cannot write " + uri);
                }
            }
            return super.openFile(uri, mode);
        }
    }

    @Test
    public void aCopyThatFailsAfterTheInsertEndsInTheErrorToastAndLeavesNoEntry() throws Exception {
        // Registers the failing store under the media store authority for this test. The finally
        // block shuts it down even when an assertion fails.
        MediaStoreProvider store = Robolectric.setupContentProvider(UnwritableCollageFolder.class, MediaStore.AUTHORITY);
        try {
            putPhoto("Shots", "red.png", Color.RED);
            Uri edited = edit("Done");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot write"));
            assertNull(shadowOf(main).getNextStartedActivity());
            // Still one row: the collage row inserted before the failed write is not left behind.
            try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                assertEquals(1, c.getCount());
            }
            // The editor's output survives, since the save did not complete.
            assertTrue(new File(edited.getPath()).exists());
        } finally {
            store.shutdown();
        }
    }
}
