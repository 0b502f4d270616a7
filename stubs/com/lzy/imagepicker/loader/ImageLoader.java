// Stand-in for ImagePicker (not served by any registry here): a small replacement written for this app from its callers.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** Shows the image file at path in imageView, at about width × height pixels. */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
