/*
 * Drives the homework and notice assign screen, opened from the main screen. The tests cover
 * choosing recipients through PublisherActivity, the order of the posting checks, photos from a
 * content provider and from the camera, the camera photo surviving recreation, the permission
 * dialogs, and posting to the StandIn server. The helpers open each child screen from the intent
 * its parent queued, then feed the result back by calling onActivityResult directly. The request
 * codes used are 1 for the camera, 2 for the album picker and 3 for recipients.
 */
package com.fennovel.hddteacher.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fennovel.hddteacher.AppTestCase;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.StandIn;
import com.fennovel.hddteacher.base.BaseDialog;
import com.fennovel.hddteacher.pages.adapter.UploadPhotoRecyclerAdapter;
import com.fennovel.hddteacher.pages.entity.ClassListBean;
import com.fennovel.hddteacher.pages.main.home.homework.assign.AssignActivity;
import com.fennovel.hddteacher.pages.main.home.homework.assign.receiver.PublisherActivity;
import com.fennovel.hddteacher.pages.multiple.MultiSelectImageActivity;
import com.fennovel.hddteacher.tools.Constant;
import com.fennovel.hddteacher.tools.utils.GlideRoundTransform;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class AssignActivityTest extends AppTestCase {
    public AssignActivity openAssign(boolean homework) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(homework ? R.id.btn_main_homework : R.id.btn_main_notice));
        // The tap queues the intent, so the screen opens with exactly the extras the app set.
        return start(AssignActivity.class, nextStarted(main));
    }

    public PublisherActivity openPublisher(AssignActivity assign) throws Exception {
        tap(assign.bbvAssignClass);
        PublisherActivity publisher = start(PublisherActivity.class, nextStarted(assign));
        // The class list arrives from the server off the main thread, so this polls until both
        // class buttons are present.
        waitUntil(() -> publisher.rgPublisherClasses.getChildCount() == 2);
        return publisher;
    }

    public void handBack(AssignActivity assign, Activity picked, int requestCode) {
        tap(picked.findViewById(R.id.tv_title_bar_right));
        // Robolectric does not route the result back to the caller, so the picked screen's result
        // code and intent are passed by hand.
        assign.onActivityResult(requestCode, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    /** Picks class and students as PublisherActivity hands them back. */
    public void pick(AssignActivity assign, String classJson, int studentCount, boolean all) {
        // Gson reads the JSON with unquoted names and values; the first studentCount students are
        // handed back, and the flag under studentsNumberKey tells whether all were chosen.
        ClassListBean chosen = new Gson().fromJson(classJson, ClassListBean.class);
        Intent data = new Intent().putExtra(Constant.classIdKey, chosen).putExtra(Constant.studentsNumberKey, all)
                .putParcelableArrayListExtra(Constant.studentsKey, new ArrayList<>(chosen.getStudentList().subList(0, studentCount)));
        assign.onActivityResult(3, Activity.RESULT_OK, data);
    }

    public static final String C101 = "{classId:C101,className:三年级一班,studentList:[{studentId:S1,studentName:张小明},{studentId:S2,studentName:李小红}]}";

    public void openSelector(AssignActivity assign, int option) {
        idleFor(100);
        // The last adapter item is the add tile; idling first lets the RecyclerView lay out, so
        // that view holder exists.
        assign.rvAssignUpload.findViewHolderForAdapterPosition(assign.uploadPhotoAdapter.getItemCount() - 1).itemView.performClick();
        assertTrue(assign.pictureSelectorDialog.isShowing());
        // option is the view id of a dialog entry, and any choice must close the dialog.
        assign.pictureSelectorDialog.getView(option).performClick();
        assertFalse(assign.pictureSelectorDialog.isShowing());
    }

    @Test
    public void recipientsComeFromTheTeachersClasses() throws Exception {
        signIn("13800000001", "abc123");
        AssignActivity assign = openAssign(true);
        PublisherActivity publisher = openPublisher(assign);
        // The first class holds three students on the server.
        publisher.rgPublisherClasses.getChildAt(0).performClick();
        assertEquals(3, publisher.studentBoxes.size());
        publisher.cbPublisherAll.performClick();
        handBack(assign, publisher, 3);
        assertEquals("三年级一班全体学生", assign.bbvAssignClass.tvEnd.getText().toString());

        PublisherActivity again = openPublisher(assign);
        // Reopening restores the earlier choice; unchecking one student must also clear the
        // select-all box.
        assertTrue(again.cbPublisherAll.isChecked());
        again.studentBoxes.get(2).setChecked(false);
        assertFalse(again.cbPublisherAll.isChecked());
        handBack(assign, again, 3);
        // A partial choice reads as the first name plus the count: two of three students gives
        // 张小明等2人.
        assertEquals("张小明等2人", assign.bbvAssignClass.tvEnd.getText().toString());
    }

    @Test
    public void noticeLabelsAndPostChecks() {
        AssignActivity notice = openAssign(false);
        assertEquals("发布班级通知", notice.mTitleBar.getTitleCtv().getText().toString());
        assertEquals("通知标题", notice.tvAssignTitle.getText().toString());
        assertEquals(notice.getString(R.string.home_notice_content_hint), notice.edtAssignContent.getHint().toString());
        TextView post = notice.mTitleBar.getRightCtv();
        tap(post);
        // The checks run in order (recipients, then title, then content), and each tap shows only
        // the first failing message.
        assertEquals(notice.getString(R.string.home_publisher_hint), ShadowToast.getTextOfLatestToast());
        pick(notice, C101, 1, false);
        assertEquals("张小明", notice.bbvAssignClass.tvEnd.getText().toString());
        // A title of spaces only counts as empty.
        notice.edtAssignTitle.setText("  ");
        tap(post);
        assertEquals(notice.getString(R.string.home_homework_title_input_hint), ShadowToast.getTextOfLatestToast());
        notice.edtAssignTitle.setText("明天春游\uD83D\uDE0A请带好水杯和午餐");
        // The surrogate pair is dropped and the rest is cut to 10 characters: 4 before it plus 8
        // after make 12, trimmed to 10, so the counter reads 10/10.
        assertEquals("明天春游请带好水杯和", notice.edtAssignTitle.getText().toString());
        assertEquals("10/10", notice.tvAssignTitleWorlds.getText().toString());
        tap(post);
        assertEquals(notice.getString(R.string.home_homework_content_input_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());
    }

    @Test
    public void photosFromAlbumAndCameraAndDeleteMark() throws Exception {
        // Registers FakeMediaStore under the media authority, so the picker's MediaStore queries
        // reach its three rows.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        AssignActivity assign = openAssign(true);
        openSelector(assign, R.id.tv_picture_selector_album);
        // The cap of 2 on the picker's intent makes the third tap a no-op.
        Intent toPicker = nextStarted(assign).putExtra(Constant.maxCountKey, 2);
        MultiSelectImageActivity picker = start(MultiSelectImageActivity.class, toPicker);
        assertEquals(3, picker.images.size());
        for (int i = 0; i < 3; i++) {
            idleFor(100);
            picker.rvMultiSelectImage.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(2, picker.selectedImages.size());
        picker.toggle(picker.images.get(0));
        // Turning image 0 off and image 2 on leaves images 1 and 2, in that order, which go back
        // under request code 2.
        picker.toggle(picker.images.get(2));
        handBack(assign, picker, 2);
        assertEquals(new ArrayList<>(picker.images.subList(1, 3)), assign.selectedImages);

        openSelector(assign, R.id.tv_picture_selector_camera);
        Intent camera = nextStarted(assign);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to the content URI of the file held in cameraImage.
        assertEquals(assign.cameraImage.getUri(), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test writes the file the camera would write, in the app's external pictures folder,
        // then returns RESULT_OK with no data.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png",
                new File(assign.getExternalFilesDir(Environment.DIRECTORY_PICTURES), assign.cameraImage.getName()));
        shadowOf(assign).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(3, assign.selectedImages.size());
        // Two album photos plus the camera photo make 3 images; the add tile makes 4 items.
        assertEquals(4, assign.uploadPhotoAdapter.getItemCount());
        idleFor(100);
        // Image loading runs off the main thread, so this polls until the third tile has a
        // drawable.
        waitUntil(() -> ((UploadPhotoRecyclerAdapter.ViewHolder) assign.rvAssignUpload.findViewHolderForAdapterPosition(2)).ivPhoto.getDrawable() != null);

        ((UploadPhotoRecyclerAdapter.ViewHolder) assign.rvAssignUpload.findViewHolderForAdapterPosition(0)).ivDelete.performClick();
        // The delete mark on the first tile removes that image from the screen's list and the
        // adapter's list alike, leaving album photo 2 and the camera photo.
        assertEquals(2, assign.selectedImages.size());
        assertEquals(assign.selectedImages, assign.uploadPhotoAdapter.images);
        assertEquals(assign.cameraImage, assign.selectedImages.get(1));
    }

    @Test
    public void cameraPhotoArrivesAfterTheScreenIsRecreated() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.btn_main_homework));
        // The controller is kept so recreate can destroy the screen and rebuild it from saved
        // state.
        ActivityController<AssignActivity> controller = Robolectric.buildActivity(AssignActivity.class, nextStarted(main)).setup();
        openSelector(controller.get(), R.id.tv_picture_selector_camera);
        String name = controller.get().cameraImage.getName();
        // The camera file name chosen before recreation must reach the new instance, which then
        // takes the result.
        AssignActivity assign = controller.recreate().get();
        Files.write(new File(assign.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).toPath(), new byte[]{1});
        // Request code 1 is the camera result, which comes with no data.
        assign.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(name, assign.selectedImages.get(0).getName());
    }

    @Test
    public void gridCornersKeepTheirOwnRadiusInGlidesCache() throws Exception {
        // Transforms that differ only in corner radius must feed different bytes into the disk
        // cache key, or Glide would hand a 4-radius result to an 8-radius request.
        MessageDigest grid = MessageDigest.getInstance("SHA-256");
        MessageDigest other = MessageDigest.getInstance("SHA-256");
        GlideRoundTransform gridTransform = new GlideRoundTransform(RuntimeEnvironment.getApplication(), 4);
        new GlideRoundTransform(RuntimeEnvironment.getApplication(), 8).updateDiskCacheKey(other);
        gridTransform.updateDiskCacheKey(grid);
        assertFalse(Arrays.equals(grid.digest(), other.digest()));
    }

    @Test
    public void albumPermissionExplainsOrTellsWhereToAllow() {
        AssignActivity assign = openAssign(true);
        // Denying after the screen opened, with the rationale flag set, makes the denied result
        // show the explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(assign.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assign.requestAlbumPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(assign).getLastRequestedPermission();
        assign.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both dialogs' texts are read from their views.
        assertEquals(assign.getString(R.string.permission_album_upload_read_write_explanation), tipsText(assign.albumPermissionDialog));
        assertEquals(assign.getString(R.string.permission_album_read_write_prohibit), tipsText(assign.albumPermissionDeniedDialog));
        assign.albumPermissionDialog.getView(R.id.tv_dialog_tips_confirm).performClick();
        // Confirming the explanation asks again, and the new request must carry another request
        // code.
        assertNotEquals(request.requestCode, shadowOf(assign).getLastRequestedPermission().requestCode);
    }

    public String tipsText(BaseDialog dialog) {
        return ((TextView) dialog.getView(R.id.tv_dialog_tips_content)).getText().toString();
    }

    @Test
    public void postStoresHomeworkWithPhotoOrShowsRefusal() throws Exception {
        signIn("13800000001", "abc123");
        AssignActivity assign = openAssign(true);
        pick(assign, C101, 2, false);
        // openCamera is called directly, skipping the selector dialog; afterwards cameraImage
        // names the file to write.
        assign.openCamera();
        // Five bytes, which the server log reports as (5 bytes).
        Files.write(new File(assign.getExternalFilesDir(Environment.DIRECTORY_PICTURES), assign.cameraImage.getName()).toPath(), "photo".getBytes());
        assign.onActivityResult(1, Activity.RESULT_OK, null);
        assign.edtAssignTitle.setText("周末作业");
        assign.edtAssignContent.setText("背诵第三课");
        tap(assign.mTitleBar.getRightCtv());
        waitUntil(assign::isFinishing);
        assertEquals(assign.getString(R.string.all_assign_success), ShadowToast.getTextOfLatestToast());
        // The server log must name the sender, the kind, title, content, class, the chosen
        // students and the upload with its size.
        assertTrue(StandIn.printed("assign stored from 13800000001: homework title=周末作业 content=背诵第三课 class=C101 students=S1,S2 files="
                + assign.cameraImage.getName() + "(5 bytes)"));

        AssignActivity refused = openAssign(false);
        // The teacher does not own C201, so the server refuses the post.
        pick(refused, "{classId:C201,className:四年级一班,studentList:[{studentId:S5,studentName:钱小伟}]}", 1, true);
        refused.edtAssignTitle.setText("家长会");
        refused.edtAssignContent.setText("周五下午");
        tap(refused.mTitleBar.getRightCtv());
        // The success toast from the first post is still the latest, so this waits for the failure
        // prefix rather than for any toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("发布失败"));
        assertEquals("发布失败：不是您的班级", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
    }

    /**
     * Answers every query with the same three rows of id, file name and folder, in that order,
     * built on the caller's projection; MatrixCursor.addRow throws unless the projection has
     * exactly three columns. Writes change nothing and no type is reported.
     */
    public static class FakeMediaStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "a.jpg", "Camera"});
            cursor.addRow(new Object[]{2L, "b.jpg", "Download"});
            cursor.addRow(new Object[]{3L, "c.jpg", "Camera"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
