/*
 * Screen for composing either a homework or a class notice, chosen by an intent flag: the user
 * picks a class and students, types a title and content, attaches photos and posts. Three activity
 * results feed the screen state: class and students from PublisherActivity (request 3), a
 * multi-image selection (request 2) and a camera photo (request 1). Album and camera access go
 * through runtime permission requests whose subscriptions are collected in disposables and
 * disposed in onDestroy. Posting validates the inputs, shows a waiting dialog and hands a
 * multipart request to the presenter, whose success or failure callback closes that dialog.
 */
package com.fennovel.hddteacher.pages.main.home.homework.assign;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.base.BaseDialog;
import com.fennovel.hddteacher.pages.adapter.UploadPhotoRecyclerAdapter;
import com.fennovel.hddteacher.pages.dialog.TipsDialog;
import com.fennovel.hddteacher.pages.dialog.TipsSingleDialog;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.pages.entity.ClassListBean;
import com.fennovel.hddteacher.pages.entity.multiple.Image;
import com.fennovel.hddteacher.pages.main.home.homework.assign.receiver.PublisherActivity;
import com.fennovel.hddteacher.pages.multiple.MultiSelectImageActivity;
import com.fennovel.hddteacher.tools.Constant;
import com.fennovel.hddteacher.tools.NonFastClickListener;
import com.fennovel.hddteacher.tools.utils.CameraUtil;
import com.fennovel.hddteacher.tools.utils.EditUtil;
import com.fennovel.hddteacher.tools.utils.FileUploadUtil;
import com.fennovel.hddteacher.tools.utils.ToastUtil;
import com.fennovel.hddteacher.view.BarButtonView;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

/**
 * Acts as the view for AssignPresenter and as the listener of the photo grid adapter, receiving
 * both the add-image tap and per-image removals.
 */
public class AssignActivity extends BaseActivity<AssignPresenter> implements IAssignContract.IView, UploadPhotoRecyclerAdapter.OnImageCancelListener {

    @BindView(R.id.bbv_assign_class)
    public BarButtonView bbvAssignClass;
    /**
     * Class chosen on the publisher screen; null until a result arrives, and submitAssign refuses
     * to post while it is null or has an empty class id.
     */
    public ClassListBean selectedClass;
    /**
     * Students chosen within selectedClass; sent to the publisher screen so it can reopen with the
     * current choice, and replaced wholesale by its result, which may be null.
     */
    public ArrayList<ClassListBean.StudentListBean> selectedStudents = new ArrayList<>();

    @BindView(R.id.edt_assign_title)
    public AppCompatEditText edtAssignTitle;

    @BindView(R.id.edt_assign_content)
    public AppCompatEditText edtAssignContent;

    @BindView(R.id.tv_assign_worlds)
    public TextView tvAssignWorlds;

    @BindView(R.id.rv_assign_upload)
    public RecyclerView rvAssignUpload;

    /**
     * The five dialog fields are kept so that onDestroy can dismiss whichever of them were
     * created.
     */
    public BaseDialog pictureSelectorDialog;
    public BaseDialog cameraPermissionDialog;
    public BaseDialog cameraPermissionDeniedDialog;
    public BaseDialog albumPermissionDialog;
    public BaseDialog albumPermissionDeniedDialog;

