/*
 * Turns picked images into multipart file parts for upload, reading each image fully into memory
 * first.
 */
package com.fennovel.hddteacher.tools.utils;

import android.content.Context;

import com.fennovel.hddteacher.pages.entity.multiple.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploadUtil {
    /**
     * One "files" part per image, its bytes read through the ContentResolver. An image that can't
     * be read is left out.
     */
    public static MultipartBody.Part[] createParts(Context context, List<Image> images) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Image image : images) {
            // try-with-resources closes the stream whether the read finishes or fails.
            try (InputStream in = context.getContentResolver().openInputStream(image.getUri())) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray());
                parts.add(MultipartBody.Part.createFormData("files", image.getName(), body));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return parts.toArray(new MultipartBody.Part[0]);
    }
}
