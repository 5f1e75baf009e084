/*
 * Logs in with phone and password through the shared service and the request helper. On success it
 * hands the returned LoginBean to the view; on failure it passes the server's code and message.
 */
package com.fennovel.hddteacher.pages.start.login;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.net.ApiObserver;
import com.fennovel.hddteacher.pages.entity.LoginBean;

public class LoginPresenter extends BasePresenter<ILoginContract.IView> implements ILoginContract.IPresenter {
    @Override
    public void login(String phone, String password) {
        request(ApiManager.getInstance().getService().login(phone, password), new ApiObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                getView().onLoginSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onLoginError(code, msg);
            }
        });
    }
}
