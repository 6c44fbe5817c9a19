/*
 * Robolectric run that starts the in-process API server, grants storage and camera permissions,
 * builds StartActivity and waits until it starts another activity, then creates that MainActivity,
 * runs the main looper, prints the fragments and visible texts of its window, and saves the window
 * drawn into a PNG.
 */
package com.jalreria.manfenxuetang;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the API stand-in in-process, StartActivity launched, on as the app goes to
 * MainActivity; prints the screen reached and saves a PNG of it. Not part of the test run (pom excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // server() runs first, setting api.base.url before StartActivity is built.
        System.out.println("API stand-in at " + AppTestSupport.server().baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place for next to consume.
        AppTestSupport.waitFor("the main screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        MainActivity main = AppTestSupport.next(start, MainActivity.class);
        // The condition is already true, so this idles the main looper once and returns.
        AppTestSupport.waitFor("the home tab's data", () -> true);
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + " showing "
                + main.getSupportFragmentManager().getFragments() + "\nTexts:" + texts);

        // Drawing the decor view into an ARGB_8888 bitmap of its laid-out size gives the
        // screenshot.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the default folder; mkdirs creates missing
        // parents.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view skips its whole subtree, so only visible texts are listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is appended as [text].
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
