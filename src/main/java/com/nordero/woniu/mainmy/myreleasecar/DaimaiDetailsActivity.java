/*
 * Shows the details of one consignment-sale car record passed in through the launching Intent, and
 * lets the user phone about it. initView reads the CarListEntity from the "entity" extra and binds
 * the views. onResume then fills the text fields and switches between a shop layout and a
 * customer-service layout, depending on whether shopTel is empty. Tapping the call row applies the
 * same number rule, confirms the number in an AlertView and requests CALL_PHONE permission; only
 * when it is granted does it dial and send a statistics event.
 */
package com.nordero.woniu.mainmy.myreleasecar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.ToastUtils;

import java.util.List;

/**
 * 代卖详情 activity
 */
public class DaimaiDetailsActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvCarType,tvOrderTime,tvContactPerson,tvDaimaiShop,tvContactShop,tvCall,
            tvDesc,tvYiShouLi,tvDaimaiShopAddress;
    private LinearLayout llContactShop,llDaimaiShop,llDaimaiShopAddress;
    private RelativeLayout rlCall;
    /**
     * Set once in initView from the "entity" extra; onResume and onClick dereference it with no
     * null check, so the launching Intent must carry that extra.
     */
    private CarListEntity entity;
    /**
     * Kept as a field because the permission callback runs later and must dial the number that
     * onClick picked.
     */
    String tel ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_daimai_details);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // An empty or null shopTel means no shop is attached: the three shop rows and tvYiShouLi
        // are hidden and tvDesc is shown, while a shop number reverses every one of these
        // visibilities.
        if(TextUtils.isEmpty(entity.shopTel)){
            llContactShop.setVisibility(View.GONE);
            llDaimaiShop.setVisibility(View.GONE);
            llDaimaiShopAddress.setVisibility(View.GONE);
            tvYiShouLi.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
            // 电话按钮 刷新数据 (是代卖店铺电话 还是 客服电话)
            tvCall.setText("联系客服");

        }else {
            llContactShop.setVisibility(View.VISIBLE);
            llDaimaiShop.setVisibility(View.VISIBLE);
            llDaimaiShopAddress.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
            tvYiShouLi.setVisibility(View.VISIBLE);
            // 电话按钮 刷新数据 (是代卖店铺电话 还是 客服电话)
            tvCall.setText("联系店铺");
        }
        // Fields are rebound on every resume, not just at creation, from the same entity object
        // read in initView.
        tvCarType.setText(entity.modelName);
        tvOrderTime.setText(entity.releaseTime);
        // Name and number are joined with one space, e.g. contactname "A" and contacttel "123"
        // display as "A 123"; a null part prints as "null".
        tvContactPerson.setText(entity.contactname+" "+ entity.contacttel);
        tvDaimaiShop.setText(entity.daiMaiShop);
        tvContactShop.setText(entity.shopContact+" "+ entity.shopTel);
        tvDaimaiShopAddress.setText(entity.shopAddress);
    }

    private void initView() {
        // Must run before onResume reads entity; onCreate calls this method, and onResume always
        // follows onCreate.
        entity = (CarListEntity) getIntent().getSerializableExtra("entity");
        // titleTextV and goBack are used only after initTitle has run.
        initTitle();
        titleTextV.setText("代卖详情");
        setPageName();
        llContactShop = (LinearLayout) findViewById(R.id.ll_daimai_details_contact_shop);
        llDaimaiShop = (LinearLayout) findViewById(R.id.ll_daimai_details_shop);
        llDaimaiShopAddress = (LinearLayout) findViewById(R.id.ll_daimai_details_shopAddress);
        rlCall = (RelativeLayout) findViewById(R.id.rl_daimai_call);
        tvCarType = (TextView) findViewById(R.id.tv_daimai_details_cartype);

        tvOrderTime = (TextView) findViewById(R.id.tv_daimai_details_order_time);
        tvContactPerson = (TextView) findViewById(R.id.tv_daimai_details_contact_person);
        tvDaimaiShop = (TextView) findViewById(R.id.tv_daimai_details_shop);
        tvDaimaiShopAddress = (TextView) findViewById(R.id.tv_daimai_details_contact_shopAddress);
        tvContactShop = (TextView) findViewById(R.id.tv_daimai_details_contact_shop);
        tvDesc = (TextView) findViewById(R.id.tv_daimai_details_desc);
        tvYiShouLi = (TextView)findViewById(R.id.tv_daimai_yiShouLi);
        tvCall = (TextView) findViewById(R.id.tv_daimai_call);
        goBack.setOnClickListener(this);
        rlCall.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back :
                finish();
                break;
            case R.id.rl_daimai_call :
                // Same rule as onResume, so the dialed number matches the button label: the
                // customer-service number from string resources when the shop has no telephone,
                // otherwise the shop's number.
                if(TextUtils.isEmpty(entity.shopTel)){
                    tel = getString(R.string.pay_service_tell);
                }else {
                    tel = entity.shopTel;
                }
                // The message shown is the number itself; the single other button, "确定", arrives
                // in the listener as position 0, and the cancel button has no case.
                new AlertView("拨打电话", tel, "取消", new String[]{"确定"}, null, DaimaiDetailsActivity.this,
                        AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onAlertItemClick(Object o, int position) {
                        switch (position) {
                            case 0://确定
                                // Returns early when DoubleClickUtil reports a repeat tap inside
                                // the 2000 window, so one confirmation starts one permission
                                // request.
                                if(DoubleClickUtil.isDoubleClick(2000)){
                                    return;
                                }
                                // ACTION_CALL dials without a further prompt and needs CALL_PHONE
                                // at runtime, hence the request before startActivity.
                                PermissionUtils.permission("android.permission.CALL_PHONE").callback(new PermissionUtils.FullCallback() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        // 拨打电话的意图
                                        Intent intent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:"+ tel));
                                        startActivity(intent);
                                        // 统计拨打电话点击
                                        MobclickAgentUtil.sendToUMeng(DaimaiDetailsActivity.this,"click_askbuy_call");
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                        // On denial nothing is dialed; the user only sees a long
                                        // toast asking them to grant the permission in settings.
                                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                                    }
                                }).request();

                                break;
                        }
                    }
                }).setCancelable(true).show();
                break;

        }
    }
}
