/*
 * Sends a homework assignment as one multipart request and reports the outcome to the view. The
 * caller passes the text fields and the file parts it has already built. assign wraps each text
 * field as a form part, appends the files, and hands the call to request from BasePresenter. The
 * observer then routes success, or the server's code and message, to the matching view callback.
 */
package com.fennovel.hddteacher.pages.main.home.homework.assign;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.net.ApiObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;

public class AssignPresenter extends BasePresenter<IAssignContract.IView> implements IAssignContract.IPresenter {
    @Override
    public void assign(String token, String type, String title, String content, String classId, String studentIds,
                       MultipartBody.Part[] parts) {
        // Text fields come first, then the files in the order given, so two image parts make a
        // list of eight parts.
        List<MultipartBody.Part> body = new ArrayList<>();
        body.add(MultipartBody.Part.createFormData("token", token));
        body.add(MultipartBody.Part.createFormData("type", type));
        body.add(MultipartBody.Part.createFormData("title", title));
        body.add(MultipartBody.Part.createFormData("content", content));
        body.add(MultipartBody.Part.createFormData("classId", classId));
        body.add(MultipartBody.Part.createFormData("studentIds", studentIds));
        body.addAll(Arrays.asList(parts));
        request(ApiManager.getInstance().getService().assign(body), new ApiObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                getView().onAssignSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onAssignFailure(code, msg);
            }
        });
    }
}
