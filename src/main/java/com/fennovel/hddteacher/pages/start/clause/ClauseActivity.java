/*
 * Shows either the user agreement or the privacy policy in a web view, picking the page from a
 * boolean intent extra read in initView. initView styles the title bar, then initWebView
 * configures the web view, installs a client that moves the screen between loading, success and
 * error layouts, and starts the load. The isError flag is shared by the client callbacks. A
 * finished load counts as success only when no main-page error was reported after that load
 * started.
 */
package com.fennovel.hddteacher.pages.start.clause;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.callback.ErrorCallback;
import com.fennovel.hddteacher.callback.LoadingCallback;
import com.fennovel.hddteacher.tools.Constant;

/**
 * 功能介绍：用户协议、隐私政策界面
 */

public class ClauseActivity extends BaseActivity {

    /**
     * Chosen in initView and loaded at the end of initWebView, so it must be set before
     * initWebView runs.
     */
    public String URL;

    @BindView(R.id.wv_clause_view)
    public WebView wvClauseView;

    /**
     * Reset to false when a page starts and set by either error callback. onPageFinished reads it
     * so that it does not replace an error layout with the success layout.
     */
    public boolean isError;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activit_clause;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra defaults to false, which selects the privacy policy page and title.
        boolean isAgreement = getIntent().getBooleanExtra(Constant.clauseKey, false);
        URL = isAgreement ? "http://clause.example:8879/teacherAgreement.html"
                : "http://clause.example:8879/teacherPrivacyPolicy.html";

        mTitleBar.setTitleText(isAgreement ? R.string.start_clause_title_user_agreement : R.string.start_clause_privacy_policy);
        mTitleBar.setLeftIcon(R.drawable.icon_page_back);
        mTitleBar.getTitleCtv().setTextColor(ContextCompat.getColor(this, R.color.black_32343C));
        mTitleBar.getTitleCtv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.getTitleCtv().setTextSize(18);

        initWebView();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        WebSettings websetting = wvClauseView.getSettings();
        websetting.setDomStorageEnabled(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setUseWideViewPort(true);
        websetting.setBuiltInZoomControls(true);
        websetting.setDisplayZoomControls(true);
        // Pages are fetched from the network rather than from the web view cache, so with no
        // connection the load ends in the error layout.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setTextZoom(100);
        websetting.setSupportZoom(false);
        wvClauseView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isError) {
                    showSuccess();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted comes before the error and finish callbacks of a load, so clearing
                // isError here gives each load a fresh state behind the loading layout.
                showLayout(LoadingCallback.class);
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From Android M on, the request-based overload below reports errors, so this
                // older callback returns early to keep one failure from being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                isError = true;
                showLayout(ErrorCallback.class);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself shows the error layout; failed sub-resources
                // such as images or scripts leave it alone.
                if (request.isForMainFrame()) {
                    isError = true;
                    showLayout(ErrorCallback.class);
                }
            }
        });
        wvClauseView.loadUrl(URL);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }
}
