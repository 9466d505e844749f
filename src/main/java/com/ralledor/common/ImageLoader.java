/*
 * Wraps Glide request chains so callers load a URL into an ImageView or a view background with one
 * static call, each method choosing its own scaling, animation or transformation. calePhotoSize
 * differs from the others: it blocks until the original file is downloaded and then reads only its
 * pixel dimensions.
 */
package com.ralledor.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class ImageLoader {

    /**
     * Throwing here means even a reflective call cannot create an instance; the class is used only
     * through its static methods.
     */
    private ImageLoader() {
        throw new RuntimeException("ImageLoader cannot be initialized!");
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).crossFade().into(imageView);
    }

    public static void loadFitXY(Context context, String url, ImageView imageView) {
        // The scale type is set on the view itself before the request, so it stays on the
        // ImageView after this load.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url).fitCenter().dontAnimate().crossFade().into(imageView);
    }

    public static void loadCenterCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().dontAnimate().crossFade().into(imageView);
    }

    public static void loadFitCenter(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).fitCenter().dontAnimate().crossFade().into(imageView);
    }

    public static void loadRoundedCornerImage(Context context, String url, int roundingRadius, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().transform(new GlideRoundedCornerTransform(context, roundingRadius)).crossFade().into(imageView);
    }

    public static void loadRoundedCornerBackground(Context context, String url, int roundingRadius, final View view) {
        Glide.with(context).load(url).transform(new GlideRoundedCornerTransform(context, roundingRadius)).crossFade().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // View.setBackground exists only from API 16, so on older devices the loaded
                // drawable is dropped and the view keeps its current background.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(resource);
                }
            }
        });
    }

    public static void loadFitCenter(Context context, String url, ImageView view, RequestListener listener) {
        Glide.with(context).load(url).fitCenter().dontAnimate().listener(listener).crossFade().into(view);
    }

    public static void loadCenterCrop(Context context, String url, ImageView view, RequestListener listener) {
        Glide.with(context).load(url).centerCrop().dontAnimate().listener(listener).crossFade().into(view);
    }

    public static void loadFitOverride(Context context, String url, ImageView Imageview, int placeholder, int width, int height) {
        // override makes Glide decode to width by height pixels, and the placeholder resource is
        // shown until the image arrives.
        Glide.with(context).load(url).fitCenter().dontAnimate().override(width, height).placeholder(placeholder).crossFade().into(Imageview);
    }
    public static String calePhotoSize(Context context,String url) throws ExecutionException, InterruptedException {
        FutureTarget<File> future = Glide.with(context)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL );
        // get() blocks the calling thread until the download finishes and throws
        // ExecutionException when it fails.
        File cacheFile = future.get();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills in the size fields of options and
        // allocates no pixels; if decoding fails, outWidth and outHeight are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // A 1080 by 1920 image yields "1080*1920".
        return width + "*" + height;
    }
}
