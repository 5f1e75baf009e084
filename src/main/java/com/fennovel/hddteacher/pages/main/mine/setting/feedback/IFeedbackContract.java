/*
 * Pairs the feedback screen with its presenter: one submit call, answered by one of two view
 * callbacks.
 */
package com.fennovel.hddteacher.pages.main.mine.setting.feedback;

import com.fennovel.common.base.IBaseView;

public interface IFeedbackContract {
    interface IView extends IBaseView {
        void onSubmitSuccess();

        void onSubmitFailed(int code, String msg);
    }

    interface IPresenter {
        void submitFeedback(String token, String content, String type);
    }
}
