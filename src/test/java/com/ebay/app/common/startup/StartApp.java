package com.ebay.app.common.startup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (README, "Start"): starts the backend stand-in on 127.0.0.1, points the app at
 * it, launches the manifest's launcher activity with the manifest's Application, follows the
 * screens the app opens until it settles, prints the activity that shows and saves a PNG of it
 * (target/start.png, or -Dstart.png=FILE).
 *
 *   mvn -q -B -o test -Dtest=StartApp
 *
 * Surefire's default includes don't match this name, so a plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ShadowPlayServices.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            StartHost.pointAt(backend);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = StartHost.follow(launch, 30_000);
            System.out.println("Showing: " + shown.getClass().getName());
            File png = new File(System.getProperty("start.png", "target/start.png"));
            save(shown, png);
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
