/*
 * Drives the clause screen from the login screen. The privacy-policy link must start it with the
 * clause flag false. The user-agreement intent must open it with the agreement title and URL. The
 * WebViewClient is then fed start, error and finish callbacks by hand, to check which state view
 * the activity keeps after a failed load and after a clean reload.
 */
package com.fennovel.hddteacher.pages.start.clause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.fennovel.hddteacher.AppTestCase;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.pages.start.login.LoginActivity;
import com.fennovel.hddteacher.tools.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ClauseActivityTest extends AppTestCase {
    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.tvLoginPrivacyPolicy);
        // The extra defaults to true here, so only an explicit false from the privacy link passes.
        assertFalse(nextStarted(login).getBooleanExtra(Constant.clauseKey, true));
        tap(login.tvLoginUserAgreement);
        Intent intent = nextStarted(login);
        ClauseActivity clause = start(ClauseActivity.class, intent);
        assertEquals(clause.getString(R.string.start_clause_title_user_agreement), clause.mTitleBar.getTitleCtv().getText().toString());
        // Host, port and page name are all fixed in the expected URL, so the address the screen
        // loads must match it exactly.
        assertEquals("http://clause.example:8879/teacherAgreement.html", shadowOf(clause.wvClauseView).getLastLoadedUrl());

        WebViewClient client = shadowOf(clause.wvClauseView).getWebViewClient();
        // Robolectric's WebView fetches nothing, so the page callbacks are called directly, in the
        // order a real load fires them: started, error, finished.
        client.onPageStarted(clause.wvClauseView, clause.URL, null);
        assertEquals(R.id.layout_state_loading, clause.mStateView.getId());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The request reports isForMainFrame true, as a
        // failed load of the page itself would.
        client.onReceivedError(clause.wvClauseView, new MainFrameRequest(), new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "host not found";
            }
        });
        // The error view must still be in place after the finish that follows the failed load.
        client.onPageFinished(clause.wvClauseView, clause.URL);
        assertEquals(R.id.layout_state_error, clause.mStateView.getId());
        // A second load with no error in between must leave no state view at all.
        client.onPageStarted(clause.wvClauseView, clause.URL, null);
        client.onPageFinished(clause.wvClauseView, clause.URL);
        assertNull(clause.mStateView);
    }

    static class MainFrameRequest implements WebResourceRequest {
        public Uri getUrl() {
            return Uri.parse("http://clause.example:8879/teacherAgreement.html");
        }

        public boolean isForMainFrame() {
            return true;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return null;
        }
    }
}
