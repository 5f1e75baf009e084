/*
 * Builds a tips dialog through BaseDialog.Builder, then fills in the message and hides the cancel
 * button when no cancel listener is given.
 */
package com.fennovel.hddteacher.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.base.BaseDialog;

/**
 * A message with a confirm button, and a cancel button where a cancel listener is given.
 */
public class TipsDialog {
    /**
     * Only a confirm button, which closes the dialog.
     */
    public static BaseDialog show(Context context, String message) {
        // Passing a null cancel listener hides the cancel button.
        return show(context, message, null, (dialog, which) -> dialog.dismiss());
    }

    public static BaseDialog show(Context context, String message, DialogInterface.OnClickListener cancelListener,
                                  DialogInterface.OnClickListener confirmListener) {
        // Outside touches never close it, but the Builder leaves it cancelable, so the back key
        // still does. The listeners must dismiss the dialog themselves when they want it closed.
        BaseDialog.Builder builder = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_tips)
                .setShadow()
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.tv_dialog_tips_confirm, confirmListener);
        if (cancelListener != null) {
            builder.setOnClickListener(R.id.tv_dialog_tips_cancel, cancelListener);
        }
        BaseDialog dialog = builder.create();
        TextView tvContent = dialog.getView(R.id.tv_dialog_tips_content);
        tvContent.setText(message);
        if (cancelListener == null) {
            // The cancel view stays in the layout; it is only hidden, and it has no click
            // listener.
            dialog.getView(R.id.tv_dialog_tips_cancel).setVisibility(View.GONE);
        }
        return dialog;
    }
}
