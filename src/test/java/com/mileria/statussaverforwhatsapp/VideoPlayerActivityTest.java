package com.mileria.statussaverforwhatsapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends StatusTest {
    @Test
    public void savesAndSharesTheVideoOnceAllowed() throws Exception {
        File video = status("clip.mp4", "a small video".getBytes());
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.denyPermissions(WRITE_EXTERNAL_STORAGE);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("filePath", video.getPath())).setup().get();

        // Opens the button menu before tapping save.
        activity.findViewById(R.id.fab).performClick();
        activity.findViewById(R.id.fab1).performClick();
        // The permission check fails first, so nothing is copied and a request is made instead.
        assertFalse(saved("clip.mp4").exists());
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Granting on the application needs no result callback; the next tap passes the check
        // directly.
        application.grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fab1).performClick();
        assertArrayEquals("a small video".getBytes(), Files.readAllBytes(saved("clip.mp4").toPath()));
        // Reads the most recent toast shown.
        assertEquals("File(s) Saved!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab2).performClick();
        // Same checks as for images but with the video type.
        assertShared(shadowOf(activity).getNextStartedActivity(), "video/*");
    }
}
