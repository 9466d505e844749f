/*
 * Builds a black full-size ImageView for a single picture URL taken from the fragment arguments
 * and loads it with Glide, scaled fit-center.
 */
package com.ralledor.activity.other;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One picture of PhotoViewActivity, fitted to the screen; a tap closes the viewer.
 */
public class PhotoViewFragment extends Fragment {

    /**
     * The URL is kept in the arguments bundle under "url", so it survives the system recreating
     * the fragment, and onCreateView reads it from there.
     */
    public static PhotoViewFragment newInstance(String url) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> getActivity().finish());
        // Glide.with(this) ties the load to this fragment's lifecycle, so a pending request ends
        // with the fragment.
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        return imageView;
    }
}
