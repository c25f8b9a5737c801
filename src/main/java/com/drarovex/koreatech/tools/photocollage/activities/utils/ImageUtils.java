/*
 * Builds and saves collages. cell maps grid coordinates to pixel rectangles on a page of 400 px
 * squares with 10 px borders. drawCollage sizes a white bitmap to the union of those rectangles
 * and loads each photo into its own rectangle, blocking on Glide. saveCollage writes a bitmap as a
 * PNG on a pool thread, then opens PreviewActivity with the saved item. The activities lay out
 * cells, call drawCollage off the main thread, and hand its result, or a rendered view, to
 * saveCollage.
 */
package com.drarovex.koreatech.tools.photocollage.activities.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.PreviewActivity;

import dauroi.photoeditor.utils.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class ImageUtils {
    /** Where the collages are kept: the public Pictures folder's "Magic Collage". */
    public static final String OUTPUT_COLLAGE_FOLDER = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Magic Collage";

    /**
     * Side of one cell and width of each border, in pixels; every rectangle that cell returns
     * follows from these two values.
     */
    private static final int CELL = 400;
    private static final int BORDER = 10;

    /** A cell of the collage page, on a grid of square cells with a border around and between them. */
    public static Rect cell(int col, int row, int colSpan, int rowSpan) {
        // Example: cell(1, 0, 1, 1) has left 10 + 410 = 420, top 10, right 820 and bottom 410. A
        // span of 2 also covers the border between cells, so cell(0, 0, 1, 2) runs from top 10 to
        // bottom 10 + 820 - 10 = 820.
        int left = BORDER + col * (CELL + BORDER);
        int top = BORDER + row * (CELL + BORDER);
        return new Rect(left, top, left + colSpan * (CELL + BORDER) - BORDER, top + rowSpan * (CELL + BORDER) - BORDER);
    }

    /**
     * Draws each photo (a file path, a content Uri or an asset path) centre-cropped into its cell
     * on a white page that just holds the cells. Blocks: call it off the main thread.
     */
    public static Bitmap drawCollage(Context context, List<String> paths, Rect[] cells) throws Exception {
        // The first union replaces the empty rectangle rather than stretching it from 0,0, so page
        // starts at the first cell; only its right and bottom edges are used below.
        Rect page = new Rect();
        for (Rect cell : cells) {
            page.union(cell);
        }
        // One border is added past the far edges to mirror the one before the first cell. Example:
        // a 2 by 2 grid ends at 820, so the page is 830 by 830.
        Bitmap collage = Bitmap.createBitmap(page.right + BORDER, page.bottom + BORDER, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < cells.length; i++) {
            // Each photo is requested at its cell's size and centre-cropped to fit. get() blocks
            // until the photo loads and throws if loading fails, which ends the whole collage. A
            // software bitmap is requested so it can be drawn on this Canvas. paths must hold at
            // least as many entries as there are cells.
            Bitmap photo = Glide.with(context).asBitmap().load(paths.get(i)).centerCrop().disallowHardwareConfig()
                    .submit(cells[i].width(), cells[i].height()).get();
            // A null source rectangle draws the whole photo scaled into the cell.
            canvas.drawBitmap(photo, null, cells[i], null);
        }
        return collage;
    }

    /**
     * Saves the collage as a PNG named like the edit flow's files, behind a progress dialog, then
     * opens it in PreviewActivity: above Android 10 through the media store under
     * "Pictures/Magic Collage" (a content Uri), up to it into OUTPUT_COLLAGE_FOLDER (a file path).
     */
    public static void saveCollage(final Activity activity, final Bitmap collage) {
        new AsyncTask<Void, Void, Object>() {
            Dialog progressDialog;
            String errorMessage;

            @Override
            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(activity, activity.getString(R.string.app_name),
                        activity.getString(R.string.creating));
            }

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    // The name has one-second resolution, so two saves within the same second
                    // produce the same fileName string.
                    String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis());
                    String fileName = String.format("MagicCollage_%s.png", timestamp);
                    // The two branches return different types, a Uri or a path String, which
                    // onPostExecute tells apart.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        ContentResolver resolver = activity.getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Magic Collage");
                        values.put(MediaStore.MediaColumns.TITLE, fileName);
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, as the media
                        // store expects.
                        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                        // IS_PENDING 1 hides the entry from other apps while it is being written;
                        // setting it to 0 after the stream closes publishes it.
                        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
                        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
                             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
                            // PNG is lossless, so the quality value of 100 is ignored.
                            collage.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        values.clear();
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        resolver.update(uri, values, null, null);
                        return uri;
                    }
                    File folder = new File(OUTPUT_COLLAGE_FOLDER);
                    // If the folder cannot be made, opening the file below throws and the save
                    // ends with the error toast.
                    folder.mkdirs();
                    File file = new File(folder, fileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        collage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    PhotoUtils.addImageToGallery(file.getAbsolutePath(), activity);
                    return file.getAbsolutePath();
                } catch (Exception e) {
                    // Every failure in either branch ends as a null result with its message, which
                    // is shown as a toast after the dialog closes.
                    errorMessage = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object saved) {
                progressDialog.dismiss();
                if (saved == null) {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, activity.getText(R.string.save_ok), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, PreviewActivity.class);
                // The cast picks the putExtra overload, Parcelable for a Uri and String for a
                // path, so PreviewActivity receives "FinalProduct" in the type that matches how
                // the collage was saved.
                if (saved instanceof Uri) {
                    intent.putExtra("FinalProduct", (Uri) saved);
                } else {
                    intent.putExtra("FinalProduct", (String) saved);
                }
                activity.startActivity(intent);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
