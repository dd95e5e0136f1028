/*
 * Indexes one file with the media scanner and then opens it in a viewer app. The constructor
 * connects, and once connected the file is scanned. When the scan completes with a content URI, a
 * VIEW intent for that URI is started, and the connection is then closed.
 */
package com.mileria.statussaverforwhatsapp.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scanner;
    private File fileToScan;
    private Context context;

    public MediaScanner(Context context, File path) {
        fileToScan = path;
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
        this.context = context;
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(fileToScan.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (uri != null) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(uri);
            context.startActivity(viewIntent);
        }
        scanner.disconnect();
    }
}
