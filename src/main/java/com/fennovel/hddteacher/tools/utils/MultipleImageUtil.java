/*
 * Loads the device's pictures from MediaStore and groups them by folder for the picker.
 * queryImages returns the raw cursor, and groupByFolder consumes it. Each row becomes an Image
 * whose content URI is built from its id.
 */
package com.fennovel.hddteacher.tools.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fennovel.hddteacher.pages.entity.multiple.Folder;
import com.fennovel.hddteacher.pages.entity.multiple.Image;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultipleImageUtil {
    /**
     * The device's pictures from MediaStore, newest first: id, file name and folder name. May be
     * null when nothing answers.
     */
    public static Cursor queryImages(Context context) {
        // groupByFolder reads columns by position, so this order (id, name, folder) must stay in
        // step with it.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /**
     * Reads the rows into folders, in the order that each folder first appears, and closes the
     * cursor.
     */
    public static List<Folder> groupByFolder(Cursor cursor) {
        // A LinkedHashMap keeps first-seen order: rows A/x1, B/y1, A/x2 give folder A holding x1
        // and x2, then B holding y1. Rows with a null folder name share one folder, since the map
        // accepts a null key.
        Map<String, Folder> folders = new LinkedHashMap<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String folderName = cursor.getString(2);
                    Folder folder = folders.get(folderName);
                    if (folder == null) {
                        folder = new Folder(folderName);
                        folders.put(folderName, folder);
                    }
                    folder.images.add(new Image(cursor.getString(1),
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }
}
