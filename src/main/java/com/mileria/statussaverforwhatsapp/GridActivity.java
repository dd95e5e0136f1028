/*
 * Lists the image and video files found in the WhatsApp statuses folder on external storage as a
 * three-column grid, and lets the user tick several of them and copy them into a StatusSaver
 * folder. The grid is filled only once storage permission is held: onCreate fills it right away
 * when permission is already granted, and otherwise onRequestPermissionsResult fills it when a
 * LIST_REQUEST grant comes back. Ticking goes through handleSelectionClick, which toggles a path
 * in selectedPaths, keeps the static selectionMode flag true while anything is ticked and rebuilds
 * the options menu so Save shows only then.
 */
package com.mileria.statussaverforwhatsapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.mileria.statussaverforwhatsapp.util.FileUtils;
import com.mileria.statussaverforwhatsapp.util.MenuHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * onRequestPermissionsResult acts only on LIST_REQUEST, so a SAVE_REQUEST grant saves nothing
     * by itself; the user taps Save again, and the selection is still there.
     */
    private static final int LIST_REQUEST = 1, SAVE_REQUEST = 2;
    /**
     * Static, so the tests can read it without an instance, and it outlives any one activity,
     * which is why onCreate sets it back to false.
     */
    public static boolean selectionMode = false;
    /**
     * Holds no duplicates, because handleSelectionClick removes a path before it would add it.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    private RecyclerView recyclerView;
    private DrawerLayout drawer;

    // asks for the storage permission on Android 6+ when it is missing, as the viewers do
    static boolean hasStoragePermission(Activity activity, int requestCode) {
        // Below API 23 permissions come with the install, so the method returns true at once; on
        // newer versions a missing grant triggers an asynchronous request whose answer reaches
        // this activity's onRequestPermissionsResult with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]
                                {WRITE_EXTERNAL_STORAGE},
                        requestCode);
                return false;
            }
        }
        return true;
    }

    private void showStatuses() {
        List<File> statuses = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and the check below
        // then leaves the grid empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                // Filters out everything else; for example the tests' ".nomedia" file is dropped,
                // so three files become two cells.
                if (FileUtils.isImage(file.getPath()) || FileUtils.isVideo(file.getPath())) {
                    statuses.add(file);
                }
            }
        }
        // A fresh adapter each time, so after a save the cells are rebuilt with no ticks, in
        // whatever order listFiles returned.
        recyclerView.setAdapter(new StatusAdapter(statuses, this));
    }

    public void handleLongClick(String path) {
        // A long press and a plain tap on a cell toggle the path the same way.
        handleSelectionClick(path);
    }

    public void handleSelectionClick(String path) {
        // remove returns false when the path was not ticked, so a first tap adds it and a second
        // tap removes it again.
        if (!selectedPaths.remove(path)) {
            selectedPaths.add(path);
        }
        // Unticking the last path ends selection mode.
        selectionMode = !selectedPaths.isEmpty();
        // Makes onCreateOptionsMenu run again so the Save item appears or disappears with
        // selectionMode.
        invalidateOptionsMenu();
    }

    private void saveSelected() {
        String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusSaver";
        for (String path : selectedPaths) {
            FileUtils.copyRecursively(getApplicationContext(), path, outputPath);
        }
        // The selection is cleared and the menu rebuilt before the grid is redrawn, so no cell
        // keeps its tick and Save disappears.
        selectedPaths.clear();
        selectionMode = false;
        invalidateOptionsMenu();
        showStatuses();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // MenuHandler receives the item's title text, not its id, so renaming a drawer entry
        // changes what it is given.
        MenuHandler.handleMenuAction(this, menuItem.getTitle().toString(), this);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        selectionMode = false;

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Without a grant the request goes out here and the grid stays without an adapter until
        // the answer arrives.
        if (hasStoragePermission(this, LIST_REQUEST)) {
            showStatuses();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request can return empty arrays, hence the length check; only the first
        // result matters since one permission is requested.
        if (requestCode == LIST_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showStatuses();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save is offered only while statuses are being chosen
        if (selectionMode) {
            getMenuInflater().inflate(R.menu.grid, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (hasStoragePermission(this, SAVE_REQUEST)) {
                saveSelected();
            }
            // The click counts as handled even when only a permission request was made.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
