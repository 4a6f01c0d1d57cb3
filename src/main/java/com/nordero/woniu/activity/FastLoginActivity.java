/*
 * Phone-number and SMS-code login screen. The user requests a code, which starts a 60-second
 * resend countdown and may reveal an invite-code field. They then submit the number, code and
 * optional invite code once the agreement box is ticked. A successful login stores the returned
 * profile through sharedUtils and registers a JPush alias and tags. It then either just closes or,
 * through setJumpTo, opens the screen named by the static jumpName, using extras read once in
 * initView. All login and code requests go through HttpRequestUtils with a loading-aware response
 * handler.
 */
package com.nordero.woniu.activity;

import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpClient;
import com.nordero.woniu.mainaskbuycar.AskBuyRecommendActivity;
import com.nordero.woniu.mainaskbuycar.MainAskBuyCarsActivity;
import com.nordero.woniu.mainaskbuycar.ReleaseAskBuyActivity;
import com.nordero.woniu.mainbuycars.ApplyLoanActivity;
import com.nordero.woniu.mainbuycars.BiddingCarDetailsActivity;
import com.nordero.woniu.mainbuycars.CompareCarActivity;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.mainbuycars.UserComplaintActivity;
import com.nordero.woniu.mainhome.MainEtcActivity;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.mainhome.cardetection.CarDetectionSelectorActivity;
import com.nordero.woniu.mainhome.cardetection.CarDetectionSelectorTwoActivity;
import com.nordero.woniu.mainhome.gpspay.CarLocationServiceSelectorActivity;
import com.nordero.woniu.mainhome.mainevaluation.MainNewEvaluationActivity;
import com.nordero.woniu.mainmy.ContactRecordActivity;
import com.nordero.woniu.mainmy.MyAppointmentSellCarListActivity;
import com.nordero.woniu.mainmy.MyAskBuyListActivity;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.mainmy.MyCollectActivity;
import com.nordero.woniu.mainmy.SettingActivity;
import com.nordero.woniu.mainmy.UserBrowseRecordActivity;
import com.nordero.woniu.mainmy.addsubscribe.MySubscribeActivity;
import com.nordero.woniu.mainmy.chat.ChatDetailActivity;
import com.nordero.woniu.mainmy.chat.MainChatActivity;
import com.nordero.woniu.mainmy.exchange.MyExchangeListActivity;
import com.nordero.woniu.mainmy.exchange.MyExchangeTicketListActivity;
import com.nordero.woniu.mainmy.finance.RepaymentAuthenticationActivity;
import com.nordero.woniu.mainmy.integral.LuckDrawWebViewActivity;
import com.nordero.woniu.mainmy.message.messagecenter.NewMessageCenterActivity;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignActivity;
import com.nordero.woniu.mainmy.mymoneyticket.MyTicketActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.mainmy.mytransaction.MyTransactionActivity;
import com.nordero.woniu.mainmy.setting.InputNewTelActivity;
import com.nordero.woniu.mainsellingcars.AppointmentSellActivity;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.shop.ShopActivity;
import com.nordero.woniu.shop.ShopDetailsActivity;
import com.nordero.woniu.shop.order.MyOrderActivity;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.LoginAgreeDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for its own views, OnAlertItemClickListener for the phone alert it
 * raises, and OnCheckedChangeListener for the code-visibility handler below.
 */
