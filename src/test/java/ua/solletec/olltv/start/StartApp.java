package ua.solletec.olltv.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;

import ua.solletec.stubs.StandIns;

/**
 * Starts the program: the stand-in servers with a data file, then the app under Robolectric from its launcher as a
 * phone or a tablet; saves a screenshot of the first screen and prints what it shows. See README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        boolean tablet = "tablet".equals(System.getProperty("form", "phone"));
        if (tablet) {
            RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
        }
        StandIns standIns = StandIns.start(Paths.get(System.getProperty("standins.data", "stubs/data/catalogue.json")),
                Paths.get("stubs/hosts"));
        try {
            Activity screen = new AppHost(System.getProperty("android.id", tablet ? "0a1b2c3d4e5f6072" : "0a1b2c3d4e5f6071"))
                    .launch(5000);
            String file = System.getProperty("screenshot", "target/first-screen.png");
            AppHost.screenshot(screen, file);
            System.out.println("First screen: " + screen.getClass().getName() + " (screenshot: " + file + ")");
            for (String text : AppHost.shownTexts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            standIns.stop();
        }
    }
}
