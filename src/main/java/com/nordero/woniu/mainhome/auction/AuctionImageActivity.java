/*
 * Shows a web page in a WebView along with a button that either opens or downloads a separate app,
 * identified by PACKAGENAME_WPC. On creation it sets up the title bar and loads the page. It then
 * checks whether that package is installed, picks the button label from the result, and wires the
 * button. A click checks installation again. If the app is missing, a browser download link opens
 * through ACTION_VIEW. If it is present with version code 200 or higher, its login activity is
 * started directly with extras. Older versions are started by package name only.
 */
package com.nordero.woniu.mainhome.auction;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;

public class AuctionImageActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private Button btnWp;
    /**
     * Only sets the button label during setup; jumpToWPC checks installation again when clicked.
     */
    private boolean isInstalled = false;
    public static final String PACKAGENAME_WPC = "com.android.woauctioncar";
    public static final String WPC_LOGIN_AC = "com.android.woauctioncar.ui.login.LoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_image_layout);
        initTitle();
        titleTextV.setText("蜗收车");
        goBack.setOnClickListener(this);

        initView();
    }

    private void initView() {
        btnWp = findViewById(R.id.btn_wp);
        mWebView = findViewById(R.id.webview);

        // JavaScript and DOM storage are enabled so the loaded page's scripts and local storage
        // work inside the WebView.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        mWebView.loadUrl("http://www.auction-app.example/app/backcardownpage/index.html");

        // The label reflects the install state when the screen is created; it is not recomputed
        // later in this class.
        isInstalled = SystemUtils.isAvilible(AuctionImageActivity.this, PACKAGENAME_WPC);

        if (isInstalled) {
            isInstalled = true;
            btnWp.setText("打开蜗收车App");
        } else {
            isInstalled = false;
            btnWp.setText("下载蜗收车App");

        }
        setListener();
    }

    private void setListener() {
        btnWp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToWPC();
            }
        });
    }

    private void jumpToWPC() {
        // A local variable shadows the field, so a click acts on the install state at that moment
        // rather than the state at creation.
        boolean isInstalled = SystemUtils.isAvilible(AuctionImageActivity.this, PACKAGENAME_WPC);
        if(!isInstalled) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://t.cn/RnvuQLx");
            intent.setData(content_url);
            startActivity(intent);
        } else {
            int versionCode = SystemUtils.getAppVersionCode(AuctionImageActivity.this, PACKAGENAME_WPC);
            //versionCode >= 200 时直接打开登录页并传递参数
            if(versionCode >= 200) {
                Intent mIntent = new Intent("android.intent.action.MAIN");
                //包名和类名
                ComponentName cn = new ComponentName(PACKAGENAME_WPC, WPC_LOGIN_AC);
                mIntent.setComponent(cn);
                //封装参数
                Bundle bundle = new Bundle();
                // The target app receives this app's package name under the key fromApp.
                bundle.putString("fromApp", SystemUtils.getAppPackageName(AuctionImageActivity.this));
                //已登录时传递登录名
                if(sharedUtils.getIsLogin()) {
                    bundle.putString("loginName", sharedUtils.getloginName());
                }
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            } else {
                // Below version 200 the app is started by package name, with no extras passed.
                SystemUtils.startActivityForPackage(AuctionImageActivity.this, PACKAGENAME_WPC);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow reaches here; btnWp has its own anonymous listener.
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }
}
