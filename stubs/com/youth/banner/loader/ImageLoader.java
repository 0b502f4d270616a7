// Stand-in for the Youth Banner library (not served by any registry here): a small replacement written for this app from its callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (path as given to Banner.setImages) into its page. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
