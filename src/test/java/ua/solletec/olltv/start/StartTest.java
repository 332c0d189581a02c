package ua.solletec.olltv.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ua.solletec.olltv.ui.common.activity.WelcomeActivity;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app started from its launcher against the stand-in servers and the default data file: the first screen it
 * reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithStandIns {
    private static void assertShowsTheDataChannels(List<String> texts) {
        // The data's four TV channels, by their numbers (what each shows beside it follows the clock).
        for (String number : new String[] {"001", "002", "003", "004"}) {
            assertTrue(number + " in " + texts, texts.contains(number));
        }
    }

    @Test
    public void aNewDeviceIsWelcomed() throws Exception {
        Activity screen = new AppHost("0a1b2c3d4e5f60ff").launch(3000);
        assertEquals(WelcomeActivity.class, screen.getClass());
    }

    @Test
    public void aPhoneBoundToAnAccountOpensTheChannels() throws Exception {
        Activity screen = new AppHost("0a1b2c3d4e5f6071").launch(3000);
        assertEquals(TVActivityPhone.class, screen.getClass());
        assertShowsTheDataChannels(AppHost.shownTexts(screen));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void aTabletBoundToAnAccountOpensTheMainPage() throws Exception {
        Activity screen = new AppHost("0a1b2c3d4e5f6072").launch(3000);
        assertEquals(MainActivity.class, screen.getClass());
        assertShowsTheDataChannels(AppHost.shownTexts(screen));
    }
}
