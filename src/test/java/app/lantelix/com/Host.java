/*
 * Runs the app outside the test suite. main runs the nested Run class through JUnitCore and exits
 * with 0 on success or 1 after printing each failure's trace. Run starts the package's launcher
 * activity with its launch intent and gives asynchronous work time to finish. It then draws the
 * activity's window into a bitmap, writes it as a PNG under target, and prints the texts on
 * screen.
 */
package app.lantelix.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's host here, not a test: starts the stand-in web service, runs the manifest's launcher
 * activity in Robolectric with the server setting pointing at the stand-in, and saves a screenshot
 * of what it shows to target/screenshot.png.
 */
public class Host {

    public static void main(String[] args) {
        // Sets this property before Robolectric starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run extends AppTest {
        @Test
        public void start() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("started " + activity.getClass().getName() + " against " + server.url());
            // Two hundred rounds of waiting and sleeping let network replies and image loads
            // arrive before the capture.
            for (int i = 0; i < 200; i++) {
                waitFor(() -> true);
                sleep();
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap matches the decor view's laid-out size, and drawing into its Canvas
            // renders the whole window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + texts(activity));
            System.out.println("screenshot: target/screenshot.png");
        }
    }
}
