/*
 * Pairs the homework assignment screen with its presenter: the presenter's assign sends the form,
 * and the view hears back through one of its two callbacks.
 */
package com.fennovel.hddteacher.pages.main.home.homework.assign;

import com.fennovel.common.base.IBaseView;

import okhttp3.MultipartBody;

public interface IAssignContract {
    interface IView extends IBaseView {
        void onAssignSuccess();

        void onAssignFailure(int code, String errorMessage);
    }

    interface IPresenter {
        void assign(String token, String type, String title, String content, String classId, String studentIds,
                    MultipartBody.Part[] parts);
    }
}
