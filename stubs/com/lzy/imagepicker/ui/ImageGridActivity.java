// Stand-in for ImagePicker (not served by any registry here): a small replacement written for this app from its callers.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the images on the device (MediaStore, plus the files under Pictures and DCIM). Tapping
 * one finishes with result code 1004 and that image under "extra_result_items"; with crop on, the
 * image is first cut to its centre square and scaled to the output size, in the cache directory.
 */
public class ImageGridActivity extends Activity {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private final List<String> mPaths = new ArrayList<>();
    private BaseAdapter mAdapter;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        // The grid has no camera cell, even when setShowCamera(true) is set, whereas the library
        // puts one first.
        grid.setNumColumns(3);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(ImageGridActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                }
                ImagePicker.getInstance().getImageLoader()
                        .displayImage(ImageGridActivity.this, mPaths.get(position), image, mCellSize, mCellSize);
                return image;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap returns that image at once and ignores the select limit, whereas the
                // library in its default multi-select mode only toggles a check and returns the
                // picked images from a confirm button.
                pick(mPaths.get(position));
            }
        });
        setContentView(grid);
        loadImages();
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadImages();
    }

    private void loadImages() {
        Set<String> paths = new LinkedHashSet<>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // Without the read permission (before Android 10) only the folders below are listed.
        }
        // Besides MediaStore, the Pictures and DCIM folders are walked recursively by file
        // extension, whereas the library lists only MediaStore images, grouped by folder.
        addImageFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        addImageFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        mPaths.clear();
        mPaths.addAll(paths);
        mAdapter.notifyDataSetChanged();
    }

    private void addImageFiles(File dir, Set<String> paths) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImageFiles(file, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private void pick(String path) {
        ImagePicker picker = ImagePicker.getInstance();
        ImageItem item = new ImageItem();
        // The crop here is an automatic centre square; the library opens a crop screen whose frame
        // follows the focus size and style, and this stub ignores those settings.
        item.path = picker.isCrop() ? cropCentre(path, picker.getOutPutX(), picker.getOutPutY()) : path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        setResult(RESULT_CODE_ITEMS, new Intent().putExtra(EXTRA_RESULT_ITEMS, items));
        finish();
    }

    /**
     * Saves the centre square of the image, scaled to outX × outY, as a JPEG in the cache
     * directory and returns its path. An unreadable image is returned unchanged.
     */
    private String cropCentre(String path, int outX, int outY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Decode no larger than needed: the sampled square must still cover the output size.
        while (side / (options.inSampleSize * 2) >= Math.max(outX, outY)) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return path;
        }
        side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, outX, outY, true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
        } catch (IOException e) {
            return path;
        }
        return out.getAbsolutePath();
    }
}
