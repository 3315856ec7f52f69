/*
 * main runs the single method Run.start through JUnitCore and passes it the screenshot path in a
 * system property, since JUnit creates the test instance itself. Run.start drives the launch with
 * a 60 s budget and draws the last screen's window into a PNG at that path. Failures are printed
 * with their traces and turn into exit status 1.
 */
package start;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Starts the app under Robolectric from its launcher (MAIN/LAUNCHER), lets the launch chain run, acts as
 * the user on the screens that wait for one, prints each screen reached with the text it shows and saves
 * a screenshot of the last one. Run with: mvn -q test-compile exec:java
 * Not a test of the suite (its name does not end in Test).
 */
public final class StartApp {

    public static void main(String[] args) {
        // An optional first argument replaces the default output path; it is made absolute before
        // it is passed on.
        String out = args.length > 0 ? args[0] : "target/screenshot.png";
        System.setProperty("app.screenshot", new File(out).getAbsolutePath());
        Result result = new JUnitCore().run(Request.method(Run.class, "start"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "started, screenshot: " + out : "start FAILED");
        // Robolectric's main thread is not a daemon thread
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            List<Activity> screens = AppDriver.launch(60_000);
            // launch always returns the launcher screen at least, so an empty list means nothing
            // was started.
            if (screens.isEmpty()) {
                throw new AssertionError("no screen was reached");
            }
            Activity last = screens.get(screens.size() - 1);
            saveScreenshot(last, new File(System.getProperty("app.screenshot")));
        }

        private static void saveScreenshot(Activity activity, File file) throws Exception {
            View root = activity.getWindow().getDecorView();
            // A window that was never laid out reports 0 by 0, and createBitmap rejects sizes
            // below 1, so such a window gives a 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path was made absolute in main, so it always has a parent folder to create.
            file.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        }
    }
}
