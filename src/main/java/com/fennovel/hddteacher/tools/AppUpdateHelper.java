/*
 * Downloads an update package with OkDownload and hands it to the system installer. initTask must
 * run first to build one task that writes to a fixed file in the app's external Downloads folder.
 * startTask then enqueues it, with a listener that turns progress and the end result into calls on
 * IOnUpdatingListener. The task's tag marks a download in flight: startTask sets it and taskEnd
 * clears it, and startTask on a tagged task cancels instead of enqueuing. installApk is called
 * separately, with the file reported by onDownloadComplete.
 */
package com.fennovel.hddteacher.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.tools.utils.FileUtil;
import com.fennovel.hddteacher.tools.utils.ToastUtil;
import com.fennovel.network.MyDownLoadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;

public class AppUpdateHelper {

    public interface IOnUpdatingListener {

        /**
         * 更新过程状态回调
         *
         * @param received
         * @param total
         * @param progress
         */
        void onProgress(long received, long total, int progress);

        /**
         * 更新完成
         *
         * @param apkFile
         */
        void onDownloadComplete(File apkFile);

        /**
         * 更新出错
         *
         * @param error
         */
        void onError(String error);
    }
    public Context context;
    public AppUpdateHelper.IOnUpdatingListener listener;
    /**
     * Null until initTask runs, and startTask only logs and returns while it is null.
     */
    public DownloadTask downloadTask;

    public AppUpdateHelper(Context context, AppUpdateHelper.IOnUpdatingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void initTask(String url) {

        // Every call targets the same file, teacher.apk, in the app's own external Downloads
        // directory.
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "teacher.apk");
        DownloadTask.Builder builder = new DownloadTask.Builder(url, apkFile);
        // One connection, progress callbacks spaced at least 16 ms apart, and
        // setPassIfAlreadyCompleted(false) makes OkDownload fetch again even when that file is
        // already complete.
        builder.setConnectionCount(1);
        builder.setMinIntervalMillisCallbackProcess(16);
        builder.setPassIfAlreadyCompleted(false);
        downloadTask = builder.build();


    }

    //开启下载任务
    public void startTask() {
        if (downloadTask == null) {
            Log.e("AppUpdateHelper", "startTask: DownloadTask no initialize.call initTask() before startTask().");
            return;
        }
        // A tag means an earlier enqueue has not yet reached taskEnd, so this call stops that
        // download rather than starting a second one.
        if (downloadTask.getTag() != null) {
            downloadTask.cancel();
        } else {
            downloadTask.enqueue(new MyDownLoadListener() {
                // Set from the breakpoint info in infoReady and used as the divisor in progress.
                public long totalLength;
                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                    super.infoReady(task, info, fromBreakpoint, model);
                    totalLength = info.getTotalLength();
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                    // Percent of the total. For example, 5,000,000 of 20,000,000 bytes gives 25.0,
                    // passed on truncated to 25.
                    float v = (float) currentOffset / totalLength * 100;
                    Log.d("AppUpdateHelper", "progress: " + v);
                    if (listener != null) {
                        listener.onProgress(currentOffset, totalLength, (int) v);
                    }
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                    if (listener != null) {
                        if (cause == EndCause.COMPLETED) {
                            listener.onDownloadComplete(task.getFile());
                        } else {
                            // Any end cause other than COMPLETED, such as a cancel or an error,
                            // goes to onError with the underlying exception's message, or a fixed
                            // text when there is none.
                            String message = realCause != null ? realCause.getMessage() : "unknown exception";
                            Log.d("AppUpdateHelper", "taskEnd: ERROR " + message);
                            listener.onError(message);
                        }
                    }
                    // Clearing the mark lets the next startTask enqueue a fresh download.
                    task.setTag(null); // remove task mark.

                }
            });
        }
        // Runs after either branch, marking the task as started until taskEnd clears the tag.
        downloadTask.setTag("task_started_mark");

    }

    /**
     * 安装apk
     *
     * @param file
     */
    public void installApk(File file) {
        // A missing file only shows a toast, and no intent is sent.
        if (!file.exists()) {
            ToastUtil.show(context.getResources().getString(R.string.helper_not_found_install_package));
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // This is a content URI from the app's FileProvider on Android 7.0 and later, and a plain
        // file URI before that.
        Uri fileUri = FileUtil.getUri(context, file);

        // NEW_TASK is needed because context need not be an Activity. The grant flags let the
        // installer open the content URI.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
