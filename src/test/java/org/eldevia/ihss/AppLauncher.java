package org.eldevia.ihss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host: starts the union's stand-in server, launches the launcher activity,
 * prints the first screen's visible texts and writes a screenshot; with -Dlogin=LASTNAME/WORKERID it first logs in
 * and starts the app again. Run by the README's start command
 * (not part of the test run: its name doesn't end in Test).
 */
public class AppLauncher extends AppTestSupport {

    /**
     * A JUnit test only to get a Robolectric environment; it prints and writes a file rather than
     * asserting.
     */
    @Test
    public void start() throws Exception {
        startApp();
        String login = System.getProperty("login"); // LASTNAME/WORKERID of a worker the stand-in knows
        if (login != null) {
            // The value must contain "/": the part before is the last name, the part after is the
            // worker id.
            logIn(login.split("/")[0], login.split("/")[1]);
            waitFor(() -> topFragment() instanceof MainMenuFragment);
            // The second start shows what a worker who is already logged in sees.
            controller.pause().stop().destroy();
            startApp(); // the next start
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Server: " + server.getBaseUrl());
        System.out.println("First screen: " + topFragment().getClass().getSimpleName());
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        // Uses the decor view's laid-out size; createBitmap throws if either is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Absolute path, so the printed location is usable from any directory; mkdirs creates
        // target/screenshots when missing.
        File png = new File("target/screenshots/start.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
