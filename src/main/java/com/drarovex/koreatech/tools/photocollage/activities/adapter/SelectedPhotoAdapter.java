/*
 * Shows a row of picked images from a list it shares with the caller. Each item's delete control
 * passes that item's path back through OnDeleteButtonClickListener. The adapter never changes the
 * list itself: the listener removes the path and notifies the adapter. setImageFitCenter chooses
 * how images fill their square.
 */
package com.drarovex.koreatech.tools.photocollage.activities.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarovex.koreatech.tools.photocollage.R;

import java.util.ArrayList;

/**
 * The strip of chosen pictures over the caller's live list; each item has a delete control.
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.ViewHolder> {
    private final ArrayList<String> photos;
    private final OnDeleteButtonClickListener listener;
    /**
     * False by default, so images are centre-cropped. It is read at bind time, so a change reaches
     * only rows bound afterwards.
     */
    private boolean imageFitCenter;

    public SelectedPhotoAdapter(ArrayList<String> photos, OnDeleteButtonClickListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    /** Fit-centre instead of the centre-crop that suits photos. */
    public void setImageFitCenter(boolean imageFitCenter) {
        this.imageFitCenter = imageFitCenter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = photos.get(position);
        Glide.with(holder.image)
                .load(path)
                .apply(imageFitCenter ? RequestOptions.fitCenterTransform() : RequestOptions.centerCropTransform())
                .into(holder.image);
        // The path is passed rather than the position, so the listener must find the entry itself;
        // two equal paths hand it the same string.
        holder.delete.setOnClickListener(v -> listener.onDeleteButtonClick(path));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            delete = itemView.findViewById(R.id.btnDelete);
        }
    }

    public interface OnDeleteButtonClickListener {
        void onDeleteButtonClick(String photoPath);
    }
}
