/*
 * Lets the user pick a feedback category, type up to 100 characters and submit them through the
 * presenter together with the token read from Hawk. The text watcher keeps a character-count label
 * current and enables the submit button only while the field holds text. The radio group listener
 * swaps the category string that is sent with the request. Submitting shows the shared waiting
 * dialog, which the presenter's success or failure callback dismisses. Success also shows a toast
 * and closes the screen, while failure shows the message passed in and leaves the typed text in
 * place for another try.
 */
package com.fennovel.hddteacher.pages.main.mine.setting.feedback;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.tools.NonFastClickListener;
import com.fennovel.hddteacher.tools.utils.EditUtil;
import com.fennovel.hddteacher.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * FeedbackActivity
 * 反馈界面
 */
public class FeedbackActivity
        extends BaseActivity<FeedbackPresenter>
        implements IFeedbackContract.IView,
        RadioGroup.OnCheckedChangeListener {
  /* 用户Token */
  public String token;
  /* 意见反馈类型 */
  public String feedbackType = "problem_feedback";
  
  /**
   * Check changes in this group reach onCheckedChanged, which rewrites feedbackType. The field's
   * initializer already covers the first button, so an untouched group still sends
   * "problem_feedback".
   */
  @BindView(R.id.rg_feedback_group)
  public RadioGroup rgFeedbackGroup;
  @BindView(R.id.rbtn_feedback_feedback)
  public AppCompatRadioButton rbtnFeedbackFeedback;
  @BindView(R.id.rbtn_feedback_suggestions)
  public AppCompatRadioButton rbtnFeedbackSuggestions;
  @BindView(R.id.edt_feedback_content)
  public AppCompatEditText edtFeedbackContent;
  /**
   * Shows how many characters have been typed, formatted through the mine_feedback_proportion
   * string on every text change.
   */
  @BindView(R.id.tv_feedback_worlds)
  public AppCompatTextView tvFeedbackWorlds;
  @BindView(R.id.btn_feedback_submit)
  public AppCompatButton btnFeedbackSubmit;
  
  /**
   * Only onTextChanged does any work. There, s is the whole text after the edit, not just the
   * inserted part, so typing a third character formats 3 into the label.
   */
  public TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // 设置输入比例
      tvFeedbackWorlds.setText(getString(R.string.mine_feedback_proportion, s.length()));
      // 设置按钮可点击
      if (s.length() > 0) {
        // The button is enabled for any non-empty text, including text made only of spaces, which
        // sendFeedback later trims.
        btnFeedbackSubmit.setEnabled(true);
      } else {
        btnFeedbackSubmit.setEnabled(false);
      }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
  };
  
  @Override
  public int getRootLayoutResID() {
    return R.layout.activity_feedback;
  }
  
  @Override
  public boolean isBarDarkFont() {
    return true;
  }
  
  @Override
  public FeedbackPresenter createPresenter() {
    return new FeedbackPresenter();
  }
  
  @Override
  public <T> LifecycleTransformer<T> bindLifecycle() {
    return bindToLifecycle();
  }
  
  @Override
  public void initView(Bundle savedInstanceState) {
    // 设置标题
    mTitleBar.setTitleText(R.string.mine_feedback_title);
    // 设置返回图标
    mTitleBar.setLeftIcon(R.drawable.icon_page_back);
    // 设置标题样式
    mTitleBar.getTitleCtv().setTextColor(ContextCompat.getColor(this, R.color.black_32343C));
    mTitleBar.getTitleCtv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    
    // 获取token
    token = Hawk.get("token");
  }
  
  @Override
  public void processLogic(Bundle savedInstanceState) {
  
  }
  
  /**
   * The watcher is added before the filters, and the LengthFilter of 100 stops input beyond that
   * length, so the count label never exceeds 100.
   */
  @Override
  public void setListener() {
    // 输入框监听
    edtFeedbackContent.addTextChangedListener(textWatcher);
    // 设置最大输入文本
    limitInputLength(edtFeedbackContent, 100);
    // 单选监听
    rgFeedbackGroup.setOnCheckedChangeListener(this);
    // 提交按钮监听
    btnFeedbackSubmit.setOnClickListener(new NonFastClickListener() {
      @Override
      public void onNonFastClick(View v) {
        // The submit action runs from onNonFastClick of the NonFastClickListener subclass, not
        // from a plain onClick.
        sendFeedback();
      }
    });
  }
  
  /**
   * 输入框最大输入字数限制
   *
   * @param edtViews 编辑框
   * @param maxLength 最大输入长度
   */
  public void limitInputLength(EditText edtViews, int maxLength) {
    // setFilters replaces every filter already on the view, so any length limit set in the layout
    // is overridden. EditUtil's filter sees the input first, then the LengthFilter caps it at
    // maxLength.
    InputFilter[] filters = new InputFilter[]{EditUtil.getInputFilter(), new InputFilter.LengthFilter(maxLength)};
    edtViews.setFilters(filters);
  }
  
  /**
   * 发送反馈
   */
  public final void sendFeedback() {
    // 获取输入框内容
    String content = edtFeedbackContent.getText() != null ? edtFeedbackContent.getText().toString().trim() : "";
    
    // 打开等待弹窗
    WaitingDialog.getInstance().show(this, getString(R.string.dialog_feedback_submit));
    // 执行反馈请求
    mPresenter.submitFeedback(token, content, feedbackType);
  }
  
  /**
   * 获取选中的选项
   *
   * @param group The group originally associated with the changed radio button.
   * @param checkedId The unique id of the radio button that has changed in the group.
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any id other than the two buttons leaves feedbackType as it was.
    switch (checkedId) {
      case R.id.rbtn_feedback_feedback:
        feedbackType = "problem_feedback";
        break;
      case R.id.rbtn_feedback_suggestions:
        feedbackType = "product_suggestion";
        break;
      default:
        break;
    }
  }
  
  @Override
  public void onDestroy() {
    // WaitingDialog is a shared instance, and it was shown with this activity. Dismissing it here
    // covers leaving the screen before either submit callback arrives.
    super.onDestroy();
    
    // 等待对话框销毁
    WaitingDialog.getInstance().dismiss();
  }
  
  @Override
  public void onSubmitSuccess() {
    // 关闭等待弹窗
    WaitingDialog.getInstance().dismiss();
    // 提交成功
    ToastUtil.show(getString(R.string.mine_feedback_submit_success));
    // 关闭当前页面
    finish();
  }
  
  /**
   * The code argument is not used; only msg is shown to the user.
   */
  @Override
  public void onSubmitFailed(int code, String msg) {
    // 关闭等待弹窗
    WaitingDialog.getInstance().dismiss();
    // 提交失败
    ToastUtil.show(msg);
  }
}
