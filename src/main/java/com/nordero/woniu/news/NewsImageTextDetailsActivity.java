/*
 * Shows a news article's HTML page in a WebView built in code and placed in a FrameLayout, and
 * drives like, share and comment actions through a NewsPresenter, whose results come back through
 * the NewsDetailiew callbacks below. onCreate builds the views and the WebView before it reads the
 * serialized DataBean from the intent, so setData can load the page's HTML URL at once.
 * setListener has to run after setData, because it registers a listener on the CommentDialog that
 * setData creates. The presenter is only created in onStart, and a user id of 0 stands for "not
 * logged in" throughout.
 */
package com.nordero.woniu.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.news.dialog.CommentDialog;
import com.nordero.woniu.news.entity.NewsDetail;
import com.nordero.woniu.utils.DeviceIdUtil;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsImageTextDetailsActivity extends BaseActivity implements NewsDetailiew {
    private static final String TAG = NewsImageTextDetailsActivity.class.getSimpleName();
    private TextView news_share;
    private TextView news_collect;
    private TextView add_comment;
    private LinearLayout ll_like;
    private LinearLayout ll_share;
    private ImageView im_share_image;
    FrameLayout fl_webview;
    /**
     * Created in webViewSetting rather than inflated from the layout, and set to null again by
     * webViewDestroy.
     */
    WebView web_view;
    private NewsPresenter presenter;
    /**
     * HTML address taken from the DataBean; it is both loaded into the WebView and used as the
     * share link.
     */
    private String url;
    /**
     * Last non-empty page title reported by the WebChromeClient; it stays null until the first
     * title arrives and is used as the share title.
     */
    private String title;
    NewsDetail.DataBean data;
    /**
     * 0 means not liked and any other value means liked; setData copies it from article data, and
     * like() toggles it locally.
     */
    private int voteStatus;
    private CommentDialog commentDialog;
    /**
     * Device id read on every onStart; it is only sent in the login analytics event.
     */
    private String szImei;
    /**
     * Cached at creation; onRestart compares it with 0 to notice a login that happened while the
     * user was on another screen.
     */
    private int userId=0;

    /**
     * onCreate reads the bean back with getSerializableExtra under the same "details" key, so both
     * sides must use that key.
     */
    public static void newInstance(Context context, NewsDetail.DataBean bean) {
        Intent intent = new Intent(context, NewsImageTextDetailsActivity.class);
        intent.putExtra("details", bean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("新闻详情");
        setContentView(R.layout.activity_news_image_text_details);
        initTitle();
        initViews();
        // Needs fl_webview from initViews, and must come before setData, which calls
        // web_view.loadUrl.
        webViewSetting();


        data = (NewsDetail.DataBean) getIntent().getSerializableExtra("details");
        userId = sharedUtils.getUserId();
        // setData also creates commentDialog, which setListener uses on its next line.
        setData(data);
        setListener();

    }
    private void initViews(){
        fl_webview=(FrameLayout) FD(R.id.fl_webview);
        add_comment=(TextView) FD(R.id.add_comment);
        news_collect=(TextView)FD(R.id.news_collect);
        news_share=(TextView)FD(R.id.news_share);
        im_share_image=(ImageView)FD(R.id.im_share_image);
        ll_share=(LinearLayout)FD(R.id.ll_share);
        ll_like=(LinearLayout)FD(R.id.ll_like);
    }
    @Override
    protected void onStart() {
        super.onStart();
        szImei =DeviceIdUtil.getDeviceId(getApplicationContext());   //获取imei值
        // A new presenter is attached on every start; clicks that arrive before this find it null
        // and are ignored.
        presenter = new NewsPresenter();
        presenter.onAttach(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only while no user was known. Example: userId is 0 at creation, the user logs in
        // through FastLoginActivity and comes back, onRestart reads a nonzero id and refetches the
        // details, so setNewsData refreshes the vote state.
        if (presenter!=null && data!=null && userId==0) {
            userId = sharedUtils.getUserId();
            if (userId != 0) {
                LogUtil.e("onRestart(NewsImageTextDetailsActivity.java:126)重新加载");
                presenter.doNewsDetails(data.getId());
            }
        }
    }

    /**
     * Called from onCreate with the intent data and from setNewsData with fetched data. If data is
     * null, url and voteStatus keep their old values, and the page reloads only when url is
     * non-empty.
     */
    private void setData(NewsDetail.DataBean data) {
        if (data != null) {
            url=data.getHtmlUrl();
            voteStatus=data.getVoteStatus();
            if (voteStatus==0){
                im_share_image.setImageResource(R.drawable.news_def_like);
            }else {
                im_share_image.setImageResource(R.drawable.news_like);
            }
        }
        // Created only once, so a refetch keeps the same dialog and its listener.
        if (commentDialog == null)
            commentDialog = CommentDialog.newInstance();
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }


    }

    private void setListener() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop();
            }
        });

        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a login event with the device id and city, then is sent
                // to FastLoginActivity instead of seeing the dialog.
                if (sharedUtils.getUserId() == 0) {
                    HashMap<String, String> map = new HashMap<>();  //封装友盟，登录
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(NewsImageTextDetailsActivity.this, "user_login", map);
                    Intent intent = new Intent(NewsImageTextDetailsActivity.this, FastLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (commentDialog!=null)
                    commentDialog.show(getSupportFragmentManager());
            }
        });
        // Registered once; the send callback reads the user id again each time, because a login
        // may have happened since onCreate.
        commentDialog.setOnSendCommentListener(new CommentDialog.OnSendCommentListener() {
            @Override
            public void onSend(String comment) {
                if (presenter!=null){
                    int uid=sharedUtils.getUserId();
                    presenter.addComment(comment,data.getId(),uid);
                }
            }

            @Override
            public void onDismiss() {
                hideSoftKeyboard();
            }
        });

        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uid=sharedUtils.getUserId();
                if (uid == 0) {
                    HashMap<String, String> map = new HashMap<>();  //封装友盟，登录
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(NewsImageTextDetailsActivity.this, "user_login", map);
                    Intent intent = new Intent(NewsImageTextDetailsActivity.this, FastLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Asks for the opposite of the current state, so 0 becomes 1 and any other value
                // becomes 0. The icon only changes when the presenter answers through like().
                int voteValue=voteStatus==0?1:0;
                if (presenter!=null){
                    LogUtil.e("onClick(NewsImageTextDetailsActivity.java:211)用户ID:"+uid+"新闻ID:"+data.getId());
                    presenter.doGoodCount(data.getId(),voteValue,uid);
                }
            }
        });
    }
    @Override
    protected void onStop() {
        // Hides the keyboard before stopping, so it does not stay open from the comment dialog
        // when the screen is left.
        hideSoftKeyboard();
        super.onStop();
    }
    /**
     * Builds a share board from the article image, a fixed caption, the page title and the url,
     * and anchors it to the bottom of the window. Only a successful share is passed on to the
     * presenter through addShare.
     */
    private void sharePop() {

        CustomShareBoard shareBoard = new CustomShareBoard(this);
        shareBoard.setOnShareCallBack(new CustomShareBoard.ShareResultCallback() {
            @Override
            public void onSharedSuccess(SHARE_MEDIA share_media) {

                if (presenter!=null){
                    LogUtil.e("onSharedSuccess()分享成功"+data.getId());
                    presenter.addShare(data.getId());
                }
            }

            @Override
            public void onSharedCancle() {
            }

            @Override
            public void onSharedFailed() {
            }
        });
        // title is still null here if no page title has been received yet.
        shareBoard.setShareAttribute(data.getImage(), "买靠谱二手货车，就上蜗牛货车！", title, url, "");
        shareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void webViewSetting() {

        // Built with the application context and attached to the frame in code, which is why
        // webViewDestroy detaches it before destroying it.
        web_view = new WebView(MyApplication.getInstance());
        web_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSetting = web_view.getSettings();
        fl_webview.addView(web_view);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        // Page script calls CallAppFunction.onClickImage(url) to open a tapped image in
        // NewsDetailsActivity.
        web_view.addJavascriptInterface(new JsInteration(), "CallAppFunction");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, this lets a page loaded over HTTPS also load HTTP resources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading dialog is shown at each page start and dismissed when the page
                // finishes or fails.
                LoadingFragment.showLodingDialog(NewsImageTextDetailsActivity.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 拦截url shouldOverrideUrlLoading的执行顺序在onPageStarted之前
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LoadingFragment.dismiss();
            }

            @Override
            public void onPageFinished(WebView webView, String url) { //url回调回来的时机在shouldOverrideUrlLoading之后
                super.onPageFinished(webView, url);
                LoadingFragment.dismiss();
                // Each finished load reports the page url and title to analytics.
                MobclickAgentUtil.sendToUMengWebCount(NewsImageTextDetailsActivity.this, url, webView.getTitle());

                // On KitKat and later, this calls the page's AppViewConfigure and reads what it
                // returns. Older versions only invoke androidConfigure and get no value back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //此为异步调用，会有返回值
                    //返回值为String类型，需要自己进行Json解析自己所需要的参数
                    web_view.evaluateJavascript("AppViewConfigure()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {//value  就是js的返回值
                            // evaluateJavascript passes the string "null" when the function
                            // returns nothing. Example: a return of
                            // {"navigationBar":{"titleText":"X"}} shows X, and a blank or missing
                            // titleText falls back to the WebView title. A value that is not a
                            // JSON object throws JSONException, which is only printed.
                            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(value);
                                    JSONObject object = jsonObject.optJSONObject("navigationBar");
                                    String titleText = object != null ? object.optString("titleText") : "";
                                    if (!TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(titleText.trim())) {
                                        titleTextV.setText(titleText);
                                    } else {
                                        if (!TextUtils.isEmpty(web_view.getTitle()))
                                            titleTextV.setText(web_view.getTitle());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    web_view.loadUrl("javascript:androidConfigure()");
                }

            }
        });

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String s) { // 可以获取到网页的title
                super.onReceivedTitle(view, s);
                if (!TextUtils.isEmpty(s)) {
                    title = s;
                    titleTextV.setText(s);
                }
            }
        });
    }

    class JsInteration {
        @JavascriptInterface
        public void onClickImage(String img) {
            //这里就是JS调用java后执行。注意，这里是子线程
            if (!TextUtils.isEmpty(img)) {
                Log.e(TAG, "shouldOverrideUrlLoading(NewsImageTextDetailsActivity.java:192)图片URL:" + img);
                // Null or empty image urls are ignored.
                NewsDetailsActivity.newInstance(NewsImageTextDetailsActivity.this, img);
            }

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the share library can finish flows that return through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog and the share API are released before the WebView is torn down.
        commentDialog=null;
        UMShareAPI.get(this).release();
        webViewDestroy();
        super.onDestroy();
    }
    /**
     * Removes child views, detaches from its parent, clears history and then destroys the WebView.
     * Setting the field to null turns a second call into a no-op.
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

    @Override
    public void like(int status) {
        // Each presenter callback toggles the local state and icon between 0 and 1; the status
        // argument is not read.
        if (voteStatus==0){
            voteStatus=1;
            im_share_image.setImageResource(R.drawable.news_like);
        }else {
            voteStatus=0;
            im_share_image.setImageResource(R.drawable.news_def_like);
        }
    }

    @Override
    public void setNewsData(NewsDetail.DataBean data) {
        setData(data);
    }

    @Override
    public void setShareCount(int shareCount) {
        // Only displays the count; no field keeps it.
        news_share.setText(shareCount+"");
    }

    @Override
    public void onCommentSuccess() {

        // On success the typed text is cleared before the dialog closes; on failure the dialog is
        // only closed.
        if (commentDialog!=null){
            commentDialog.clearComment();
            commentDialog.dismissDialog();
        }
    }

    @Override
    public void onCommentFail() {
        if (commentDialog!=null)
            commentDialog.dismissDialog();

    }

    @Override
    public void onError(String error) {
        // Errors are shown the same way as messages, as a short toast.
        showMessage(error);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
