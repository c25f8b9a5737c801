/*
 * Loads the photos named by the "imagePaths" extra into one collage on a pool thread, behind a
 * progress dialog, then shows it and keeps it for the Save button. layoutCells decides which cell
 * each photo gets, and it is the one method subclasses change. ImageUtils.drawCollage turns the
 * paths and cells into the bitmap, and ImageUtils.saveCollage writes it.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Grids: the photos of the "imagePaths" extra laid out in cells and shown; Save writes the collage.
 */
public class FrameStyleActivity extends AppCompatActivity {
    /**
     * Null until the background work succeeds, and null again after a failure, so Save does
     * nothing in those cases.
     */
    private Bitmap collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        findViewById(R.id.imBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            if (collage != null) {
                ImageUtils.saveCollage(this, collage);
            }
        });
        ImageView imCollage = findViewById(R.id.imCollage);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("imagePaths");
        new AsyncTask<Void, Void, Bitmap>() {
            Dialog progressDialog;
            String errorMessage;

            @Override
            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(FrameStyleActivity.this, getString(R.string.app_name),
                        getString(R.string.creating));
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    // Any failure ends as a null result, with its message kept for the toast. This
                    // includes a missing extra, which makes paths.size() throw here.
                    return ImageUtils.drawCollage(FrameStyleActivity.this, paths, layoutCells(paths.size()));
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                progressDialog.dismiss();
                collage = bitmap;
                imCollage.setImageBitmap(bitmap);
                if (bitmap == null) {
                    Toast.makeText(FrameStyleActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The grid: columns = ceil(sqrt(n)), rows to fit, a photo a cell. */
    protected Rect[] layoutCells(int count) {
        // Example: 5 photos give ceil(2.24) = 3 columns, so photos 3 and 4 take the first two
        // cells of a second row. 4 photos give a 2 by 2 grid, and 0 gives an empty array.
        int columns = (int) Math.ceil(Math.sqrt(count));
        Rect[] cells = new Rect[count];
        for (int i = 0; i < count; i++) {
            cells[i] = ImageUtils.cell(i % columns, i / columns, 1, 1);
        }
        return cells;
    }
}
