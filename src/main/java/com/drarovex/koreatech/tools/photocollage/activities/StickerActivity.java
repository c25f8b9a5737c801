/*
 * Lets the user pick up to thirty stickers into a horizontal strip and returns their paths to the
 * caller. StickerFragment reports taps through onStickerClick, which appends a path unless thirty
 * are already chosen. The strip's adapter reports removals through onDeleteButtonClick. Both
 * callbacks change mSelectedStickers, then refresh the strip and the count label. Done returns the
 * list as a RESULT_OK extra and closes the screen.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.adapter.SelectedPhotoAdapter;
import com.drarovex.koreatech.tools.photocollage.activities.adapter.StickerAdapter;

import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity implements SelectedPhotoAdapter.OnDeleteButtonClickListener,
        StickerAdapter.StickerListener {

    public static final String EXTRA_SELECTED_STICKER = "selectedStickers";
    /**
     * Read in onCreate into mNeededStickerCount, with 0 when the extra is absent.
     */
    public static final String EXTRA_STICKER_COUNT = "stickerCount";
    public static final String EXTRA_IS_MAX_STICKER_COUNT = "isMaxStickerCount";
    /**
     * Hard limit enforced by onStickerClick; unlike the photo picker, the intent cannot change it.
     */
    public static final int MAX_STICKER_COUNT = 30;
    private RecyclerView mRecyclerView;
    /**
     * The list accepts the same sticker path more than once, since onStickerClick does not check
     * for duplicates.
     */
    private ArrayList<String> mSelectedStickers = new ArrayList<>();
    private SelectedPhotoAdapter mSelectedStickerAdapter;
    private int mNeededStickerCount = 0;
    private TextView mImageCountView;
    private boolean mIsMaxStickerCount = false;
    private String mFormattedText;
    private View btnDone;
    private ImageView imBack;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getText(R.string.sticker_title));
        // Get needed sticker count from intent extra data
        mNeededStickerCount = getIntent().getIntExtra(EXTRA_STICKER_COUNT, 0);
        // Defaults to false when the caller passes no such extra.
        mIsMaxStickerCount = getIntent().getBooleanExtra(EXTRA_IS_MAX_STICKER_COUNT, false);

        mRecyclerView = findViewById(R.id.selectedImageRecyclerView);
        mImageCountView = findViewById(R.id.imageCountView);
        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A list over thirty shows the hint toast and stays; otherwise the paths go back
                // under EXTRA_SELECTED_STICKER with RESULT_OK.
                if (mSelectedStickers.size() > MAX_STICKER_COUNT){
                    Toast.makeText(StickerActivity.this,mFormattedText,Toast.LENGTH_SHORT).show();
                }else {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_SELECTED_STICKER, mSelectedStickers);
                    setResult(RESULT_OK, result);
                    finish();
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

        // The fixed thirty-item hint, used both as the header and as the toast when the limit
        // blocks an action.
        mFormattedText =
                getString(R.string.please_select_photo_without_counting30);
        mImageCountView.setText(mFormattedText);



        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(horizontalLayoutManager);

        mSelectedStickerAdapter = new SelectedPhotoAdapter(mSelectedStickers, this);
        // Stickers in the strip use the adapter's fit-center option, which the photo picker does
        // not set.
        mSelectedStickerAdapter.setImageFitCenter(true);
        mRecyclerView.setAdapter(mSelectedStickerAdapter);


        // The listener is attached before the commit so sticker taps reach onStickerClick.
        StickerFragment stickerFragment = new StickerFragment();
        stickerFragment.setStickerListener(this);
        getFragmentManager().beginTransaction().replace(R.id.frame_container, stickerFragment).commit();
    }

    @Override
    public void onDeleteButtonClick(String stickerPath) {
        // Removes only the first matching path, so one copy of a duplicate remains; then the strip
        // and count are refreshed.
        mSelectedStickers.remove(stickerPath);
        mSelectedStickerAdapter.notifyDataSetChanged();
        tvCount.setText(""+mSelectedStickers.size());
    }

    @Override
    public void onStickerClick(String stickerPath) {


            // With 29 chosen, a tap adds the sticker and the label reads 30; the next tap only
            // shows the toast.
            if (mSelectedStickers.size() == MAX_STICKER_COUNT){
                Toast.makeText(StickerActivity.this,mFormattedText,Toast.LENGTH_SHORT).show();
            }else {
                mSelectedStickers.add(stickerPath);
                mSelectedStickerAdapter.notifyDataSetChanged();
                tvCount.setText(""+mSelectedStickers.size());
            }

    }
}
