/*
 * Connects LoginActivity's annotated fields to the views of its layout. The constructor looks up
 * each view by id in source, casts it to the field's type and assigns it; unbind later sets every
 * field back to null. Lookup and cast go through ButterKnife's Utils, whose messages name the
 * field, so a missing or wrongly typed view can be traced. The binding must be created once the
 * layout is in place and unbound at most once.
 */
package com.fennovel.hddteacher.pages.start.login;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.view.CleanableEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it, and that is how a second unbind is detected.
     */
    public LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.tvLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'tvLoginTips'", AppCompatTextView.class);
        // This field is a plain View, so no cast is needed and findRequiredView is used.
        target.vLoginLayoutBg = Utils.findRequiredView(source, R.id.v_login_layout_bg, "field 'vLoginLayoutBg'");
        target.edtLoginInputPhone = Utils.findRequiredViewAsType(source, R.id.edt_login_input_phone, "field 'edtLoginInputPhone'", AppCompatEditText.class);
        // The password field is the app's own CleanableEditText, so the cast checks that type
        // rather than a stock edit text.
        target.edtLoginInputPassword = Utils.findRequiredViewAsType(source, R.id.edt_login_input_password, "field 'edtLoginInputPassword'", CleanableEditText.class);
        target.chkLoginShowOrHidePassword = Utils.findRequiredViewAsType(source, R.id.chk_login_show_or_hide_password, "field 'chkLoginShowOrHidePassword'", AppCompatCheckBox.class);
        target.llLoginPasswordLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_password_layout, "field 'llLoginPasswordLayout'", LinearLayout.class);
        target.tvLoginForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_password, "field 'tvLoginForgetPassword'", AppCompatTextView.class);
        target.tvLoginLoginMeanAgree = Utils.findRequiredViewAsType(source, R.id.tv_login_login_mean_agree, "field 'tvLoginLoginMeanAgree'", AppCompatTextView.class);
        target.tvLoginUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_login_user_agreement, "field 'tvLoginUserAgreement'", AppCompatTextView.class);
        target.tvLoginAnd = Utils.findRequiredViewAsType(source, R.id.tv_login_and, "field 'tvLoginAnd'", AppCompatTextView.class);
        target.tvLoginPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_login_privacy_policy, "field 'tvLoginPrivacyPolicy'", AppCompatTextView.class);
        target.btnLoginSignIn = Utils.findRequiredViewAsType(source, R.id.btn_login_sign_in, "field 'btnLoginSignIn'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A repeated unbind throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be released while the activity object still
        // exists; the fields cannot be used after this.
        target.tvLoginTips = null;
        target.vLoginLayoutBg = null;
        target.edtLoginInputPhone = null;
        target.edtLoginInputPassword = null;
        target.chkLoginShowOrHidePassword = null;
        target.llLoginPasswordLayout = null;
        target.tvLoginForgetPassword = null;
        target.tvLoginLoginMeanAgree = null;
        target.tvLoginUserAgreement = null;
        target.tvLoginAnd = null;
        target.tvLoginPrivacyPolicy = null;
        target.btnLoginSignIn = null;
    }
}
