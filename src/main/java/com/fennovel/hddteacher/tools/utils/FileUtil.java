/*
 * Turns a File into a Uri that can be handed to other apps. getUriForFile goes through the
 * FileProvider under the app's ".myProvider" authority, and getUri uses it from Android 7.0 on and
 * a plain file URI below.
 */
package com.fennovel.hddteacher.tools.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    public static Uri getUriForFile(Context context, File file) {
        String authority = "com.fennovel.hddteacher".concat(".myProvider");
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(context, authority, file);
    }
    public static Uri getUri(Context context, File file){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
