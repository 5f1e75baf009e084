/*
 * Tests the change-password screen: the visibility switch, the order of the local input checks, a
 * wrong old password reported by the StandIn server, and the success path. On success a
 * single-button tips dialog counts down three seconds, then the stored sign-in keys are removed
 * and the login screen opens with the phone filled in. fill types all three fields and taps save,
 * and countdown reads the dialog's current text.
 */
package com.fennovel.hddteacher.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import com.fennovel.hddteacher.AppTestCase;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.StandIn;
import com.fennovel.hddteacher.pages.dialog.TipsSingleDialog;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.pages.main.mine.setting.modify.ModifyPasswordActivity;
import com.fennovel.hddteacher.pages.start.login.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordActivityTest extends AppTestCase {
    public ModifyPasswordActivity openModify() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.btn_main_modify_password));
        return start(ModifyPasswordActivity.class, nextStarted(main));
    }

    public void fill(ModifyPasswordActivity modify, String old, String neu, String again) {
        modify.edtModifyPasswordOld.setText(old);
        modify.edtModifyPasswordNew.setText(neu);
        modify.edtModifyPasswordNewAgain.setText(again);
        tap(modify.btnModifyPasswordSave);
    }

    public String countdown() {
        return ((TextView) TipsSingleDialog.getInstance().dialog.getView(R.id.tv_dialog_tips_single_content)).getText().toString();
    }

    @Test
    public void changedPasswordCountsDownSignsOutAndSignsIn() throws Exception {
        // Uses the second account; the server lives for the whole run, so changing the first
        // account's password would break other tests that sign in with it.
        signIn("13800000002", "def456");
        ModifyPasswordActivity modify = openModify();
        modify.edtModifyPasswordNew.setText("ghi789");
        modify.cbModifyPasswordNewSwitch.setChecked(true);
        assertTrue(modify.edtModifyPasswordNew.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertFalse(modify.edtModifyPasswordOld.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // Only the new-password field turns to plain text, and the cursor stays at the end,
        // position 6 of the six characters.
        assertEquals(6, modify.edtModifyPasswordNew.getSelectionStart());
        fill(modify, "def456", "ghi789", "ghi789");
        waitUntil(() -> TipsSingleDialog.getInstance().dialog != null);
        assertNull(WaitingDialog.getInstance().dialog);
        // Each second of looper time lowers the count by one, and the token stays until the count
        // reaches zero.
        assertEquals("3秒后退出登录", countdown());
        idleFor(1000);
        assertEquals("2秒后退出登录", countdown());
        idleFor(1000);
        assertEquals("1秒后退出登录", countdown());
        assertTrue(Hawk.contains("token"));
        idleFor(1000);
        // token, userId and refreshToken must all be gone.
        assertFalse(Hawk.contains("token") || Hawk.contains("userId") || Hawk.contains("refreshToken"));
        assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen shows the phone of the account just signed out and an empty
        // password.
        assertEquals("13800000002", login.edtLoginInputPhone.getText().toString());
        assertEquals("", login.edtLoginInputPassword.getText().toString());
        assertTrue(StandIn.printed("password changed for 13800000002"));

        // The old password is now refused and the new one accepted, which proves the server
        // changed it.
        assertFalse(signIn("13800000002", "def456").isFinishing());
        assertTrue(signIn("13800000002", "ghi789").isFinishing());
    }

    @Test
    public void buttonSignsOutOnceAtOnce() {
        Hawk.put("token", "t");
        ModifyPasswordActivity modify = openModify();
        // Called directly to open the countdown dialog without a request.
        modify.showSuccessAndSignOut();
        TipsSingleDialog.getInstance().dialog.getView(R.id.tv_dialog_tips_single_button).performClick();
        assertFalse(Hawk.contains("token"));
        assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        idleFor(5000);
        // 5 s is past the 3 s countdown, so a second login screen here would mean the countdown
        // signed out again after the button.
        assertNull(nextStarted(modify));
    }

    @Test
    public void checksRunInOrderAndStopAtTheFirst() {
        ModifyPasswordActivity modify = openModify();
        // Each row holds old, new, repeat and the expected string name. The toast must name the
        // first failing check in order: empty old, invalid old, empty new, invalid new, empty
        // repeat, mismatch, new equal to old.
        String[][] cases = {{"", "", "", "all_error_empty_password"}, {"abc", "", "", "all_invalid_password"},
                {"abc123", "", "", "all_error_empty_password"}, {"abc123", "ab_123", "", "all_invalid_password"},
                {"abc123", "abc456", "", "all_error_empty_password"}, {"abc123", "abc456", "abc789", "all_input_twice_not_same"},
                {"abc123", "abc123", "abc123", "all_error_same_password_new_old"}};
        for (String[] input : cases) {
            fill(modify, input[0], input[1], input[2]);
            // getIdentifier turns the string name into its resource id, so the table can hold
            // names.
            int id = modify.getResources().getIdentifier(input[3], "string", modify.getPackageName());
            assertEquals(modify.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // No row reaches the server, so the waiting dialog never appears.
        assertNull(WaitingDialog.getInstance().dialog);
    }

    @Test
    public void wrongOldPasswordShowsMessageAndStays() throws Exception {
        signIn("13800000001", "abc123");
        ModifyPasswordActivity modify = openModify();
        // Toasts from signIn are cleared, so only the answer to this request ends the wait.
        ShadowToast.reset();
        fill(modify, "abc999", "abc456", "abc456");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's message is shown as it came; the typed old password stays, and no countdown
        // dialog opens.
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        assertEquals("abc999", modify.edtModifyPasswordOld.getText().toString());
        assertNull(TipsSingleDialog.getInstance().dialog);
    }
}
