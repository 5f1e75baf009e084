/*
 * Fetches the teacher's classes for the receiver screen. The token goes to the service's
 * getClasses call, which runs through request from BasePresenter. The observer hands the list, or
 * the server's code and message, to the matching view callback.
 */
package com.fennovel.hddteacher.pages.main.home.homework.assign.receiver;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.net.ApiObserver;
import com.fennovel.hddteacher.pages.entity.ClassListBean;

import java.util.List;

public class PublisherPresenter extends BasePresenter<IPublisherContract.IView> implements IPublisherContract.IPresenter {
    @Override
    public void getClasses(String token) {
        request(ApiManager.getInstance().getService().getClasses(token), new ApiObserver<List<ClassListBean>>() {
            @Override
            public void onSuccess(List<ClassListBean> data) {
                getView().onClassesLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                getView().onClassesFailed(code, msg);
            }
        });
    }
}
