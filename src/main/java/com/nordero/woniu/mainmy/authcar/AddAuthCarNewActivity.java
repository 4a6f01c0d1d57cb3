/*
 * Collects a vehicle-authentication form (owner name, phone, plate with a province prefix, plate
 * color, an 8-character VIN) plus four photos, then submits it in two stages. A valid submit click
 * copies the fields into the m-prefixed string fields and passes the four image paths to
 * CommonUtils.submitImagesAuthcar, along with the token that initToken fetched at startup.
 * CloseReceiver then waits for the upload broadcast. It joins the uploaded names from the static
 * images list into two "|"-separated URL strings and calls submitAuth. Form text is prefilled from
 * AddAuthCarActivity's static fields and written back to them by back(), so an unfinished form
 * survives leaving this screen.
 */
package com.nordero.woniu.mainmy.authcar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.ActivityCapture;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.utils.BitmapUtil;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.ProvinceKeyboardUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.AllCapTransformationMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆页面
 */
public class AddAuthCarNewActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {

    /**
     * Shows the province text picked on the keyboard inside mKeyLayout; its text is prepended to
     * the plate number at submit time.
     */
    private TextView mTvProvince;
    private LinearLayout mKeyLayout;
    private Button mBtnCancel;
    private EditText mEdName;
    private EditText mEdNum;
    private EditText mEdPhone;
    private TextView mTvColor;

    private EditText mEtVinCode;
    private TextView mTvIdCard;
    private TextView mTvDriveCard;
    /**
     * The three arrays are parallel and indexed by photo slot: 0 ID front, 1 ID back, 2 driving
     * license main page, 3 its secondary page. mImgPaths and mImgNames stay null for a slot until
     * sentPicToNext fills it, and the submit check relies on those nulls.
     */
    private ImageView[] mImgCards = new ImageView[4];
    private String[] mImgPaths = new String[4];
    private String[] mImgNames = new String[4];
    private Button mBtnAddCar;

    private AlertView mAlertView;                         //从相机或者相册中选择的窗口

    /**
     * Plate color choices for the picker, filled once by initCarColor in onCreate; the picker's
     * options1 index is a position in this list.
     */
    private ArrayList<String> mColors = new ArrayList<>();    
    /**
     * Slot that the next picked photo goes into, set by the image clicks before the chooser opens;
     * -1 means no slot was chosen, and onActivityResult then ignores the result.
     */
    private int mClickImgIndex = -1;                      
    /**
     * Empty until initToken's response arrives; a submit before then passes the empty string on to
     * the upload.
     */
    private String mToken = "";                           
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
     * whole life of the activity, not only while it is visible.
     */
    private CloseReceiver closeReceiver;                  

    /**
     * Copies of the form taken on a valid submit click; CloseReceiver reads them later when the
     * upload finishes, so edits made after the click are not sent.
     */
    private String mName;             
    private String mPhoneNum;
    private String mCarNum;
    private String mCarColor;
    private String mVinCode;

    /**
     * These lists are static, so their contents outlive this screen. They are AddAuthCarActivity's
     * lists, which UpImageAuthcarService fills. CloseReceiver reads images by position after an
     * upload broadcast.
     */
    public static ArrayList<String> images = AddAuthCarActivity.images;           //上传图片url集合
    /**
     * Each submit attempt appends four empty entries to this shared list, one per photo slot.
     */
    public static ArrayList<String> imagenameList = AddAuthCarActivity.imagenameList;    //上传图片名称集合

