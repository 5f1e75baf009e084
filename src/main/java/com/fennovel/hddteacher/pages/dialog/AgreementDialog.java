/*
 * Builds the non-cancelable consent dialog shown before first login, through a single shared
 * AgreementDialog. showAgreementDialog sizes the dialog from the screen width and wires the
 * caller's listeners to the cancel and confirm views. It then fills the content view with text
 * joined from five string resources, in which the privacy policy and user agreement phrases are
 * tappable links. Both links open ClauseActivity and differ only in the boolean clauseKey extra.
 * The last built dialog is kept in the dialog field.
 */
package com.fennovel.hddteacher.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.base.BaseDialog;
import com.fennovel.hddteacher.pages.start.clause.ClauseActivity;
import com.fennovel.hddteacher.tools.Constant;
import com.fennovel.hddteacher.tools.utils.ViewUtil;

/**
 * 描 述 : 首次登录前已经阅读并同意用户协议和隐私政策弹窗
 */
public class AgreementDialog {

    public static AgreementDialog instance;
    public BaseDialog dialog;

    /**
     * Checks for null again inside the class lock, so two threads calling this at the same time
     * before creation still end up with one instance.
     */
    public static AgreementDialog getInstance() {
        if (instance == null) {
            synchronized (AgreementDialog.class) {
                if (instance == null) {
                    instance = new AgreementDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new dialog and replaces the one held in dialog; leftClickListener goes to
     * the cancel view and rightClickListener to the confirm view.
     */
    public void showAgreementDialog(Context context, DialogInterface.OnClickListener leftClickListener, DialogInterface.OnClickListener rightClickListener){
        // Dialog width is 67.2% of the screen width, rounded: for a 1080 px wide screen, 0.672 ×
        // 1080 = 725.76, so 726 px.
        int width = Math.round(0.672f * ViewUtil.getScreenWidth(context.getResources()));
        BaseDialog.Builder builder = new BaseDialog.Builder(context);
        builder.setWidth(width);
        builder.setContentView(R.layout.dialog_agree);
        builder.setCancelable(false);
        builder.setOnClickListener(R.id.tv_dialog_agree_cancel,leftClickListener);
        builder.setOnClickListener(R.id.tv_dialog_agree_confirm,rightClickListener);
        dialog = builder.create();
        AppCompatTextView tvDialogAgreeContent = dialog.getView(R.id.tv_dialog_agree_content);
        String contentFirst = context.getString(R.string.dialog_agree_content_first);
        String privacyPolicy = context.getString(R.string.all_privacy_policy);
        String and = context.getString(R.string.login_and);
        String userAgreement = context.getString(R.string.all_user_agreement);
        String contentEnd = context.getString(R.string.dialog_agree_content_end);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Each link phrase gets its own spannable so its span can run from 0 to its own length;
        // appending to ssb later moves the span to the phrase's place in the full text.
        SpannableString privacyPolicySpannable = new SpannableString(privacyPolicy);
        SpannableString userAgreementSpannable = new SpannableString(userAgreement);
        // The link covers the whole privacy policy string. clauseKey is false, which
        // separates this link from the user agreement link.
        privacyPolicySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, ClauseActivity.class);
                intent.putExtra(Constant.clauseKey,false);
                ActivityUtils.startActivity(intent);
            }

            // Keeps the default link drawing, then sets the blue color and turns off the
            // underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.blue_5095FF));
                ds.setUnderlineText(false);
            }
        }, 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the privacy policy link, but clauseKey is true.
        userAgreementSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, ClauseActivity.class);
                intent.putExtra(Constant.clauseKey,true);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.blue_5095FF));
                ds.setUnderlineText(false);
            }
        }, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The order gives: first part, privacy policy link, joining word, user agreement link, end
        // part.
        ssb.append(contentFirst).append(privacyPolicySpannable).append(and).append(userAgreementSpannable).append(contentEnd);
        tvDialogAgreeContent.setText(ssb);
        //必须在调用此方法，点击事件才会响应
        tvDialogAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
