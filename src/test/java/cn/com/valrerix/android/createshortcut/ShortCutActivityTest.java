/*
 * Robolectric tests for ShortCutActivity. Choosing a grid item and then its popup's first action
 * must pin a shortcut whose intent opens the right target, both for a built-in module and for an
 * installed app found through a launcher intent filter. Icon results passed to onActivityResult,
 * including one with a null intent, must leave the screen open.
 */
package cn.com.valrerix.android.createshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.taskman.TaskManTabActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {

    /**
     * Clicks the item at position, then the first child of the latest popup window, and returns
     * the intent of the last pinned shortcut. Each call therefore expects exactly one new shortcut
     * to be pinned.
     */
    private static Intent sendToDesk(ShortCutActivity a, int gridId, int position) {
        GridView grid = (GridView) a.findViewById(gridId);
        // The view is built fresh from the adapter, because performItemClick only needs a view, a
        // position and an id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        List<ShortcutInfo> pinned = a.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        return pinned.get(pinned.size() - 1).getIntent();
    }

    @Test
    public void moduleAndAppShortcutsOpenTheirTargets() throws Exception {
        // Registers one launcher activity so that the all-apps grid has an entry to list.
        ComponentName app = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        ShortCutActivity a = Robolectric.buildActivity(ShortCutActivity.class).setup().get();

        // Position 0 of the optimisation grid must open TaskManTabActivity.
        assertEquals(TaskManTabActivity.class.getName(),
                sendToDesk(a, R.id.shortcut_optimization, 0).getComponent().getClassName());

        GridView all = (GridView) a.findViewById(R.id.shortcut_allsoft);
        // The all-apps grid may fill after setup, so this polls up to 500 times, 10 ms apart,
        // idling the main looper each time, for about 5 seconds at most.
        for (int i = 0; i < 500 && all.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(all.getAdapter().getCount() > 0);
        // The registered app is the only launcher entry, so position 0 must carry its component.
        assertEquals(app, sendToDesk(a, R.id.shortcut_allsoft, 0).getComponent());
    }

    @Test
    public void iconResultsLeaveTheScreenOpen() {
        ShortCutActivity a = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Sends request codes 3021 and 1 with a bitmap under the extras data and bitmap, then 1
        // with no intent at all.
        a.onActivityResult(3021, Activity.RESULT_OK, new Intent().putExtra("data", icon));
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("bitmap", icon));
        a.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(!a.isFinishing());
    }
}
