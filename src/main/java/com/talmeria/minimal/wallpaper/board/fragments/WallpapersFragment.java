/*
 * Shows every Wallpaper from Database in a plain list, labelled by its name through toString. A
 * tap starts PPreviewActivity with that wallpaper's url under the extra "url". The adapter is
 * created in onActivityCreated, so refresh does nothing until then.
 */
package com.talmeria.minimal.wallpaper.board.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talmeria.minimal.wallpaper.board.database.Database;
import com.talmeria.minimal.wallpaper.board.models.Wallpaper;
import com.talmeria.minimal.wallpaper.parallax.PPreviewActivity;

/**
 * Lists the wallpapers by name; a tap opens the preview of that wallpaper.
 */
public class WallpapersFragment extends ListFragment {

    private ArrayAdapter<Wallpaper> adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // simple_list_item_1 shows each item's toString, which Wallpaper returns as its name.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        refresh();
    }

    /**
     * Reads the wallpapers again; does nothing before the list exists.
     */
    public void refresh() {
        if (adapter == null) return;
        adapter.clear();
        // Clearing and then adding all replaces the contents, so repeated refreshes never
        // duplicate entries.
        adapter.addAll(Database.getInstance(getActivity()).getWallpapers());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), PPreviewActivity.class);
        // The position indexes the adapter, so it matches the order of the wallpapers in Database.
        intent.putExtra("url", adapter.getItem(position).getUrl());
        startActivity(intent);
    }
}
