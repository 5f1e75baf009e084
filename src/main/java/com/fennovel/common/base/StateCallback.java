/*
 * Implementations are instantiated by class in BaseActivity.showLayout.
 */
package com.fennovel.common.base;

import androidx.annotation.LayoutRes;

/**
 * A state that a screen can show over its content, naming its layout.
 */
public interface StateCallback {
    @LayoutRes
    int getLayoutId();
}
