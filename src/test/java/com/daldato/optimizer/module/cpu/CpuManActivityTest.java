/*
 * Checks the CPU screen against a kernel folder from KernelFolder.create, with "root.su" set to
 * the su.sh script. The screen should show CpuAdjustFragment, and applying a governor should write
 * it to each listed core's scaling_governor file. With "root.su" empty it finishes at once.
 * Wait.dropRoot runs after each test.
 */
package com.daldato.optimizer.module.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.space.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.KernelFolder;

@RunWith(RobolectricTestRunner.class)
public class CpuManActivityTest {

    @After
    public void dropRoot() {
        Wait.dropRoot();
    }

    @Test
    public void withRootShowsTheFragmentAndSetsTheGovernorOfEveryCore() throws Exception {
        File kernel = KernelFolder.create();
        System.setProperty("root.su", new File("stubs/standin/su.sh").getAbsolutePath());
        CpuManActivity a = Robolectric.buildActivity(CpuManActivity.class).setup().get();
        assertNotNull(a.getFragmentManager().findFragmentByTag("CpuAdjustFragment"));

        ((Spinner) a.findViewById(R.id.cpu_governor)).setSelection(2);
        a.findViewById(R.id.cpu_apply).performClick();
        // Applying runs off the main thread, so the test waits for any toast before checking which
        // one.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.cpu_apply_done), ShadowToast.getTextOfLatestToast());
        // Reads the governor file of cpu0 and cpu1 under the created kernel folder.
        for (int i = 0; i < 2; i++) {
            File gov = new File(kernel, "sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_governor");
            assertEquals("performance", new String(Files.readAllBytes(gov.toPath())).trim());
        }
    }

    @Test
    public void withoutRootClosesAtOnce() {
        System.setProperty("root.su", "");
        CpuManActivity a = Robolectric.buildActivity(CpuManActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }
}
