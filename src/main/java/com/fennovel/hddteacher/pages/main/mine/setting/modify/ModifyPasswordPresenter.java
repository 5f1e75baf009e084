/*
 * Sends a password change (token, phone, old and new password) through the shared service and the
 * request helper from BasePresenter. Success carries no data the view uses; a failure passes the
 * server's code and message to onModifyFailed.
 */
package com.fennovel.hddteacher.pages.main.mine.setting.modify;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.net.ApiObserver;

public class ModifyPasswordPresenter extends BasePresenter<IModifyPasswordContract.IView>
        implements IModifyPasswordContract.IPresenter {
    @Override
    public void modifyPassword(String token, String phone, String oldPassword, String newPassword) {
        request(ApiManager.getInstance().getService().modifyPassword(token, phone, oldPassword, newPassword),
                new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().onModifySuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        getView().onModifyFailed(code, msg);
                    }
                });
    }
}
