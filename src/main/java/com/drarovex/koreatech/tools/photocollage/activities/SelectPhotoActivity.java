/*
 * Lets the user pick gallery photos into a horizontal strip and hands the chosen paths back to the
 * caller. The gallery fragment in the container reports taps through onSelectImage, which appends
 * a path unless the limit is reached. The strip's adapter reports removals through
 * onDeleteButtonClick. Both callbacks edit the same list the adapter was given, then refresh the
 * strip and the count label. The limit is the intent's higherPriorityMax value when one is passed,
 * otherwise twenty, and Done returns the list as a RESULT_OK extra.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.adapter.SelectedPhotoAdapter;

import java.util.ArrayList;

public class SelectPhotoActivity extends AppCompatActivity implements SelectedPhotoAdapter.OnDeleteButtonClickListener,
        GalleryAlbumImageFragment.OnSelectImageListener {
    /**
     * Key of the ArrayList<String> of photo paths placed in the RESULT_OK intent.
     */
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    /**
     * Intent extra read in onCreate; -1, which is also the default when it is absent, means
     * MAX_IMAGE_COUNT is the limit instead.
     */
    public static final String HIGHER_PRIORITY_MAX_COUNT = "higherPriorityMax";

    public static final int MAX_IMAGE_COUNT = 20;

    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter in onCreate; each change here is followed by notifyDataSetChanged so
     * the strip is redrawn. The list allows the same path twice because onSelectImage does not
     * check for it.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<>();
    private SelectedPhotoAdapter mSelectedPhotoAdapter;
    private TextView mImageCountView;
    private boolean mIsMaxImageCount = false;
    /**
     * Set in onCreate and read by onSelectImage, the Done handler and the hint text; -1 selects
     * the default limit of twenty.
     */
    private int higherPriorityMaxCount = -1;
    /**
     * Built once in onCreate, then used both as the header text and as the toast whenever the
     * limit blocks an action.
     */
    private String mFormattedText;

    private View btnDone;
    private ImageView imBack;
    private TextView tvCount;

    @Override
    public void onBackPressed() {
        // When the album list is showing, back leaves the activity; any other fragment makes back
        // pop the framework fragment back stack one step instead.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment != null && fragment instanceof GalleryAlbumFragment) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }
        if (getIntent() != null) {
            higherPriorityMaxCount = getIntent().getIntExtra(HIGHER_PRIORITY_MAX_COUNT, -1);
        }

        mRecyclerView = findViewById(R.id.selectedImageRecyclerView);
        mImageCountView = findViewById(R.id.imageCountView);
        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A list over the effective limit shows the hint toast and keeps the screen open;
                // otherwise the paths go back with RESULT_OK and the activity closes.
                if (higherPriorityMaxCount == -1 ){
                    if (mSelectedImages.size() > MAX_IMAGE_COUNT){
                        Toast.makeText(SelectPhotoActivity.this,mFormattedText,Toast.LENGTH_SHORT).show();
                    }else {
                        Intent result = new Intent();
                        result.putExtra(EXTRA_SELECTED_IMAGES, mSelectedImages);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }else {
                    if (mSelectedImages.size() > higherPriorityMaxCount){
                        Toast.makeText(SelectPhotoActivity.this,mFormattedText,Toast.LENGTH_SHORT).show();
                    }else {
                        Intent result = new Intent();
                        result.putExtra(EXTRA_SELECTED_IMAGES, mSelectedImages);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }

            }
        });


        imBack = findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvCount = findViewById(R.id.tvCount);

        // With a limit of 5 the message becomes the "please select" string, " 5 ", then the
        // "photos" string; with no limit the fixed twenty-photo text is used.
        if (higherPriorityMaxCount == -1 ) {
            mFormattedText =
                    getString(R.string.please_select_photo_without_counting20);
        } else {
            mFormattedText =getString(R.string.please_select_photo_with_count)+" "
                    + higherPriorityMaxCount +" "+getString(R.string.photos);
        }


        mImageCountView.setText(mFormattedText);




        // The selected photos scroll sideways in a single row.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(horizontalLayoutManager);

        mSelectedPhotoAdapter = new SelectedPhotoAdapter(mSelectedImages, this);
        mRecyclerView.setAdapter(mSelectedPhotoAdapter);


        // Uses the framework fragment manager, the same one onBackPressed inspects, and adds no
        // back stack entry, so the album list sits at the bottom of that stack.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, new GalleryAlbumFragment()).commit();
    }

    @Override
    public void onDeleteButtonClick(String photoPath) {
        // Removes only the first equal path, so one of two duplicates stays; an unknown path
        // changes nothing, but the strip and count still refresh.
        mSelectedImages.remove(photoPath);
        mSelectedPhotoAdapter.notifyDataSetChanged();
        // The count label is only written on add or remove, so it shows the layout's own text
        // until the first change.
        tvCount.setText(""+mSelectedImages.size());

    }

    @Override
    public void onSelectImage(String photoPath) {
        // With no intent limit and 20 paths already chosen, the tap only shows the toast and the
        // path is dropped; with a limit of 3 and 2 chosen, the path is added and the label reads
        // 3.
        if (higherPriorityMaxCount == -1 ){
            if (mSelectedImages.size() == MAX_IMAGE_COUNT){
                Toast.makeText(SelectPhotoActivity.this,mFormattedText,Toast.LENGTH_SHORT).show();
            }else {
                mSelectedImages.add(photoPath);
                mSelectedPhotoAdapter.notifyDataSetChanged();
                tvCount.setText(""+mSelectedImages.size());
            }
        }else {

            if (mSelectedImages.size() == higherPriorityMaxCount){
                Toast.makeText(SelectPhotoActivity.this,mFormattedText,Toast.LENGTH_SHORT).show();
            }else {
                mSelectedImages.add(photoPath);
                mSelectedPhotoAdapter.notifyDataSetChanged();
                tvCount.setText(""+mSelectedImages.size());
            }
        }

    }
}
