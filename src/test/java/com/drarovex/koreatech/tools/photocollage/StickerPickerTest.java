/*
 * Reaches StickerActivity from Main through Free style. It checks the sticker grid, the selected
 * strip and its count, the list Done returns, and the cap.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.activities.FreeStyleActivity;
import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;
import com.drarovex.koreatech.tools.photocollage.activities.StickerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The sticker picker, started the way Free style starts it. */
public class StickerPickerTest extends AppTest {

    private StickerActivity openStickers() {
        grantPermissions();
        MainActivity main = startApp();
        main.findViewById(R.id.btn_freestyle).performClick();
        FreeStyleActivity freeStyle = next(main);
        freeStyle.findViewById(R.id.btnStickers).performClick();
        return next(freeStyle);
    }

    private String count(StickerActivity stickers) {
        return ((TextView) stickers.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void pickedStickersAreReturned() throws Exception {
        StickerActivity stickers = openStickers();
        // Three stickers; the first one's drawable must load before it is tapped.
        assertEquals(3, ((RecyclerView) stickers.findViewById(R.id.gridView)).getAdapter().getItemCount());
        ImageView first = (ImageView) item(stickers, R.id.gridView, 0);
        waitFor(() -> first.getDrawable() != null);
        // Sticker 0 twice and sticker 2 once give a count of 3. Deleting strip item 0 drops one
        // copy of sticker 0, so the result is sticker 0 then sticker 2, as asset URLs.
        first.performClick();
        first.performClick();
        item(stickers, R.id.gridView, 2).performClick();
        assertEquals("3", count(stickers));
        item(stickers, R.id.selectedImageRecyclerView, 0).findViewById(R.id.btnDelete).performClick();
        assertEquals("2", count(stickers));
        stickers.findViewById(R.id.btnDone).performClick();
        assertEquals(Arrays.asList("file:///android_asset/stickers/grape.png", "file:///android_asset/stickers/sun.png"),
                shadowOf(stickers).getResultIntent().getStringArrayListExtra(StickerActivity.EXTRA_SELECTED_STICKER));
    }

    @Test
    public void theThirtyFirstTapToastsAndAddsNothing() throws Exception {
        StickerActivity stickers = openStickers();
        // 31 taps on one sticker stop at 30, and the refused tap shows the cap toast.
        for (int i = 0; i < 31; i++) {
            item(stickers, R.id.gridView, 1).performClick();
        }
        assertEquals("30", count(stickers));
        assertEquals(stickers.getString(R.string.please_select_photo_without_counting30), ShadowToast.getTextOfLatestToast());
    }
}
