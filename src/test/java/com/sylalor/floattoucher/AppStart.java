/*
 * Launches MainActivity the way the launcher would and creates FloatService under Robolectric with
 * native graphics. It then draws the main screen and the float button into PNG files. The main
 * looper is idled after each step so that posted work has run before anything is drawn.
 */
package com.sylalor.floattoucher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.service.FloatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone does: Robolectric creates App from the manifest, the launcher starts
 * MainActivity, and once the accessibility service is switched on the system creates FloatService.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Clears state left by other tests before the activity reads it.
        TestSupport.reset();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the work the activity posted during setup before the service is created.
        shadowOf(Looper.getMainLooper()).idle();

        // FloatService is created only after accessibility reads as on, the same order as on a
        // device.
        TestSupport.accessibility(true);
        FloatService service = Robolectric.buildService(FloatService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        save(activity.getWindow().getDecorView(), "main-screen.png");
        save(service.floatBar, "float-button.png");
    }

    private static void save(View view, String name) throws Exception {
        view.jumpDrawablesToCurrentState();
        // createBitmap throws on a zero width or height, so a view not yet laid out is drawn onto
        // a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
