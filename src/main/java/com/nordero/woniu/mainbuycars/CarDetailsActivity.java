/*
 * Shows one truck listing chosen by the intent's "id". onCreate reads the extras, binds and wires
 * the views, then initData requests the details and fills prices, tags, parameters, remark, images
 * and the collect and price-remind state. The transaction and isPublish flags decide which panels
 * are hidden, which image list is used and whether the same-range list and browsing record are
 * requested. Fields filled by initData (mShopId, infoid, mDownPayment, repeatId, mTradeStatus,
 * repeatFlag) are read later by onClick, so those actions rely on the details response having
 * arrived. onScroll switches the title bar style, and setCollectStatus keeps the collect icon
 * consistent with it.
 */
package com.nordero.woniu.mainbuycars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.DetailsWebViewActivity;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.PhotoViewActivity;
import com.nordero.woniu.adapter.DetailsInfoAdapter;
import com.nordero.woniu.adapter.MyCarListAdapter;
import com.nordero.woniu.adapter.MyExchangeDetailImgAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.CarInfoEntity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.entity.DetailsOutfromsEntity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.entity.OutfromChildEntity;
import com.nordero.woniu.entity.OutfromsEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.MainIndexPager;
import com.nordero.woniu.mainmy.chat.PicPreviewActivity;
import com.nordero.woniu.shop.ShopDetailsActivity;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.ViewUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.nordero.woniu.views.GridViewForScrollView;
import com.nordero.woniu.views.ListViewForScrollView;
import com.nordero.woniu.views.MyScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情Activity
 */
