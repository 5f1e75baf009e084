/*
 * Exercises the login screen: sign-in with right and wrong credentials, local input checks, the
 * server switch hidden in the tips text, network failure reporting, start-up permission dialogs,
 * double-back exit and the forgot-password link. Each test builds a fresh LoginActivity and reads
 * its results from Hawk storage, Robolectric's shadows (toasts, dialogs, started intents) and
 * StandIn.printed. The expected printed lines follow the "[port] log" format that TeacherServer
 * prints, with 8860 for the online server and 8861 for the test one.
 */
package com.fennovel.hddteacher.pages.start.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fennovel.hddteacher.AppTestCase;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.StandIn;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.net.ApiService;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.pages.main.MainActivity;
import com.fennovel.hddteacher.pages.start.reset.RetrievePasswordActivity;
import com.fennovel.hddteacher.tools.Constant;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivityTest extends AppTestCase {
    @Test
    public void seededTeacherSignsInAndWrongPasswordIsRefused() throws Exception {
        // Saving the phone in Hawk before setup means the screen must prefill it and enable
        // sign-in without any typing.
        Hawk.put("phone", "13800000001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", login.edtLoginInputPhone.getText().toString());
        assertTrue(login.btnLoginSignIn.isEnabled());
        login.edtLoginInputPassword.setText("abc123");
        // Checking "show password" must swap in HideReturnsTransformationMethod and keep the
        // cursor at the end; 6 is the length of "abc123".
        login.chkLoginShowOrHidePassword.setChecked(true);
        assertTrue(login.edtLoginInputPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(6, login.edtLoginInputPassword.getSelectionStart());
        login.btnLoginSignIn.performClick();
        // The waiting dialog is a singleton. It must be showing while the request is in flight,
        // and its dialog must be null once login completes.
        assertTrue(WaitingDialog.getInstance().dialog.isShowing());
        waitUntil(login::isFinishing);
        // T1001 must be the userId that the signed-in teacher's login answer carries; the tokens
        // are random, so only their presence is checked.
        assertEquals("T1001", Hawk.get("userId"));
        assertNotNull(Hawk.get("token"));
        assertNotNull(Hawk.get("refreshToken"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertNull(WaitingDialog.getInstance().dialog);
        assertTrue(StandIn.printed("[8860] login ok for 13800000001"));

        // A wrong password must show the server's refusal text as a toast, keep the screen open
        // and leave the saved phone as it was.
        LoginActivity refused = signIn("13800000001", "wrong1");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertEquals("13800000001", Hawk.get("phone"));
    }

    @Test
    public void inputChecksStopBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A ten-digit phone must leave sign-in disabled.
        login.edtLoginInputPhone.setText("1380000000");
        assertFalse(login.btnLoginSignIn.isEnabled());
        // Each row holds a phone, a password and the name of the string resource the toast must
        // show. The rows cover an empty phone, a phone starting with 12, a password of spaces only
        // (which must count as empty) and a password with surrounding spaces.
        String[][] cases = {{"", "abc123", "all_error_empty_phone_number"}, {"12800000001", "abc123", "all_error_invalid_phone_number"},
                {"13800000001", "  ", "all_error_empty_password"}, {"13800000001", " abc12 ", "all_error_invalid_password"}};
        for (String[] input : cases) {
            login.edtLoginInputPhone.setText(input[0]);
            login.edtLoginInputPassword.setText(input[1]);
            // attemptLogin is called directly, because the sign-in button can be disabled for some
            // of these inputs.
            login.attemptLogin();
            int id = login.getResources().getIdentifier(input[2], "string", login.getPackageName());
            assertEquals(login.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // No dialog and no saved phone show that none of the bad inputs got as far as sending.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(Hawk.contains("phone"));
    }

    @Test
    public void fiveQuickTapsSwitchServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            idleFor(200); // taps 200 ms apart span 800 ms: no switch
            login.tvLoginTips.performClick();
        }
        // The chosen server lives in the ApiManager singleton, so the switch below also applies to
        // the signIn call that follows it.
        assertFalse(ApiManager.getInstance().isTestServer());
        for (int i = 0; i < 6; i++) {
            idleFor(100); // five taps within 400 ms switch; the sixth starts a new window
            login.tvLoginTips.performClick();
        }
        assertTrue(ApiManager.getInstance().isTestServer());
        assertEquals("已为你切换为测试专用服务器！", ShadowToast.getTextOfLatestToast());
        // After the switch, sign-in must reach the test port, 8861, as the printed line shows.
        signIn("13800000002", "def456");
        assertTrue(StandIn.printed("[8861] login ok for 13800000002"));
        // Five more quick taps must switch back to the online server.
        for (int i = 0; i < 5; i++) {
            idleFor(100);
            login.tvLoginTips.performClick();
        }
        assertFalse(ApiManager.getInstance().isTestServer());
        assertEquals("已为你切换为线上专用服务器！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkFailureReachesViewAsMinusOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ApiManager manager = ApiManager.getInstance();
        manager.getService();
        // nothing listens on port 1
        manager.service = new Retrofit.Builder().baseUrl("http://localhost:1/").addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
        // A one-element array lets the anonymous view hand the code back. 0 means no answer yet,
        // so the wait ends on any reported error.
        int[] code = {0};
        // A bare view replaces the activity as the presenter's view, so onLoginError reports to
        // this test. bindLifecycle still delegates to the activity.
        login.mPresenter.attachView(new ILoginContract.IView() {
            public void onLoginSuccess(com.fennovel.hddteacher.pages.entity.LoginBean bean) {
            }

            public void onLoginError(int c, String msg) {
                code[0] = c;
            }

            public <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindLifecycle() {
                return login.bindLifecycle();
            }
        });
        login.mPresenter.login("13800000001", "abc123");
        waitUntil(() -> code[0] != 0);
        // A failed connection must reach the view as -1, apart from server codes such as 1001.
        assertEquals(-1, code[0]);
    }

    @Test
    public void permissionsAtStart() {
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The first start must show no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // All three permissions are denied, and only READ_PHONE_STATE is marked for a rationale.
        // So the second start must request them and split the answers into denied for good and may
        // be asked again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The three denials are answered by hand, as a user would give them.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // two denied for good, then the one that may be asked again
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.permission_status_read_write_explanation),
                ((TextView) explanation.findViewById(R.id.tv_dialog_tips_content)).getText().toString());
        // The first dialog shown must carry the prohibit text; the latest one carries the
        // explanation text.
        Dialog prohibit = ShadowDialog.getShownDialogs().get(0);
        assertEquals(login.getString(R.string.permission_status_read_write_prohibit),
                ((TextView) prohibit.findViewById(R.id.tv_dialog_tips_content)).getText().toString());
        // Confirming the explanation must close it and start a new request. Each request registers
        // a new key in the RxPermissions stub, so its request code differs from the first.
        explanation.findViewById(R.id.tv_dialog_tips_confirm).performClick();
        assertFalse(explanation.isShowing());
        assertNotEquals(request.requestCode, shadowOf(login).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press must be consumed, show the hint toast and not finish the screen.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(login.getString(R.string.all_click_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.lastBackPressTime -= 2500; // the first press was 2.5 s ago: the window starts again
        // This press counts as a new first press, so only the next one, inside two seconds,
        // finishes the activity.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordOpensRetrieveScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.tvLoginForgetPassword);
        Intent intent = nextStarted(login);
        // The flag is read with a false default, so the link must set it to true explicitly.
        assertTrue(intent.getBooleanExtra(Constant.resetPasswordKey, false));
        RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class, intent);
        assertNotNull(retrieve.btnRetrieveNext);
        assertNotNull(retrieve.edtRetrieveInputVerificationCode);
        retrieve.ivRetrieveBack.performClick();
        assertTrue(retrieve.isFinishing());
    }
}
