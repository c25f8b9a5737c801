/*
 * Lets the user build a free-form collage. Photos from SelectPhotoActivity and stickers from
 * StickerActivity come back as lists of paths in onActivityResult. addItem turns each path into a
 * square ImageView on freeCanvas, and one shared touch listener moves any of them. Save renders
 * freeCanvas and its children, at their current positions, into a bitmap the size of the view and
 * passes it to ImageUtils.saveCollage.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Free style: an empty canvas that takes photos and stickers, each dragged with a finger; Save
 * writes the canvas as it looks.
 */
public class FreeStyleActivity extends AppCompatActivity {
    /**
     * Request codes that tell the two pickers' results apart in onActivityResult.
     */
    private static final int PICK_PHOTOS = 801;
    private static final int PICK_STICKERS = 802;
    private static final int ITEM_SIZE_DP = 120;
    private static final int ITEM_STEP_DP = 24;

    private FrameLayout freeCanvas;

    /**
     * Shared by every item. It keeps one grab offset, reset on each ACTION_DOWN, so the dragged
     * item stays at the same distance from the finger.
     */
    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        private float dx, dy;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Raw coordinates are in screen space, so they are not shifted by the view's own
                // movement as the drag goes on.
                dx = view.getX() - event.getRawX();
                dy = view.getY() - event.getRawY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                view.setX(event.getRawX() + dx);
                view.setY(event.getRawY() + dy);
            }
            // Returning true for ACTION_DOWN is what makes the view receive the MOVE events that
            // follow.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_style);
        freeCanvas = findViewById(R.id.freeCanvas);
        findViewById(R.id.imBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnPhotos).setOnClickListener(
                v -> startActivityForResult(new Intent(this, SelectPhotoActivity.class), PICK_PHOTOS));
        findViewById(R.id.btnStickers).setOnClickListener(
                v -> startActivityForResult(new Intent(this, StickerActivity.class), PICK_STICKERS));
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            // Only what lies inside freeCanvas is drawn, so an item dragged partly past its edge
            // is clipped.
            Bitmap collage = Bitmap.createBitmap(freeCanvas.getWidth(), freeCanvas.getHeight(), Bitmap.Config.ARGB_8888);
            freeCanvas.draw(new Canvas(collage));
            ImageUtils.saveCollage(this, collage);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Any request code other than PICK_STICKERS is read as a photo result.
        ArrayList<String> paths = data.getStringArrayListExtra(requestCode == PICK_STICKERS
                ? StickerActivity.EXTRA_SELECTED_STICKER : SelectPhotoActivity.EXTRA_SELECTED_IMAGES);
        if (paths != null) {
            for (String path : paths) {
                addItem(path);
            }
        }
    }

    /** Places a photo or sticker on the canvas, each one a step below and right of the last. */
    private void addItem(String path) {
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(ITEM_SIZE_DP * density);
        // Items step diagonally and wrap every 10 children. Example: at density 2 the step is 48
        // px, so with 3 children already present the new item lands at (144, 144), and with 10 it
        // goes back to (0, 0).
        float offset = (freeCanvas.getChildCount() % 10) * ITEM_STEP_DP * density;
        ImageView item = new ImageView(this);
        item.setX(offset);
        item.setY(offset);
        item.setOnTouchListener(dragListener);
        freeCanvas.addView(item, new FrameLayout.LayoutParams(size, size));
        // Hardware bitmaps cannot be drawn onto the software Canvas that Save uses, hence
        // disallowHardwareConfig. fitCenter keeps the whole picture inside the square.
        Glide.with(this).load(path).fitCenter().disallowHardwareConfig().into(item);
    }
}
