/*
 * Builds the album list from a single media store query. Rows come newest first, so the first row
 * of each bucket gives that album's cover, and every row adds one to its count. The albums fill a
 * vertical RecyclerView. Tapping one replaces this fragment in frame_container with
 * GalleryAlbumImageFragment for that bucket name, on the back stack, so Back returns to the list.
 */
package com.drarovex.koreatech.tools.photocollage.activities;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarovex.koreatech.tools.photocollage.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The albums of the device's photos, each with its name, count and newest photo as the cover;
 * tapping one opens its photos on the back stack.
 */
public class GalleryAlbumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_grid, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new AlbumAdapter(loadAlbums()));
        return list;
    }

    /**
     * Albums come out in order of their newest photo, because the LinkedHashMap keeps buckets in
     * the order they are first met in the newest-first cursor. A null cursor gives an empty list,
     * since try-with-resources skips closing a null resource.
     */
    private List<Album> loadAlbums() {
        LinkedHashMap<String, Album> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor c = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                // Column 0 is the bucket name and column 1 the file path, following the order of
                // projection.
                Album album = albums.get(c.getString(0));
                if (album == null) {
                    album = new Album(c.getString(0), c.getString(1));
                    albums.put(album.name, album);
                }
                // Example: rows for buckets A, B, A give album A with the first row's path as
                // cover and count 2, then album B with count 1.
                album.count++;
            }
        }
        return new ArrayList<>(albums.values());
    }

    private void openAlbum(Album album) {
        Fragment photos = new GalleryAlbumImageFragment();
        Bundle args = new Bundle();
        // Only the album's name is passed; the photo fragment queries again for rows with that
        // bucket name.
        args.putString(GalleryAlbumImageFragment.ARG_ALBUM, album.name);
        photos.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.frame_container, photos).addToBackStack(null).commit();
    }

    /**
     * One bucket: name is its map key, cover is the path of its newest photo, and count is its
     * number of rows.
     */
    private static class Album {
        final String name;
        final String cover;
        int count;

        Album(String name, String cover) {
            this.name = name;
            this.cover = cover;
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
        private final List<Album> albums;

        AlbumAdapter(List<Album> albums) {
            this.albums = albums;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Album album = albums.get(position);
            // Shows the name followed by the count, e.g. "Camera (12)".
            holder.name.setText(album.name + " (" + album.count + ")");
            Glide.with(holder.cover).load(album.cover).into(holder.cover);
            // The listener is set again on every bind because recycled holders move between
            // albums.
            holder.itemView.setOnClickListener(v -> openAlbum(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView name;

            ViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.imageView);
                name = itemView.findViewById(R.id.tvAlbum);
            }
        }
    }
}
