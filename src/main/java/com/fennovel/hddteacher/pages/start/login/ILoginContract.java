/*
 * Pairs the login screen with its presenter: login sends phone and password, and the view gets the
 * returned login data or a code and message.
 */
package com.fennovel.hddteacher.pages.start.login;

import com.fennovel.common.base.IBaseView;
import com.fennovel.hddteacher.pages.entity.LoginBean;

public interface ILoginContract {
    interface IView extends IBaseView {
        void onLoginSuccess(LoginBean loginBean);

        void onLoginError(int code, String msg);
    }

    interface IPresenter {
        void login(String phone, String password);
    }
}
