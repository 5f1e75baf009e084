/*
 * Names the error layout for BaseActivity.showLayout.
 */
package com.fennovel.hddteacher.callback;

import com.fennovel.common.base.StateCallback;
import com.fennovel.hddteacher.R;

public class ErrorCallback implements StateCallback {
    @Override
    public int getLayoutId() {
        return R.layout.layout_error;
    }
}
