/*
 * Copies the six view references of FeedbackActivity out of a root view by id in its constructor,
 * and sets them back to null in unbind. The fields of the activity are only usable between these
 * two calls, and unbind may run only once per binding.
 */
package com.fennovel.hddteacher.pages.main.mine.setting.feedback;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddteacher.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs, and a null value marks this binding as already cleared.
   */
  public FeedbackActivity target;
  
  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;
    
    // Each lookup finds the view by id and checks its class. The quoted field description is used
    // in the exception message if the view is missing or has another type.
    target.rgFeedbackGroup = Utils.findRequiredViewAsType(source, R.id.rg_feedback_group, "field 'rgFeedbackGroup'", RadioGroup.class);
    target.rbtnFeedbackFeedback = Utils.findRequiredViewAsType(source, R.id.rbtn_feedback_feedback, "field 'rbtnFeedbackFeedback'", AppCompatRadioButton.class);
    target.rbtnFeedbackSuggestions = Utils.findRequiredViewAsType(source, R.id.rbtn_feedback_suggestions, "field 'rbtnFeedbackSuggestions'", AppCompatRadioButton.class);
    target.edtFeedbackContent = Utils.findRequiredViewAsType(source, R.id.edt_feedback_content, "field 'edtFeedbackContent'", AppCompatEditText.class);
    target.tvFeedbackWorlds = Utils.findRequiredViewAsType(source, R.id.tv_feedback_worlds, "field 'tvFeedbackWorlds'", AppCompatTextView.class);
    target.btnFeedbackSubmit = Utils.findRequiredViewAsType(source, R.id.btn_feedback_submit, "field 'btnFeedbackSubmit'", AppCompatButton.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind a second time fails here, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so the local copy is what gets its views nulled.
    this.target = null;
    
    target.rgFeedbackGroup = null;
    target.rbtnFeedbackFeedback = null;
    target.rbtnFeedbackSuggestions = null;
    target.edtFeedbackContent = null;
    target.tvFeedbackWorlds = null;
    target.btnFeedbackSubmit = null;
  }
}
