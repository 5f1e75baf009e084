/*
 * Submits a feedback text and its type under the user's token. It then tells the view whether the
 * request succeeded or failed, passing the server's code and message on failure; the response body
 * is ignored.
 */
package com.fennovel.hddteacher.pages.main.mine.setting.feedback;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.net.ApiObserver;

public class FeedbackPresenter extends BasePresenter<IFeedbackContract.IView> implements IFeedbackContract.IPresenter {
    @Override
    public void submitFeedback(String token, String content, String type) {
        request(ApiManager.getInstance().getService().feedback(token, content, type), new ApiObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                getView().onSubmitSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onSubmitFailed(code, msg);
            }
        });
    }
}
