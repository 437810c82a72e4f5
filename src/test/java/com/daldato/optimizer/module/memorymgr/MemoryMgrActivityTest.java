/*
 * Tests the memory-mode screen, which writes lowmemorykiller minfree values through the su.sh
 * script. Before each test it creates a kernel folder, sets "root.su" and nulls the static
 * defaultSettings field. The tests cover picking a mode, editing a mode's details in
 * MemoryDetailsActivity and returning the result, a boot broadcast reapplying the stored mode, and
 * a missing minfree file. Each applying test waits for the toast before reading minfree.
 */
package com.daldato.optimizer.module.memorymgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.space.Wait;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.KernelFolder;

@RunWith(RobolectricTestRunner.class)
public class MemoryMgrActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File minfree;

    @Before
    public void standInRootAndKernel() throws Exception {
        minfree = new File(KernelFolder.create(), "sys/module/lowmemorykiller/parameters/minfree");
        System.setProperty("root.su", new File("stubs/standin/su.sh").getAbsolutePath());
        // defaultSettings is static. Nulling it by reflection keeps a value left by an earlier
        // test from being reused.
        Field cached = MemoryMgrActivity.class.getDeclaredField("defaultSettings");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @After
    public void dropRoot() {
        Wait.dropRoot();
    }

    private String minfree() throws Exception {
        return new String(Files.readAllBytes(minfree.toPath())).trim();
    }

    /**
     * Matches the literal toast text, not a string resource, so a change to that text needs a
     * change here too.
     */
    private static void awaitAppliedToast() throws InterruptedException {
        Wait.until(() -> "Memory mode applied".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickingModeTwoWritesItsPagesAndToasts() throws Exception {
        MemoryMgrActivity a = Robolectric.buildActivity(MemoryMgrActivity.class).setup().get();
        ListView list = a.findViewById(R.id.optimize_memory_list);
        assertEquals(4, list.getAdapter().getCount());

        // Picking row 2 should write that mode's six values and store 2 under
        // "optimaze_memory_nowmode" in the "optimaze_memory" preferences.
        list.performItemClick(null, 2, 2);
        awaitAppliedToast();
        assertEquals("1536,2048,4096,5120,15360,25600", minfree());
        SharedPreferences prefs = app.getSharedPreferences("optimaze_memory", Context.MODE_PRIVATE);
        assertEquals(2, prefs.getInt("optimaze_memory_nowmode", 0));
    }

    @Test
    public void savedDetailsAreAppliedByTheModesScreen() throws Exception {
        MemoryMgrActivity a = Robolectric.buildActivity(MemoryMgrActivity.class).setup().get();
        ListView list = a.findViewById(R.id.optimize_memory_list);
        // The details button of row 1 starts MemoryDetailsActivity for a result with request code
        // 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.optimize_memory_item_details).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        // Built from the captured intent, so the details screen gets the same extras the mode
        // screen sent.
        MemoryDetailsActivity d = Robolectric.buildActivity(MemoryDetailsActivity.class, request.intent).setup().get();
        ((SeekBar) d.findViewById(R.id.Optimize_memory_detail_seekbar_foreground)).setProgress(10);
        assertEquals("10 MB", ((TextView) d.findViewById(R.id.Optimize_memory_detail_foreground)).getText());
        // The left button saves the details as JSON under "player" (here "foreground":10) and
        // finishes with RESULT_OK, which happens later, hence the wait.
        d.findViewById(R.id.left_btn).performClick();
        Wait.until(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(app.getSharedPreferences("optimaze_memory", Context.MODE_PRIVATE).getString("player", "")
                .contains("\"foreground\":10"));

        // Hands the result back to the mode screen by hand. It then applies the saved details,
        // giving values unlike mode 2's.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        awaitAppliedToast();
        assertEquals("2560,2048,4096,20480,23040,25600", minfree());
    }

    @Test
    public void bootReappliesTheStoredModeWhenAutostartIsOn() throws Exception {
        MemoryMgrActivity a = Robolectric.buildActivity(MemoryMgrActivity.class).setup().get();
        ((ListView) a.findViewById(R.id.optimize_memory_list)).performItemClick(null, 3, 3);
        awaitAppliedToast();
        a.findViewById(R.id.optimize_memory_checkbox_autostart).performClick();
        // Overwrites minfree after mode 3 and autostart are set, so the check below proves the
        // boot broadcast rewrote the file.
        Files.write(minfree.toPath(), "18432,23040,27648,32256,55296,80640".getBytes());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idles the looper so the boot receiver's work runs before the file is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1536,2048,4096,6144,8192,12288", minfree());
    }

    @Test
    public void unreadableMinfreeToastsNotSupportedAndCloses() {
        // Deleting minfree before start should make the screen toast the not-supported text and
        // finish.
        minfree.delete();
        MemoryMgrActivity a = Robolectric.buildActivity(MemoryMgrActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.optimize_memory_toast_not_supported), ShadowToast.getTextOfLatestToast());
    }
}
