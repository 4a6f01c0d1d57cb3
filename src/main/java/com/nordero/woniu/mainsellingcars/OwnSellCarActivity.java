/*
 * Runs a long form for listing a vehicle for sale. Intent extras pick the vehicle type, which sets
 * the number of photo slots and which rows selectVG shows; optional carinfo JSON prefills fields.
 * Pickers, child activities and text watchers store each answer in a field and report it by label
 * to addProgress or subProgress, which add server-supplied weights from getProportion to the
 * progress bar, once per label. Submit runs isOkSellingCar, which colours missing titles red and
 * scrolls to the first gap, or else calls initData to post the JSON. setInitData prefills only
 * after the weights arrive, so the prefilled fields do count.
 */
package com.nordero.woniu.mainsellingcars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.OptionsPopupWindow.OnOptionsSelectListener;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePopupWindow.Type;
import com.bigkoo.pickerview.lib.WheelTime;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.entity.ProgressEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.WoniuHttpRequestDataUtils;
import com.nordero.woniu.mainbuycars.BrandSortCityListActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.mainsellingcars.view.SelectCarImageActivity;
import com.nordero.woniu.utils.BitmapUtil;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.EditTextUtils;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.UmShareUtilsNew;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.MScrollView;
import com.nordero.woniu.views.MyProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 卖车
 */
public class OwnSellCarActivity extends BaseActivity implements OnClickListener {
    public static final String EXTRA_RESULT = "select_result";

    private LinearLayout llCarInfo;

    /**
     * Inputs whose text isOkSellingCar reads at submit time. Most also have a watcher in
     * initEdittextChangeListener that moves the progress bar when they go from empty to filled or
     * back.
     */
    private EditText etTxtContactsPerson, etTelNum, etCarPrice, etHorsePower, etDetailAddress
            , etTxtDescribe, etPotVolume, edTxtSellingcarsArmSizeLenth, edTxtSellingcarsLiftHeight, edTxtSellingcarsCarringCapacity, edTxtSellingcarsRange, edTxtSellingcarsWateringWidth;
    private EditText etTxtMileage, etboxSizeLength, etBoardHeight;
    private TextView tvCarTypeTitle, tvCarBrandTitle, tvCartypeSonTitle, tvCarPriceTitle, tvMileageTitle, tvPaiFangBZTitle,
            tvDriveFormTitle, tvHorsePowerTitle, tvCarColorTitle, tvGuoHuTimesTitle, tvContactPersonTitle, tvContactTelTitle,
            tvSeeCarPlaceTitle, tvMotorBrandTitle, tvFuelTypeTitle, tvDescribeTitle, tvCarYearTitle, tvPotVolumeTitle, tvBoxSizeTitle;
    private RelativeLayout rlSelectCarType, rlCarColor, rlCarBrand, rlDriveForm, rlPaiFangBz, rlMileage,
            rlCarPrice, rlContactPerson, rlPersonTelNum, rlDescribe, rlMotorBrand, rlFuelType, rlCarYear, rlCarTypeSon, rlPotVolume, rlBoxSize, rlBoardHeight;
    private Button btnSubmitSellCar;
    private TextView tvOpenCarInfo, tvCarType, tvMotorBrand, tvFuelType, tvCarYear, tvCarTypeSon, tvgHuTimes;
    private TextView tvImageNum, tvSeeCarPlace, tvDriveForm, tvPaiFangBZ, tvCarColor, tvGuoHU, tvCarBrand;
    private RelativeLayout rlSellingcarsArmSize, rlSellingcarsRange, rlSellingcarsCarringCapacity, rlSellingcarsLiftHeight, rlSellingcarsWateringType, rlSellingcarsWateringWidth;
    private CheckBox cbOne, cbTwo, cbThree, cbFour;
    private ImageView mUPimage, ivOpenCarInfo;
    private LinearLayout llCarImage;
    private MScrollView mScrollView;

    private RelativeLayout rlgHuTimes, rlGuoHu, rlHorsePower;
    private LinearLayout rlSeeCarPlace;
    private TextView tvSuggestFeedNum, tvUpdateImageSize;
    private MyProgressBar progressBarFollow;
    private RadioButton rbUser, rbShop;
    private View llUserAndShop;
    private TextView tvSellingcarWateringType;

    /**
     * One entry per photo position. initView sizes the list to mLength and fills it with empty
     * strings; a non-empty entry is an uploaded image name, which onResume shows with the
     * HttpUrls.QINIU prefix. The list SelectCarImageActivity returns replaces it whole.
     */
    private ArrayList<String> imagenameList = new ArrayList<String>();    //车辆图片数组
    /**
     * Backs whichever picker is open. Each picker case reassigns or refills it, and its selection
     * listener reads it by index when the user confirms, so it must still hold that picker's items
     * at that moment.
     */
    private ArrayList<String> arrayList = new ArrayList<>();            //选择项数组
    /**
     * The last picker opened. onKeyDown dismisses it on back instead of finishing the page.
     */
    private OptionsPopupWindow mpwOptionsPop;       //自定义 弹出框
    private AlertView mAlertViewFinish;  //弹出框

    /**
     * Request codes that onActivityResult compares to route results. Brand is 0, photos 1, city 2;
     * the crop and camera branches use the literal codes 10 and 8.
     */
    private int resquestCityCode = 2;   //创建回调常量，即请求码
    private int resquestBrandCode = 0;   //创建回调常量，即请求码
    private int requestImageCode = 1;   //创建回调常量，即请求码

    /**
     * JSON text from the "carinfo" extra, used to prefill type, brand, specs and place. When it is
     * null or empty, initCarInfo does nothing and the form starts blank.
     */
    private String carInfo;
    /**
     * True while the extra vehicle-info section is collapsed. Each tap on the open/close text
     * flips it and swaps the label and arrow icon.
     */
    private boolean isOpen = true;

    /**
     * otherBrand comes from the brand result. When it is true, the returned brand name holds brand
     * and series separated by a space, and initData sends mSeries as otherSeries; otherwise
     * otherSeries goes out empty.
     */
    private boolean otherBrand, secondGetToken;
    /**
     * Series label and id from the brand result or from carinfo. Both are cleared to "" when a
     * plain brand is picked, and for a free-typed brand the series id stays "".
     */
    private String token, mSeries, mSeriesid;
    private int mark;

    private int windowHeight;
    /**
     * Total photo slots: 5 for "挂车", 24 for the three special work trucks, 21 otherwise. In each
     * case mustImage plus optionalImage equals this value.
     */
    private int mLength = 5;
    private int mustImage = 0, optionalImage = 0;
    /**
     * The part of progress that comes from photos. iamgeCount takes the old value out of progress
     * before adding the new one, so choosing photos again replaces their share instead of adding
     * to it.
     */
    private int imageProgress = 0;
    /**
     * Sent as "firsthand" in initData. The shown code never changes it from 1.
     */
    private int mTransfercount = 1;
    /**
     * Y position of the row that runnable scrolls to. isOkSellingCar sets it just before posting
     * runnable.
     */
    private float offset;

