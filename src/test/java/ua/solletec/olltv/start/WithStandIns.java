package ua.solletec.olltv.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.nio.file.Paths;

import ua.solletec.stubs.StandIns;

/**
 * A test class that runs the app against the stand-in servers with the default data, started before its first test
 * and stopped after its last.
 */
public abstract class WithStandIns {

    protected static StandIns sStandIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        sStandIns = StandIns.start(Paths.get("stubs/data/catalogue.json"), Paths.get("stubs/hosts"));
    }

    @AfterClass
    public static void stopStandIns() {
        sStandIns.stop();
    }
}
