/*
 * Loads an image from a URL into an ImageView through Glide, with no placeholder or
 * transformation.
 */
package com.alsalio.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImgLoader {

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