    /**
     * Reads carinfo first, because initView calls initCarInfo with it to settle the type name and
     * id. getProportion needs mCarType, so it runs after initView. The listeners are attached
     * after the views are bound, and the emission list is loaded last from the cached JSON.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_main_sellingcars_fragment);
        carInfo = getIntent().getStringExtra("carinfo");
        // Registers CloseReceiver for BroadcastUtils.BROADCASTTRAVELPIC; onDestroy unregisters it.
        onregistBroab();
        initView();
        OwnSellCarSon.isOldHandCar = false;
        // Asynchronous. The input limits in setEditLength and the prefill in setInitData take
        // effect only when this request ends, so the form can be edited for a moment before they
        // apply.
        getProportion(mCarType);
        onclickListener();
        initFocusListener();
        initEdittextChangeListener();
        try {

            // Emission titles and their ids come from the same cached array. mEmissions feeds the
            // picker and emissionsEntitys gives the id at the same index. If parsing fails,
            // emissionsEntitys stays null and mEmissions stays empty.
            JSONObject jsonObject = new JSONObject(sharedUtils.getCache());
            emissionsEntitys = WoniuHttpRequestDataUtils.initCarCacheEntitys(jsonObject, "emissions");
            // Cleared before refilling so picker positions line up one to one with
            // emissionsEntitys.
            mEmissions.clear();
            for (int i = 0; i < emissionsEntitys.size(); i++) {
                mEmissions.add(emissionsEntitys.get(i).title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Takes the type id and name from the intent, then lets initCarInfo(carInfo, true) override
     * them from carinfo. With true it returns before touching any view, which matters because the
     * views are not bound yet. The type name then sets the photo counts. "挂车" needs all 5 of 5
     * slots, a special truck needs 3 and allows 21 more, and any other type needs 3 and allows 18
     * more.
     */
    public void initView() {
        mCarTypeId = getIntent().getStringExtra("carTypeId");
        mCarType = getIntent().getStringExtra("carTypeName");
        initCarInfo(carInfo, true);
        if ("挂车".equals(mCarType)) {
            mLength = 5;
            carType = 2;
            mustImage = 5;
            optionalImage = 0;
        } else if (isSpecialWorkTruck()) {
            mLength = 24;
            carType = 1;
            mustImage = 3;
            optionalImage = 21;

        } else {
            carType = 0;
            mLength = 21;
            mustImage = 3;
            optionalImage = 18;
        }

        // Fills every slot with "" so index reads such as get(0) in onResume stay in range. An
        // empty string counts as no photo everywhere the list is counted.
        imagenameList.clear();
        for (int i = 0; i < mLength; i++) {
            imagenameList.add("");
        }

        initTitle();
        titleTextV.setText("填写信息");
        setPageName();
        goBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Half the screen height. runnable subtracts it from a row's y so that the row ends up
        // halfway down the screen.
        windowHeight = SystemUtils.getScreenHeight(this);
        windowHeight = windowHeight / 2;

        mScrollView = (MScrollView) findViewById(R.id.scrollView_sellingcars);
        llCarImage = (LinearLayout) findViewById(R.id.ll_sellingcars_carimg);
        llCarInfo = (LinearLayout) findViewById(R.id.ll_sellcar_carInfo);
        rlSelectCarType = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_cartype);
        rlgHuTimes = (RelativeLayout) findViewById(R.id.rl_sellingcars_guohu_times);
        rlGuoHu = (RelativeLayout) findViewById(R.id.rl_sellingcars_guohu);
        rlCarColor = (RelativeLayout) findViewById(R.id.rl_sellingcars_car_color);
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_carbrand);
        rlHorsePower = (RelativeLayout) findViewById(R.id.rl_sellingcars_horsepower);
        rlDriveForm = (RelativeLayout) findViewById(R.id.rl_sellingcars_drive_form);
        rlSeeCarPlace = (LinearLayout) findViewById(R.id.rl_sellingcars_see_car_place);
        rlPaiFangBz = (RelativeLayout) findViewById(R.id.rl_sellingcars_paiFang_bz);
        rlMileage = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_mileage);
        rlCarPrice = (RelativeLayout) findViewById(R.id.rl_sellingcars_car_price);
        rlContactPerson = (RelativeLayout) findViewById(R.id.rl_sellingcars_contacts_person);
        rlPersonTelNum = (RelativeLayout) findViewById(R.id.rl_sellingcars_person_telnum);
        rlDescribe = (RelativeLayout) findViewById(R.id.rl_sellingcars_describe);
        rlMotorBrand = (RelativeLayout) findViewById(R.id.rl_sellingcars_motor_brand);
        rlFuelType = (RelativeLayout) findViewById(R.id.rl_sellingcars_fuel_type);
        rlCarYear = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_carYear);
        rlCarTypeSon = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_cartype_son);
        rlBoxSize = (RelativeLayout) findViewById(R.id.rl_sellingcars_box_size);
        rlBoardHeight = (RelativeLayout) findViewById(R.id.rl_sellingcars_board_height);
        rlPotVolume = (RelativeLayout) findViewById(R.id.rl_sellingcars_pot_volume);

        tvOpenCarInfo = (TextView) findViewById(R.id.tv_sellcar_open_carInfo);
        tvCarTypeTitle = (TextView) findViewById(R.id.tv_sellingcar_carType_title);
        tvCarBrandTitle = (TextView) findViewById(R.id.tv_sellingcar_carBrand_title);
        tvCarPriceTitle = (TextView) findViewById(R.id.tv_sellingcars_carPrice_title);
        tvMileageTitle = (TextView) findViewById(R.id.tv_sellingcars_Mileage_title);
        tvPaiFangBZTitle = (TextView) findViewById(R.id.tv_sellingcar_paiFangBz_title);
        tvDriveFormTitle = (TextView) findViewById(R.id.tv_sellingcar_drive_form_title);
        tvHorsePowerTitle = (TextView) findViewById(R.id.tv_sellingcars_horsepower_title);
        tvCarColorTitle = (TextView) findViewById(R.id.tv_sellingcars_carColor_title);
        tvGuoHuTimesTitle = (TextView) findViewById(R.id.tv_sellingcar_guohu_times_title);
        tvContactPersonTitle = (TextView) findViewById(R.id.tv_sellingcars_contacts_person_title);
        tvContactTelTitle = (TextView) findViewById(R.id.tv_sellingcars_person_telnum_title);
        tvSeeCarPlaceTitle = (TextView) findViewById(R.id.tv_sellingcars_see_car_place_title);
        tvMotorBrandTitle = (TextView) findViewById(R.id.tv_sellingcar_motor_brand_title);
        tvFuelTypeTitle = (TextView) findViewById(R.id.tv_sellingcar_fuel_type_title);
        tvDescribeTitle = (TextView) findViewById(R.id.tv_sellingcars_describe_title);
        tvCarYearTitle = (TextView) findViewById(R.id.tv_sellingcar_carYear_title);
        tvPotVolumeTitle = (TextView) findViewById(R.id.tv_sellingcars_pot_volume_title);
        tvBoxSizeTitle = (TextView) findViewById(R.id.tv_sellingcars_box_size_title);
        tvCartypeSonTitle = (TextView) findViewById(R.id.tv_sellingcar_carType_son_title);
        tvImageNum = (TextView) findViewById(R.id.tv_image_num);
        mUPimage = (ImageView) findViewById(R.id.up_image);
        ivOpenCarInfo = (ImageView) findViewById(R.id.iv_sellcar_open);
        etTxtContactsPerson = (EditText) findViewById(R.id.etTxt_sellingcars_contacts_person);
        etTxtMileage = (EditText) findViewById(R.id.edTxt_sellingcars_Mileage);
        etTelNum = (EditText) findViewById(R.id.etTxt_sellingcars_person_telnum);
        etCarPrice = (EditText) findViewById(R.id.etTxt_sellingcars_carPrice);
        etHorsePower = (EditText) findViewById(R.id.edTxt_sellingcars_horsepower);
        etDetailAddress = (EditText) findViewById(R.id.etTxt_sellingcars_details_address);
        etboxSizeLength = (EditText) findViewById(R.id.edTxt_sellingcars_box_size_lenth);
        etBoardHeight = (EditText) findViewById(R.id.edTxt_sellingcars_board_height);
        etPotVolume = (EditText) findViewById(R.id.edTxt_sellingcars_pot_volume);
        cbOne = (CheckBox) findViewById(R.id.checkBox1_sellingcar);
        cbTwo = (CheckBox) findViewById(R.id.checkBox2_sellingcar);
        cbThree = (CheckBox) findViewById(R.id.checkBox3_sellingcar);
        cbFour = (CheckBox) findViewById(R.id.checkBox4_sellingcar);
        btnSubmitSellCar = (Button) findViewById(R.id.btn_sellingcars_submit);

        tvCarColor = (TextView) findViewById(R.id.tv_sellingcars_carColor);
        tvCarType = (TextView) findViewById(R.id.tv_sellingcar_carType);
        tvgHuTimes = (TextView) findViewById(R.id.tv_sellingcar_tidang);
        tvCarBrand = (TextView) findViewById(R.id.tv_sellingcar_carBrand);
        tvSeeCarPlace = (TextView) findViewById(R.id.tv_sellingcars_see_car_place);
        tvPaiFangBZ = (TextView) findViewById(R.id.tv_sellingcar_paiFangBz);
        tvDriveForm = (TextView) findViewById(R.id.tv_sellingcar_drive_form);
        tvMotorBrand = (TextView) findViewById(R.id.tv_sellingcar_motor_brand);
        tvFuelType = (TextView) findViewById(R.id.tv_sellingcar_fuel_type);
        tvGuoHU = (TextView) findViewById(R.id.tv_sellingcar_guohu);
        tvCarYear = (TextView) findViewById(R.id.tv_sellingcar_carYear);
        tvCarTypeSon = (TextView) findViewById(R.id.tv_sellingcar_carType_son);

        etTxtDescribe = (EditText) findViewById(R.id.etTxt_sellingcars_describe);
        tvSuggestFeedNum = (TextView) findViewById(R.id.tv_sugggest_num);
        tvUpdateImageSize = (TextView) findViewById(R.id.tv_update_image_size);
        progressBarFollow = (MyProgressBar) findViewById(R.id.progressBar_follow);

        tvSellingcarWateringType = (TextView) findViewById(R.id.tv_sellingcar_watering_type);
        rlSellingcarsArmSize = (RelativeLayout) findViewById(R.id.rl_sellingcars_arm_size);
        edTxtSellingcarsArmSizeLenth = (EditText) findViewById(R.id.edTxt_sellingcars_arm_size_lenth);
        rlSellingcarsWateringType = (RelativeLayout) findViewById(R.id.rl_sellingcars_watering_type);
        rlSellingcarsWateringWidth = (RelativeLayout) findViewById(R.id.rl_sellingcars_watering_width);
        edTxtSellingcarsWateringWidth = (EditText) findViewById(R.id.edTxt_sellingcars_watering_width);
        rlSellingcarsRange = (RelativeLayout) findViewById(R.id.rl_sellingcars_range);
        edTxtSellingcarsRange = (EditText) findViewById(R.id.edTxt_sellingcars_range);
        rlSellingcarsCarringCapacity = (RelativeLayout) findViewById(R.id.rl_sellingcars_carring_capacity);
        edTxtSellingcarsCarringCapacity = (EditText) findViewById(R.id.edTxt_sellingcars_carring_capacity);
        rlSellingcarsLiftHeight = (RelativeLayout) findViewById(R.id.rl_sellingcars_lift_height);
        edTxtSellingcarsLiftHeight = (EditText) findViewById(R.id.edTxt_sellingcars_lift_height);
        llUserAndShop = findViewById(R.id.ll_userandshop);
        rbShop = (RadioButton) findViewById(R.id.rb_shop);
        rbUser = (RadioButton) findViewById(R.id.rb_user);
        // The personal option is selected by default, so initData sends source "0" unless the user
        // switches to the shop option.
        rbUser.setChecked(true);

        // Gives these inputs the contact and length rules from OwnSellCarSon. The integer argument
        // picks which rule applies inside that class.
        OwnSellCarSon.setContact(etTxtContactsPerson);
        OwnSellCarSon.setLength(etHorsePower, 0);
        OwnSellCarSon.setLength(etTxtDescribe, 2);
        OwnSellCarSon.setLength(etDetailAddress, 3);

        // Reads type and id from carinfo again, so a model in carinfo takes precedence over the
        // intent extras before selectVG decides which rows to show.
        initCarInfo(carInfo, true);
        // selectVG runs only for a real type id. None, "" and "0" leave the default row visibility.
        if (!TextUtils.isEmpty(mCarTypeId) && !"0".equals(mCarTypeId)) {
            selectVG();
        }

    }


    /**
     * Sets the largest value and the decimal format for each numeric input through EditTextUtils.
     * For example, mileage and price accept up to 9999.99, box length up to 99.99, board height
     * one decimal up to 9.9, and carrying capacity up to 999999.99. Only getProportion's onFinish
     * calls it, on success or failure.
     */
    private void setEditLength() {
        EditTextUtils.setInputLength(9999.99, etTxtMileage);
        EditTextUtils.setInputLength(9999.99, etCarPrice);
        EditTextUtils.setInputLength(9999.99, etPotVolume);
        EditTextUtils.setInputLength(99.99, etboxSizeLength);
        EditTextUtils.setInputLengthOneDecimal(9.9, etBoardHeight);
        EditTextUtils.setInputLength(999.99, edTxtSellingcarsArmSizeLenth);
        EditTextUtils.setInputLength(999.99, edTxtSellingcarsLiftHeight);
        EditTextUtils.setInputLength(999.99, edTxtSellingcarsWateringWidth);
        EditTextUtils.setInputLength(999.99, edTxtSellingcarsRange);
        EditTextUtils.setInputLength(999999.99, edTxtSellingcarsCarringCapacity);
    }

    /**
     * Counts the filled slots and shows them against the total, for example 4 photos of 21 slots
     * gives "4/21". It shows the first slot as the cover image. Android delivers onActivityResult
     * before onResume, so the count already includes a list just returned by the image selector.
     */
    @Override
    public void onResume() {
        super.onResume();

        int iamgeSize = 0;//所有上传图片张数
        for (int i = 0; i < imagenameList.size(); i++) {
            if (!"".equals(imagenameList.get(i))) {
                iamgeSize++;
            }
        }
        tvImageNum.setText(iamgeSize + "/" + mLength);
        if (!"".equals(imagenameList.get(0))) {
            ImageLoaderUtils.display(HttpUrls.QINIU + imagenameList.get(0), mUPimage);
        }
    }

    /**
     * 相应监听器
     */
    private void onclickListener() {
        // Every tappable row and button goes to onClick, which switches on the view id.
        tvOpenCarInfo.setOnClickListener(this);
        mUPimage.setOnClickListener(this);
        llCarImage.setOnClickListener(this);
        rlSelectCarType.setOnClickListener(this);
        rlgHuTimes.setOnClickListener(this);
        rlGuoHu.setOnClickListener(this);
        rlCarColor.setOnClickListener(this);
        rlDriveForm.setOnClickListener(this);
        rlCarBrand.setOnClickListener(this);
        btnSubmitSellCar.setOnClickListener(this);
        rlSeeCarPlace.setOnClickListener(this);
        rlPaiFangBz.setOnClickListener(this);
        rlMotorBrand.setOnClickListener(this);
        rlFuelType.setOnClickListener(this);
        rlCarYear.setOnClickListener(this);
        rlCarTypeSon.setOnClickListener(this);
        rlSellingcarsWateringType.setOnClickListener(this);
        // The four checkboxes act as one single-choice group. Checking one unchecks the others,
        // and each unchecked box runs its own listener, which resets mCarTS to "" and may call
        // subProgress. mCarTS is assigned after those setChecked(false) calls, so the new code
        // survives. The codes are "1" for cbOne, "2" for cbTwo, "4" for cbThree and "3" for
        // cbFour.
        cbOne.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbOne.setTextColor(getResources().getColor(R.color.red));
                    cbTwo.setChecked(false);
                    cbThree.setChecked(false);
                    cbFour.setChecked(false);
                    mCarTS = "1";
                } else {
                    cbOne.setTextColor(getResources().getColor(R.color.gray));
                    mCarTS = "";
                }
            }
        });
        //------判断商家显示------
        String shopId = sharedUtils.getShopId();
        if (StringUtils.isEmpty(shopId)) {
            cbTwo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        cbTwo.setTextColor(getResources().getColor(R.color.red));
                        cbOne.setChecked(false);
                        cbThree.setChecked(false);
                        cbFour.setChecked(false);
                        mCarTS = "2";
                    } else {
                        cbTwo.setTextColor(getResources().getColor(R.color.gray));
                        mCarTS = "";
                    }
                }
            });
        } else {
            cbTwo.setClickable(false);
            cbTwo.setClickable(false);
        }
        //------判断商家显示------
        cbThree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbThree.setTextColor(getResources().getColor(R.color.red));
                    cbTwo.setChecked(false);
                    cbOne.setChecked(false);
                    cbFour.setChecked(false);
                    mCarTS = "4";
                    // Only cbThree and cbFour carry the "车辆特色" weight. Switching straight from one
                    // to the other subtracts it when the old box unchecks and adds it back here.
                    addProgress("车辆特色");
                } else {
                    cbThree.setTextColor(getResources().getColor(R.color.gray));
                    mCarTS = "";
                    subProgress("车辆特色");

                }
            }
        });
        cbFour.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbFour.setTextColor(getResources().getColor(R.color.red));
                    cbTwo.setChecked(false);
                    cbThree.setChecked(false);
                    cbOne.setChecked(false);
                    mCarTS = "3";
                    addProgress("车辆特色");
                } else {
                    cbFour.setTextColor(getResources().getColor(R.color.gray));
                    mCarTS = "";
                    subProgress("车辆特色");

                }
            }
        });


    }


    /**
     * Hides the soft keyboard on every click before handling it. Each picker case builds a new
     * OptionsPopupWindow over arrayList, preselects the first option and shows it at the bottom;
     * its listener stores the chosen label and id in fields and counts the label's weight.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 隐藏键盘
        PopuUtils.hintKbTwo(this);
        switch (id) {

            //车辆照片
            case R.id.ll_sellingcars_carimg:
            case R.id.up_image:
                // Ignores a second tap within 2000 ms so the selector cannot open twice. It asks
                // for storage and camera permissions, then passes the current slots and the type
                // name to SelectCarImageActivity; the result comes back under requestImageCode.
                if (!DoubleClickUtil.isDoubleClick(2000)) {
                    PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    Intent intent = new Intent(OwnSellCarActivity.this, SelectCarImageActivity.class);
                                    intent.putExtra("images", imagenameList);
                                    intent.putExtra("carTypeName", mCarType);
                                    startActivityForResult(intent, requestImageCode);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever,
                                                     List<String> permissionsDenied) {
                                    // 拒绝权限
                                    ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                }
                            })
                            .request();
                }

                break;
            //车辆颜色
            case R.id.rl_sellingcars_car_color:
                setCursorVisible();
                // Colour has no id. The label itself is stored in mCarColor and sent as "color".
                arrayList = WoniuHttpRequestDataUtils.initColorData();
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                if (arrayList.size() > 0) {
                                    mCarColor = arrayList.get(options1);
                                    tvCarColor.setText(arrayList.get(options1));
                                    addProgress("车辆颜色");
                                    tvCarColor.setTextColor(getResources().getColor(R.color.black));
                                }
                            }
                        });
                break;

            //驱动形式
            case R.id.rl_sellingcars_drive_form:
                setCursorVisible();
                arrayList = WoniuHttpRequestDataUtils.initDriveFormData();
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                // The drive form id is the 1-based position, so picking the first
                                // option stores "1" and the third stores "3". Fuel type follows
                                // the same rule.
                                mDriveFormId = (options1 + 1) + "";
                                mDriveForm = arrayList.get(options1);
                                tvDriveForm.setText(arrayList.get(options1));
                                addProgress("驱动形式");
                                tvDriveForm.setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                break;
            //燃料类型
            case R.id.rl_sellingcars_fuel_type:
                setCursorVisible();
                // The "洒水车" type gets its own fuel list; all other types share one.
                if ("洒水车".equals(mCarType)) {
                    arrayList = WoniuHttpRequestDataUtils.initFuelTypeDataNew();
                } else {
                    arrayList = WoniuHttpRequestDataUtils.initFuelTypeData();
                }
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                mFuelTypeId = (options1 + 1) + "";
                                mFuelType = arrayList.get(options1);
                                tvFuelType.setText(arrayList.get(options1));
                                addProgress("燃料类型");
                                tvFuelType.setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                break;
            //是否过户
            case R.id.rl_sellingcars_guohu:
                setCursorVisible();
                arrayList.clear();
                arrayList = WoniuHttpRequestDataUtils.initGU();
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                // Maps the chosen label to "1" for "可过户" and "0" for "不可过户". Any
                                // other label keeps the previous mGuoHuId, which starts as null.
                                mGuoHu = arrayList.get(options1);
                                if ("可过户".equals(mGuoHu)) {
                                    mGuoHuId = "1";
                                } else if ("不可过户".equals(mGuoHu)) {
                                    mGuoHuId = "0";
                                }
                                tvGuoHU.setText(arrayList.get(options1));
                                addProgress("是否可过户");
                                tvGuoHU.setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                break;
            //是否提档
            case R.id.rl_sellingcars_guohu_times:
                setCursorVisible();
                arrayList = WoniuHttpRequestDataUtils.initTDData();
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                // Position 0 sets mention to "1" and position 1 sets it to "0".
                                // Any other position leaves it unchanged.
                                if (options1 == 0) {
                                    mention = "1";
                                } else if (options1 == 1) {
                                    mention = "0";
                                }
                                tvgHuTimes.setText(arrayList.get(options1));
                                addProgress("是否可提档");

                                tvgHuTimes.setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                break;
            //发动机品牌
            case R.id.rl_sellingcars_motor_brand:
                setCursorVisible();
                // Titles are added in the same order as entitys, so the listener can take the id
                // with entitys.get(options1). entitys is shared with the sub-type picker, and the
                // listener reads it when the user confirms.
                arrayList.clear();
                entitys = WoniuHttpRequestDataUtils.initMotTorBrandEntity();
                for (int i = 0; i < entitys.size(); i++) {
                    String brandName = entitys.get(i).title;
                    arrayList.add(brandName);
                }
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                mMotorBrandId = entitys.get(options1).id;
                                mMotorBrand = entitys.get(options1).title;
                                tvMotorBrand.setText(mMotorBrand);
                                addProgress("发动机品牌");
                                tvMotorBrand.setTextColor(getResources().getColor(R.color.black));
                            }
                        });

                break;
            //排放标准
            case R.id.rl_sellingcars_paiFang_bz:
                // Uses the emission titles loaded in onCreate. The id comes from emissionsEntitys
                // at the same position as the chosen title.
                setCursorVisible();
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(mEmissions);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                mPaiFangId = emissionsEntitys.get(options1).id;
                                mPaiFangBZ = mEmissions.get(options1);
                                tvPaiFangBZ.setText(mPaiFangBZ);
                                addProgress("排放标准");
                                tvPaiFangBZ.setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                break;
            //看车地点
            case R.id.rl_sellingcars_see_car_place:
                setCursorVisible();
                // The chosen province, city and area come back under resquestCityCode and are
                // handled in onActivityResult.
                Intent intentCityAct = new Intent(OwnSellCarActivity.this, SortCityListActivity.class);
                startActivityForResult(intentCityAct, resquestCityCode);
                break;
            //车辆年份
            case R.id.rl_sellingcars_select_carYear:
                setCursorVisible();
                // Splits the "year-month" string of today. The wheel then spans the ten years
                // before the current year through the current year.
                String dateTime[] = TimeDataUtils.getYearMonth(new Date()).split("-");
                int YEAR = Integer.valueOf(dateTime[0]);//获取年
                int MOUTH = Integer.valueOf(dateTime[1]);//获取月

                WheelTime.setSTART_YEAR(YEAR - 10);
                WheelTime.setEND_YEAR(YEAR);
                TimePopupWindow pwTime = new TimePopupWindow(this,
                        Type.YEAR_MONTH);
                pwTime.showAtLocation(rlCarYear, Gravity.BOTTOM, 0, 0);
                pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // mDate keeps the "year-month" form and is sent as "cardtime". The label
                        // shows the same parts with "年" and "月" after them.
                        mDate = TimeDataUtils.getYearMonth(date);
                        String dateT[] = mDate.split("-");
                        tvCarYear.setText(dateT[0] + "年" + dateT[1] + "月");
                        addProgress("车辆年份");
                    }
                });
                break;
            //车辆品牌
            case R.id.rl_sellingcars_select_carbrand:
                setCursorVisible();
                // The "selling" flag tells the brand list it was opened from this page. carTypeId
                // limits the brands to the current type, and the answer returns under
                // resquestBrandCode.
                Intent intentBrand = new Intent(OwnSellCarActivity.this, BrandSortCityListActivity.class);
                intentBrand.putExtra("selling", true);      //是否是卖车页面跳转过去的
                intentBrand.putExtra("carTypeId", mCarTypeId);
                startActivityForResult(intentBrand, resquestBrandCode);
                break;

            //挂车、载货车  类型
            case R.id.rl_sellingcars_select_cartype_son:
                setCursorVisible();
                // Only ids "6" and "12" load sub-types; see initCarTypeSonData.
                initCarTypeSonData(mCarTypeId);
                break;
            case R.id.rl_sellingcars_watering_type:
                setCursorVisible();
                // "前冲后洒" maps to wateringType "0" and any other option to "1". This picker is
                // anchored on its own row, not on the car-type row.
                arrayList = WoniuHttpRequestDataUtils.initWateringType();
                mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
                mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
                mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
                mpwOptionsPop.showAtLocation(rlSellingcarsWateringType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop
                        .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3) {
                                String typeStr = arrayList.get(options1);
                                String typeCode = "";
                                if ("前冲后洒".equals(typeStr)) {
                                    typeCode = "0";
                                } else {
                                    typeCode = "1";
                                }
                                wateringType = typeCode;
                                tvSellingcarWateringType.setText(typeStr);
                                tvSellingcarWateringType.setTextColor(getResources().getColor(R.color.black));
                                addProgress("洒水方式");
                            }
                        });
                break;

            //展开车辆信息
            case R.id.tv_sellcar_open_carInfo:
                // isOpen true means the section is hidden, so the first tap shows it and sets the
                // flag to false.
                if (isOpen == true) {
                    llCarInfo.setVisibility(View.VISIBLE);
                    tvOpenCarInfo.setText("点击收起");
                    ivOpenCarInfo.setImageResource(R.drawable.arraw_down_gray);
                    isOpen = false;
                } else {
                    llCarInfo.setVisibility(View.GONE);
                    tvOpenCarInfo.setText("点击打开");
                    ivOpenCarInfo.setImageResource(R.drawable.arraw_right_gray);
                    isOpen = true;
                }
                break;
            //下一步完成
            case R.id.btn_sellingcars_submit:
                // Logs a submit event with user id and city before validating, so the event fires
                // even when validation then fails.
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", sharedUtils.getUserId() + "");
                map.put("city", sharedUtils.getLocation());
                MobclickAgent.onEvent(OwnSellCarActivity.this, "commit_sellingcar", map);
                isOkSellingCar();//判断必填项是否都填写

                break;
        }
    }

    /**
     * 输入框内容变化监听，用于更新填写进度
     */

    private void initEdittextChangeListener() {
        // Each watcher saves the old text in beforeTextChanged and compares it in
        // afterTextChanged. Empty to filled adds the field's weight, filled to empty subtracts it,
        // and edits between two non-empty values change nothing. Typing "1" then "12" adds once;
        // deleting back to "" subtracts once.
        etboxSizeLength.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("箱体长度");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("箱体长度");
                }
            }
        });

        edTxtSellingcarsArmSizeLenth.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("臂长");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("臂长");
                }
            }
        });


        etCarPrice.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("车辆价格");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("车辆价格");
                }
            }
        });

        edTxtSellingcarsWateringWidth.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("洒水宽度");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("洒水宽度");
                }
            }
        });

        edTxtSellingcarsRange.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("射程");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("射程");
                }
            }
        });

        edTxtSellingcarsCarringCapacity.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("起重质量");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("起重质量");
                }
            }
        });

        edTxtSellingcarsLiftHeight.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("起重高度");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("起重高度");
                }
            }
        });

        etTxtContactsPerson.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("联系人");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("联系人");
                }
            }
        });

        etTelNum.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("手机号");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("手机号");
                }

            }
        });

        etDetailAddress.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    // This input shares the "看车地点" label with the city picker, so city and address
                    // together count once. Clearing the address removes the weight even when a
                    // city is still chosen.
                    addProgress("看车地点");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("看车地点");
                }
            }
        });

        etHorsePower.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("最大马力");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("最大马力");
                }

            }
        });

        etTxtMileage.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("表显里程");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("表显里程");
                }
            }
        });


        etTxtDescribe.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                // Text over 200 characters is cut to the first 200 by setText, which runs this
                // watcher again with the shorter text. The cursor moves to the end and a toast
                // appears. Below the limit, the counter shows the length, such as "57/200字数".
                if (text.length() > 200) {
                    CharSequence timedatas = text.toString().subSequence(0, 200);
                    etTxtDescribe.setText(timedatas);
                    etTxtDescribe.setSelection(timedatas.length());
                    ToastUtils.showShort("限制200字以内");
                } else {
                    tvSuggestFeedNum.setText(text.toString().length() + "/200字数");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("车辆说明");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("车辆说明");
                }
            }
        });
    }


    /**
     * Has an empty body, so the calls from the picker cases have no effect.
     */
    private void setCursorVisible() {
    }

    /**
     * edittext获取焦点监听，用于判断显示光标
     */
    private void initFocusListener() {
        // Each listener turns the cursor on for its input whether focus was gained or lost.
        etTxtContactsPerson.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTxtContactsPerson.setCursorVisible(true);
            }
        });
        etTelNum.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTelNum.setCursorVisible(true);
            }
        });
        etCarPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etCarPrice.setCursorVisible(true);
            }
        });
        etDetailAddress.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etDetailAddress.setCursorVisible(true);
            }
        });
        etHorsePower.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etHorsePower.setCursorVisible(true);
            }
        });
        etTxtMileage.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTxtMileage.setCursorVisible(true);
            }
        });

    }

    /**
     * Forwards every result to UMShareAPI first so share callbacks still get theirs. The brand and
     * city branches check only that data is present, not resultCode. The other branches require
     * RESULT_OK, except the last, which handles anything unmatched.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resquestBrandCode == requestCode && data != null) {
            // tag 0 returns a name and a numeric id, with a missing id read as 0. tag 1 returns
            // one comma string "brandId,brand,series,seriesId", so "a,b,c,d" sets brand id a,
            // brand b, series c and series id d. It needs at least four parts.
            int tag = data.getIntExtra("tag", 0);
            if (tag == 0) {
                mCarBrand = data.getStringExtra("brandName");
                mCarBrandId = "" + data.getIntExtra("brandid", 0);
                otherBrand = data.getBooleanExtra("otherBrand", false);
                // A free-typed brand arrives as "brand series". It is split on spaces into brand
                // and series, so the name must contain a space.
                if (otherBrand) {
                    String[] brandString = mCarBrand.split(" ");
                    mCarBrand = brandString[0];
                    mSeries = brandString[1];
                    mSeriesid = "";
                } else {
                    mSeries = "";
                    mSeriesid = "";
                }
            } else if (tag == 1) {
                String brand = data.getStringExtra("brand");
                String[] carBrand = brand.split(",");
                mCarBrandId = carBrand[0];
                mCarBrand = carBrand[1];
                mSeries = carBrand[2];
                mSeriesid = carBrand[3];
            }
            tvCarBrand.setText(mCarBrand + " " + mSeries);
            addProgress("车辆品牌");
            tvCarBrand.setTextColor(getResources().getColor(R.color.black));
        } else if (resquestCityCode == requestCode && data != null) {
            // Each id defaults to 0 when absent and is kept as a string such as "0".
            mSeecarplace = data.getStringExtra("provinceCity");
            mseeCarprovinceId = data.getIntExtra("provinceId", 0) + "";
            mseeCarcityId = data.getIntExtra("cityId", 0) + "";
            mseeCarcountryId = data.getIntExtra("countryId", 0) + "";
            tvSeeCarPlace.setText(mSeecarplace);
            addProgress("看车地点");
            tvSeeCarPlace.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            try {
                String uri = data.getStringExtra("cropImagePath");
                bitmap = BitmapUtil.getPathBitmap(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (outputimage != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputimage));
                sendBroadcast(intent);
                //显示dialog
                LoadingFragment.showLodingDialog(this);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        String imagePath = saveMyBitmap(BitmapUtil.compressRotateBitmap(outputimage.getAbsolutePath()));
                        Message msg = Message.obtain();
                        msg.obj = imagePath;
                        mHandler.sendMessage(msg);
                    }
                }.start();
            }

        } else if (requestCode == requestImageCode && resultCode == RESULT_OK) {
            // The selector's list replaces the slots, and iamgeCount recomputes the photo share of
            // progress.
            imagenameList.clear();
            imagenameList = data.getStringArrayListExtra("images");
            iamgeCount();
        } else {
            // 删除临时拍照文件
            while (outputimage != null && outputimage.exists()) {
                if (outputimage.delete()) {
                    outputimage = null;
                }
            }
        }
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there after the
     * background save. It decodes outputimage again into bitmap. onDestroy removes any pending
     * message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            bitmap = BitmapUtil.getPathBitmap(outputimage.getAbsolutePath());
            String photofilePath = (String) msg.obj;
        }
    };


    /**
     * Reads every field, then makes two passes. The first colours each required title red when the
     * field is missing or invalid and black otherwise. The second is an else-if chain that scrolls
     * to the first problem in a fixed order: photos, contact, phone, place, type, brand, price,
     * year, then type-specific rows. Only when nothing is missing does it call initData.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void isOkSellingCar() {
        mMileage = etTxtMileage.getText().toString();
        mCarPrice = etCarPrice.getText().toString();
        mContactname = etTxtContactsPerson.getText().toString();
        mContacttel = etTelNum.getText().toString();
        // The place is taken from the label that the city picker or prefill sets. Until a city is
        // chosen, the label is empty and the check fails.
        mSeecarplace = tvSeeCarPlace.getText().toString();   //看车地点

        mOwnerdepict = etTxtDescribe.getText().toString(); //车辆说明
        mHorsePower = etHorsePower.getText().toString();
        mDetailAddress = etDetailAddress.getText().toString();     //详细地址

        mMotorBrand = tvMotorBrand.getText().toString();
        mFuelType = tvFuelType.getText().toString();
        mCarYear = tvCarYear.getText().toString();
        mCarColor = tvCarColor.getText().toString();
        mCarTypeSon = tvCarTypeSon.getText().toString();

        //罐体容积
        mPotVolume = etPotVolume.getText().toString();
        mPaiFangBZ = tvPaiFangBZ.getText().toString();
        mBoxSizeLength = etboxSizeLength.getText().toString();
        mBoxSize = mBoxSizeLength;
        armLength = edTxtSellingcarsArmSizeLenth.getText().toString();
        liftingHeight = edTxtSellingcarsLiftHeight.getText().toString();
        liftingQuality = edTxtSellingcarsCarringCapacity.getText().toString();
        ranges = edTxtSellingcarsRange.getText().toString();
        wateringWidth = edTxtSellingcarsWateringWidth.getText().toString();


        int iamgeSize = 0;//统计所有上传图片张数
        for (int i = 0; i < imagenameList.size(); i++) {
            if (!"".equals(imagenameList.get(i))) {
                iamgeSize++;
            }
        }

        //判断上传
        if (iamgeSize == 0) {
            ToastUtils.showShort("请上传车辆照片");
        }


        //判断联系人
        if (mContactname.length() < 1 || mContactname.length() > 20) {
            mark++;
            tvContactPersonTitle.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvContactPersonTitle.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(mContacttel)) {
            mark++;
            tvContactTelTitle.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvContactTelTitle.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(mSeecarplace)) {
            mark++;
            tvSeeCarPlaceTitle.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvSeeCarPlaceTitle.setTextColor(getResources().getColor(R.color.black));
        }

        if (TextUtils.isEmpty(mCarType)) {
            mark++;
            tvCarTypeTitle.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvCarTypeTitle.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(mCarBrand)) {
            mark++;
            tvCarBrandTitle.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvCarBrandTitle.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(mCarPrice)) {
            mark++;
            tvCarPriceTitle.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvCarPriceTitle.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(mCarYear)) {
            mark++;
            tvCarYearTitle.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvCarYearTitle.setTextColor(getResources().getColor(R.color.black));
        }

        // For type id "12" the mileage, emission, drive, horsepower and engine checks are skipped.
        // These are the rows selectVG hides for that id.
        if (!"12".equals(mCarTypeId)) {
            if (TextUtils.isEmpty(mMileage)) {
                mark++;
                tvMileageTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvMileageTitle.setTextColor(getResources().getColor(R.color.black));
            }
            if (TextUtils.isEmpty(mPaiFangBZ)) {
                mark++;
                tvPaiFangBZTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvPaiFangBZTitle.setTextColor(getResources().getColor(R.color.black));
            }
            if (TextUtils.isEmpty(mDriveForm)) {
                mark++;
                tvDriveFormTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvDriveFormTitle.setTextColor(getResources().getColor(R.color.black));
            }

            // Horsepower is checked by character count, 1 to 5. "12345" passes and "123456" fails.
            if (mHorsePower.length() < 1 || mHorsePower.length() > 5) {
                mark++;
                tvHorsePowerTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvHorsePowerTitle.setTextColor(getResources().getColor(R.color.black));
            }
            if (TextUtils.isEmpty(mMotorBrand)) {
                mark++;
                tvMotorBrandTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvMotorBrandTitle.setTextColor(getResources().getColor(R.color.black));
            }
        }

        // Box length is required for ids "6", "12", "13" and "17", the ids for which selectVG
        // shows the box row.
        if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId) || "13".equals(mCarTypeId) || "17".equals(mCarTypeId)) {
            if (StringUtils.isEmpty(etboxSizeLength.getText().toString())) {
                mark++;
                tvBoxSizeTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvBoxSizeTitle.setTextColor(getResources().getColor(R.color.black));
            }

        }

        // Scrolls to only the first problem found. For "12", only the box length is checked after
        // the common fields before submitting.
        if (iamgeSize == 0) {
            offset = llCarImage.getY();
            handler.post(runnable);
        } else if (mContactname.length() < 1 || mContactname.length() > 20) {
            offset = rlContactPerson.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mContacttel)) {
            offset = rlPersonTelNum.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mSeecarplace)) {
            offset = rlSeeCarPlace.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarType)) {
            offset = rlSelectCarType.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarBrand)) {
            offset = rlCarBrand.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarPrice)) {
            offset = rlCarPrice.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarYear)) {
            offset = rlCarYear.getY();
            handler.post(runnable);
        } else if ("12".equals(mCarTypeId)) {
            if (StringUtils.isEmpty(etboxSizeLength.getText().toString())) {
                offset = rlBoxSize.getY();
                handler.post(runnable);
            } else {
                initData();
            }
        } else {
            if (TextUtils.isEmpty(mMileage)) {
                offset = rlMileage.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mPaiFangBZ)) {
                offset = rlPaiFangBz.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mDriveForm)) {
                offset = rlDriveForm.getY();
                handler.post(runnable);
            } else if (mHorsePower.length() < 1 || mHorsePower.length() > 5) {
                offset = rlHorsePower.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mMotorBrand)) {
                offset = rlMotorBrand.getY();
                handler.post(runnable);
            } else if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId) || "13".equals(mCarTypeId) || "17".equals(mCarTypeId)) {
                if (StringUtils.isEmpty(etboxSizeLength.getText().toString())) {
                    offset = rlBoxSize.getY();
                    handler.post(runnable);
                } else {
                    initData();
                }
            } else {
                initData();
            }

        }
    }

    /**
     * Values for the special work trucks. They default to "" so other types send empty strings.
     * mention and wateringType come from pickers; the rest are read from inputs at submit.
     */
    private String armLength = "";
    private String liftingHeight = "";
    private String liftingQuality = "";
    private String mention = "";//是否可提档
    private String ranges = "";
    private String wateringType = "";
    private String wateringWidth = "";

    /**
     * 车辆的信息录入
     */
    private void initData() {
        // Type-specific keys are blanked for other types. truckType is sent only for "6" and "12",
        // bodySize for "6", "12", "13" and "17", and tankVolume for "7", "15", "16" and "18", the
        // ids for which selectVG shows the tank row.
        JSONObject json = new JSONObject();
        try {
            json.put("model", mCarTypeId);
            json.put("brandid", mCarBrandId);
            if (otherBrand) {
                json.put("otherSeries", mSeries);
            } else {
                json.put("otherSeries", "");
            }
            json.put("seriesid", mSeriesid);
            json.put("cardtime", mDate);
            json.put("userid", sharedUtils.getUserId());
            json.put("mileage", mMileage);
            json.put("firsthand", mTransfercount);
            json.put("price", mCarPrice);
            json.put("color", mCarColor);
            json.put("contactname", mContactname);
            json.put("contacttel", mContacttel);
            json.put("ownerdepict", mOwnerdepict);
            json.put("power", mHorsePower);
            // "seecarplace" carries the typed detail address. The chosen province, city and area
            // go as the three id keys that follow.
            json.put("seecarplace", mDetailAddress);
            json.put("seeprovince", mseeCarprovinceId);
            json.put("seecityid", mseeCarcityId);
            json.put("areaid", mseeCarcountryId);
            json.put("emission", mPaiFangId);
            json.put("driveform", mDriveFormId);
            json.put("fuel", mFuelTypeId);
            json.put("transfer", mGuoHuId);
            json.put("tags", mCarTS);
            json.put("motorId", mMotorBrandId);
            json.put("platform", HttpUrls.PLATFORM);
            json.put("armLength", armLength);
            json.put("liftingHeight", liftingHeight);
            json.put("liftingQuality", liftingQuality);
            json.put("ranges", ranges);
            json.put("mention", mention);
            json.put("wateringType", wateringType);
            json.put("wateringWidth", wateringWidth);
            if (rbUser.isChecked()) {
                json.put("source", "0");  //0个人，1商家
            } else {
                json.put("source", "1");  //0个人，1商家
            }

            // boardHeight is added only when filled, so an empty board height leaves the key out
            // instead of sending "".
            if (!TextUtils.isEmpty(etBoardHeight.getText().toString())) {
                json.put("boardHeight", etBoardHeight.getText().toString());  //板高
            }
            // Trailers serialise the photo slots with upGuaCheImages and all other types with
            // upImages. The old "imglist" key is always sent empty.
            String images = "挂车".equals(mCarType) ? OwnSellCarSon.upGuaCheImages(imagenameList).toString() :
                    OwnSellCarSon.upImages(imagenameList).toString();
            json.put("newImgList", images);
            json.put("imglist", "");
            if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId)) {
                json.put("truckType", mCarTypeSonId);
            } else {
                json.put("truckType", "");
            }
            if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId) || "13".equals(mCarTypeId) || "17".equals(mCarTypeId)) {
                json.put("bodySize", mBoxSize);
            } else {
                json.put("bodySize", "");
            }
            if ("7".equals(mCarTypeId) || "15".equals(mCarTypeId) || "16".equals(mCarTypeId) || "18".equals(mCarTypeId)) {
                json.put("tankVolume", mPotVolume);
            } else {
                json.put("tankVolume", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // resCode "1" means success. "-2" clears stored user data through sharedUtils.clearData
        // and shows the server message, and any other code only shows the message. The success
        // dialog depends on sharedUtils.getIsActivityTime().
        HttpRequestUtils.requestHttpSellingCar(json.toString(), new LodingAsyncHttpResponseHandler(this, true) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if ("1".equals(json.optString("resCode"))) {

                        // Outside the activity period the page closes itself: a 3000 ms
                        // TimeCountFinish starts alongside the dialog. Inside it a dialog offering
                        // confirm or share stays until the user chooses.
                        if (!sharedUtils.getIsActivityTime()) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("userId", sharedUtils.getUserId() + "");
                            map.put("city", sharedUtils.getLocation());
                            MobclickAgent.onEvent(OwnSellCarActivity.this, "succeed_sellingcar", map);
                            TimeCountFinish timeCountFinish = new TimeCountFinish(3000, 1000);
                            timeCountFinish.start();

                            mAlertViewFinish = new AlertView("提示", "车辆已提交,我们会尽快为您发布信息\n请耐心等候", "我知道了", new String[]{"我发布的车辆"}, null, OwnSellCarActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                @Override
                                public void onAlertItemClick(Object o, int position) {
                                    BroadcastUtils.send(OwnSellCarActivity.this, null, BroadcastUtils.BROADCAST_FINISH);
                                    // Position -1 goes back to the first main tab and sets isJump,
                                    // so the countdown's onFinish does not dismiss the dialog or
                                    // switch tabs a second time. Position 0 opens the user's
                                    // listings on the "待审核" page.
                                    if (position == -1) {
                                        finish();
                                        MainPageActivity.mGroup.check(R.id.radio_one);
                                        isJump = true;
                                    } else if (position == 0) {
                                        finish();
                                        Intent intent = new Intent(OwnSellCarActivity.this, MyReleaseActivity.class);
                                        intent.putExtra("into", "待审核");
                                        startActivity(intent);
                                    }
                                }
                            }).setCancelable(false);
                            mAlertViewFinish.show();
                        } else {
                            AlertView alertView = new AlertView("", null, null, new String[]{"确定", "分享"}, null, OwnSellCarActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                @Override
                                public void onAlertItemClick(Object o, int position) {
                                    if (position == 0) {
                                        BroadcastUtils.send(OwnSellCarActivity.this, null, BroadcastUtils.BROADCAST_FINISH);
                                        Intent intent = new Intent(OwnSellCarActivity.this, MyReleaseActivity.class);
                                        intent.putExtra("into", "待审核");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        String shareInfo = sharedUtils.getShareInfo();
                                        if (TextUtils.isEmpty(shareInfo)) {
                                            UmShareUtilsNew.setShareContent(OwnSellCarActivity.this, HttpUrls.logo, HttpUrls.shareUrl, getResources().getString(R.string.activity_title), getResources().getString(R.string.activity_content));
                                        } else {
                                            // The stored share text holds four parts separated by
                                            // "*", in the same order as the fallback call: image,
                                            // link, title and content.
                                            String[] share = shareInfo.split("\\*");
                                            UmShareUtilsNew.setShareContent(OwnSellCarActivity.this, share[0], share[1], share[2], share[3]);
                                        }
                                    }
                                }
                            }).setCancelable(false);
                            View extView = LayoutInflater.from(OwnSellCarActivity.this).inflate(R.layout.sell_car_dialog, null);
                            TextView tvTitle = (TextView) extView.findViewById(R.id.tv_title);
                            tvTitle.setText("我们客服会在1-2天内与您核实车辆信息，信息无误后可提现。");
                            TextView tvContent = (TextView) extView.findViewById(R.id.tv_content);
                            tvContent.setText("卖车奖励20元，可在“我的-我的发布”中查看与提现。");
                            alertView.addExtView(extView, false);
                            alertView.show();
                        }


                    } else if ("-2".equals(json.optString("resCode"))) {
                        sharedUtils.clearData(OwnSellCarActivity.this);
                        ToastUtils.showShort(json.optString("resMsg"));
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogUtil.d("error", error.toString());
            }

        });
    }

    //判断是否是混凝土泵车、洒水车、吊车
    private boolean isSpecialWorkTruck() {

        // Matches only these three type names exactly; carType 1 and the 24-slot photo layout
        // follow from it.
        return "混凝土泵车".equals(mCarType) || "洒水车".equals(mCarType) || "吊车".equals(mCarType);
    }

    /**
     * 获取各项填写进度的比例
     */
    private void getProportion(String carType) {
        HttpRequestUtils.requestParameterProportion(carType, new LodingAsyncHttpResponseHandler(this, true) {
            @Override
            public void onFinish() {
                super.onFinish();
                setEditLength();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if ("1".equals(json.optString("resCode"))) {
                        JSONArray jsarr = json.optJSONArray("data");
                        progressEntitys = (ArrayList) JSONUtils.parseCollection(jsarr, List.class, ProgressEntity.class);
                        if (progressEntitys != null && progressEntitys.size() > 0) {
                            setInitData();
                        }
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

        });
    }

    /**
     * Counts the type's weight, fills the stored phone number, and shows the minimum photo count;
     * for mustImage 3 the hint reads "至少上传3张,多拍多曝光". The phone setText fires its watcher, which
     * counts "手机号". It runs only after progressEntitys is loaded, so every addProgress here finds
     * its weight.
     */
    private void setInitData() {
        tvCarType.setText(mCarType);
        addProgress("车型");
        etTelNum.setText(sharedUtils.getUserTell());
        tvUpdateImageSize.setText(StringUtils.StringBuilde("至少上传", String.valueOf(mustImage), "张,多拍多曝光"));
        initCarInfo(carInfo, false);
    }

    /**
     * The server's weight table. getValue is the weight of a plain field; getValue0 and getValue1
     * are the required and optional photo weights for "车辆照片".
     */
    private ArrayList<ProgressEntity> progressEntitys = new ArrayList<>();

    /**
     * mLevel 1 adds: it returns the key's weight only if the key is not yet counted, and records
     * it. Any other level removes: it returns the weight only if the key is counted, and forgets
     * it. Calling addProgress("车辆颜色") twice returns weight w, then 0. A key missing from the table
     * returns 0 and is never recorded.
     */
    private int getProgress(String key, int mLevel) {
        if (mLevel == 1) {
            if (!isExist(key)) {
                for (int i = 0; i < progressEntitys.size(); i++) {
                    ProgressEntity entity = progressEntitys.get(i);
                    if (entity.getKey().equals(key)) {
                        addArrayList.add(key);
                        return Integer.valueOf(entity.getValue());
                    }
                }
            }
        } else {
            if (isExist(key)) {
                for (int i = 0; i < progressEntitys.size(); i++) {
                    ProgressEntity entity = progressEntitys.get(i);
                    if (entity.getKey().equals(key)) {
                        addArrayList.remove(key);
                        return Integer.valueOf(entity.getValue());
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Labels whose weight is currently in progress. Because getProgress checks isExist first, each
     * label appears here at most once.
     */
    private ArrayList<String> addArrayList = new ArrayList<>();

    /**
     * A linear scan for an equal string; an empty or null list means nothing is counted yet.
     */
    private boolean isExist(String key) {
        if (addArrayList != null && addArrayList.size() > 0) {
            for (int i = 0; i < addArrayList.size(); i++) {
                if (addArrayList.get(i).equals(key)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The required photo weight of the first entry whose key matches, or 0 when there is none.
     */
    private int getRequiredPhotoWeight(String key) {
        for (int i = 0; i < progressEntitys.size(); i++) {
            ProgressEntity entity = progressEntitys.get(i);
            if (entity.getKey().equals(key)) {
                return Integer.valueOf(entity.getValue0());
            }
        }
        return 0;
    }

    /**
     * A prefill that setText already counted through a watcher adds 0 here. For example,
     * etHorsePower.setText counts "最大马力", and the explicit addProgress that follows in initCarInfo
     * finds it already recorded.
     */
    private void addProgress(String key) {
        int levelProgress = getProgress(key, 1);
        progress += levelProgress;
        LogUtil.d("progress = " + progress);
        setMyProgress(progress);
    }

    private void subProgress(String key) {
        int levelProgress = getProgress(key, 2);
        progress -= levelProgress;
        setMyProgress(progress);
    }

    /**
     * Callers pass the field's own new value. It is stored again and pushed to the bar.
     */
    private void setMyProgress(int progress) {
        this.progress = progress;
        progressBarFollow.setProgress(progress);
    }

    /**
     * Splits the required weight evenly over mustImage and the optional weight over optionalImage,
     * using integer division. optionalImage 0 (trailers) gives an optional rate of 0 instead of
     * dividing by zero. With required 30 over 3 (10 each), optional 36 over 18 (2 each) and 5
     * photos: 3*10 + (5-3)*2 = 34. With 1 photo: 30 + (1-3)*2 = 26.
     */
    private void iamgeCount() {
        LogUtil.d("LogUtil.d().size() = " + imagenameList.size());
        int picValue0 = getRequiredPhotoWeight("车辆照片");
        int picValue1 = getOptionalPhotoWeight("车辆照片");
        int percent0 = picValue0 / mustImage;
        int percent1 = optionalImage == 0 ? 0 : picValue1 / optionalImage;
        int iamgeSize = 0;
        for (int i = 0; i < imagenameList.size(); i++) {
            if (!TextUtils.isEmpty(imagenameList.get(i))) {
                iamgeSize++;
            }
        }
        // Takes out the share the previous photo set added before adding the new one, so progress
        // holds only the latest photo share.
        progress = progress - imageProgress;
        imageProgress = mustImage * percent0 + (iamgeSize - mustImage) * percent1;
        progress += imageProgress;
        setMyProgress(progress);
        LogUtil.d("iamgeSize 照片总张数 = " + iamgeSize);
    }

    /**
     * Like getRequiredPhotoWeight, but reads the optional photo weight getValue1.
     */
    private int getOptionalPhotoWeight(String key) {
        for (int i = 0; i < progressEntitys.size(); i++) {
            ProgressEntity entity = progressEntitys.get(i);
            if (entity.getKey().equals(key)) {
                return Integer.valueOf(entity.getValue1());
            }
        }
        return 0;
    }

    /**
     * Sum of the weights of the labels in addArrayList plus imageProgress.
     */
    private int progress = 0;
    private Handler handler = new Handler();
    /**
     * Scrolls so the target row sits halfway down the screen. A row at y 1800 on a 1600-pixel
     * screen (windowHeight 800) scrolls to 1000.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.smoothScrollTo(0, (int) offset - windowHeight);
        }
    };
    /**
     * outputimage is the camera's output file, deleted in the last onActivityResult branch. bitmap
     * holds the last image decoded from the crop or the camera.
     */
    private File outputimage = null;
    private Bitmap bitmap = null;


    /**
     * Receives BroadcastUtils.BROADCASTTRAVELPIC but does nothing with it.
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private void onregistBroab() {
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastUtils.BROADCASTTRAVELPIC);

        registerReceiver(closeReceiver, filter);
    }

    /**
     * 车辆信息详情
     *
     * @param carInfo
     */
    private void initCarInfo(String carInfo, boolean isType) {
        if (!TextUtils.isEmpty(carInfo)) {
            try {
                JSONObject object = new JSONObject(carInfo);
                mCarType = StringUtils.replaceEmpty(object.optString("modelName"));
                mCarTypeId = StringUtils.replaceEmpty(object.optString("modelkey"));
                if (isType) {
                    return;
                }
                mCarBrand = StringUtils.replaceEmpty(object.optString("brandName"));
                mCarBrandId = StringUtils.replaceEmpty(object.optString("brandkey"));
                mSeries = StringUtils.replaceEmpty(object.optString("seriesName"));
                mSeriesid = StringUtils.replaceEmpty(object.optString("serieskey"));
                tvCarBrand.setText(mCarBrand + " " + mSeries);
                addProgress("车辆品牌");

                mDriveForm = StringUtils.replaceEmpty(object.optString("driveformStr"));
                mDriveFormId = StringUtils.replaceEmpty(object.optString("driveform"));
                tvDriveForm.setText(mDriveForm);
                addProgress("驱动形式");

                mFuelType = StringUtils.replaceEmpty(object.optString("fuelName"));
                mFuelTypeId = StringUtils.replaceEmpty(object.optString("fuel"));
                tvFuelType.setText(mFuelType);
                addProgress("燃料类型");

                mPaiFangBZ = StringUtils.replaceEmpty(object.optString("emissionStr"));
                mPaiFangId = StringUtils.replaceEmpty(object.optString("emission"));
                tvPaiFangBZ.setText(mPaiFangBZ);
                addProgress("排放标准");

                mHorsePower = StringUtils.replaceEmpty(object.optString("power"));
                etHorsePower.setText(mHorsePower);
                addProgress("最大马力");

                String date = StringUtils.replaceEmpty(object.optString("cardtime"));
                if (!StringUtils.isEmpty(date)) {
                    mDate = date;
                    // Every "-" becomes "年" and "月" is appended, so a cardtime of the form "Y-M"
                    // shows as "Y年M月".
                    tvCarYear.setText(date.replace("-", "年") + "月");
                    addProgress("车辆年份");
                }
                etPotVolume.setText(StringUtils.replaceEmpty(object.optString("tankVolume")));
                addProgress("罐体容积");

                etboxSizeLength.setText(StringUtils.replaceEmpty(object.optString("bodySize")));
                addProgress("箱体长度");

                String seeProvinceStr = StringUtils.replaceEmpty("" + object.optString("seepName"));
                String seeCityStr = StringUtils.replaceEmpty("" + object.optString("seecName"));
                String areaStr = StringUtils.replaceEmpty("" + object.optString("areaname"));
                if (!TextUtils.isEmpty(seeProvinceStr)) {
                    // A city with the same name as its province is shown once: province A, city A
                    // and area B show "AB", while city C shows "ACB". The ids and the place weight
                    // are set only when a province name is present.
                    if (seeProvinceStr.equals(seeCityStr)) {
                        tvSeeCarPlace.setText(seeProvinceStr + areaStr);
                    } else {
                        tvSeeCarPlace.setText(seeProvinceStr + seeCityStr + areaStr);
                    }


                    mseeCarprovinceId = StringUtils.replaceEmpty(object.optString("seepkey"));
                    mseeCarcityId = StringUtils.replaceEmpty(object.optString("seeckey"));
                    mseeCarcountryId = StringUtils.replaceEmpty(object.optString("areaidkey"));
                    addProgress("看车地点");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 挂车，货车   数据初始化
     *
     * @param truckTypeid
     */
    private void initCarTypeSonData(String truckTypeid) {
        arrayList.clear();
        if ("6".equals(truckTypeid)) {
            entitys = WoniuHttpRequestDataUtils.initZHCData();

        } else if ("12".equals(truckTypeid)) {
            entitys = WoniuHttpRequestDataUtils.initGCData();
        }

        if (entitys.size() == 0 && "12".equals(truckTypeid)) {
            ToastUtils.showCenter("挂车类型暂无数据");
        } else if (entitys.size() == 0 && "6".equals(truckTypeid)) {
            ToastUtils.showCenter("载货车类型暂无数据");
        } else {
            for (int i = 0; i < entitys.size(); i++) {
                String brandName = entitys.get(i).title;
                arrayList.add(brandName);
            }
            mpwOptionsPop = new OptionsPopupWindow(OwnSellCarActivity.this);
            mpwOptionsPop.setPicker(arrayList);//设置选择的三级单位
            mpwOptionsPop.setSelectOptions(0, 0, 0);  //设置默认选中的项目
            mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
            mpwOptionsPop
                    .setOnoptionsSelectListener(new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2,
                                                    int options3) {
                            // The id comes from entitys and the label from arrayList at the same
                            // position. The weight label follows the type name: "载货车" counts
                            // "载货车类型", and every other type counts "挂车类型".
                            mCarTypeSonId = entitys.get(options1).id;
                            mCarTypeSon = arrayList.get(options1);
                            tvCarTypeSon.setText(arrayList.get(options1));
                            tvCarTypeSon.setTextColor(getResources().getColor(R.color.black));
                            if ("载货车".equals(mCarType)) {
                                addProgress("载货车类型");
                            } else {
                                addProgress("挂车类型");
                            }
                        }
                    });
        }

    }


    private CloseReceiver closeReceiver;
    /**
     * emissionsEntitys stays null until onCreate parses the cached emission array. mEmissions
     * holds the titles at the same positions.
     */
    private ArrayList<CarCacheEntity> emissionsEntitys;
    private ArrayList<String> mEmissions = new ArrayList<>();

    /**
     * Unregisters the receiver from onregistBroab and drops pending mHandler messages, so a
     * background save that finishes late does not run handleMessage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Back dismisses an open picker, or finishes the page when none is open. Every key returns
     * false, and super is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mpwOptionsPop != null && mpwOptionsPop.isShowing()) {
                mpwOptionsPop.dismiss();
            } else {
                finish();
            }
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Switches on the type id string; the caller has already made sure it is neither empty nor
     * "0". For "6" and "12" it labels the sub-type row and counts its weight at once, so a later
     * pick there adds nothing more. "12" hides the six rows whose checks isOkSellingCar skips for
     * it. Unlisted ids keep the layout's defaults.
     */
    private void selectVG() {
        switch (mCarTypeId) {
            case "6"://载货车
                tvCartypeSonTitle.setText("载货车类型");
                tvCarTypeSon.setHint("请选择载货车类型");
                addProgress("载货车类型");
                rlCarTypeSon.setVisibility(View.VISIBLE);
                rlBoxSize.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.VISIBLE);
                break;
            case "12"://挂车
                tvCartypeSonTitle.setText("挂车类型");
                tvCarTypeSon.setHint("请选择挂车类型");
                addProgress("挂车类型");
                rlCarTypeSon.setVisibility(View.VISIBLE);
                rlBoxSize.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.VISIBLE);
                rlMileage.setVisibility(View.GONE);
                rlPaiFangBz.setVisibility(View.GONE);
                rlDriveForm.setVisibility(View.GONE);
                rlMotorBrand.setVisibility(View.GONE);
                rlFuelType.setVisibility(View.GONE);
                rlHorsePower.setVisibility(View.GONE);
                break;
            case "13":
                rlBoxSize.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.VISIBLE);
                break;
            case "17":
                rlBoxSize.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "7":
                rlPotVolume.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "18":
                rlSellingcarsWateringType.setVisibility(View.VISIBLE);
                rlSellingcarsWateringWidth.setVisibility(View.VISIBLE);
                rlSellingcarsRange.setVisibility(View.VISIBLE);
                rlPotVolume.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "15":
                rlPotVolume.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "16":
                rlPotVolume.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "20":
                rlSellingcarsArmSize.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "14":
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "19":
                rlSellingcarsCarringCapacity.setVisibility(View.VISIBLE);
                rlSellingcarsLiftHeight.setVisibility(View.VISIBLE);
                rlBoardHeight.setVisibility(View.GONE);
                break;
            case "4":
                rlBoardHeight.setVisibility(View.GONE);
            default:
                break;
        }
    }

    private String mPaiFangId;
    private String mCarTypeSonId;
    private String mCarBrandId;
    private String mSeecarplace;
    private String mContactname;
    private String mContacttel;
    private String mHorsePower;
    private String mDetailAddress;
    private String mOwnerdepict;
    private String mMileage;
    private String mCarPrice;
    private String mMotorBrandId;
    private String mFuelTypeId;
    private String mCarTS;
    private String mPotVolume;
    private String mBoxSize;
    private String mBoxSizeLength;
    private int carType = 0;//0正常，1混凝土泵车/洒水车/吊车，2挂车
    private String mseeCarprovinceId;
    private String mseeCarcityId;
    private String mseeCarcountryId;
    private String mCarTypeId;
    private String mCarType;
    private String mCarColor;
    private String mCarTypeSon;
    private String mCarBrand;
    private String mDriveFormId;
    private String mDriveForm;
    private String mPaiFangBZ;
    private String mGuoHuId;
    private String mGuoHu;

    private String mFuelType;//燃料类型
    private String mCarYear;//车辆年份

    //发动机品牌
    private String mMotorBrand;
    private String mDate;
    /**
     * Shared by the engine brand picker and initCarTypeSonData. Each refills it and reads it by
     * position when the user confirms.
     */
    ArrayList<CarCacheEntity> entitys = new ArrayList<>();


    /**
     * 倒计时结束后关闭页面
     */
    class TimeCountFinish extends CountDownTimer {
        public TimeCountFinish(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            BroadcastUtils.send(OwnSellCarActivity.this, null, BroadcastUtils.BROADCAST_FINISH);
            finish();
            try {
                // Unless the user already pressed the -1 action, it dismisses the success dialog
                // and selects the first main tab when the tab group exists. Any exception here is
                // ignored.
                if (!isJump) {
                    if (mAlertViewFinish != null) {
                        mAlertViewFinish.dismiss();
                    }
                    // 刷新页面
                    if (MainPageActivity.mGroup != null) {
                        MainPageActivity.mGroup.check(R.id.radio_one);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Set when the user picks the -1 action in the success dialog; TimeCountFinish.onFinish reads
     * it.
     */
    private boolean isJump;

    /**
     * Runs on the background thread started in onActivityResult. It writes the bitmap as PNG to
     * the file PathManager.getCropPhotoPath() gives and returns that path. Android ignores the
     * quality value for PNG, so 100 has no effect.
     */
    public String saveMyBitmap(Bitmap bitmap) {
        File file = PathManager.getCropPhotoPath();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getPath();
    }

}
