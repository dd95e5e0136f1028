package com.mileria.statussaverforwhatsapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StatusTest {
    @Test
    public void showsSavesAndSharesTheImage() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // ImageIO encodes a decodable JPEG rather than arbitrary bytes, so the check below can
        // expect a drawable.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        File image = status("photo.jpg", jpeg.toByteArray());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("filePath", image.getPath())).setup().get();

        ImageView imageView = activity.findViewById(R.id.imageView);
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round,
        // and stops as soon as a drawable is set.
        for (int i = 0; i < 100 && imageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(imageView.getDrawable());

        // Opens the menu first, as a user would before reaching the save and share buttons.
        activity.findViewById(R.id.fab).performClick();
        activity.findViewById(R.id.fab1).performClick();
        // Byte-for-byte equality shows the saved file is an exact copy.
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(saved("photo.jpg").toPath()));
        activity.findViewById(R.id.fab2).performClick();
        assertShared(shadowOf(activity).getNextStartedActivity(), "image/*");
    }
}
