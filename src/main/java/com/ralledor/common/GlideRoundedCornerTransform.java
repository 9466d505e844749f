/*
 * Centre-crops the input into a pooled bitmap of exactly outWidth by outHeight. It then paints
 * that crop through a clamped shader as one anti-aliased rounded rectangle onto a second pooled
 * bitmap, so the pixels outside the corners stay transparent.
 */
package com.ralledor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 3 transformation: centre crop, then rounded corners of the given radius in dp.
 */
public class GlideRoundedCornerTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundedCornerTransform(Context context, int radiusDp) {
        super(context);
        // The radius is stored in pixels: for example, 8 dp on a density-3 screen gives 24 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        // The pool may have no matching bitmap and return null, so a new one is allocated in that
        // case.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so Glide caches results with different radii separately.
        return getClass().getName() + radius;
    }
}
