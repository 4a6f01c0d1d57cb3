package com.nordero.woniu.activity;

/**
 * 检测报告网页：与 WebViewActivity 相同（extras Url、title）
 */
public class DetailsWebViewActivity extends WebViewActivity {
}
