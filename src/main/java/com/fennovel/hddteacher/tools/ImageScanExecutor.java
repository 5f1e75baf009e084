/*
 * Scans device images on a single background thread, groups them by folder through
 * MultipleImageUtil, and passes the folders to an OnScanCallback. scanFolders waits for the scan
 * to end, so the callback runs on the thread that called scanFolders. An empty list is delivered
 * when the context is gone or the scan fails.
 */
package com.fennovel.hddteacher.tools;

import android.content.Context;

import com.fennovel.hddteacher.pages.entity.multiple.Folder;
import com.fennovel.hddteacher.tools.utils.MultipleImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 图片文件扫描执行器
 */
public class ImageScanExecutor {
    /**
     * Held weakly so a pending scan does not keep the context alive.
     */
    public WeakReference<Context> contextRef;
    public OnScanCallback callback;
    public ExecutorService executor;

    public ImageScanExecutor(Context context, OnScanCallback callback){
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 关闭线程池
     */
    public void shutdown(){
        if (executor != null && !executor.isShutdown()){
            // shutdownNow also interrupts a scan that is running.
            executor.shutdownNow();
            executor = null;
        }
    }

    public void scanFolders(){
        Future<List<Folder>> future = executor.submit(()->{
            Context context = contextRef.get();
            if (context != null){
                return MultipleImageUtil.groupByFolder(MultipleImageUtil.queryImages(context));
            }
            return null;
        });
        List<Folder> list = new ArrayList<>();
        try {
            // Blocks until the task ends; a null result means the context was collected before the
            // scan started.
            List<Folder> folders = future.get();
            if (folders != null) {
                list.addAll(folders);
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        finally {
            // Runs in finally so the callback always gets a list, possibly empty, even after an
            // exception.
            deliverResult(list);
        }
    }

    public void deliverResult(List<Folder> folders){
        if (callback != null){
            callback.onScanFinished(folders);
        }
    }

    /**
     *  扫描完成回调接口
     */
    public interface OnScanCallback{
        /**
         * 扫描结束
         * @param folderList 返回扫描到的文件夹列表
         */
        void onScanFinished(List<Folder> folderList);
    }
}