public class FastLoginActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText userNameEdt;
    private EditText msgCodeEdt;
    private EditText invidateEdt;
    private TextView tvgetCode;
    private TextView tvPhonenumber;
    private TextView tvUserAgreement;
    private Button loginBtn;
    private LoginAgreeDialog loginAgreeDialog;
    private CheckBox iscb;
    private LinearLayout llInvidateCode;//邀请码输入框布局
    private ArrayList<BrandOneEntity> brandOneEntitys;
    private MainBannerEntity mEntity;
    private String phoneNum;
    /**
     * Static, so it is set before this screen starts and keeps its value after the screen closes
     * until someone assigns it again. setJumpTo compares it by exact text, except for the
     * package-name and "聊天" checks, which use contains().
     */
    public static String jumpName = "";
    private boolean mBack;
    private String Url;
    private String title;
    /**
     * Static flag read after login: when it equals 1 and the launching intent has no "fromApp"
     * extra, the screen only finishes and setJumpTo is skipped.
     */
    public static int mark;
    /**
     * Static id forwarded by setJumpTo. The "投诉" route passes it as an int; the "帖子评论" and "求购匹配"
     * routes pass it as a string.
     */
    public static int carId;
    /**
     * Static reference to the current instance, assigned in initView only when jumpName is "我的积分".
     */
    public static FastLoginActivity antivity;
    /**
     * Set from the login response and read only by the "我的店铺" route, where "1" opens the shop
     * details page and any other value opens the shop page.
     */
    private String mShopState;

    /**
     * Shared by the phone and code fields, so the button state is recomputed whenever either one
     * changes.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled when at least one of the two fields has text. It is disabled,
            // with the gray background, only when both are empty.
            if (userNameEdt.getText().length() > 0 || msgCodeEdt.getText().length() > 0) {
                loginBtn.setBackgroundResource(R.drawable.btn_bottom_login);
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setBackgroundResource(R.drawable.btn_gray_bottom_login);
                loginBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * initView must run before onclicklistener, because the listeners are attached to views that
     * initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("快速登录");
        setContentView(R.layout.activity_fast_login);
        initView();
        onclicklistener();
    }

    /**
     * Every finish call in this class, including those inside setJumpTo, goes through this
     * override, so closing always plays the close animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    /**
     * Looks up the views, reads the launch extras, creates the countdown timer and builds the
     * agreement text with its two clickable links. Extras that are absent stay null and are used
     * only by the routes that need them.
     */
    public void initView() {
        initTitle();
        mImmersionBar
                .keyboardEnable(false)
                .init();
        // Extras are read once here. "brandEntitys" is used only by the 以旧换新 route, "brandEntity"
        // only by the webview routes, and Url/title only by 厚惠无忧 and 抽奖.
        mBack = getIntent().getBooleanExtra("isback", false);
        Url = getIntent().getStringExtra("Url");
        title = getIntent().getStringExtra("title");
        brandOneEntitys = (ArrayList<BrandOneEntity>) getIntent().getSerializableExtra("brandEntitys");
        mEntity = (MainBannerEntity) getIntent().getSerializableExtra("brandEntity");
        titleTextV.setText("快速登录");
        // A 60,000 ms countdown that ticks every 1,000 ms. It is created here but started only
        // after a successful SMS-code request.
        timeCount = new TimeCount(60000, 1000);
        tvgetCode = findViewById(R.id.time_fast_login);
        userNameEdt = findViewById(R.id.et_phone_number_fastlogin);
        msgCodeEdt = findViewById(R.id.et_pass_code_fast_login);
        invidateEdt = findViewById(R.id.et_invite_code_fast_login);
        loginBtn = findViewById(R.id.affirm_fast_login);
        llInvidateCode = findViewById(R.id.ll_invidate_code);
        tvPhonenumber = findViewById(R.id.tv_phonenumber);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        iscb = findViewById(R.id.iscb);
        // Only the "我的积分" entry point keeps a static handle to this instance.
        if ("我的积分".equals(jumpName)) {
            antivity = this;
        }

        tvPhonenumber.setOnClickListener(this);
        // Builds one TextView from four appended pieces. The two bracketed titles get a blue color
        // and their own click handlers, which open the user-treaty and privacy-policy screens.
        SpanUtils.with(tvUserAgreement)
                .append("我已阅读并同意")
                .append("《星河二手货车用户服务协议》")
                .setForegroundColor(Color.parseColor("#048DFF"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(FastLoginActivity.this, UserTreatyActivity.class);
                        startActivity(intent);
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#048DFF"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(FastLoginActivity.this, PrivacyPolicyActivity.class);
                        startActivity(intent);
                    }
                })
                .create();
        // Created once per screen and reused, so the onClick toggle below can check whether it is
        // already added.
        loginAgreeDialog = LoginAgreeDialog.newInstance();
    }

    /**
     * The back, get-code and login buttons route to onClick. The phone-number text view was
     * already wired in initView.
     */
    public void onclicklistener() {
        tvgetCode.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        goBack.setOnClickListener(this);

        userNameEdt.addTextChangedListener(textWatcher);
        msgCodeEdt.addTextChangedListener(textWatcher);
    }

    /**
     * The get-code and login paths both check the phone number with NumberUtils.checkPhoneNumber
     * first, and do nothing further when it fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.time_fast_login:
                // The SMS request is sent only for a phone number that passes the check. Taps
                // during the countdown are blocked because TimeCount makes the view unclickable.
                if (NumberUtils.checkPhoneNumber(userNameEdt.getText().toString())) {
                    initMsgCodeData();
                }
                break;

            case R.id.affirm_fast_login:
                String msgcode = msgCodeEdt.getText().toString();
                if (!NumberUtils.checkPhoneNumber(userNameEdt.getText().toString())) {
                    return;
                } else if (TextUtils.isEmpty(msgcode)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                } else {
                    if (!iscb.isChecked()) {
                        // With the agreement box unticked, the dialog is shown when it is not yet
                        // added, or when it is added under a different tag. If it is already added
                        // under "SELIMAGEDIALOG", the tap dismisses it. Login proceeds only once
                        // the box is ticked.
                        if (!loginAgreeDialog.isAdded() || !loginAgreeDialog.getTag().equals("SELIMAGEDIALOG")) {
                            loginAgreeDialog.show(getSupportFragmentManager(), "SELIMAGEDIALOG");
                        } else {
                            loginAgreeDialog.dismiss();
                        }
                    } else {
                        initData();
                    }
                }
                break;

            case R.id.tv_phonenumber:
                SystemUtils.phoneNumberAlert(this);
                break;
        }
    }

    /**
     * Sends the phone number, SMS code and invite code as currently typed. The invite field may be
     * hidden and empty; it is sent either way.
     */
    private void initData() {
        HttpRequestUtils.requestHttpFastLogin(userNameEdt.getText().toString(), msgCodeEdt.getText().toString(),
                invidateEdt.getText().toString(), new LodingAsyncHttpResponseHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        Log.e("TAG", "onSuccess: " + responseBody);
                        try {
                            JSONObject object = new JSONObject(new String(responseBody));
                            // Only resCode "1" counts as success. Any other code shows the
                            // server's resMsg as a toast and leaves the screen open.
                            if ("1".equals(object.optString("resCode"))) {
                                JSONObject jsonObject = object.optJSONObject("data");
                                String username = jsonObject.optString("name");
                                String userTell = jsonObject.optString("tel");
                                String isJoin = jsonObject.optString("isjoin");
                                String loginName = jsonObject.optString("loginName");
                                String isanon = jsonObject.optString("isanon");
                                String isclerk = jsonObject.optString("isclerk");
                                String photo = jsonObject.optString("photo");
                                String nickName = jsonObject.optString("nickName");
                                String allow = jsonObject.optString("allow");
                                String mShopId = jsonObject.optString("shopId");
                                // Kept in the field as well as in sharedUtils, because setJumpTo
                                // reads it for the "我的店铺" route.
                                mShopState = jsonObject.optString("shopState");
                                sharedUtils.setIsLogin(true);
                                sharedUtils.setUserId(jsonObject.optInt("id"));
                                // Resets the HTTP client's static field together with the new user
                                // data that follows.
                                MyAsyncHttpClient.UserInfo_Base64 = "";
                                sharedUtils.setUserTell(userTell);
                                sharedUtils.setloginName(loginName);
                                sharedUtils.setNickName(nickName);
                                sharedUtils.setAllowState(allow);
                                sharedUtils.setPhoto(photo);
                                sharedUtils.setShopId(mShopId);
                                sharedUtils.setShopState(mShopState);
                                sharedUtils.setIsClerk(isclerk);
                                // When isanon is "1", the three activity-time flags are all reset
                                // to false.
                                if ("1".equals(isanon)) {
                                    sharedUtils.setIsActivityTime(false);
                                    sharedUtils.setFaseActivityTime(false);
                                    sharedUtils.setIsActivityStart(false);
                                }
                                // Reads back the login flag set just above before registering this
                                // user with JPush.
                                if (sharedUtils.getIsLogin()) {
                                    // 极光推送的
                                    //为当前设置别名和标签
                                    Set<String> set = new LinkedHashSet<>();
                                    // The alias and tags are first set with empty values, then set
                                    // again below with the user's alias and a filled set.
                                    JPushInterface.setAlias(getApplicationContext(), 0, "");
                                    JPushInterface.addTags(getApplicationContext(), 0, set);
                                    if (LogUtil.DEBUG) {
                                        set.add("dev");
                                    }
                                    set.add("OnlineUser");
                                    // Builds the alias from a fixed prefix plus the stored user
                                    // id. A debug build also adds the "dev" tag next to
                                    // "OnlineUser".
                                    JPushInterface.setAlias(getApplicationContext(), 0, "000000" + sharedUtils.getUserId());
                                    JPushInterface.addTags(getApplicationContext(), 0, set);
                                }
                                // A caller that sets mark to 1 without passing "fromApp" only
                                // wants the login done, so the screen closes without any jump.
                                if (1 == mark && TextUtils.isEmpty(getIntent().getStringExtra("fromApp"))) {
                                    finish();
                                } else {
                                    setJumpTo();
                                }
                            } else {
                                ToastUtils.showShort(object.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Handles the alert raised from the phone-number text; the activity passes itself to
     * SystemUtils.phoneNumberAlert. Only item 0 does anything.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onAlertItemClick(Object o, int position) {
        if (position == 0) {
            // Ignores a second tap within 2,000 ms, so one tap cannot trigger a double permission
            // request or call.
            if (DoubleClickUtil.isDoubleClick(2000)) {
                return;
            }
            // Asks for CALL_PHONE at runtime. If granted, it places the call directly; if denied,
            // it shows a long toast asking the user to grant it in settings.
            PermissionUtils.permission("android.permission.CALL_PHONE").callback(new PermissionUtils.FullCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0000-0000000"));
                    startActivity(intent);
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                }
            }).request();
        }
    }

    /**
     * When the code field has non-blank text, it is switched to the visible-password input type.
     * The cursor is then moved to the end, since changing the input type can move the selection.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!TextUtils.isEmpty(msgCodeEdt.getText().toString().trim())) {
            msgCodeEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable ea = msgCodeEdt.getText();
            Selection.setSelection(ea, ea.length());
        }
    }

    /**
     * Sets the JPush tags, opens the screen matching jumpName with any extras it needs, and
     * finally closes this screen. The branches are tested in order, so an earlier match wins.
     * "logo" and names containing "聊天" (other than the exact "聊天记录") open nothing. An unmatched
     * name only sets RESULT_OK when the intent has a "fromApp" extra.
     */
    private void setJumpTo() {
        Set<String> set = new HashSet<>();
        if (LogUtil.DEBUG) {
            set.add("dev");
        }
        set.add("OnlineUser");
        // Sets the same "OnlineUser" tag, plus "dev" in debug builds, as the login handler. This
        // time it goes through setTags with a null alias.
        JPushInterface.setTags(this, set, null);
        if ("底部卖车".equals(jumpName)) {
            Intent intent = new Intent(this, SelectCarTypeActivity.class);
            intent.putExtra("sellingcarsTag", 1);
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if ("我的收藏".equals(jumpName)) {
            Intent intent = new Intent(this, MyCollectActivity.class);
            startActivity(intent);
        } else if ("我的订阅".equals(jumpName)) {
            Intent intent = new Intent(this, MySubscribeActivity.class);
            startActivity(intent);
        } else if ("我的发布".equals(jumpName)) {
            Intent intent = new Intent(this, MyReleaseActivity.class);
            startActivity(intent);
        } else if ("浏览足迹".equals(jumpName)) {
            Intent intent = new Intent(this, UserBrowseRecordActivity.class);
            startActivity(intent);
        } else if ("聊天记录".equals(jumpName)) {
            startActivity(new Intent(this, ContactRecordActivity.class));
        } else if ("定位服务".equals(jumpName)) {
            Intent intent = new Intent(this, CarLocationServiceSelectorActivity.class);
            startActivity(intent);
        } else if ("投诉".equals(jumpName)) {
            Intent intent = new Intent(this, UserComplaintActivity.class);
            intent.putExtra("id", carId);
            startActivity(intent);
        } else if ("修改密码".equals(jumpName)) {
            Intent intent = new Intent(this, UpdatePwdActivity.class);
            startActivity(intent);
        } else if ("发布求购".equals(jumpName)) {
            Intent intent = new Intent(this, ReleaseAskBuyActivity.class);
            startActivity(intent);
        } else if ("我的求购".equals(jumpName)) {
            Intent intent = new Intent(this, MyAskBuyListActivity.class);
            startActivity(intent);
        } else if ("车友说".equals(jumpName)) {
            Intent intent = new Intent(this, MainChatActivity.class);
            startActivity(intent);
        } else if ("我的代金券".equals(jumpName)) {
            Intent intent = new Intent(this, MyTicketActivity.class);
            startActivity(intent);
        } else if ("置换礼券".equals(jumpName)) {
            Intent intent = new Intent(this, MyExchangeTicketListActivity.class);
            startActivity(intent);
        } else if ("个人中心".equals(jumpName)) {
            // Switches the main page to its fifth tab through static views of MainPageActivity
            // instead of starting a new activity.
            MainPageActivity.mGroup.check(R.id.radio_four);
            MainPageActivity.mViewPager.setCurrentItem(4);
        } else if ("我的订单".equals(jumpName)) {
            Intent intent = new Intent(this, MyNewOrderActivity.class);
            startActivity(intent);
        } else if ("交易车辆".equals(jumpName)) {
            Intent intent = new Intent(this, MyTransactionActivity.class);
            startActivity(intent);
        } else if ("logo".equals(jumpName)) {

        } else if ("预约卖车".equals(jumpName) && getCallingActivity() != null) {
            // Hands the result back to a caller waiting for it instead of opening a new screen.
            setResult(RESULT_OK, new Intent());
            // This "预约卖车" branch applies only when the screen was started for a result. The plain
            // "预约卖车" branch further down runs only when getCallingActivity() is null.
            finish();
        } else if ("估价".equals(jumpName)) {
            startActivity(new Intent(this, MainNewEvaluationActivity.class));
        } else if ("以旧换新".equals(jumpName)) {
            // Opens the web view only when exactly one brand entity was passed. With zero or
            // several entries, the screen just finishes.
            if (brandOneEntitys.size() == 1) {
                Intent intent = new Intent(FastLoginActivity.this, ChangeWebViewActivity.class);
                // Adds the user id, phone and platform as query parameters. For a jumpUrl "…/x",
                // user 5 and phone 123 it gives "…/x?userId=5&phoneNum=123&platform=" followed by
                // HttpUrls.PLATFORM.
                intent.putExtra("Url", brandOneEntitys.get(0).jumpUrl + "?userId=" + sharedUtils.getUserId() + "&phoneNum=" + sharedUtils.getUserTell() + "&platform=" + HttpUrls.PLATFORM);
                intent.putExtra("title", brandOneEntitys.get(0).name);
                intent.putExtra("titleInvisiable", true);
                startActivity(intent);
            }
        } else if ("车检预约".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, CarDetectionSelectorActivity.class);
            startActivity(intent);
        } else if ("首页北斗缴费".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, CarDetectionSelectorTwoActivity.class);
            startActivity(intent);
        } else if ("设置-登录".equals(jumpName)) {
            SettingActivity.btnQuitLogin.setText("退出登录");
        } else if ("车辆认证".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, MyAuthCarListActivity.class);
            startActivity(intent);
        } else if ("帖子评论".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, ChatDetailActivity.class);
            intent.putExtra("id", carId + "");
            startActivity(intent);
        } else if ("求购匹配".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, AskBuyRecommendActivity.class);
            intent.putExtra("purchaseid", carId + "");
            startActivity(intent);
        } else if ("厚惠无忧".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, WebViewActivity.class);
            // Appends the user id straight after Url with no separator, so the passed Url has to
            // end with whatever must come before the id.
            intent.putExtra("Url", Url + sharedUtils.getUserId());
            intent.putExtra("title", title);
            startActivity(intent);
        } else if ("抽奖".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, LuckDrawWebViewActivity.class);
            // Picks the separator from the existing URL. "…/draw?a=1" with user 7 becomes
            // "…/draw?a=1&uid=7&platform=…", while "…/draw" becomes "…/draw?uid=7&platform=…".
            intent.putExtra("Url", Url + (Url.contains("?") ? "&" : "?") + "uid=" + sharedUtils.getUserId() + "&platform=" + HttpUrls.PLATFORM);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if ("etc服务".equals(jumpName)) {
            Intent intent = new Intent(FastLoginActivity.this, MainEtcActivity.class);
            startActivity(intent);
        } else if ("求购车辆".equals(jumpName)) {
            startActivity(new Intent(this, MainAskBuyCarsActivity.class));
        } else if ("我的置换".equals(jumpName)) {
            startActivity(new Intent(this, MyExchangeListActivity.class));
        } else if ("我的竞拍".equals(jumpName)) {
            startActivity(new Intent(this, MyCampaignActivity.class));
        } else if ("车辆竞价".equals(jumpName)) {
            startActivity(new Intent(this, AuctionListActivity.class));
        } else if ("添加对比".equals(jumpName)) {
            Intent intent = new Intent(this, CompareCarActivity.class);
            // Passes the launch intent's "entity" extra through to the comparison screen
            // unchanged.
            intent.putExtra("entity", getIntent().getSerializableExtra("entity"));
            startActivity(intent);
        } else if ("我要还款".equals(jumpName)) {
            startActivity(new Intent(this, RepaymentAuthenticationActivity.class));
        } else if ("换绑手机".equals(jumpName)) {
            startActivity(new Intent(this, InputNewTelActivity.class));
        } else if ("CarInfoDetailAuction".equals(jumpName)) {
            try {
                Intent intent = new Intent(this, BiddingCarDetailsActivity.class);
                // The target ids come from the JSON text stored by sharedUtils. If that text
                // cannot be parsed, the exception is printed and nothing opens, but the screen
                // still finishes.
                JSONObject object = new JSONObject(sharedUtils.getJumpData());
                intent.putExtra("id", object.optString("carid"));
                intent.putExtra("bid", object.optString("bid"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("webview".equals(jumpName)) {
            Intent intent = new Intent(this, OtherWebViewActivity.class);
            // Uses the banner entity passed as "brandEntity". Its jumpUrl is passed through
            // StringUtils.getWebUrl before being handed to the web view.
            intent.putExtra("Url", StringUtils.getWebUrl(mEntity.jumpUrl));
            intent.putExtra("title", mEntity.title);
            startActivity(intent);
        } else if ("changewebview".equals(jumpName)) {
            Intent intent = new Intent(this, ChangeWebViewActivity.class);
            intent.putExtra("Url", StringUtils.getWebUrl(mEntity.jumpUrl));
            intent.putExtra("titleInvisiable", getIntent().getBooleanExtra("titleInvisiable", false));
            startActivity(intent);
        } else if (jumpName.contains("com.nordero.woniu")) {
            try {
                // A jumpName containing the app's package name is treated as a fully qualified
                // class name and started by reflection. Any lookup or start failure is printed and
                // nothing opens.
                Intent intent = new Intent(this, Class.forName(jumpName));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (jumpName.contains("聊天")) {

        } else if ("预约卖车".equals(jumpName)) {
            // Reached only when the earlier "预约卖车" branch did not match, that is, when no caller
            // is waiting for a result.
            startActivity(new Intent(this, AppointmentSellActivity.class));
        } else if ("我的预约".equals(jumpName)) {
            startActivity(new Intent(this, MyAppointmentSellCarListActivity.class));
        } else if ("我的消息".equals(jumpName)) {
            startActivity(new Intent(this, NewMessageCenterActivity.class));
        } else if ("贷款申请".equals(jumpName)) {
            Intent intent = new Intent(this, ApplyLoanActivity.class);
            intent.putExtra("infoid", getIntent().getStringExtra("infoid"));
            startActivity(intent);
        } else if ("我的店铺订单".equals(jumpName)) {
            startActivity(new Intent(this, MyOrderActivity.class));
        } else if ("我的店铺".equals(jumpName)) {
            // Uses the shop state from this login's response, not a value read from storage.
            if ("1".equals(mShopState)) {
                Intent intent = new Intent(this, ShopDetailsActivity.class);
                intent.putExtra("isPass", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, ShopActivity.class));
            }
        }else if ("卖车填写信息".equals(jumpName)) {
            Intent intent = new Intent(this, OwnSellCarActivity.class);
            intent.putExtra("carTypeId",getIntent().getStringExtra("carTypeId"));
            intent.putExtra("carTypeName",getIntent().getStringExtra("carTypeName"));
            startActivity(intent);
        }else {
            // For an unmatched jumpName, a caller that passed "fromApp" receives RESULT_OK.
            // Otherwise no result is set.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("fromApp"))) {
                setResult(RESULT_OK);
            }
        }
        // Runs after every branch, so the login screen never stays on the back stack once a jump
        // is chosen.
        finish();

    }

    /**
     * Inner countdown that drives the get-code text view: it keeps the view unclickable while
     * running and makes it clickable again at the end.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the plain resend label and clickability once the 60 seconds run out.
            tvgetCode.setText("重新获取");
            tvgetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvgetCode.setClickable(false);
            // The seconds come from integer division, so 42,700 ms left shows "重新获取(42s)". The
            // first tick, at about 60,000 ms, shows 60s.
            tvgetCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }

    /**
     * Declared here but assigned in initView before any request can start it.
     */
    private TimeCount timeCount;


    /**
     * 获取短信验证码请求
     */
    private void initMsgCodeData() {
        // Requests an SMS code for the entered number. Success with resCode "1" starts the
        // countdown and decides whether the invite-code row is shown.
        HttpRequestUtils.requestHttpMsgCode(userNameEdt.getText().toString(), new LodingAsyncHttpResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // The countdown starts only on resCode "1". Any other code leaves the get-code
                    // view clickable so the user can retry at once.
                    if ("1".equals(object.optString("resCode"))) {
                        //开始倒计时
                        timeCount.start();
                        JSONObject jsonObject = object.optJSONObject("data");
                        String isnew = jsonObject.optString("isnew");
                        // An isnew value of "1" reveals the invite-code input. Any other value
                        // hides it and frees its space.
                        if ("1".equals(isnew)) {
                            llInvidateCode.setVisibility(View.VISIBLE);
                        } else {
                            llInvidateCode.setVisibility(View.GONE);
                        }
                    }
                    // Shows the server's message for both success and failure codes. A response
                    // that is not valid JSON is only printed and shows nothing.
                    ToastUtils.showShort(object.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Transport-level failures show a generic busy toast, and the countdown is not
                // started.
                ToastUtils.showShort("服务器繁忙");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
