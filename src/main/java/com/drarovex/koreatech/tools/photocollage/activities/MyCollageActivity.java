/*
 * Lists the collages this app has saved, in a two-column grid. onCreate wires the back button and
 * the grid layout, then starts a background task that fills mImages. On Android 10 and below it
 * adds the absolute paths of the files in the output folder. On later releases it adds MediaStore
 * content URIs for images whose relative path contains the collage folder. A progress dialog
 * covers the load, and once the task ends, mImages is handed to MyCollageAdapter on the UI thread.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.adapter.MyCollageAdapter;
import com.drarovex.koreatech.tools.photocollage.activities.utils.ImageUtils;

import dauroi.photoeditor.model.EditedImageItem;

import java.io.File;
import java.util.ArrayList;

public class MyCollageActivity extends AppCompatActivity {
    private RecyclerView rcvMyCollage;
    /**
     * One string per collage: a file path on API 29 and below, or a content URI string on later
     * releases, so the adapter receives a different form depending on the release.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Runs on the thread pool executor rather than the default serial one, so it does not queue
     * behind other AsyncTasks. The String result is only a flag ("ok" or null) that onPostExecute
     * never reads; the grid is built from whatever mImages holds, so a failed or empty load gives
     * an empty grid.
     */
    private void loadUserImagesAsync() {
        new AsyncTask<Void, EditedImageItem, String>() {
            Dialog progressDialog;

            @Override
            protected String doInBackground(Void... voids) {

                try {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        File parentDir = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER);
                        File[] files = parentDir.listFiles();
                        // listFiles returns null when the folder is missing or unreadable; that
                        // case and an empty folder both return null.
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                mImages.add(f.getAbsolutePath());
                            }
                            return "ok";
                        } else
                            return null;
                    } else {
                        ContentResolver contentResolver = getContentResolver();
                        // The pattern has % on both sides, so it matches any relative path that
                        // contains "Pictures/Magic Collage", subfolders included.
                        String selection = "relative_path like ? ";
                        String[] selectionArgs = new String[]
                                {
                                        "%Pictures/Magic Collage" + "%"
                                };
                        String[] projection =
                                {
                                        MediaStore.Images.Media._ID,
                                        MediaStore.Images.Media.DATE_TAKEN,
                                        MediaStore.Images.Media.TITLE,
                                        MediaStore.Images.Media.MIME_TYPE,
                                        MediaStore.Images.Media.RELATIVE_PATH,
                                };
                        // try-with-resources closes the cursor; if the query returns null,
                        // getColumnIndex throws and the outer catch returns null.
                        try (Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)) {
                            int idColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
                            while (c.moveToNext()) {
                                // Appending the _ID to the external images URI gives that image's
                                // content URI, e.g. id 42 becomes .../images/media/42.
                                mImages.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(idColumn)).toString());

                            }
                        }
                        return "ok";
                    }


                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // progressDialog is set in onPreExecute, which runs on the UI thread before
                // doInBackground starts.
                progressDialog.dismiss();
                MyCollageAdapter adapter = new MyCollageAdapter(mImages, MyCollageActivity.this);
                rcvMyCollage.setAdapter(adapter);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(MyCollageActivity.this,getString(R.string.app_name),getString(R.string.loading));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collage);
        ImageView imBack = findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rcvMyCollage = findViewById(R.id.rcvMyCollage);
        // Two spans per row, so the collages fill two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        rcvMyCollage.setLayoutManager(layoutManager);
        loadUserImagesAsync();
    }
}
