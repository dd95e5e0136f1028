/*
 * Maps a navigation menu label to its action: open the grid, open the first saved status, share
 * the app, view the privacy policy or exit. Labels are compared with exact, case-sensitive equals,
 * text must not be null, and an unknown label does nothing.
 */
package com.mileria.statussaverforwhatsapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.mileria.statussaverforwhatsapp.GridActivity;

import java.io.File;

public class MenuHandler {
    public static void handleMenuAction(Context context, String text, Activity activity){
        if(text.equals("Home")){
            Intent intent = new Intent(context, GridActivity.class);
            context.startActivity(intent);
        }
        if(text.equals("Saved Statuses")){
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/StatusSaver/");
            // listFiles returns null when the folder does not exist, and its order is not defined,
            // so the file opened is not necessarily the newest.
            File[] files = folder.listFiles();
            // nothing to open while no status has been saved yet
            if (files != null && files.length > 0) {
                new MediaScanner(context, files[0]);
            }
        } else{
            Intent intent = null;
            if(text.equals("Share")){
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mileria.statussaverforwhatsapp");
                share.setType("text/plain");
                intent = Intent.createChooser(share, "Share app using");
            } else if(text.equals("Privacy Policy")){
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
            } else {
                if(text.equals("Exit")){
                    // finishAffinity closes this activity and the ones beneath it in the task that
                    // share its affinity.
                    activity.finishAffinity();
                }
                return;
            }
            context.startActivity(intent);
        }
    }
}
