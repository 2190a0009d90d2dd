/*
 * Shows the user agreement as a web page in a WebView below the shared header bar. onCreate
 * inflates the layout, starts loading the page, configures the WebView's settings and then sets
 * the header title.
 */
package com.mitevo.shchyue.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

public class UserAgreementActivity extends Activity {
    private HeadCommonNavigation headCommonNavigation;
    private WebView app_protocal_webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_agreement);

        app_protocal_webview = findViewById(R.id.app_protocal_webview);
        app_protocal_webview.loadUrl("https://www.sample-app.example/user/agreement_android.html");

        WebSettings webSettings = app_protocal_webview.getSettings();
        // Fixing text zoom at 100 keeps the page's text size independent of the system font-size
        // setting.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        app_protocal_webview.setWebViewClient(new WebViewClient());

        headCommonNavigation=findViewById(R.id.head_navigation);


        headCommonNavigation.setTitle("用户协议");

    }
}
