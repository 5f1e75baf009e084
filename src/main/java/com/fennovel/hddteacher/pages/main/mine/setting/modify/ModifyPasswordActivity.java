/*
 * Changes the signed-in user's password. Each of the three password fields has a checkbox that
 * switches it between plain and masked text. The save button runs a fixed chain of checks and, if
 * all pass, calls the presenter with the token and phone read from Hawk. On success, a dialog
 * counts down from 3 through DelayHandler, refreshing its text every second, and then signs out.
 * Tapping the dialog's button signs out at once and cancels the countdown. onDestroy drops any
 * pending countdown message and dismisses the dialog.
 */
package com.fennovel.hddteacher.pages.main.mine.setting.modify;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.TeacherApplication;
import com.fennovel.hddteacher.pages.dialog.TipsSingleDialog;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.tools.utils.RegexUtil;
import com.fennovel.hddteacher.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.lang.ref.WeakReference;

/**
 * ModifyPasswordActivity
 * 修改密码
 */
public class ModifyPasswordActivity
        extends BaseActivity<ModifyPasswordPresenter>
        implements IModifyPasswordContract.IView {
  /* 自定义倒数（用于修改密码成功后，倒数并退出登陆，公用）*/
  public int countdown = 3;
  /* 用户token */
  public String token;
  /* 用户手机号码 */
  public String phone;
  /* 操作倒计时 */
  public DelayHandler delayHandler;
  
  @BindView(R.id.edt_modify_password_old)
  public EditText edtModifyPasswordOld;
  @BindView(R.id.cb_modify_password_old_switch)
  public AppCompatCheckBox cbModifyPasswordOldSwitch;
  @BindView(R.id.edt_modify_password_new)
  public EditText edtModifyPasswordNew;
  /**
   * In setListener this checkbox toggles the confirm field, while cbModifyPasswordNewSwitch
   * toggles the new-password field.
   */
  @BindView(R.id.cb_modify_password_new_again_switch)
  public AppCompatCheckBox cbModifyPasswordNewAgainSwitch;
  @BindView(R.id.edt_modify_password_new_again)
  public EditText edtModifyPasswordNewAgain;
  @BindView(R.id.cb_modify_password_new_switch)
  public AppCompatCheckBox cbModifyPasswordNewSwitch;
  @BindView(R.id.btn_modify_password_save)
  public AppCompatButton btnModifyPasswordSave;
  
  @Override
  public int getRootLayoutResID() {
    return R.layout.activity_modify_password;
  }
  
  @Override
  public boolean isBarDarkFont() {
    return true;
  }
  
  @Override
  public ModifyPasswordPresenter createPresenter() {
    return new ModifyPasswordPresenter();
  }
  
  @Override
  public <T> LifecycleTransformer<T> bindLifecycle() {
    return bindToLifecycle();
  }
  
  @Override
  public void initView(Bundle savedInstanceState) {
    // 设置标题
    mTitleBar.setTitleText(R.string.mine_modify_password);
    // 设置返回图标
    mTitleBar.setLeftIcon(R.drawable.icon_page_back);
    // 设置标题样式
    mTitleBar.getTitleCtv().setTextColor(ContextCompat.getColor(this, R.color.black_32343C));
    mTitleBar.getTitleCtv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    // TextView.setTextSize(float) reads the value as sp, so the title is 18sp.
    mTitleBar.getTitleCtv().setTextSize(18);
    
    // 获取token
    token = Hawk.get("token");
    // 获取phone
    phone = Hawk.get("phone");
    
    // 倒计时handler
    delayHandler = new DelayHandler(this);
  }
  
  @Override
  public void processLogic(Bundle savedInstanceState) {
  
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    
    // 停止倒计时
    if (delayHandler != null) {
      // A null token removes every pending message, so no countdown tick reaches handleMessage
      // after the activity is destroyed.
      delayHandler.removeCallbacksAndMessages(null);
    }
    
    // 关闭对话框
    TipsSingleDialog.getInstance().dismiss();
  }
  
  /**
   * 设置监听事件
   */
  @Override
  public void setListener() {
    // 旧密码切换输入显示
    cbModifyPasswordOldSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Checked shows the old password as plain text and unchecked masks it. In either case the
      // cursor is then moved to the end of the text.
      if (isChecked) {
        edtModifyPasswordOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        edtModifyPasswordOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
  
      // 设置输入光标位于最后
      edtModifyPasswordOld.setSelection(edtModifyPasswordOld.getText().length());
    });
    // 新密码切换输入显示
    cbModifyPasswordNewSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        edtModifyPasswordNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        edtModifyPasswordNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
  
      // 设置输入光标位于最后
      edtModifyPasswordNew.setSelection(edtModifyPasswordNew.getText().length());
    });
    // 确认新密码切换输入显示
    cbModifyPasswordNewAgainSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        edtModifyPasswordNewAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        edtModifyPasswordNewAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
  
      // 设置输入光标位于最后
      edtModifyPasswordNewAgain.setSelection(edtModifyPasswordNewAgain.getText().length());
    });
    
    // 保存按钮监听
    setOnClick(btnModifyPasswordSave, v -> {
      // 获取旧密码
      final String oldPassword = edtModifyPasswordOld.getText().toString();
      // 获取新密码
      final String newPassword = edtModifyPasswordNew.getText().toString();
      // 获取再输入新密码
      final String newAgainPassword = edtModifyPasswordNewAgain.getText().toString();
      
      // Only the first failing check shows a toast, so each click reports one problem. The confirm
      // field never gets a regex check of its own; it passes only by equaling the new password,
      // which has already passed. Example: old, new and confirm all equal "abc123", with both
      // passing isValidPassword. Every check passes until the last one, so the same-password error
      // is shown and no request is sent.
      if (TextUtils.isEmpty(oldPassword)) {
        // 旧密码为空
        ToastUtil.show(getString(R.string.all_error_empty_password));
      } else if (!RegexUtil.isValidPassword(oldPassword)) {
        // 旧密码不符合规则
        ToastUtil.show(getString(R.string.all_invalid_password));
      } else if (TextUtils.isEmpty(newPassword)) {
        // 新密码为空
        ToastUtil.show(getString(R.string.all_error_empty_password));
      } else if (!RegexUtil.isValidPassword(newPassword)) {
        // 新密码不符合规则
        ToastUtil.show(getString(R.string.all_invalid_password));
      } else if (TextUtils.isEmpty(newAgainPassword)) {
        // 再输入新密码为空
        ToastUtil.show(getString(R.string.all_error_empty_password));
      } else if (!TextUtils.equals(newPassword, newAgainPassword)) {
        // 两次密码不一致
        ToastUtil.show(getString(R.string.all_input_twice_not_same));
      } else if (TextUtils.equals(oldPassword, newPassword)) {
        // 新密码和旧密码不能相同
        ToastUtil.show(getString(R.string.all_error_same_password_new_old));
      } else {
        // 打开等待弹窗
        WaitingDialog.getInstance().show(this, getString(R.string.dialog_modify_password));
        // 执行修改
        mPresenter.modifyPassword(token, phone, oldPassword, newPassword);
      }
    });
  }
  
  /**
   * The waiting dialog is closed before the tips dialog opens, so only the countdown dialog stays
   * on screen.
   */
  @Override
  public void onModifySuccess() {
    // 关闭等待弹窗
    WaitingDialog.getInstance().dismiss();
    
    // 显示修改成功，并退出登陆
    showSuccessAndSignOut();
  }
  
  /**
   * code is ignored; only msg is shown, and the typed passwords stay in their fields.
   */
  @Override
  public void onModifyFailed(int code, String msg) {
    // 关闭等待弹窗
    WaitingDialog.getInstance().dismiss();
    
    // 显示修改失败提示
    ToastUtil.show(msg);
  }
  
  /**
   * 显示修改成功并倒计时退出登录对话框
   */
  public final void showSuccessAndSignOut() {
    // 初始化倒计时跳出时间
    countdown = 3;
    // 执行对话框显示
    TipsSingleDialog.getInstance().show(this, getString(R.string.dialog_modify_password_success), "",
            getString(R.string.mine_wait_for_sign_out, countdown), new DialogInterface.OnClickListener() {
              // Pending ticks are removed before signOut, so the handler cannot call signOut a
              // second time after the button has done so.
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // 关闭对话框
                dialog.dismiss();
                // 取消倒计时
                delayHandler.removeCallbacksAndMessages(null);
                // 退出登录
                TeacherApplication.getInstance().signOut();
              }
            });
    // 开启倒计时
    delayHandler.sendEmptyMessageDelayed(0, 1000);
  }
  
  /**
   * 延迟Handler
   */
  public static class DelayHandler extends Handler {
    /* ModifyPasswordActivity的弱引用 */
    public WeakReference<ModifyPasswordActivity> activityRef;
    
    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a strong
     * reference to it.
     */
    public DelayHandler(ModifyPasswordActivity activity) {
      activityRef = new WeakReference<>(activity);
    }
    
    /**
     * Each tick runs one second after the previous one. Starting from countdown 3, the first tick
     * shows 2 and the second shows 1. The third tick finds countdown at 1, which is not above 1,
     * and signs out, about three seconds after the dialog appeared.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      
      // 从弱引用获取ModifyPasswordActivity
      ModifyPasswordActivity activity = activityRef.get();
      // Above 1, the handler decrements, updates the dialog text and schedules the next tick.
      // Otherwise no further message is sent.
      if (activity.countdown > 1) {
        // 倒数减一
        activity.countdown--;
        // 设置当前倒数秒数
        TipsSingleDialog.getInstance().updateContent(activity.getString(R.string.mine_wait_for_sign_out, activity.countdown));
        // 一秒后继续倒数
        this.sendEmptyMessageDelayed(0, 1000);
      } else {
        // 退出登录
        TeacherApplication.getInstance().signOut();
      }
    }
  }
}
