/*
 * Walks the app from its launcher through each activity it starts, building every next screen from
 * the intent that started it. When a screen starts nothing, that screen's window is drawn into a
 * PNG.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.x1.vrd.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The start command (see README): starts the stand-in server, lets Robolectric create the
 * manifest's Application, launches the launcher activity, follows the screens it starts and saves
 * a picture of the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs queued main-looper work so that starts posted by the new screen are recorded before
        // the loop reads them.
        idleMainLooper();
        Intent next;
        // Each pass reads only from the screen shown last, and the loop ends on the first screen
        // that starts nothing.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null) {
            // The screen's class comes from the intent's explicit component name.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(screen, next).setup().get();
            idleMainLooper();
        }

        View decor = shown.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which the class's qualifiers fix at
        // 360x640 dp, xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Named after the reached activity, under target/screenshots relative to the working
        // directory.
        File file = new File("target/screenshots/" + shown.getClass().getSimpleName() + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + shown.getClass().getName() + "\nScreenshot: " + file);
    }
}
