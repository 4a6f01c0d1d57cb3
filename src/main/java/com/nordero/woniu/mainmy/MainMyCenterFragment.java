/*
 * Shows the user centre tab: a header with avatar, name, points and real-name state, a grid of
 * entries that open other screens, and a badge for unread messages. Each onResume re-reads the
 * stored login state, redraws the header from stored profile values, then asks the server for the
 * user's counters and profile and writes the answer back to both the views and shared storage.
 * onClick routes every tapped view through one switch, sending logged-out users to
 * FastLoginActivity after setting its static jump fields. The view tree is inflated once and
 * reused, so initView and onclickListener run only on the first onCreateView.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.VoucherEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.integral.IntegralActivity;
import com.nordero.woniu.mainaskbuycar.MainAskBuyCarsActivity;
import com.nordero.woniu.mainhome.MainEtcActivity;
import com.nordero.woniu.mainhome.gpspay.CarLocationServiceSelectorActivity;
import com.nordero.woniu.mainmy.addsubscribe.MySubscribeActivity;
import com.nordero.woniu.mainmy.chat.MainChatActivity;
import com.nordero.woniu.mainmy.exchange.MyExchangeListActivity;
import com.nordero.woniu.mainmy.finance.RepaymentAuthenticationActivity;
import com.nordero.woniu.mainmy.location.poi.PoiSearchActivity;
import com.nordero.woniu.mainmy.message.messagecenter.NewMessageCenterActivity;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignActivity;
import com.nordero.woniu.mainmy.mymoneyticket.MyTicketActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.mainmy.personal.MyPersonalInfoActivity;
import com.nordero.woniu.shop.ShopActivity;
import com.nordero.woniu.shop.ShopDetailsActivity;
import com.nordero.woniu.shop.order.MyOrderActivity;
import com.nordero.woniu.utils.DESUtils;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ChangeTicketDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for every entry, so each new clickable view needs both
 * a registration in initView or onclickListener and a case in onClick.
 */
