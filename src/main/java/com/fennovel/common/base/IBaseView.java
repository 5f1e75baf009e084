/*
 * Lets a presenter bind a request to the lifecycle of the screen it serves.
 */
package com.fennovel.common.base;

import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IBaseView {
    /**
     * Ties a request to the screen's lifecycle, so an answer that comes after the screen is gone
     * is dropped.
     */
    <T> LifecycleTransformer<T> bindLifecycle();
}
