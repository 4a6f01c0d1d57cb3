/*
 * Opens the gift certificate explanation web page by putting its Url and title extras on the
 * launching intent before the parent's onCreate runs.
 */
package com.nordero.woniu.mainmy.exchange;

import android.os.Bundle;

import com.nordero.woniu.activity.WebViewActivity;

/**
 * 置换礼券说明网页
 */
public class AiftCertificateExplainActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Url", "https://static.example/certificate-explain.html").putExtra("title", "礼券说明");
        super.onCreate(savedInstanceState);
    }
}