public class MainMyCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the device ANDROID_ID read in initView; it is only sent as an analytics parameter
     * before login redirects.
     */
    private String szImei;
    private TextView tvMsgNUm;
    private TextView tvCertification;
    /**
     * Refreshed both in onResume and at the top of onClick, so a login or logout done on another
     * screen is picked up before routing.
     */
    private boolean isLogin;
    private TextView tvMyChat;
    private TextView tvLoginRegister;
    private ImageView ivSetting;
    private ImageView ivMessage;
    private TextView rlSubscribeCar;
    private TextView rlBrowse;
    private TextView tvRoadRescue;
    private TextView tvLookNearby;
    private TextView rlMycenterAuction;
    private TextView tvJifen;
    private TextView tvCollectNum;
    private TextView tvReleaseCarNum;
    private TextView tvTransactionNum;
    private TextView tvRzCarsNum;
    private TextView tvOrderNum;
    private TextView tvMyRZcars;
    private TextView tvMyTicket;
    private TextView tvReleaseCar;
    private TextView tvChangeNew;
    private TextView tvLoginRegisiterWarn;
    /**
     * Stays null until the first successful count response; while it is null the shop entry in
     * onClick does nothing.
     */
    private String mShopState;
    private String city;
    /**
     * Filled from the count response and also written to shared storage under the same key.
     */
    private String isSignAgreement;
    private String isRealName;
    private String mobile;
    private ChangeTicketDialog changeTicketDialog;
    private VoucherEntity voucherEntity;
    private String phoneNumber;
    private LinearLayout llPJFW;
    private LinearLayout llCarFamily;
    /**
     * Counters copied from the count response in initData; only infoMesCount and messagesCount
     * feed the badge through addMsgCount.
     */
    private int dyc;
    private int scan;
    private int connect;
    private int infoMesCount;
    private int messagesCount;
    private int rzNum;
    private int orderNum;
    private int zhNum;
    private int fbNum;
    private int collectNum;
    private int qgNum;
    private int transactionNum;
    private int sellNum;
    private RelativeLayout mRlJifen;
    private ImageView mLogo;
    private RelativeLayout mStautsView;
    private View mLineTruckBottom, mLlTruckBottom;
    private View nLlVip;
    private ImageView mLevelImage;
    private TextView mianze;
    /**
     * Cached root view, so returning to this fragment reuses the already-wired views instead of
     * inflating again.
     */
    private View view;
    /**
     * Analytics parameters reused across clicks; entries put by one click stay in the map for
     * later events that only overwrite some keys.
     */
    HashMap<String, String> map = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Page name is set on every onCreateView, even when the cached view is reused.
        setPageName("我的");

        // Only the first call inflates and wires listeners; later calls return the same tree, so
        // field references found in initView stay valid.
        if (view == null) {
            view = inflater.inflate(R.layout.jmn_main_mycenter_fragment, null);

            initView(view);
            onclickListener();
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mStautsView, which initView assigns during the first onCreateView, so this must
        // run after that call.
        initImageImmersionBar(mStautsView);

    }

    public void initView(View view) {
        //获取用户登录状态
        isLogin = sharedUtils.getIsLogin();
        tvLoginRegisiterWarn = (TextView) view.findViewById(R.id.tv_mycenter_login_regisiter_warn);
        //获取唯一标识
        szImei = Settings.Secure.getString(getContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        mianze = (TextView) view.findViewById(R.id.mianze);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);

        mLineTruckBottom = view.findViewById(R.id.line_mytruck_bottom);
        mLlTruckBottom = view.findViewById(R.id.ll_mytruck_bottom);
        nLlVip = view.findViewById(R.id.ll_vip);
        // The VIP row gets its listener here; its visibility is later set by onResume and by the
        // grade in the count response.
        nLlVip.setOnClickListener(this);
        mLevelImage = view.findViewById(R.id.iv_image_level);
        mStautsView = view.findViewById(R.id.status_bar_view);

        // Builds the disclaimer as one styled string: a bold red label followed by gray body text,
        // applied to the TextView by create().
        SpanUtils.with(mianze).append("免责声明：").setBold().setForegroundColor(Color.parseColor("#FF0000"))
                .append("本APP为免费使用，不收取任何费用，交易过程中如出现任何问题与本APP及运营方无关。")
                .setForegroundColor(Color.GRAY).create();

        tvMyChat = (TextView) view.findViewById(R.id.tv_mycenter_myChat);
        tvLoginRegister = (TextView) view.findViewById(R.id.tv_mycenter_login_regisiter);
        mRlJifen = (RelativeLayout) view.findViewById(R.id.rl_jifen);
        tvMsgNUm = (TextView) view.findViewById(R.id.tv_mycenter_message_num);
        tvCertification = (TextView) view.findViewById(R.id.tv_certification);
        rlSubscribeCar = (TextView) view.findViewById(R.id.rl_mycenter_subscribeCar);
        rlBrowse = (TextView) view.findViewById(R.id.rl_mycenter_browse);
        tvRoadRescue = (TextView) view.findViewById(R.id.tv_mycenter_roadRescue);
        tvLookNearby = (TextView) view.findViewById(R.id.tv_mycenter_lookNearby);
        rlMycenterAuction = (TextView) view.findViewById(R.id.rl_mycenter_auction);
        tvJifen = (TextView) view.findViewById(R.id.tv_jifen);
        tvJifen.setOnClickListener(this);
        // These views are looked up only to attach the listener, since no field keeps them.
        view.findViewById(R.id.ll_mycenter_collect).setOnClickListener(this);
        view.findViewById(R.id.ll_mycenter_releaseCar).setOnClickListener(this);
        view.findViewById(R.id.ll_mycenter_myTransaction).setOnClickListener(this);
        view.findViewById(R.id.tv_mycenter_gift).setOnClickListener(this);
        view.findViewById(R.id.rl_mycenter_ticket).setOnClickListener(this);
        view.findViewById(R.id.rl_mycenter_exchange).setOnClickListener(this);
        view.findViewById(R.id.tv_mycenter_askbuyCars).setOnClickListener(this);
        view.findViewById(R.id.rl_mycenter_service_cost).setOnClickListener(this);
        view.findViewById(R.id.tv_mycenter_location).setOnClickListener(this);
        view.findViewById(R.id.tv_mycenter_etc).setOnClickListener(this);
        view.findViewById(R.id.tv_mycenter_roadRescue).setOnClickListener(this);
        view.findViewById(R.id.tv_mycenter_lookNearby).setOnClickListener(this);
        view.findViewById(R.id.tv_mycenter_myChat).setOnClickListener(this);
        view.findViewById(R.id.ll_mycenter_callphone).setOnClickListener(this);
        view.findViewById(R.id.ll_mycenter_carFamily).setOnClickListener(this);
        view.findViewById(R.id.ll_mycenter_pjfw).setOnClickListener(this);
        view.findViewById(R.id.tv_mycente_repayment).setOnClickListener(this);
        view.findViewById(R.id.rl_user).setOnClickListener(this);
        view.findViewById(R.id.tv_myappointment).setOnClickListener(this);
        mLogo = (ImageView) view.findViewById(R.id.logo);
        mLogo.setOnClickListener(this);
        // A true flag shows the plain settings icon; false shows the variant with a dot.
        if (sharedUtils.getIsUpdata()) {
            ivSetting.setImageResource(R.drawable.setting_img);
        } else {
            ivSetting.setImageResource(R.drawable.setting_img_dot);

        }
    }

    /**
     * Registers the views kept in fields; setOnClickListener replaces any earlier listener, so
     * views also registered in initView just get the same listener again.
     */
    private void onclickListener() {
        rlMycenterAuction.setOnClickListener(this);
        tvCertification.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        tvMyChat.setOnClickListener(this);
        tvLoginRegister.setOnClickListener(this);
        rlSubscribeCar.setOnClickListener(this);
        rlBrowse.setOnClickListener(this);
        tvRoadRescue.setOnClickListener(this);
        tvLookNearby.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        isLogin = sharedUtils.getIsLogin();
        // Stays null for entries that start their screen themselves or need no screen, so the
        // final check skips startActivity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_mycenter_collect://我的收藏
                MobclickAgent.onEvent(getActivity(), " click_myCenter_myCollect");
                if (isLogin) {
                    intent = new Intent(getActivity(), MyCollectActivity.class);
                } else {
                    // Logged-out path: records a login event with device id and current city, then
                    // routes to the login screen.
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    // jumpName and mark are static on FastLoginActivity, so they keep the last
                    // values set by any caller until overwritten.
                    FastLoginActivity.jumpName = "我的收藏";
                    FastLoginActivity.mark = 0;
                }
                break;
            case R.id.ll_mycenter_releaseCar:
                MobclickAgent.onEvent(getActivity(), "click_myCenter_releaseCar");
                if (isLogin) {
                    intent = new Intent(getActivity(), MyReleaseActivity.class);
                } else {
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的发布";
                    FastLoginActivity.mark = 0;
                }
                break;
            case R.id.rl_mycenter_service_cost://我的店铺
                if (isLogin) {
                    // Shop state arrives only from initData; tapping before the first successful
                    // response leaves the tap without effect.
                    if (mShopState == null) {
                        return;
                    }
                    // State "1" opens the shop details with isPass set; any other non-null state,
                    // including an empty string, opens ShopActivity.
                    if ("1".equals(mShopState)) {
                        intent = new Intent(getActivity(), ShopDetailsActivity.class);
                        intent.putExtra("isPass", true);
                    } else {
                        intent = new Intent(getActivity(), ShopActivity.class);
                    }
                } else {
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的店铺";
                    FastLoginActivity.mark = 0;
                }
                break;
            case R.id.tv_mycenter_myChat:
                MobclickAgentUtil.sendToUMeng(getActivity(), "mycenter_cheyoushuo");
                if (isLogin) {
                    intent = new Intent(getActivity(), MainChatActivity.class);
                } else {
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "车友说";
                    FastLoginActivity.mark = 0;
                }
                break;
            case R.id.ll_mycenter_myTransaction:
                if (isLogin) {
                    intent = new Intent(MainMyCenterFragment.this.getActivity(), MyOrderActivity.class);

                } else {
                    intent = new Intent(MainMyCenterFragment.this.getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的店铺订单";
                    FastLoginActivity.mark = 0;
                }
                break;
            case R.id.tv_jifen://积分页面
                // This helper starts its own screen, so intent remains null and the final
                // startActivity is skipped.
                IntegralActivity.newStartActivtiy(getActivity());
                break;
            case R.id.iv_setting://用户设置
                // Opens settings with no login check.
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.ll_vip:
                intent = new Intent(getActivity(), OtherWebViewActivity.class);
                // Query string carries the stored shop id and the platform constant; no login
                // check is made, although the row is hidden for logged-out users in onResume.
                intent.putExtra("Url", "http://m.truckmarket.example/cn/carmember.html" + "?shopId=" + sharedUtils.getShopId() + "&platform=" + HttpUrls.PLATFORM);
                break;
            case R.id.iv_message://消息
                // Reads stored login state directly instead of the isLogin field; both come from
                // the same call made at the top of onClick.
                if (sharedUtils.getIsLogin()) {
                    intent = new Intent(getActivity(), NewMessageCenterActivity.class);
                } else {
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.mark = 0;
                    FastLoginActivity.jumpName = "我的消息";
                }
                break;
            case R.id.rl_mycenter_browse://浏览足迹
                MobclickAgent.onEvent(getActivity(), "click_myCenter_userBrowseRecor");
                if (isLogin) {
                    intent = new Intent(getActivity(), UserBrowseRecordActivity.class);

                } else {
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "浏览足迹";
                    FastLoginActivity.mark = 0;
                }

                break;
            case R.id.rl_mycenter_subscribeCar://我的订阅
                if (sharedUtils.getIsLogin()) {
                    intent = new Intent(getActivity(), MySubscribeActivity.class);
                } else {
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的订阅";
                    FastLoginActivity.mark = 0;
                }
                break;
            case R.id.rl_mycenter_auction://我的竞拍
                if (isLogin) {
                    // Started here directly rather than through intent, so the common
                    // startActivity at the end does not run for this branch.
                    startActivity(new Intent(MainMyCenterFragment.this.getActivity(), MyCampaignActivity.class));

                } else {
                    intent = new Intent(MainMyCenterFragment.this.getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的竞拍";
                    FastLoginActivity.mark = 0;
                }

                break;
            case R.id.ll_mycenter_callphone:
                // Shows the phone-number prompt; no screen is started here.
                SystemUtils.phoneNumberAlert(getActivity());
                break;
            case R.id.rl_mycenter_ticket:
                if (isLogin) {
                    intent = new Intent(MainMyCenterFragment.this.getActivity(), MyTicketActivity.class);
                } else {
                    // Only city is put; a szImei value left in map by an earlier click is sent
                    // along with it.
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(MainMyCenterFragment.this.getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的代金券";
                    FastLoginActivity.mark = 0;
                }

                break;
            case R.id.tv_mycenter_gift:
                if (sharedUtils.getIsLogin()) {
                    intent = new Intent(getActivity(), OtherWebViewActivity.class);
                    // The page URL carries the stored phone number and user id as query
                    // parameters.
                    intent.putExtra("Url", "http://m.truckmarket.example/cn/myPrize.html" + "?user_iphone=" + sharedUtils.getUserTell() + "&user_id=" + sharedUtils.getUserId() + "&platform=2");

                } else {
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的服务费";
                    // Unlike most entries this one sets mark to 1 before the login screen.
                    FastLoginActivity.mark = 1;
                }

                break;
            case R.id.tv_certification://实名认证
                intent = new Intent();
                // isRealName comes from storage in onResume and is replaced by the server value in
                // initData; only "1" passes state true, anything else including null passes false.
                if ("1".equals(isRealName)) {
                    intent.putExtra("state", true);
                } else {
                    intent.putExtra("state", false);
                }
                intent.setClass(getActivity(), CertificationActivity.class);
                break;
            case R.id.rl_mycenter_exchange://我的置换
                MobclickAgent.onEvent(getActivity(), "click_myCenter_myQiuGou");
                if (isLogin) {
                    intent = new Intent(getActivity(), MyExchangeListActivity.class);
                } else {
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的置换";
                    FastLoginActivity.mark = 0;
                }
                break;
            case R.id.tv_mycenter_askbuyCars://买车求购
                MobclickAgentUtil.sendToUMeng(getActivity(), "mycenter_qiugou");
                // Opens the request screen with no login check.
                intent = new Intent(getActivity(), MainAskBuyCarsActivity.class);
                break;

            case R.id.tv_mycenter_location:
                MobclickAgentUtil.sendToUMeng(getActivity(), "home_location");
                if (sharedUtils.getIsLogin()) {
                    intent = new Intent(getActivity(), CarLocationServiceSelectorActivity.class);
                } else {
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.mark = 0;
                    FastLoginActivity.jumpName = "定位服务";
                }
                break;
            case R.id.tv_mycenter_etc://etc
                MobclickAgentUtil.sendToUMeng(getActivity(), "home_etc_check");
                if (isLogin) {
                    intent = new Intent(getActivity(), MainEtcActivity.class);
                } else {
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "etc服务";
                    FastLoginActivity.mark = 0;
                }
                break;

            case R.id.tv_mycenter_roadRescue://道路救援
                // Road rescue and nearby search open without any login check.
                intent = new Intent(getActivity(), RoadHelpActivity.class);

                break;
            case R.id.tv_mycenter_lookNearby://查看附近
                //友盟统计，工具栏查看附近点击事件
                MobclickAgent.onEvent(getActivity(), "click_main_tool_look_near");
                intent = new Intent(getActivity(), PoiSearchActivity.class);
                MobclickAgentUtil.sendToUMeng(getActivity(), "click_poi_service");
                break;
            case R.id.ll_mycenter_carFamily:
                try {
                    // Runs regardless of login state; the stored phone number is encrypted and the
                    // result goes into the page URL.
                    String userTell = sharedUtils.getUserTell();
                    String s = DESUtils.encryptDES(userTell, "YOUR_KEY");
                    // A long result is cut to a window near its end: a 40-character value becomes
                    // substring(10, 39), which is 29 characters.
                    if (s.length() > 30) {
                        s = s.substring(s.length() - 30, s.length() - 1);
                    }
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("Url", HttpUrls.carFamily + "mobile=" + s + "&fromtype=169");
                    intent.putExtra("titleInvisiable", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_mycenter_pjfw:
                try {
                    String userTell2 = sharedUtils.getUserTell();
                    String s = DESUtils.encryptDES(userTell2, "YOUR_KEY");
                    if (s.length() > 30) {
                        s = s.substring(s.length() - 30, s.length() - 1);
                    }
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("Url", HttpUrls.urlPJFW + "mobile=" + s + "&fromtype=169");
                    // Same encryption and trim as the car family entry, but this page keeps its
                    // title bar and receives an explicit title.
                    intent.putExtra("titleInvisiable", false);
                    intent.putExtra("title", "配件防伪");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Login text, avatar and user row share one branch: profile screen when logged in,
            // otherwise login with isback set and mark 1.
            case R.id.tv_mycenter_login_regisiter://登录注册
            case R.id.logo:
            case R.id.rl_user:
                if (isLogin) {
                    intent = new Intent(getActivity(), MyPersonalInfoActivity.class);
                } else {
                    map.put("szImei", szImei);
                    map.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(getActivity(), "user_login", map);
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    intent.putExtra("isback", true);
                    FastLoginActivity.jumpName = "logo";
                    FastLoginActivity.mark = 1;

                }

                break;
            case R.id.tv_myappointment:
                // Opens the appointment list with no login check.
                intent = new Intent(getActivity(), MyAppointmentSellCarListActivity.class);
                break;
            case R.id.tv_mycente_repayment://我要还款
                if (isLogin) {
                    intent = new Intent(getActivity(), RepaymentAuthenticationActivity.class);
                } else {
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我要还款";
                    FastLoginActivity.mark = 0;
                }
                break;
        }
        // Single launch point for every branch that assigned an intent.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header is drawn first from stored values so it shows at once, then initData refreshes it
        // from the server.
        isLogin = sharedUtils.getIsLogin();
        if (isLogin) {
            mRlJifen.setVisibility(View.VISIBLE);
            tvLoginRegister.setVisibility(View.GONE);
            mLogo.setVisibility(View.VISIBLE);
            // An empty stored photo shows the default icon; otherwise the stored URL is loaded
            // into the avatar.
            if (TextUtils.isEmpty(sharedUtils.getPhoto())) {
                mLogo.setImageResource(R.drawable.def_icon);
            } else {
                ImageLoaderUtils.display(sharedUtils.getPhoto(), mLogo);
            }
            // Nickname wins when present; otherwise the login name is shown.
            if (!TextUtils.isEmpty(sharedUtils.getNickName())) {
                tvLoginRegisiterWarn.setText(sharedUtils.getNickName());
            } else {
                tvLoginRegisiterWarn.setText(sharedUtils.getloginName());
            }
            tvLoginRegisiterWarn.setVisibility(View.VISIBLE);
            // The certification label is hidden in both branches.
            tvCertification.setVisibility(View.GONE);
        } else {
            // Logged-out state hides points, badge, VIP row, name line and truck section, and
            // shows the login prompt with the default avatar.
            mLineTruckBottom.setVisibility(View.GONE);
            mLlTruckBottom.setVisibility(View.GONE);
            mRlJifen.setVisibility(View.GONE);
            tvMsgNUm.setVisibility(View.GONE);
            mLogo.setImageResource(R.drawable.def_icon);
            tvLoginRegister.setVisibility(View.VISIBLE);
            tvCertification.setVisibility(View.GONE);
            nLlVip.setVisibility(View.GONE);
            tvLoginRegisiterWarn.setVisibility(View.GONE);
        }
        // Takes the stored real-name flag so the label is right before the network answer;
        // initData overwrites it on success.
        isRealName = sharedUtils.getString("isRealName");
        LogUtil.d("onResume isRealName = " + isRealName);
        if ("1".equals(isRealName)) {
            tvCertification.setText("已实名认证");
        } else {
            tvCertification.setText("未实名认证");
        }
        // Runs on every resume, so counters and profile are refetched each time the tab becomes
        // visible, even when logged out.
        initData();
    }

    private void initData() {
        // Requests counters for the stored user id; the callbacks write straight into this
        // fragment's views and fields.
        HttpRequestUtils.requestHttpMyCount(sharedUtils.getUserId(), new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // Body is decoded with the platform default charset; a body that is not JSON
                    // ends in the JSONException handler with nothing updated.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String result = jsonObject.optString("resCode");
                    // Only resCode "1" updates views and storage; "-2" clears stored user data;
                    // any other code is ignored.
                    if ("1".equals(result)) {
                        // getJSONObject throws when data is missing, and since it runs before any
                        // assignment no field changes in that case.
                        JSONObject msgNum = jsonObject.getJSONObject("data");
                        dyc = msgNum.optInt("dyc");
                        scan = msgNum.optInt("scan");
                        connect = msgNum.optInt("connect");
                        // The unread count is applied right away through addMsgCount; the other
                        // counters are just kept in fields.
                        infoMesCount = msgNum.optInt("unReadCount");
                        addMsgCount();
                        orderNum = msgNum.optInt("order");
                        collectNum = msgNum.optInt("scc");
                        fbNum = msgNum.optInt("fbc");
                        rzNum = msgNum.optInt("confirm");
                        qgNum = msgNum.optInt("purchase");
                        zhNum = msgNum.optInt("apply");
                        sellNum = msgNum.optInt("sellCount");
                        // optString gives an empty string for a missing key, so after any
                        // successful response mShopState is non-null and the shop entry becomes
                        // active.
                        mShopState = msgNum.optString("shopState");
                        sharedUtils.setShopState(mShopState);
                        mobile = msgNum.optString("mobile");
                        isSignAgreement = msgNum.optString("isSignAgreement");
                        isRealName = msgNum.optString("isRealName");
                        String integration = msgNum.optString("integration");
                        String name = msgNum.optString("name");
                        String idCard = msgNum.optString("idCard");
                        String agreementNo = msgNum.optString("agreementNo");
                        transactionNum = msgNum.optInt("tradeCount");
                        String photo = msgNum.optString("photo");
                        String nickName = msgNum.optString("nickName");
                        // A missing grade defaults to -1, which hides the VIP row; any other value
                        // shows it and selects that level of the level drawable.
                        int grade = msgNum.optInt("grade", -1);
                        if (grade == -1) {
                            nLlVip.setVisibility(View.GONE);
                        } else {
                            nLlVip.setVisibility(View.VISIBLE);
                            mLevelImage.setImageLevel(grade);
                        }
                        // optString turns a missing integration into an empty string, so the label
                        // then reads just the prefix.
                        tvJifen.setText("积分: " + integration);
                        // Server values are written back to storage so the next onResume and other
                        // screens read the fresh profile.
                        sharedUtils.putString("isSignAgreement", isSignAgreement);
                        sharedUtils.putString("isRealName", isRealName);
                        sharedUtils.putString("mobile", mobile);
                        sharedUtils.putString("idCard", idCard);
                        sharedUtils.putString("realName", name);
                        sharedUtils.putString("agreementNo", agreementNo);
                        sharedUtils.setNickName(nickName);
                        if ("1".equals(isRealName)) {
                            tvCertification.setText("已实名认证");
                        } else {
                            tvCertification.setText("未实名认证");
                        }
                        if (TextUtils.isEmpty(photo)) {
                            mLogo.setImageResource(R.drawable.def_icon);
                        } else {
                            // The avatar is reloaded, as a circle, only when the URL differs from
                            // the stored one; an unchanged photo keeps what onResume loaded.
                            if (!photo.equals(sharedUtils.getPhoto())) {
                                sharedUtils.setPhoto(photo);
                                ImageLoaderUtils.displayCircle(photo, mLogo);
                            }
                        }
                        // Read back from storage after setNickName, so the header shows the new
                        // nickname or falls back to the login name.
                        if (!TextUtils.isEmpty(sharedUtils.getNickName())) {
                            tvLoginRegisiterWarn.setText(sharedUtils.getNickName());
                        } else {
                            tvLoginRegisiterWarn.setText(sharedUtils.getloginName());
                        }
                    } else if ("-2".equals(jsonObject.optString("resCode"))) {
                        sharedUtils.clearData(getActivity());
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
     * The badge shows the sum of both counters and is hidden only when both are zero; for example
     * 5 shows "5", 100 shows "99+", and 99 still shows "99".
     */
    private void addMsgCount() {
        if (infoMesCount == 0 && messagesCount == 0) {
            tvMsgNUm.setVisibility(View.GONE);
        } else {
            tvMsgNUm.setVisibility(View.VISIBLE);
            int num = infoMesCount + messagesCount;
            if (num > 99) {
                tvMsgNUm.setText("99+");
            } else {
                tvMsgNUm.setText(num + "");
            }
        }
    }
}
