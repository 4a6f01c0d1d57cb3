/*
 * Shows the bundled asset page for earning points by setting the Url and title extras before the
 * parent's onCreate runs.
 */
package com.nordero.woniu.mainmy.integral;

import android.os.Bundle;

import com.nordero.woniu.activity.WebViewActivity;

/**
 * 赚取积分：本地页面 refund/getpoint.html
 */
public class GetIntegralActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Url", "file:///android_asset/refund/getpoint.html").putExtra("title", "赚取积分");
        super.onCreate(savedInstanceState);
    }
}
