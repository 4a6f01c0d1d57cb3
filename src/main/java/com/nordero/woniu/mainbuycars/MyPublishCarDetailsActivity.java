/*
 * Shows the detail page for one of the user's own published vehicles. onCreate reads the vehicle
 * id, a list entity and a detection flag from the Intent, binds the views, wires the listeners and
 * then calls initData, which fetches the vehicle over HTTP and fills the price, badges, status,
 * basic-info grid, remark and images from the JSON reply. onClick routes taps to selling,
 * promotion, refresh, price editing, sharing, help and report screens. refreshCar and checkEdipt
 * send follow-up requests and update the shown views from their replies. initData runs again when
 * the promotion countdown ends, on an EventBus refresh message and on onRefreshData, so it must
 * stay safe to repeat, while onScroll restyles the title bar using heights captured in
 * onWindowFocusChanged.
 */
package com.nordero.woniu.mainbuycars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.graphics.Paint;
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
import com.nordero.woniu.activity.PhotoViewActivity;
import com.nordero.woniu.adapter.DetailsInfoAdapter;
import com.nordero.woniu.adapter.MyExchangeDetailImgAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.BtConClickLin;
import com.nordero.woniu.entity.CarInfoEntity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.DetailsOutfromsEntity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.entity.OutfromChildEntity;
import com.nordero.woniu.entity.OutfromsEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.MainIndexPager;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseUtils;
import com.nordero.woniu.shop.CarGeneralizeActivity;
import com.nordero.woniu.shop.RefreshCountDialog;
import com.nordero.woniu.shop.ShopDetailsActivity;
import com.nordero.woniu.utils.BindEventBus;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.ViewUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.nordero.woniu.views.GridViewForScrollView;
import com.nordero.woniu.views.ListViewForScrollView;
import com.nordero.woniu.views.MyScrollView;
import com.nordero.woniu.views.countdown.CountdownView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布车辆详情页
 */
