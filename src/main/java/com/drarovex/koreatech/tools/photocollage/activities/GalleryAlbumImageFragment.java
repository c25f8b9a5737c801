/*
 * Queries the media store for the file paths in the bucket named by ARG_ALBUM, newest first, and
 * shows them three to a row through MyCollageAdapter. A tap passes the photo's path to the host
 * activity, which must implement OnSelectImageListener.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.adapter.MyCollageAdapter;

import java.util.ArrayList;

/**
 * The photos of one album in a grid; tapping one hands its path to the activity.
 */
public class GalleryAlbumImageFragment extends Fragment {
    /**
     * Argument key for the bucket name; it must be set in the arguments before the fragment's view
     * is created.
     */
    static final String ARG_ALBUM = "album";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> photos = new ArrayList<>();
        try (Cursor c = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{getArguments().getString(ARG_ALBUM)}, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                photos.add(c.getString(0));
            }
        }
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // An anonymous subclass adds tap handling on top of the base adapter's image loading.
        grid.setAdapter(new MyCollageAdapter(photos, getActivity()) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setOnClickListener(
                        v -> ((OnSelectImageListener) getActivity()).onSelectImage(photos.get(position)));
            }
        });
        return grid;
    }

    public interface OnSelectImageListener {
        void onSelectImage(String photoPath);
    }
}
