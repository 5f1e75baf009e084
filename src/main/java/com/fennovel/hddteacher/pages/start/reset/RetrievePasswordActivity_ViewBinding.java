/*
 * Wires the views of the password-retrieval screen into the fields of RetrievePasswordActivity and
 * later releases them. The constructor looks up each view by id inside the given root view and
 * stores it straight into the activity's fields, so the layout must already be inflated and must
 * contain every id. unbind clears the same fields and the stored activity, and may be called only
 * once per binding.
 */
package com.fennovel.hddteacher.pages.start.reset;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.view.CleanableEditText;

public class RetrievePasswordActivity_ViewBinding implements Unbinder {

    /**
     * Held so unbind can reach the fields it clears. It is null once unbinding is done, which is
     * how a repeated unbind is detected.
     */
    public RetrievePasswordActivity activity;

    @UiThread
    public RetrievePasswordActivity_ViewBinding(RetrievePasswordActivity activity, View view) {
        this.activity = activity;
        // Each lookup throws with the quoted field text in its message if the id is absent or the
        // view is of another class, so a layout that drops or retypes one of these views fails at
        // bind time.
        activity.ivRetrieveBack = Utils.findRequiredViewAsType(view, R.id.iv_retrieve_back, "field 'ivRetrieveBack'", AppCompatImageView.class);
        activity.tvRetrieveTips = Utils.findRequiredViewAsType(view, R.id.tv_retrieve_tips, "field 'tvRetrieveTips'", AppCompatTextView.class);
        // Bound as a plain View, so unlike the others no class check is made.
        activity.vRetrieveLayoutBg = Utils.findRequiredView(view, R.id.v_retrieve_layout_bg, "field 'vRetrieveLayoutBg'");
        activity.edtRetrieveInputPhone = Utils.findRequiredViewAsType(view, R.id.edt_retrieve_input_phone, "field 'edtRetrieveInputPhone'", AppCompatEditText.class);
        activity.edtRetrieveInputVerificationCode = Utils.findRequiredViewAsType(view, R.id.edt_retrieve_input_verification_code, "field 'edtRetrieveInputVerificationCode'", CleanableEditText.class);
        activity.tvRetrieveGetVerificationCode = Utils.findRequiredViewAsType(view, R.id.tv_retrieve_get_verification_code, "field 'tvRetrieveGetVerificationCode'", AppCompatTextView.class);
        activity.llRetrieveVerificationCode = Utils.findRequiredViewAsType(view, R.id.ll_retrieve_verification_code, "field 'llRetrieveVerificationCode'", LinearLayout.class);
        activity.btnRetrieveNext = Utils.findRequiredViewAsType(view, R.id.btn_retrieve_next, "field 'btnRetrieveNext'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RetrievePasswordActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the reference first makes any later unbind hit the exception above. Nulling the
        // fields below drops the activity's hold on the view tree.
        this.activity = null;
        activity.ivRetrieveBack = null;
        activity.tvRetrieveTips = null;
        activity.vRetrieveLayoutBg = null;
        activity.edtRetrieveInputPhone = null;
        activity.edtRetrieveInputVerificationCode = null;
        activity.tvRetrieveGetVerificationCode = null;
        activity.llRetrieveVerificationCode = null;
        activity.btnRetrieveNext = null;
    }
}
