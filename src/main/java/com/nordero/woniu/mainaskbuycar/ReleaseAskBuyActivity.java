/*
 * Collects and submits a car purchase request: contact details, a car type, one or more brands, a
 * year range, a power range, a car count, a region and free-text fields. The car type, brands and
 * region come from other screens through startActivityForResult and land in fields in
 * onActivityResult. The year range comes from a two-column picker popup, and the power range comes
 * from a double-thumb seek bar. On submit, isOKPass checks the required fields, colours their
 * titles and scrolls to the first missing one; otherwise initData posts the request as JSON and,
 * on resCode 1, closes this screen and opens the recommendation screen. The SMS-code row appears
 * only when the contact phone differs from the stored login phone, and requesting a code starts a
 * 60-second countdown on the request button.
 */
package com.nordero.woniu.mainaskbuycar;

import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.BrandEntity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.BrandSortListMultiSelectActivity;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.utils.CharacterUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomDoubleDragSeekbar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 发布求购页面
 */
public class ReleaseAskBuyActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {

    private ScrollView mScrollView;
    private EditText etPraySPTitle;
    private EditText etPraySPcarnum;
    private EditText etPraySPcontactPerson;
    private EditText etPraySPcontactTelnum;
    private EditText etPraySPmsgCode;
    private EditText etPraySPaddress;
    private EditText etPraySPremark;
    private EditText etPraySPpriceHigh;
    private EditText etPraySPpriceLow;
    private RelativeLayout rlPraySPtitle;
    private RelativeLayout rlPraySPprice;
    private LinearLayout llPraySPcity;
    private RelativeLayout rlPraySPcartype;
    private RelativeLayout rlPraySPcarbrand;
    private RelativeLayout rlPraySPyear;
    private RelativeLayout rlPraySPcarnum;
    private RelativeLayout rlPraySPcontactPerson;
    private RelativeLayout rlPraySPcontactTelnum;
    private RelativeLayout rlPraySPmsgCode;
    private RelativeLayout rlPraySPaddress;
    private RelativeLayout rlPraySPvalidData;
    private RelativeLayout rlPraySPremark;
    private TextView tvPraySPTitleT;
    private TextView tvPraySPPower;
    private TextView tvPraySPpriceT;
    private TextView tvPraySPcartypeT;
    private TextView tvPraySPcarbrandT;
    private TextView tvPraySPyearT;
    private TextView tvPraySPyear;
    private TextView tvPraySPcarnumT;
    private TextView tvPraySPcontactPersonT;
    private TextView tvPraySPcontactTelnumT;
    private TextView tvPraySPmsgCodeT;
    private TextView tvPraySPcityT;
    private TextView tvPraySPaddressT;
    private TextView tvPraySPvalidDataT;
    private TextView tvPraySPremarkT;
    private TextView tvPraySPcarBrand;
    private TextView tvPraySPcarType;
    private TextView tvPraySPvalidData;
    private TextView tvPraySPCity;

    private TextView tvGetMsgCode;

    private String strTitle;
    private String strPriceLow;
    private String strPriceHigh;
    private String strCarType;
    private String strCarBrand;
    private String strYearLow;
    private String strYearHigh;
    private String strCarNum;
    private String strContactPerson;
    private String strContactTelnum;
    private String strMsgcode;
    private String strAddress;
    private String strValidDate;
    private String strRemark;

    /**
     * Count of missing required fields for the current submit; isOKPass builds it up, shows it in
     * a toast, then resets it to 0.
     */
    private int mark;

    private OptionsPopupWindow pwOptions;

    /**
     * One more than the current calendar year, so loops written as i < mCurrentYear include the
     * current year itself.
     */
    private int mCurrentYear;
    /**
     * Year strings from 2000 up to the current year, used as the picker's first (low-year) column.
     */
    private ArrayList<String> listYearStr = new ArrayList<String>();
    /**
     * Second picker column, one row per low year; each row is added as a reference to an existing
     * list, not a copy.
     */
    private ArrayList<ArrayList<String>> listYearStr2 = new ArrayList<ArrayList<String>>();

    /**
     * 1 while the contact phone differs from the stored login phone and the SMS-code row is shown,
     * 0 otherwise; isOKPass requires a code only when it is 1.
     */
    private int mVisiable;
    private int userId;
    private Button btnSubmit;

    /**
     * 60-second countdown with one-second ticks that locks the get-code button after a code
     * request succeeds.
     */
    private TimeCount timeCount;

    /**
     * Region ids from the city picker; they stay 0 when no region was picked and are sent as 0 in
     * that case.
     */
    private int provinceId;
    private int cityId;
    private int countryId;

    private String strCity;
    private CheckBox mCbValidity;

    private ArrayList<String> listCarTypeStr;

