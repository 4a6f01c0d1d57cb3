/*
 * Shows a web page whose address and title come from the launching Intent, and gives the page four
 * JavaScript bridges to close the screen, open native screens, start login or sharing, change the
 * title bar and pick images. Title-bar settings arrive as JSON, either from the page's
 * AppViewConfigure() result after each load or from rightViewDict calls, and both go through
 * mCallH5Handler. That handler stores the right-button action that a later tap runs in the page.
 * For images, the page picks a slot, the user picks album or camera, and the resulting path is
 * uploaded with a token fetched at startup (or fetched again if missing). When the upload
 * broadcast comes back, the slot and name are reported to the page through showFromHtml. Login and
 * payment results from other screens are also passed back into the page.
 */
package com.nordero.woniu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.mainmy.exchange.shanqi.MySQTicketActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *web加载通用界面
 */
public class ChangeWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starting page address from the "Url" extra. The retry button reloads it, and its part before
     * '?' is the base of share links.
     */
    private String url;
    /**
     * Upload token from initData. It stays unset or empty until a request succeeds, and
     * sentPicToNext then asks for it again before uploading.
     */
    private String token;
    private String mTitle;
    private String imgUrl;
    /**
     * Image slot index the page passed to onclickItem. It is joined with imgName as "slot_name"
     * for both the upload key and the callback to the page, and is reset to 0 when an upload
     * broadcast has no key.
     */
    private int mPostion = 0;
    /**
     * Set while a permission request from the picker dialog is pending, and cleared in both the
     * granted and denied callbacks.
     */
    private boolean IsShowPermission = false;
    private WebView mWeb;

    /**
     * Set when wantJoinIn opens the login screen, so that the next onResume can send the user's
     * data to the page just once.
     */
    private boolean isGiftJumpLogin;
    private CloseReceiver closeReceiver;
    private String imgPic;
    private String imgName;
    private JsInterfacAppFunction mJsInterfacAppFunction;
    /**
     * Name of a global page function taken from the right button's actionName. Tapping a
     * right-side title view calls it with no arguments, and an empty value makes those taps do
     * nothing.
     */
    private String mCallH5Method;
    private boolean moreNews;
    private boolean titleInvisiable;
    private View titleLayout;

    /**
     * Extras must be read before initView, because it uses mTitle, titleInvisiable and url. The
     * receiver is registered before any upload can broadcast, and initData(false) fetches the
     * upload token ahead of time without uploading.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_change_webview_layout);
        url = getIntent().getStringExtra("Url");
        LogUtil.d("url = " + url);
        mTitle = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");
        moreNews = getIntent().getBooleanExtra("moreNews",false);
        titleInvisiable = getIntent().getBooleanExtra("titleInvisiable",false);
        onregistBroab();
        initView();
        initData(false);
    }

    // 初始化界面
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        // Runs before any of the inherited title views below are touched.
        initImageTitle();
        titleTextV.setText(mTitle);
        titleLayout = findViewById(R.id.title);
        titleRightCheckBox.setPadding(0, 0, 0, 0);
        goBack.setImageResource(R.drawable.web_close);
        // The immersion bar is set up on the title layout only when that layout stays visible.
        if (titleInvisiable){
            titleLayout.setVisibility(View.GONE);
        }else{
            titleLayout.setVisibility(View.VISIBLE);
            initImmersionBar(titleLayout);
        }
        mWeb = (WebView) findViewById(R.id.setting_webview);
        mWeb.setVisibility(View.VISIBLE);
        // 启用JavaScript
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setAllowFileAccess(true);
        mWeb.getSettings().setBuiltInZoomControls(false);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load, including the retry button's reload, go to the network.
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWeb.getSettings().setDomStorageEnabled(true);

        // Kept in a field because onActivityResult must call onPaySuccess on this same instance
        // after a payment result.
        mJsInterfacAppFunction = new JsInterfacAppFunction(this,mWeb);
        // The second argument is the global name page script uses to reach the object, for example
        // UseOldCarToNew.JumpVoucher().
        mWeb.addJavascriptInterface(new JsInterface(this), "UseOldCarToNew");
        mWeb.addJavascriptInterface(new JsChangeTruck(this), "changetruck");
        mWeb.addJavascriptInterface(new JsInterfacZhongqi(this),"zhongQiZhiHuanActivityWeb");
        mWeb.addJavascriptInterface(mJsInterfacAppFunction, "CallAppFunction");

        mWeb.loadUrl(url);
        // The loading dialog opened here is dismissed in onPageFinished once the first load ends.
        LoadingFragment.showLodingDialog(this);
        mWeb.setWebChromeClient(new WebChromeClient() {
            // Turns alert() into a long toast and confirms it at once, so page script carries on
            // without a modal dialog. Returning true tells the WebView the alert was handled.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                Toast.makeText(ChangeWebViewActivity.this, message, Toast.LENGTH_LONG)
                        .show();
                result.confirm();
                return true;
            }
        });

        mWeb.setWebViewClient(webViewClient);
        goBack.setOnClickListener(this);
    }

    WebViewClient webViewClient = new WebViewClient() {
        // Every navigation, links included, is loaded into this same WebView, and returning true
        // stops the default handling.
        @Override
        // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        // Runs after every finished load, so the title bar is read again for each page the user
        // navigates to.
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            LoadingFragment.dismiss();
            MobclickAgentUtil.sendToUMengWebCount(ChangeWebViewActivity.this,s,mWeb.getTitle());

            // The callback receives the function's result as JSON text. A page without
            // AppViewConfigure, or one that returns nothing, yields "null", and that is filtered
            // out below.
            mWeb.evaluateJavascript("AppViewConfigure()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value) && !"null".equals(value)){
                        Message message = new Message();
                        message.obj = value;
                        mCallH5Handler.sendMessage(message);
                    }
                }
            });
        }

    };

    @Override
    public void onClick(View v) {
        // Network state is only checked by the retry branch, which refuses to reload when offline.
        boolean networkAvailable = SystemUtils.isNetworkAvailable(this);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_base_again_jiazai:
                if (!networkAvailable) {
                    ToastUtils.showShort("网络异常，请稍候重试");
                    return;
                } else {
                    // Reloads the starting address, not whatever page is currently shown.
                    mWeb.loadUrl(url);
                }
                break;
            case R.id.titile_right_checkBox:
            case R.id.title_right2_image:
                if (!TextUtils.isEmpty(mCallH5Method)){
                    // For example, actionName "share" loads "javascript:share()".
                    mWeb.loadUrl("javascript:"+mCallH5Method+"()");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and finishes the screen once nothing is
        // left. Either way the key is consumed and never reaches super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWeb.canGoBack()) {
                mWeb.goBack();
                return true;
            }else{
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods are called by page script on a WebView thread, not the UI thread. Dialog work is
     * therefore posted with runOnUiThread, and title changes go through mCallH5Handler.
     */
    class JsInterface {
        private Context mContext;

        public JsInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void JumpVoucher() {
            startActivity(MySQTicketActivity.class);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @JavascriptInterface
        public void return_app() {
            finish();
        }

        /**
         * The phone alert is a dialog, so it must be built on the UI thread.
         */
        @JavascriptInterface
        public void service_phone(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.phoneNumberAlert(ChangeWebViewActivity.this,"3","");
                }
            });
        }

        //自定义标题栏
        @JavascriptInterface
        public void rightViewDict(String obj){
            // The JSON is handed to mCallH5Handler so the title views are changed on the thread
            // that owns them, not on the bridge thread.
            if (!TextUtils.isEmpty(obj)){
                Message message = new Message();
                message.obj = obj;
                mCallH5Handler.sendMessage(message);
            }
        }

    }

    /**
     * Created on the main thread with that thread's looper, so handleMessage can update views. It
     * expects, for example,
     * {"navigationBar":{"titleText":"T","rightButton":{"titleText":"B","iconURL":"...","actionName":"f"}}}.
     * A right button with text wins over one with an icon. Input that is not JSON is caught and
     * only printed.
     */
    public Handler mCallH5Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                JSONObject naviObject = jsonObject.optJSONObject("navigationBar");
                // Without navigationBar nothing changes, not even mCallH5Method.
                if (naviObject == null) {
                    return;
                }
                String titleText = naviObject.optString("titleText");
                JSONObject rightJso = naviObject.optJSONObject("rightButton");
                // A missing rightButton becomes an empty object, so the reads below give "" and
                // mCallH5Method is cleared.
                if (rightJso == null) {
                    rightJso = new JSONObject();
                }
                String rightBtTitle = rightJso.optString("titleText");
                String iconURL = rightJso.optString("iconURL");
                mCallH5Method = rightJso.optString("actionName");
                // A blank or whitespace-only title leaves the current title as it is.
                if (!TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(titleText.trim())){
                    titleTextV.setText(titleText);
                }
                // When both the text and the icon are empty, the right-side views keep their
                // current visibility and listeners.
                if (!TextUtils.isEmpty(rightBtTitle)){
                    titleImage2.setVisibility(View.GONE);
                    titleRightCheckBox.setVisibility(View.VISIBLE);
                    titleRightCheckBox.setText(rightBtTitle);
                    titleRightCheckBox.setOnClickListener(ChangeWebViewActivity.this);
                }else if (!TextUtils.isEmpty(iconURL)){
                    titleImage2.setVisibility(View.VISIBLE);
                    titleRightCheckBox.setVisibility(View.GONE);
                    ImageLoaderUtils.displayDefault(iconURL,titleImage2);
                    titleImage2.setOnClickListener(ChangeWebViewActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Lets the page choose which image slot the next picked photo fills.
     */
    class JsChangeTruck {
        private Context mContext;

        public JsChangeTruck(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * The slot is stored before the picker opens, because the upload key and the final
         * showFromHtml callback both read mPostion later.
         */
        @JavascriptInterface
        public void onclickItem(int position) {
            mPostion = position;
            selectImage();
        }
    }

    class JsInterfacZhongqi {
        private Context mContext;

        public JsInterfacZhongqi(Context mContext) {
            this.mContext = mContext;
        }

        //zhongQiZhiHuanActivityWeb
        @JavascriptInterface
        public void closePage() {
            finish();
        }

        /**
         * Acts only when no one is logged in. It sets FastLoginActivity.mark to 1 before opening
         * login, and raises isGiftJumpLogin so that onResume reports the user back to the page.
         */
        @JavascriptInterface
        public void wantJoinIn() {
            if (!sharedUtils.getIsLogin()) {
                Intent intent = new Intent(ChangeWebViewActivity.this,FastLoginActivity.class);
                FastLoginActivity.mark = 1;
                isGiftJumpLogin = true;
                startActivity(intent);
            }
        }

        /**
         * Reads imageUrl, title and content from the JSON, and missing fields become "". On
         * malformed JSON no share board is shown.
         */
        @JavascriptInterface
        public void shareForActivity(final String jsonString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        CustomShareBoard popBase = new CustomShareBoard(ChangeWebViewActivity.this);
                        // For example, "page.html?a=1" gives "page.html". The fixed query below is
                        // then added to it for both the share link and the SMS text, which starts
                        // with the string resource.
                        String baseUrl = url.indexOf("?") >= 0 ? url.substring(0,url.indexOf("?")) : url;
                        popBase.setShareAttribute(jsonObject.optString("imageUrl"),jsonObject.optString("title"),jsonObject.optString("content"),
                                baseUrl+"?platform=8&goApp=garouter://goApp?data= ",getResources().getString(R.string.cardetails_sms_content)+baseUrl+"?platform=8&goApp=garouter://goApp?data= ");
                        popBase.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        //自定义标题栏
        @JavascriptInterface
        public void rightViewDict(String obj){
            if (!TextUtils.isEmpty(obj)){
                Message message = new Message();
                message.obj = obj;
                mCallH5Handler.sendMessage(message);
            }
        }
    }

    /**
     * 弹出图片来源选择（相册或拍照），需有存储卡
     */
    protected final void selectImage() {
        // If external storage is not mounted, the user gets a toast and no dialog opens. In the
        // dialog, item 0 is the album, which needs storage permission, and any other item is the
        // camera.
        String sDcString = Environment.getExternalStorageState();
        // 防止没有SD卡的情况
        if (!sDcString.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(ChangeWebViewActivity.this, "请插入手机存储卡再使用本功能",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangeWebViewActivity.this);
        builder.setTitle("上传图片");
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!DoubleClickUtil.isDoubleClick(2000)) {//防二次执行
                    IsShowPermission = true;
                    if (which == 0) {
                        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        IsShowPermission = false;
                                        Intent intent = new Intent(ChangeWebViewActivity.this,
                                                MultiImageSelectorActivity.class);
                                        // 是否显示调用相机拍照
                                        intent.putExtra("show_camera", false);
                                        // 选择模式
                                        intent.putExtra("select_count_mode", 0);
                                        // Request code 11 is matched in onActivityResult, which
                                        // passes the chosen image to sentPicToNext.
                                        startActivityForResult(intent, 11);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                        IsShowPermission = false;
                                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                    }
                                }).request();
                    } else {
                        PermissionUtils.permission(Manifest.permission.CAMERA)
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        IsShowPermission = false;
                                        // The camera screen is started without a request code, so
                                        // its image can only come back through the broadcasts
                                        // CloseReceiver listens for.
                                        Intent intent = new Intent(ChangeWebViewActivity.this,
                                                CaptureActivity.class);
                                        intent.putExtra("cancelmark", true);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                        IsShowPermission = false;
                                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                    }
                                }).request();
                    }
                }
            }
        });
        builder.show();
    }

    // 广播接收者监听
    private void onregistBroab() {
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTPIC);
        intentFilter.addAction(BroadcastUtils.BROADCASTACTIVITYPIC);
        intentFilter.addAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);
        intentFilter.addAction(BroadcastUtils.BROADCAST_CHANGEWEB);
        registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * BROADCAST_CLOSEISSAVECAMERA carries a cropImagePath, which goes to sentPicToNext for upload.
     * BROADCAST_CHANGEWEB is the upload-finished broadcast named in submitImage. An empty "key"
     * there is treated as failure: the dialog is closed and the slot and name are reset. Otherwise
     * the result is reported to the page.
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA.equals(intent.getAction())) {
                sentPicToNext(intent);
            } else if (BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA.equals(intent.getAction())) {
                sentPicToNext(intent);
            } else if (BroadcastUtils.BROADCAST_CHANGEWEB.equals(intent.getAction())){
                if (TextUtils.isEmpty(intent.getStringExtra("key"))){
                    LoadingFragment.dismiss();
                    mPostion = 0;
                    imgName = "";
                }else{
                    callChangeStartTime();
                }
            }
        }
    }

    /**
     * Takes cropImagePath from either the album result Intent or a broadcast. The upload key is
     * "slot_name", so slot 2 with name a.jpg gives "2_a.jpg". Without a token, initData(true)
     * fetches one and uploads in its callback, with no loading dialog. Otherwise the dialog shown
     * here stays up until BROADCAST_CHANGEWEB arrives.
     */
    private void sentPicToNext(Intent intent) {
        imgPic = intent.getStringExtra("cropImagePath");
        imgName = PathManager.getCropPhotoName(imgPic);
        if (TextUtils.isEmpty(token)){
            initData(true);
        }else{
            LoadingFragment.showLodingDialog(ChangeWebViewActivity.this, true);
            CommonUtils.submitImage(this, imgPic, mPostion+"_"+imgName, token, BroadcastUtils.BROADCAST_CHANGEWEB);
        }
    }

    /**
     * Only the first resume after the login jump counts, and only if login succeeded. It calls the
     * page's getusercent with {"userid":...,"platform":...}. The flag is cleared on every path, so
     * returning without logging in drops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharedUtils.getIsLogin() && isGiftJumpLogin){
            isGiftJumpLogin = false;
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid",sharedUtils.getUserId());
                jsonObject.put("platform",HttpUrls.PLATFORM);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWeb.loadUrl("javascript:getusercent( " + jsonObject.toString() + ")");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                isGiftJumpLogin = false;
            }
        }else{
            isGiftJumpLogin = false;
        }
    }

    /**
     * 修改图片完成 回调到H5
     */
    private void callChangeStartTime() {
        // Builds, for example, {"imgPosition":2,"imgName":QINIU+"2_a.jpg"}. It uses the same
        // "slot_name" key as the upload, so the page receives the full address. It then closes the
        // upload dialog.
        final JSONObject jsonO = new JSONObject();
        try {
            jsonO.put("imgPosition", mPostion);
            jsonO.put("imgName", HttpUrls.QINIU + mPostion+"_"+imgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWeb.loadUrl("javascript:showFromHtml( " + jsonO.toString() + ")");
            }
        });
        LoadingFragment.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK gets every result first, so share callbacks still fire whatever the
        // request code is.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // 相册选图返回
            if (data != null && resultCode == RESULT_OK) {
                sentPicToNext(data);
            }
        } else if (requestCode == JsInterfacAppFunction.REQUEST_LOGIN_SUCCESS) {
            // 登录返回
            if (sharedUtils.getIsLogin()) {
                ToastUtils.showShort("已登录");
                // The current page is reloaded with the user id and login name added as query
                // parameters.
                mWeb.loadUrl(mWeb.getUrl() + "?platform=2&userId=" + sharedUtils.getUserId() + "&loginName="
                        + sharedUtils.getloginName());
            }
        } else if (requestCode == JsInterfacAppFunction.REQUEST_PAY_SUCCESS) {
            // 支付返回
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK payment result is reported to the page.
                mJsInterfacAppFunction.onPaySuccess();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the receiver to match onregistBroab. The WebView is then stopped, its script turned
     * off, its history cleared, its children removed and finally destroyed. mWeb must not be used
     * after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        unregisterReceiver(closeReceiver);
        mWeb.stopLoading();
        mWeb.getSettings().setJavaScriptEnabled(false);
        mWeb.clearHistory();
        mWeb.removeAllViews();
        mWeb.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = newConfig.orientation;
        }
    }

    /**
     * 获取上传token，isShow为true时随后上传图片
     */
    private void initData(boolean isShow){
        // The token is stored in the field for later uploads. With isShow true, the upload uses
        // whatever imgPic, mPostion and imgName hold when the response arrives.
        HttpRequestUtils.requestHttpGetToken(new MyAsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // optString gives "" when upToken is missing. The token then stays empty, so
                    // the next sentPicToNext fetches it again. A body that is not JSON is only
                    // printed.
                    token = jsonObject.optString("upToken");
                    if (isShow){
                        CommonUtils.submitImage(ChangeWebViewActivity.this, imgPic,  mPostion+"_"+imgName, token, BroadcastUtils.BROADCAST_CHANGEWEB);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the share board for the starting page, using imgUrl as the image and mTitle as the
     * text.
     */
    private void sharePop(){
        CustomShareBoard popBase = new CustomShareBoard(this);
        popBase.setShareAttribute(imgUrl,"买靠谱二手车，就上示例平台！",mTitle,url,"");
        popBase.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
