/*
 * Keeps at most one such dialog open through a shared instance: show() first dismisses any earlier
 * one. updateContent can then change the content line while the dialog stays up, and dismiss()
 * closes it and forgets it.
 */
package com.fennovel.hddteacher.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.base.BaseDialog;

/**
 * The one dialog with a title, a message, a changing content line and a single button.
 */
public class TipsSingleDialog {
    public static TipsSingleDialog instance;
    public BaseDialog dialog;

    public static synchronized TipsSingleDialog getInstance() {
        if (instance == null) {
            instance = new TipsSingleDialog();
        }
        return instance;
    }

    public void show(Context context, String title, String message, String content, DialogInterface.OnClickListener listener) {
        dismiss();
        // Not cancelable, so only the button's listener or dismiss() can close it.
        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_tips_single)
                .setCancelable(false)
                .setShadow()
                .setOnClickListener(R.id.tv_dialog_tips_single_button, listener)
                .create();
        ((TextView) dialog.getView(R.id.tv_dialog_tips_single_title)).setText(title);
        TextView tvMessage = dialog.getView(R.id.tv_dialog_tips_single_message);
        tvMessage.setText(message);
        // A null or empty message hides its line; the title is always shown.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        updateContent(content);
    }

    public void updateContent(String content) {
        // Does nothing when no dialog is open.
        if (dialog != null) {
            ((TextView) dialog.getView(R.id.tv_dialog_tips_single_content)).setText(content);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared, so a later updateContent or dismiss does nothing.
            dialog = null;
        }
    }
}
