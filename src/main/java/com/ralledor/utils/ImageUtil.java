/*
 * Compresses a Bitmap to JPEG at quality 80 and returns the bytes; imgByte returns the same as
 * bitmapToByte.
 */
package com.ralledor.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static byte[] imgByte(Bitmap bitmap) {
        return bitmapToByte(bitmap);
    }
}
