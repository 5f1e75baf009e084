/*
 * Keeps at most one waiting dialog through a shared instance. Each show() closes any earlier one
 * first, and dismiss() closes the current one and clears it.
 */
package com.fennovel.hddteacher.pages.dialog;

import android.content.Context;
import android.widget.TextView;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.base.BaseDialog;

/**
 * The one waiting dialog that a screen shows while a request runs.
 */
public class WaitingDialog {
    public static WaitingDialog instance;
    public BaseDialog dialog;

    public static synchronized WaitingDialog getInstance() {
        if (instance == null) {
            instance = new WaitingDialog();
        }
        return instance;
    }

    public void show(Context context, String message) {
        dismiss();
        // Not cancelable and has no buttons, so only dismiss() closes it.
        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_waiting)
                .setCancelable(false)
                .setShadow()
                .create();
        TextView tvMessage = dialog.getView(R.id.tv_dialog_waiting_message);
        tvMessage.setText(message);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared, so repeated dismiss calls do nothing.
            dialog = null;
        }
    }
}
