/*
 * Hands out and finds photo files in the app's own pictures folder, wrapping each as an Image with
 * a URI from FileUtil. createImage supplies the target before the camera writes, and getImage
 * checks the result afterwards.
 */
package com.fennovel.hddteacher.tools.utils;

import android.content.Context;
import android.os.Environment;

import com.fennovel.hddteacher.pages.entity.multiple.Image;

import java.io.File;

public class CameraUtil {
    /**
     * A new file name in the app's pictures folder for the camera to write to, or null when the
     * folder can't be had.
     */
    public static Image createImage(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Only a name is made here; no file exists until something writes to the URI. Two calls in
        // the same millisecond give the same name.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        return new Image(name, FileUtil.getUri(context, new File(dir, name)));
    }

    /**
     * The picture of that name in the app's pictures folder, or null when it is missing or empty.
     */
    public static Image getImage(Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        if (dir == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        return new Image(name, FileUtil.getUri(context, file));
    }
}
