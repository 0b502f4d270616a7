// Stand-in for ImagePicker (not served by any registry here): a small replacement written for this app from its callers.
package com.lzy.imagepicker.view;

/** Only the crop-frame style enum is used by the app; there is no crop view. */
public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
