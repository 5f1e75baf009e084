/*
 * Runs the feedback screen against the StandIn server. A signed-in teacher's suggestion is
 * filtered and counted as it is typed, then sent while the waiting dialog shows, and the server
 * logs it. An expired token brings back the server's message while the screen and its text stay.
 */
package com.fennovel.hddteacher.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennovel.hddteacher.AppTestCase;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.StandIn;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.pages.main.mine.setting.feedback.FeedbackActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestCase {
    public FeedbackActivity openFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.btn_main_feedback));
        return start(FeedbackActivity.class, nextStarted(main));
    }

    @Test
    public void suggestionIsStoredUnderTheTeacher() throws Exception {
        signIn("13800000001", "abc123");
        FeedbackActivity feedback = openFeedback();
        // Submit stays disabled while the field is empty.
        assertFalse(feedback.btnFeedbackSubmit.isEnabled());
        feedback.edtFeedbackContent.setText(" 希望增加\uD83D\uDE00成绩单 ");
        // The surrogate pair is dropped but the spaces are kept, which leaves 9 characters: two
        // spaces and seven CJK characters.
        assertEquals(" 希望增加成绩单 ", feedback.edtFeedbackContent.getText().toString());
        assertEquals("9/100", feedback.tvFeedbackWorlds.getText().toString());
        assertTrue(feedback.btnFeedbackSubmit.isEnabled());
        feedback.rbtnFeedbackSuggestions.setChecked(true);
        // The gap keeps the click out of the quick-tap window; the click itself runs without
        // idling, so the waiting dialog can be seen before the answer arrives.
        idleFor(1000);
        feedback.btnFeedbackSubmit.performClick();
        assertTrue(WaitingDialog.getInstance().dialog.isShowing());
        waitUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.mine_feedback_submit_success), ShadowToast.getTextOfLatestToast());
        assertNull(WaitingDialog.getInstance().dialog);
        // The server logs the content trimmed, with the suggestion button mapped to
        // product_suggestion.
        assertTrue(StandIn.printed("feedback stored from 13800000001: type=product_suggestion content=希望增加成绩单"));

        // 120 characters are cut to the 100-character limit.
        feedback.edtFeedbackContent.setText(new String(new char[120]).replace('\0', 'a'));
        assertEquals(100, feedback.edtFeedbackContent.length());
    }

    @Test
    public void expiredTokenShowsMessageAndKeepsText() throws Exception {
        // The server does not know this token, and no signIn is done.
        Hawk.put("token", "expired");
        FeedbackActivity feedback = openFeedback();
        feedback.edtFeedbackContent.setText("无法上传图片");
        tap(feedback.btnFeedbackSubmit);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // On failure the waiting dialog is also dismissed and its dialog field is null again.
        assertNull(WaitingDialog.getInstance().dialog);
        assertEquals("无法上传图片", feedback.edtFeedbackContent.getText().toString());
        assertTrue(StandIn.printed("feedback refused: unknown token"));
    }
}