    /**
     * Seek-bar positions in the range 0 to 600; a right value above 599 means no upper power limit
     * when initData builds the "power" field.
     */
    private int tempRightPostion;
    private int tempLeftPostion;

    /**
     * Set only from the car-type screen result (request 400), together with strCarType; isOKPass
     * treats an empty strCarType as a missing type.
     */
    private String carTypeId;
    private int carBrandId;

    /**
     * Car types parsed from the shared cache at start-up and passed to SelectCarTypeActivity;
     * while empty, the type picker only shows a toast.
     */
    private ArrayList<CarCacheEntity> listCache = new ArrayList<CarCacheEntity>();

    /**
     * Half of the display height, subtracted from a row's Y so that scrolling places the missing
     * row about halfway down the screen.
     */
    private int windowHeight;
    private LinearLayout mLlRoot;
    private String phoneNumber;

    private LocalBroadcastManager broadcastManager;

    private Handler handler = new Handler();
    /**
     * Y position of the first missing row, written by isOKPass just before the scroll runnable is
     * posted.
     */
    private float offset;

    /**
     * Labels for the seek bar's scale; positions run from 0 to 600, and the last label marks the
     * open upper end.
     */
    private String[] mSeekHorse = {"0", "150", "300", "450", "不限"};
    private int mTotal;
    private ArrayList<BrandEntity> brandEntities = new ArrayList<BrandEntity>();
    /**
     * Comma-separated brand ids built in onActivityResult, for example "3,7" for two brands, and
     * sent as "brandids".
     */
    private String mBrandIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_release_pray_shopping);

        // Views must exist before the click listeners are attached, and the phone watcher is added
        // after initView has prefilled the phone field.
        initView();
        initOnClick();
        initOnFocusListener();
        setPageName();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SimpleDateFormat")
    private void initView() {
        initTitle();
        titleTextV.setText("发布求购");

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String ssDateTime = format.format(date);
        // The year text is parsed and then raised by one, so it serves as an exclusive bound in
        // the year loops.
        mCurrentYear = Integer.valueOf(ssDateTime).intValue();
        ++mCurrentYear;
        // The car-type cache is loaded here, once, so selectId(0) can use listCache later without
        // reading the cache again.
        initCahce();
        addYearDataLow();
        // Runs after addYearDataLow and clears the same list again, so listYearStr ends with one
        // copy of the years and listYearStr2 with one row per year, each row being listYearStr.
        addYearDataHigh();
        // 60000 ms total with a 1000 ms interval gives the 60 visible countdown steps.
        timeCount = new TimeCount(60000, 1000);

        WindowManager wm = this.getWindowManager();
        windowHeight = wm.getDefaultDisplay().getHeight();
        // Halving the height lets the scroll runnable centre a row rather than pin it to the top
        // edge.
        windowHeight = windowHeight / 2;


        mLlRoot = (LinearLayout) findViewById(R.id.ll_root);

        broadcastManager = LocalBroadcastManager.getInstance(this);

        mScrollView = (ScrollView) findViewById(R.id.scrollView_release_prayShopping);
        rlPraySPtitle = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_title);//标题
        rlPraySPprice = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_price);

        rlPraySPcartype = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_carType);
        rlPraySPcarbrand = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_carBrand);
        tvPraySPPower = (TextView) findViewById(R.id.tv_release_prayShopping_power);
        rlPraySPyear = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_year);
        rlPraySPcarnum = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_carNum);

        rlPraySPcontactPerson = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_contacts_person);
        rlPraySPcontactTelnum = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_contacts_telnum);
        rlPraySPmsgCode = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_msgCode);

        llPraySPcity = (LinearLayout) findViewById(R.id.ll_release_prayShopping_city);
        rlPraySPaddress = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_details_address);
        rlPraySPvalidData = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_valid_data);
        rlPraySPremark = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_remark);

        tvPraySPTitleT = (TextView) findViewById(R.id.tv_release_prayShopping_titleT);
        tvPraySPpriceT = (TextView) findViewById(R.id.tv_release_prayShopping_priceT);
        tvPraySPcartypeT = (TextView) findViewById(R.id.tv_release_prayShopping_carType_title);
        tvPraySPcarbrandT = (TextView) findViewById(R.id.tv_release_prayShopping_carBrand_title);
        tvPraySPyearT = (TextView) findViewById(R.id.tv_release_prayShopping_year_title);
        tvPraySPyear = (TextView) findViewById(R.id.tv_release_prayShopping_year);
        tvPraySPcarnumT = (TextView) findViewById(R.id.tv_release_prayShopping_carNum_title);
        tvPraySPcontactPersonT = (TextView) findViewById(R.id.tv_release_prayShopping_contacts_person_title);
        tvPraySPcontactTelnumT = (TextView) findViewById(R.id.tv_release_prayShopping_contacts_telnum_title);
        tvPraySPmsgCodeT = (TextView) findViewById(R.id.tv_release_prayShopping_msgCode_title);
        tvPraySPcityT = (TextView) findViewById(R.id.tv_release_prayShopping_city_title);
        tvPraySPvalidDataT = (TextView) findViewById(R.id.tv_release_prayShopping_valid_data_title);
        tvPraySPremarkT = (TextView) findViewById(R.id.tv_release_prayShopping_remark_title);

        etPraySPTitle = (EditText) findViewById(R.id.etTxt_release_prayShopping_title);
        etPraySPpriceLow = (EditText) findViewById(R.id.etTxt_release_prayShopping_price_low);
        etPraySPpriceHigh = (EditText) findViewById(R.id.etTxt_release_prayShopping_price_high);
        etPraySPcarnum = (EditText) findViewById(R.id.etTxt_release_prayShopping_carNum);
        etPraySPcontactPerson = (EditText) findViewById(R.id.etTxt_release_prayShopping_contacts_person);
        etPraySPcontactTelnum = (EditText) findViewById(R.id.etTxt_release_prayShopping_contacts_telnum);
        etPraySPmsgCode = (EditText) findViewById(R.id.etTxt_release_prayShopping_msgCode);
        etPraySPaddress = (EditText) findViewById(R.id.etTxt_release_prayShopping_details_address);
        etPraySPremark = (EditText) findViewById(R.id.etTxt_release_prayShopping_remark);
        // 禁止输入
        tvPraySPyear.setInputType(InputType.TYPE_NULL);
        // The phone is prefilled before initOnFocusListener attaches its watcher, so this prefill
        // leaves mVisiable at 0.
        etPraySPcontactTelnum.setText(sharedUtils.getUserTell());

        mCbValidity = (CheckBox) findViewById(R.id.cb_validity);

        tvPraySPcarType = (TextView) findViewById(R.id.tv_release_prayShopping_carType);
        tvPraySPcarBrand = (TextView) findViewById(R.id.tv_release_prayShopping_carBrand);
        tvPraySPCity = (TextView) findViewById(R.id.tv_release_prayShopping_city);
        tvPraySPvalidData = (TextView) findViewById(R.id.tv_release_prayShopping_valid_data);
        tvGetMsgCode = (TextView) findViewById(R.id.tv_release_prayShopping_getMsgCode);
        userId = sharedUtils.getUserId();
        //提交按钮
        btnSubmit = (Button) findViewById(R.id.btn_release_prayShopping_submit);

        // Mode 1 caps the title at 15 characters and mode 2 caps the car count at 3 characters.
        setLength(etPraySPTitle, 1);
        setLength(etPraySPcarnum, 2);
        setContact(etPraySPcontactPerson);//联系人

        CharacterUtils.setPricePoint(etPraySPpriceLow);
        CharacterUtils.setPricePoint(etPraySPpriceHigh);

        /**
         * 功率
         */
        final CustomDoubleDragSeekbar mSeekBar = (CustomDoubleDragSeekbar) findViewById(R.id.doubleseek_power);
        mSeekBar.setVisibility(View.VISIBLE);
        // The start positions 0 and 600 cover the whole scale, which the label rules below read as
        // no limit.
        tempLeftPostion = 0;
        tempRightPostion = 600;
        mSeekBar.setData(Arrays.asList(mSeekHorse),
                new CustomDoubleDragSeekbar.OnDragFinishedListener() {
                    @Override
                    public void dragFinished(int leftPos, int rightPos, boolean isLeftDrag) {
                        // A left thumb dragged past the start is treated as position 0 before the
                        // gap is measured.
                        if (leftPos < 0) {
                            leftPos = 0;
                        }

                        // Positive when the right thumb is to the right of the left one; the gap
                        // check below uses its absolute value.
                        int tempNum = rightPos - leftPos;
                        // When the gap is under 50, the thumb that was not dragged stays put and
                        // the dragged one is pushed back. Left drag at 280 with right at 300:
                        // leftPos becomes 280-30=250, rightPos stays 300. Right drag at 300 with left at
                        // 280: rightPos becomes 330, leftPos 280.
                        if (Math.abs(tempNum) < 50) { // 滑块滑动距离小于50的时候进行处理
                            if (isLeftDrag) {
                                leftPos = rightPos - 50;
                            } else {
                                rightPos = rightPos + (50 - tempNum);
                                leftPos = rightPos - 50;
                            }

                            // The clamps keep the thumbs in the range 0 to 600, with the left at
                            // most 550 and the right at least 50. A right drag to 590 with the
                            // left at 580 gives rightPos 630, which is clamped to 600, while
                            // leftPos stays 580. A left drag to 580 with the right at 600 gives
                            // leftPos 550.
                            if (leftPos > 549) {
                                leftPos = 550;
                            }
                            if (rightPos > 599) {
                                rightPos = 600;
                            }
                            if (leftPos < 0) {
                                leftPos = 0;
                            }

                            if (rightPos < 49) {
                                rightPos = 50;
                            }
                            // The corrected positions are written back so the thumbs match the
                            // values stored below.
                            mSeekBar.setSelectorData(leftPos + "", rightPos + ""); // 设置滑块位置
                        }

                        // Labels: 0 and 600 give no limit; 0 and 300 give "300匹以下"; 150 and 600
                        // give "150匹以上"; 150 and 450 give "150-450匹".
                        if (rightPos > 599 && leftPos == 0) {
                            tvPraySPPower.setText("不限");
                        } else if (leftPos == 0 && rightPos < 600) {
                            tvPraySPPower.setText(rightPos + "匹以下");
                        } else if (leftPos != 0 && rightPos > 599) {
                            tvPraySPPower.setText(leftPos + "匹以上");
                        } else
                            tvPraySPPower.setText(leftPos + "-" + rightPos + "匹");

                        // Stored for initData, which turns them into the "power" field of the
                        // request.
                        tempLeftPostion = leftPos;
                        tempRightPostion = rightPos;
                    }
                });

        mSeekBar.setOnSizeChangeListener(new CustomDoubleDragSeekbar.onSizeChange() {
            @Override
            public void onSizeChangeFinshListener() {
                if ("不限".equals(tvPraySPPower.getText().toString())) {

                }
            }
        });

        // Places the thumbs at the start values before any drag has happened.
        mSeekBar.setSelectorData(tempLeftPostion + "", tempRightPostion + ""); // 设置初始位置


    }

    /**
     * Each view routes to onClick, which branches on the view id.
     */
    private void initOnClick() {
        tvGetMsgCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        rlPraySPcartype.setOnClickListener(this);
        rlPraySPcarbrand.setOnClickListener(this);

        llPraySPcity.setOnClickListener(this);
        rlPraySPvalidData.setOnClickListener(this);
        goBack.setOnClickListener(this);
        rlPraySPyear.setOnClickListener(this);
    }

    /**
     * Strips every character that is not an ASCII letter, an ASCII digit or a CJK ideograph in the
     * range U+4E00 to U+9FA5, then trims. "Li, 三!" becomes "Li三".
     */
    private static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Setting the text inside onTextChanged fires the watcher again; the second pass finds text
     * that is at most 10 characters long and already filtered, so it makes no further change.
     */
    private static void setContact(final EditText etPraycontact) {
        etPraycontact.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int count) {
                // Text over 10 characters is cut to its first 10, with the cursor moved to the
                // end; the filter is not applied in this pass.
                if (s.length() > 10) {
                    CharSequence subSequence = s.toString().subSequence(0, 10);
                    etPraycontact.setText(subSequence);
                    etPraycontact.setSelection(subSequence.length());
                    ToastUtils.showShort("联系人最多只能是10位字符");
                } else {
                    // The filter runs on text of 10 characters or fewer and rewrites the field
                    // only when something was removed, so clean input never triggers setText.
                    String oconment = etPraycontact.getText().toString();
                    String comentSubstring = stringFilter(oconment.toString());
                    if (!oconment.equals(comentSubstring)) {
                        etPraycontact.setText(comentSubstring);
                        etPraycontact.setSelection(comentSubstring.length());
                        ToastUtils.showShort("不能输入标点符号");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * 点击触屏事件
     */
    @Override
    public void onClick(View v) {

        // Each branch handles one view id registered in initOnClick; any other id does nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_release_prayShopping_getMsgCode:
                // No request is sent unless NumberUtils accepts the typed number, so the countdown
                // cannot start for a number it rejects.
                if (NumberUtils.checkPhoneNumber(etPraySPcontactTelnum.getText().toString())) {
                    initMsgCodeData();
                }
                break;

            case R.id.btn_release_prayShopping_submit:
                HashMap<String, String> map = new HashMap<>();
                // The click event is logged before validation, so it is counted even when the form
                // then fails the checks.
                MobclickAgent.onEvent(this, "click_release_prayShopping", map);
                isOKPass();
                break;
            case R.id.ll_release_prayShopping_city:

                // Request code 300 is matched in onActivityResult to read the province, city and
                // district results.
                startActivityForResult(new Intent(ReleaseAskBuyActivity.this, SortCityListActivity.class), 300);

                break;
            case R.id.rl_release_prayShopping_carType:
                // 车型
                selectId(0);
                break;
            case R.id.rl_release_prayShopping_carBrand:
                // 品牌
                Intent intent = new Intent(this,BrandSortListMultiSelectActivity.class);
                intent.putExtra("level",1);
                intent.putExtra("enableMultiSelect",true);
                intent.putExtra("brands",brandEntities);
                startActivityForResult(intent,200);
                break;

            case R.id.rl_release_prayShopping_year:
                // 年份
                selectId(1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Names and ids are joined in list order. Brands A (id 3) and B (id 7) give the text "A,B"
        // and mBrandIds "3,7". An empty list sets the text to "" but leaves mBrandIds as it was.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            brandEntities = (ArrayList<BrandEntity>) data.getSerializableExtra("brands");
            String brandstring = "";
            for (int i= 0; i< brandEntities.size(); i++) {
                if (i==0){
                    brandstring = brandEntities.get(i).name;
                    mBrandIds = brandEntities.get(i).id+"";
                }else {
                    brandstring += ","+brandEntities.get(i).name;
                    mBrandIds += "," + brandEntities.get(i).id;
                }
            }
            tvPraySPcarBrand.setText(brandstring);
        } else if (requestCode == 300 && resultCode == RESULT_OK) {// 地区
            strCity = data.getStringExtra("provinceCity");
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            countryId = data.getIntExtra("countryId", 0);
            tvPraySPCity.setText(strCity);
            tvPraySPCity.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 100 && resultCode == 100) {
            strValidDate = data.getStringExtra("date");
            tvPraySPvalidData.setText(strValidDate);
            tvPraySPvalidData.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 400 && resultCode == 400) {
            carTypeId = data.getStringExtra("carTypeId");
            strCarType = data.getStringExtra("carTypeName");
            tvPraySPcarType.setText(strCarType);
        }
    }

    /**
     * Reads the "modelkey" array from the cached JSON string into CarCacheEntity objects; an empty
     * cache string leaves listCache empty.
     */
    private void initCahce() {
        String jsonMsg = sharedUtils.getCache();
        if (!TextUtils.isEmpty(jsonMsg)) {
            try {
                JSONObject object = new JSONObject(jsonMsg);
                JSONArray arr = object.optJSONArray("modelkey");
                for (int i = 0; i < arr.length(); i++) {
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = arr.optJSONObject(i).optString("name");
                    entity.id = arr.optJSONObject(i).optString("id");
                    entity.deltag = arr.optJSONObject(i).optString("deltag");
                    entity.orderno = arr.optJSONObject(i).optString("orderno");
                    entity.create_date = arr.optJSONObject(i).optString("create_date");
                    entity.imgUrl = arr.optJSONObject(i).optString("smallurl");
                    // The entry that is first in the JSON array is marked checked before sorting,
                    // so after the sort it may no longer be first.
                    if (i == 0) {
                        entity.isChecked = true;
                    } else {
                        entity.isChecked = false;
                    }
                    listCache.add(entity);
                }
                // getSortList sorts in place and returns the same list.
                listCache = (ArrayList<CarCacheEntity>) getSortList(listCache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only modes 1 and 2 attach a watcher; any other value leaves the field unrestricted.
     */
    private void setLength(final EditText edt, int num) {
        if (num == 1) {
            edt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int count) {
                    // Input up to 15 characters passes; longer text is cut to its first 15 and the
                    // watcher fires once more on the shortened text, which then passes.
                    if (s.length() <= 15) {
                        return;
                    } else if (s.length() > 15) {
                        CharSequence subSequence = s.toString().subSequence(0, 15);
                        edt.setText(subSequence);
                        edt.setSelection(subSequence.length());
                        ToastUtils.showShort("标题为15字以内");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (num == 2) {
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int count) {
                    // Same rule with a limit of 3: typing a fourth character cuts the text back to
                    // the first three.
                    if (s.length() <= 3) {
                        return;
                    } else if (s.length() > 3) {
                        CharSequence subSequence = s.toString().subSequence(0, 3);
                        edt.setText(subSequence);
                        edt.setSelection(subSequence.length());
                        ToastUtils.showShort("最多可输入3位数字");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    // 时间计时器
    class TimeCount extends CountDownTimer {
        /**
         * The total length and the tick interval are given in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After the 60 seconds the button is enabled again and shows the retry text.
            tvGetMsgCode.setText("重新获取");
            tvGetMsgCode.setBackgroundColor(getResources().getColor(R.color.red));
            tvGetMsgCode.setClickable(true);
            tvGetMsgCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Seconds are shown by integer division, so 59500 ms remaining displays as 59s; the
            // button stays disabled on every tick.
            tvGetMsgCode.setClickable(false);
            tvGetMsgCode.setEnabled(false);
            tvGetMsgCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            tvGetMsgCode.setBackgroundColor(getResources().getColor(R.color.text_gray));
        }
    }

    // 弹出框
    private void selectId(int flag) {
        // The keyboard is hidden first so that the type screen or the year popup is not covered by
        // it.
        PopuUtils.hintKbTwo(ReleaseAskBuyActivity.this);
        switch (flag) {
            case 0:
                // 车型
                if (listCache.size() > 0) {
                    // The cached types are passed with position 0 and tag 0, and request 400
                    // receives the chosen id and name.
                    Intent intent = new Intent(ReleaseAskBuyActivity.this,
                            SelectCarTypeActivity.class);
                    intent.putExtra("carTypeData", listCache);
                    intent.putExtra("position", 0);
                    intent.putExtra("sellingcarsTag", 0);
                    startActivityForResult(intent, 400);
                } else {
                    ToastUtils.showShort("车型暂无数据");
                }
                break;
            case 1:
                // 年份
                if (listYearStr.size() > 0) {
                    // A new popup is built on each opening, using the lists as they stand at that
                    // moment.
                    pwOptions = new OptionsPopupWindow(this);
                    pwOptions.setPicker(listYearStr, listYearStr2, true);
                    // Sets the initial selection by index: index 12 in the low-year column and
                    // index 5 in the high-year column.
                    pwOptions.setSelectOptions(12, 5);
                    pwOptions.showAtLocation(rlPraySPcartype, Gravity.BOTTOM, 0, 0);
                    pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // The low year is read from the first column at the chosen index.
                            strYearLow = listYearStr.get(options1);
                            ArrayList<String> listYear = new ArrayList<String>();
                            int year = Integer.valueOf(strYearLow);
                            // highIndex is the distance from the low year to the chosen high year.
                            // For example, a high year three years after the low year gives 3; one
                            // two years before it gives -2, and the check below then stores
                            // nothing.
                            int highIndex = Integer.valueOf(listYearStr2.get(options1).get(option2)) - year;
                            // listYearStr2 is rebuilt to start at the chosen low year, and the
                            // next opening of the popup passes these rebuilt rows.
                            listYearStr2.clear();
                            for (int i = year; i < mCurrentYear; ++i) {
                                listYear.add("" + i);
                                listYearStr2.add(listYear);
                            }

                            // A negative or out-of-range index leaves strYearHigh and the shown
                            // range unchanged.
                            if (highIndex >= 0 && listYearStr2.size() > highIndex) {
                                // Every row of listYearStr2 is the same listYear object, so row
                                // highIndex at index highIndex is the high year shown in the
                                // picker. Low 2010 with a shown high of 2013 gives index 3. The
                                // checks keep highIndex inside the rebuilt list.
                                strYearHigh = listYearStr2.get(highIndex).get(highIndex);
                                tvPraySPyear.setText(strYearLow + "~" + strYearHigh);
                                tvPraySPyear.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Despite the name, this adds a text watcher: after every edit the phone is compared with the
     * stored login phone to show or hide the SMS-code row.
     */
    private void initOnFocusListener() {
        etPraySPcontactTelnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any difference from the login phone, including an empty field, shows the code
                // row and sets mVisiable to 1.
                if (!etPraySPcontactTelnum.getText().toString().equals(sharedUtils.getUserTell())) {
                    mVisiable = 1;
                    rlPraySPmsgCode.setVisibility(View.VISIBLE);
                } else {
                    mVisiable = 0;
                    rlPraySPmsgCode.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Fills listYearStr with "2000" up to the current year; for a current year Y that is Y-1999
     * entries.
     */
    private void addYearDataLow() {

        listYearStr.clear();
        for (int i = 2000; i < mCurrentYear; ++i) {
            listYearStr.add("" + i);
        }
    }

    /**
     * Every call to add passes the same listYearStr object, so all rows of listYearStr2 are that
     * one list.
     */
    private void addYearDataHigh() {

        listYearStr.clear();
        for (int i = 2000; i < mCurrentYear; ++i) {
            listYearStr.add("" + i);
            listYearStr2.add(listYearStr);
        }
    }

    /**
     * On success with resCode "1" the countdown starts; with "0" the server message is shown.
     * Other codes and network failures leave the button as it is.
     */
    private void initMsgCodeData() {
        String phone = etPraySPcontactTelnum.getText().toString();
        HttpRequestUtils.requestHttpMsgCode(phone,
                new LodingAsyncHttpResponseHandler(ReleaseAskBuyActivity.this, true) {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        try {
                            JSONObject obj = new JSONObject(new String(arg2));
                            // resCode is compared as text here, while initData reads its resCode
                            // as an int.
                            if ("1".equals(obj.optString("resCode"))) {// 1表示获取验证码成功
                                timeCount.start();
                            } else if ("0".equals(obj.optString("resCode"))) {
                                ToastUtils.showShort(obj.optString("resMsg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        super.onFailure(arg0, arg1, arg2, arg3);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    // 拨打电话的回调方法
    @SuppressLint("WrongConstant")
    @Override
    public void onAlertItemClick(Object o, int position) {
        // Only item 0 acts, and a second tap within 2000 ms of the previous one is ignored.
        switch (position) {
            case 0:
                if (!DoubleClickUtil.isDoubleClick(2000)) {
                    /**
                     * 申请拨打电话权限
                     */
                    PermissionUtils.permission(android.Manifest.permission.CALL_PHONE)
                            .callback(new PermissionUtils.FullCallback() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onGranted(List<String> permissionsGranted) {

                                    // 友盟统计
                                    MobclickAgentUtil.clickCallphoneInfo(ReleaseAskBuyActivity.this, "发布求购", phoneNumber);
                                    // ACTION_CALL places the call at once, which is why this
                                    // branch runs only after CALL_PHONE is granted.
                                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                    startActivity(dialIntent);
                                }
                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    ToastUtils.showLong("权限未授权，将会影响正常使用！" + "请尽快前往设置授权权限！");
                                }
                            })
                            .request();
                }
                break;
        }
    }

    /**
     * Reads all fields, counts and marks the missing required ones, then either scrolls to the
     * first missing one or calls initData.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void isOKPass() {
        // 标题
        strTitle = etPraySPTitle.getText().toString();
        strPriceLow = etPraySPpriceLow.getText().toString();
        strPriceHigh = etPraySPpriceHigh.getText().toString();
        strCarNum = etPraySPcarnum.getText().toString();
        strContactPerson = etPraySPcontactPerson.getText().toString();
        strContactTelnum = etPraySPcontactTelnum.getText().toString();

        strCity = tvPraySPCity.getText().toString();
        strAddress = etPraySPaddress.getText().toString();
        strValidDate = tvPraySPvalidData.getText().toString();
        strRemark = etPraySPremark.getText().toString();
        strMsgcode = etPraySPmsgCode.getText().toString();


        strCarBrand = tvPraySPcarBrand.getText().toString();

        // Brand is read from the text view, so an empty brand result from the picker counts as
        // missing.
        if (TextUtils.isEmpty(strCarBrand)) {
            mark++;
            tvPraySPcarbrandT.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvPraySPcarbrandT.setTextColor(getResources().getColor(R.color.black));
        }
        // strCarType is set only by the car-type result, not read from the text view, so it stays
        // null until a type is chosen.
        if (TextUtils.isEmpty(strCarType)) {
            mark++;
            tvPraySPcartypeT.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvPraySPcartypeT.setTextColor(getResources().getColor(R.color.black));
        }

        // Both ends of the year range must be set; strYearHigh is set only when the picker index
        // passed its checks.
        if (TextUtils.isEmpty(strYearLow) || TextUtils.isEmpty(strYearHigh)) {
            mark++;
            tvPraySPyearT.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvPraySPyearT.setTextColor(getResources().getColor(R.color.black));
        }
        // An empty car count is not counted as missing; it is filled with "1" both in the field
        // and in strCarNum.
        if (TextUtils.isEmpty(strCarNum)) {
            etPraySPcarnum.setText("1");
            strCarNum = "1";
        }
        if (TextUtils.isEmpty(strContactPerson)) {
            mark++;
            tvPraySPcontactPersonT.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvPraySPcontactPersonT.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(strContactTelnum)) {
            mark++;
            tvPraySPcontactTelnumT.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvPraySPcontactTelnumT.setTextColor(getResources().getColor(R.color.black));
        }
        // The SMS code is required only while the code row is shown, meaning the phone differs
        // from the login phone.
        if (mVisiable == 1) {
            if (TextUtils.isEmpty(strMsgcode)) {
                mark++;
                tvPraySPmsgCodeT.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvPraySPmsgCodeT.setTextColor(getResources().getColor(R.color.black));
            }
        }

        // A form with nothing missing shows no toast.
        if (mark != 0) {
            ToastUtils.showShort("您还有" + mark + "项未填");
        }
        // Reset before the scroll checks so the next submit counts from zero instead of adding to
        // this total.
        mark = 0;
        // The checks repeat the ones above in the same order, so the view scrolls to the topmost
        // missing field: brand, then type, then year, then contact person, then phone, then SMS
        // code.
        if (TextUtils.isEmpty(strCarBrand)) {
            offset = rlPraySPcarbrand.getY();
            handler.post(runnable);
            return;
        } else if (TextUtils.isEmpty(strCarType)) {
            offset = rlPraySPcartype.getY();
            handler.post(runnable);
            return;
        } else if (TextUtils.isEmpty(strYearLow) || TextUtils.isEmpty(strYearHigh)) {
            offset = rlPraySPyear.getY();
            handler.post(runnable);
            return;
        } else if (TextUtils.isEmpty(strContactPerson)) {
            offset = rlPraySPcontactPerson.getY();
            handler.post(runnable);
            return;
        } else if ((TextUtils.isEmpty(strContactTelnum))) {

            offset = rlPraySPcontactTelnum.getY();
            handler.post(runnable);
            return;
        } else if (mVisiable == 1 && TextUtils.isEmpty(strMsgcode)) {
            offset = rlPraySPmsgCode.getY();
            handler.post(runnable);
            return;
        } else {
            initData();
        }
    }

    // 滚动到未填写的项
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A row at Y 1800 with windowHeight 960 scrolls to 840; getY is relative to the row's
            // parent, so this assumes the rows sit directly in the scrolled content.
            mScrollView.smoothScrollTo(0, (int) offset - windowHeight);
        }
    };

    /**
     * Builds the request JSON from the fields stored by isOKPass and the picker results, then
     * posts it.
     */
    private void initData() {

        String loginTell = sharedUtils.getUserTell();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userId);
            // The title is sent as typed into etPraySPTitle.
            obj.put("title", strTitle);
            obj.put("model", carTypeId); //车型id
            obj.put("brandids", mBrandIds); //品牌id
            // Left 150 and right 600 give "150-unlimit"; left 0 and right 300 give "0-300".
            String power ="";
            if (tempRightPostion > 599) {
                power ="unlimit";
            }else {
                power = tempRightPostion+""; //最大功率
            }
            String power1 = tempLeftPostion+""; //最小功率
            obj.put("power", power1+"-"+power);
            obj.put("startyear", strYearLow); //开始年份
            obj.put("endyear", strYearHigh); //截止年份
            obj.put("carcount", strCarNum); //数量
            obj.put("contactname", strContactPerson); //联系人
            obj.put("contacttel", strContactTelnum); //联系电话
            // The code is sent only when the contact phone differs from the login phone, matching
            // the condition under which the code row is shown.
            if (!loginTell.equals(strContactTelnum)) {
                obj.put("code", strMsgcode); //验证码
            }
            // Without a region choice these are the default 0 values.
            obj.put("seeprovince", provinceId); //地址 省
            obj.put("seecityid", cityId); //地址 市
            obj.put("seedistrict", countryId); //地址 区
            obj.put("address", strAddress); //地址详情
            // A checked box sends a fixed date string; an unchecked box sends an empty string.
            if(mCbValidity.isChecked()){
                obj.put("expirydate", "2027-01-01");
            }else{
                obj.put("expirydate", ""); //截至日期
            }
            obj.put("descp", strRemark); //备注
            // The loading handler is built with true, the same argument used for the code request.
            HttpRequestUtils.requestHttpPrayShopping(obj.toString(),
                    new LodingAsyncHttpResponseHandler(ReleaseAskBuyActivity.this, true) {
                        @Override
                        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                            super.onSuccess(arg0, arg1, arg2);

                            // This event is logged on every successful HTTP response, before
                            // resCode is checked.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("city", strCity);
                            map.put("userid", userId + "");
                            map.put("carNum", strCarNum);
                            MobclickAgent.onEvent(ReleaseAskBuyActivity.this, "click_release_prayShopping_success", map);

                            try {
                                JSONObject object = new JSONObject(new String(arg2));
                                // Only resCode 1 counts as published; any other code shows the
                                // server message and keeps the form open for another attempt.
                                if (1 == object.optInt("resCode")) {
                                    ToastUtils.showShort(object.optString("resMsg"));
                                    String purchaseid = object.optString("purchaseid");

                                    // finish() is called before startActivity, so the
                                    // recommendation screen replaces this one and Back does not
                                    // return to the form.
                                    finish();
                                    //跳转到求购结果推荐页
                                    Intent intent = new Intent(ReleaseAskBuyActivity.this, AskBuyRecommendActivity.class);
                                    intent.putExtra("purchaseid", purchaseid);
                                    intent.putExtra("isjump", true);
                                    startActivity(intent);

                                } else {
                                    ToastUtils.showShort(object.optString("resMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                            super.onFailure(arg0, arg1, arg2, arg3);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the given list in place and returns the same object.
     */
    private List<CarCacheEntity> getSortList(ArrayList<CarCacheEntity> carEntities) {
        Collections.sort(carEntities, new Comparator<CarCacheEntity>() {
            @Override
            public int compare(CarCacheEntity lhs, CarCacheEntity rhs) {
                // orderno is compared as text, so "10" sorts before "9".
                return lhs.orderno.compareTo(rhs.orderno);
            }
        });
        return carEntities;
    }

    /**
     * Back closes the year popup if it is open; otherwise it finishes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pwOptions != null && pwOptions.isShowing()) {
                pwOptions.dismiss();
            } else {
                ReleaseAskBuyActivity.this.finish();
            }
        }
        // false is returned for every key, including Back, so the event is not reported as
        // handled.
        return false;
    }
}
