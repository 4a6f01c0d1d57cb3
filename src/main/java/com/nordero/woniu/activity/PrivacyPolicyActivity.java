/*
 * Reuses the user-agreement screen; once its onCreate has run, it changes the title and loads a
 * different page into the same WebView.
 */
package com.nordero.woniu.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.nordero.woniu.R;

/**
 * 隐私政策：与用户协议同一页面，加载隐私政策地址
 */
public class PrivacyPolicyActivity extends UserTreatyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTextV.setText("隐私政策");
        ((WebView) findViewById(R.id.webview)).loadUrl("https://static.example/privacy.html");
    }
}
