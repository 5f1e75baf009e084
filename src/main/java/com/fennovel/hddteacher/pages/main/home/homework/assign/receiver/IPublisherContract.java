/*
 * Pairs the receiver-choosing screen with its presenter: getClasses fetches the teacher's classes
 * by token, and the view gets either the list or an error code and message.
 */
package com.fennovel.hddteacher.pages.main.home.homework.assign.receiver;

import com.fennovel.common.base.IBaseView;
import com.fennovel.hddteacher.pages.entity.ClassListBean;

import java.util.List;

public interface IPublisherContract {
    interface IView extends IBaseView {
        void onClassesLoaded(List<ClassListBean> classes);

        void onClassesFailed(int code, String msg);
    }

    interface IPresenter {
        void getClasses(String token);
    }
}
