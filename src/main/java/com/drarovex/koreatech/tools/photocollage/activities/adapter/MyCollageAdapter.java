/*
 * Binds a list of image strings to a grid, one ImageView item each, with Glide doing the loading.
 * Subclasses reuse this binding and read the list through images to add their own click handling.
 */
package com.drarovex.koreatech.tools.photocollage.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarovex.koreatech.tools.photocollage.R;

import java.util.List;

/**
 * A grid of thumbnails: each entry is a file path, a content Uri or an asset path, loaded by Glide.
 */
public class MyCollageAdapter extends RecyclerView.Adapter<MyCollageAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied, so the caller's later changes show up once the adapter is
     * notified.
     */
    protected final List<String> images;
    private final Context context;

    public MyCollageAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The root view of item_image must itself be an ImageView, because the item view is cast
        // to one here.
        Glide.with(context).load(images.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
