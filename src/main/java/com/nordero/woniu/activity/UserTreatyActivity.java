/*
 * Shows the user agreement in a WebView: it sets the title, clears the view's form data, cache and
 * history, loads a fixed page, and finishes the activity when the back control is tapped.
 */
package com.nordero.woniu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;

/**
 * 用户协议
 */
public class UserTreatyActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_user_treaty);
        initTitle();
        titleTextV.setText("用户协议");
        setPageName();
        webView = (WebView) findViewById(R.id.webview);
        webView.clearFormData();
        // true also deletes cached files on disk, so the page is fetched again rather than served
        // from cache.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("https://static.example/usertreaty.html");
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
