/*
 * Collects the inputs for a vehicle valuation: a typed new-car price, the registration year and
 * month from a wheel picker, and the use and condition picked in EvaluactionOptinsActivity. Every
 * change to these fields runs isOK, which enables the start button only when all four are
 * non-empty. Pressing the button records an analytics event and maps the chosen use and condition
 * texts to numeric ids. Use and condition come back through onActivityResult with request codes 0
 * and 1. The screen listens for the sell-car broadcast from onCreate until onDestroy and closes
 * when it arrives.
 */
package com.nordero.woniu.mainhome.mainevaluation;

import alertview.OnAlertItemClickListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.lib.WheelTime;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainEvaluationActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener
        , BroadcastUtils.IReceiver {
    private RelativeLayout rlNewCarPrice, rlCarUse, rlCarStatus;
    private View rlCarYear;
    private EditText etNewCarPrice;
    private TextView tvCarYear, tvCarUse, tvCarStatus;
    private Button btnStartAssess;
    private TimePopupWindow timePopupWindow;
    /**
     * Year and month of the latest picker selection, as the "-"-separated text produced by
     * TimeDataUtils.getYearMonth.
     */
    private String mDate;

    /**
     * Trimmed copies of the four inputs, refreshed by each isOK call; dataTransitionT reads
     * mCarUse and mCarStatus from here rather than from the views.
     */
    private String mCarPrice = "", mCarYear = "", mCarUse = "", mCarStatus = "";

    private List<CarListEntity> entitys = new ArrayList<>();

    private String phoneNumber;
    /**
     * Numeric codes filled by dataTransitionT; a text with no matching case leaves the previous
     * value, which is 0 at first.
     */
    private int useId, conditionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_main_evaluation_fragment);//蜗牛估价的xml
        // Keeps the keyboard hidden when the screen opens, even though the screen contains an
        // input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        onclickListener();
        // The matching unregister call is in onDestroy.
        BroadcastUtils.registerReceiver(this, this, BroadcastUtils.BROADCAST_SELLCAR);
    }

    public void initView() {
        initTitle();
        titleTextV.setText("蜗估车");//设置顶部标题
        rlNewCarPrice = (RelativeLayout) FD(R.id.rl_main_evaluation_newcarPrice);//购买新车价
        etNewCarPrice = (EditText) FD(R.id.et_evaluction_carprice);//新车价格
        rlCarYear = FD(R.id.rl_main_evaluation_carYear);//车辆年份
        tvCarYear = (TextView) FD(R.id.tv_evaluation_year);//选择年份

        rlCarUse = (RelativeLayout) FD(R.id.rl_main_evaluation_carUse);
        tvCarUse = (TextView) FD(R.id.id_my_evaluation_tv_carUse);//车辆用途

        rlCarStatus = (RelativeLayout) FD(R.id.rl_main_evaluation_carStatus);
        tvCarStatus = (TextView) FD(R.id.tv_evaluation_carStatus);//车辆状况

        btnStartAssess = (Button) FD(R.id.btn_start_assess);//开始估价

        //友盟统计页面
        setPageName();
    }

    public void onclickListener() {
        //初始化标题返回键
        goBack.setOnClickListener(this);
        rlNewCarPrice.setOnClickListener(this);//输入购买新车时价格的点击事件
        rlCarYear.setOnClickListener(this);//车辆年份的点击事件
        rlCarUse.setOnClickListener(this);//车辆用途的点击事件
        rlCarStatus.setOnClickListener(this);//车辆状况的点击事件
        btnStartAssess.setOnClickListener(this);//开始估价的点击事件
        //设置输入框的监听器
        etNewCarPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecks on every keystroke, so clearing the price disables the button again.
                isOK();//判断按钮的状态
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_assess: //开始评估点击事件
                // The event carries the user id and city stored in sharedUtils and is sent before
                // the id mapping runs.
                HashMap<String, String> map = new HashMap<>();//开始评估的友盟统计
                map.put("userId", "" + sharedUtils.getUserId());
                map.put("city", sharedUtils.getLocation());
                MobclickAgent.onEvent(this, "start_evaluaction", map);
                dataTransitionT();
                break;
            case R.id.rl_main_evaluation_carYear://选择车辆年份
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not stay over the picker.
                imm.hideSoftInputFromWindow(etNewCarPrice.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
                // Today's year and month are parsed from the first two "-"-separated parts and
                // captured for the selection check below.
                String[] y_m = TimeDataUtils.getYearMonth(new Date()).split("-");
                final int currentYear = Integer.valueOf(y_m[0]);
                final int currentMonth = Integer.valueOf(y_m[1]);
                // These setters are called on the WheelTime class, so the range applies to pickers
                // created from here on: the current year and the ten years before it.
                WheelTime.setSTART_YEAR(currentYear - 10);
                WheelTime.setEND_YEAR(currentYear);
                timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
                timePopupWindow.showAtLocation(rlCarYear, Gravity.BOTTOM, 0, 0);
                timePopupWindow.dismissTag = 1;
                timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        mDate = TimeDataUtils.getYearMonth(date);
                        String[] y_m = mDate.split("-");
                        int y = Integer.valueOf(y_m[0]);
                        int m = Integer.valueOf(y_m[1]);

                        // A month later than today's in the current year is rejected with a toast
                        // and the picker stays open; any other pick is shown as year 年 month 月,
                        // the button state is rechecked and the picker closes.
                        if (y == currentYear && m > currentMonth) {
                            ToastUtils.showShort("请选择有效的时间");
                        } else {
                            tvCarYear.setText(y_m[0] + "年" + y_m[1] + "月");
                            isOK();
                            timePopupWindow.dismiss();
                        }
                    }
                });
                // Runs as soon as the picker opens, before any pick; the selection path calls it
                // again.
                isOK();//判断按钮是否是可点击的状态

                break;
            case R.id.rl_main_evaluation_carUse://车辆用途
                // Tag 0 opens the use list and tag 1 the condition list; request codes 0 and 1
                // tell onActivityResult which text view to fill.
                startActivityForResult(new Intent(this, EvaluactionOptinsActivity.class).putExtra("tag", 0), 0);
                break;
            case R.id.rl_main_evaluation_carStatus://车辆状况
                startActivityForResult(new Intent(this, EvaluactionOptinsActivity.class).putExtra("tag", 1), 1);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 电话事件
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onAlertItemClick(Object o, int position) {
        // Only the first alert item does anything, and only when
        // DoubleClickUtil.isDoubleClick(2000) returns false: it requests CALL_PHONE and, once
        // granted, dials phoneNumber directly with ACTION_CALL; a denial shows a long toast.
        switch (position) {
            case 0:
                if (!DoubleClickUtil.isDoubleClick(2000)) {
                    //拨号函数
                    PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                @SuppressLint("MissingPermission")
                                public void onGranted(List<String> permissionsGranted) {
                                    // 拨号
                                    Intent i = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + phoneNumber));
                                    startActivity(i);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever,
                                                     List<String> permissionsDenied) {
                                    ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                }
                            })
                            .request();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 如果输入框都不为空，改变按钮的背景色
     */
    private void isOK() {
        mCarPrice = etNewCarPrice.getText().toString().trim();
        mCarYear = tvCarYear.getText().toString().trim();
        mCarUse = tvCarUse.getText().toString().trim();
        mCarStatus = tvCarStatus.getText().toString().trim();

        // Whitespace-only input counts as empty because of the trims above.
        if (mCarPrice.length() > 0 && mCarYear.length() > 0 && mCarUse.length() > 0 && mCarStatus.length() > 0) {
            btnStartAssess.setEnabled(true);
            btnStartAssess.setBackgroundResource(R.drawable.btn_bottom_corner);
        } else {
            btnStartAssess.setEnabled(false);
            btnStartAssess.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes an open picker; only a press with no picker showing
            // finishes the screen.
            if (timePopupWindow != null && timePopupWindow.isShowing()) {
                timePopupWindow.dismiss();
                return false;
            } else {
                finish();
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the option screen was closed through its title back button, which sets
        // no result, so nothing changes in that case.
        if (data != null) {
            String str = data.getStringExtra("str");
            // EvaluactionOptinsActivity returns its choice with result code 0, so the request code
            // decides which field is filled.
            if (requestCode == 0 && resultCode == 0) {
                tvCarUse.setText(str);
                isOK();
            } else if (requestCode == 1 && resultCode == 0) {
                tvCarStatus.setText(str);
                isOK();
            }
        }
    }

    private void dataTransitionT() {
        // The texts must match these strings exactly as the server sent them; for example,
        // "差（事故车）" gives conditionId 5, and unmatched text leaves the id unchanged.
        switch (mCarStatus) {
            case "优（库存车，准新车）":
                conditionId = 1;
                break;
            case "良（零部件，性能完好）":
                conditionId = 2;
                break;
            case "中（零部件无缺损，无明显异响，有少许锈迹）":
                conditionId = 3;
                break;
            case "下（零部件有缺损，有异响，有明显锈迹）":
                conditionId = 4;
                break;
            case "差（事故车）":
                conditionId = 5;
                break;
        }
        // Use texts map to 1, 2 or 3 by the same exact match.
        switch (mCarUse) {
            case "载货用车（如牵引车，载货车）":
                useId = 1;
                break;
            case "城建用车（如搅拌车，危险品车）":
                useId = 2;
                break;
            case "工地用车（如矿区用车）":
                useId = 3;
                break;
        }
        subData();
    }

    private void subData() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the sell-car action closes this screen.
        if (action.equals(BroadcastUtils.BROADCAST_SELLCAR)) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the receiver registered in onCreate from outliving the
        // activity.
        BroadcastUtils.unRegisterReceiver(this);
    }

}
