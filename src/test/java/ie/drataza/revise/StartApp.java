/*
 * Launches whichever activity the package manager reports as the app's launcher and lets images
 * settle. It then walks the visible view tree to print the screen's texts and renders the decor
 * view into a PNG. The recursive print collects texts in depth-first layout order, and the test
 * fails only when no visible text is found.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, under Robolectric, against the portal stand-in: the README's
 * start command (mvn -B test -Dtest=StartApp), left out of the test run. It prints the texts on
 * the launcher's screen and saves a screenshot to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    /**
     * Skips a hidden view, together with its whole subtree, and also a view with no on-screen
     * rectangle, such as one clipped away entirely, so only what is drawn gets printed.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews, which include buttons without a label, add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launch() throws ReflectiveOperationException, IOException, InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved from the launch intent's component rather than named in
        // the code, so the test follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        waitForImages();

        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        print(screen, texts);
        System.out.println("=== " + launcher.getSimpleName() + " ===\n" + texts);
        assertTrue(texts.length() > 0);

        // The bitmap takes the decor view's laid-out size, so setup() must already have run
        // layout; a width or height of zero would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
