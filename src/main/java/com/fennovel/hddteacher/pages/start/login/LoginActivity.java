/*
 * Runs the login screen: it restores the last used phone number, asks for storage and phone-state
 * permissions, validates the typed phone and password and hands them to LoginPresenter. On success
 * it stores the returned user id and tokens and opens MainActivity. Clicks go through one
 * NonFastClickListener that routes sign-in, forgotten password and the two clause pages by view
 * id, while five quick taps on the tips text toggle the API server. The presenter answers through
 * onLoginSuccess or onLoginError, and both close the waiting dialog opened in attemptLogin.
 * Permission subscriptions are collected in disposables and disposed in onDestroy.
 */
package com.fennovel.hddteacher.pages.start.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.pages.dialog.TipsDialog;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.pages.entity.LoginBean;
import com.fennovel.hddteacher.pages.main.MainActivity;
import com.fennovel.hddteacher.pages.start.clause.ClauseActivity;
import com.fennovel.hddteacher.pages.start.reset.RetrievePasswordActivity;
import com.fennovel.hddteacher.tools.Constant;
import com.fennovel.hddteacher.tools.NonFastClickListener;
import com.fennovel.hddteacher.tools.utils.RegexUtil;
import com.fennovel.hddteacher.tools.utils.ToastUtil;
import com.fennovel.hddteacher.view.CleanableEditText;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 功能介绍：登录界面
 */

