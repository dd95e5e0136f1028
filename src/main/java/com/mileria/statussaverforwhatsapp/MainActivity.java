/*
 * Shows one status image, named by the "filePath" intent extra, full screen under a floating
 * button that reveals two more buttons to save or share it. Each tap on the main button flips
 * menuOpen, animates the two buttons and their labels in or out, and makes the two buttons
 * clickable only while open. Both buttons share one listener that first checks storage permission,
 * then either copies the file into the StatusSaver folder or sends it through a chooser as a
 * content URI from the app's FileProvider.
 */
package com.mileria.statussaverforwhatsapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mileria.statussaverforwhatsapp.util.FileUtils;
import com.mileria.statussaverforwhatsapp.util.ImageLoader;

import java.io.File;

// the image viewer: the twin of VideoPlayerActivity for image statuses
public class MainActivity extends AppCompatActivity {
    /**
     * fab1 in the layout is the save button and fab2 the share button.
     */
    private FloatingActionButton fabMenu, fabShare, fabSave;
    private Animation fabOpen, fabClose, fabClock, fabAntiClock;
    /**
     * Starts false, so the first tap on the main button opens the menu.
     */
    Boolean menuOpen = false;
    TextView shareText, saveText;

    private void saveImage(String imagePath) {
        // Same folder GridActivity saves into, so both screens put copies in one place.
        String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusSaver";
        FileUtils.copyRecursively(getApplicationContext(), imagePath, outputPath);
    }

    private void shareImage(String imagePath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The authority is the package name plus ".provider", which the tests expect; FileProvider
        // throws IllegalArgumentException for a file outside its configured roots.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        // Lets whichever app is picked read the content URI without needing storage permission of
        // its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);

        fabMenu = findViewById(R.id.fab);
        fabSave = findViewById(R.id.fab1);
        fabShare = findViewById(R.id.fab2);
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabClock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_rotate_clock);
        fabAntiClock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_rotate_anticlock);

        shareText = findViewById(R.id.textview_share);
        saveText = findViewById(R.id.textview_save);

        fabMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With menuOpen false, labels become VISIBLE, both buttons play the open
                // animation, the main button turns clockwise, both become clickable, and then
                // menuOpen becomes true; the next tap reverses each step.
                int labels = menuOpen ? View.INVISIBLE : View.VISIBLE;
                saveText.setVisibility(labels);
                shareText.setVisibility(labels);
                fabShare.startAnimation(menuOpen ? fabClose : fabOpen);
                fabSave.startAnimation(menuOpen ? fabClose : fabOpen);
                fabMenu.startAnimation(menuOpen ? fabAntiClock : fabClock);
                fabShare.setClickable(!menuOpen);
                fabSave.setClickable(!menuOpen);
                menuOpen = !menuOpen;
            }
        });

        // A missing extra gives null here, and new File(null) throws NullPointerException.
        final String filePath = getIntent().getStringExtra("filePath");
        ImageLoader.load(new File(filePath), findViewById(R.id.imageView));
        View.OnClickListener saveOrShare = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No onRequestPermissionsResult is overridden here, so after granting, the user
                // must tap again; the check also guards sharing.
                if (!GridActivity.hasStoragePermission(MainActivity.this, 1)) {
                    return;
                }
                // The shared listener tells the buttons apart by the identity of the clicked view.
                if (v == fabSave) {
                    saveImage(filePath);
                } else {
                    shareImage(filePath);
                }
            }
        };
        fabSave.setOnClickListener(saveOrShare);
        fabShare.setOnClickListener(saveOrShare);
    }
}
