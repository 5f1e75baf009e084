/*
 * Shows the agreement dialog over the main screen and checks its text, its two links and its two
 * buttons. The first link opens ClauseActivity with the clause flag false and the second opens it
 * with the flag true; cancel and confirm reach the left and right listeners in that order.
 */
package com.fennovel.hddteacher.pages.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fennovel.hddteacher.AppTestCase;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.pages.main.MainActivity;
import com.fennovel.hddteacher.pages.start.clause.ClauseActivity;
import com.fennovel.hddteacher.tools.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class AgreementDialogTest extends AppTestCase {
    @Test
    public void linksOpenClausesAndButtonsReachListeners() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> pressed = new ArrayList<>();
        DialogInterface.OnClickListener left = (dialog, which) -> pressed.add("left");
        DialogInterface.OnClickListener right = (dialog, which) -> pressed.add("right");
        AgreementDialog.getInstance().showAgreementDialog(main, left, right);
        AgreementDialog agreement = AgreementDialog.getInstance();
        assertTrue(agreement.dialog.isShowing());
        TextView content = agreement.dialog.getView(R.id.tv_dialog_agree_content);
        assertEquals("请您阅读并同意《隐私政策》和《用户协议》后开始使用。", content.getText().toString());
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(ClauseActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Each nextStarted call consumes one intent, so the first link is clicked again to read
        // its extra from a fresh intent.
        links[0].onClick(content);
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(false, nextStarted(main).getBooleanExtra(Constant.clauseKey, true));
        links[1].onClick(content);
        assertEquals(true, nextStarted(main).getBooleanExtra(Constant.clauseKey, false));
        agreement.dialog.getView(R.id.tv_dialog_agree_cancel).performClick();
        agreement.dialog.getView(R.id.tv_dialog_agree_confirm).performClick();
        // The list shows both listeners ran, each once, cancel before confirm.
        assertEquals(List.of("left", "right"), pressed);
    }
}
