/*
 * Starts a camera capture or a gallery pick and turns the result into an image file path. A camera
 * thumbnail arrives as a bitmap, and a gallery pick arrives as a path from BitmapUtils. With crop
 * set, a picked file is decoded so it can be squared. Any bitmap is squared if requested and saved
 * as a JPEG in the cache directory, and the resulting path goes to onImageSelected. Nothing is
 * called back when the pick is cancelled, returns no data, or produces no path.
 */
package com.ralledor.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.ralledor.activity.other.BaseActivity;
import com.ralledor.utils.BitmapUtils;
import com.ralledor.view.ToastMaker;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo or picks one from the gallery, optionally cropped to a centred square, and hands
 * the image file's path to onImageSelected.
 */
public abstract class BaseSelectImageActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 0x201;
    private static final int REQUEST_ALBUM = 0x202;
    /**
     * This is set by takePhoto or pickImage and read when the result comes back, so only the last
     * request's choice applies.
     */
    private boolean crop;

    protected abstract void onImageSelected(String path);

    protected void takePhoto(boolean crop) {
        this.crop = crop;
        startForImage(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    protected void pickImage(boolean crop) {
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForImage(intent, REQUEST_ALBUM);
    }

    private void startForImage(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // The toast is shown when no installed app can handle the request.
            ToastMaker.showShortToast("没有找到可用的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request, or a result with no data, ends here without a callback.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        String path = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // Without an output file, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap
            // under the "data" extra, never a path.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            path = BitmapUtils.getRealPathFromURI(this, data.getData());
        }
        // If decodeFile returns null, bitmap stays null and the uncropped picked path is passed on
        // unchanged.
        if (crop && path != null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            // A bitmap is always saved as a new file and replaces path. A gallery pick without
            // crop skips this and passes its own path.
            path = save(crop ? square(bitmap) : bitmap);
        }
        if (path != null) {
            onImageSelected(path);
        }
    }

    private Bitmap square(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 400×300 bitmap gives size 300 and offsets (50, 0), keeping the middle 300×300
        // region.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    private String save(Bitmap bitmap) {
        // The file gets a timestamped name in the app cache directory and is written as a JPEG at
        // quality 90.
        File file = new File(getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while writing returns null, and onActivityResult then skips the
            // callback.
            return null;
        }
    }
}
