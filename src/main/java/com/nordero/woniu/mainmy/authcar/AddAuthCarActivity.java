/*
 * Collects a vehicle's owner name, phone, plate (province prefix plus number), 8-character VIN and
 * plate colour, checks them in a fixed order when the add button is tapped, and sends them with
 * HttpRequestUtils.doHttpAuthCarInfoNew. The public static CAR_* fields carry typed values across
 * instances: back() writes them while isSaveCarInfo is true, and initView reads them to prefill
 * the next form. The province prefix comes from a custom key layout and the colour from an options
 * popup, and hideElseLayout closes one input surface before another opens. After a successful
 * reply, the "tag" extra decides whether to open MyAuthCarListActivity or return RESULT_OK.
 */
package com.nordero.woniu.mainmy.authcar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.ASelectPicActivity;
import com.nordero.woniu.activity.ActivityCapture;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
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

public class AddAuthCarActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {

    /**
     * These fields are static, so their values outlive this activity; back() fills them and
     * initView reads them, which restores an unfinished form the next time the screen opens in the
     * same process.
     */
    public static String CAR_OWNER;
    public static String CAR_PROVINCE;
    public static String CAR_NUM;
    public static String CAR_OWNER_PHONE;
    public static String CAR_COLOR;
    public static String CAR_VINCODE;
    private AlertView mAlertView;
    /**
     * Choices for the colour popup, filled by initCarColor; a picked index maps straight into this
     * list.
     */
    private ArrayList<String> mColors = new ArrayList<String>();
    //车牌键盘
    private LinearLayout mKeyLayout;
    private Button mBtnCancel;
    private EditText mEdName, mEdNum, mEdPhone, mEdVin;
    private TextView mTvProvince, mTvColor, mTvIdCard, mTvDriveCard;
    private Button mBtnAddCar;
    private String mCarColor, mCarNum, mName, mPhoneNum;
    public static ArrayList<String> images = new ArrayList<String>();
    public static ArrayList<String> imagenameList = new ArrayList<String>();
    /**
     * Set in onClick to 0 and 1 for the two identity card images and to 2 and 3 for the two
     * driving licence images; -1 means no image slot has been chosen yet.
     */
    private int mClickImgIndex = -1;//身份证下标0  驾驶证下表2
    /**
     * Gates back(): it is true at start and after a name edit or colour pick, and it is set false
     * when the server rejects a submission so the stored CAR_* values are left as they were.
     */
    private boolean isSaveCarInfo = true; //有未填写的资料，记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_add_authcar);
        // initListener attaches to the views that initView looks up, so initView must run first.
        initView();
        // Defaults to 0 when the caller passes no "tag"; submitAuth reads it after a successful
        // reply.
        mTag = getIntent().getIntExtra("tag", 0);
        initCarColor();
        initListener();
        initImmersionBar(findViewById(R.id.title_root));
    }

    private void initView() {
        //返回键 左边title，右边title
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
        mEdVin = (EditText) findViewById(R.id.ed_vin);
        mTvColor = (TextView) findViewById(R.id.tv_carcolor);
        mTvIdCard = (TextView) findViewById(R.id.tv_idcard);
        mTvDriveCard = (TextView) findViewById(R.id.tv_drivecard);
        mBtnAddCar = (Button) findViewById(R.id.btn_addcar);
        //设置输入内容，如果为空，既是全新页面
        if (!TextUtils.isEmpty(CAR_OWNER)) {
            // Each stored value replaces the field only when it is non-empty, so a first visit
            // keeps the layout's own text.
            mEdName.setText(CAR_OWNER);
        }
        if (!TextUtils.isEmpty(CAR_PROVINCE)) {
            mTvProvince.setText(CAR_PROVINCE);
        }
        if (!TextUtils.isEmpty(CAR_NUM)) {
            mEdNum.setText(CAR_NUM);
        }
        if (!TextUtils.isEmpty(CAR_OWNER_PHONE)) {
            mEdPhone.setText(CAR_OWNER_PHONE);
        } else {
            // With no saved phone the field starts from the login name; back() saves an empty
            // phone when the field equals the stored user phone, so this fallback applies again
            // next time.
            mEdPhone.setText(sharedUtils.getloginName());
        }
        if (!TextUtils.isEmpty(CAR_COLOR)) {
            mTvColor.setText(CAR_COLOR);
        }

    }

    //判断从哪个页面销毁
    private int mTag = 0;

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        goBack.setOnClickListener(this);
        titleImage2.setOnClickListener(this); //添加咨询客服监听
        mBtnAddCar.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mTvColor.setOnClickListener(this);
        mTvProvince.setOnClickListener(this);
        // Any change to the name marks the form as worth saving again, including after a rejected
        // submission.
        mEdName.addTextChangedListener(new TextWatcher() {
            //输入框内的文本的某部分被新的文本替换,字符替换之前回调
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //字符改变时
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //字符改变之后
            @Override
            public void afterTextChanged(Editable s) {
                //假定有记录
                isSaveCarInfo = true;
            }
        });

        //隐藏其他键盘
        mEdNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // Lifting a finger on the plate field closes only the province keyboard and leaves
                // the system keyboard for typing the number; returning false lets the EditText
                // still take focus and place its cursor.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    hideElseLayout(true);
                }
                return false;
            }
        });

        // A TransformationMethod changes only the displayed text, which is why onClick upper-cases
        // both values itself.
        mEdNum.setTransformationMethod(new AllCapTransformationMethod());
        mEdVin.setTransformationMethod(new AllCapTransformationMethod());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                //后退按钮 有输入内容，调用记录方法
                back();
                break;
            case R.id.title_right2_image://咨询客服
                SystemUtils.phoneNumberAlertBD(AddAuthCarActivity.this, getSupportFragmentManager());
                break;
            case R.id.btn_addcar://添加
                mName = mEdName.getText().toString().trim();
                String capital = mTvProvince.getText().toString();
                String tempNum = mEdNum.getText().toString().toUpperCase();      //车牌号码
                String tempVin = mEdVin.getText().toString().toUpperCase();    //vin码

                // Joins prefix and number, e.g. "京" and "A12345" give "京A12345".
                mCarNum = capital + tempNum;
                mPhoneNum = mEdPhone.getText().toString();
                mCarColor = mTvColor.getText().toString();
                //字母+英文或数字+中文
                Pattern p = Pattern.compile("^[\u4e00-\u9fa5]{1}[A-Za-z][A-Za-z0-9\\u4e00-\\u9fa5]{1,5}$");

                // The checks run in order, and the first failure stops the submit. The plate
                // pattern wants one CJK character, one Latin letter, then 1 to 5 letters, digits
                // or CJK characters; together with the 6-character number rule the whole plate has
                // 7 characters, so "京A12345" passes while a 5-character number or a missing prefix
                // fails.
                if (TextUtils.isEmpty(mName)) {
                    ToastUtils.showShort("车主姓名不能为空");
                } else if (!(mName.length() >= 2 && NumberUtils.isChineseCharacter(mName))) {
                    // The name needs at least 2 characters, all of which
                    // NumberUtils.isChineseCharacter accepts; no upper length is checked here.
                    ToastUtils.showShort("车主姓名仅支持2-15个汉字");
                } else if (!NumberUtils.checkPhoneNumber(mPhoneNum)) {
                    //手机号不合法时不提交
                } else if (!(tempNum.length() == 6 && !TextUtils.isEmpty(tempNum) && p.matcher(mCarNum).matches())) {
                    ToastUtils.showShort("请输入正确的车牌号码");
                } else if (tempVin.length() != 8 || TextUtils.isEmpty(tempVin)) {
                    // Only the length of 8 is checked here; the characters themselves are not
                    // tested.
                    ToastUtils.showShort("VIN码为8位数字和字母组合");
                } else if (TextUtils.isEmpty(mCarColor)) {
                    // The colour text stays empty until a colour is picked or restored from
                    // CAR_COLOR.
                    ToastUtils.showShort("请选择车牌颜色");
                } else {
                    // The loading dialog is shown before the request starts; submitAuth receives
                    // the upper-cased VIN and the joined plate.
                    LoadingFragment.showLodingDialog(AddAuthCarActivity.this);
                    submitAuth(mName, mPhoneNum, mCarNum, mCarColor, tempVin);
                }
                break;
            case R.id.tv_capital://车牌号码省简称
                // Closes the system keyboard so it does not overlap the province key layout shown
                // next.
                hideElseLayout(false);
                Animation animation = AnimationUtils.loadAnimation(AddAuthCarActivity.this, R.anim.info_pop_in);
                // A fresh keyboard helper is built on each tap and given the province TextView and
                // the key layout.
                ProvinceKeyboardUtil pkUtilBasic = new ProvinceKeyboardUtil(AddAuthCarActivity.this, AddAuthCarActivity.this, mTvProvince, mKeyLayout);
                pkUtilBasic.showKeyboard();
                mKeyLayout.startAnimation(animation);
                mKeyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.position_province_keyboard_btn://省简称键盘取消
                hideKeyboardLayout();
                break;
            case R.id.tv_carcolor://车牌颜色
                hideElseLayout(false);
                final OptionsPopupWindow pop = new OptionsPopupWindow(AddAuthCarActivity.this);
                //条件选择器
                pop.setPicker(mColors);
                // The popup opens with the first colour preselected.
                pop.setSelectOptions(0, 0, 0);
                pop.showAtLocation(findViewById(R.id.base_layout), Gravity.BOTTOM, 0, 0);
                //点击事件
                pop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes mColors; submitAuth sends only the first character of
                        // the shown text, so "黄牌   " goes out as "黄".
                        String color = mColors.get(options1);
                        mTvColor.setText(color + "   ");
                        mTvColor.setTextColor(getResources().getColor(R.color.textColor_alert_title));
                        isSaveCarInfo = true;
                    }
                });
                break;
            case R.id.iv_idcard1://上传身份证反面
                // Each image slot records its index before the shared upload dialog opens.
                mClickImgIndex = 0;
                showAlterDiolog();
                break;
            case R.id.iv_idcard2://上传身份证正面
                mClickImgIndex = 1;
                showAlterDiolog();
                break;
            case R.id.iv_drivecard1://上传驾驶证反面
                mClickImgIndex = 2;
                showAlterDiolog();
                break;
            case R.id.iv_drivecard2://上传驾驶证正面
                mClickImgIndex = 3;
                showAlterDiolog();
                break;
            default:
                break;
        }
    }

    //判断权限
    private boolean IsShowPermission = false;

    //上传图片
    private void showAlterDiolog() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The action sheet is built once and then reused; this activity is its item listener, so
        // choices arrive in onAlertItemClick.
        if (mAlertView == null) {
            mAlertView = new AlertView("上传图片", null,
                    "取消"
                    , null, new String[]{"拍照", "从相册中选择"},
                    AddAuthCarActivity.this, AlertView.Style.ActionSheet, this)
                    .setCancelable(true).show();
        } else {
            mAlertView.show();
        }
    }

    //隐藏省简称键盘
    private void hideKeyboardLayout() {
        Animation animation = AnimationUtils.loadAnimation(AddAuthCarActivity.this, R.anim.info_pop_out);
        mKeyLayout.startAnimation(animation);
        mKeyLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏其他输入框
     *
     * @param hideCapital true 只隐藏省简称键盘   false 同时隐藏系统软键盘
     */
    private void hideElseLayout(boolean hideCapital) {
        // The province layout is animated out only when it is currently showing.
        if (mKeyLayout.getVisibility() == View.VISIBLE) {
            //隐藏车牌输入键盘
            hideKeyboardLayout();
        }

        if (hideCapital == false) {
            // peekDecorView returns null if the window has no decor view yet, and the keyboard
            // call is skipped in that case.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void initCarColor() {
        mColors.add("黄牌");
        mColors.add("蓝牌");
    }

    //alert监听
    @Override
    @SuppressLint("WrongConstant")
    public void onAlertItemClick(Object o, int position) {
        //判断点击
        if (!DoubleClickUtil.isDoubleClick(2000)) {
            // Nothing happens when DoubleClickUtil.isDoubleClick(2000) returns true.
            // IsShowPermission stays true while a permission request is pending, and both
            // callbacks reset it.
            IsShowPermission = true;
            // Position 0 requests the camera permission and opens the capture screen; position 1
            // requests storage and opens the picture picker.
            switch (position) {
                case 0:
                    PermissionUtils.permission("android.permission.CAMERA").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            //已经授权
                            IsShowPermission = false;
                            // The capture screen is started without waiting for a result and
                            // receives "iscredentials" as true.
                            Intent intent = new Intent(AddAuthCarActivity.this, ActivityCapture.class);
                            intent.putExtra("iscredentials", true);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            IsShowPermission = false;
                            //拒绝权限
                            ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                        }
                    }).request();
                    break;
                case 1:
                    PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            //已经授权
                            IsShowPermission = false;
                            Intent i = new Intent(AddAuthCarActivity.this, ASelectPicActivity.class);
                            // The picker is started with request code 11.
                            startActivityForResult(i, 11);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            //拒绝权限
                            IsShowPermission = false;
                            ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                        }
                    }).request();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 提交资料
     *
     * @param name
     * @param number
     * @param carNumber
     * @param color
     * @param vin
     */
    private void submitAuth(String name, String number, String carNumber, String color, String vin) {
        // The user id is sent as text, and the colour is sent as its first character only.
        MobclickAgent.onEvent(this, "click_location_addAuthcar");
        HttpRequestUtils.doHttpAuthCarInfoNew(String.valueOf(sharedUtils.getUserId()), name, number, carNumber,
                color.substring(0, 1), vin,
                new LodingAsyncHttpResponseHandler(AddAuthCarActivity.this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        //成功返回
                        try {
                            JSONObject json = new JSONObject(new String(response));
                            String resCode = json.optString("resCode");
                            // A resCode of "1" counts as success; any other value shows resMsg and
                            // stops back() from overwriting the saved form.
                            if ("1".equals(resCode)) {
                                MobclickAgentUtil.sendToUMeng(AddAuthCarActivity.this, "authcar_success_count");
                                String data = json.optString("data");
                                String msg = json.optString("resMsg");
                                ToastUtils.showShort(msg);
                                // mTag 0 means no tag was passed, so the list screen is opened;
                                // otherwise the caller gets RESULT_OK with isSuccess, and this
                                // screen closes in both cases.
                                if (mTag == 0) {
                                    Intent intent = new Intent(AddAuthCarActivity.this, MyAuthCarListActivity.class);
                                    intent.putExtra("isSuccess", true);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("isSuccess", true);
                                    setResult(RESULT_OK, intent);
                                }
                                AddAuthCarActivity.this.finish();
                            } else {
                                String msg = json.optString("resMsg");
                                ToastUtils.showShort(msg);
                                isSaveCarInfo = false;
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged; no toast is shown and the
                            // form stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                        super.onFailure(statusCode, headers, response, throwable);
                        // A transport failure leaves isSaveCarInfo unchanged.
                        ToastUtils.showShort("提交认证信息失败，请重试");
                    }
                });
    }

    //后退键 判断是否需要记录
    private void back() {
        // Copies the form into the static fields only while isSaveCarInfo is true, and always
        // finishes afterwards.
        if (isSaveCarInfo) {
            CAR_OWNER = mEdName.getText().toString().trim();
            CAR_PROVINCE = mTvProvince.getText().toString();
            CAR_NUM = mEdNum.getText().toString();
            if (mEdPhone.getText().toString().equals(sharedUtils.getUserTell())) {
                CAR_OWNER_PHONE = "";
            } else {
                CAR_OWNER_PHONE = mEdPhone.getText().toString();
            }
            // The colour is stored together with the spaces the picker appended.
            CAR_COLOR = mTvColor.getText().toString();
        }
        this.finish();
    }

    //点击物理按键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that back() saves the form before the activity finishes,
        // instead of the default handling closing it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
