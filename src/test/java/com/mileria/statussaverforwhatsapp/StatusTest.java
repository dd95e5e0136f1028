/*
 * Gives every test class one temporary folder as Android's external storage, emptied before each
 * test, plus helpers that write a status file, locate its saved copy and check a share intent.
 */
package com.mileria.statussaverforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

// the statuses folder and the StatusSaver folder as the tests fill and read them
abstract class StatusTest {
    // one storage folder for the whole run, as on a phone (FileProvider keeps the roots it first saw)
    private static Path storage;

    @Before
    public void emptyStorage() throws Exception {
        if (storage == null) {
            // Created lazily on the first test and then kept for the whole run.
            storage = Files.createTempDirectory("storage");
        }
        try (Stream<Path> paths = Files.walk(storage)) {
            // Reverse order puts children before parents, since a parent path is a prefix of its
            // children; for example .Statuses/photo.jpg is deleted before .Statuses, which could
            // not be deleted while full, and the root itself is kept.
            paths.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(storage)).forEach(path -> path.toFile().delete());
        }
        // Set before every test so each one points at the same directory.
        ShadowEnvironment.setExternalStorageDirectory(storage);
    }

    static File status(String name, byte[] bytes) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // mkdirs does nothing harmful when the folder already exists.
        folder.mkdirs();
        // Overwrites a file of the same name and returns it for tests that need its path.
        return Files.write(new File(folder, name).toPath(), bytes).toFile();
    }

    static File saved(String name) {
        // Only builds the path; callers check existence or read it.
        return new File(Environment.getExternalStorageDirectory(), "StatusSaver/" + name);
    }

    static void assertShared(Intent chooser, String type) {
        // Expects a chooser wrapping ACTION_SEND with the given type, a content URI from the app's
        // provider, and the read grant flag.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.mileria.statussaverforwhatsapp.provider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
