/*
 * Feeds a list of image paths into a grid. Each cell is a row_gun view cast to ImageView, and
 * Glide loads the path at that position into it.
 */
package com.norterex.ringtoneapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norterex.ringtoneapp.R;

import java.util.ArrayList;

/**
 * Grid items of GunImageActivity: one image per asset path.
 */
public class GunListAdapter extends ArrayAdapter<String> {

    public GunListAdapter(Context ctx, ArrayList<String> arr) {
        super(ctx, R.layout.row_gun, arr);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are. Calling Glide's into() on a reused view cancels
        // that view's earlier load, so a late result cannot land in the wrong cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_gun, parent, false);
        }
        // The cast assumes the root view of row_gun is an ImageView.
        Glide.with(getContext()).load(getItem(position)).into((ImageView) convertView);
        return convertView;
    }
}
