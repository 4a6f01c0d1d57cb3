/*
 * Shows one web page in a WebView and connects it to native screens and data. onCreate reads the
 * intent extras, and initView sets up the title bar, registers the JavaScript bridge objects and
 * starts the load. The WebViewClient keeps every navigation inside this activity, hands non-web
 * schemes to other apps, and after each page finishes it injects scripts that send image taps, the
 * close button and the page HTML back to Java. File inputs on the page go through selectImage,
 * chosePic and onActivityResult, with the pending callback held in mUploadMessage or uploadMessage
 * until it is answered. Login round trips are tracked with the tag, isJumpLoginTwo and
 * isGiftJumpLogin flags, and onResume reads them to push the user id into the page.
 */
package com.nordero.woniu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.mainmy.exchange.shanqi.MySQTicketActivity;
import com.nordero.woniu.mainmy.integral.DayTaskActivity;
import com.nordero.woniu.mainmy.integral.RewardHistoryActivity;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 新闻 三方页面
 */

public class WebViewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each request code selects a branch in onActivityResult: REQUEST_SELECT_FILE for the
     * FileChooserParams intent, FILECHOOSER_RESULTCODE for the generic chooser, and
     * REQUEST_CODE_PICK_IMAGE for the branch that delivers mUri.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 8;
    public static final int REQUEST_SELECT_FILE = 100;
    public final static int FILECHOOSER_RESULTCODE = 10;
    /**
     * Because .* is greedy and . does not cross line breaks, a line holding several img tags
     * yields a single match. That match runs from the first <img to the > after the last src= on
     * the line.
     */
    private static final String IMAGE_URL_TAG = "<img.*src=(.*?)[^>]*?>"; //匹配出所有的<img /> 标签
    /**
     * The match starts at "http:" and lazily runs to the first quote, > or whitespace. The
     * terminator is part of the match, and URLs starting with https: are not picked up.
     */
    private static final String IMAGE_URL_CONTENT = "http:\"?(.*?)(\"|>|\\s+)"; //匹配出所有的图片路径
    private boolean moreNews;
    /**
     * webView
     */
    private WebView mWeb;
    /**
     * 加载的地址
     */
    private String url, mType;
    /**
     * Replaced as a whole on every showSource call, which the WebView makes from its bridge thread
     * after each page finishes.
     */
    private List<String> listImgSrc = new ArrayList<>();
    private String city;
    private boolean titleInvisiable;
    private String imgUrl;
    private View mStatusView;
    /**
     * Re-read from sharedUtils on every onResume. A value of 0 means no user, and it is then sent
     * to the page as an empty string.
     */
    private static int userId;
    /**
     * Passed to SystemUtils.openCameraWV. mUri keeps the Uri that call returns, so the
     * REQUEST_CODE_PICK_IMAGE result can be handed to the page.
     */
    private File outputimage = null;
    private Uri mUri = null;

    /**
     * The multi-file callback from onShowFileChooser. Every path that answers it also sets it to
     * null, so the page gets only one answer per request.
     */
    private ValueCallback<Uri[]> uploadMessage;
    /**
     * Kept so that chosePic can build the picker intent from the page's own accept settings. It is
     * never cleared, so later picks keep using the last params.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams;

    /**
     * Set by OneActivityJs.wantJoinIn from its type argument. onResume only sends curContent "2"
     * when this is true and a user is logged in.
     */
    private boolean isCango; // true是车商  false是个人
    /**
     * Stops a second login launch while one is still pending. onResume clears it when the activity
     * comes back.
     */
    private boolean isJumpLoginTwo;   // 是否已跳转过登录
    /**
     * Set when the gift page sends the user to login. onResume then pushes the user id once, if
     * login succeeded.
     */
    private boolean isGiftJumpLogin;   // 礼品页面跳转登录
    /**
     * Becomes 1 after OneActivityJs.wantJoinIn and is never reset in this class, so every later
     * onResume pushes the user info again.
     */
    private int tag = 0;

    /**
     * Stays empty until the first onPageFinished, so the back-handling contains() checks are false
     * until then.
     */
    private String pageFinishUrl = "";
    /**
     * The single-Uri callback used by the older openFileChooser hooks. It is answered and cleared
     * the same way as uploadMessage.
     */
    private ValueCallback<Uri> mUploadMessage;
    private View title;
    /**
     * Reused by startShowImageActivity, which clears it first, so each viewer launch carries only
     * the tapped image.
     */
    private ArrayList<MainBannerEntity> datas = new ArrayList<>();
    /**
     * True from the moment a permission request starts until either of its callbacks runs.
     */
    private boolean IsShowPermission = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_webview_layout);
        //获取控件及赋值
        mType = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("Url");
        imgUrl = getIntent().getStringExtra("imgUrl");
        moreNews = getIntent().getBooleanExtra("moreNews", false);
        titleInvisiable = getIntent().getBooleanExtra("titleInvisiable", false);
        LogUtil.d("Webview----------", url);
        city = getIntent().getStringExtra("city");
        // initView must run after the extras are read, because it uses mType, titleInvisiable and
        // moreNews. initOnClick comes after it because it wires views prepared by initTitle and
        // initBlackPage.
        initView(mType);
        initOnClick();
    }

    /**
     * 绑定点击事件
     */
    private void initOnClick() {
        // All four views send their clicks to onClick, which branches on the view id.
        goBack.setOnClickListener(this);
        titleRightBtn2.setOnClickListener(this);
        titleRightCheckBox.setOnClickListener(this);
        btnAgainJiazai.setOnClickListener(this);
    }

    /**
     * 子控件
     */
    private void initView(String titleStr) {
        initTitle();     //初始化标题栏
        initBlackPage();   //初始化通用的空页面，网络异常页面
        mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);  //禁用刷新
        title = findViewById(R.id.title);
        mStatusView = findViewById(R.id.status_bar_view);
        // With the title hidden, the immersion bar is applied to the status-bar placeholder view
        // instead of the title.
        if (titleInvisiable) {
            title.setVisibility(View.GONE);
            initImmersionBar(mStatusView);
        } else {
            title.setVisibility(View.VISIBLE);
            initImmersionBar(title);

        }
        // Only an exact title match shows the customer-service button, which opens
        // SystemUtils.phoneNumberAlert in onClick.
        if ("竞拍规则".equals(mType)) {
            titleRightCheckBox.setVisibility(View.VISIBLE);
            titleRightCheckBox.setBackgroundResource(R.drawable.image_customer);
        }

        // The share button is shown only for moreNews pages, and onClick still refuses to share
        // when imgUrl is empty.
        if (moreNews) {
            titleRightBtn2.setVisibility(View.VISIBLE);
            titleRightBtn2.setText("分享");
            titleRightBtn2.setTextColor(getResources().getColor(R.color.main_yellow));
        }
        titleTextV.setText(titleStr);
        setPageName();
        mWeb = (WebView) findViewById(R.id.setting_webview);
        mWeb.setVisibility(View.VISIBLE);
        WebSettings settings = mWeb.getSettings();
        // JavaScript is needed both for the bridge objects below and for the scripts that
        // onPageFinished injects.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        //设置图片适配手机屏幕
        settings.setLoadWithOverviewMode(true);
        //开启本地DOM存储
        settings.setDomStorageEnabled(true);
        //设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        // Each object appears on window under the given name. Its @JavascriptInterface methods run
        // on a WebView background thread, not the UI thread, which is why some of them post their
        // work to the main thread.
        mWeb.addJavascriptInterface(new RoadHelpJs(this), "roadHelpWebPage");
        mWeb.addJavascriptInterface(new UseOldCarToNewJs(this), "UseOldCarToNew");
        mWeb.addJavascriptInterface(new OneActivityJs(this), "oneActivityWebPage");
        mWeb.addJavascriptInterface(new JsInterfaceJump(this), "CallAppFunction");// 用于从h5跳转到原生页面
        mWeb.addJavascriptInterface(new JsInterfacGift(this), "zhongQiZhiHuanActivityWeb");
        mWeb.addJavascriptInterface(new MyJavascriptInterface(this), "imageListener");// 用于查看h5大图
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");// 用于获取H5页面的图片列表
        mWeb.loadUrl(url);
        // The loading dialog stays up until onPageFinished calls LoadingFragment.dismiss.
        LoadingFragment.showLodingDialog(this);
        mWeb.setWebChromeClient(new WebChromeClient() {
            // The undocumented magic method override
            // Eclipse will swear at you if you try to put @Override here
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                selectImage();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // The WebView allows only one open chooser. Answering the old callback with null
                // releases it before the new one is stored.
                if (uploadMessage != null) {
                    // Callback is still active from previous call, we have to cancel it.
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = filePathCallback;
                mFileChooserParams = fileChooserParams;
                try {
                    selectImage();
                } catch (ActivityNotFoundException e) {
                    // Clearing the callback and returning false tells the WebView that no chooser
                    // was shown, so it cancels the request itself.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                selectImage();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                selectImage();
            }

            // The alert text is shown as a toast and confirmed straight away, so page scripts
            // continue without a blocking dialog.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_LONG).show();
                result.confirm();
                return true;
            }
        });
        // webViewClient is a field initialiser, so it already exists when onCreate reaches this
        // line.
        mWeb.setWebViewClient(webViewClient);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may have logged in on another screen, so the id is refreshed before anything
        // below uses it.
        userId = sharedUtils.getUserId();
        if (tag == 1) { // 登录
            JSONObject object = new JSONObject(); // json数据
            try {
                if (userId == 0) {
                    object.put("userid", "");
                } else {
                    object.put("userid", userId + "");
                }
                object.put("platform", "2");
                // For example, userId 42 with isCango true sends userid "42", platform "2" and
                // curContent "2". With userId 0, curContent is always "1".
                if (isCango && userId != 0) {
                    object.put("curContent", "2");
                } else {
                    object.put("curContent", "1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWeb.loadUrl("javascript:getusercent( " + object.toString() + ")");
        }
        // onActivityResult runs before onResume, so successful picks are already answered and
        // cleared here. A callback left over, for example after the picker was backed out of, is
        // answered with null so the page's file input can be used again. Because of the else-if,
        // only one of the two callbacks is answered per resume.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        // Clearing the flag lets the next wantJoinIn call launch login again.
        if (isJumpLoginTwo) {
            isJumpLoginTwo = !isJumpLoginTwo;
        }
        // The push happens only if the gift-page login finished. In every other case the flag is
        // cleared, so the page must ask again.
        if (sharedUtils.getIsLogin() && isGiftJumpLogin) {
            isGiftJumpLogin = false;
            try {
                final JSONObject jsonObject = new JSONObject();
                // Unlike the tag branch, userid is sent here as a number and no curContent is
                // included.
                jsonObject.put("userid", sharedUtils.getUserId());
                jsonObject.put("platform", "2");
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

        } else {
            isGiftJumpLogin = false;
        }
    }

    //js通信接口
    class RoadHelpJs {

        private Context mContext;

        public RoadHelpJs(Context context) {
            this.mContext = context;
        }

        //返回app
        @JavascriptInterface
        public void return_app() {
            finish();
        }

        //传地址
        @JavascriptInterface
        public String location_city() {
            // Returns the "city" extra unchanged, so the page receives null when the intent did
            // not carry one.
            return city;
        }


    }

    //js通信接口
    class UseOldCarToNewJs {
        private Context mContext;

        public UseOldCarToNewJs(Context context) {
            this.mContext = context;
        }

        //返回app
        @JavascriptInterface
        public void return_app() {
            finish();
        }
    }

    //js通信接口
    class JsInterfacGift {
        private Context mContext;

        public JsInterfacGift(Context context) {
            this.mContext = context;
        }

        //返回app
        @JavascriptInterface
        public void closePage() {
            finish();
        }

        /**
         * 立即登录
         */
        @JavascriptInterface
        public void wantJoinIn() {
            // Does nothing when a user is already logged in. Otherwise it marks the gift login so
            // onResume can report the user back.
            if (!sharedUtils.getIsLogin()) { // 未登录
                Intent intent = new Intent(WebViewActivity.this, FastLoginActivity.class);
                // The static FastLoginActivity.mark is set to 1 before the screen starts, and the
                // same is done in OneActivityJs.wantJoinIn.
                FastLoginActivity.mark = 1;
                isGiftJumpLogin = true;
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void shareForActivity(final String data) {
            // Building and showing the share board touches views, so it is moved to the UI thread
            // from the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The share title, text and image come from a fixed JSON literal.
                        // optString returns an empty string for any missing key.
                        JSONObject object = new JSONObject("{\"title\":\"中国重汽以旧换新，只要参与就送2000元\",\"content\":\"我在蜗牛货车app参与重汽以旧换新活动，参与活动真的送我2000元，小伙伴好事给您分享下，快来参与吧！\",\"imageUrl\":\"http://203.0.113.10/h5/subActivity/images/acBanner.jpg\"}");
                        CustomShareBoard customShareBoard = new CustomShareBoard(WebViewActivity.this);
                        String baseUrl = url.indexOf("?") >= 0 ? url.substring(0, url.indexOf("?")) : url;
                        customShareBoard.setShareAttribute(object.optString("imageUrl"), object.optString("title"), object.optString("content"), baseUrl + "?goApp=garouter://goapp?data= ", "");
                        customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 从h5跳到原生页，还在app
    class JsInterfaceJump {
        private Context mContext;

        public JsInterfaceJump(Context context) {
            this.mContext = context;
        }

        /**
         * H5跳转到登录界面
         */
        @JavascriptInterface
        public void loginFromH5() {
            // Each method opens one fixed native screen through the startActivity(Class) helper.
            startActivity(FastLoginActivity.class);
        }

        /**
         * H5跳转到券界面
         */
        @JavascriptInterface
        public void JumpVoucher() {
            startActivity(MySQTicketActivity.class);
        }

        /**
         * H5跳转到每日任务界面
         */
        @JavascriptInterface
        public void JumpMakeIntegral() {
            startActivity(DayTaskActivity.class);
        }

        /**
         * H5跳转到奖励记录界面
         */
        @JavascriptInterface
        public void JumpHistory() {
            startActivity(RewardHistoryActivity.class);
        }

    }

    // 从h5跳中，分享给同事
    class OneActivityJs {
        /**
         * Created while initView runs on the main thread, so posted work runs on the UI thread,
         * where mWeb may be used.
         */
        Handler handler = new Handler();
        private Context mContext;

        public OneActivityJs(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * 立即参加
         */
        @JavascriptInterface
        public void wantJoinIn(String type) {
            // While a login launched from here is still pending, further calls are ignored.
            if (!isJumpLoginTwo) {
                Intent intent = new Intent(WebViewActivity.this, FastLoginActivity.class);
                FastLoginActivity.mark = 1;
                // Only the exact string "2" sets isCango. Any other value, including null, clears
                // it.
                if ("2".equals(type)) {
                    isCango = true;
                } else {
                    isCango = false;
                }
                startActivity(intent);
                // Setting tag to 1 makes onResume push the user info to the page after login
                // returns.
                tag = 1;
                isJumpLoginTwo = true;
            }
        }

        /**
         * 分享同事
         */
        @JavascriptInterface
        public void shareForHim(final String str) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If str is not valid JSON, a JSONException is logged and nothing is
                        // pushed to the page.
                        JSONObject jsonObject = new JSONObject(str);
                        String heavyCarUserName = jsonObject.optString("contactname");
                        String heavyCarPhoneNo = jsonObject.optString("serialNumber");
                        JSONObject object = new JSONObject(); // json数据
                        if (userId == 0) {
                            object.put("userid", "");
                        } else {
                            object.put("userid", userId + "");
                        }
                        // This call reports platform "8" and sends no curContent.
                        object.put("platform", "8");

                        mWeb.loadUrl("javascript:getusercent( " + object.toString() + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * 点击对应的子控件
     * R.id.btn_base_again_jiazai 重试按钮
     * R.id.titile_right_checkBox 客服热线
     * R.id.title_back 返回
     * R.id.title_right2 分享
     */
    public void onClick(View v) {
        // Network state is checked on every click, but only the retry button uses it.
        boolean networkAvailable = SystemUtils.isNetworkAvailable(this);
        switch (v.getId()) {
            case R.id.btn_base_again_jiazai:
                if (!networkAvailable) {
                    ToastUtils.showShort("网络异常，请稍候重试");
                } else {
                    mWeb.loadUrl(url);
                }
                break;
            case R.id.titile_right_checkBox:
                SystemUtils.phoneNumberAlert(this);
                break;
            case R.id.title_back:
                // Pages whose URL contains index.html or the second fixed host string close the
                // screen. Any other page steps back in WebView history while it can.
                if (pageFinishUrl.contains("index.html")) {
                    onBackPressed();
                } else if (pageFinishUrl.contains("2345.com")) {
                    onBackPressed();
                } else if (mWeb.canGoBack()) {
                    mWeb.goBack();// 返回前一个页面
                } else {
                    onBackPressed();
                }
                break;
            case R.id.title_right2:
                // Sharing needs an image, so without the imgUrl extra the user only sees a failure
                // toast.
                if (!TextUtils.isEmpty(imgUrl)) {
                    sharePop();
                } else {
                    ToastUtils.showShort("分享失败");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取页面网址中图片的地址
     */
    public List<String> getImageSrc(String str) {
        // Group 1 is the optional opening quote, group 2 the path ending in one of the listed
        // extensions. For example, <img src='p.png'> gives "p.png". Matching ignores case, so
        // ".PNG" also counts.
        List<String> imageSrcList = new ArrayList<String>();
        String regex = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>";
        Pattern pa = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher ma = pa.matcher(str);
        while (ma.find()) {
            String img = ma.group(1);
            // When a quote is present, group 2 already stops before the closing quote.
            if (img != null && img.trim().length() != 0)
                imageSrcList.add(ma.group(2));               //有单引号或双引号的情况
            else {
                // Without quotes, group 2 can run past spaces into other attributes. Keeping the
                // first whitespace-separated token trims that off, so src=a.png alt=b gives
                // "a.png".
                String[] attr = ma.group(2).split("\\s+");  //没有单引号或双引号的情况
                imageSrcList.add(attr[0]);
            }
        }
        return imageSrcList;
    }

    /**
     * 返回键：能后退则后退，首页直接关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These checks run in order. Only the back key is handled: index.html or the fixed host
        // string closes the screen, otherwise WebView history is used, and with no history the
        // screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack() && pageFinishUrl.contains("index.html")) {
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack() && pageFinishUrl.contains("2345.com")) {
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
            mWeb.goBack();// 返回前一个页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every branch returns true, so the WebView never navigates on its own. Web links are reloaded
     * through mWeb.loadUrl, and all other schemes are either passed to another app or ignored.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The number is cut to at most 11 characters after "tel:". For example,
            // "tel:12345678901" (length 15) gives "12345678901", and "tel:110" gives "110".
            if (url.startsWith("tel:")) {
                String phoneNumber = url.substring(4, Math.min(15, url.length()));
                SystemUtils.phoneNumberAlert(WebViewActivity.this, phoneNumber);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // APK links are opened with an ACTION_VIEW intent so another app handles the
                // download.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
                mWeb.loadUrl(url);
            } else {
                try {
                    // Only these prefixes are passed on to other apps. URLs with any other scheme
                    // are swallowed without action.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮箱
                            || url.startsWith("tel://")//电话
                            || url.startsWith("dianping://")//大众点评
                            || url.startsWith("intent://") //Android的自定义scheme
                            || url.startsWith("ucweb://") // UC的自定义scheme
                            ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // If no app handles the scheme, startActivity throws. The link is then blocked
                    // and nothing else happens.
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Recorded for the back logic in onClick, onKeyDown and closePage.
            pageFinishUrl = url;
            LoadingFragment.dismiss();
            // A URL containing "uploadMassage" forces a fixed title. Otherwise the mType extra is
            // used, or the page's own title when that extra is empty.
            if (url.contains("uploadMassage")) {
                titleTextV.setText("评选报名");
            } else if (TextUtils.isEmpty(mType)) {
                titleTextV.setText(view.getTitle());
            } else {
                titleTextV.setText(mType);
            }
            // Offline, the no-network layout replaces the WebView, and its retry button reloads
            // url from onClick.
            if (SystemUtils.isNetworkAvailable(WebViewActivity.this)) {
                if ("道路救援".equals(mType)) {
                    title.setVisibility(View.GONE);
                }
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            } else {
                if ("道路救援".equals(mType)) {
                    title.setVisibility(View.VISIBLE);
                }
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }

            JSONObject object = new JSONObject(); // json数据
            try {
                if (userId == 0) {
                    object.put("userid", "");
                } else {
                    object.put("userid", userId + "");
                }
                object.put("platform", "2");
                object.put("curContent", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every finished page, because each load replaces the DOM and removes
            // earlier handlers.
            setImageClickListner(mWeb);
            parseHTML(mWeb);

        }
    };

    /**
     * 释放资源
     */
    protected void onDestroy() {
        // The WebView is stopped, has JavaScript turned off and its history cleared before
        // destroy, which must come last.
        super.onDestroy();
        UMShareAPI.get(this).release();
        mWeb.stopLoading();
        mWeb.getSettings().setJavaScriptEnabled(false);
        mWeb.clearHistory();
        mWeb.removeAllViews();
        mWeb.destroy();
    }

    /**
     * 处理文件选择和拍照的结果，回传给网页
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK sees every result first, so its own requests are completed even when none
        // of the branches below match.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // From Lollipop on, the page's request arrives through onShowFileChooser, so the array
        // callback uploadMessage is answered. Older versions use mUploadMessage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                // Results other than RESULT_OK leave the callback pending, and onResume answers it
                // with null.
                if (null != uploadMessage && resultCode == RESULT_OK) {
                    Uri[] uris = new Uri[1];
                    // A RESULT_OK result with null data still sends a one-element array holding
                    // null.
                    uris[0] = data != null && resultCode == RESULT_OK ? data.getData() : null;
                    uploadMessage.onReceiveValue(uris);
                    uploadMessage = null;
                } else {
                    return;
                }
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
                // Without mUri there is nothing to deliver, and onResume later answers the pending
                // callback with null.
                if (mUri != null) {
                    Uri[] uris = new Uri[1];
                    uris[0] = mUri;
                    if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(uris);
                    } else {
                        return;
                    }
                    uploadMessage = null;

                }
            } else if (requestCode == REQUEST_SELECT_FILE && resultCode == RESULT_OK) {
                // This branch delivers the Uri chosen through the FileChooserParams intent started
                // in chosePic.
                if (null != uploadMessage && resultCode == RESULT_OK) {
                    Uri[] uris = new Uri[1];
                    uris[0] = data != null && resultCode == RESULT_OK ? data.getData() : null;
                    uploadMessage.onReceiveValue(uris);
                    uploadMessage = null;
                } else {
                    return;
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK) {
            // Below Lollipop, the single-Uri callback gets the chosen Uri directly instead of an
            // array.
            if (null == mUploadMessage) {
                return;
            } else {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (mUri != null) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(mUri);
                } else {
                    return;
                }
                mUploadMessage = null;

            }
        } else if (requestCode == REQUEST_SELECT_FILE && resultCode == RESULT_OK) {
            // Only a missing callback returns early. Otherwise the result, possibly null, is
            // delivered and the callback cleared.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (null == mUploadMessage && resultCode == RESULT_OK) {
                return;
            } else {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * 选择图片
     */
    protected final void selectImage() {
        // Without mounted external storage, the dialog is never shown, and the pending callback is
        // answered later by onResume.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder selectDialog = new AlertDialog.Builder(this);
        // Cancelling the dialog answers the pending callback with null. Picking an item dismisses
        // it without cancelling, which leaves the callback for onActivityResult.
        selectDialog.setOnCancelListener(new ReOnCancelListener());
        selectDialog.setTitle("上传图片");
        selectDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A second tap within 2000 ms, as judged by DoubleClickUtil, is ignored.
                if (!DoubleClickUtil.isDoubleClick(2000L)) {
                    IsShowPermission = true;
                    // Item 0 asks for storage permission and then opens the file picker. Any other
                    // item asks for camera permission.
                    if (which == 0) {
                        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                IsShowPermission = false;
                                chosePic();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                IsShowPermission = false;
                                ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                            }
                        }).request();
                    } else {
                        PermissionUtils.permission("android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                IsShowPermission = false;
                                // mUri keeps the Uri returned by openCameraWV for the
                                // REQUEST_CODE_PICK_IMAGE branch of onActivityResult.
                                mUri = SystemUtils.openCameraWV(outputimage, WebViewActivity.this);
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
        selectDialog.show();
    }

    /**
     * 从本地选择图片
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void chosePic() {
        // When the page supplied FileChooserParams, its accept settings shape the intent.
        // Otherwise a generic image chooser is used.
        if (mFileChooserParams != null) {
            Intent intent = mFileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the intent, uploadMessage is dropped without being
                // answered.
                uploadMessage = null;
            }
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface arg0) {
            // Only one callback is answered, with the legacy mUploadMessage checked first.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }

    }

    /**
     * 查看大图
     */
    private class MyJavascriptInterface {

        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startShowImageActivity(String imgurl) {
            // The loop runs once, so the viewer always gets a single-item list holding the tapped
            // image.
            datas.clear();
            for (int i = 0; i < 1; i++) {
                MainBannerEntity mainBannerEntity1 = new MainBannerEntity();
                mainBannerEntity1.imgurl = imgurl;
                datas.add(mainBannerEntity1);
            }
            Intent intent = new Intent(context, PhotoViewActivity.class);
            intent.putExtra("image", datas);
            // The position is passed as the string "1", not as an int.
            intent.putExtra("imageposi", 1 + "");
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void closePage() {
            // closePage is called from the bridge thread, so navigation is moved to the UI thread.
            // It uses the same rules as the title back button.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pageFinishUrl.contains("index.html")) {
                        onBackPressed();
                    } else if (pageFinishUrl.contains("2345.com")) {
                        onBackPressed();
                    } else if (mWeb.canGoBack()) {
                        mWeb.goBack();// 返回前一个页面
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * 获取h5图片
     */
    private class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Called by the script from parseHTML with the page markup. It replaces the list of
            // http: image URLs.
            listImgSrc = getAllImageUrlFromHtml(html);
        }
    }

    public void parseHTML(WebView wv) {
        // The markup is read in the page and passed to local_obj.showSource. It is built from
        // string expressions in the page, so quotes in the HTML do not break the script.
        wv.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    public void setImageClickListner(WebView wv) {
        // Gives every img element on the current page a click handler that sends its src to
        // startShowImageActivity.
        wv.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  " + "      {  "
                + "          window.imageListener.startShowImageActivity(this.src);  "
                + "      }  " + "}"
                + "})()");
        // The two scripts run as separate loads, so the image handlers are in place whether or not
        // the page has a closeBack element.
        wv.loadUrl("javascript:(function(){"
                + "var objs = document.getElementById(\"closeBack\"); "
                + " objs.onclick=function()  " + "      {  "
                + "          window.imageListener.closePage();  "
                + "      }  "
                + "})()");
    }

    /**
     * 获取html中所有图片的url
     */
    private List<String> getAllImageUrlFromHtml(String html) {
        // Each match is the raw tag text, or several tags when they share a line, which the next
        // step then searches for a URL.
        Matcher matcher = Pattern.compile(IMAGE_URL_TAG).matcher(html);
        List<String> listSourcePath = new ArrayList<>();
        while (matcher.find()) {
            listSourcePath.add(matcher.group());
        }
        return getAllImageUrlFormSrcObject(listSourcePath);
    }

    /**
     * 获取从img标签的object 中获取图中的路径
     */
    private List<String> getAllImageUrlFormSrcObject(List<String> listSourcePath) {
        List<String> listUrl = new ArrayList<>();
        for (String img : listSourcePath) {
            Matcher matcher = Pattern.compile(IMAGE_URL_CONTENT).matcher(img);
            if (matcher.find()) {
                listUrl.add(matcher.group().substring(0, matcher.group().length() - 1));
            }
        }
        return listUrl;
    }

    /**
     * 带有分享功能的pop
     */
    private void sharePop() {
        CustomShareBoard customShareBoard = new CustomShareBoard(this);
        // The share uses the imgUrl extra as the image, a fixed title, mType as the text and the
        // original url as the link.
        customShareBoard.setShareAttribute(imgUrl, "买靠谱二手货车，就上蜗牛货车！", mType, url, "");
        customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