public class CarDetailsActivity extends BaseActivity implements
        View.OnClickListener, OnAlertItemClickListener, MyScrollView.OnScrollListener {
    /**
     * Back-to-top button; onScroll shows it only after the scroll offset passes one screen height,
     * and clicking it scrolls mScroll to 0.
     */
    private ImageView mIvGoTop;
    /**
     * Image carousel fragment looked up by the tag "page" in initView; parseImageUrl feeds it,
     * onWindowFocusChanged reads its view height, and onDestroy cancels its handler.
     */
    private MainIndexPager page;
    /**
     * Listing id from the "id" extra, -1 when absent; it is sent with every request here and
     * appended to the share, report and compare data.
     */
    private int mId;
    private RadioButton mCbOne, mCbTwo, mCbThree;
    private LinearLayout mLlCheckDeclare;
    private TextView mTvDeclare;
    private TextView mTvDeclareOther;
    private TextView mTvServiceCharge;
    private TextView mTvReduceRemind;
    private TextView mTvPicCount;
    public static ArrayList<OutfromsEntity> mOfentitys = new ArrayList<OutfromsEntity>();
    private ArrayList<OutfromChildEntity> mClentitys;
    private TextView tvPriceLeft;
    private TextView mTvMore;
    private TextView mTvOriginalPrice;
    private RelativeLayout mRlTitle;
    /**
     * Screen height in pixels, used only as the threshold for showing the back-to-top button.
     */
    private int mScreenHeight;
    private ListViewForScrollView mLvPic;
    private TextView mTvTag;
    private TextView mTvTagKucun;
    private ImageView mHelp;
    private LinearLayout mLlCheckDetails;
    private TextView mTvBottomRz;
    private LinearLayout llRzShow;
    private String mAuthentication;
    private ImageView jh_pinpai;
    private TextView mEdittext;
    private TextView yiJiang;
    private TextView yiJiangMoney;
    /**
     * Read from the details response; it matters only for guests, where true sends the call
     * buttons to the login screen instead of the phone dialog.
     */
    private View mJcLin;
    private boolean calllsLogin;
    private TextView mTvDownpayment;
    private TextView mLevel;
    /**
     * Raw "tradeStatus" string; together with repeatFlag it decides whether the report button is
     * enabled and whether clicking it loads report images.
     */
    private String mTradeStatus;
    /**
     * 4S店名称
     */
    private TextView mShopName;
    private LinearLayout mLlDownpayment;
    private ImageView mIvCollect;
    private ImageView mIvShare;
    private ImageView mIvDownPayment;
    private LinearLayout mLlRemark;
    private TextView mTvRemark;

    // 是否为发布的车辆
    private boolean isPublish;
    /**
     * Set from the "transaction" extra; it is checked before isPublish in initView, so when both
     * are true the transaction layout wins.
     */
    private boolean transaction = false;
    private JSONObject mSurveyor;

    /**
     * Raw listing title from the response, passed unchanged as the compare entity's title.
     */
    private String mCarInfo;
    private LinearLayout mLLProcedureInfo;
    /**
     * Listing info number from the response; the down-payment, price-remind and cancel-remind
     * calls send it back to the server.
     */
    private String infoid;
    private TextView mPgInfo;
    private ImageView mJcIcon;
    private TextView mCount;
    private TextView mTitlle;
    private TextView mMoney;
    private TextView mMake;
    private TextView mBrind;
    private LinearLayout mLiveCar, mLLBasicInfo;
    private GridViewForScrollView mDetailsList, mDetailistview, mGvProcedureInfo;
    private ImageView mYiShow;
    /**
     * 同范围车辆列表title,空间，列表
     */
    private View mYouLive;
    private MyScrollView mScroll;
    private ListViewForScrollView mCarListLv;
    private View mCarItemView;
    /**
     * Login state, refreshed in onResume and at the start of each onClick; only the collect branch
     * reads this field, the others ask sharedUtils directly.
     */
    private boolean isLogin;
    /**
     * Key from "otherdata" used by initReportImgs to fetch the report image list.
     */
    private String repeatId;
    // 服务类型
    private String mNeedcheck;
    /**
     * Shop id from the response; a non-empty value relabels the price caption and lets the shop
     * name open ShopDetailsActivity.
     */
    private String mShopId;
    public ArrayList<DetailsOutfromsEntity> mDetailsOfentitys = new ArrayList<DetailsOutfromsEntity>();
    private ImageView mIvAddCompare;
    /**
     * Collect state; set from the "store" field and flipped only after a successful collect or
     * uncollect response.
     */
    private boolean isCollect;
    /**
     * Only read by jumpCheckReport, where the value "3" makes the report URL carry show=1 and
     * anything else show=0.
     */
    private String mVersion;

    /**
     * Banner entities appended by parseImageUrl; the same list is given to the carousel and to
     * PhotoViewActivity when a picture row is tapped.
     */
    private ArrayList<MainBannerEntity> mImages = new ArrayList<MainBannerEntity>();
    /**
     * Filled with listing image URLs by parseImageUrl, then cleared and refilled with report
     * images by initReportImgs before PicPreviewActivity opens.
     */
    private ArrayList<String> reportImgs = new ArrayList<String>();
    /**
     * Thumbnail URL from "imgThumbnail", used as the share image and the compare entity icon.
     */
    private String imgThumbnailUrl;
    /**
     * Reassigned for each URL in parseImageUrl; after the loop it holds the last image's entity.
     */
    MainBannerEntity entity;
    private ArrayList<String> mDetailsInfos = new ArrayList<String>();
    /**
     * Raw "newTruckPrice" string, also shown in the original-price dialog opened from onClick.
     */
    private String mOriginalPrice;
    /**
     * Down payment, current price and monthly payment kept as raw strings from the response and
     * passed on as intent extras.
     */
    private String mDownPayment;
    private String mCurPrice;
    private String mMonthPay;
    /**
     * 担保服务标识 == 1 认证可查看
     */
    private int repeatFlag = 0;

    /**
     * Heights measured in onWindowFocusChanged; while either is still 0, onScroll leaves the title
     * bar style unchanged.
     */
    private int mTitleBarHeight = 0;
    private int mImagePagerheight = 0;
    /**
     * True while the white title bar style is shown; setCollectStatus uses it to pick the dark or
     * light uncollected icon.
     */
    private boolean mIsShowWhiteBar = false;
    private int mDownPaymentTag = 0;

    /**
     * Request code for CarDetailsReduceRemindActivity; a RESULT_OK reply marks the price reminder
     * as set.
     */
    private static final int REQUESTCODE_REMIND_PRICE = 0x65;
    /**
     * Current price-reminder state, written only through setIsRemindPrice so the label, color and
     * icon stay in step with it.
     */
    private boolean mIsRemindPrice = false;

    /**
     * Phone type passed to the call dialog; defaults to "1" and falls back to it again when the
     * extra is missing or empty.
     */
    private String phoneType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_car_details);
        MobclickAgentUtil.sendToUMeng(CarDetailsActivity.this, "car_details");
        // -1 when no id was passed; the value is still used as-is in the requests.
        mId = getIntent().getIntExtra("id", -1);
        phoneType = getIntent().getStringExtra("phoneType");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so both end at
        // "1".
        if (TextUtils.isEmpty(phoneType)){
            phoneType = "1";
        }
        // Extras are read before initView because initView already uses transaction and isPublish
        // to hide panels.
        transaction = getIntent()
                .getBooleanExtra("transaction", false);
        isPublish = getIntent().getBooleanExtra("ispublish", false);
        mScreenHeight = SystemUtils.getScreenHeight(this);
        // initView must run before setListener, which registers listeners on the bound views, and
        // initData comes last because its callbacks write into those views.
        initView();
        setListener();
        setPageName();
        initData();
    }

    /**
     * 同范围车辆请求数据
     */
    private void initLiveData() {
        // Requests listings in the same range as mId and fills the list under mYouLive; initData
        // calls it only for normal listings after a successful details load.
        HttpRequestUtils.requestHttpLive(mId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded with the platform default charset before being parsed as
                    // JSON.
                    JSONObject obj = new JSONObject(new String(bytes));
                    if ("1".equals(obj.optString("resCode"))) {
                        JSONArray beanarr = obj.optJSONArray("data");

                        ArrayList<CarListEntity> mDatas = new ArrayList<CarListEntity>();
                        // A null or empty array hides the section; a resCode other than "1" leaves
                        // its visibility as the layout or initView set it.
                        if (beanarr != null && beanarr.length() != 0) {
                            mYouLive.setVisibility(View.VISIBLE);
                            // Each element is turned into a CarListEntity by
                            // ParseTruckData.parseTruck, in server order.
                            for (int i1 = 0; i1 < beanarr.length(); i1++) {
                                CarListEntity entity = new CarListEntity();
                                final JSONObject beanobj = beanarr
                                        .optJSONObject(i1);
                                ParseTruckData.parseTruck(beanobj, entity);
                                mDatas.add(entity);
                            }
                            // A new adapter is built for every response, so the list always shows
                            // only the latest result.
                            MyCarListAdapter adapter = new MyCarListAdapter(CarDetailsActivity.this);
                            mCarListLv.setAdapter(adapter);
                            adapter.onBoundData(mDatas);
                        } else {
                            mYouLive.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the section simply keeps its current visibility.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 车辆详情请求数据
     */
    private void initData() {
        // Loads the listing details and drives the whole screen fill; the first argument is true
        // when either transaction or isPublish is set.
        HttpRequestUtils
                .requestHttpCarDetails(transaction ? transaction : isPublish, mId + "",
                        new LodingAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte[] bytes) {
                        // The super calls let the base loading handler do its own work before and
                        // after this parsing.
                        super.onSuccess(i, headers, bytes);
                        try {
                            JSONObject json = new JSONObject(
                                    new String(bytes));
                            // resCode "1" fills the screen, "-2" clears stored user data and
                            // closes the screen, and any other code only shows resMsg.
                            if ("1".equals(json.optString("resCode"))) {
                                calllsLogin = json
                                        .optBoolean("calllsLogin");
                                JSONObject obj = json
                                        .optJSONObject("data");
                                // 车信标题
                                mCarInfo = obj.optString("title");

                                // getInt throws JSONException when the key is missing, which jumps
                                // to the catch and skips every later step, including making
                                // mScroll visible.
                                int platform = obj.getInt("platform");
                                int tiTypes = obj.getInt("tiTypes");

                                // jh_pinpai is shown only for the exact pair platform 32 and
                                // tiTypes 2; any other combination hides it.
                                if (platform == 32 && tiTypes == 2) {
                                    jh_pinpai.setVisibility(View.VISIBLE);
                                } else {
                                    jh_pinpai.setVisibility(View.GONE);
                                }

                                // 车辆标题
                                mTitlle.setText(obj.optString(
                                        "title").replace("$$",
                                        ""));
                                //价格
                                mCurPrice = obj.optString("price");
                                mDownPayment = obj.optString("downPayment");
                                mMonthPay = obj.optString("monthPay");
                                //商户编号
                                mShopId = obj.optString("shopid");
                                if (!StringUtils.isEmpty(mShopId)) {
                                    tvPriceLeft.setText("车辆报价");
                                }

                                // The price gets a "万" suffix, e.g. "12.5" becomes "12.5万"; this
                                // text is reused for sharing and as the down-payment totalPrice
                                // extra.
                                mMoney.setText(obj
                                        .optString("price") + "万");
                                // mBrind is a TextView never added to the layout; it only stores
                                // brand plus series, e.g. "X" + "Y" gives "XY", for the share
                                // title.
                                mBrind.setText(obj
                                        .optString("brandName")
                                        + obj.optString("seriesName"));
                                titleTextV.setText(obj.optString(
                                        "brandName")); //title
                                mShopId = obj.optString("shopid");
                                if (!StringUtils.isEmpty(mShopId)) {
                                    tvPriceLeft.setText("车辆报价");
                                }

                                // other
                                JSONObject other = json
                                        .optJSONObject("otherdata");
                                // 图片缩略图的Url,用于分享
                                imgThumbnailUrl = obj
                                        .optString("imgThumbnail");

                                repeatId = other.optString("repeatId");
                                mAuthentication = obj
                                        .optString("authentication");
                                String serviceCost = other
                                        .optString("serviceCost");
                                String shopName = other
                                        .optString("shopName");
                                // The shop name view is only ever made visible here, never hidden,
                                // so an empty name keeps the layout's visibility.
                                if (!StringUtils.isEmpty(shopName)) {
                                    mShopName.setText(shopName);
                                    mShopName.setVisibility(View.VISIBLE);
                                }
                                if (!StringUtils.isEmpty(serviceCost)) {
                                    mTvServiceCharge.setText(serviceCost);
                                }

                                // 更多直接跳转到检测报告
                                View view = findViewById(R.id.lin_bottom);
                                if (!transaction
                                        && !isPublish
                                        && ("1".equals(mAuthentication))) {
                                    mTvMore.setVisibility(View.GONE);
                                } else {
                                    mTvMore.setVisibility(View.GONE);
                                }

                                if (!transaction && !isPublish) {
                                    view.setVisibility(View.VISIBLE);
                                }

                                mOriginalPrice = obj.optString("newTruckPrice");
                                // 原售价
                                if (!TextUtils.isEmpty(mOriginalPrice) && !"null".equals(mOriginalPrice)) {
                                    try {
                                        // Only a positive number shows the line: "35.8" gives
                                        // "新车价格35.8万元", while "0" or an unparsable value like
                                        // "abc" hides it.
                                        double v = Double.parseDouble(mOriginalPrice);
                                        if (!Double.isNaN(v) && v > 0) {
                                            mTvOriginalPrice.setText("新车价格" + mOriginalPrice + "万元");
                                            mTvOriginalPrice.setVisibility(View.VISIBLE);
                                        } else {
                                            mTvOriginalPrice.setVisibility(View.GONE);
                                        }
                                    } catch (NumberFormatException e) {
                                        mTvOriginalPrice.setVisibility(View.GONE);
                                    }
                                } else {
                                    mTvOriginalPrice.setVisibility(View.GONE);
                                }

                                String tagName = obj.optString("tagName");

                                // 类型显示
                                String tag = obj.optString("tag");
                                // The raw tag code and label go to showTag, which picks colors and
                                // hides the badge for unknown codes.
                                showTag(tag, tagName);
                                // 价格提醒 true已提醒
                                boolean optBoolean = obj.optBoolean("isSetPriceRemind");
                                // Syncs the reminder label and icon with the server's
                                // "isSetPriceRemind" flag.
                                setIsRemindPrice(optBoolean);

                                obj.optJSONObject("report");
                                //服务类型
                                mNeedcheck = obj.optString("needcheck");
                                mTradeStatus = obj.optString("tradeStatus");
                                repeatFlag = (other.optInt("repeatFlag"));

                                // The report button is enabled with the red style only when
                                // tradeStatus is "5" and repeatFlag is 1; every other combination
                                // gets the gray style and disabled state.
                                if ("5".equals(mTradeStatus) && repeatFlag == 1) {
                                    mTvBottomRz.setTextColor(Color.parseColor("#ff5a5a"));
                                    // setCompoundDrawables draws nothing for a drawable without
                                    // bounds, so bounds are set to the drawable's minimum size
                                    // first.
                                    Drawable bottomRz = getResources().getDrawable(R.drawable.rz_bg);
                                    bottomRz.setBounds(0, 0, bottomRz.getMinimumWidth(), bottomRz.getMinimumHeight());
                                    mTvBottomRz.setCompoundDrawables(bottomRz, null, null, null);
                                    llRzShow.setEnabled(true);
                                } else {
                                    mTvBottomRz.setTextColor(ContextCompat.getColor(CarDetailsActivity.this, R.color.main_yellow_gray));
                                    Drawable bottomRz = getResources().getDrawable(R.drawable.rz_bg_disable);
                                    bottomRz.setBounds(0, 0, bottomRz.getMinimumWidth(), bottomRz.getMinimumHeight());
                                    mTvBottomRz.setCompoundDrawables(bottomRz, null, null, null);
                                    llRzShow.setEnabled(false);
                                }
                                // 基本参数

                                JSONArray basicarr = json
                                        .optJSONArray("basicArray");
                                ArrayList<CarInfoEntity> carInfoEntities = new ArrayList<CarInfoEntity>();
                                if (basicarr != null
                                        && basicarr.length() != 0) {
                                    mLLBasicInfo
                                            .setVisibility(View.VISIBLE);
                                    for (int i1 = 0; i1 < basicarr
                                            .length(); i1++) {
                                        CarInfoEntity entity = new CarInfoEntity();
                                        JSONObject obj1 = basicarr
                                                .optJSONObject(i1);
                                        entity.unit = obj1
                                                .optString("unit");
                                        entity.key = obj1
                                                .optString("key");
                                        entity.value = obj1
                                                .optString("value");
                                        carInfoEntities.add(entity);
                                    }
                                    DetailsInfoAdapter adapter = new DetailsInfoAdapter(
                                            CarDetailsActivity.this, "");
                                    mDetailsList.setAdapter(adapter);
                                    adapter.onBoundData(carInfoEntities);

                                } else {
                                    // Without parameters the whole basic-info block is hidden
                                    // rather than showing an empty grid.
                                    mLLBasicInfo
                                            .setVisibility(View.GONE);
                                }

                                // carstatus "3" shows mYiShow; nothing here hides it again for
                                // other values.
                                if ("3".equals(obj.optString("carstatus"))) {
                                    mYiShow.setVisibility(View.VISIBLE);
                                }

                                String firsthand = obj.optString("firsthand");
                                // firsthand "0" shows mTvTagKucun and "1" hides it; any other
                                // value leaves the layout's visibility.
                                if ("0".equals(firsthand)) {
                                    mTvTagKucun.setVisibility(View.VISIBLE);
                                } else if ("1".equals(firsthand)) {
                                    mTvTagKucun.setVisibility(View.GONE);
                                }

                                //卖家备注
                                String ownerdepict = obj.optString("ownerdepict");
                                if (TextUtils.isEmpty(ownerdepict)) {
                                    mLlRemark.setVisibility(View.GONE);
                                } else {
                                    mLlRemark.setVisibility(View.VISIBLE);
                                    mTvRemark.setText(ownerdepict);
                                }
                                infoid = obj.optString("infoid");
                                // The info number line appears only for a real value; an empty or
                                // "null" infoid leaves mMake as laid out.
                                if (!TextUtils.isEmpty(infoid) && !"null".equals(infoid)) {
                                    mMake.setVisibility(View.VISIBLE);
                                    mMake.setText("信息编号："
                                            + obj.optString("infoid"));
                                }

                                // Published listings skip the view-count line.
                                if (!isPublish) {
                                    mCount.setText("已有"
                                            + obj
                                            .optString("viewcount")
                                            + "人浏览");
                                }
                                String store = obj.optString("store");
                                // "1" marks the listing collected and "2" uncollected; other
                                // values keep the current state, which starts as false.
                                if ("1".equals(store)) {
                                    isCollect = true;
                                } else if ("2".equals(store)) {
                                    isCollect = false;
                                }
                                setCollectStatus();

                                String pricesMyb = obj
                                        .optString("pricesmyb");

                                // Empty, "null" or "0" hides both price-drop views; yiJiangMoney
                                // is made visible only when the value starts with "-".
                                if ("".equals(pricesMyb)
                                        || null == pricesMyb || "null".equals(pricesMyb) || "0".equals(pricesMyb)) {

                                    yiJiang.setVisibility(View.GONE);
                                    yiJiangMoney.setVisibility(View.GONE);

                                } else {
                                    String pricesmyb2 = pricesMyb
                                            .substring(0, 1);
                                    if (pricesmyb2.equals("-")) {
                                        yiJiangMoney
                                                .setVisibility(View.VISIBLE);
                                        // The digits after the minus sign are the amount. "-15000"
                                        // is at least 10000, so it shows "已降" plus
                                        // NumberUtils.division(15000, 10000) plus "万"; "-8000"
                                        // shows "已降8000元".
                                        int pinfo = Integer
                                                .parseInt(pricesMyb
                                                        .substring(
                                                                1,
                                                                pricesMyb
                                                                        .length()));
                                        if (pinfo >= 10000) {
                                            yiJiangMoney
                                                    .setText("已降"
                                                            + NumberUtils
                                                            .division(
                                                                    pinfo,
                                                                    10000)
                                                            + "万");
                                        } else {
                                            yiJiangMoney
                                                    .setText("已降"
                                                            + pricesMyb
                                                            .substring(
                                                                    1,
                                                                    pricesMyb
                                                                            .length())
                                                            + "元");
                                        }
                                    }
                                }


                                // mChatEntity collects title, displayed price, thumbnail, info
                                // number, id and a page URL made from HttpUrls.switchs by swapping
                                // the API path for the truck details path, changing https to http
                                // and appending mId + ".html".
                                mChatEntity = new CarListEntity();
                                mChatEntity.title = mTitlle.getText()
                                        .toString();
                                mChatEntity.price = mMoney.getText()
                                        .toString();
                                // 分享图片是车辆列表图片
                                mChatEntity.icon = obj
                                        .optString("imgThumbnail");
                                mChatEntity.vin = obj.optString("infoid");
                                mChatEntity.id = mId;
                                mChatEntity.imgList = HttpUrls.switchs
                                        .replace("truck/api/",
                                                "cn/truckDetails/truck/")
                                        .replace("https", "http") + mId + ".html";
                                mChatEntity.tags = getString(R.string.activity_cardetails);
                                String imgList = "";
                                // Published listings take their images from otherdata's
                                // "allImgList"; other listings use data's "imgList".
                                if (isPublish) {
                                    imgList = other.optString("allImgList");
                                } else {
                                    imgList = obj.optString("imgList");
                                }
                                // An empty list skips parseImageUrl, so the carousel and the
                                // picture count stay unset.
                                if (!TextUtils.isEmpty(imgList)) {
                                    parseImageUrl(imgList);
                                }

                                // The same-range request is sent only after the details have
                                // loaded, and only for normal listings.
                                if (!isPublish && !transaction) {
                                    initLiveData();
                                }
                                // The scroll content is shown only after the whole fill succeeded.
                                mScroll.setVisibility(View.VISIBLE);
                            } else if ("-2".equals(json
                                    .optString("resCode"))) {
                                sharedUtils.clearData(CarDetailsActivity.this);
                                ToastUtils.showShort(json
                                        .optString("resMsg"));
                                finish();
                            } else {
                                ToastUtils.showShort(json
                                        .optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure closes the screen instead of leaving it unfilled.
                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Maps tag codes "1" to "4" onto four badge styles; optString returns "" for a missing tag, so
     * that case and any other code hide the badge.
     */
    private void showTag(String tag, String tagName) {
        mTvTag.setVisibility(View.VISIBLE);
        // The first switch turns the string code into an index 0 to 3, leaving -1 for unknown
        // codes.
        int type = -1;
        switch (tag) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
        }

        switch (type) {
            case 0: //过户车
                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_guohu);
                mTvTag.setTextColor(ContextCompat.getColor(this, R.color.tag_guohu));
                break;
            case 1: //个人车
                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_geren);
                mTvTag.setTextColor(ContextCompat.getColor(this, R.color.tag_geren));
                break;
            case 2: //急售车
                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_jishou);
                mTvTag.setTextColor(ContextCompat.getColor(this, R.color.tag_jishou));
                break;
            case 3: //已降价
                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_yijia);
                mTvTag.setTextColor(ContextCompat.getColor(this, R.color.tag_yijia));
                break;
            default:
                mTvTag.setVisibility(View.GONE);
                break;
        }

        // The label text is replaced only with a real tagName; otherwise the badge keeps its
        // layout text.
        if (!TextUtils.isEmpty(tagName) && !"null".equals(tagName)) {
            mTvTag.setText(tagName);
        }

    }

    /**
     * Fetches the report image list for repeatId and opens PicPreviewActivity at the first image;
     * called from the report button click.
     */
    private void initReportImgs() {
        HttpRequestUtils.doHttpGetReportImgs(repeatId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Clearing first drops the listing images that parseImageUrl added, so the
                    // preview shows only the report images.
                    reportImgs.clear();
                    JSONObject object = new JSONObject(new String(bytes));
                    if ("1".equals(object.optString("resCode"))) {
                        JSONArray data = object.optJSONArray("data");
                        if (data != null) {
                            for (int j = 0; j < data.length(); j++) {
                                reportImgs.add(data.optString(j));
                            }
                        }

                        // The preview opens only on resCode "1"; any other code shows resMsg, and
                        // a failed request does nothing.
                        Intent intent = new Intent(CarDetailsActivity.this, PicPreviewActivity.class);
                        intent.putExtra("image", reportImgs);
                        intent.putExtra("imageposi", 0);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Splits a comma-separated URL list, e.g. "a.jpg,b.jpg", into two banner entities, two report
     * URLs and two picture rows, and shows "（2张）".
     */
    private void parseImageUrl(String imgList) {
        ArrayList<String> images = new ArrayList<String>();
        String[] split2 = imgList.split(",");
        for (int i = 0; i < split2.length; i++) {
            entity = new MainBannerEntity();
            entity.imgurl = split2[i];
            // mImages and reportImgs are appended to without clearing, so a second call would add
            // to earlier images.
            mImages.add(entity);
            reportImgs.add(split2[i]);
            images.add(split2[i]);
        }
        // The carousel and the picture list get the same URLs in the same order.
        page.setData(mImages, false, true);
        MyExchangeDetailImgAdapter adapter = new MyExchangeDetailImgAdapter(
                CarDetailsActivity.this);
        mTvPicCount.setText("（" + images.size() + "张）");
        mLvPic.setAdapter(adapter);
        adapter.onBoundData(images);
    }

    /**
     * Binds all views and applies the transaction and published layouts; must run before
     * setListener and initData, which use the views it binds.
     */
    private void initView() {
        // goBack and titleTextV are not declared in this class, so they come from BaseActivity.
        goBack = (ImageButton) findViewById(R.id.title_back);
        titleTextV = (TextView) findViewById(R.id.tv_title);
        tvPriceLeft = (TextView) findViewById(R.id.tv_price_left);
        mShopName = (TextView) findViewById(R.id.tv_shopname);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mShopName.setOnClickListener(this);
        findViewById(R.id.lin_coll).setOnClickListener(this);
        mCbOne = (RadioButton) findViewById(R.id.cb_one);
        mCbTwo = (RadioButton) findViewById(R.id.cb_two);
        mCbThree = (RadioButton) findViewById(R.id.cb_three);
        mLlCheckDeclare = (LinearLayout) findViewById(R.id.ll_check_declare);
        mTvDeclare = (TextView) findViewById(R.id.tv_declare);
        mTvDeclareOther = (TextView) findViewById(R.id.tv_declare_other);
        mTvServiceCharge = (TextView) findViewById(R.id.tv_service_charge);
        mTvReduceRemind = (TextView) findViewById(R.id.tv_reduce_remind);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mIvDownPayment = (ImageView) findViewById(R.id.iv_down_payment);
        mTvDownpayment = (TextView) findViewById(R.id.tv_downpayment);
        mLlDownpayment = (LinearLayout) findViewById(R.id.ll_downpayment);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // The original price is drawn with a strike-through, with anti-aliasing turned on for that
        // paint.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mTvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mIvGoTop = (ImageView) findViewById(R.id.iv_back_top);
        mLvPic = (ListViewForScrollView) findViewById(R.id.details_pic_list);
        mTvPicCount = (TextView) findViewById(R.id.tv_piclist_count);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvTagKucun = (TextView) findViewById(R.id.tv_tag_firsthand);
        mHelp = (ImageView) findViewById(R.id.bt_help);
        mHelp.setOnClickListener(this);
        mLlCheckDetails = (LinearLayout) findViewById(R.id.ll_check_details);
        findViewById(R.id.lin_rz_call).setOnClickListener(this);
        llRzShow = (LinearLayout) findViewById(R.id.lin_rz_show);
        mTvBottomRz = (TextView) findViewById(R.id.bottom_rz);
        llRzShow.setOnClickListener(this);

        // Created in code and never attached to the layout; it only holds text for the share
        // title.
        mBrind = new TextView(this);

        mTitlle = (TextView) findViewById(R.id.det_title);
        mMoney = (TextView) findViewById(R.id.tv_money);
        mCount = (TextView) findViewById(R.id.det_count);
        mMake = (TextView) findViewById(R.id.tv_det_mak);
        jh_pinpai = (ImageView) findViewById(R.id.jh_pinpai);
        mPgInfo = (TextView) findViewById(R.id.pginfo);
        mLevel = (TextView) findViewById(R.id.tv_level);
        mJcIcon = (ImageView) findViewById(R.id.iv_jc_icon);
        yiJiang = (TextView) findViewById(R.id.tv_carlist_yijiang);
        mJcLin = findViewById(R.id.jc_lin);
        yiJiangMoney = (TextView) findViewById(R.id.tv_carlist_yijiang_money);
        mPgInfo.setOnClickListener(this);
        // 车辆已售罄
        mYiShow = (ImageView) findViewById(R.id.details_yishou);
        mTvRemark = (TextView) findViewById(R.id.tv_buycar_remark);
        mLlRemark = (LinearLayout) findViewById(R.id.ll_remark);
        mEdittext = (TextView) findViewById(R.id.details_edit);
        mJcIcon.setOnClickListener(this);
        findViewById(R.id.bt_service).setOnClickListener(this);
        View view = findViewById(R.id.lin_bottom);
        mYouLive = findViewById(R.id.you_live);
        // 车辆基本信息
        mDetailsList = (GridViewForScrollView) findViewById(R.id.details_info_list);
        mDetailistview = (GridViewForScrollView) findViewById(R.id.list_detils);
        mGvProcedureInfo = (GridViewForScrollView) findViewById(R.id.gv_procedure_info);
        mLLProcedureInfo = (LinearLayout) findViewById(R.id.ll_procedure_info);
        mLLBasicInfo = (LinearLayout) findViewById(R.id.ll_basic_info);
        mLiveCar = (LinearLayout) findViewById(R.id.car_live);
        mCarListLv = (ListViewForScrollView) findViewById(R.id.details_car_list);

        /**
         * 顶部车辆图片轮播
         */
        page = (MainIndexPager) getSupportFragmentManager()
                .findFragmentByTag("page");
        ViewUtils.setViewHeight(page.getView(), this);
        initImageImmersionBar(findViewById(R.id.title_root));
        mScroll = (MyScrollView) findViewById(R.id.mscroll);

        // 交易中或发布的车辆隐藏底部栏和同范围车辆
        if (transaction) {
            view.setVisibility(View.GONE);
            mLiveCar.setVisibility(View.GONE);
            mCarListLv.setVisibility(View.GONE);
            mYouLive.setVisibility(View.GONE);
            findViewById(R.id.lin_service).setVisibility(View.GONE);
            findViewById(R.id.lin_rz).setVisibility(View.VISIBLE);
        } else if (isPublish) {
            view.setVisibility(View.GONE);
            mLiveCar.setVisibility(View.GONE);
            mCarListLv.setVisibility(View.GONE);
            mYouLive.setVisibility(View.GONE);
            findViewById(R.id.lin_service).setVisibility(View.VISIBLE);
            mIvCollect.setVisibility(View.GONE);
            mIvShare.setVisibility(View.GONE);
        }
        mIvAddCompare = (ImageView) findViewById(R.id.iv_add_compare);
        // Published listings also hide the compare button.
        if (isPublish) mIvAddCompare.setVisibility(View.GONE); //卖家不显示添加对比按钮
    }

    /**
     * Registers click, radio, scroll and list listeners; relies on the views bound in initView.
     */
    private void setListener() {
        goBack.setOnClickListener(this);
        RadioGroup rgCheck = (RadioGroup) findViewById(R.id.rg_check);
        mTvDeclareOther.setOnClickListener(this);
        mTvReduceRemind.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mIvDownPayment.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvOriginalPrice.setOnClickListener(this);
        mIvGoTop.setOnClickListener(this);
        findViewById(R.id.tv_check_details).setOnClickListener(this);
        findViewById(R.id.tv_jc_details).setOnClickListener(this);
        // Each radio button selects one protection item, index 0 to 2, for setCheckItemDeclare.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.cb_one:
                        setCheckItemDeclare(0);
                        break;
                    case R.id.cb_two:
                        setCheckItemDeclare(1);
                        break;
                    case R.id.cb_three:
                        setCheckItemDeclare(2);
                        break;
                }
            }
        });

        mScroll.setOnScrollListener(this);
        // A tap on a same-range listing opens a new details screen with only its id, so
        // transaction and ispublish default to false there.
        mCarListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                MyCarListAdapter adapter = (MyCarListAdapter) mCarListLv.getAdapter();
                // 车辆列表跳转车辆详情
                CarListEntity entity = adapter.getDatas().get(
                        position);
                if (entity != null) {
                    Intent intent = new Intent(CarDetailsActivity.this,
                            CarDetailsActivity.class);
                    intent.putExtra("id", entity.id);
                    startActivity(intent);
                }
            }
        });
        mIvAddCompare.setOnClickListener(this);
        // Opens the photo viewer with all images; the tapped row index is sent plus one as a
        // string, so the first row sends "1".
        mLvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Intent intent = new Intent(CarDetailsActivity.this,
                        PhotoViewActivity.class);
                intent.putExtra("image", mImages);
                intent.putExtra("imageposi", i + 1 + "");
                startActivity(intent);
            }
        });

        // Only parameter rows whose key starts with "排放标准" react; their query button sets a flag
        // in sharedUtils, opens LimitMoveQueryActivity and refreshes the grid adapter.
        mDetailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                final MyBaseAdapter adapter = (MyBaseAdapter) mDetailsList.getAdapter();
                CarInfoEntity entity = (CarInfoEntity) adapter.getDatas().get(i);
                if (entity != null && entity.key.startsWith("排放标准")) {
                    showLimitMoveDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sharedUtils.setIsQueryLimitMove(true);
                            Intent intent = new Intent(CarDetailsActivity.this, LimitMoveQueryActivity.class);
                            startActivity(intent);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Routes every registered click; most actions ask guests to log in first and start
     * FastLoginActivity after setting one of its static fields.
     */
    @Override
    public void onClick(View v) {
        // Refreshed on every click because the user may have logged in on another screen since
        // onResume.
        isLogin = sharedUtils.getIsLogin();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.bt_help: //我要认证
                MobclickAgentUtil.sendToUMeng(CarDetailsActivity.this, "help_attestation_click");
                // Guests go to login with mark set to 1; logged-in users trigger helpAttestauion,
                // which shows a dialog from the server reply.
                if (!sharedUtils.getIsLogin()) {
                    intent = new Intent(CarDetailsActivity.this,
                            FastLoginActivity.class);
                    FastLoginActivity.mark = 1;
                    startActivity(intent);
                } else {
                    MobclickAgentUtil.sendToUMeng(CarDetailsActivity.this, "help_attestation_click_login");
                    MobclickAgentUtil.sendToUMeng(CarDetailsActivity.this, "help_attestation_click_user");
                    helpAttestauion();
                }
                break;
            case R.id.lin_coll:
            case R.id.lin_rz_call:
            case R.id.bt_service: //拨打电话
                // Logged-in users always get the call dialog; guests get it too unless the server
                // set calllsLogin, in which case they are sent to login.
                if (sharedUtils.getIsLogin()) {
                    SystemUtils.phoneNumberAlert(this,phoneType, mId + "", "车辆详情");
                } else if (calllsLogin) { //拨打需要登录时，先登录
                    intent = new Intent(CarDetailsActivity.this,
                            FastLoginActivity.class);
                    FastLoginActivity.mark = 1;
                    startActivity(intent);
                } else {
                    SystemUtils.phoneNumberAlert(this, phoneType, mId + "", "车辆详情");
                }
                MobclickAgentUtil.sendToUMeng(this, "cardetails_tell");
                break;
            case R.id.iv_down_payment: //首付分析
                // The down-payment screen receives the cleaned title, raw down payment, info
                // number, monthly payment and the displayed price text such as "12.5万".
                intent = new Intent(CarDetailsActivity.this, DownPaymentActivity.class);
                intent.putExtra("tag", mDownPaymentTag);
                intent.putExtra("carinfo", mTitlle.getText().toString());
                intent.putExtra("price", mDownPayment);
                intent.putExtra("infoid", infoid);
                intent.putExtra("monthPay", mMonthPay);
                intent.putExtra("totalPrice", mMoney.getText().toString());
                startActivity(intent);

                break;
            case R.id.iv_share: //分享
                sharePop();
                MobclickAgentUtil.sendToUMeng(this, "cardetails_share");
                break;
            case R.id.iv_add_compare: //添加到对比
                //跳转对比车
                CollectListEntity entity = new CollectListEntity();
                entity.setId(mId);
                entity.setTitle(mCarInfo);
                entity.setIcon(imgThumbnailUrl);
                if (sharedUtils.getIsLogin()) {
                    intent = new Intent(CarDetailsActivity.this,
                            CompareCarActivity.class);
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                } else {
                    MobclickAgentUtil.sendToUMeng(this, "cardetails_compare");
                    intent = new Intent(CarDetailsActivity.this, FastLoginActivity.class);
                    intent.putExtra("entity", entity);
                    FastLoginActivity.jumpName = "添加对比";
                    startActivity(intent);
                }
                break;
            case R.id.iv_collect: //收藏
                // Collecting or uncollecting only sends a request; the icon changes later, when
                // the response reports success.
                if (isLogin) {
                    if (!isCollect) {
                        // 收藏车辆
                        collcet();
                    } else {
                        // 取消收藏车辆
                        initDeleteCollectData();
                    }
                } else {
                    intent = new Intent(CarDetailsActivity.this,
                            FastLoginActivity.class);
                    FastLoginActivity.mark = 1;
                    startActivity(intent);
                }
                MobclickAgentUtil.sendToUMeng(this, "cardetails_collect");
                break;
            case R.id.iv_back_top:
                mScroll.scrollTo(0, 0);
                break;
            case R.id.tv_jc_details:
            // Both links open the report page at position 0.
            case R.id.tv_more:
                jumpCheckReport(0);
                break;
            case R.id.tv_declare_other:
                // The tag holds the same text setCheckItemDeclare put on the view; only the "退车流程
                // >" item opens the rule page with isShow set.
                String text = v.getTag().toString();
                if ("退车流程 >".equals(text)) {
                    intent = new Intent(this, CarDetailsRuleActivity.class);
                    intent.putExtra("isShow", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_reduce_remind: //降价提醒
                if (sharedUtils.getIsLogin()) {
                    // With a reminder set, a confirm dialog calls cancelSmsRemind when it reports
                    // position 0; without one, the remind screen opens for a result under
                    // REQUESTCODE_REMIND_PRICE.
                    if (mIsRemindPrice) {
                        new AlertView("降价提醒", "您是否要取消降价提醒？取消后不再发送短信。", "取消", new String[]{"确定"}, null, this,
                                AlertView.Style.Alert, new OnAlertItemClickListener() {
                            @Override
                            public void onAlertItemClick(Object o, int position) {
                                if (position == 0) {
                                    cancelSmsRemind();
                                }
                            }
                        }).setCancelable(true).show();
                    } else {
                        intent = new Intent(this, CarDetailsReduceRemindActivity.class);
                        intent.putExtra("infoId", infoid);
                        intent.putExtra("curPrice", mCurPrice);
                        startActivityForResult(intent, REQUESTCODE_REMIND_PRICE);
                    }
                } else {
                    intent = new Intent(CarDetailsActivity.this, FastLoginActivity.class);
                    FastLoginActivity.mark = 1;
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_details:
                //服务详情
                if (sharedUtils.getIsLogin()) {
                    MobclickAgentUtil.sendToUMeng(this, "service_details");
                }
                intent = new Intent(this, CarDetailsRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.tv_original_price: //新车价格
                // The dialog passes this activity as its item listener, whose onAlertItemClick
                // does nothing, and shows mOriginalPrice in an inflated view.
                AlertView alertView = new AlertView("新车价格", null, null, new String[]{"我知道了"},
                        null, this, AlertView.Style.Alert, this).setCancelable(false);
                View view = LayoutInflater.from(this).inflate(R.layout.details_original_price, null);
                TextView tvOriginalContent = (TextView) view.findViewById(R.id.tv_original_content);
                TextView tvOriginalDeclare = (TextView) view.findViewById(R.id.tv_original_declare);
                tvOriginalContent.setText("新车价格：" + mOriginalPrice + "万元");
                tvOriginalDeclare.setText("“新车价格”是厂商公布的指导价，不是零售价，亦不是该车购入价格");
                alertView.addExtView(view);
                alertView.show();
                break;
            case R.id.lin_rz_show: //担保认证
                // Repeats the tradeStatus "5" and repeatFlag 1 check made in initData before
                // loading the report images.
                if ("5".equals(mTradeStatus) && repeatFlag == 1) {
                    initReportImgs();
                } else {
                    ToastUtils.showShort("该车辆不享受蜗牛认证服务");
                }
                break;
            case R.id.tv_shopname: //商户详情
                // Without a shop id the shop name click does nothing.
                if (!StringUtils.isEmpty(mShopId)) {
                    intent = new Intent(this, ShopDetailsActivity.class);
                    intent.putExtra("id", mShopId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 跳转检测报告
     */
    private void jumpCheckReport(int wz) {
        Intent intent = new Intent(this, DetailsWebViewActivity.class);
        intent.putExtra("Url", HttpUrls.switchs.replace("/truck/api", "").replace("https", "http")
                + "app/testReport/testing.html?wz=" + wz + "&id=" + mId + "&isSecondCheck=0&show="
                + ("3".equals(mVersion) ? 1 : 0) + "&platform=" + HttpUrls.PLATFORM
                + "&appVersion=" + SystemUtils.getVersionName());
        intent.putExtra("title", "检测报告");
        intent.putExtra("id", mId);
        startActivity(intent);
    }

    /**
     * Sends a browsing record on every resume for a logged-in user viewing a non-published
     * listing, including after returning from login or other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isLogin = sharedUtils.getIsLogin();
        if (isLogin && !isPublish) {
            addRecoed();
        }
    }

    /**
     * Chat and share data filled at the end of a successful initData.
     */
    private CarListEntity mChatEntity;

    /**
     * Removes the listing from the user's collection; a resCode "1" reply flips isCollect and
     * updates the icon, and resMsg is shown either way.
     */
    private void initDeleteCollectData() {
        HttpRequestUtils.requestHttpDeleteCollect(sharedUtils.getUserId(), mId + "",
                new LodingAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        try {
                            JSONObject obj = new JSONObject(
                                    new String(bytes));
                            if ("1".equals(obj.optString("resCode"))) {
                                isCollect = !isCollect;
                                setCollectStatus();
                            }
                            ToastUtils.showShort(obj.optString("resMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 收藏
     */
    private void collcet() {
        HttpRequestUtils.requestHttpCollect(sharedUtils.getUserId(),
                mId, new MyAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        try {
                            JSONObject obj = new JSONObject(
                                    new String(bytes));
                            int resCode = obj.optInt("resCode");
                            switch (resCode) {
                                case 1:
                                    isCollect = !isCollect;
                                    setCollectStatus();
                                    break;
                            }
                            ToastUtils.showShort(obj.optString("resMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    /**
     * 车辆分享PopWindow
     */
    private void sharePop() {
        CustomShareBoard customShareBoard = new CustomShareBoard(this, 100);
        customShareBoard.carId = mId + "";
        // mSharedType is set through the class, so every share board instance sees "car".
        CustomShareBoard.mSharedType = "car";
        String carPrice = mMoney.getText().toString();
        String title = mBrind.getText().toString();
        String shareUrl = HttpUrls.DetailShare + "?id=";
        customShareBoard.setCarDetailsShareAttribute(imgThumbnailUrl, "蜗牛二手货车-" + title + "\t" + carPrice, getResources()
                .getString(R.string.share_send), shareUrl + mId + "&customerId=" + sharedUtils.getUserId(),
                getResources().getString(R.string.cardetails_sms_content) + shareUrl
                        + mId + "&customerId=" + sharedUtils.getUserId(), mId + "");
        customShareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 车辆浏览记录
     */
    private void addRecoed() {
        HttpRequestUtils.requestHttpViewrecord(sharedUtils.getUserId(),
                mId, new MyAsyncHttpResponseHandler() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to UMShareAPI before this screen handles its own request
        // code.
        UMShareAPI.get(CarDetailsActivity.this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUESTCODE_REMIND_PRICE:
                // Only RESULT_OK marks the reminder as set; a cancelled remind screen leaves the
                // state unchanged.
                if (resultCode == RESULT_OK) {
                    setIsRemindPrice(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API and stops the carousel's handler when the screen is destroyed.
        UMShareAPI.get(CarDetailsActivity.this).release();
        page.cancleHandler();
    }

    /**
     * 帮助认证
     */
    private void helpAttestauion() {
        HttpRequestUtils.doHttpCarDetailsHelp(mId + "",
                new LodingAsyncHttpResponseHandler(this) {

                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        try {
                            JSONObject obj = new JSONObject(
                                    new String(bytes));
                            if ("1".equals(obj.optString("resCode"))) {
                                String contacttel = obj
                                        .optString("contacttel");
                                HelpAttestationDialog dialog = new HelpAttestationDialog(
                                        CarDetailsActivity.this, contacttel, mId + "");
                                dialog.show();
                            } else if ("0".equals(obj.optString("resCode"))) {
                                HelpAttestationDialog dialog = new HelpAttestationDialog(
                                        CarDetailsActivity.this, "0", mId + "");
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });

    }

    /**
     * Required by OnAlertItemClickListener; the original-price dialog passes this activity as its
     * listener, and no action is taken on its button.
     */
    @Override
    public void onAlertItemClick(Object o, int position) {

    }

    /**
     * 设置选项
     */
    private void setCheckItemDeclare(int position) {
        if (position == 0) {
            mLlCheckDeclare.setBackgroundResource(R.drawable.cardetails_protection_bg1);
        } else if (position == 1) {
            mLlCheckDeclare.setBackgroundResource(R.drawable.cardetails_protection_bg2);
        } else {
            mLlCheckDeclare.setBackgroundResource(R.drawable.cardetails_protection_bg3);
        }
        CarDetailsData.CheckDeclareEntity checkDeclareEntity = CarDetailsData.getCheckDeclareEntities().get(position);
        mTvDeclare.setText(checkDeclareEntity.content);
        mTvDeclareOther.setText(checkDeclareEntity.other);
        mTvDeclareOther.setTag(checkDeclareEntity.other);
        mTvDeclareOther.setVisibility(View.VISIBLE);
        // enableClick only changes the look, a stroked button or transparent; the click listener
        // stays registered either way.
        if (checkDeclareEntity.enableClick) {
            mTvDeclareOther.setBackgroundResource(R.drawable.btn_gray_stroke_corner);
        } else {
            mTvDeclareOther.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Heights are read here because views report 0 before they are laid out; the first focus gain
     * after layout gives onScroll its real values.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mImagePagerheight = page.getView().getHeight();
            mTitleBarHeight = mRlTitle.getHeight();
        }
    }

    /**
     * With a 600 px pager and a 150 px title bar, scrollY 400 leaves 200 px of pager below the
     * bar, so it stays transparent; at 450 only 150 px remain, which is not more than 150, so it
     * turns white.
     */
    @Override
    public void onScroll(int scrollY) {
        if (mImagePagerheight > 0 && mTitleBarHeight > 0) {
            if ((mImagePagerheight - scrollY) > mTitleBarHeight) {
                mIsShowWhiteBar = false;
                mRlTitle.setBackgroundResource(R.drawable.details_title_bg_default);
                mIvShare.setImageResource(R.drawable.details_share);
                goBack.setImageResource(R.drawable.go_back_white);
                titleTextV.setVisibility(View.GONE);
            } else {
                mIsShowWhiteBar = true;
                mRlTitle.setBackgroundResource(R.drawable.main_group_bgdown);
                mIvShare.setImageResource(R.drawable.news_details_share_black);
                goBack.setImageResource(R.drawable.go_back);
                titleTextV.setVisibility(View.VISIBLE);
            }
            // The collect icon is refreshed because its uncollected variant depends on the bar
            // style.
            setCollectStatus();
        }

        if (scrollY > mScreenHeight) {
            mIvGoTop.setVisibility(View.VISIBLE);
        } else {
            mIvGoTop.setVisibility(View.GONE);
        }
    }

    /**
     * A collected listing always shows the collected icon; otherwise the icon is dark on the white
     * bar and light on the transparent one.
     */
    private void setCollectStatus() {
        if (isCollect) {
            mIvCollect.setImageResource(R.drawable.details_collect_yes);
        } else if (mIsShowWhiteBar) {
            mIvCollect.setImageResource(R.drawable.details_collect_black);
        } else {
            mIvCollect.setImageResource(R.drawable.details_collect_no);
        }
    }

    /**
     * Sends the price-remind request with empty fields and "0"; a resCode 1 reply resets the
     * reminder state, and resMsg is shown either way.
     */
    private void cancelSmsRemind() {
        HttpRequestUtils.doHttpPriceRemind(infoid, "", "", "0", new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String s = new String(bytes);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("resCode") == 1) {
                        setIsRemindPrice(false);
                    }
                    ToastUtils.showShort(object.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Keeps mIsRemindPrice, the label, the color and the left icon in step; the icon needs bounds
     * because setCompoundDrawables uses them as given.
     */
    private void setIsRemindPrice(Boolean isRemindPrice) {
        if (isRemindPrice) {
            mIsRemindPrice = true;
            mTvReduceRemind.setText("已设置");
            mTvReduceRemind.setTextColor(ContextCompat.getColor(this, R.color.main_yellow));
            Drawable drawable = getResources().getDrawable(R.drawable.cardetails_reduce_remind_already);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvReduceRemind.setCompoundDrawables(drawable, null, null, null);
        } else {
            mIsRemindPrice = false;
            mTvReduceRemind.setText("降价提醒");
            mTvReduceRemind.setTextColor(ContextCompat.getColor(this, R.color.gray));
            Drawable drawable = getResources().getDrawable(R.drawable.cardetails_reduce_remind);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvReduceRemind.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Shows the limit-move dialog; the close icon only dismisses it, while the query button
     * dismisses it and then runs the given listener.
     */
    private void showLimitMoveDialog(final View.OnClickListener onClickListener) {
        final AlertView alertView = new AlertView(null, null, null, null, null, this, AlertView.Style.Alert, null);
        alertView.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_limit_move, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvQuery = (TextView) view.findViewById(R.id.tv_query);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertView.dismiss();
            }
        });
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertView.dismiss();
                onClickListener.onClick(view);
            }
        });

        alertView.addExtView(view);
        alertView.show();
    }
}
