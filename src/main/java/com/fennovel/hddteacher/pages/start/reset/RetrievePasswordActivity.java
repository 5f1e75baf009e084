/*
 * Hosts the retrieve-password layout with no presenter. The public view fields are filled from
 * outside by a binding, not in initView, so setListener depends on them being set before it runs.
 * The only behavior is the back icon closing the screen; initView and processLogic do nothing, and
 * nothing is sent.
 */
package com.fennovel.hddteacher.pages.start.reset;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.view.CleanableEditText;

/**
 * 找回密码界面：its views as the binding fills them; the back icon closes it.
 */
public class RetrievePasswordActivity extends BaseActivity {
    public AppCompatImageView ivRetrieveBack;
    public AppCompatTextView tvRetrieveTips;
    public View vRetrieveLayoutBg;
    public AppCompatEditText edtRetrieveInputPhone;
    public CleanableEditText edtRetrieveInputVerificationCode;
    public AppCompatTextView tvRetrieveGetVerificationCode;
    public LinearLayout llRetrieveVerificationCode;
    public AppCompatButton btnRetrieveNext;

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is made, since the screen sends no requests.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {
        // No result is set before finish.
        ivRetrieveBack.setOnClickListener(v -> finish());
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }
}
