// Stand-in for ImagePicker (not served by any registry here): a small replacement written for this app from its callers.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image: the absolute path of its file. */
public class ImageItem implements Serializable {
    public String path;
}
