/*
 * Gets a new profile picture for InformationActivity, either by taking a photo or by picking one
 * on the app's gallery screen, and then sends it to a system crop activity. The steps chain
 * through onActivityResult, which the activity must forward here. Gallery result 4001 and camera
 * result 4002 both lead to startCrop, and crop result 4003 hands the fixed profile file to the
 * crop listener. The camera writes to a temporary file and the crop writes to the profile file,
 * both in the app's external Pictures folder and addressed by the two URIs built in the
 * constructor.
 */
package com.fennovel.hddteacher.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.fennovel.hddteacher.pages.entity.multiple.Image;
import com.fennovel.hddteacher.pages.main.mine.info.InformationActivity;
import com.fennovel.hddteacher.pages.multiple.MultiSelectImageActivity;
import com.fennovel.hddteacher.tools.utils.FileUtil;

import java.io.File;
import java.util.List;

public class ProfilePictureHelper {
    public InformationActivity activity;
    public Context context;

    //头像对应 file
    public final File pictureFile;

    /**
     * Where the crop activity writes its 200 by 200 JPEG. The 4003 branch reports pictureFile, the
     * file behind this URI.
     */
    public Uri outputUri;
    /**
     * Where the camera writes the full-size photo, which then becomes the crop input.
     */
    public Uri captureUri;

    public ProfilePictureHelper(InformationActivity activity, Context context) {

        this.activity = activity;
        this.context = context;
        pictureFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile_picture.jpg");
        File tmpPictureFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile_picture_temp.jpg");
        // Android 7.0 and later get content URIs from the app's FileProvider, and older versions
        // use plain file URIs.
        outputUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileUtil.getUriForFile(context, pictureFile) : Uri.fromFile(pictureFile);
        captureUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileUtil.getUriForFile(context, tmpPictureFile) : Uri.fromFile(tmpPictureFile);

    }
    public final void startCrop(Uri uri) {
        // A null URI, for example from a selected image that has none, means no crop is started.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The crop app writes its result through outputUri, which only this app's provider serves.
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                context.grantUriPermission(info.activityInfo.packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // Requests a 1:1 crop scaled to 200 by 200 pixels, written as JPEG to outputUri rather
        // than returned inside the result intent.
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, 4003);
    }


    public final Uri getCaptureUri() {
        return captureUri;
    }

    public void pickImageFromGallery() {
        Intent intent = new Intent(context, MultiSelectImageActivity.class);
        // Limits the picker to one image. The 4001 branch also ignores any result holding a
        // different count.
        intent.putExtra(Constant.maxCountKey, 1);
        activity.startActivityForResult(intent, 4001);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is saved at captureUri instead of coming back in the result, so the 4002
        // branch reads it from there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, 4002);
    }


    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results of all three requests stop here, so the listener fires only
        // after a successful crop.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {

            case 4001:
                //选择照片对话框，选取照片后系统调用方法
                if (data != null) {
                    List<Image> select = data.getParcelableArrayListExtra(Constant.multiImagesKey);
                    // Only an exact single selection starts a crop, and an empty or longer list is
                    // ignored.
                    if (select != null && select.size() == 1) {
                        Uri uri = select.get(0).getUri();
                        startCrop(uri);

                    }
                }
                break;
            case 4002:
                //拍摄头像后系统调用方法，与相册选择照片类似，需要对图片进行打开，裁剪。
                startCrop(getCaptureUri());
                break;
            case 4003:
                //裁切完成后处理
                File picture = getPictureFile();
                if (cropListener != null) {
                    cropListener.onCropComplete(picture);
                }
                break;
            default:
                break;
        }
    }

    public final File getPictureFile() {
        return pictureFile;
    }
    public interface onPhotoCropListener {
        void onCropComplete(File file);
    }
    /**
     * Optional, and a finished crop is not reported while it is null.
     */
    public ProfilePictureHelper.onPhotoCropListener cropListener;

    public void setCropListener(ProfilePictureHelper.onPhotoCropListener cropListener) {
        this.cropListener = cropListener;
    }
}
