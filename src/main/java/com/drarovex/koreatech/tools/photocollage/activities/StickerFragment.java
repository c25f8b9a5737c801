package com.drarovex.koreatech.tools.photocollage.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.koreatech.tools.photocollage.R;
import com.drarovex.koreatech.tools.photocollage.activities.adapter.StickerAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The stickers shipped in the assets' "stickers" folder, in a grid; a tap hands the sticker's
 * asset path to the listener.
 */
public class StickerFragment extends Fragment {
    private static final String STICKER_FOLDER = "stickers";
    private StickerAdapter.StickerListener stickerListener;

    public void setStickerListener(StickerAdapter.StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> stickers = new ArrayList<>();
        try {
            for (String name : getActivity().getAssets().list(STICKER_FOLDER)) {
                stickers.add("file:///android_asset/" + STICKER_FOLDER + "/" + name);
            }
        } catch (IOException e) {
            // On a listing error the grid shows whatever names were gathered before it, possibly
            // none.
            e.printStackTrace();
        }
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        grid.setAdapter(new StickerAdapter(stickers, getActivity(), stickerListener));
        return grid;
    }
}
