/*
 * Drives Main's Grids, Templates and Free style screens through the AppTest helpers, presses Save,
 * and checks the picture PreviewActivity receives as its "FinalProduct" Uri by sampling pixel
 * colours at fractional positions. Each test starts from the four one-colour photos put by
 * putPhotos, so a picker position stands for a known colour. saveAndPreview also keeps the preview
 * activity in a field, which the share test uses after it returns.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarovex.koreatech.tools.photocollage.activities.FreeStyleActivity;
import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;
import com.drarovex.koreatech.tools.photocollage.activities.PreviewActivity;
import com.drarovex.koreatech.tools.photocollage.activities.StickerActivity;

import org.junit.Before;
import org.junit.Test;

/** Grids, Templates and Free style, saved into the store, previewed and shared. */
public class CollageTest extends AppTest {
    /**
     * Colour of the newest photo, the one at picker position 0.
     */
    private static final int YELLOW = 0xFFFFC107;
    /**
     * Colour a Grids cell gets when no photo fills it, as the one-photo grid test asserts.
     */
    private static final int PLACEHOLDER = 0xFFBDBDBD;
    private MainActivity main;
    private PreviewActivity preview;

    /** One album; the picker shows it newest first: yellow, blue, green, red. */
    @Before
    public void putPhotos() throws Exception {
        grantPermissions();
        putPhoto("Shots", "red.png", Color.RED);
        putPhoto("Shots", "green.png", Color.GREEN);
        putPhoto("Shots", "blue.png", Color.BLUE);
        putPhoto("Shots", "yellow.png", YELLOW);
        main = startApp();
    }

    /**
     * Taps the screen's Save button and waits for the preview it leads to. It stores that activity
     * in preview and decodes the saved picture from its "FinalProduct" extra.
     */
    private Bitmap saveAndPreview(Activity screen) throws Exception {
        screen.findViewById(R.id.btnSave).performClick();
        preview = previewOf(screen);
        return decode(preview.getIntent().getParcelableExtra("FinalProduct"));
    }

    /**
     * Positions 3, 2, 1 and 0 pick red, green, blue and yellow in that order, and the cells fill
     * left to right, then top to bottom. The centre pixel, where the four cells meet, must be
     * white.
     */
    @Test
    public void gridsLayFourPhotosTwoByTwo() throws Exception {
        Bitmap png = saveAndPreview(collageScreen(main, R.id.btn_grids, 3, 2, 1, 0));
        assertEquals(png.getWidth(), png.getHeight());
        assertEquals(Color.RED, pixel(png, .25f, .25f));
        assertEquals(Color.GREEN, pixel(png, .75f, .25f));
        assertEquals(Color.BLUE, pixel(png, .25f, .75f));
        assertEquals(YELLOW, pixel(png, .75f, .75f));
        assertEquals(Color.WHITE, pixel(png, .5f, .5f));
    }

    /**
     * With only position 3 (red), the second cell shows the placeholder colour. The picture is not
     * square: a height of 110 must give a width of 210.
     */
    @Test
    public void gridsPadOnePhotoWithTheBlankPlaceholder() throws Exception {
        Bitmap png = saveAndPreview(collageScreen(main, R.id.btn_grids, 3));
        assertEquals(2 * png.getHeight() - 10, png.getWidth());
        assertEquals(Color.RED, pixel(png, .25f, .5f));
        assertEquals(PLACEHOLDER, pixel(png, .75f, .5f));
    }

    /**
     * Three photos: red fills the whole left column, so both left samples are red, while green and
     * blue stack on the right.
     */
    @Test
    public void templatesPutOneTallPhotoBesideTwoStacked() throws Exception {
        Bitmap png = saveAndPreview(collageScreen(main, R.id.btn_templates, 3, 2, 1));
        assertEquals(Color.RED, pixel(png, .25f, .25f));
        assertEquals(Color.RED, pixel(png, .25f, .75f));
        assertEquals(Color.GREEN, pixel(png, .75f, .25f));
        assertEquals(Color.BLUE, pixel(png, .75f, .75f));
    }

    /**
     * Positions 0 and 1 are yellow and blue, laid side by side. The share intent must carry the
     * very Uri the preview was given.
     */
    @Test
    public void previewSharesTheSavedTwoPhotoTemplate() throws Exception {
        Bitmap png = saveAndPreview(collageScreen(main, R.id.btn_templates, 0, 1));
        assertEquals(YELLOW, pixel(png, .25f, .5f));
        assertEquals(Color.BLUE, pixel(png, .75f, .5f));
        preview.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(preview.getIntent().<Uri>getParcelableExtra("FinalProduct"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void freeStyleSavesDraggedPhotosAndAStickerWhereTheyAre() throws Exception {
        main.findViewById(R.id.btn_freestyle).performClick();
        FreeStyleActivity freeStyle = next(main);
        freeStyle.findViewById(R.id.btnPhotos).performClick();
        // Positions 3 and 1 are red and blue. The yellow photo is not picked, so a YELLOW pixel
        // later can only come from the sticker.
        pick(freeStyle, 3, 1);
        freeStyle.findViewById(R.id.btnStickers).performClick();
        StickerActivity stickers = next(freeStyle);
        // Picks the sticker at position 2; Done then hands the selection back to Free style.
        item(stickers, R.id.gridView, 2).performClick();
        stickers.findViewById(R.id.btnDone).performClick();
        returnResult(stickers, freeStyle);

        FrameLayout canvas = freeStyle.findViewById(R.id.freeCanvas);
        // Two photos plus one sticker; child 0 is taken as the red photo.
        assertEquals(3, canvas.getChildCount());
        // Waits until each placed view has a drawable, so the saved picture holds all three.
        for (int i = 0; i < 3; i++) {
            ImageView placed = (ImageView) canvas.getChildAt(i);
            waitFor(() -> placed.getDrawable() != null);
        }
        View red = canvas.getChildAt(0);
        // Down at (10,10), then move to (160,230), is a drag of 150 px across and 220 px down.
        // Ending at x 150 shows the view moved by the drag's x distance from x 0.
        red.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        red.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 230, 0));
        assertEquals(150f, red.getX(), 0f);

        Bitmap png = saveAndPreview(freeStyle);
        // The saved picture is as wide as the canvas, so the checks below use canvas coordinates:
        // (210,280) lies in the dragged red photo and (10,50) on white that no view covers.
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals(Color.RED, png.getPixel(210, 280));
        assertEquals(Color.BLUE, png.getPixel(34, 60));
        assertEquals(YELLOW, png.getPixel(108, 108));
        assertEquals(Color.WHITE, png.getPixel(10, 50));
    }
}
