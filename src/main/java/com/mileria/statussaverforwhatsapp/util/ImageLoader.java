/*
 * Loads a file into an ImageView with Glide, tied to that view's lifecycle.
 */
package com.mileria.statussaverforwhatsapp.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageLoader {

    public static void load(File file, ImageView imageView){
        Glide.with(imageView).load(file).into(imageView);
    }
}
