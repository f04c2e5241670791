/*
 * Stand-in for banner's com.youth.banner.loader.ImageLoader (library not served here): the base
 * of a loader that shows one banner image in an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