    /**
     * Holds the permission request subscriptions so they end together with the activity.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Target file created just before launching the camera; its name is what onActivityResult uses
     * to load the captured photo.
     */
    public Image cameraImage;
    /**
     * Must mirror the adapter's contents: camera results append to both, cancels remove from both,
     * and an album result replaces both with the same list.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>(); // 已选择的图片集合
    public UploadPhotoRecyclerAdapter uploadPhotoAdapter;

    @BindView(R.id.tv_assign_title_worlds)
    public AppCompatTextView tvAssignTitleWorlds;

    /**
     * Read from Hawk storage under "token" at startup and passed unchanged with the post request.
     */
    public String token;
    /**
     * 是否是作业，true：作业；false：通知
     */
    public boolean isHomework;
    @BindView(R.id.tv_assign_title)
    public AppCompatTextView tvAssignTitle;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_assign;
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.TitleBar;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        // The flag defaults to true, so an intent without it opens in homework mode.
        isHomework = getIntent().getBooleanExtra(Constant.isHomeworkKey, true);
        if (isHomework) {
            mTitleBar.setTitleText(R.string.home_set_homework);
            tvAssignTitle.setText(R.string.home_homework_title);
            edtAssignContent.setHint(R.string.home_homework_content_hint);
        } else {
            mTitleBar.setTitleText(R.string.home_send_class_notify);
            tvAssignTitle.setText(R.string.home_notice_title);
            edtAssignContent.setHint(R.string.home_notice_content_hint);
        }
        mTitleBar.setLeftIcon(R.drawable.icon_page_back);
        mTitleBar.getTitleCtv().setTextColor(ContextCompat.getColor(this, R.color.black_32343C));
        mTitleBar.getTitleCtv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The right-hand title bar text acts as the post button; its click reaches
        // onClickRightCtv.
        mTitleBar.getRightCtv().setVisibility(View.VISIBLE);
        mTitleBar.getRightCtv().setText(R.string.post);
        mTitleBar.getRightCtv().setTextColor(ContextCompat.getColor(this, R.color.blue_1677FF));
        mTitleBar.getRightCtv().setTextSize(15);
        // Lets the multi-line content field scroll its own text, which the touch listener in
        // setListener relies on.
        edtAssignContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 创建Adapter
        uploadPhotoAdapter = new UploadPhotoRecyclerAdapter();
        uploadPhotoAdapter.setImages(new ArrayList<>()); // 设置数据集
        uploadPhotoAdapter.setOnImageCancelListener(this);
        // Photo thumbnails are laid out three per row.
        rvAssignUpload.setLayoutManager(new GridLayoutManager(this, 3));
        rvAssignUpload.setAdapter(uploadPhotoAdapter);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The camera may write its photo while this screen is recreated; the file name it was
        // given is needed when the result arrives.
        if (savedInstanceState != null) {
            cameraImage = savedInstanceState.getParcelable("cameraImage");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImage", cameraImage);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListener() {
        edtAssignTitle.addTextChangedListener(titleWatcher);
        // Title is capped at 10 characters; titleWatcher shows the same number, so the two must
        // change together.
        setInputLimit(edtAssignTitle, 10);
        edtAssignContent.addTextChangedListener(contentWatcher);
        // 解决EditText的滑动冲突问题
        edtAssignContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the content field can scroll, the parent is told not to intercept the
                // touch so dragging moves the text rather than the page; the flag is released on
                // ACTION_UP. Returning false keeps the normal EditText handling.
                if ((v.getId() == R.id.edt_assign_content && edtAssignContent.canScrollVertically(-1))
                        || edtAssignContent.canScrollVertically(0)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Content is capped at 300 characters, matching the counter in contentWatcher.
        setInputLimit(edtAssignContent, 300);
        bbvAssignClass.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View view) {
                // Passes the current class and students so the publisher screen starts from them;
                // its answer arrives in onActivityResult under request code 3.
                Intent intent = new Intent(AssignActivity.this, PublisherActivity.class);
                intent.putExtra(Constant.classIdKey, selectedClass);
                intent.putParcelableArrayListExtra(Constant.studentsKey, selectedStudents);
                startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    public void onClickRightCtv() {
        super.onClickRightCtv();
        submitAssign();
    }

    @Override
    public AssignPresenter createPresenter() {
        return new AssignPresenter();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending permission requests stops their callbacks from opening dialogs or
        // screens after the activity is gone.
        disposables.dispose();
        if (pictureSelectorDialog != null) {
            pictureSelectorDialog.dismiss();
            pictureSelectorDialog = null;
        }
        if (cameraPermissionDialog != null) {
            cameraPermissionDialog.dismiss();
            cameraPermissionDialog = null;
        }
        if (cameraPermissionDeniedDialog != null) {
            cameraPermissionDeniedDialog.dismiss();
            cameraPermissionDeniedDialog = null;
        }
        if (albumPermissionDialog != null) {
            albumPermissionDialog.dismiss();
            albumPermissionDialog = null;
        }
        if (albumPermissionDeniedDialog != null) {
            albumPermissionDeniedDialog.dismiss();
            albumPermissionDeniedDialog = null;
        }
        // These two dialogs are reached through getInstance rather than fields, so they are
        // dismissed separately here.
        WaitingDialog.getInstance().dismiss();
        TipsSingleDialog.getInstance().dismiss();
    }

    @Override
    public void onAssignSuccess() {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.show(getString(R.string.all_assign_success));
        // The screen closes only on success; on failure it stays open with the inputs intact so
        // the post can be sent again.
        finish();
    }

    @Override
    public void onAssignFailure(int code, String errorMessage) {
        WaitingDialog.getInstance().dismiss();
        // The message passed with the failure is appended to the failure text.
        ToastUtil.show(getString(R.string.all_assign_failure) + errorMessage);
    }

    @Override
    public void onAddImageClicked() {
        // 展示图片选择器选择弹窗
        showPictureSelector();
    }

    @Override
    public void onImageCancel(int position, Image image) {
        // Removes the image from both the list and the adapter so the parts built on submit match
        // what the grid shows.
        selectedImages.remove(image);
        uploadPhotoAdapter.removeImage(image);
    }

    /**
     * Builds the choice dialog for album, camera or cancel; outside taps do not close it, so one
     * of the three options must be chosen. Album and camera first start their permission request,
     * then dismiss the dialog.
     */
    public final void showPictureSelector() {
        // 创建弹窗构造器
        final BaseDialog.Builder builder = new BaseDialog.Builder(this);
        // 设置弹窗布局
        builder.setContentView(R.layout.dialog_picture_selector);
        // 设置背景阴影
        builder.setShadow();
        // 设置居中显示
        builder.setCenter(true);
        builder.setCanceledOnTouchOutside(false);
        // 为布局中对应的View添加点击事件
        builder.setOnClickListener(R.id.tv_picture_selector_album, (dialog, view) -> {
            requestAlbumPermission(); // 请求相册上传权限
            dialog.dismiss();
        });
        builder.setOnClickListener(R.id.tv_picture_selector_camera, (dialog, view) -> {
            requestCameraPermission(); // 请求相机权限
            dialog.dismiss();
        });
        builder.setOnClickListener(R.id.tv_picture_selector_cancel, (dialog, view) -> dialog.cancel());
        pictureSelectorDialog = builder.create();
    }

    /**
     * 请求相册上传权限
     */
    public final void requestAlbumPermission() {
        // 权限请求工具
        Disposable disposable = new RxPermissions(this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            // Each emitted result is handled on its own: granted opens the selector, a denial that
            // may still be asked again shows the explanation, and a permanent denial shows a tip
            // that access is blocked.
            if (permission.granted) { // 权限同意
                openImageSelector();
            } else if (permission.shouldShowRequestPermissionRationale) { // 权限拒绝
                showAlbumPermissionExplanation();
            } else { // 不再提示
                albumPermissionDeniedDialog = TipsDialog.show(this, getString(R.string.permission_album_read_write_prohibit));
            }
        });
        disposables.add(disposable);
    }

    /**
     * 打开图片选择器
     */
    public final void openImageSelector() {
        Intent intent = new Intent(this, MultiSelectImageActivity.class);
        // The current selection is passed so the selector can start from it; its result replaces
        // the whole list under request code 2.
        intent.putParcelableArrayListExtra(Constant.multiImagesKey, selectedImages);
        // 打开Activity
        startActivityForResult(intent, 2);
    }

    public final void showAlbumPermissionExplanation() {
        // Cancel just closes the explanation; confirm requests the permission again, which can
        // return here until it is granted or permanently denied.
        albumPermissionDialog = TipsDialog.show(this, getString(R.string.permission_album_upload_read_write_explanation), (dialog, view) -> dialog.cancel(), (dialog, view) -> {
            requestAlbumPermission();
            dialog.dismiss();
        });
    }

    /**
     * 请求相机权限
     */
    public final void requestCameraPermission() {
        // 权限请求工具
        Disposable disposable = new RxPermissions(this).requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            // Same three-way handling as the album request, with the camera permission added to
            // the storage ones.
            if (permission.granted) { // 权限同意
                openCamera();
            } else if (permission.shouldShowRequestPermissionRationale) { // 权限拒绝
                showCameraPermissionExplanation();
            } else { // 不再提示
                cameraPermissionDeniedDialog = TipsDialog.show(this, getString(R.string.permission_camera_read_write_prohibit));
            }
        });
        disposables.add(disposable);
    }

    /**
     * 打开相机
     */
    public final void openCamera() {
        // 创建图片
        cameraImage = CameraUtil.createImage(this);
        // A null image means no file could be created for the photo; this is reported as a storage
        // problem and the camera is not launched.
        if (cameraImage == null) {
            ToastUtil.show(getString(R.string.home_assign_error_sd_card));
            return;
        }
        // 调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to this URI instead of returning it in the result
        // intent, which is why request 1 reads the file back by name.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImage.getUri());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // 关闭人脸检测
        startActivityForResult(intent, 1);
    }

    /**
     * 显示请求相机权限说明弹窗
     */
    public final void showCameraPermissionExplanation() {
        cameraPermissionDialog = TipsDialog.show(this, getString(R.string.permission_camera_read_write_explanation), (dialog, view) -> dialog.cancel(), (dialog, view) -> {
            requestCameraPermission();
            dialog.dismiss();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any of the three screens are ignored and leave the
        // current state unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) { // 拍照
            // Relies on cameraImage set by openCamera, or restored in processLogic if the activity
            // was recreated meanwhile; a null image from CameraUtil adds nothing.
            Image image = CameraUtil.getImage(this, cameraImage.getName());
            if (image != null) {
                selectedImages.add(image);
                uploadPhotoAdapter.addImage(image);
            }
        } else if (requestCode == 3) { // 选班级
            if (data != null) {
                selectedClass = data.getParcelableExtra(Constant.classIdKey);
                boolean isAllSelected = data.getBooleanExtra(Constant.studentsNumberKey, false);
                selectedStudents = data.getParcelableArrayListExtra(Constant.studentsKey);
                // If any part of the selection is missing the summary text is cleared, although
                // the returned values are still stored in the fields.
                if (selectedClass == null || selectedStudents == null || selectedStudents.isEmpty()) {
                    bbvAssignClass.setEndText("");
                } else {
                    // Summary cases: all students selected shows the class name; a single student
                    // shows that name; otherwise the first name and the count, e.g. three students
                    // gives the first name with 3.
                    if (isAllSelected) {
                        bbvAssignClass.setEndText(getString(R.string.home_assign_choose_all, selectedClass.getClassName()));
                    } else {
                        String firstStudentName = selectedStudents.get(0).getStudentName();
                        if (selectedStudents.size() == 1) {
                            bbvAssignClass.setEndText(firstStudentName);
                        } else {
                            bbvAssignClass.setEndText(getString(R.string.home_assign_choose_some,
                                    firstStudentName, selectedStudents.size()));
                        }
                    }
                }
            }
        } else if (requestCode == 2) { // 选照片
            if (data != null) {
                ArrayList<Image> datas = data.getParcelableArrayListExtra(Constant.multiImagesKey);
                if (datas != null) {
                    // The returned list replaces the old one, so images removed inside the
                    // selector disappear here as well.
                    selectedImages = datas;
                    uploadPhotoAdapter.setImages(datas);
                }
            }
        }
    }

    public TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against the limit of 10, e.g. 4 and 10 after four
            // characters are typed.
            tvAssignTitleWorlds.setText(getResources().getString(R.string.home_words_progress, s.length(), 10));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same counter for the content field, against its limit of 300.
            tvAssignWorlds.setText(getResources().getString(R.string.home_words_progress, s.length(), 300));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 发布
     */
    public final void submitAssign() {
        Editable text = edtAssignTitle.getText();
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String title = text != null ? text.toString().trim() : "";
        text = edtAssignContent.getText();
        String content = text != null ? text.toString().trim() : "";
        // Checks run in order (recipients, then title, then content); the first one that fails
        // shows its hint and nothing is sent.
        if (selectedClass == null || TextUtils.isEmpty(selectedClass.getClassId()) ||
                selectedStudents == null || selectedStudents.size() == 0) {
            ToastUtil.show(getString(R.string.home_publisher_hint));
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(getString(R.string.home_homework_title_input_hint));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.home_homework_content_input_hint));
            return;
        }
        // Student ids are joined with commas and the trailing comma removed, e.g. ids 12 and 34
        // give "12,34," and then "12,34". The earlier empty check ensures at least one comma, so
        // lastIndex is never -1.
        StringBuilder studentIds = new StringBuilder();
        for (ClassListBean.StudentListBean student : selectedStudents) {
            studentIds.append(student.getStudentId()).append(",");
        }
        int lastIndex = studentIds.lastIndexOf(",");
        String studentIdsString = studentIds.deleteCharAt(lastIndex).toString();
        // Each selected image becomes a multipart part; the waiting dialog shown next is closed by
        // onAssignSuccess, onAssignFailure or onDestroy.
        MultipartBody.Part[] parts = FileUploadUtil.createParts(this, selectedImages);
        WaitingDialog.getInstance().show(this, getString(R.string.dialog_assign_waiting));
        // The type sent is "homework" or "notice" according to the intent flag read in initView.
        mPresenter.assign(token, isHomework ? "homework" : "notice", title, content, selectedClass.getClassId(), studentIdsString, parts);
    }

    /**
     * Replaces any existing filters with EditUtil's filter followed by a length cap counted in
     * characters.
     */
    public void setInputLimit(EditText editText, int maxLength) {
        InputFilter[] filters = {EditUtil.getInputFilter(), new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }
}
