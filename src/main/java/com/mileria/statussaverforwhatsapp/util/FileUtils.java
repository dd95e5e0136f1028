/*
 * Copies saved media into a destination folder and classifies paths as image or video by file
 * name. copyRecursively walks a file or directory and passes each regular file to copyFile.
 * copyFile copies it over NIO channels, shows a toast and has the media scanner index the copy.
 */
package com.mileria.statussaverforwhatsapp.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static void copyFile(Context context, File sourceFile, File destFile) throws IOException {
        if(!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        // The output stream opened below truncates an existing file, so an earlier copy with the
        // same name is replaced.
        if(!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
            Toast.makeText(context,"File(s) Saved!",Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(context, new String[] {
                            destFile.getPath() },
                    new String[] { "*/*" },null);

        } finally {
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }
        }
    }

    public static void copyRecursively(Context context, String from, String to){
        try {
            File dir = new File(from);
            // Each level appends its own name: copying folder d holding x.jpg into /out writes
            // /out/d/x.jpg, while a single file a.mp4 goes to /out/a.mp4.
            File dest = new File(to, dir.getName());
            if (dir.isDirectory()) {
                String[] files = dir.list();
                for (String file : files) {
                    copyRecursively(context, new File(dir, file).getPath(), dest.getPath());
                }
            } else {
                copyFile(context, dir, dest);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static boolean isImage(String path){
        // The type comes from the extension alone, e.g. photo.jpg gives image/jpeg; an unknown
        // extension gives null, and then both checks return false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String path){
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }
}
