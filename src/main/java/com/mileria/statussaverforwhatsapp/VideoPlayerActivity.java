/*
 * Plays one video whose path arrives in the filePath extra and offers saving and sharing it from a
 * floating action menu. onCreate first wires the three action buttons and an interstitial ad that
 * shows itself as soon as it loads. It then sets up the open and close animations and the menu
 * toggle driven by menuOpen. Last comes the VideoView, whose MediaController starts playback at
 * once. Save copies the file into a StatusSaver folder on external storage through FileUtils, and
 * share hands it to other apps as a FileProvider content URI. Both first check the storage write
 * permission on API 23 (M) and later.
 */
package com.mileria.statussaverforwhatsapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mileria.statussaverforwhatsapp.util.FileUtils;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private FloatingActionButton fabMenu, fabShare, fabSave;
    private Animation fabOpen, fabClose, fabClock, fabAntiClock;
    /**
     * True while the save and share buttons are expanded; each tap on the main button flips it,
     * and the buttons' clickability with it.
     */
    Boolean menuOpen = false;
    TextView shareText, saveText;
    private InterstitialAd interstitialAd;

    private void saveVideo(String videoPath) {
        // The source keeps its name under this folder, so a file named clip.mp4 ends up at the
        // external storage root under StatusSaver/clip.mp4. An existing file of that name is
        // overwritten, and failures are only logged by FileUtils.
        String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusSaver";
        FileUtils.copyRecursively(getApplicationContext(), videoPath, outputPath);
    }

    private void shareVideo(String videoPath){
        shareFile("video/*", videoPath);
    }

    public void shareFile(String share_type, String f_name) { //you can share your file using this method
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(share_type);
        File media = new File(f_name);
        // The authority is the package name plus .provider; getUriForFile throws
        // IllegalArgumentException when the file lies outside the paths configured for that
        // authority.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", media);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //using this flag, receiving app will get permission to read the data
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every navigation item is reported as handled without any action being taken.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_video_player);

        fabMenu = findViewById(R.id.fab);
        fabSave = findViewById(R.id.fab1);
        fabShare = findViewById(R.id.fab2);
        // The ad SDK is initialized before the interstitial is created and loaded.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            // Because the ad is shown from onAdLoaded, the interstitial covers the player as soon
            // as loading finishes, even while the video is already playing.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabClock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_rotate_clock);
        fabAntiClock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_rotate_anticlock);

        shareText = findViewById(R.id.textview_share);
        saveText = findViewById(R.id.textview_save);

        fabMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the labels, animates both buttons out, spins the main button back
                // and makes the two buttons unclickable so they cannot be tapped while hidden.
                // Opening does the reverse.
                if (menuOpen) {
                    saveText.setVisibility(View.INVISIBLE);
                    shareText.setVisibility(View.INVISIBLE);
                    fabShare.startAnimation(fabClose);
                    fabSave.startAnimation(fabClose);
                    fabMenu.startAnimation(fabAntiClock);
                    fabShare.setClickable(false);
                    fabSave.setClickable(false);
                    menuOpen = false;
                } else {
                    saveText.setVisibility(View.VISIBLE);
                    shareText.setVisibility(View.VISIBLE);
                    fabShare.startAnimation(fabOpen);
                    fabSave.startAnimation(fabOpen);
                    fabMenu.startAnimation(fabClock);
                    fabShare.setClickable(true);
                    fabSave.setClickable(true);
                    menuOpen = true;
                }
            }
        });

        // filePath is captured by the share and save listeners below, so it must stay effectively
        // final.
        String filePath = getIntent().getStringExtra("filePath");
        final VideoView videoView = findViewById(R.id.vdVw);
        //Use a media controller so that you can scroll the video contents and also to pause, start the video.
        MediaController mediaController = new MediaController(this) {
            // the menu button follows the visibility of the controller
            @Override
            public void hide() {
                super.hide();
                fabMenu.hide();
            }

            @Override
            public void show() {
                super.show();
                fabMenu.show();
            }
        };
        // Anchoring to the VideoView places the playback controls over the video.
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        videoView.setVideoPath(filePath);
        // start can be called before the media is prepared; VideoView begins playback once
        // preparation finishes.
        videoView.requestFocus();
        //This will play the video
        videoView.start();
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before API 23 the install-time grant is enough. From API 23 on, a missing
                // permission only triggers the request with code 1 and returns, so the user has to
                // tap share again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]
                                        {WRITE_EXTERNAL_STORAGE},
                                1);
                        return;
                    }
                }
                shareVideo(filePath);
            }
        });
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as share: a tap without the grant only asks for it and
                // saves nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]
                                        {WRITE_EXTERNAL_STORAGE},
                                1);
                        return;
                    }
                }
                saveVideo(filePath);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_player, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
