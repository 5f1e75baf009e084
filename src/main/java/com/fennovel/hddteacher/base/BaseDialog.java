/*
 * Turns a Builder's settings into a Dialog: create() inflates the layout, wires each registered
 * click, shows the dialog and then shapes its window. getView reaches any view of the inflated
 * layout afterwards.
 */
package com.fennovel.hddteacher.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * A dialog made from one layout, put together by its Builder.
 */
public class BaseDialog extends Dialog {
    public View contentView;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        // Valid only after create() has set contentView; the result is cast to whatever type the
        // caller expects.
        return (T) contentView.findViewById(viewId);
    }

    public static class Builder {
        public Context context;
        /**
         * Either a pixel width or one of the LayoutParams constants; the height is always
         * WRAP_CONTENT.
         */
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        @LayoutRes
        public int layoutId;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean shadow;
        public boolean center = true;
        /**
         * Keyed by view id, so registering the same id twice keeps only the last listener.
         */
        public SparseArray<DialogInterface.OnClickListener> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Width in pixels.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setContentView(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Dims what lies behind the dialog.
         */
        public Builder setShadow() {
            this.shadow = true;
            return this;
        }

        /**
         * Centre of the screen when true, its bottom when false.
         */
        public Builder setCenter(boolean center) {
            this.center = center;
            return this;
        }

        /**
         * A click on the view with this id calls the listener with the dialog and the view's id.
         */
        public Builder setOnClickListener(@IdRes int viewId, DialogInterface.OnClickListener listener) {
            clickListeners.put(viewId, listener);
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
            // Inflated with no parent, so the root's own layout params are dropped and the window
            // layout below decides the size.
            dialog.contentView = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(dialog.contentView);
            dialog.setCancelable(cancelable);
            // Outside touches cancel only if the dialog is cancelable at all. Example:
            // setCancelable(false) disables them even when canceledOnTouchOutside stays true.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            for (int i = 0; i < clickListeners.size(); i++) {
                int viewId = clickListeners.keyAt(i);
                DialogInterface.OnClickListener listener = clickListeners.valueAt(i);
                // Each id must exist in the layout. The listener gets the dialog and the view id
                // as its which argument, and closing the dialog is left to it.
                dialog.contentView.findViewById(viewId).setOnClickListener(v -> listener.onClick(dialog, viewId));
            }
            // The window settings below are applied after the dialog is shown.
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background show in place
                // of the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(center ? Gravity.CENTER : Gravity.BOTTOM);
                if (shadow) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            return dialog;
        }
    }
}
