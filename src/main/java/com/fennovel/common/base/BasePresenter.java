/*
 * Holds the view that a presenter reports to and runs server requests for it. BaseActivity calls
 * attachView in onCreate and detachView in onDestroy, so mView is null outside that span.
 */
package com.fennovel.common.base;

import com.fennovel.hddteacher.net.ApiObserver;
import com.fennovel.hddteacher.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V extends IBaseView> {
    public V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Sends the request off the main thread and hands its answer to the observer on the main
     * thread, while the view's screen lives.
     */
    public <T> void request(Observable<BaseResponse<T>> call, ApiObserver<T> observer) {
        // getView() must be non-null here, so call this only while a view is attached.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<BaseResponse<T>>bindLifecycle())
                .subscribe(observer);
    }
}
