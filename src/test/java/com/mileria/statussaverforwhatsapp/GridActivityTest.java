/*
 * Robolectric tests of GridActivity over the temporary storage folder that StatusTest prepares.
 * start writes two media files and a .nomedia file, optionally grants storage permission and runs
 * the activity to the resumed state; grid idles the main looper so pending layout runs before
 * cells are read. The tests cover listing after a grant and opening each cell in the matching
 * viewer, ticking, unticking and saving, ticks following their file as cells are recycled by
 * scrolling, and two drawer items.
 */
package com.mileria.statussaverforwhatsapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.mileria.statussaverforwhatsapp.util.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest extends StatusTest {
    private GridActivity start(boolean permitted) throws Exception {
        // Three files in, but the .nomedia one is neither image nor video, so two cells are
        // expected.
        status("photo.jpg", "image".getBytes());
        status("clip.mp4", "video".getBytes());
        status(".nomedia", new byte[0]);
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(GridActivity.class).setup().get();
    }

    private RecyclerView grid(GridActivity activity) {
        // Runs posted main-thread work such as layout, so child views exist before they are
        // counted.
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * A cell counts as ticked exactly when its tick icon is visible.
     */
    private boolean ticked(View cell) {
        return cell.findViewById(R.id.imageViewTickIcon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheStatusesOnceAllowedAndOpensThem() throws Exception {
        GridActivity activity = start(false);
        // Without permission onCreate never sets an adapter.
        assertNull(grid(activity).getAdapter());
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Code 1 is GridActivity's LIST_REQUEST, so this grant makes the grid fill.
        activity.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        RecyclerView grid = grid(activity);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            // Cell order follows listFiles and is not fixed, so each cell's kind is read from its
            // video icon and the expected viewer and file follow from that.
            boolean video = cell.findViewById(R.id.imageViewIcon).getVisibility() == View.VISIBLE;
            cell.performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only its own cell's
            // launch.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals((video ? VideoPlayerActivity.class : MainActivity.class).getName(),
                    opened.getComponent().getClassName());
            assertTrue(opened.getStringExtra("filePath").endsWith(video ? "clip.mp4" : "photo.jpg"));
        }
    }

    @Test
    public void selectsSeveralAndSavesThem() throws Exception {
        GridActivity activity = start(true);
        RecyclerView grid = grid(activity);
        View first = grid.getChildAt(0), second = grid.getChildAt(1);

        // A long press ticks and enters selection mode; a plain tap on the same ticked cell then
        // unticks it and ends the mode.
        first.performLongClick();
        assertTrue(GridActivity.selectionMode && ticked(first));
        first.performClick();
        assertFalse(GridActivity.selectionMode || ticked(first));

        first.performLongClick();
        // Once in selection mode a plain tap ticks a second cell instead of opening it.
        second.performClick();
        assertTrue(ticked(first) && ticked(second));
        // Permission was granted in start, so this save copies at once rather than asking.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(saved("photo.jpg").exists() && saved("clip.mp4").exists());
        assertFalse(GridActivity.selectionMode);
        // Read the grid again, since the save installed a new adapter.
        grid = grid(activity);
        assertFalse(ticked(grid.getChildAt(0)) || ticked(grid.getChildAt(1)));
    }

    @Test
    public void ticksStayWithTheirFilesWhileScrolling() throws Exception {
        // Thirty more .jpg files make the grid longer than the screen, so scrolling recycles cell
        // views.
        for (int i = 0; i < 30; i++) {
            status(i + ".jpg", new byte[0]);
        }
        GridActivity activity = start(true);
        RecyclerView grid = grid(activity);
        grid.getChildAt(0).performLongClick();
        for (int i = 0; i < 20; i++) {
            // Ten steps of 120 pixels down, then ten back up, ending at the top.
            grid.scrollBy(0, i < 10 ? 120 : -120);
            grid(activity);
            for (int c = 0; c < grid.getChildCount(); c++) {
                View cell = grid.getChildAt(c);
                // Any visible cell at a position other than 0 must be unticked; a recycled view
                // keeping the first cell's tick would fail this.
                assertFalse(grid.getChildAdapterPosition(cell) != 0 && ticked(cell));
            }
        }
        // Back at the top, the first file is still ticked.
        assertTrue(ticked(grid.getChildAt(0)));
    }

    @Test
    public void drawerMenuExitsAndOpensNothingWithoutSavedStatuses() throws Exception {
        GridActivity activity = start(true);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        ((MenuBuilder) menu).performItemAction(menu.getItem(1), 0);
        // Index 1 is the "Saved Statuses" entry; with nothing saved it starts no activity and the
        // grid stays open.
        assertEquals("Saved Statuses", menu.getItem(1).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // a failed media scan of a saved status opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File photo = status("photo.jpg", new byte[0]);
        // The scanner callback is called directly with a null Uri, which is how Android reports a
        // failed scan; checkActivities makes any unresolved start throw.
        new MediaScanner(activity, photo).onScanCompleted(photo.getPath(), null);

        ((MenuBuilder) menu).performItemAction(menu.getItem(4), 0);
        // The entry at index 4 closes the activity.
        assertTrue(activity.isFinishing());
    }
}
