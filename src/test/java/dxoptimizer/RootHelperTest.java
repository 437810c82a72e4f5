package dxoptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootHelperTest {
    private final Boolean[] result = new Boolean[1];

    @After
    public void tearDown() {
        System.clearProperty("root.su");
    }

    private void requestRoot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RootUtils.requestRoot(activity, granted -> result[0] = granted);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void noSuMeansRootDenied() throws Exception {
        System.setProperty("root.su", "");
        requestRoot();
        assertEquals(Boolean.FALSE, result[0]);
        assertFalse(RootUtils.isRooted());
        assertFalse(RootHelper.installApk("/tmp/x.apk"));
        assertFalse(RootUtils.writeRootFile("1", "/sys/x"));
    }

    @Test
    public void rootedShellGrantsAndRunsCommands() throws Exception {
        System.setProperty("root.su", new File("stubs/standin/su.sh").getAbsolutePath());
        requestRoot();
        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(RootUtils.isRooted());
        File target = File.createTempFile("minfree", ".txt");
        assertTrue(RootUtils.writeRootFile("1536,2048", target.getPath()));
        assertEquals("1536,2048", new String(Files.readAllBytes(target.toPath())).trim());
        assertFalse(RootHelper.installApk(target.getPath() + ".missing"));
    }
}
