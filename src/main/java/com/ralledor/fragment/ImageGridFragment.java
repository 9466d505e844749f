/*
 * Reads image file paths from MediaStore into one list, then shows them in a three-column GridView
 * built in code with no layout resource. The adapter and the click listener both index that same
 * list, so a tapped position maps straight to the path that is sent back before the activity
 * finishes.
 */
package com.ralledor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures, newest first; a tap returns the picked file as the "path" extra.
 */
public class ImageGridFragment extends Fragment {
    private final List<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading runs on the calling thread each time the view is created, before the adapter is
        // built; loadImages clears the list first, so a recreated view does not duplicate entries.
        loadImages();
        // Each cell is a third of the screen width; for example, 1080 pixels gives 360-pixel
        // square cells.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // Resource id 0 is never inflated, because getView is overridden and builds the ImageView
        // itself.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(ImageGridFragment.this).load(new File(getItem(position))).into(imageView);
                return imageView;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", paths.get(position)));
            getActivity().finish();
        });
        return grid;
    }

    private void loadImages() {
        paths.clear();
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query may return null, in which case the loop never runs; try-with-resources skips
            // closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is DATA, the only column requested in the projection.
                paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // Without permission to read images, the query throws SecurityException and the grid
            // stays empty.
            e.printStackTrace();
        }
    }
}
