/*
 * Stand-in for com.youth.banner.loader.ImageLoader (Banner 1.4.x), which no reachable registry
 * serves: the app supplies displayImage to load each banner image (path) into its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
