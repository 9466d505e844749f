/*
 * Starts the backend replacement, launches whatever activity the manifest marks MAIN/LAUNCHER with
 * the launcher intent, runs the main looper until it is idle, draws the window into a bitmap and
 * writes it as app-start.png.
 */
package com.ralledor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Server;

/**
 * Starts the backend replacement, then the app's MAIN/LAUNCHER activity as the system would, and
 * saves a PNG of its window under target/screenshots (run by StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The backend must be installed before the activity starts, since startup can issue
        // requests.
        Server.install();
        SoLoader.setInTestMode();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match and fails if the manifest declares no launcher activity.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        assertNotNull(info);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and its first layout.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Flushes work the activity posted while starting, so the picture shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The screenshot.dir system property overrides the default folder.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + cls.getName() + "; window saved to " + png);
    }
}
