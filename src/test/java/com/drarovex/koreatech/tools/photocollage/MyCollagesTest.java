/*
 * Saves collages through the Templates screen and opens My collages from Main to count the grid's
 * items. A red photo in Pictures/Shots is put first, so the counts show that ordinary pictures are
 * left out of the list. myCollages waits for the grid's adapter before any count is read.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;
import com.drarovex.koreatech.tools.photocollage.activities.MyCollageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My collages lists the collages in "Pictures/Magic Collage", and nothing else. */
public class MyCollagesTest extends AppTest {
    private MainActivity main;

    @Before
    public void putAnUnrelatedPicture() throws Exception {
        grantPermissions();
        putPhoto("Shots", "red.png", Color.RED);
        main = startApp();
    }

    /**
     * Waits for the adapter. It then checks that the latest dialog is no longer showing and that
     * the grid has two columns.
     */
    private MyCollageActivity myCollages() throws Exception {
        main.findViewById(R.id.btn_mycollages).performClick();
        MyCollageActivity myCollages = next(main);
        RecyclerView grid = myCollages.findViewById(R.id.rcvMyCollage);
        waitFor(() -> grid.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        return myCollages;
    }

    @Test
    public void theGridHoldsEachSavedCollage() throws Exception {
        // Two saves with the photo at position 0 give two collages. The store then holds three
        // pictures, counting red, but only the two collages may be listed.
        for (int i = 0; i < 2; i++) {
            Activity templates = collageScreen(main, R.id.btn_templates, 0);
            templates.findViewById(R.id.btnSave).performClick();
            previewOf(templates);
        }
        MyCollageActivity myCollages = myCollages();
        assertEquals(2, ((RecyclerView) myCollages.findViewById(R.id.rcvMyCollage)).getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = (ImageView) item(myCollages, R.id.rcvMyCollage, i);
            // Each thumbnail must get a drawable.
            waitFor(() -> thumbnail.getDrawable() != null);
        }
    }

    @Test
    public void withNoCollagesTheGridIsEmpty() throws Exception {
        MyCollageActivity myCollages = myCollages();
        assertEquals(0, ((RecyclerView) myCollages.findViewById(R.id.rcvMyCollage)).getAdapter().getItemCount());
    }
}
