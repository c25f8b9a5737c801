/*
 * Adds to MyCollageAdapter's thumbnails a tap that hands the sticker's path to a StickerListener.
 */
package com.drarovex.koreatech.tools.photocollage.activities.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/** The sticker grid: tapping a sticker hands its path to the listener. */
public class StickerAdapter extends MyCollageAdapter {
    private final StickerListener listener;

    public StickerAdapter(List<String> stickers, Context context, StickerListener listener) {
        super(stickers, context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String path = images.get(position);
        // The path is read at bind time, and the listener must be non-null by the first tap.
        holder.itemView.setOnClickListener(v -> listener.onStickerClick(path));
    }

    public interface StickerListener {
        void onStickerClick(String stickerPath);
    }
}
