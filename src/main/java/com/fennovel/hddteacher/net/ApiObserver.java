/*
 * Used with BasePresenter.request, which makes sure these callbacks run on the main thread.
 */
package com.fennovel.hddteacher.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits an answer into success (code 0) and failure (the server's code and message). A network
 * failure is a failure with code -1 and the exception's message.
 */
public abstract class ApiObserver<T> implements Observer<BaseResponse<T>> {
    public static final int NETWORK_ERROR = -1;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.code == 0) {
            // data may be null when the server sends no payload.
            onSuccess(response.data);
        } else {
            onFailure(response.code, response.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        // getMessage() may be null, so onFailure can get a null message.
        onFailure(NETWORK_ERROR, e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, String msg);
}