@BindEventBus
public class MyPublishCarDetailsActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener, MyScrollView.OnScrollListener {
    /**
     * Report object from the last detail reply; it is null until a reply carries one, and both
     * report taps open the report screen only when it is non-null.
     */
    private JSONObject mReport;
    /**
     * Image pager fragment found by tag in initView; initView, parseImageUrl, onWindowFocusChanged
     * and onDestroy all dereference it, so it must exist in the layout.
     */
    private MainIndexPager page;
    /**
     * Banner entities for the current images, in the same order as the picture list; parseImageUrl
     * replaces the list on each load and the photo viewer receives it whole.
     */
    private ArrayList<MainBannerEntity> mImages = new ArrayList<>();
    private String checkTime = "";
    MainBannerEntity entity;
    private TextView tvUpDataPrice;
    private TextView tvPriceLeft;
    /**
     * Vehicle id from the Intent, or -1 when the extra is absent; it is sent as text in every
     * request and in the report URL.
     */
    private int mId;
    private TextView mShopName;
    private ImageView mIvShare;
    private RadioButton mCbOne;
    private RadioButton mCbTwo;
    private RadioButton mCbThree;
    private LinearLayout mLlCheckDeclare;
    private TextView mTvDeclare;
    private TextView mTvDeclareOther;
    private TextView mSale;
    private View llBottom;
    private TextView mTvMore;
    private String cid = "";
    private String mPrice = "";
    private String mTell = "";
    private ImageView mIvGoTop;
    private String mShopId;
    private MyScrollView mScroll;
    private TextView mLevel;
    private ImageView mHelp;
    private TextView mTvRemark;
    private ImageView mJcIcon;
    private TextView mMoney, yiJiang, yiJiangMoney;
    private TextView mSetviceCharge;
    private View mJcLin;
    private TextView mPgInfo, mTvTagKucun;
    private TextView mTvPicCount;
    private TextView mBrind, mTvTag, mTvOriginalPrice, mTvRefresh, mTvRefreshCount;
    private TextView mTitlle, mMake, mCount;
    private String mShopTellStr = "";
    private ListViewForScrollView mLvPic;
    private ImageView mYiShow;
    /**
     * Passed as the "tag" extra to the down-payment screen; initData sets it back to 0 only when
     * the tag code is unknown.
     */
    private int mDownPaymentTag = 0;
    private LinearLayout mLLProcedureInfo, mLLBasicInfo,mLlRemark;
    //车辆详情信息集合
    private GridViewForScrollView mDetailsList, mDetailistview, mGvProcedureInfo;
    public ArrayList<DetailsOutfromsEntity> mDetailsOfentitys = new ArrayList<DetailsOutfromsEntity>();
    private ArrayList<String> mDetailsInfos = new ArrayList<String>();
    /**
     * Static, so the list is shared by every instance of this activity and outlives each of them.
     */
    public static ArrayList<OutfromsEntity> mOfentitys = new ArrayList<>();
    private ArrayList<OutfromChildEntity> mClentitys;
    private boolean hasFranchiseeFlag;
    private RelativeLayout mRlTitle;
    /**
     * Both heights stay 0 until the window first gains focus, and onScroll does not restyle the
     * title while either one is 0.
     */
    private int mTitleBarHeight = 0;
    private int mImagePagerheight = 0;
    /**
     * Records which title style onScroll applied last: true for the white bar, false for the
     * transparent one.
     */
    private boolean mIsShowWhiteBar = false;
    private View mLlGener;
    /**
     * List entity from the Intent, null when the caller omits it; it is handed on to the promotion
     * screen and to the refresh flow.
     */
    private CarListEntity mCarEntity;
    private String mOriginalPrice;
    private CountdownView mCountDownView;
    private View mLlCountDownView, mRefresh;
    private ImageView mIvRefresh;
    private boolean isFromDetector = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_publish_details_layout);
        // A missing id gives -1, which is still sent as "-1" in the detail request.
        mId = getIntent().getIntExtra("id", -1);
        mCarEntity = (CarListEntity) getIntent().getSerializableExtra("entity");
        // Stored before any scroll callback can arrive, because onScroll compares scrollY with it
        // to decide whether to show the back-to-top button.
        mScreenHeight = SystemUtils.getScreenHeight(this);
        isFromDetector = getIntent().getBooleanExtra("isDetection", false);
        // initView must run first because it binds the fields that the immersion bar, setListener
        // and initData dereference; initData comes last so its reply finds every view bound,
        // including tvUpDataPrice, which only setListener binds.
        initView();
        initImageImmersionBar(findViewById(R.id.title_root));
        setListener();
        initCallbackView(this);
        initData();
    }

    /**
     * Requests this vehicle's details and renders them. resCode "1" fills the page, "-2" clears
     * the stored user data and closes the screen, and any other code or a JSON error shows the
     * load-failure state. Unlike the other requests here, the handler is built with null rather
     * than this activity.
     */
    private void initData() {
        HttpRequestUtils.requestHttpMyCarDetails(mId + "", new LodingAsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // The body is decoded with the platform default charset.
                    String json = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(json);
                    String ResCode = jsonObject.optString("resCode");
                    if ("1".equals(ResCode)) {
                        showSuccess();
                        // A reply with resCode "1" must carry both the data and otherdata objects,
                        // because neither is null-checked before use.
                        JSONObject truck = jsonObject.optJSONObject("data");
                        String title = truck.optString("brandName");//车辆名称
                        String title1 = truck.optString("title");//车辆名称
                        // The bar title shows brandName, while the body title uses the separate
                        // title field.
                        titleTextV.setText(title);
                        // Removes every "$$" marker from the title, so "A$$B" is shown as "AB".
                        mTitlle.setText(title1.replace("$$", ""));
                        // The raw price text is kept for the edit-price dialog; the label adds the
                        // 万 unit.
                        mPrice = truck.optString("price");
                        mMoney.setText(mPrice + "万");
                        mAuthentication = truck.optString("authentication");
                        mTvMore.setVisibility(View.GONE);
                        mShopId = truck.optString("shopid");
                        // A non-empty shop id changes the price label text, and the same id
                        // decides whether tapping the shop name opens the shop page.
                        if (!StringUtils.isEmpty(mShopId)) {
                            tvPriceLeft.setText("车辆报价");
                        }
                        JSONObject otherData = jsonObject.optJSONObject("otherdata");
                        String freeCount = otherData.optString("freeCount");
                        String rechargeCount = otherData.optString("rechargeCount");
                        // optString gives an empty string for a missing key, so absent counts
                        // appear blank instead of causing an error.
                        mTvRefreshCount.setText("免费" + freeCount + " 付费" + rechargeCount);
                        String shopName = otherData.optString("shopName");
                        // 车商
                        if (!StringUtils.isEmpty(shopName)) {
                            mShopName.setText(shopName);
                            mShopName.setVisibility(View.VISIBLE);
                        }
                        // The countdown row is hidden first on every load, so a promotion shown by
                        // an earlier load does not stay visible when the new reply has none.
                        mLlCountDownView.setVisibility(View.GONE);
                        //倒计时
                        long end = otherData.optLong("promoteExpireTime");
                        // The expiry is read as seconds and multiplied by 1000 for the countdown,
                        // so 3600 starts it with 3,600,000. A missing key gives 0, and both 0 and
                        // 1 leave the row hidden.
                        if (end > 1) {
                            //展示倒计时
                            mLlCountDownView.setVisibility(View.VISIBLE);
                            // Stopping first resets any countdown that an earlier initData call
                            // started on the same view.
                            mCountDownView.stop();
                            mCountDownView.start(end * 1000);
                            // When the countdown reaches zero the page reloads, and that load
                            // reads the expiry again, showing the row only if it is still above 1.
                            mCountDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    //刷新页面
                                    initData();
                                }
                            });
                        }
                        mReport = truck.optJSONObject("report");
                        mOriginalPrice = truck.optString("newTruckPrice");
                        // The server may send the literal text "null"; that text and an empty
                        // value both hide the struck-through new-car price.
                        if (TextUtils.isEmpty(mOriginalPrice) || "null".equals(mOriginalPrice)) {
                            mTvOriginalPrice.setVisibility(View.GONE);
                        } else {
                            try {
                                // Text that is not a number lands in the NumberFormatException
                                // branch. NaN and values of 0 or less are hidden as well, so
                                // "12.5" is shown while "0" and "abc" are not.
                                double originalPrice = Double.parseDouble(mOriginalPrice);
                                if (Double.isNaN(originalPrice) || originalPrice <= 0) {
                                    //数字非法
                                    mTvOriginalPrice.setVisibility(View.GONE);
                                } else {
                                    //数字合法
                                    mTvOriginalPrice.setText("新车价格" + mOriginalPrice + "万");
                                    mTvOriginalPrice.setVisibility(View.VISIBLE);
                                }
                            } catch (NumberFormatException e) {
                                //不是数字
                                mTvOriginalPrice.setVisibility(View.GONE);
                            }
                        }
                        String strTag = truck.optString("tagName");
                        //tag标签
                        String tag = truck.optString("tag");
                        // The tag code picks only the badge background and text colour; whether
                        // the badge shows, and what it says, is settled afterwards by tagName,
                        // which can override the GONE set in the default case.
                        switch (tag) {
                            case "1":
                                //过户
                                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_guohu);
                                mTvTag.setTextColor(ContextCompat.getColor(MyPublishCarDetailsActivity.this, R.color.tag_guohu));
                                break;
                            case "2":
                                //个人
                                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_geren);
                                mTvTag.setTextColor(ContextCompat.getColor(MyPublishCarDetailsActivity.this, R.color.tag_geren));
                                break;
                            case "3":
                                //急售
                                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_jishou);
                                mTvTag.setTextColor(ContextCompat.getColor(MyPublishCarDetailsActivity.this, R.color.tag_jishou));
                                break;
                            case "4":
                                mTvTag.setBackgroundResource(R.drawable.gao_tag_bg_yijia);
                                mTvTag.setTextColor(ContextCompat.getColor(MyPublishCarDetailsActivity.this, R.color.tag_yijia));
                                break;
                            default:
                                mTvTag.setVisibility(View.GONE);
                                mDownPaymentTag = 0;
                                break;
                        }
                        // With an unknown tag code and a non-empty tagName, the badge is shown
                        // again but keeps whatever styling it had before.
                        if (TextUtils.isEmpty(strTag) || "null".equals(strTag)) {
                            mTvTag.setVisibility(View.GONE);
                        } else {
                            mTvTag.setVisibility(View.VISIBLE);
                            mTvTag.setText(strTag);
                        }
                        mNeedcheck = truck.optString("needcheck");
                        mBrind.setText(truck.optString("brandName"));

                        //基本信息
                        JSONArray basicArray = jsonObject.optJSONArray("basicArray");
                        ArrayList<CarInfoEntity> baseInfoList = new ArrayList<>();
                        // A null or empty array hides the basic-info block. Otherwise each element
                        // becomes a CarInfoEntity holding unit, key and value, and a fresh adapter
                        // is attached on every load.
                        if (basicArray == null || basicArray.length() == 0) {
                            mLLBasicInfo.setVisibility(View.GONE);
                        } else {
                            mLLBasicInfo.setVisibility(View.VISIBLE);
                            for (int i = 0; i < basicArray.length(); i++) {
                                CarInfoEntity infoEntity = new CarInfoEntity();
                                // optJSONObject returns null for an element that is not an object,
                                // so every element must be a JSON object.
                                JSONObject basicObject = basicArray.optJSONObject(i);
                                infoEntity.unit = basicObject.optString("unit");
                                infoEntity.key = basicObject.optString("key");
                                infoEntity.value = basicObject.optString("value");
                                baseInfoList.add(infoEntity);
                            }
                            DetailsInfoAdapter advancedAdapter = new DetailsInfoAdapter(MyPublishCarDetailsActivity.this, "");
                            mDetailsList.setAdapter(advancedAdapter);
                            advancedAdapter.onBoundData(baseInfoList);
                        }
                        String urll = HttpUrls.switchs.replace("truck/api/", "woniuwx/truckDetails.html?id=");
                        String firsthand = truck.optString("firsthand");
                        // firsthand "0" shows the stock badge and "1" hides it; any other value
                        // leaves the badge as it was.
                        if ("0".equals(firsthand)) {
                            mTvTagKucun.setVisibility(View.VISIBLE);
                        } else if ("1".equals(firsthand)) {
                            mTvTagKucun.setVisibility(View.GONE);
                        }
                        // carstatus "3" and "5" both show the overlay image and the status text
                        // and hide the bottom action bar, and "5" also swaps in the other overlay
                        // drawable. Other values change none of these views.
                        if ("3".equals(truck.optString("carstatus"))) {
                            mYiShow.setVisibility(View.VISIBLE);
                            mSale.setText("已售");
                            mSale.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.GONE);
                        } else if ("5".equals(truck.optString("carstatus"))) {
                            mYiShow.setVisibility(View.VISIBLE);
                            mSale.setText("下架");
                            mSale.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.GONE);
                            mYiShow.setBackgroundResource(R.drawable.xiajia);
                        } else if ("6".equals(truck.optString("carstatus"))) {
                        }

                        String pricesmyb = truck.optString("pricesmyb");
                        // pricesmyb is an amount in yuan, and only a value starting with "-" is
                        // shown as a reduction; empty, "null" and "0" hide both reduction labels.
                        // The text after the minus sign must be an integer, because
                        // Integer.parseInt is not guarded here.
                        if (!"".equals(pricesmyb) && !"null".equals(pricesmyb) && !"0".equals(pricesmyb)) {
                            String exchangeSign = pricesmyb.substring(0, 1);
                            if (exchangeSign.equals("-")) {
                                yiJiangMoney.setVisibility(View.VISIBLE);
                                int reduce = Integer.parseInt(pricesmyb.substring(1, pricesmyb.length()));
                                // Example: "-15000" parses to 15000, which is at least 10000, so
                                // the label reads 已降 + NumberUtils.division(15000, 10000) + 万,
                                // while "-800" reads 已降800元.
                                if (reduce >= 10000) {
                                    yiJiangMoney.setText("已降" + NumberUtils.division(reduce, 10000) + "万");
                                } else {
                                    yiJiangMoney.setText("已降" + pricesmyb.substring(1, pricesmyb.length()) + "元");
                                }
                            }
                        } else {
                            yiJiang.setVisibility(View.GONE);
                            yiJiangMoney.setVisibility(View.GONE);
                        }
                        //卖家留言
                        String remark = truck.optString("ownerdepict");
                        if (TextUtils.isEmpty(remark)) {
                            mLlRemark.setVisibility(View.GONE);
                        } else {
                            mLlRemark.setVisibility(View.VISIBLE);
                            mTvRemark.setText(remark);
                        }
                        // Kept in a field and also shown as the information number line.
                        infoid = truck.optString("infoid");
                        mMake.setVisibility(View.VISIBLE);
                        mMake.setText("信息编号：" + infoid);
                        mCount.setText("已有" + truck.optString("viewcount") + "人浏览");
                        // Kept for the call dialog text built in onClick.
                        mTell = truck.optString("contacttel");
                        // allImgList is a comma-separated URL string taken from otherdata. When it
                        // is empty, parsing is skipped and the pager and list keep the images from
                        // any earlier load.
                        String allImgList = otherData.optString("allImgList");
                        mDetect = truck.optString("detect");
                        if (!TextUtils.isEmpty(allImgList)) {
                            parseImageUrl(allImgList);
                        }
                        // priceFlag decides whether the edit-price button appears; checkEdipt
                        // hides the button again after a successful change.
                        if (truck.optBoolean("priceFlag")) {
                            tvUpDataPrice.setVisibility(View.VISIBLE);
                        } else {
                            tvUpDataPrice.setVisibility(View.GONE);
                        }
                        hasFranchiseeFlag = otherData.optBoolean("refreshFlag");
                        if (!hasFranchiseeFlag) {
                            boolean isCarStoreRefresh = "去蜗收车".equals(mTvRefresh.getText().toString());
                        }
                        // The scroll content is made visible only at the end of a successful
                        // parse, after the fields above are filled.
                        mScroll.setVisibility(View.VISIBLE);
                    } else if ("-2".equals(jsonObject.optString("resCode"))) {
                        // Before closing the screen, this clears the stored user data through
                        // sharedUtils and shows the server message.
                        sharedUtils.clearData(MyPublishCarDetailsActivity.this);
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                        finish();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                        //加载错误
                        showLoadingFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //加载错误
                    showLoadingFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure closes the screen rather than showing the load-failure
                // state.
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This check runs when the request finishes, and a missing network switches the
                // page to the no-network state.
                if (!SystemUtils.isNetworkAvailable(MyPublishCarDetailsActivity.this)) {
                    //当前无网络
                    showNoNetWork();
                }
            }
        });
    }

    /**
     * Splits the comma list into URLs and builds one banner entity per URL for the pager, plus a
     * plain string list for the vertical picture list, in the same order. For example, "a,b,c"
     * gives three entries and the label （3张）. String.split drops trailing empty pieces but keeps
     * empty ones between two commas.
     */
    private void parseImageUrl(String imgList) {
        ArrayList<String> images = new ArrayList<>();
        String[] imgUrl = imgList.split(",");
        // A new list is assigned here instead of clearing the old one.
        mImages = new ArrayList<>();
        for (int j = 0; j < imgUrl.length; j++) {
            entity = new MainBannerEntity();
            entity.imgurl = imgUrl[j];
            mImages.add(entity);
            images.add(imgUrl[j]);
        }
        page.setData(mImages, false);
        MyExchangeDetailImgAdapter adapter = new MyExchangeDetailImgAdapter(this);
        mTvPicCount.setText("（" + images.size() + "张）");
        mLvPic.setAdapter(adapter);
        adapter.onBoundData(images);
    }

    /**
     * Binds every view field by id and registers the click targets for the shop name, help,
     * report, sold, promotion and refresh controls; setListener registers the rest.
     */
    private void initView() {
        goBack = (ImageButton) findViewById(R.id.title_back);
        titleTextV = (TextView) findViewById(R.id.tv_title);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        tvPriceLeft = (TextView) findViewById(R.id.tv_price_left);
        mShopName = (TextView) findViewById(R.id.tv_shopname);
        mShopName.setOnClickListener(this);
        mCbOne = (RadioButton) findViewById(R.id.cb_one);
        mCbTwo = (RadioButton) findViewById(R.id.cb_two);
        mCbThree = (RadioButton) findViewById(R.id.cb_three);
        mLlCheckDeclare = (LinearLayout) findViewById(R.id.ll_check_declare);
        mTvDeclare = (TextView) findViewById(R.id.tv_declare);
        mTvDeclareOther = (TextView) findViewById(R.id.tv_declare_other);
        mSale = (TextView) findViewById(R.id.tv_sale);
        llBottom = findViewById(R.id.ll_bottom);
        mTvMore = (TextView) findViewById(R.id.tv_more);//更多标题
        mTvRefresh = (TextView) findViewById(R.id.tv_bottom_refresh);
        mTvRefreshCount = (TextView) findViewById(R.id.tv_refresh_count);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // setFlags replaces all paint flags with strike-through only, which is why anti-aliasing
        // is switched back on in the next step.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mTvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
        mCountDownView = (CountdownView) findViewById(R.id.countdownview);
        mLlCountDownView = findViewById(R.id.ll_countdownview);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mIvGoTop = (ImageView) findViewById(R.id.iv_back_top);
        mLvPic = (ListViewForScrollView) findViewById(R.id.details_pic_list);
        mTvPicCount = (TextView) findViewById(R.id.tv_piclist_count);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvTagKucun = (TextView) findViewById(R.id.tv_tag_firsthand);
        mHelp = (ImageView) findViewById(R.id.bt_help);
        mHelp.setOnClickListener(this);
        mBrind = new TextView(this);
        mTitlle = (TextView) findViewById(R.id.det_title);
        mMoney = (TextView) findViewById(R.id.tv_money);
        mCount = (TextView) findViewById(R.id.det_count);
        mMake = (TextView) findViewById(R.id.tv_det_mak);//信息编号
        mPgInfo = (TextView) findViewById(R.id.pginfo);
        mLevel = (TextView) findViewById(R.id.tv_level);
        mJcIcon = (ImageView) findViewById(R.id.iv_jc_icon);
        mSetviceCharge = (TextView) findViewById(R.id.tv_service_charge);
        mPgInfo.setOnClickListener(this);
        mYiShow = (ImageView) findViewById(R.id.details_yishou);
        findViewById(R.id.ll_sold).setOnClickListener(this);
        mLlGener = findViewById(R.id.ll_gener);
        mLlGener.setOnClickListener(this);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        mRefresh = findViewById(R.id.ll_refresh);
        mRefresh.setOnClickListener(this);
        mJcIcon.setOnClickListener(this);
        // The pager fragment must be attached under the tag "page" once setContentView returns,
        // because its view is sized right away.
        page = (MainIndexPager) getSupportFragmentManager().findFragmentByTag("page");
        ViewUtils.setViewHeight(page.getView(), this);
        mScroll = (MyScrollView) findViewById(R.id.mscroll);
        yiJiang = (TextView) findViewById(R.id.tv_carlist_yijiang);
        yiJiangMoney = (TextView) findViewById(R.id.tv_carlist_yijiang_money);
        mTvRemark = (TextView) findViewById(R.id.tv_buycar_remark);
        mLlRemark = (LinearLayout) findViewById(R.id.ll_remark);
        mJcLin = findViewById(R.id.jc_lin);
        mDetailsList = (GridViewForScrollView) findViewById(R.id.details_info_list); //基本信息
        mDetailistview = (GridViewForScrollView) findViewById(R.id.list_detils);
        mGvProcedureInfo = (GridViewForScrollView) findViewById(R.id.gv_procedure_info);
        mLLProcedureInfo = (LinearLayout) findViewById(R.id.ll_procedure_info);
        mLLBasicInfo = (LinearLayout) findViewById(R.id.ll_basic_info);
    }

    /**
     * Registers the remaining click targets and the list callbacks. It reads views bound in
     * initView, so it must run after it, and it binds tvUpDataPrice itself, so initData must not
     * run before it.
     */
    private void setListener() {
        goBack.setOnClickListener(this);
        RadioGroup rgCheck = (RadioGroup) findViewById(R.id.rg_check);
        mTvDeclareOther.setOnClickListener(this);
        mTvMore.setOnClickListener(this);//更多
        findViewById(R.id.tv_check_details).setOnClickListener(this);
        findViewById(R.id.tv_jc_details).setOnClickListener(this);
        tvUpDataPrice = (TextView) findViewById(R.id.tv_updata_price);
        tvUpDataPrice.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvOriginalPrice.setOnClickListener(this);
        mIvGoTop.setOnClickListener(this);
        // Each radio button maps to a declaration type, 0, 1 or 2, for setCheckItemDeclare.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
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
        mLvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyPublishCarDetailsActivity.this, PhotoViewActivity.class);
                intent.putExtra("image", mImages);
                // The photo viewer gets the whole banner list and a 1-based position as text, so
                // tapping the first picture sends "1".
                intent.putExtra("imageposi", position + 1 + "");
                startActivity(intent);
            }
        });

        mDetailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is read back from the adapter's data, and only a key beginning
                // with the emission-standard label opens the restriction dialog.
                MyBaseAdapter adapter = (MyBaseAdapter) mDetailsList.getAdapter();
                CarInfoEntity infoEntity = (CarInfoEntity) adapter.getDatas().get(position);
                if (infoEntity != null && infoEntity.key.startsWith("排放标准")) {
                    //查询限行
                    showLimitMoveDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The query flag is saved before the query screen opens, and the grid
                            // is then redrawn with notifyDataSetChanged.
                            sharedUtils.setIsQueryLimitMove(true);
                            Intent intent = new Intent(MyPublishCarDetailsActivity.this, LimitMoveQueryActivity.class);
                            startActivity(intent);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * mAuthentication, mNeedcheck, mDetect and infoid are set from the detail reply on each load;
     * mVersion is read when the report URL is built.
     */
    private String mAuthentication, mVersion, mNeedcheck,
            mDownPayment, mDetect, infoid;

    /**
     * Dispatches taps by view id. Several branches use values from the last detail load, so they
     * act on default values until a load succeeds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                //返回顶部
                mScroll.scrollTo(0, 0);
                break;
            case R.id.title_back: //返回
                onBackPressed();
                break;
            case R.id.ll_sold:
                //卖出去了
                MyReleaseUtils.getInstance().clickSold(this, mId + "");
                break;
            case R.id.ll_gener:
                // The countdown row's visibility, set by initData from promoteExpireTime, decides
                // whether the tap shows the dialog or opens the promotion screen.
                if (mLlCountDownView.getVisibility() == View.VISIBLE) {
                    RefreshCountDialog.getInstance().showDialog(MyPublishCarDetailsActivity.this,
                            RefreshCountDialog.DialogEnum.GENERALIZE, null);
                } else {
                    //推广
                    CarGeneralizeActivity.startNewActivity(MyPublishCarDetailsActivity.this, mCarEntity);
                }
                break;
            case R.id.ll_refresh:
                //刷新
                String tvRefresh = mTvRefresh.getText().toString();
                // The button label doubles as state: after setRefreshButton sets this label, a tap
                // calls SystemUtils.openAppWoShouChe instead of starting a refresh.
                if ("去蜗收车".equals(tvRefresh)) {
                    //跳转蜗收车
                    SystemUtils.openAppWoShouChe(MyPublishCarDetailsActivity.this);
                } else {
                    //我要刷新
                    MyReleaseUtils utils = MyReleaseUtils.getInstance();
                    // The list entity is set on the shared MyReleaseUtils instance first, so the
                    // count request that follows runs for this vehicle.
                    utils.setCarEntity(mCarEntity);
                    utils.getUserRefreshCount(MyPublishCarDetailsActivity.this, null);
                }
                break;
            case R.id.tv_shopname:
                //店铺
                if (!StringUtils.isEmpty(mShopId)) {
                    Intent intent = new Intent(this, ShopDetailsActivity.class);
                    intent.putExtra("id", mShopId);
                    startActivity(intent);
                }
                break;
            // pginfo has no break, so it falls through to the same report branch as iv_jc_icon;
            // without a report object the tap does nothing.
            case R.id.pginfo:
                //车况报告
            case R.id.iv_jc_icon:
                //车况报告
                Intent intent = new Intent(this, AppraiserInfoActivity.class);
                if (mReport != null) {
                    String info = mReport.toString();
                    intent.putExtra("info", info);
                    startActivity(intent);
                }

                break;
            case R.id.lin_coll:
                //拨打电话
                new AlertView("拨打电话", "拨打" + mTell, "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, this)
                        .setCancelable(true).show();
                break;
            case R.id.tv_jc_details:
                //查看车辆检测报告
                jumpCheckReport(0);
                break;
            case R.id.iv_down_payment:
                Intent intentPay = new Intent(this, DownPaymentActivity.class);
                intentPay.putExtra("tag", mDownPaymentTag);
                // The down-payment screen receives display text: the title and the price with its
                // 万 suffix, not the raw number.
                intentPay.putExtra("carinfo", mTitlle.getText().toString());
                intentPay.putExtra("price", mDownPayment);
                intentPay.putExtra("truckId", mId);
                intentPay.putExtra("totalPrice", mMoney.getText().toString());
                startActivity(intentPay);
                break;
            case R.id.tv_check_details:
                //查看检测须知
                Intent intentDetialsRule = new Intent(this, CarDetailsRuleActivity.class);
                startActivity(intentDetialsRule);
                break;
            case R.id.tv_declare_other:
                //退车说明
                if ("退车流程 >".equals(v.getTag().toString())) {
                    Intent intentDetialsRule1 = new Intent(this, CarDetailsRuleActivity.class);
                    intentDetialsRule1.putExtra("isShow", true);
                    startActivity(intentDetialsRule1);
                }
                break;
            case R.id.tv_original_price:
                //新车价格提醒
                AlertView alertOrriginal = new AlertView("新车价格", null, null, new String[]{"我知道了"}, null, this, AlertView.Style.Alert, this)
                        .setCancelable(false);
                View detailsView = LayoutInflater.from(this).inflate(R.layout.details_original_price, null);
                TextView tvOriginal = (TextView) detailsView.findViewById(R.id.tv_original_content);
                TextView tvOriginalDeclare = (TextView) detailsView.findViewById(R.id.tv_original_declare);
                // Uses mOriginalPrice as received, so the dialog figure matches the label that
                // initData set.
                tvOriginal.setText("新车价格：" + mOriginalPrice + "万");
                tvOriginalDeclare.setText("“新车价格”是厂商公布的指导价，不是零售价，亦不是该车购入价格");
                alertOrriginal.addExtView(detailsView);
                alertOrriginal.show();
                break;
            case R.id.tv_updata_price:
                //修改车辆报价
                if (TextUtils.isEmpty(mPrice)) {
                    return;
                }
                // The dialog starts from the current price, and the text it confirms goes straight
                // to checkEdipt.
                UpdataPriceDialog dialog = new UpdataPriceDialog(MyPublishCarDetailsActivity.this, mPrice);
                dialog.setonBtConfirmClick(new BtConClickLin() {
                    @Override
                    public void BtConClick(String str) {
                        checkEdipt(str);
                    }
                });
                break;
            case R.id.iv_share:
                //分享
                sharePop();
                break;
            case R.id.bt_help:
                helpAttestauion();
                break;

        }
    }

    /**
     * 分享
     */
    private void sharePop() {
        // mSharedType is static, so setting it to "car" affects every share board until something
        // sets it again.
        CustomShareBoard customShareBoard = new CustomShareBoard(this);
        customShareBoard.carId = mId + "";
        CustomShareBoard.mSharedType = "car";
        customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onAlertItemClick(Object o, int position) {
    }

    /**
     * Asks the server for help contact details. resCode "1" passes the returned contacttel to the
     * dialog and "0" passes the text "0"; any other code or a JSON error shows nothing.
     */
    private void helpAttestauion() {
        HttpRequestUtils.doHttpCarDetailsHelp(mId + "", new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    String json = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(json);
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        String contacttel = jsonObject.optString("contacttel");
                        HelpAttestationDialog dialog = new HelpAttestationDialog(MyPublishCarDetailsActivity.this, contacttel, mId + "");
                        dialog.show();
                    } else if ("0".equals(jsonObject.optString("resCode"))) {
                        HelpAttestationDialog dialog = new HelpAttestationDialog(MyPublishCarDetailsActivity.this, "0", mId + "");
                        dialog.show();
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
     * 刷新车辆数据
     */

    public void refreshCar() {
        // Sends a refresh for this vehicle. On success, data holds the remaining refresh count,
        // and optInt yields 0 when it is missing.
        HttpRequestUtils.dohtttpRefreshCar(mId + "", new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    String json = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(json);
                    String ResCode = jsonObject.optString("resCode");
                    if ("1".equals(ResCode)) {
                        //剩余刷新次数
                        int surplusCount = jsonObject.optInt("data");
                        //小于1个表示不能再刷新
                        if (surplusCount < 1) {
                            mRefresh.setAlpha(0.2f);
                            mRefresh.setClickable(false);
                        }
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    } else {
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
     * 改价接口
     */

    public void checkEdipt(String price) {
        // Submits the new price as typed. On success the price label, the edit button and the
        // other screens listening for releaseregreshevent are updated.
        HttpRequestUtils.dohtttpMywantEdipt(mId + "", price, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    String json = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(json);
                    String ResCode = jsonObject.optString("resCode");
                    if ("1".equals(ResCode)) {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                        // price is the dialog text itself, so the label shows exactly what was
                        // typed, with 万 appended.
                        mMoney.setText(price + "万");
                        tvUpDataPrice.setVisibility(View.GONE);
                        //发出广播更新数据
                        EventBus.getDefault().post(new EventMsgUtils("releaseregreshevent", ""));
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 卖车接口
     */
    @SuppressWarnings("unused")
    private void sellCar(String str) {
        // Reports the vehicle as sold with the given text; on success the status text is shown and
        // the bottom action bar is hidden.
        HttpRequestUtils.dohttpSellCar(mId + "", str, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    String json = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(json);
                    String ResCode = jsonObject.optString("resCode");
                    if ("1".equals(ResCode)) {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                        mSale.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Stopping the pager handler and the countdown keeps the countdown end listener from calling
     * initData on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.cancleHandler();
        mCountDownView.stop();
    }

    /**
     * 设置三种类型车辆检测的说明内容
     *
     * @param checkDeclareType 检测类型：0、1、2
     */
    private void setCheckItemDeclare(int checkDeclareType) {
        if (checkDeclareType == 0) {
            mLlCheckDeclare.setBackgroundResource(R.drawable.cardetails_protection_bg1);
        } else if (checkDeclareType == 1) {
            mLlCheckDeclare.setBackgroundResource(R.drawable.cardetails_protection_bg2);
        } else {
            mLlCheckDeclare.setBackgroundResource(R.drawable.cardetails_protection_bg3);
        }
        CarDetailsData.CheckDeclareEntity entity = CarDetailsData.getCheckDeclareEntities().get(checkDeclareType);
        mTvDeclare.setText(entity.content);
        mTvDeclareOther.setText(entity.other);
        mTvDeclareOther.setTag(entity.other);
        mTvDeclareOther.setVisibility(View.VISIBLE);
        if (entity.enableClick) {
            mTvDeclareOther.setBackgroundResource(R.drawable.btn_gray_stroke_corner);
        } else {
            mTvDeclareOther.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //当前View加载完毕
        if (hasFocus) {
            // Heights are read when the window gains focus, after layout has run, and are read
            // again on every later focus gain, such as after returning from another screen.
            mImagePagerheight = page.getView().getHeight();
            mTitleBarHeight = mRlTitle.getHeight();
        }
    }

    private int mScreenHeight;

    /**
     * The title turns white once less than one title-bar height of the pager is still visible.
     * With a pager of 600 and a bar of 100, scrollY 450 leaves 150, so the transparent style
     * stays; scrollY 520 leaves 80, so the white bar, dark icons and title appear.
     */
    @Override
    public void onScroll(int scrollY) {
        if (mImagePagerheight > 0 && mTitleBarHeight > 0) {
            if (mImagePagerheight - scrollY > mTitleBarHeight) {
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
        }
        // Checked on every scroll, apart from the title logic: the back-to-top button shows only
        // after scrolling past one screen height.
        if (scrollY > mScreenHeight) {
            mIvGoTop.setVisibility(View.VISIBLE);
        } else {
            mIvGoTop.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转检测报告页面
     */
    private void jumpCheckReport(int shareFlag) {
        Intent intent = new Intent(this, DetailsWebViewActivity.class);
        String url = HttpUrls.switchs.replace("/truck/api", "").replace("https", "http") + "app/testReport/testing.html?wz=" + shareFlag + "&id=" + mId + "&isSecondCheck=0" + "&show=" + ("3".equals(mVersion) ? 1 : 0) + "&platform=" + HttpUrls.PLATFORM + "&appVersion=" + SystemUtils.getVersionName();
        intent.putExtra("Url", url);
        intent.putExtra("title", "检测报告");
        intent.putExtra("id", mId);
        startActivity(intent);
    }

    /**
     * 展示限行弹框
     */
    private void showLimitMoveDialog(final View.OnClickListener listener) {
        final AlertView alertView = new AlertView(null, null, null, null, null, this, AlertView.Style.Alert, null);
        alertView.setCancelable(true);
        View extView = LayoutInflater.from(this).inflate(R.layout.dialog_limit_move, null);
        ImageView ivCancle = (ImageView) extView.findViewById(R.id.iv_close);
        TextView tvRefresh = (TextView) extView.findViewById(R.id.tv_query);
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消隐藏弹窗
                alertView.dismiss();
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查询，隐藏弹窗
                alertView.dismiss();
                listener.onClick(v);
            }
        });
        alertView.addExtView(extView);
        alertView.show();
    }

    /**
     * 按钮切换为：去蜗收车
     */
    public void setRefreshButton() {
        mTvRefresh.setCompoundDrawables(null, null, null, null);
        mTvRefresh.setText("去蜗收车");
        // Assumes the label sits two levels deep inside View parents; with a different nesting,
        // another view would be hidden.
        View llGroup = (View) mTvRefresh.getParent().getParent();
        llGroup.setVisibility(View.GONE);
        mTvRefreshCount.setVisibility(View.GONE);
        mIvRefresh.setVisibility(View.GONE);
        mLlGener.setOnClickListener(null);
        mLlGener.setAlpha(0.2f);
    }

    @Override
    public void onEventBus(EventMsgUtils extra) {
        super.onEventBus(extra);
        switch (extra.getType()) {
            case "releasedetailsregreshevent":
            case "releaseregreshevent":
                //刷新数据
                initData();
                break;
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        //刷新数据
        initData();
    }
}
