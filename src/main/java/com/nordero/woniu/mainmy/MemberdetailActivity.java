/*
 * Opens the member description web page by writing the Url and title extras onto the launching
 * intent before the parent's onCreate runs.
 */
package com.nordero.woniu.mainmy;

import android.os.Bundle;

import com.nordero.woniu.activity.WebViewActivity;

/**
 * 会员说明网页
 */
public class MemberdetailActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Url", "https://static.example/memberdetail.html").putExtra("title", "会员说明");
        super.onCreate(savedInstanceState);
    }
}
