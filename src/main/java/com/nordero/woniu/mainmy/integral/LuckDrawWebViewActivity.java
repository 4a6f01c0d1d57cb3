/*
 * Hosts a full-screen WebView that loads the URL passed in the "Url" extra, under a title bar with
 * a back button. onCreate binds the views and styles the status bar, then configures the WebView
 * with JavaScript enabled and a bridge object the page can call to open the points-earning page or
 * the winnings history. A loading dialog is shown when each page starts and dismissed when it
 * finishes or fails. onDestroy detaches and destroys the WebView so it is released together with
 * the activity.
 */
package com.nordero.woniu.mainmy.integral;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.integral.IntegraActionActivity;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.gyf.barlibrary.ImmersionBar;

public class LuckDrawWebViewActivity extends BaseActivity {


    private WebView web_view;
    private String url;
    private ImageButton title_back;
    private TextView title;
    private FrameLayout title_view;

    /**
     * The URL travels in the "Url" extra, which onCreate and webViewSetting both read back; a null
     * or empty URL leaves the WebView blank.
     */
    public static void newStartActivity(Context context, String WebViewUrl) {
        Intent intent = new Intent(context, LuckDrawWebViewActivity.class);
        intent.putExtra("Url", WebViewUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_luck_draw_webview_layout);
        url = getIntent().getStringExtra("Url");
        LogUtil.e("Webview----------", url);
        // initView must run before webViewSetting, because webViewSetting dereferences web_view,
        // which is only assigned in initView.
        initView();
        webViewSetting();

    }

    private void initView() {
        web_view = findViewById(R.id.fl_webview);
        title_back = (ImageButton) findViewById(R.id.title_back);
        title = (TextView) findViewById(R.id.title);
        title_view = (FrameLayout) findViewById(R.id.title_view);

        title.setText("积分抽奖");
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(title_view)
                //解决状态栏和布局重叠问题
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @TargetApi(19)
    private void webViewSetting() {
        WebSettings settings = web_view.getSettings();
        web_view.requestFocus();
        settings.setLoadWithOverviewMode(true);
        //文件在初始加载时无需阻塞加载即可显示图像。
        settings.setLoadsImagesAutomatically(true);
        //设置缩放
        settings.setBuiltInZoomControls(false);
        //支持H5的DOM存储API
        settings.setDomStorageEnabled(true);
        //默认的文本编码设置。
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);  //设定支持文件流
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true);
        // Page scripts reach JsInterfaceJump as the global object CallAppFunction, for example
        // CallAppFunction.JumpHistory(); on API 17 and later only methods annotated with
        // @JavascriptInterface are exposed.
        web_view.addJavascriptInterface(new JsInterfaceJump(), "CallAppFunction");
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);//解决部分手机不显示Http Https混合资源问题
        }

        web_view.setWebChromeClient(new WebChromeClient());

        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs on every page start, including redirects; the matching dismiss comes from
                // onPageFinished or onReceivedError.
                LoadingFragment.showLodingDialog(LuckDrawWebViewActivity.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LoadingFragment.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                LoadingFragment.dismiss();
                // Reports each finished URL to the analytics helper under the same label used for
                // the title.
                MobclickAgentUtil.sendToUMengWebCount(LuckDrawWebViewActivity.this, url, "积分抽奖");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app handles the navigation, and
                // nothing else is done here, so links the page follows are not loaded in this
                // view.
                return true;
            }
        });
        // Reads the extra again instead of using the url field; both hold the same value.
        String Url = getIntent().getStringExtra("Url");
        if (!TextUtils.isEmpty(Url)) {
            web_view.loadUrl(Url);
        }

    }


    /**
     * The WebView calls these bridge methods on its own worker thread, not on the main thread.
     */
    class JsInterfaceJump {

        @JavascriptInterface
        public void JumpMakeIntegral() {
            Intent intent = new Intent(LuckDrawWebViewActivity.this, WebViewActivity.class);
            // Opens a bundled asset page in the generic WebViewActivity, passing its URL and title
            // through the "Url" and "title" extras.
            intent.putExtra("Url", "file:///android_asset/refund/getpoint.html");
            intent.putExtra("title", "赚取积分");
            startActivity(intent);
        }

        @JavascriptInterface
        public void JumpHistory() {
            IntegraActionActivity.newStartActivity(LuckDrawWebViewActivity.this,"Winnings");
        }
    }

    @Override
    protected void onDestroy() {
        // Tears the WebView down before the base class finishes destroying the activity.
        webViewDestroy();
        super.onDestroy();
    }

    /**
     * The order matters: the WebView is removed from its parent before destroy(), and the field is
     * set to null so a repeated call does nothing. The WebView must still have a parent, because
     * getParent() is cast and used without a check.
     */
    public void webViewDestroy() {
        if (web_view != null) {
            web_view.removeAllViews();
            ((ViewGroup) web_view.getParent()).removeView(web_view);
            web_view.setTag(null);
            web_view.clearHistory();
            web_view.destroy();
            web_view = null;
        }

    }
}
