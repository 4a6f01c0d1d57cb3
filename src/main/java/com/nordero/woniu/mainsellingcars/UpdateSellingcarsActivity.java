/*
 * Lets the user edit an existing vehicle sale listing. It loads the listing by the id passed in
 * the intent and fills every form field. The user then changes values through pickers, sub-screens
 * and text fields, and the form is validated and posted back as one JSON record. Alongside runs a
 * weighted completeness bar: the server sends a weight for each field key, and that weight is
 * added once when a field becomes filled and removed when it empties, with addArrayList recording
 * which keys are counted. The vehicle type id decides which rows are shown, which fields are
 * required and how many photo slots exist, while imagenameList holds one string per slot. Network
 * calls are asynchronous, so field values usually arrive before the weights, and setInitProgress
 * recounts everything in one pass once the weights are there.
 */
package com.nordero.woniu.mainsellingcars;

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
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.lib.WheelTime;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.ProgressEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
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
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.MScrollView;
import com.nordero.woniu.views.MyProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 修改出售车辆信息
 */
public class UpdateSellingcarsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are bound once in initView, and later methods read them without null checks,
     * so initView must run before any of them.
     */
    private Button btnSubmitBuyCars;//提交
    private RelativeLayout rlContactPerson;//联系人
    private RelativeLayout rlContactTelNum;//联系人手机号码
    private LinearLayout rlSeeCarPlace;//选择看车地点
    private RelativeLayout rlSelectCarType;//选择车类型
    private RelativeLayout rlgHuTimes;//过户次数
    /**
     * Input fields read again in isOkSellingCar at submit time, so their current text, not any
     * value cached earlier, is what gets validated and sent.
     */
    private EditText etTxtContactsPerson, etTxtDescribe, etTxtMileage, etTelNum, etCarPrice, etHorsePower, etDetailAddress, etboxSizeLength, etPotVolume;
    private TextView tvSeeCarPlace, tvgHuTimes, tvCarBrand, tvMotorBrand, tvDriveForm, tvGuoHU, tvCarColor,
            tvCarType, tvFuelType, tvPaiFangBZ, tvCarYear, tvCarTypeSon, tvRemark;
    private MyProgressBar progressBarFollow;
    /**
     * Title labels that isOkSellingCar colours red when the matching field fails validation and
     * black when it passes.
     */
    private TextView tvCarTypeTitle, tvPaiFangBZTitle, tvDriveFormTitle, tvMileageTitle, tvContactPersonTitle,
            tvContactTelTitle, tvSeeCarPlaceTitle, tvDescribeTitle, tvHorsePowerTitle, tvMotorBrandTitle,
            tvFuelTypeTitle, tvCarPriceTitle, tvCartypeSonTitle, tvPotVolumeTitle,
            tvCarBrandTitle, tvCarColorTitle, tvCarYearTitle, tvBoxSizeTitle, tvGuoHuTimesTitle;

    /**
     * One entry per photo slot, in the slot order of imageNames. An empty string marks an empty
     * slot; any other value is either a full URL or a storage key that setFristImage prefixes with
     * HttpUrls.QINIU. initCarInfo sizes it to mLength, and the photo screen can replace it as a
     * whole.
     */
    private ArrayList<String> imagenameList = new ArrayList<>();//图片名称集合
    /**
     * Scrolled by runnable to bring the first invalid row into view.
     */
    private MScrollView mScrollView;
    private LinearLayout llCarImage;//车辆照片整体布局
    private LinearLayout llCarInfo;//车辆信息整体布局
    private RelativeLayout rlCarBrand, rlCarColor, rlMotorBrand, rlFuelType, rlGuoHU,//车辆品牌、颜色、发动机品牌、燃料类型、是否过户
            rlPaiFangBz;//排放标准
    private RelativeLayout rlMileage, rlCarPrice, rlHorsePower, rlDriveForm, rlCarYear;//表显里程、价格、马力、驱动形式 、车辆年份
    private RelativeLayout rlBoxSize, rlPotVolume, rlCarTypeSon;//箱体长度 罐体容积 车辆子类型
    private RelativeLayout rlBoardHeight;//板高
    private ImageView ivOpenCarInfo;
    private TextView tvOpenCarInfo;//开启车辆信息
    private RelativeLayout rlSellingcarsArmSize;//臂长
    private EditText edTxtSellingcarsArmSizeLenth;//臂长输入框
    private RelativeLayout rlSellingcarsLiftHeight;//起重高度
    private EditText edTxtSellingcarsLiftHeight;//起重高度输入框
    private RelativeLayout rlSellingcarsCarringCapacity;//起重质量
    private EditText edTxtSellingcarsCarringCapacity;//起重质量输入框
    private RelativeLayout rlSellingcarsRange;//射程
    private EditText edTxtSellingcarsRange;//射程输入框
    private RelativeLayout rlSellingcarsWateringType;//洒水方式
    private RelativeLayout rlSellingcarsWateringWidth;//洒水宽度
    private EditText edTxtSellingcarsWateringWidth;//洒水宽度输入框
    private TextView tvSellingcarWateringType;//选择的洒水方式类型
    private TextView tvSellingcarTidang;//提档
    private RelativeLayout rlSellingcarsTidang;//选择提档方式
    private RelativeLayout rlDescrible;//描述
    private EditText etBoardHeight;//板高

    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart by these
     * values, so they must stay distinct from each other and from the literal codes 8 and 10 that
     * it also checks.
     */
    private int resquestCityCode = 2;
    private int resquestBrandCode = 0;
    private int resquestCartype = 4;
    private int requestImageCode = 1;

    private String mseeCarprovinceId, mseeCarcityId, mseeCarcountryId;//省市区的id
    /**
     * True while the vehicle details block is collapsed. The toggle click flips it together with
     * the block's visibility, label text and arrow icon.
     */
    private boolean isOpen = true;
    private File outputimage = null;
    /**
     * Used only to post the scroll runnable, so the scroll runs on a later pass of the main loop
     * after the current click has been handled.
     */
    private Handler handler = new Handler();
    private TextView tvUpdateImageSize;
    /**
     * Weight table fetched by getProportion for the current vehicle type. While it is empty,
     * addProgress does nothing; this is why field changes made before the table arrives are
     * recounted later by setInitProgress.
     */
    private ArrayList<ProgressEntity> progressEntitys = new ArrayList<>();
    /**
     * Running completeness total shown by progressBarFollow. addProgress, subProgress and
     * iamgeCount all change it, and each passes the new total through setMyProgress.
     */
    private int progress = 0;
    private TextView tvImageNum;
    /**
     * Keys whose weight is currently included in progress. getProgress adds a key the first time
     * it counts it and removes the key when it subtracts it. Repeated add or remove calls for the
     * same key therefore change the total at most once.
     */
    private ArrayList<String> addArrayList = new ArrayList<>();
    private TextView tvSuggestFeedNum;//限制200字以内
    /**
     * Number of photo slots for this listing, set in initCarInfo from the vehicle type: 5 or 21
     * for the two trailer layouts, 24 for the special work trucks, and 21 otherwise. It bounds
     * initPic's search and is the denominator in the counter shown by setFristImage.
     */
    private int mLength;
    /**
     * 重置ScrollView的位置
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Scrolls so the target row sits about half a screen below the top edge. offset is the
            // row's y set in isOkSellingCar, and windowHeight is half the screen height. For
            // example, with a 1920-pixel screen and a row at y 2400, the target is 2400 - 960 =
            // 1440.
            mScrollView.smoothScrollTo(0, (int) offset - windowHeight);
        }
    };
    /**
     * Four feature boxes that are mutually exclusive. Their listeners write the tag codes 1, 2, 4
     * and 3 to mCarTS, in that order, and initCarInfo maps a loaded tag back to a box with the
     * same pairing.
     */
    private CheckBox cbOne, cbTwo, cbThree, cbFour;
    /**
     * Y position of the row to scroll to, within its parent. It is always set immediately before
     * runnable is posted.
     */
    private float offset;
    /**
     * Half the screen height in pixels, computed once in initView.
     */
    private int windowHeight;
    private int mark;
    private View llUserAndShop;//车辆来源
    private RadioButton rbUser, rbShop;//车辆来源
    /**
     * Listing as parsed from the server. setInitProgress reads its tags and transfer fields, so it
     * must be assigned before the weight table arrives; initCarInfo does this before calling
     * getProportion.
     */
    private CarListEntity entity;
    private OptionsPopupWindow pwOptionsPop, mpwOptionsPop;
    /**
     * Option labels of the picker opened most recently. Each picker listener reads this list by
     * the selected index when a choice is made, so the list must not be replaced while a picker is
     * showing.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Entities behind the motor brand picker and the subtype picker. The selected index is used to
     * look up an entity id here, so the labels in arrayList must be built from this list in the
     * same order.
     */
    private ArrayList<CarCacheEntity> entitys = new ArrayList<>();//子类型,发动机品牌
    /**
     * Form values gathered from pickers and fields. The id fields are what initData sends, while
     * the name fields mirror the visible labels and are re-read from the views in isOkSellingCar.
     * mTransfercount starts at 1 and is overwritten only when the server sends a firsthand value
     * that is neither empty nor the text null.
     */
    private String mCarTS, mGuoHuId, mGuoHu, mDriveFormId, mFuelType = "",
            mFuelTypeId, mMotorBrand, mMotorBrandId,
            mTransfercount = "1", mCarTypeId, mPaiFangId, mCarPrice, mHorsePower, mCarColor,
            mCarBrandId, mCarBrand, mCarType, mPaiFangBZ, mDriveForm, mMileage, mContactname,
            mOwnerdepict, mDetailAddress;
    private String mDate, mContacttel, mSeecarplace, mSeries, mSeriesid, mCarYear, mPotVolume, mBoxSizeLength, mCarTypeSon, mCarTypeSonId;
    /**
     * Set when the brand screen reports a free-typed brand. initData then sends mSeries as
     * otherSeries; otherwise otherSeries is sent empty.
     */
    private boolean otherBrand;
    /**
     * Slot names in slot order. initPic matches each server image's position against these names
     * to find its slot, so the array must hold at least mLength entries.
     */
    private String[] imageNames;
    /**
     * Photo layout category assigned together with mLength in initCarInfo: 0 standard, 1 special
     * work truck, 2 trailer.
     */
    private int carType = 0;//非重型车
    private int optionalImage = 0;//可选照片
    /**
     * iamgeCount divides the required-photo weight by this count using integer division, so it
     * must be above zero whenever iamgeCount runs, or the division throws.
     */
    private int mustImage = 0;//必须上传照片
    /**
     * Share of progress currently contributed by photos. iamgeCount subtracts the old share before
     * adding the new one, so recounting photos never double counts.
     */
    private int imageProgress = 0;//上传照片进度条值
    /**
     * Emission standards parsed from the cached dictionary in onCreate. mEmissions holds their
     * titles in the same order, so a picker index maps directly to an entity id.
     */
    private ArrayList<CarCacheEntity> emissionsEntitys;
    private ArrayList<String> mEmissions = new ArrayList<>();
    private String armLength = "";
    private String liftingHeight = "";
    private String liftingQuality = "";
    /**
     * Transfer-document flag sent to the server. It is 1 for the first picker option, 0 for the
     * second, or the loaded value, and stays empty if neither sets it.
     */
    private String mention = "";
    private String ranges = "";
    /**
     * Watering method code: 0 for the front-flush, rear-spray option and 1 for any other option.
     */
    private String wateringType = "";
    private String wateringWidth = "";
    private CloseReceiver closeReceiver;
    private boolean IsShowPermission = false;
    /**
     * Main-thread handler. Message 0 is sent five seconds after the listing loads, and it shows
     * the progress bar and hides the remark block. onDestroy clears the queue so this delayed
     * message cannot touch views after the screen is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                progressBarFollow.setVisibility(View.VISIBLE);
                llRemark.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_main_update_sellingcars_activity);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        onregistBroab();
        // This flag is static, so a value left by an earlier screen is cleared here. initCarInfo
        // sets it again only for the old trailer photo layout, and initData reads it to choose the
        // image serializer.
        OwnSellCarSon.isOldHandCar = false;//是否是二手老版本
        // initView must run first. It reads entityId from the intent, which initCarInfo needs for
        // its request, and it binds the views that the response will fill.
        initView();
        initCarInfo();
        onclickListener();
        setPageName();

        // Watchers are attached before the loaded text arrives, so writing the loaded values fires
        // them. They add nothing at that point because the weight table is still empty;
        // setInitProgress counts those values later.
        initEdittextChangeListener();
        //初始化排放标准缓存
        try {
            // Parses the emissions dictionary from the shared cache. If the cache is not valid
            // JSON, the exception is only logged and the emission picker later shows an empty
            // list.
            emissionsEntitys = WoniuHttpRequestDataUtils.initCarCacheEntitys(new JSONObject(sharedUtils.getCache()), "emissions");
            mEmissions.clear();
            for (int i = 0; i < emissionsEntitys.size(); i++) {
                CarCacheEntity entity = emissionsEntitys.get(i);
                mEmissions.add(entity.title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private LinearLayout llRemark;//备注模块
    private int entityId;
    private ImageView mUPimage;

    //初始化控件
    public void initView() {
        // Defaults to 0 when the intent carries no id. The id is used to fetch the listing, and it
        // is sent again as both truckid and ID on submit.
        entityId = getIntent().getIntExtra("entityId", 0);
        initTitle();
        titleTextV.setText("修改车辆信息");
        goBack.setVisibility(View.VISIBLE);
        windowHeight = SystemUtils.getScreenHeight(this);
        // Halved so the scroll runnable places a failing row near the middle of the screen instead
        // of at its top edge.
        windowHeight = windowHeight / 2 ;
        mScrollView = (MScrollView) findViewById(R.id.scrollView_sellingcars_update);//ScrollView 整体布局
        llCarImage = (LinearLayout) findViewById(R.id.ll_update_sellingcars_carimg);//底图所在线性布局
        llCarInfo = (LinearLayout) findViewById(R.id.ll_update_sellcar_carInfo);//车辆信息整体布局
        rlSelectCarType = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_cartype);//选择车类型
        rlgHuTimes = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_guohu_times);//车辆过户次数（库存车，二手车）
        rlGuoHU = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_guohu);//车辆是否过户（可过户、不可过户）
        rlCarColor = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_car_color);//车辆颜色
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_carbrand);//车辆品牌
        rlCarPrice = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_car_price);//车辆价格
        rlMileage = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_mileage);//表显里程
        rlContactPerson = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_contacts_person);//联系人
        rlContactTelNum = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_person_telnum);//联系人手机号码
        rlDescrible = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_describe);//描述
        rlHorsePower = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_horsepower);//马力
        rlSeeCarPlace = (LinearLayout) findViewById(R.id.rl_update_sellingcars_see_car_place);//看车地点
        rlPaiFangBz = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_paiFang_bz);//排放标准
        rlDriveForm = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_drive_form);//驱动形式
        rlMotorBrand = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_motor_brand);//发动机品牌
        rlFuelType = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_fuel_type);//燃料类型
        rlCarYear = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_carYear);//车辆年份
        rlCarTypeSon = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_cartype_son);//车辆子类型（选填）
        rlBoxSize = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_box_size);//箱体长度
        rlBoardHeight = (RelativeLayout) findViewById(R.id.rl_sellingcars_board_height);//板高
        rlPotVolume = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_pot_volume);//罐体容积
        llRemark = (LinearLayout) findViewById(R.id.ll_update_sellingcars_remark);

        cbOne = (CheckBox) findViewById(R.id.checkBox1_update_sellingcar);
        cbTwo = (CheckBox) findViewById(R.id.checkBox2_update_sellingcar);
        cbThree = (CheckBox) findViewById(R.id.checkBox3_update_sellingcar);
        cbFour = (CheckBox) findViewById(R.id.checkBox4_update_sellingcar);

        tvOpenCarInfo = (TextView) findViewById(R.id.tv_update_sellcar_open_carInfo);//开启车辆信息
        tvCarTypeTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carType_title);//车类型
        tvImageNum = (TextView) findViewById(R.id.tv_update_image_num);//图片数量
        tvCarBrandTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carBrand_title);//车品牌
        tvCarPriceTitle = (TextView) findViewById(R.id.tv_update_sellingcars_carPrice_title);//车价格
        tvMileageTitle = (TextView) findViewById(R.id.tv_update_sellingcars_Mileage_title);//表显里程
        tvPaiFangBZTitle = (TextView) findViewById(R.id.tv_update_sellingcar_paiFangBz_title);//排放标准
        tvDriveFormTitle = (TextView) findViewById(R.id.tv_update_sellingcar_drive_form_title);//驱动形式
        tvHorsePowerTitle = (TextView) findViewById(R.id.tv_update_sellingcars_horsepower_title);//马力
        tvCarColorTitle = (TextView) findViewById(R.id.tv_update_sellingcars_carColor_title);//车颜色
        tvGuoHuTimesTitle = (TextView) findViewById(R.id.tv_update_sellingcar_guohu_times_title);//过户次数
        tvGuoHuTimesTitle = (TextView) findViewById(R.id.tv_update_sellingcar_guohu_times);//过户次数
        tvContactPersonTitle = (TextView) findViewById(R.id.tv_update_sellingcars_contacts_person_title);//联系人
        tvContactTelTitle = (TextView) findViewById(R.id.tv_update_sellingcars_person_telnum_title);//联系人手机号码
        tvSeeCarPlaceTitle = (TextView) findViewById(R.id.tv_update_sellingcars_see_car_place_title);//看车地点
        tvDescribeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_describe_title);//描述
        tvMotorBrandTitle = (TextView) findViewById(R.id.tv_update_sellingcar_motor_brand_title);//发动机品牌
        tvFuelTypeTitle = (TextView) findViewById(R.id.tv_update_sellingcar_fuel_type_title);//燃料类型
        tvDescribeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_describe_title);
        tvCarYearTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carYear_title);//车辆年份
        tvPotVolumeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_pot_volume_title);//罐体容积
        tvBoxSizeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_box_size_title);//箱体长度
        tvCartypeSonTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carType_son_title);//车类型子类

        mUPimage = (ImageView) findViewById(R.id.up_update_image);
        ivOpenCarInfo = (ImageView) findViewById(R.id.iv_update_sellcar_open);//展开或收起车辆信息
        etTxtContactsPerson = (EditText) findViewById(R.id.etTxt_update_sellingcars_contacts_person);//联系人
        etTxtDescribe = (EditText) findViewById(R.id.etTxt_update_sellingcars_describe);//描述
        etTxtMileage = (EditText) findViewById(R.id.edTxt_update_sellingcars_Mileage);//表显里程
        etTelNum = (EditText) findViewById(R.id.etTxt_update_sellingcars_person_telnum);//联系人手机号码
        etCarPrice = (EditText) findViewById(R.id.etTxt_update_sellingcars_carPrice);//车辆价格
        etHorsePower = (EditText) findViewById(R.id.edTxt_update_sellingcars_horsepower);//车辆马力
        etDetailAddress = (EditText) findViewById(R.id.etTxt_update_sellingcars_details_address);//详细地址
        etboxSizeLength = (EditText) findViewById(R.id.edTxt_update_sellingcars_box_size_lenth);//箱体长度
        etBoardHeight = (EditText) findViewById(R.id.edTxt_sellingcars_board_height);//板高
        etPotVolume = (EditText) findViewById(R.id.edTxt_update_sellingcars_pot_volume);//罐体容积
        btnSubmitBuyCars = (Button) findViewById(R.id.btn_update_sellingcars_submit);
        rlSellingcarsTidang = (RelativeLayout) findViewById(R.id.rl_sellingcars_tidang);//提档
        tvSellingcarTidang = (TextView) findViewById(R.id.tv_sellingcar_tidang);//选择提档：提档
        etTxtDescribe = (EditText) findViewById(R.id.etTxt_sellingcars_describe);//描述
        tvSuggestFeedNum = (TextView) findViewById(R.id.tv_sugggest_num);
        tvUpdateImageSize = (TextView) findViewById(R.id.tv_update_image_size);
        progressBarFollow = (MyProgressBar) findViewById(R.id.progressBar_follow);
        tvSellingcarWateringType = (TextView) findViewById(R.id.tv_sellingcar_watering_type);
        rlSellingcarsArmSize = (RelativeLayout) findViewById(R.id.rl_sellingcars_arm_size);
        edTxtSellingcarsArmSizeLenth = (EditText) findViewById(R.id.edTxt_sellingcars_arm_size_lenth);//臂长
        rlSellingcarsWateringType = (RelativeLayout) findViewById(R.id.rl_sellingcars_watering_type);
        rlSellingcarsWateringWidth = (RelativeLayout) findViewById(R.id.rl_sellingcars_watering_width);
        edTxtSellingcarsWateringWidth = (EditText) findViewById(R.id.edTxt_sellingcars_watering_width);//洒水宽度
        rlSellingcarsRange = (RelativeLayout) findViewById(R.id.rl_sellingcars_range);
        edTxtSellingcarsRange = (EditText) findViewById(R.id.edTxt_sellingcars_range);//射程
        rlSellingcarsCarringCapacity = (RelativeLayout) findViewById(R.id.rl_sellingcars_carring_capacity);
        edTxtSellingcarsCarringCapacity = (EditText) findViewById(R.id.edTxt_sellingcars_carring_capacity);// 起重质量
        rlSellingcarsLiftHeight = (RelativeLayout) findViewById(R.id.rl_sellingcars_lift_height);
        edTxtSellingcarsLiftHeight = (EditText) findViewById(R.id.edTxt_sellingcars_lift_height);//起重高度
        tvCarColor = (TextView) findViewById(R.id.tv_update_sellingcars_carColor);
        tvRemark = (TextView) findViewById(R.id.tv_update_sellingcars_remark);
        tvCarType = (TextView) findViewById(R.id.tv_update_sellingcar_carType);
        tvgHuTimes = (TextView) findViewById(R.id.tv_update_sellingcar_guohu_times);
        tvCarBrand = (TextView) findViewById(R.id.tv_update_sellingcar_carBrand);
        tvSeeCarPlace = (TextView) findViewById(R.id.tv_update_sellingcars_see_car_place);
        tvPaiFangBZ = (TextView) findViewById(R.id.tv_update_sellingcar_paiFangBz);
        tvDriveForm = (TextView) findViewById(R.id.tv_update_sellingcar_drive_form);
        tvMotorBrand = (TextView) findViewById(R.id.tv_update_sellingcar_motor_brand);
        tvFuelType = (TextView) findViewById(R.id.tv_update_sellingcar_fuel_type);
        tvGuoHU = (TextView) findViewById(R.id.tv_update_sellingcar_guohu);
        tvCarYear = (TextView) findViewById(R.id.tv_update_sellingcar_carYear);
        tvCarTypeSon = (TextView) findViewById(R.id.tv_update_sellingcar_carType_son);

        // Prefilled with the stored user phone number. The loaded listing's contact phone replaces
        // it once initCarInfo's response arrives.
        etTelNum.setText(sharedUtils.getUserTell());
        //车辆来源
        llUserAndShop = findViewById(R.id.ll_userandshop);
        rbShop = (RadioButton) findViewById(R.id.rb_shop);
        rbUser = (RadioButton) findViewById(R.id.rb_user);
        // These helpers install length and character limits on the contact, horsepower,
        // description and address fields.
        OwnSellCarSon.setContact(etTxtContactsPerson);//联系人字数限制及汉字限制
        OwnSellCarSon.setLength(etHorsePower, 0);//马力限制字数
        OwnSellCarSon.setLength(etTxtDescribe, 2);//描述限制字数
        OwnSellCarSon.setLength(etDetailAddress, 3);//详细地址限制字数
    }


    /**
     * Caps numeric fields by maximum value: 9999.99 for mileage, price and tank volume, 99.99 for
     * box length, 999.99 for arm length, lift height, watering width and range, and 999999.99 for
     * lifting capacity. Board height allows one decimal place, up to 9.9. This runs only after a
     * successful load, once the loaded values are already in the fields.
     */
    private void setEditInputs() {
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
     * Places each server image into the slot whose name in imageNames equals the image's position.
     * The first matching slot wins, and an image whose position matches none of the first mLength
     * names is dropped. imagenameList must already hold mLength entries, otherwise set throws.
     */
    private void initPic(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject imageObj = jsonArray.optJSONObject(i);
            String netUrl = imageObj.optString("imageUrl");
            String name = imageObj.optString("position");
            for (int j = 0; j < mLength; j++) {
                if (imageNames[j].equals(name)) {
                    imagenameList.set(j, netUrl);
                    break;
                }
            }
        }
    }


    @Override
    public void onResume() {
        // Refreshes the photo counter and thumbnail every time the screen comes back, including
        // after the photo screen closes.
        super.onResume();
        setFristImage();
    }

    /**
     * Every watcher here follows the same rule. beforeTextChanged saves the old text;
     * afterTextChanged adds the field's weight when the text goes from empty to non-empty, and
     * removes it when the text goes back to empty. Edits between two non-empty values leave
     * progress unchanged, and the string passed is the field's key in the weight table.
     */
    private void initEdittextChangeListener() {
        etPotVolume.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before each change so afterTextChanged can compare the old and new
                // emptiness.
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    addProgress("罐体容积");
                }
                if (!TextUtils.isEmpty(befoText) && TextUtils.isEmpty(s)) {
                    subProgress("罐体容积");
                }
            }
        });
        etboxSizeLength.addTextChangedListener(new TextWatcher() {
            String befoText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(befoText) && !TextUtils.isEmpty(s)) {
                    // The detail address uses the same key as the city picker result. The weight
                    // is therefore counted once for both, and emptying this field removes it.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befoText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Hard cap at 200 characters. Longer text is cut back, which fires this watcher
                // again with the shortened text, and the cursor is moved to the end. Otherwise the
                // counter shows the current length out of 200.
                if (s.length() > 200) {
                    CharSequence subSequence = s.toString().subSequence(0, 200);
                    etTxtDescribe.setText(subSequence);
                    etTxtDescribe.setSelection(subSequence.length());
                    ToastUtils.showShort("限制200字以内");
                } else {
                    tvSuggestFeedNum.setText(s.toString().length() + "/200字数");
                }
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
     * 设置缩略图的首图
     */
    private void setFristImage() {
        // Counts non-empty slots for the counter label; for example, three filled slots out of 21
        // show 3/21.
        int imageSize = 0;
        for (int i = 0; i < imagenameList.size(); i++) {
            if (!"".equals(imagenameList.get(i))) {
                imageSize++;
            }
        }
        tvImageNum.setText(imageSize + "/" + mLength);
        if (imageSize == 0) return;
        // The thumbnail is always taken from slot 0. If that slot is empty, no image is loaded
        // even when other slots are filled.
        if ("".equals(imagenameList.get(0))) return;
        //有网络路径直接加载网络图片
        if (imagenameList.get(0).startsWith("https") || imagenameList.get(0).startsWith("http")) {
            ImageLoaderUtils.display(imagenameList.get(0), mUPimage);
        } else {
            ImageLoaderUtils.display(HttpUrls.QINIU + imagenameList.get(0), mUPimage);
        }
    }

    //初始化事件
    public void onclickListener() {
        // One shared onClick handles all of these views and switches on the view id.
        tvOpenCarInfo.setOnClickListener(this);
        llCarImage.setOnClickListener(this);
        rlGuoHU.setOnClickListener(this);
        rlCarColor.setOnClickListener(this);
        rlCarBrand.setOnClickListener(this);
        btnSubmitBuyCars.setOnClickListener(this);
        rlSeeCarPlace.setOnClickListener(this);
        rlPaiFangBz.setOnClickListener(this);
        rlDriveForm.setOnClickListener(this);
        rlMotorBrand.setOnClickListener(this);
        rlFuelType.setOnClickListener(this);
        rlCarYear.setOnClickListener(this);
        rlSelectCarType.setOnClickListener(this);
        rlCarTypeSon.setOnClickListener(this);
        mUPimage.setOnClickListener(this);
        rlSellingcarsTidang.setOnClickListener(this);
        rlSellingcarsWateringType.setOnClickListener(this);
        goBack.setOnClickListener(this);
        // Each feature box unchecks the other three before writing its own code. Unchecking fires
        // their listeners, which clear mCarTS, so the assignment to mCarTS has to come after those
        // calls.
        cbOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

        // The second box can be selected only when no shop id is stored. Otherwise it is made
        // unclickable and gets no listener, though initCarInfo can still check it when the loaded
        // tag is 2.
        if (StringUtils.isEmpty(sharedUtils.getShopId())) {
            cbTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

        cbThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbThree.setTextColor(getResources().getColor(R.color.red));
                    cbTwo.setChecked(false);
                    cbOne.setChecked(false);
                    cbFour.setChecked(false);
                    mCarTS = "4";
                    // Only the third and fourth boxes carry the feature weight. When one replaces
                    // the other, the unchecked box removes the key first and this call adds it
                    // back, so the total ends where it started.
                    addProgress("车辆特色");
                } else {
                    cbThree.setTextColor(getResources().getColor(R.color.gray));
                    mCarTS = "";
                    subProgress("车辆特色");
                }
            }
        });

        cbFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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

    private void initFocusListener() {
        etTxtContactsPerson.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTxtContactsPerson.setCursorVisible(true);
            }
        });
        etTelNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTelNum.setCursorVisible(true);
            }
        });
        etCarPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etCarPrice.setCursorVisible(true);
            }
        });
        etDetailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etDetailAddress.setCursorVisible(true);
            }
        });
        etHorsePower.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etHorsePower.setCursorVisible(true);
            }
        });
        etTxtMileage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTxtMileage.setCursorVisible(true);
            }
        });
    }


    //点击事件
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Hides the soft keyboard before handling any click.
        PopuUtils.hintKbTwo(this);//取消键盘焦点
        switch (vid) {
            case R.id.btn_update_sellingcars_submit://提交
                isOkSellingCar();
                break;
            case R.id.ll_update_sellingcars_carimg://上传车辆照片
            case R.id.up_update_image://上传车辆照片
                // Clicks within 2000 ms of the previous one are ignored, so the permission request
                // and the photo screen open only once.
                if (!DoubleClickUtil.isDoubleClick(2000)) {
                    IsShowPermission = true;
                    // Storage and camera permissions must both be granted before the photo screen
                    // opens. That screen receives the current slot list and the vehicle type name,
                    // and it answers under requestImageCode.
                    PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            IsShowPermission = false;
                            Intent intent = new Intent(UpdateSellingcarsActivity.this, SelectCarImageActivity.class);
                            intent.putExtra("images", imagenameList);
                            intent.putExtra("carTypeName", mCarType);
                            startActivityForResult(intent, requestImageCode);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            IsShowPermission = false;
                            ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                        }
                    }).request();
                }

                break;
            case R.id.rl_sellingcars_tidang://提档
                //选择提档：提档   1
                //选择提档：不提档   0
                setCursorVisible();
                // Transfer-document options. The first entry maps to 1 and the second to 0; any
                // other index leaves mention unchanged but still updates the label.
                arrayList = WoniuHttpRequestDataUtils.initTDData();
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        if (options1 == 0) {
                            mention = "1";
                        } else if (options1 == 1) {
                            mention = "0";
                        }
                        tvSellingcarTidang.setText(arrayList.get(options1));
                        tvSellingcarTidang.setTextColor(getResources().getColor(R.color.black));
                        addProgress("是否可提档");
                    }
                });
                break;
            case R.id.rl_sellingcars_watering_type://洒水方式
                //0：前冲后洒
                //1：侧喷
                setCursorVisible();
                arrayList = WoniuHttpRequestDataUtils.initWateringType();
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSellingcarsWateringType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The mapping is by label text: only the front-flush, rear-spray label
                        // gives 0, and every other label gives 1.
                        String trim = arrayList.get(options1);
                        if ("前冲后洒".equals(trim)) {
                            wateringType = "0";
                        } else {
                            wateringType = "1";
                        }
                        tvSellingcarWateringType.setText(trim);
                        tvSellingcarWateringType.setTextColor(getResources().getColor(R.color.black));
                        addProgress("洒水方式");
                    }
                });
                break;
            case R.id.rl_update_sellingcars_car_color://车辆颜色
                setCursorVisible();
                arrayList = WoniuHttpRequestDataUtils.initColorData();
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Colour is stored and sent as the label text itself, with no separate id.
                        mCarColor = arrayList.get(options1);
                        tvCarColor.setText(arrayList.get(options1));
                        tvCarColor.setTextColor(getResources().getColor(R.color.black));
                        addProgress("车辆颜色");
                    }
                });
                break;

            case R.id.rl_update_sellingcars_drive_form://驱动形式
                setCursorVisible();
                arrayList = WoniuHttpRequestDataUtils.initDriveFormData();
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The drive form id is the picker index plus one, so the third entry sends
                        // 3. The id order therefore depends on the order returned by
                        // initDriveFormData.
                        mDriveFormId = (options1 + 1) + "";
                        mDriveForm = arrayList.get(options1);
                        tvDriveForm.setText(arrayList.get(options1));
                        tvDriveForm.setTextColor(getResources().getColor(R.color.black));
                        addProgress("驱动形式");
                    }
                });
                break;
            case R.id.rl_update_sellingcars_fuel_type://燃料类型
                setCursorVisible();
                // The sprinkler type gets its own fuel list. The id is still index plus one within
                // whichever list was shown, while initCarInfo only has labels for ids 1 and 2.
                if ("洒水车".equals(mCarType)) {
                    arrayList = WoniuHttpRequestDataUtils.initFuelTypeDataNew();
                } else {
                    arrayList = WoniuHttpRequestDataUtils.initFuelTypeData();
                }
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mFuelTypeId = (options1 + 1) + "";
                        mFuelType = arrayList.get(options1);
                        tvFuelType.setText(arrayList.get(options1));
                        tvFuelType.setTextColor(getResources().getColor(R.color.black));
                        addProgress("燃料类型");
                    }
                });
                break;

            case R.id.rl_update_sellingcars_guohu://是否过户
                setCursorVisible();
                // The previous options list is emptied before being replaced. The transfer label
                // maps to 1 or 0 by its text, and any other label leaves mGuoHuId unchanged.
                arrayList.clear();
                arrayList = WoniuHttpRequestDataUtils.initGU();
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mGuoHu = arrayList.get(options1);
                        if ("可过户".equals(mGuoHu)) {
                            mGuoHuId = "1";
                        } else if ("不可过户".equals(mGuoHu)) {
                            mGuoHuId = "0";
                        }
                        addProgress("是否可过户");
                        tvGuoHU.setText(arrayList.get(options1));
                        tvGuoHU.setTextColor(getResources().getColor(R.color.black));
                    }
                });
                break;

            case R.id.rl_update_sellingcars_motor_brand://发动机品牌
                setCursorVisible();
                arrayList.clear();
                // The labels are rebuilt from the motor brand entities, so index options1 points
                // to the same brand in both lists.
                entitys = WoniuHttpRequestDataUtils.initMotTorBrandEntity();
                for (int i = 0; i < entitys.size(); i++) {
                    CarCacheEntity entity = entitys.get(i);
                    String s = entity.title;
                    arrayList.add(s);
                }
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mMotorBrandId = entitys.get(options1).id;
                        mMotorBrand = entitys.get(options1).title;
                        tvMotorBrand.setText(mMotorBrand);
                        tvMotorBrand.setTextColor(getResources().getColor(R.color.black));
                        addProgress("发动机品牌");
                    }
                });
                break;
            case R.id.rl_update_sellingcars_paiFang_bz://排放标准
                setCursorVisible();
                mpwOptionsPop = new OptionsPopupWindow(this);
                // Uses the emissions list parsed in onCreate. The same index picks the id from
                // emissionsEntitys and the label from mEmissions.
                mpwOptionsPop.setPicker(mEmissions);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mPaiFangId = emissionsEntitys.get(options1).id;
                        mPaiFangBZ = mEmissions.get(options1);
                        tvPaiFangBZ.setText(mPaiFangBZ);
                        tvPaiFangBZ.setTextColor(getResources().getColor(R.color.black));
                        addProgress("排放标准");
                    }
                });
                break;
            case R.id.rl_update_sellingcars_see_car_place://看车地点
                setCursorVisible();
                // The city screen answers under resquestCityCode with a place label and province,
                // city and district ids.
                Intent intentCity = new Intent(UpdateSellingcarsActivity.this, SortCityListActivity.class);
                startActivityForResult(intentCity, resquestCityCode);
                break;
            case R.id.rl_update_sellingcars_select_carYear://车辆年份
                setCursorVisible();
                Date today = new Date();
                // Limits the wheel to an eleven-year span ending with the current year. For
                // current year Y, the years offered are Y-10 through Y.
                String format = TimeDataUtils.getYearMonth(today);
                String[] strings = format.split("-");
                int year = Integer.valueOf(strings[0]);
                WheelTime.setSTART_YEAR(year - 10);
                WheelTime.setEND_YEAR(year);
                TimePopupWindow pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
                pwTime.showAtLocation(rlCarYear, Gravity.BOTTOM, 0, 0);
                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // mDate keeps the year-month string and is sent as cardtime. The label
                        // shows the year and month parts split on the dash.
                        mDate = TimeDataUtils.getYearMonth(date);
                        String[] split = mDate.split("-");
                        tvCarYear.setText(split[0] + "年" + split[1] + "月");
                        addProgress("车辆年份");
                    }
                });
                break;
            case R.id.rl_update_sellingcars_select_carbrand://品牌
                setCursorVisible();
                // The brand screen receives the vehicle type id and the selling flag, and it
                // answers under resquestBrandCode.
                Intent intent1 = new Intent(UpdateSellingcarsActivity.this, BrandSortCityListActivity.class);
                intent1.putExtra("selling", true);
                intent1.putExtra("carTypeId", mCarTypeId);//传递车辆类型Id
                startActivityForResult(intent1, resquestBrandCode);
                break;
            case R.id.rl_update_sellingcars_select_cartype_son://车类型子类
                setCursorVisible();
                // Only types 6 and 12 have subtype lists; see initCarTypeSonData.
                initCarTypeSonData(mCarTypeId);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_update_sellcar_open_carInfo://开启/收起车辆信息
                // isOpen true means the block is collapsed, so this click expands it and stores
                // false.
                if (isOpen) {
                    llCarInfo.setVisibility(View.VISIBLE);//车辆信息
                    tvOpenCarInfo.setText("点击收起");
                    ivOpenCarInfo.setImageResource(R.drawable.arraw_down_gray);
                    isOpen = false;
                } else {
                    llCarInfo.setVisibility(View.GONE);//车辆信息
                    tvOpenCarInfo.setText("点击打开");
                    ivOpenCarInfo.setImageResource(R.drawable.arraw_right_gray);
                    isOpen = true;
                }
                break;
        }
    }

    private void intentI(Intent intent) {
        switch (mCarTypeId) {
            case "4":
                intent.putExtra("position", 0);
                break;
            case "6":
                intent.putExtra("position", 1);
                break;
            case "12":
                intent.putExtra("position", 2);
                break;
            case "13":
                intent.putExtra("position", 3);
                break;
            case "7":
                intent.putExtra("position", 4);
                break;
            case "15":
                intent.putExtra("position", 5);
                break;
            case "16":
                intent.putExtra("position", 6);
                break;
            case "17":
                intent.putExtra("position", 7);
                break;
            case "18":
                intent.putExtra("position", 8);
                break;
            case "20":
                intent.putExtra("position", 9);
                break;
            case "19":
                intent.putExtra("position", 10);
                break;
            case "14":
                intent.putExtra("position", 11);
                break;
        }
    }

    //回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch is chosen by its request code. The brand and city branches require a data
        // intent but do not check RESULT_OK, so any result that carries an intent is applied.
        if (resquestBrandCode == requestCode && data != null) {
            //车辆品牌回显
            switch (data.getIntExtra("tag", 0)) {
                case 0:
                    mCarBrand = data.getStringExtra("brandName");
                    mCarBrandId = data.getIntExtra("brandid", 0) + "";
                    otherBrand = data.getBooleanExtra("otherBrand", false);
                    // For a free-typed brand, the name holds brand and series separated by a
                    // space: a name like A B gives brand A and series B, with no series id. The
                    // name must contain a space, otherwise reading index 1 throws.
                    if (otherBrand) {
                        String[] splitStr = mCarBrand.split(" ");
                        mCarBrand = splitStr[0];
                        mSeries = splitStr[1];
                        mSeriesid = "";
                    } else {
                        mSeries = "";
                        mSeriesid = "";
                    }
                    break;
                case 1:
                    String branId = data.getStringExtra("brand");
                    // Fields in order are brand id, brand name, series name and series id, as in
                    // 3,A,B,7. A string with fewer than four fields makes the indexing below
                    // throw.
                    String[] split = branId.split(",");
                    //0 品牌id
                    mCarBrandId = split[0];
                    //1 品牌名称
                    mCarBrand = split[1];
                    //2 车系名称
                    mSeries = split[2];
                    //3 车系id
                    mSeriesid = split[3];
                    break;
            }
            // Brand and series are joined with a space, so an empty series leaves a trailing space
            // in the label.
            tvCarBrand.setText(mCarBrand + " " + mSeries);
            tvCarBrand.setTextColor(getResources().getColor(R.color.black));
            addProgress("车辆品牌");
        } else if (resquestCityCode == requestCode && data != null) {
            mSeecarplace = data.getStringExtra("provinceCity");
            // Missing ids default to 0 and are stored as the text 0.
            mseeCarprovinceId = "" + data.getIntExtra("provinceId", 0);
            mseeCarcityId = "" + data.getIntExtra("cityId", 0);
            mseeCarcountryId = "" + data.getIntExtra("countryId", 0);
            tvSeeCarPlace.setText(mSeecarplace);
            tvSeeCarPlace.setTextColor(getResources().getColor(R.color.black));
            addProgress("看车地点");
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            //请求码10不做处理
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (outputimage == null) {
                while (outputimage != null && outputimage.exists()) {
                    if (outputimage.delete()) {
                        outputimage = null;
                    }
                }
                return;
            }
            // Tells the media scanner about the captured file. The photo is then compressed and
            // rotated on a worker thread so the main thread is not blocked, and the resulting path
            // is posted to mHandler.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputimage)));
            LoadingFragment.showLodingDialog(this);
            //压缩并保存照片
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String path = saveMyBitmap(BitmapUtil.compressRotateBitmap(outputimage.getAbsolutePath()));//imagePath
                    Message message = Message.obtain();
                    message.obj = path;
                    mHandler.sendMessage(message);
                }
            }.start();
        } else if (requestCode == requestImageCode && resultCode == RESULT_OK) {
            // The photo screen returns the full slot list, which replaces the current one.
            // iamgeCount then swaps the old photo share of progress for the new one.
            imagenameList.clear();
            imagenameList = data.getStringArrayListExtra("images");
            iamgeCount();
        } else if (resquestCartype == requestCode && data != null && resultCode == 400) {
            // A vehicle type change. The label is updated, the new type's weight table is
            // requested, and the rows are switched for the new id.
            mCarTypeId = data.getStringExtra("carTypeId");
            String carTypeName = data.getStringExtra("carTypeName");
            tvCarType.setText(carTypeName);//显示车辆类型
            getProportion(carTypeName);
            selectVG(mCarTypeId);
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void isOkSellingCar() {
        // Values are re-read from the views so edits typed directly into fields are included.
        mCarBrand = tvCarBrand.getText().toString();
        mCarType = tvCarType.getText().toString();
        mPaiFangBZ = tvPaiFangBZ.getText().toString();
        mDriveForm = tvDriveForm.getText().toString();
        mMileage = etTxtMileage.getText().toString();


        mCarPrice = etCarPrice.getText().toString();

        mContactname = etTxtContactsPerson.getText().toString();
        mContacttel = etTelNum.getText().toString();
        mSeecarplace = tvSeeCarPlace.getText().toString();
        mOwnerdepict = etTxtDescribe.getText().toString();
        mHorsePower = etHorsePower.getText().toString();
        mDetailAddress = etDetailAddress.getText().toString();
        mCarColor = tvCarColor.getText().toString();
        mCarYear = tvCarYear.getText().toString();
        mCarTypeSon = tvCarTypeSon.getText().toString();
        mPotVolume = etPotVolume.getText().toString();
        mFuelType = tvFuelType.getText().toString();

        mBoxSizeLength =etboxSizeLength.getText().toString();

        armLength = edTxtSellingcarsArmSizeLenth.getText().toString();//臂长
        liftingHeight = edTxtSellingcarsLiftHeight.getText().toString();//起重高度
        liftingQuality = edTxtSellingcarsCarringCapacity.getText().toString();//起重质量
        ranges = edTxtSellingcarsRange.getText().toString();//射程
        wateringWidth = edTxtSellingcarsWateringWidth.getText().toString();//洒水宽度

        int imageSize = 0;
        for (int i = 0; i < imagenameList.size(); i++) {
            if (!"".equals(imagenameList.get(i))) {
                imageSize++;
            }
        }
        // The toast appears here, but the scroll and return for missing photos happen only after
        // all titles have been recoloured.
        if (imageSize == 0) {
            ToastUtils.showShort("请上传车辆照片");
        }

        // The contact name must be 1 to 20 characters long.
        if (mContactname.length() >= 1 && mContactname.length() <= 20) {
            tvContactPersonTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            mark++;
            tvContactPersonTitle.setTextColor(getResources().getColor(R.color.red));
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
        // Type 12 skips mileage, emission standard, drive form, horsepower and motor brand; every
        // other type requires them.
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
            // Horsepower must be 1 to 5 characters long. The check is on text length, not on
            // numeric value.
            if (mHorsePower.length() >= 1 && mHorsePower.length() <= 5) {
                tvHorsePowerTitle.setTextColor(getResources().getColor(R.color.black));
            } else {
                mark++;
                tvHorsePowerTitle.setTextColor(getResources().getColor(R.color.red));
            }

            // Motor brand is highlighted here, and the scroll pass below stops on it too.
            if (TextUtils.isEmpty(mMotorBrand)) {
                mark++;
                tvMotorBrandTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvMotorBrandTitle.setTextColor(getResources().getColor(R.color.black));
            }
        }

        // Box length is required for types 6, 12, 13 and 17.
        if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId) || "13".equals(mCarTypeId) || "17".equals(mCarTypeId)) {
            if (StringUtils.isEmpty(etboxSizeLength.getText().toString())) {
                mark++;
                tvBoxSizeTitle.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvBoxSizeTitle.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // The scroll checks follow page order: photos, contact, phone, place, type, brand, price
        // and year, then the type-specific fields.
        if (imageSize == 0) {
            offset = llCarImage.getY();
            handler.post(runnable);
            return;
        }
        if (!(mContactname.length() >= 1 && mContactname.length() <= 20)) {
            offset = rlContactPerson.getY();
            handler.post(runnable);
            return;
        }

        if (TextUtils.isEmpty(mContacttel)) {

            offset = rlContactTelNum.getY();
            handler.post(runnable);
            return;
        }

        if (TextUtils.isEmpty(mSeecarplace)) {

            offset = rlSeeCarPlace.getY();
            handler.post(runnable);
            return;
        }
        if (TextUtils.isEmpty(mCarType)) {

            offset = rlSelectCarType.getY();
            handler.post(runnable);
            return;
        }

        if (TextUtils.isEmpty(mCarBrand)) {
            offset = rlCarBrand.getY();
            handler.post(runnable);
            return;
        }

        if (TextUtils.isEmpty(mCarPrice)) {
            offset = rlCarPrice.getY();
            handler.post(runnable);
            return;
        }

        if (TextUtils.isEmpty(mCarYear)) {
            offset = rlCarYear.getY();
            handler.post(runnable);
            return;
        }
        if ("12".equals(mCarTypeId)) {
            //挂车只校验箱体长度
            if (StringUtils.isEmpty(etboxSizeLength.getText().toString())) {
                offset = rlBoxSize.getY();
                handler.post(runnable);
                return;
            }
            initData();
        } else {
            if (TextUtils.isEmpty(mMileage)) {
                offset = rlMileage.getY();
                handler.post(runnable);
                return;
            }

            if (TextUtils.isEmpty(mPaiFangBZ)) {
                offset = rlPaiFangBz.getY();
                handler.post(runnable);
                return;
            }

            if (TextUtils.isEmpty(mDriveForm)) {
                offset = rlDriveForm.getY();
                handler.post(runnable);
                return;
            }

            if (!((mHorsePower.length() >= 1 && mHorsePower.length() <= 5))) {
                offset = rlHorsePower.getY();
                handler.post(runnable);
                return;
            }

            if (TextUtils.isEmpty(mMotorBrand)) {
                offset = rlMotorBrand.getY();
                handler.post(runnable);
                return;
            }

            if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId) || "13".equals(mCarTypeId) || "17".equals(mCarTypeId)) {
                if (StringUtils.isEmpty(etboxSizeLength.getText().toString())) {
                    offset = rlBoxSize.getY();
                    handler.post(runnable);
                    return;
                }
            }
            initData();
        }
    }

    /**
     * Builds the update record from the stored ids and values and posts it. If a JSONException is
     * thrown, filling stops and the partly filled object is still sent. Picker values the user has
     * not touched keep what initCarInfo stored.
     */
    private void initData() {
        JSONObject jsonCarInfo = new JSONObject();
        //车辆信息
        try {
            jsonCarInfo.put("model", mCarTypeId);//车辆类型ID
            // The listing id is sent twice, as truckid here and as ID below.
            jsonCarInfo.put("truckid", entityId);//车辆id
            jsonCarInfo.put("seriesid", mSeriesid);//车系id
            jsonCarInfo.put("cardtime", mDate);//上牌时间
            if (otherBrand) {
                jsonCarInfo.put("otherSeries", mSeries);//若选了其他车系则传mSeries
            } else {
                jsonCarInfo.put("otherSeries", "");//未选其他车系则传空
            }
            jsonCarInfo.put("userid", sharedUtils.getUserId());//用户id
            jsonCarInfo.put("mileage", mMileage);//表显里程
            // firsthand carries mTransfercount, which is 1 unless the loaded listing said
            // otherwise.
            jsonCarInfo.put("firsthand", mTransfercount);
            jsonCarInfo.put("price", mCarPrice);//车辆价格
            jsonCarInfo.put("color", mCarColor);//车辆颜色
            jsonCarInfo.put("contactname", mContactname);//车辆联系人
            jsonCarInfo.put("contacttel", mContacttel);//车辆手机号
            jsonCarInfo.put("ownerdepict", mOwnerdepict);//车主描述
            jsonCarInfo.put("power", mHorsePower);//马力
            jsonCarInfo.put("seecarplace", mDetailAddress);//车辆所在地详细地址
            jsonCarInfo.put("seeprovince", mseeCarprovinceId);
            jsonCarInfo.put("seecityid", mseeCarcityId);
            jsonCarInfo.put("areaid", mseeCarcountryId);
            jsonCarInfo.put("emission", mPaiFangId);//排放标准
            jsonCarInfo.put("fuel", mFuelTypeId);//燃油类型id
            jsonCarInfo.put("motorId", mMotorBrandId);//发动机品牌id
            jsonCarInfo.put("driveform", mDriveFormId);//驱动形式id
            jsonCarInfo.put("platform", HttpUrls.PLATFORM);//平台
            jsonCarInfo.put("brandid", mCarBrandId);//车辆品牌id
            jsonCarInfo.put("transfer", mGuoHuId);//1/0可过户/不可过户
            jsonCarInfo.put("tags", mCarTS);//车辆特色
            jsonCarInfo.put("ID", entityId);
            jsonCarInfo.put("armLength", armLength);//臂长
            jsonCarInfo.put("liftingHeight", liftingHeight);//起重高度
            jsonCarInfo.put("liftingQuality", liftingQuality);//起重质量
            jsonCarInfo.put("ranges", ranges);//射程
            jsonCarInfo.put("mention", mention);//是否可提档
            jsonCarInfo.put("wateringType", wateringType);//洒水方式
            jsonCarInfo.put("wateringWidth", wateringWidth);//洒水宽度

            // Board height is included only when entered, so an empty field leaves the key out
            // entirely.
            if (!TextUtils.isEmpty(etBoardHeight.getText().toString())) {
                jsonCarInfo.put("boardHeight", etBoardHeight.getText().toString());//板高
            }
            //上传车辆照片
            if ("挂车".equals(mCarType)) {
                // Trailers use the trailer serializer unless the listing was loaded with the old
                // layout, in which case the general one is used. This matches the slot names
                // chosen in initCarInfo.
                JSONArray guaCheSelect = OwnSellCarSon.isOldHandCar ? OwnSellCarSon.upImages(imagenameList) : OwnSellCarSon.upGuaCheImages(imagenameList);
                jsonCarInfo.put("newImgList", guaCheSelect.toString());
            } else {
                JSONArray oldHandCarSelect = OwnSellCarSon.upImages(imagenameList);
                jsonCarInfo.put("newImgList", oldHandCarSelect.toString());
            }

            // Images are sent only in newImgList; imglist is always sent empty.
            jsonCarInfo.put("imglist", "");
            //车辆来源
            if (rbUser.isChecked()) {
                jsonCarInfo.put("source", "0");
            } else {
                jsonCarInfo.put("source", "1");
            }
            // Type-specific values are sent only for their own types and as empty strings for the
            // rest: subtype for 6 and 12, box length for 6, 12, 13 and 17, and tank volume for 7,
            // 15, 16 and 18.
            if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId)) {
                jsonCarInfo.put("truckType", mCarTypeSonId);//车辆类型子类id  6：载货车 12：挂车  选填
            } else {
                jsonCarInfo.put("truckType", "");//车辆类型子类id  6：载货车 12：挂车  选填
            }
            if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId) || "13".equals(mCarTypeId) || "17".equals(mCarTypeId)) {
                jsonCarInfo.put("bodySize", mBoxSizeLength);//箱体长度
            } else {
                jsonCarInfo.put("bodySize", "");//箱体长度
            }
            if ("7".equals(mCarTypeId) || "15".equals(mCarTypeId) || "16".equals(mCarTypeId) || "18".equals(mCarTypeId)) {
                jsonCarInfo.put("tankVolume", mPotVolume);//罐体容积
            } else {
                jsonCarInfo.put("tankVolume", "");//罐体容积
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //提交修改
        HttpRequestUtils.requestHttpUpdateSellingCar(jsonCarInfo.toString(), new LodingAsyncHttpResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    // resCode 1 means the listing was saved. A refresh broadcast goes out, and the
                    // release list screen is switched to its second tab through its static fields
                    // before this screen closes.
                    if ("1".equals(resCode)) {
                        Intent intent = new Intent();
                        intent.putExtra("fromUpdateSellCar", true);
                        BroadcastUtils.send(UpdateSellingcarsActivity.this, intent, BroadcastUtils.BROADCAST_REFRESH_RELEASE_DATA);
                        MyReleaseActivity.rbGroup.check(R.id.radioBtn_two_myrelease);
                        MyReleaseActivity.viewPager.setCurrentItem(1);
                        finish();
                    } else if ("-2".equals(resCode)) {
                        sharedUtils.clearData(UpdateSellingcarsActivity.this);
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    } else ToastUtils.showShort(jsonObject.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Failures are only logged, and the form stays as it is, so the user can submit
                // again.
                LogUtil.d("error", error.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Listens for BROADCAST_NEW_TRAVELPIC. Receiving it only dismisses the loading dialog.
     */
    private void onregistBroab() {
        //注册广播
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastUtils.BROADCAST_NEW_TRAVELPIC);
        registerReceiver(closeReceiver, filter);
    }
    //关闭加载框
    public class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoadingFragment.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and drops pending handler messages,
        // including the delayed one sent by initCarInfo.
        unregisterReceiver(closeReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses pwOptionsPop if it is showing, and otherwise finishes the screen. The
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pwOptionsPop != null && pwOptionsPop.isShowing()) {
                pwOptionsPop.dismiss();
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
     * 车辆类型切换选中状态
     */
    private void selectVG(String mCarTypeId1) {
        // Prefixing with an empty string turns a null id into the text null, which falls to the
        // default case and changes nothing. This is the path taken when onFinish runs after a
        // failed load.
        String typeId = "" + mCarTypeId1;
        if (!"".equals(typeId) || !"0".equals(typeId)) {
            // A case only switches the rows it names. It does not hide rows that another case
            // revealed earlier, so the visible set after a type change also depends on what was
            // shown before.
            switch (typeId) {
                case "4":
                    otherVisiable();
                    rlCarTypeSon.setVisibility(View.GONE);
                    rlBoardHeight.setVisibility(View.GONE);
                    break;
                // Types 6 and 12 show the subtype row with their own title and hint.
                // setInitProgress also uses that title text as a weight key.
                case "6":
                    tvCartypeSonTitle.setText("载货车类型");
                    tvCarTypeSon.setHint("请选择载货车类型");
                    rlCarTypeSon.setVisibility(View.VISIBLE);
                    rlBoxSize.setVisibility(View.VISIBLE);
                    rlBoardHeight.setVisibility(View.VISIBLE);
                    otherVisiable();
                    break;
                // Type 12 hides the engine-related rows instead of calling otherVisiable, matching
                // the fields isOkSellingCar skips for it.
                case "12":
                    tvCartypeSonTitle.setText("挂车类型");
                    tvCarTypeSon.setHint("请选择挂车类型");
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
                    rlCarTypeSon.setVisibility(View.GONE);
                    otherVisiable();
                    break;
                case "7":
                    rlPotVolume.setVisibility(View.VISIBLE);
                    rlCarTypeSon.setVisibility(View.GONE);
                    rlBoardHeight.setVisibility(View.GONE);
                    otherVisiable();
                    break;
                case "15":
                    rlPotVolume.setVisibility(View.VISIBLE);
                    rlCarTypeSon.setVisibility(View.GONE);
                    rlBoardHeight.setVisibility(View.GONE);
                    otherVisiable();
                    break;
                case "16":
                    rlPotVolume.setVisibility(View.VISIBLE);
                    rlCarTypeSon.setVisibility(View.GONE);
                    rlBoardHeight.setVisibility(View.GONE);
                    otherVisiable();
                    break;
                case "17":
                    rlBoxSize.setVisibility(View.VISIBLE);
                    rlCarTypeSon.setVisibility(View.GONE);
                    rlBoardHeight.setVisibility(View.GONE);
                    otherVisiable();
                    break;
                case "14":
                    otherVisiable();
                    rlCarTypeSon.setVisibility(View.GONE);
                    rlBoardHeight.setVisibility(View.GONE);
                    break;
                // Types 18, 20 and 19 reveal their special rows without calling otherVisiable, so
                // the engine-related rows keep whatever visibility they had before.
                case "18":
                    rlSellingcarsWateringType.setVisibility(View.VISIBLE);
                    rlSellingcarsWateringWidth.setVisibility(View.VISIBLE);
                    rlSellingcarsRange.setVisibility(View.VISIBLE);
                    rlBoardHeight.setVisibility(View.GONE);
                    rlPotVolume.setVisibility(View.VISIBLE);
                    break;
                case "20":
                    rlSellingcarsArmSize.setVisibility(View.VISIBLE);
                    rlBoardHeight.setVisibility(View.GONE);
                    break;
                case "19":
                    rlSellingcarsCarringCapacity.setVisibility(View.VISIBLE);
                    rlSellingcarsLiftHeight.setVisibility(View.VISIBLE);
                    rlBoardHeight.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the mileage, emission, drive form, motor brand, fuel and horsepower rows that type 12
     * hides.
     */
    private void otherVisiable() {
        rlMileage.setVisibility(View.VISIBLE);
        rlPaiFangBz.setVisibility(View.VISIBLE);
        rlDriveForm.setVisibility(View.VISIBLE);
        rlMotorBrand.setVisibility(View.VISIBLE);
        rlFuelType.setVisibility(View.VISIBLE);
        rlHorsePower.setVisibility(View.VISIBLE);
    }


    /**
     * 获取传过来的车辆信息
     */
    private void initCarInfo() {
        // Loads the listing and fills the form. On success it maps server fields to labels and
        // ids, chooses the photo slot layout, sizes imagenameList, requests the weights and places
        // the existing images. Any exception while parsing shows a data error and closes the
        // screen, and a network failure also closes it.
        LoadingFragment.showLodingDialog(this, true);

        HttpRequestUtils.requestHttpGetCarInfo(entityId + "", new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if (jsonObject.optInt("resCode") == 1) {
                        entity = new CarListEntity();
                        JSONObject data = jsonObject.optJSONObject("data");
                        entity.drivercard = data.optString("drivercard");
                        entity.brandName = data.optString("brandName");
                        entity.seriesName = data.optString("seriesName");
                        entity.modelkey = data.optInt("modelkey");
                        entity.modelName = data.optString("modelName");
                        // The type name stored here later decides the photo layout, the fuel list
                        // and the image serializer.
                        mCarType = entity.modelName;
                        entity.emissionStr = data.optString("emissionStr");
                        entity.showmileage = data.optString("showmileage");
                        entity.power = data.optString("power");
                        entity.driveFormStr = data.optString("driveformStr");
                        entity.driveFormId = data.optString("driveform");
                        entity.cardtime = data.optString("cardtime");
                        entity.price = data.optString("price");
                        entity.firsthand = data.optString("firsthand");
                        entity.remark = data.optString("remark");
                        entity.color = data.optString("color");
                        entity.vin = data.optString("vin");
                        entity.license = data.optString("license");
                        entity.contactname = data.optString("contactname");
                        entity.contacttel = data.optString("contacttel");
                        entity.seecarplace = data.optString("seecarplace");
                        entity.ownerdepict = data.optString("ownerdepict");
                        entity.seepName = data.optString("seepName");
                        entity.seecName = data.optString("seecName");
                        entity.areaname = data.optString("areaname");
                        entity.brandkey = data.optString("brandkey");
                        entity.serieskey = data.optString("serieskey");
                        entity.seepkey = data.optString("seepkey");
                        entity.seeckey = data.optString("seeckey");
                        entity.areaidkey = data.optString("areaidkey");
                        entity.emission = data.optString("emission");
                        entity.cardtime = data.optString("cardtime");
                        entity.transfer = data.optString("transfer");
                        entity.tags = data.optString("tags");
                        String source = data.optString("source");
                        // Source 1 checks the shop radio; any other value, including a missing
                        // one, checks the user radio.
                        if ("1".equals(source)) {
                            rbShop.setChecked(true);
                        } else {
                            rbUser.setChecked(true);
                        }
                        entity.armLength = data.optString("armLength");
                        entity.liftingHeight = data.optString("liftingHeight");
                        entity.liftingQuality = data.optString("liftingQuality");
                        entity.mention = data.optString("mention");
                        entity.ranges = data.optString("ranges");
                        entity.wateringType = data.optString("wateringType");
                        entity.wateringWidth = data.optString("wateringWidth");
                        entity.boardHeight = data.optString("boardHeight");
                        // cardtime also becomes mDate, which is sent back unchanged unless the
                        // year picker is used.
                        mDate = entity.cardtime;
                        String truckType = data.optString("truckType");
                        // For types 6 and 12 the subtype arrives as id:name. A value that does not
                        // split into exactly two parts is ignored.
                        if ((entity.modelkey == 6 || entity.modelkey == 12) && !TextUtils.isEmpty(truckType)) {
                            String[] split = truckType.split("\\:");
                            if (split != null && split.length == 2) {
                                entity.truckId = split[0];//获取车辆类型子类id
                                tvCarTypeSon.setText(split[1]);
                            }
                        }

                        // optInt turns a missing fuel value into 0, so fuel becomes the text 0
                        // rather than empty.
                        entity.fuel = data.optInt("fuel") + "";
                        String bodySize = data.optString("bodySize");
                        // Only the first part of a starred size is kept: 9.6*2.3*2.5 gives 9.6. A
                        // value of just * splits into an empty array and gives an empty string.
                        if (bodySize.contains("*")) {
                            String[] split = bodySize.split("\\*");
                            if (split.length > 0) {
                                entity.bodySize = split[0];
                            } else {
                                entity.bodySize = "";
                            }
                        } else {
                            entity.bodySize = data.optString("bodySize");
                        }
                        entity.tankVolume = data.optString("tankVolume");
                        entity.motorName = data.optString("motorName");
                        entity.motorId = data.optString("motorId");
                        // If the response has no newImgList, optJSONArray returns null and
                        // toString throws. The outer catch then shows the data error and closes
                        // the screen.
                        entity.imgEchoList = data.optJSONArray("newImgList").toString();
                        if (entity != null) {
                            //燃料类型
                            if (!entity.fuel.equals("null") || !entity.fuel.equals("")) {
                                mFuelTypeId = entity.fuel;
                            }
                            //发动机品牌id
                            if (entity.motorId.equals("null") || TextUtils.isEmpty(entity.motorId)) {
                                mMotorBrandId = "";
                            } else {
                                mMotorBrandId = entity.motorId;
                            }
                            if (!StringUtils.isEmpty(entity.boardHeight)) {
                                etBoardHeight.setText(entity.boardHeight);
                            }
                            //车辆是否可过户
                            if ("1".equals(entity.transfer)) {
                                tvGuoHU.setText("可过户");
                            } else if ("0".equals(entity.transfer)) {
                                tvGuoHU.setText("不可过户");
                            }
                            //车辆特色
                            switch (entity.tags) {
                                case "1":
                                    cbOne.setChecked(true);
                                    break;
                                case "2":
                                    cbTwo.setChecked(true);
                                    break;
                                case "3":
                                    cbFour.setChecked(true);
                                    break;
                                case "4":
                                    cbThree.setChecked(true);
                                    break;
                            }
                            mDriveFormId = entity.driveFormId;
                            tvCarBrand.setText(entity.brandName + " " + entity.seriesName);
                            tvCarType.setText(entity.modelName);
                            tvCarYear.setText(entity.cardtime);
                            tvPaiFangBZ.setText(entity.emissionStr);
                            etTxtMileage.setText(entity.showmileage);
                            // A drive form text meaning none is shown as empty, so validation
                            // treats the field as unset.
                            if ("暂无".equals(entity.driveFormStr)) {
                                tvDriveForm.setText("");
                            } else {
                                tvDriveForm.setText(entity.driveFormStr);

                            }
                            etHorsePower.setText(entity.power);
                            etCarPrice.setText(entity.price);//车辆价格
                            // firsthand 1 is shown as a used vehicle and 0 as a stock vehicle; any
                            // other value leaves the label as it was.
                            if ("1".equals(entity.firsthand)) {
                                tvgHuTimes.setText("二手车");
                            } else if ("0".equals(entity.firsthand)) {
                                tvgHuTimes.setText("库存车");
                            }

                            //燃料类型
                            if ("1".equals(entity.fuel)) {
                                tvFuelType.setText("柴油");
                            } else if ("2".equals(entity.fuel)) {
                                tvFuelType.setText("天然气");
                            }

                            tvMotorBrand.setText(entity.motorName);
                            // The server remark is shown only when it is non-empty.
                            if ("".equals(entity.remark)) {
                                tvRemark.setVisibility(View.GONE);
                            } else {
                                tvRemark.setVisibility(View.VISIBLE);
                                tvRemark.setText(entity.remark);
                            }

                            //臂长
                            if (!StringUtils.isEmpty(entity.armLength)) {
                                edTxtSellingcarsArmSizeLenth.setText(entity.armLength);
                            }
                            //起重高度
                            if (!StringUtils.isEmpty(entity.liftingHeight)) {
                                edTxtSellingcarsLiftHeight.setText(entity.liftingHeight);
                            }
                            //起重质量
                            if (!StringUtils.isEmpty(entity.liftingQuality)) {
                                edTxtSellingcarsCarringCapacity.setText(entity.liftingQuality);
                            }
                            //提档
                            if (!StringUtils.isEmpty(entity.mention)) {
                                // mention and wateringType are stored as codes and shown as
                                // labels: 0 gives the negative transfer label or the front-flush,
                                // rear-spray label, and any other code gives the alternative.
                                mention = entity.mention;
                                tvSellingcarTidang.setText("0".equals(entity.mention) ? "不可提档" : "可提档");
                            }
                            //射程
                            if (!StringUtils.isEmpty(entity.ranges)) {
                                edTxtSellingcarsRange.setText(entity.ranges);
                            }
                            //洒水方式
                            if (!StringUtils.isEmpty(entity.wateringType)) {
                                wateringType = entity.wateringType;
                                tvSellingcarWateringType.setText("0".equals(entity.wateringType) ? "前冲后洒" : "侧喷");
                            }
                            //洒水宽度
                            if (!StringUtils.isEmpty(entity.wateringWidth)) {
                                edTxtSellingcarsWateringWidth.setText(entity.wateringWidth);
                            }
                            tvCarColor.setText(entity.color);//车辆颜色
                            etTxtContactsPerson.setText(entity.contactname);//联系人
                            etTelNum.setText(entity.contacttel);//联系热线
                            etDetailAddress.setText(entity.seecarplace);//详细地址

                            // The place label joins the province, city and district names with
                            // spaces, and the matching ids are stored just below.
                            tvSeeCarPlace.setText(entity.seepName + " " + entity.seecName + " " + entity.areaname);//看车地点
                            etPotVolume.setText(entity.tankVolume);//罐体容积
                            etTxtDescribe.setText(entity.ownerdepict);//车辆说明
                            mCarBrandId = entity.brandkey;//车辆品牌id
                            mSeriesid = entity.serieskey;//车系id
                            mseeCarprovinceId = entity.seepkey;
                            mseeCarcityId = entity.seeckey;
                            mseeCarcountryId = entity.areaidkey;
                            mCarTypeId = entity.modelkey + "";//车辆类型
                            mPaiFangId = entity.emission;//排放标准
                            // Here mFuelType holds the fuel id text; isOkSellingCar later
                            // overwrites it with the label text.
                            mFuelType = entity.fuel;//燃料类型
                            //是否过户
                            if (!"".equals(entity.transfer)) {
                                mGuoHuId = entity.transfer;
                            }
                            mCarTS = entity.tags;//车辆特色
                            mMotorBrand = entity.motorName;//发动机品牌
                            mCarTypeSonId = entity.truckId;//载货车类型id

                            //箱体长度
                            if (entity.modelkey == 6 || entity.modelkey == 12 || entity.modelkey == 13 || entity.modelkey == 17) {
                                mBoxSizeLength = entity.bodySize;//箱体长度
                                etboxSizeLength.setText(mBoxSizeLength);//箱体长度
                            }
                            //是否二手车
                            if (!"null".equals(entity.firsthand) && !"".equals(entity.firsthand)) {
                                mTransfercount = entity.firsthand;
                            }
                            // Trailers get 5 slots, all of them required. An old-version trailer,
                            // with version 0, instead gets 21 slots, 3 required and the general
                            // names. These counts feed the weight split in iamgeCount.
                            if ("挂车".equals(mCarType)) {
                                mLength = 5;
                                carType = 2;//挂车
                                mustImage = 5;
                                optionalImage = 0;
                                imageNames = OwnSellCarSon.guacheImageNames;
                                //区分版本 0是老版本
                                if ("0".equals(data.optString("version"))) {//老版本
                                    //老版挂车照片
                                    OwnSellCarSon.isOldHandCar = true;//是否是二手老版本
                                    mLength = 21;
                                    carType = 2;//挂车
                                    mustImage = 3;
                                    optionalImage = 0;
                                    imageNames = OwnSellCarSon.imageNames;
                                }
                            } else {
                                // The special work trucks get 24 slots, 3 required and 21
                                // optional; all other types get 21 slots, 3 required and 18
                                // optional.
                                if (isSpecialWorkTruck()) {//重型
                                    mLength = 24;
                                    carType = 1;//重型
                                    mustImage = 3;
                                    optionalImage = 18 + 3;
                                    imageNames = OwnSellCarSon.imageNames;
                                } else {//非重型
                                    carType = 0;
                                    mLength = 18 + 3;
                                    mustImage = 3;
                                    optionalImage = 18;
                                    imageNames = OwnSellCarSon.imageNames;
                                }
                            }
                            // Slots are reset to mLength empty strings before images are placed,
                            // so initPic can set entries by index.
                            imagenameList.clear();
                            for (int j = 0; j < mLength; j++) {
                                imagenameList.add("");
                            }
                            //获取进度数据
                            getProportion(entity.modelName);
                            //加载网络图片
                            try {
                                JSONArray jsonArray = new JSONArray(entity.imgEchoList);
                                initPic(jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Input limits are installed after the loaded values are already in the
                        // fields.
                        setEditInputs();
                        Message msg = new Message();
                        msg.what = 0;
                        // Five seconds later, the remark block is replaced by the progress bar.
                        mHandler.sendMessageDelayed(msg, 5 * 1000);
                    } else {
                        // Any other code only shows the message, and the screen stays open with
                        // the fields unfilled.
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据错误");
                    finish();
                }
                // Reached on every success path, including right after finish in the catch.
                LoadingFragment.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LoadingFragment.dismiss();
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure. After a failure, the type id is
                // null and mLength is 0, so selectVG changes nothing and the counter shows 0/0.
                selectVG(mCarTypeId);
                setFristImage();
            }
        });
    }

    /**
     * 判断 是否是重车
     *
     * @return
     */
    private boolean isSpecialWorkTruck() {
        // Matches by type name: the concrete pump, sprinkler and crane types count as special work
        // trucks and get the 24-slot layout.
        return "混凝土泵车".equals(mCarType) || "洒水车".equals(mCarType) || "吊车".equals(mCarType);
    }

    /**
     * 请求该车型各项资料所占的进度比例
     *
     * @param modelName 车型名称
     */

    private void getProportion(String modelName) {
        // Fetches the per-field weights for the given type name. On success with a non-empty list,
        // it replaces progressEntitys and recounts every filled field through setInitProgress. A
        // body that is not JSON is caught and logged, and the old table is kept.
        HttpRequestUtils.requestParameterProportion(modelName, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data == null) return;
                        progressEntitys = (ArrayList<ProgressEntity>) JSONUtils.parseCollection(data, List.class, ProgressEntity.class);
                        if (progressEntitys != null && progressEntitys.size() > 0) {
                            setInitProgress();
                        }
                    } else ToastUtils.showShort(jsonObject.optString("resMsg"));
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
     * 设置初始进度
     */
    private void setInitProgress() {
        // Shows the required photo count, for example 3 for most types or 5 for new-layout
        // trailers.
        tvUpdateImageSize.setText(StringUtils.StringBuilde("至少上传", String.valueOf(mustImage), "张,多拍多曝光"));
        // Each filled field adds its key. A key already counted earlier adds nothing, because
        // getProgress checks addArrayList.
        String lastBrandName = tvMotorBrand.getText().toString();
        if (!StringUtils.isEmpty(lastBrandName)) addProgress("发动机品牌");
        mCarBrand = tvCarBrand.getText().toString();
        if (!StringUtils.isEmpty(mCarBrand)) addProgress("车辆品牌");
        // The tags and transfer values come from the loaded entity rather than from the views.
        if (!StringUtils.isEmpty(entity.tags)) addProgress("车辆特色");
        mCarType = tvCarType.getText().toString();
        if (!StringUtils.isEmpty(mCarType)) addProgress("车型");
        mPaiFangBZ = tvPaiFangBZ.getText().toString();
        if (!StringUtils.isEmpty(mPaiFangBZ)) addProgress("排放标准");
        mDriveForm = tvDriveForm.getText().toString();
        if (!StringUtils.isEmpty(mDriveForm)) addProgress("驱动形式");
        mMileage = etTxtMileage.getText().toString();
        if (!StringUtils.isEmpty(mMileage)) addProgress("表显里程");
        mCarPrice = etCarPrice.getText().toString();
        if (!StringUtils.isEmpty(mCarPrice)) addProgress("车辆价格");

        mContactname = etTxtContactsPerson.getText().toString();
        if (!StringUtils.isEmpty(mContactname)) addProgress("联系人");

        mContacttel = etTelNum.getText().toString();
        if (!StringUtils.isEmpty(mContacttel)) addProgress("手机号");

        mSeecarplace = tvSeeCarPlace.getText().toString();
        if (!StringUtils.isEmpty(mSeecarplace)) addProgress("看车地点");

        mOwnerdepict = etTxtDescribe.getText().toString();
        if (!StringUtils.isEmpty(mOwnerdepict)) addProgress("车辆说明");

        mHorsePower = etHorsePower.getText().toString();
        if (!StringUtils.isEmpty(mHorsePower)) addProgress("最大马力");

        mCarColor = tvCarColor.getText().toString();
        if (!StringUtils.isEmpty(mCarColor)) addProgress("车辆颜色");
        mCarYear = tvCarYear.getText().toString();
        if (!StringUtils.isEmpty(mCarYear)) addProgress("车辆年份");

        // The subtype row's title text is used as the key, so the weight counted depends on the
        // title that selectVG set.
        String CartypeSon = tvCartypeSonTitle.getText().toString();
        if (!StringUtils.isEmpty(CartypeSon)) addProgress(CartypeSon);
        mPotVolume = etPotVolume.getText().toString();
        if (!StringUtils.isEmpty(mPotVolume)) addProgress("罐体容积");

        mFuelType = tvFuelType.getText().toString();
        if (!StringUtils.isEmpty(mFuelType)) addProgress("燃料类型");

        mBoxSizeLength = etboxSizeLength.getText().toString();
        if (!StringUtils.isEmpty(mBoxSizeLength)) addProgress("箱体长度");
        if (!StringUtils.isEmpty(entity.transfer)) addProgress("是否可过户");

        armLength = edTxtSellingcarsArmSizeLenth.getText().toString();
        if (!StringUtils.isEmpty(armLength)) addProgress("臂长");

        liftingHeight = edTxtSellingcarsLiftHeight.getText().toString();
        if (!StringUtils.isEmpty(liftingHeight)) addProgress("起重高度");

        liftingQuality = edTxtSellingcarsCarringCapacity.getText().toString();
        if (!StringUtils.isEmpty(liftingQuality)) addProgress("起重质量");

        if (!StringUtils.isEmpty(tvSellingcarTidang.getText().toString()))
            addProgress("是否可提档");

        ranges = edTxtSellingcarsRange.getText().toString();
        if (!StringUtils.isEmpty(ranges)) addProgress("射程");

        if (!StringUtils.isEmpty(tvSellingcarWateringType.getText().toString()))
            addProgress("洒水方式");

        wateringWidth = edTxtSellingcarsWateringWidth.getText().toString();
        if (!StringUtils.isEmpty(wateringWidth)) addProgress("洒水宽度");

        // Photos are counted last, and this replaces any earlier photo share.
        iamgeCount();
    }

    /**
     * 获取某项的进度值，i为1时记为已添加，否则记为已移除
     */
    private int getProgress(String name, int i) {
        // Mode 1 returns the key's weight and records the key, but only if it was not already
        // recorded. Mode 2 returns the weight and unrecords the key, but only if it was recorded.
        // Any other case, or a key missing from the table, returns 0; weights must be integer
        // strings or Integer.valueOf throws.
        if (i == 1) {
            if (!isExist(name)) {
                for (int j = 0; j < progressEntitys.size(); j++) {
                    ProgressEntity progressEntity = progressEntitys.get(j);
                    if (progressEntity.getKey().equals(name)) {
                        addArrayList.add(name);
                        return Integer.valueOf(progressEntity.getValue());
                    }
                }
            }
        } else if (i == 2) {
            if (isExist(name)) {
                for (int k = 0; k < progressEntitys.size(); k++) {
                    ProgressEntity progressEntity = progressEntitys.get(k);
                    if (progressEntity.getKey().equals(name)) {
                        addArrayList.remove(name);
                        return Integer.valueOf(progressEntity.getValue());
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 判断key 是否是存在集合中
     */
    private boolean isExist(String name) {
        // Linear search; an empty list means nothing has been counted yet.
        if (addArrayList == null || addArrayList.size() <= 0) return false;
        for (int i = 0; i < addArrayList.size(); i++) {
            if (addArrayList.get(i).equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The required-photo weight is value0 of the matching entry, or 0 if the key is absent.
     */
    private int getRequiredPhotoWeight(String name) {
        for (int i = 0; i < progressEntitys.size(); i++) {
            final ProgressEntity progressEntity = progressEntitys.get(i);
            if (progressEntity.getKey().equals(name)) {
                return Integer.valueOf(progressEntity.getValue0());
            }
        }
        return 0;
    }

    /**
     * 增加进度
     */
    private void addProgress(String name) {
        // Nothing is counted until the weight table has loaded; setInitProgress catches up
        // afterwards.
        if (progressEntitys == null || progressEntitys.size() <= 0) return;
        int progress = getProgress(name, 1);
        this.progress += progress;
        LogUtil.d("name = " + name + "   progress = " + this.progress);
        setMyProgress(this.progress);
    }

    /**
     * 减少进度
     */
    private void subProgress(String name) {
        // Subtracts only what was added for this key, so removing a key that was never counted
        // changes nothing.
        int progress = getProgress(name, 2);
        this.progress -= progress;
        setMyProgress(this.progress);

    }

    /**
     * 设置MyProgress 进度
     */

    private void setMyProgress(int progress) {
        // Keeps the field and the bar in step, because callers pass in a freshly computed total.
        this.progress = progress;
        progressBarFollow.setProgress(progress);
    }

    /**
     * 计算照片进度
     */
    private void iamgeCount() {
        // Photo share = required count times the per-photo required weight, plus the photos beyond
        // that count times the per-photo optional weight.
        LogUtil.d("LogUtil.d().size() = " + imagenameList.size());
        int pic0ImageProgress = getRequiredPhotoWeight("车辆照片");
        int pic1ImageProgress = getOptionalPhotoWeight("车辆照片");
        // Integer division: a required weight of 30 over 3 required slots gives 10 per photo.
        // mustImage must be above zero at this point.
        int imageOnePiece = pic0ImageProgress / mustImage;
        // Layouts with no optional slots get 0 per optional photo, which avoids dividing by zero.
        int imageProgress1 = optionalImage == 0 ? 0 : pic1ImageProgress / optionalImage;
        int iamgeSize = 0;
        for (int i = 0; i < imagenameList.size(); i++) {
            String imagePath = imagenameList.get(i);
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            iamgeSize++;
        }
        // Removes the previous photo share before adding the new one. With 10 per required photo
        // and 1 per optional photo, five photos give 2 * 1 + 3 * 10 = 32, and one photo gives -2 *
        // 1 + 30 = 28, because the required part is always counted in full.
        progress = progress - imageProgress;
        //必须张数*每张进度 + (已传张数-必须张数)*选填照片每张进度
        imageProgress = (iamgeSize - mustImage) * imageProgress1 + mustImage * imageOnePiece;
        progress = progress + imageProgress;
        setMyProgress(progress);
        LogUtil.d("iamgeSize 照片总张数 = " + iamgeSize);
    }

    /**
     * The optional-photo weight is value1 of the matching entry, or 0 if the key is absent.
     */
    private int getOptionalPhotoWeight(String name) {
        for (int i = 0; i < progressEntitys.size(); i++) {
            final ProgressEntity progressEntity = progressEntitys.get(i);
            if (progressEntity.getKey().equals(name)) {
                return Integer.valueOf(progressEntity.getValue1());
            }
        }
        return 0;
    }

    /**
     * 初始化车辆子类型
     *
     * @param mCarTypeId
     */
    private void initCarTypeSonData(String mCarTypeId) {
        // Types 6 and 12 load their own subtype lists into entitys. An empty list shows a notice
        // instead of a picker.
        arrayList.clear();
        if ("6".equals(mCarTypeId)) {
            entitys = WoniuHttpRequestDataUtils.initZHCData();
        } else if ("12".equals(mCarTypeId)) {
            entitys = WoniuHttpRequestDataUtils.initGCData();
        }
        if (entitys.size() == 0 && "12".equals(mCarTypeId)) {
            ToastUtils.showCenter("挂车类型暂无数据");
        } else if (entitys.size() == 0 && "6".equals(mCarTypeId)) {
            ToastUtils.showCenter("载货车类型暂无数据");
        } else {
            for (int i = 0; i < entitys.size(); i++) {
                CarCacheEntity entity = entitys.get(i);
                String s = entity.title;
                arrayList.add(s);
            }
            mpwOptionsPop = new OptionsPopupWindow(this);
            mpwOptionsPop.setPicker(arrayList);
            mpwOptionsPop.setSelectOptions(0, 0, 0);
            mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
            mpwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The chosen id is sent as truckType for types 6 and 12. Choosing a subtype
                    // does not change progress.
                    mCarTypeSonId = entitys.get(options1).id;
                    mCarTypeSon = arrayList.get(options1);
                    tvCarTypeSon.setText(arrayList.get(options1));
                    tvCarTypeSon.setTextColor(getResources().getColor(R.color.black));

                }
            });
        }
    }

    /**
     * 保存压缩照片
     */

    public String saveMyBitmap(Bitmap bitmap) {
        // Writes the bitmap as PNG to the crop photo path and returns that path; PNG is lossless,
        // so the quality value 100 does not alter the image. This runs on the worker thread
        // started in onActivityResult.
        File cropPhotoPath = PathManager.getCropPhotoPath();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(cropPhotoPath);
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

        return cropPhotoPath.getPath();
    }

    private void setCursorVisible() {
    }
}
