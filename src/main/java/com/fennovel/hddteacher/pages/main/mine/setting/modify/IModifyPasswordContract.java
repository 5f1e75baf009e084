/*
 * Pairs the change-password screen with its presenter: modifyPassword sends the phone with the old
 * and new passwords, and the view hears success or a coded failure.
 */
package com.fennovel.hddteacher.pages.main.mine.setting.modify;

import com.fennovel.common.base.IBaseView;

public interface IModifyPasswordContract {
    interface IView extends IBaseView {
        void onModifySuccess();

        void onModifyFailed(int code, String msg);
    }

    interface IPresenter {
        void modifyPassword(String token, String phone, String oldPassword, String newPassword);
    }
}