    /**
     * Both counters count successful picks per group, capped at 2, not distinct filled slots. For
     * example, picking slot 0 twice shows 有效证件 2/2 while slot 1 is still empty; the submit click
     * checks mImgPaths instead.
     */
    private int mIdSize = 0;          //身份证照片
    private int mDriveSize = 0;       //行驶证照片
    /**
     * Starts true and is set true again on any name edit or color pick; only a resCode "0" reply
     * sets it false, after which back() leaves AddAuthCarActivity's saved fields untouched.
     */
    private boolean isSaveCarInfo = true;     //是否保存数据
    /**
     * Read from the "tag" extra, default 0. A value of 0 opens MyAuthCarListActivity after a
     * successful submit; any other value returns RESULT_OK with isSuccess to the caller instead.
     */
    private int mTag = 0;             //判断从哪个页面跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_add_authcar_new);
        // Must run before initListener, which attaches listeners to the views looked up here.
        initView();
        mTag = getIntent().getIntExtra("tag",0);
        // Asynchronous: mToken is set only when the response arrives, and a submit sends whatever
        // mToken holds at that moment.
        initToken();
        initCarColor();
        initListener();
        onregistBroab();
    }

    private void initView() {
        initImageTitle();
        titleTextV.setText("添加车辆");
        setPageName();
        titleImage2.setImageResource(R.drawable.img_kefu);

        mTvProvince = (TextView) findViewById(R.id.tv_capital);
        mKeyLayout = (LinearLayout) findViewById(R.id.position_province_keyboard_layout);
        mBtnCancel = (Button) findViewById(R.id.position_province_keyboard_btn);

        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdNum = (EditText) findViewById(R.id.ed_carnum);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mTvColor = (TextView) findViewById(R.id.tv_carcolor);
        mEtVinCode = (EditText) findViewById(R.id.et_vincode);
        mTvIdCard = (TextView) findViewById(R.id.tv_idcard);
        mTvDriveCard = (TextView) findViewById(R.id.tv_drivecard);
        mImgCards[0] = (ImageView) findViewById(R.id.iv_idcard1);
        mImgCards[1] = (ImageView) findViewById(R.id.iv_idcard2);
        mImgCards[2] = (ImageView) findViewById(R.id.iv_drivecard1);
        mImgCards[3] = (ImageView) findViewById(R.id.iv_drivecard2);
        mBtnAddCar = (Button) findViewById(R.id.btn_addcar);

        //回显已经输入的数据
        if (!TextUtils.isEmpty(AddAuthCarActivity.CAR_OWNER)){
            mEdName.setText(AddAuthCarActivity.CAR_OWNER);
        }

        if (!TextUtils.isEmpty(AddAuthCarActivity.CAR_PROVINCE)){
            mTvProvince.setText(AddAuthCarActivity.CAR_PROVINCE);
        }

        if (!TextUtils.isEmpty(AddAuthCarActivity.CAR_NUM)){
            mEdNum.setText(AddAuthCarActivity.CAR_NUM);
        }

        // With no saved phone, the login name is shown. back() stores an empty phone when it
        // equals sharedUtils.getUserTell(), so that case also falls back to
        // sharedUtils.getloginName() here.
        if (!TextUtils.isEmpty(AddAuthCarActivity.CAR_OWNER_PHONE)){
            mEdPhone.setText(AddAuthCarActivity.CAR_OWNER_PHONE);
        }else {
            mEdPhone.setText(sharedUtils.getloginName());
        }

        if (!TextUtils.isEmpty(AddAuthCarActivity.CAR_COLOR)){
            mTvColor.setText(AddAuthCarActivity.CAR_COLOR);
        }

        if (!TextUtils.isEmpty(AddAuthCarActivity.CAR_VINCODE)){
            mEtVinCode.setText(AddAuthCarActivity.CAR_VINCODE);

        }

    }

    /**
     * Every click listener is this activity, and onClick dispatches by view id.
     */
    private void initListener() {
        goBack.setOnClickListener(this);        //返回
        titleImage2.setOnClickListener(this);   //客服电话

        mBtnAddCar.setOnClickListener(this);    //添加车辆
        mBtnCancel.setOnClickListener(this);    //隐藏键盘
        mTvColor.setOnClickListener(this);      //车牌颜色

        mTvProvince.setOnClickListener(this);
        mImgCards[0].setOnClickListener(this);
        mImgCards[1].setOnClickListener(this);
        mImgCards[2].setOnClickListener(this);
        mImgCards[3].setOnClickListener(this);

        // An edit to the name marks the form for saving again, even after a resCode "0" reply
        // cleared isSaveCarInfo.
        mEdName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isSaveCarInfo = true;
            }
        });

        // Touching the plate field hides only the province panel, leaving the soft keyboard free
        // to open for typing; returning false lets the EditText still handle the touch and take
        // focus.
        mEdNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    hideElseLayout(true);
                }
                return false;
            }
        });

        //设置字体为大写
        mEdNum.setTransformationMethod(new AllCapTransformationMethod());
        // A TransformationMethod changes only the displayed text, which is why the submit click
        // still calls toUpperCase on the plate and VIN before using them.
        mEtVinCode.setTransformationMethod(new AllCapTransformationMethod());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:      //返回
                back();
                break;
            case R.id.title_right2_image:    //客服电话
                SystemUtils.phoneNumberAlert(this);
                break;
            case R.id.position_province_keyboard_btn: //隐藏键盘
                hideKeyboardLayout();
                break;
            case R.id.tv_capital:    //选择车牌首字母
                // Passing false closes the soft keyboard as well as any open province panel before
                // the panel is shown again.
                hideElseLayout(false);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.info_pop_in);
                ProvinceKeyboardUtil provinceKeyboardUtil = new ProvinceKeyboardUtil(this, this, mTvProvince, mKeyLayout);
                provinceKeyboardUtil.showKeyboard();
                mKeyLayout.startAnimation(animation);
                mKeyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_carcolor:    //选择车牌颜色

                hideElseLayout(false);

                // A new picker is built on each tap, starting at index 0, which is the first entry
                // added by initCarColor.
                OptionsPopupWindow pw = new OptionsPopupWindow(this);
                //选项选择器 add options1 items
                pw.setPicker(mColors);
                // 设置默认选中的三级项目
                pw.setSelectOptions(0, 0, 0);
                pw.showAtLocation(findViewById(R.id.base_layout), Gravity.BOTTOM, 0, 0);

                //监听确定选择按钮
                pw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        String color = mColors.get(options1);
                        // The three trailing spaces become part of the value. mCarColor is read
                        // without trim, for example "蓝牌   ", and back() saves it with the spaces.
                        mTvColor.setText(color + "   ");
                        mTvColor.setTextColor(getResources().getColor(R.color.textColor_alert_title));
                        isSaveCarInfo = true;
                    }
                });
                break;
            case R.id.iv_idcard1:  //身份证正面
                mClickImgIndex = 0;
                showAlterDiolog();
                break;
            case R.id.iv_idcard2:  //身份证反面
                mClickImgIndex = 1;
                showAlterDiolog();
                break;
            case R.id.iv_drivecard1: //行驶证正页
                mClickImgIndex = 2;
                showAlterDiolog();
                break;
            case R.id.iv_drivecard2:  //行驶证副页
                mClickImgIndex = 3;
                showAlterDiolog();
                break;
            case R.id.btn_addcar:  //添加车辆

                // Name and VIN are trimmed, phone and plate are not; these fields keep the values
                // CloseReceiver will send later.
                mName = mEdName.getText().toString().trim();
                String province = mTvProvince.getText().toString();
                // The plate part is uppercased but not trimmed, so a trailing space counts toward
                // the required length of 6.
                String carNum = mEdNum.getText().toString().toUpperCase();
                mCarNum = province + carNum;
                mPhoneNum = mEdPhone.getText().toString();
                mCarColor = mTvColor.getText().toString();
                mVinCode = mEtVinCode.getText().toString().trim().toUpperCase();

                //上传车牌正则表达式
                Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{1}[A-Za-z][A-Za-z0-9\\u4e00-\\u9fa5]{1,5}$");

                if (TextUtils.isEmpty(mName)) {
                    ToastUtils.showShort("车主姓名不能为空");
                    return;
                }

                // Rejects names under 2 characters or failing NumberUtils.isChineseCharacter; no
                // upper length bound is checked here.
                if (mName.length() < 2 || !NumberUtils.isChineseCharacter(mName)) {
                    ToastUtils.showShort("车主姓名仅支持2-15个汉字");
                    return;
                }

                // No toast is shown at this point when the phone check fails.
                if (!NumberUtils.checkPhoneNumber(mPhoneNum)) return;

                // carNum is only the text after the province, so "A1234" (5 characters) or
                // "A123456" (7 characters) is rejected before the pattern runs.
                if (carNum.length() != 6 || TextUtils.isEmpty(carNum) || !pattern.matcher(mCarNum).matches()) {
                    ToastUtils.showShort("请输入正确的车牌号码");
                    return;
                }

                if (TextUtils.isEmpty(mCarColor)) {
                    ToastUtils.showShort("请选择车牌颜色");
                    return;
                }

                // Only the length is checked: the trimmed, uppercased VIN must be exactly 8
                // characters of any kind.
                if (mVinCode.length() != 8){
                    ToastUtils.showShort("VIN码为8位数字和字母组合");
                    return;
                }

                // Each pair of slots is checked through its paths, not through the mIdSize and
                // mDriveSize counters.
                if (mImgPaths[0] == null || mImgPaths[1] == null) {
                    ToastUtils.showShort("请上传有效身份证件");
                    return;
                }

                if (mImgPaths[2] == null || mImgPaths[3] == null) {
                    ToastUtils.showShort("请上传有效行驶证件");
                    return;
                }

                //把图片信息加入到集合
                LoadingFragment.showLodingDialog(this);
                // The loading dialog stays up until CloseReceiver dismisses it. The paths keep
                // slot order 0 to 3, and the receiver splits the uploaded list by position: the
                // first two as ID photos, the rest as license photos.
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < mImgPaths.length; i++) {
                    paths.add(mImgPaths[i]);
                    names.add(mImgNames[i]);
                    imagenameList.add("");
                }

                //上传图片
                CommonUtils.submitImagesAuthcar(this, paths, names, mToken);
                break;
            default:
                break;
        }
    }

    //点击添加照片之后出现dialog
    private void showAlterDiolog() {
        // Hides the soft keyboard through the focused view's window before the action sheet
        // appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The sheet is built once and reused; its two options reach onAlertItemClick as position 0
        // (camera) and 1 (album).
        if (mAlertView == null) {
            mAlertView = new AlertView("上传图片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, this).setCancelable(true).show();
        } else {
            mAlertView.show();
        }
    }

    private void hideKeyboardLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.info_pop_out);
        mKeyLayout.startAnimation(animation);
        mKeyLayout.setVisibility(View.GONE);
    }

    /**
     * With true, only the province panel is hidden; with false, the system soft keyboard is closed
     * too.
     */
    private void hideElseLayout(boolean needHideKeyboard) {
        if (mKeyLayout.getVisibility() == View.VISIBLE) {
            hideKeyboardLayout();
        }

        if(!needHideKeyboard) {
            // peekDecorView returns null while the window's decor view does not exist yet, hence
            // the check.
            View v = getWindow().peekDecorView();
            if (null != v)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void initCarColor() {
        mColors.add("黄牌");
        mColors.add("蓝牌");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAlertItemClick(Object o, int position) {

        // Drops a tap that DoubleClickUtil.isDoubleClick(2000) reports as a repeat, so one choice
        // cannot start two permission requests or screens.
        if (DoubleClickUtil.isDoubleClick(2000)) {
            return;
        }

        switch (position) {
            // The camera screen is started without a request code, so its picture can reach
            // sentPicToNext only through CloseReceiver's BROADCAST_CLOSEISSAVECAMERA branch.
            case 0:  //拍照文件权限
                PermissionUtils.permission("android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Intent intent1 = new Intent(AddAuthCarNewActivity.this, ActivityCapture.class);
                        intent1.putExtra("iscredentials", true);
                        AddAuthCarNewActivity.this.startActivity(intent1);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                    }
                }).request();

                break;
            case 1:  //从相册中选择文件读写的权限
                PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {

                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        // Request code 11 is the one onActivityResult matches for album picks.
                        Intent intent = new Intent(AddAuthCarNewActivity.this, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", false);
                        intent.putExtra("select_count_mode", 0);
                        startActivityForResult(intent, 11);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                    }
                }).request();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request 11 with RESULT_OK and non-null data; the picked path is read from
        // the "cropImagePath" extra inside sentPicToNext.
        if (requestCode == 11 && data != null && resultCode == RESULT_OK) {
            if (mClickImgIndex != -1) {
                sentPicToNext(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column from the
     * cursor's first row.
     */
    private String getImageUrlByAlbum(Uri mImageCaptureUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(mImageCaptureUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Shared by the album result and the camera broadcast. Both must carry the path in
     * "cropImagePath", and mClickImgIndex must still point at the slot chosen before the chooser
     * opened.
     */
    private void sentPicToNext(Intent data) {
        String imagePath = data.getStringExtra("cropImagePath");
        Bitmap bm = BitmapUtil.getPathBitmap(imagePath);
        mImgCards[mClickImgIndex].setImageBitmap(bm);

        String name = PathManager.getCropPhotoName(imagePath);
        // A repeated pick for the same slot overwrites its path and name, so the last pick per
        // slot wins.
        mImgPaths[mClickImgIndex] = imagePath;
        mImgNames[mClickImgIndex] = name;

        // Example: three picks into slots 2 or 3 leave mDriveSize at 2, and the label reads 行驶证
        // 2/2.
        if (mClickImgIndex == 0 || mClickImgIndex == 1) {
            if (mIdSize < 2) {
                mIdSize++;
            }
        } else if (mClickImgIndex == 2 || mClickImgIndex == 3) {
            if (mDriveSize < 2) {
                mDriveSize++;
            }
        }

        mTvIdCard.setText("有效证件  " + mIdSize + "/2");
        mTvDriveCard.setText("行驶证  " + mDriveSize + "/2");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates. Android calls this for configuration changes the activity declares it
        // handles, in which case the activity is not recreated and the form keeps its state.
        super.onConfigurationChanged(newConfig);
    }

    //提交认证信息 并跳转认证中页面
    private void submitAuth(String name, String number, String carcode, String carnum, String iamges, String images1) {

        MobclickAgent.onEvent(this, "click_location_addAuthcar");

        // Arguments arrive shifted against their names: carcode holds the plate and carnum holds
        // the color text. carnum.substring(0, 1) therefore sends the first character of the color,
        // so "黄牌   " becomes "黄". The earlier empty check on mCarColor keeps substring from
        // failing.
        HttpRequestUtils.doHttpAuthCarInfoNew(String.valueOf(sharedUtils.getUserId()), name, number, carcode, carnum.substring(0, 1), mVinCode, iamges, images1, new LodingAsyncHttpResponseHandler(this,true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only "1" and "0" are handled; any other resCode shows nothing and leaves the
                    // screen open.
                    if ("1".equals(jsonObject.optString("resCode"))) {

                        MobclickAgentUtil.sendToUMeng(AddAuthCarNewActivity.this, "authcar_success_count");
                        String data = jsonObject.optString("data");
                        ToastUtils.showShort(jsonObject.optString("resMsg"));

                        // The success path calls finish() directly rather than back(), so this
                        // form is not written to AddAuthCarActivity's static fields.
                        if(mTag==0){
                            Intent intent = new Intent(AddAuthCarNewActivity.this, MyAuthCarListActivity.class);
                            intent.putExtra("isSuccess", true);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("isSuccess", true);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    } else if ("0".equals(jsonObject.optString("resCode"))) {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                        // After a rejection, back() will not store the form unless a name edit or
                        // a color pick marks it for saving again.
                        isSaveCarInfo = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Only a toast is shown; tapping submit again uploads all four photos again.
                ToastUtils.showShort("提交认证信息失败，请重试");
            }
        });
    }

    /**
     * 获取七牛token值
     */
    private void initToken() {
        HttpRequestUtils.requestHttpGetToken(new LodingAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // optString yields an empty string when "upToken" is absent, so mToken never
                    // becomes null here.
                    mToken = jsonObject.optString("upToken");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void back(){
        //如果基本信息没有保存，下次进入自动保存填充到界面上
        if(isSaveCarInfo){

            AddAuthCarActivity.CAR_OWNER = mEdName.getText().toString().trim();
            AddAuthCarActivity.CAR_PROVINCE = mTvProvince.getText().toString();
            AddAuthCarActivity.CAR_NUM = mEdNum.getText().toString();

            // A phone equal to the user's stored number is saved as empty, so the next visit
            // refills it through the getloginName() fallback in initView.
            if(mEdPhone.getText().toString().equals(sharedUtils.getUserTell())){
                AddAuthCarActivity.CAR_OWNER_PHONE = "";
            }else {
                AddAuthCarActivity.CAR_OWNER_PHONE = mEdPhone.getText().toString();
            }

            AddAuthCarActivity.CAR_COLOR = mTvColor.getText().toString();
            AddAuthCarActivity.CAR_VINCODE = mEtVinCode.getText().toString();
        }
        // The screen closes whether or not the draft was saved.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through back(), so it saves the draft just
        // like the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 图片上传成功广播
     */
    private void onregistBroab() {
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTPIC);
        intentFilter.addAction(BroadcastUtils.BROADCASTACTIVITYPIC);
        intentFilter.addAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);
        // API 33 added export flags for receivers registered at runtime; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app, and older versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, intentFilter);
        }
    }

    /**
     * As an inner class, it calls this activity's sentPicToNext and submitAuth directly and reads
     * its form fields.
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA.equals(intent.getAction())) {
                sentPicToNext(intent);
            } else {
                //是否图片上传成功
                boolean isok = intent.getBooleanExtra("isok", false);
                if (isok) {
                    String iamges = "";
                    // Joins up to two entries, each prefixed with HttpUrls.QINIU and separated by
                    // "|". Images [a, b, c, d] give QINIU+a|QINIU+b here and QINIU+c|QINIU+d in
                    // images1; a single entry gives QINIU+a, and images1 stays empty.
                    for (int i = 0; i < 2 && i < images.size(); i++) {
                        // For two or more images the bound is 1, so only index 0 gets a trailing
                        // separator.
                        if (i < Math.min(2, images.size()) - 1) {
                            iamges = iamges
                                    + HttpUrls.QINIU + images.get(i) + "|";
                        } else {
                            iamges = iamges
                                    + HttpUrls.QINIU + images.get(i);
                        }
                    }

                    String images1 = "";
                    // Starts at index 2, so every entry past the first two goes into the license
                    // string, with the separator left off the last one.
                    for (int i = 2; i < images.size(); i++) {
                        if (i < images.size() - 1) {
                            images1 = images1
                                    + HttpUrls.QINIU + images.get(i) + "|";
                        } else {
                            images1 = images1
                                    + HttpUrls.QINIU + images.get(i);
                        }
                    }

                    LoadingFragment.dismiss();
                    //认证信息提交后台
                    submitAuth(mName, mPhoneNum, mCarNum, mCarColor, iamges, images1);
                } else {
                    // A failed upload only hides the dialog; the form stays filled so the user can
                    // submit again.
                    LoadingFragment.dismiss();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onregistBroab in onCreate; after this, no broadcast reaches sentPicToNext or
        // submitAuth.
        unregisterReceiver(closeReceiver);
    }
}
