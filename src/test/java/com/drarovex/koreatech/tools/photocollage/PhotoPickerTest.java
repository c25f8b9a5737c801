/*
 * Puts two photos in a Holiday album and one in Family, then opens SelectPhotoActivity from Main
 * or Free style. Tests tap album and photo grid items by position. They check the count text, the
 * selected strip, the toast at each cap, the list Done returns and the back navigation.
 * openHoliday must run first in most tests, because it opens the picker and moves it to the
 * Holiday photos.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.activities.FreeStyleActivity;
import com.drarovex.koreatech.tools.photocollage.activities.GalleryAlbumFragment;
import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;
import com.drarovex.koreatech.tools.photocollage.activities.SelectPhotoActivity;
import com.drarovex.koreatech.tools.photocollage.activities.TemplateStyleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The photo picker's albums, an album's photos, the strip, the cap, Done and back. */
public class PhotoPickerTest extends AppTest {
    /**
     * Values putPhoto returns for the Holiday photos, compared with the paths the picker hands
     * back.
     */
    private String red, blue;
    private MainActivity main;

    @Before
    public void putPhotosInTwoAlbums() throws Exception {
        grantPermissions();
        red = putPhoto("Holiday", "red.png", Color.RED);
        blue = putPhoto("Holiday", "blue.png", Color.BLUE);
        putPhoto("Family", "green.png", Color.GREEN);
        main = startApp();
    }

    /** Opens the picker from Main and the Holiday album in it (the albums are newest first). */
    private SelectPhotoActivity openHoliday(int button) throws Exception {
        main.findViewById(button).performClick();
        SelectPhotoActivity picker = next(main);
        // Family was added last, so it is album 0 and Holiday album 1.
        assertEquals("Family (1)", ((TextView) item(picker, R.id.gridView, 0).findViewById(R.id.tvAlbum)).getText());
        assertEquals("Holiday (2)", ((TextView) item(picker, R.id.gridView, 1).findViewById(R.id.tvAlbum)).getText());
        item(picker, R.id.gridView, 1).performClick();
        // Lets the album's photo list replace the album list before any positions are tapped.
        idle();
        return picker;
    }

    private void tapPhoto(SelectPhotoActivity picker, int position) throws Exception {
        item(picker, R.id.gridView, position).performClick();
    }

    private String count(SelectPhotoActivity picker) {
        return ((TextView) picker.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void pickedPhotosReturnToMainWhichStartsTheNextScreen() throws Exception {
        // Within Holiday, position 0 is blue and 1 is red. Tapping 1 then 0 keeps tap order, so
        // Main receives red, then blue.
        SelectPhotoActivity picker = openHoliday(R.id.btn_templates);
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.gridView)).getAdapter().getItemCount());
        tapPhoto(picker, 1);
        tapPhoto(picker, 0);
        assertEquals("2", count(picker));
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.selectedImageRecyclerView)).getAdapter().getItemCount());
        picker.findViewById(R.id.btnDone).performClick();
        returnResult(picker, main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateStyleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(red, blue), next.getStringArrayListExtra("imagePaths"));
    }

    @Test
    public void aTapAtTheCapToastsAndAddsNothing() throws Exception {
        SelectPhotoActivity picker = openHoliday(R.id.btn_templates);
        // Templates caps at 3, and the same photo can be added more than once: four taps on it
        // leave 3, with a toast.
        for (int i = 0; i < 4; i++) {
            tapPhoto(picker, 0);
        }
        assertEquals("3", count(picker));
        assertEquals("Please select up to 3 photos", ShadowToast.getTextOfLatestToast());

        // Free style's picker caps at 20, so the 21st tap on one photo is refused.
        main.findViewById(R.id.btn_freestyle).performClick();
        FreeStyleActivity freeStyle = next(main);
        freeStyle.findViewById(R.id.btnPhotos).performClick();
        picker = next(freeStyle);
        item(picker, R.id.gridView, 1).performClick();
        idle();
        for (int i = 0; i < 21; i++) {
            tapPhoto(picker, 1);
        }
        assertEquals("20", count(picker));
        assertEquals(picker.getString(R.string.please_select_photo_without_counting20), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesAPhotoFromTheStrip() throws Exception {
        SelectPhotoActivity picker = openHoliday(R.id.btn_grids);
        // The strip holds blue, then red; deleting strip item 0 leaves red alone.
        tapPhoto(picker, 0);
        tapPhoto(picker, 1);
        item(picker, R.id.selectedImageRecyclerView, 0).findViewById(R.id.btnDelete).performClick();
        assertEquals("1", count(picker));
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(Arrays.asList(red), shadowOf(picker).getResultIntent()
                .getStringArrayListExtra(SelectPhotoActivity.EXTRA_SELECTED_IMAGES));
    }

    @Test
    public void backReturnsToTheAlbumsThenLeaves() throws Exception {
        SelectPhotoActivity picker = openHoliday(R.id.btn_edit);
        // imBack returns to the album list without finishing; only the next back finishes the
        // picker.
        picker.findViewById(R.id.imBack).performClick();
        idle();
        assertTrue(picker.getFragmentManager().findFragmentById(R.id.frame_container) instanceof GalleryAlbumFragment);
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }
}
