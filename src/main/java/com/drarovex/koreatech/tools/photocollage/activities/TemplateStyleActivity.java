package com.drarovex.koreatech.tools.photocollage.activities;

import android.graphics.Rect;

import com.drarovex.koreatech.tools.photocollage.activities.utils.ImageUtils;

/**
 * Templates: the Grids screen with one template for each count of 1 to 3 photos.
 */
public class TemplateStyleActivity extends FrameStyleActivity {

    /** One photo whole; two side by side; one tall on the left with two stacked on the right. */
    @Override
    protected Rect[] layoutCells(int count) {
        switch (count) {
            case 1:
                return new Rect[]{ImageUtils.cell(0, 0, 1, 1)};
            case 2:
                return new Rect[]{ImageUtils.cell(0, 0, 1, 1), ImageUtils.cell(1, 0, 1, 1)};
            // Any count other than 1 or 2 gets the three-cell template.
            default:
                // The left cell spans two rows: 400 + 10 + 400 = 810 px tall.
                return new Rect[]{ImageUtils.cell(0, 0, 1, 2), ImageUtils.cell(1, 0, 1, 1), ImageUtils.cell(1, 1, 1, 1)};
        }
    }
}
