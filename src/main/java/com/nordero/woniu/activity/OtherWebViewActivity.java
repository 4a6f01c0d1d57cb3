package com.nordero.woniu.activity;

/**
 * 外部网页：与 ChangeWebViewActivity 相同（extras Url、title，CallAppFunction 桥接），
 * JsInterfacAppFunction.onReceiveTitleInfo 把标题栏配置送入 mCallH5Handler
 */
public class OtherWebViewActivity extends ChangeWebViewActivity {
}