public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginContract.IView {
    @BindView(R.id.tv_login_tips)
    public AppCompatTextView tvLoginTips;
    @BindView(R.id.v_login_layout_bg)
    public View vLoginLayoutBg;
    @BindView(R.id.edt_login_input_phone)
    public AppCompatEditText edtLoginInputPhone;
    @BindView(R.id.edt_login_input_password)
    public CleanableEditText edtLoginInputPassword;
    @BindView(R.id.chk_login_show_or_hide_password)
    public AppCompatCheckBox chkLoginShowOrHidePassword;
    @BindView(R.id.ll_login_password_layout)
    public LinearLayout llLoginPasswordLayout;
    @BindView(R.id.tv_login_forget_password)
    public AppCompatTextView tvLoginForgetPassword;
    @BindView(R.id.tv_login_login_mean_agree)
    public AppCompatTextView tvLoginLoginMeanAgree;
    @BindView(R.id.tv_login_user_agreement)
    public AppCompatTextView tvLoginUserAgreement;
    @BindView(R.id.tv_login_and)
    public AppCompatTextView tvLoginAnd;
    @BindView(R.id.tv_login_privacy_policy)
    public AppCompatTextView tvLoginPrivacyPolicy;
    @BindView(R.id.btn_login_sign_in)
    public AppCompatButton btnLoginSignIn;

    /**
     * Time of the back press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    public long lastBackPressTime = 0;

    /**
     * Sliding window of the last five tap times on the tips text, oldest first; zeros mark slots
     * not yet filled.
     */
    public long[] clickTimestamps = new long[5]; // 记录连点信息

    public String savedPhone; // 储存的手机号码

    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Hawk may hold the key with an empty value, so only a non-empty number is filled in, with
        // the cursor placed after it.
        if (Hawk.contains("phone")) {
            savedPhone = Hawk.get("phone");
            if (!TextUtils.isEmpty(savedPhone)) {
                edtLoginInputPhone.setText(savedPhone);
                edtLoginInputPhone.setSelection(edtLoginInputPhone.length());
            }
        }
        requestPermissions();
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {
        // 切换服务器
        tvLoginTips.setOnClickListener(view -> {
            switchServer();
        });

        // 手机号码编辑框变化监听
        edtLoginInputPhone.addTextChangedListener(phoneTextWatcher);
        // 密码显示隐藏开关状态变化监听
        chkLoginShowOrHidePassword.setOnCheckedChangeListener(passwordVisibilityListener);

        tvLoginForgetPassword.setOnClickListener(buttonClickListener);// 忘记密码
        btnLoginSignIn.setOnClickListener(buttonClickListener);// 登录按钮点击监听
        tvLoginUserAgreement.setOnClickListener(buttonClickListener);// 用户协议
        tvLoginPrivacyPolicy.setOnClickListener(buttonClickListener);// 隐私政策
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Exposes this activity's lifecycle transformer through the view contract.
        return this.bindToLifecycle();
    }

    public final void switchServer() {
        // Shift every timestamp one place left, dropping the oldest, then store this tap in the
        // last slot.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();

        // True when five taps fall within 500 ms. For example, taps at 1000, 1100, 1200, 1300 and
        // 1400 give 1400 - 1000 = 400, which toggles the server. Until five taps are recorded the
        // oldest slot is still zero, so the difference is the whole uptime.
        if (SystemClock.uptimeMillis() - clickTimestamps[0] <= 500) {
            // Clearing the window means the next toggle needs five fresh taps.
            clickTimestamps = new long[5];
            if (ApiManager.getInstance().isTestServer()) {
                ApiManager.getInstance().switchToOnlineServer();
                ToastUtil.show("已为你切换为线上专用服务器！");
            } else {
                ApiManager.getInstance().switchToTestServer();
                ToastUtil.show("已为你切换为测试专用服务器！");
            }
        }
    }

    public final void requestPermissions() {
        // 请求必要的权限
        Disposable disposable = new RxPermissions(this)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (!permission.granted) {
                        if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            showPermissionExplanation();
                        } else {
                            // Denied permission with ask never again
                            showPermissionDenied();
                        }
                    }
                });
        disposables.add(disposable);
    }

    // 显示授权说明
    public final void showPermissionExplanation() {
        TipsDialog.show(this, getString(R.string.permission_status_read_write_explanation), (dialog, which) -> {
            dialog.cancel();
        }, (dialog, which) -> {
            // The confirm button asks for the permissions again, which repeats the whole chain of
            // results and dialogs.
            requestPermissions();
            dialog.dismiss();
        });
    }

    // 显示未授权
    public final void showPermissionDenied() {
        TipsDialog.show(this, getString(R.string.permission_status_read_write_prohibit));
    }

    // 手机号码输入监听
    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The sign-in button is enabled only at exactly 11 characters. attemptLogin still
            // checks the format, because length alone does not make a valid number.
            if (charSequence.length() == 11) {
                btnLoginSignIn.setEnabled(true);
            } else {
                btnLoginSignIn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    // 密码显示隐藏开关监听事件
    public CompoundButton.OnCheckedChangeListener passwordVisibilityListener = (compoundButton, isChecked) -> {
        // Checked shows the password as plain text; unchecked masks it.
        if (isChecked) {
            edtLoginInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            edtLoginInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable editable = edtLoginInputPassword.getText();
        // Keeps the cursor at the end of the text after the display changes; a null text gives
        // position 0.
        edtLoginInputPassword.setSelection(editable != null ? editable.length() : 0);
    };

    // 点击监听事件
    public NonFastClickListener buttonClickListener = new NonFastClickListener() {
        @Override
        public void onNonFastClick(View v) {
            // Routes by view id. The two clause links open the same ClauseActivity and differ only
            // in the boolean extra: true for the agreement, false for the privacy policy.
            switch (v.getId()) {
                case R.id.btn_login_sign_in: // 登录
                    handleSignInClick(LoginActivity.this);
                    break;
                case R.id.tv_login_forget_password:// 忘记密码
                    Intent passwordIntent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
                    passwordIntent.putExtra(Constant.resetPasswordKey, true);
                    ActivityUtils.startActivity(passwordIntent);
                    break;
                case R.id.tv_login_user_agreement:// 用户协议
                    Intent agreementIntent = new Intent(LoginActivity.this, ClauseActivity.class);
                    agreementIntent.putExtra(Constant.clauseKey, true);
                    startActivity(agreementIntent);
                    break;
                case R.id.tv_login_privacy_policy: // 隐私政策
                    Intent privacyIntent = new Intent(LoginActivity.this, ClauseActivity.class);
                    privacyIntent.putExtra(Constant.clauseKey, false);
                    startActivity(privacyIntent);
                    break;
                default:
                    break;
            }
        }
    };

    public static void handleSignInClick(LoginActivity loginActivity) {
        loginActivity.attemptLogin();
    }

    // 登录
    public final void attemptLogin() {
        Editable editable = edtLoginInputPhone.getText();
        // A null text becomes an empty string, so the empty check below reports it.
        String phone = editable != null ? editable.toString().trim() : "";

        editable = edtLoginInputPassword.getText();
        String password = editable != null ? editable.toString().trim() : "";

        // Checks run in order and stop at the first failure, each with its own toast: empty phone,
        // bad phone format, empty password, then a password shorter than six characters after
        // trimming.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.all_error_empty_phone_number));
            return;
        }

        if (!RegexUtil.isPhoneNumber(phone)) {
            ToastUtil.show(getString(R.string.all_error_invalid_phone_number));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.all_error_empty_password));
            return;
        }

        if (password.length() < 6) {
            ToastUtil.show(getString(R.string.all_error_invalid_password));
            return;
        }

        // The number is saved before the request, so it is refilled next time even if this login
        // fails.
        Hawk.put("phone", phone);

        // The waiting dialog stays up until onLoginSuccess or onLoginError dismisses it.
        WaitingDialog.getInstance().show(LoginActivity.this, getString(R.string.dialog_loading_login));
        mPresenter.login(phone, password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit the app. A press at 10000 ms shows the toast
            // and one at 11500 ms exits, while one at 12500 ms shows the toast again and restarts
            // the wait.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getString(R.string.all_click_again_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityUtils.exitApp();
            }
            // Back is consumed in both branches, so the default back handling never closes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the screen is reused with a new intent, the saved number is refilled, or the field
        // is cleared if nothing non-empty is stored; the password is always cleared.
        if (Hawk.contains("phone")) {
            savedPhone = Hawk.get("phone");
            if (!TextUtils.isEmpty(savedPhone)) {
                edtLoginInputPhone.setText(savedPhone);
                edtLoginInputPhone.setSelection(edtLoginInputPhone.length());
            } else {
                edtLoginInputPhone.setText("");
            }
        } else {
            edtLoginInputPhone.setText("");
        }

        edtLoginInputPassword.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the permission subscriptions so their dialogs cannot open after the screen is
        // destroyed.
        disposables.dispose();
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        WaitingDialog.getInstance().dismiss();
        edtLoginInputPassword.setText("");

        // The user id, token and refresh token from the response go to Hawk under these keys
        // before MainActivity opens.
        Hawk.put("userId", loginBean.getUserId());
        Hawk.put("token", loginBean.getToken());
        Hawk.put("refreshToken", loginBean.getRefreshToken());

        ActivityUtils.switchToActivity(MainActivity.class);
    }

    @Override
    public void onLoginError(int code, String msg) {
        // Shows the server message; the code is not used here.
        ToastUtil.show(msg);
        WaitingDialog.getInstance().dismiss();
    }
}
