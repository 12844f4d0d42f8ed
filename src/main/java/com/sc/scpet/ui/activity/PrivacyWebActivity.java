/*
 * Shows the privacy policy or the user agreement page full-screen in a WebView. Both URLs are
 * built from the configured server base. openPrivacyPolicy and openUserAgreement pass their URL as
 * extra params1 through startWithUrl, which launches from the top activity in ActivityStack.
 * onCreate reads that URL and loads it with JavaScript and file access turned off.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.commonutils.ApiConfig;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.common.ThemeManager;
import com.common.commonutils.utils.ScreenUtils;
import com.sc.scpet.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class PrivacyWebActivity extends RxAppCompatActivity {
    /**
     * Both URLs are computed once, when the class is initialised, so a later change to the server
     * base does not affect them.
     */
    static final String privacyUrl = ApiConfig.getServer() + "policy/pet.html";
    static final String userAgreementUrl = ApiConfig.getServer() + "policy/useragree/pet.html";

    static void startWithUrl(String url) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), PrivacyWebActivity.class);
        intent.putExtra("params1", url);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    public static void openPrivacyPolicy() {
        startWithUrl(privacyUrl);
    }

    public static void openUserAgreement() {
        startWithUrl(userAgreementUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme style and window features are set before super.onCreate and setContentView,
        // because Android requires requestWindowFeature to be called before any content is added.
        ThemeManager.getInstance().setStyle(2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("params1");
        setContentView(R.layout.home_act_privacy_web);
        int statusBarH = ScreenUtils.getStatusBarHeightOrDefault();

        // In full-screen mode the content would sit under the status bar, so the root is pushed
        // down by the status bar height.
        findViewById(R.id.cl_root).setPadding(0, statusBarH, 0, 0);
        WebView webView = findViewById(R.id.webview);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(false);
        webView.loadUrl(url);
    }

    /**
     * Adds nothing, so the WebView keeps the default WebChromeClient behaviour.
     */
    class ChromeClient extends WebChromeClient {

    }

    class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
