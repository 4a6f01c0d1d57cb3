/*
 * Confirms and submits a standalone positioning-service payment order, type "1", for one car. It
 * reuses the car-info and GPS-pay views from the combined order screen and fills them with the
 * user's phone and the plate from the "PscarInfo" extra. A commit click first lets the GPS-pay
 * view check itself, then stores that view's service entity in gpsEntity. confirmInfo then reads
 * price, id and contact from that entity. On resCode "1" it builds a MyNewOrderEntity and opens
 * the order list. Ticket (300) and points (400) results come back through onActivityResult into
 * the GPS-pay view.
 */
package com.nordero.woniu.mainhome.gpspay;

import alertview.AlertView;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.entity.CarGpsServiceEntity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.combine.CombineCarInfoView;
import com.nordero.woniu.mainhome.combine.CombineGpsPayView;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CommonDialog;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmCarinfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These ids sit inside the included car-info and GPS-pay layouts, so findViewById reaches the
     * views' own fields.
     */
    private EditText etPhoneNumber, etContactMobile, etContactPerson;
    private AlertView mAlertView1;
    private Button mBtnCommit;
    private CommonDialog mEditDialog;
    /**
     * Refilled from the edit texts on every click that passes the check.
     */
    private String strContactPerson, strPhoneNumber;
    /**
     * Assigned in onClick before confirmInfo runs. confirmInfo depends on this order, because it
     * reads price, id and contacts from it.
     */
    private CarGpsServiceEntity gpsEntity;
    private CombineCarInfoView combineCarInfoView;
    private CombineGpsPayView combineGpsPayView;
    private RelativeLayout.LayoutParams mTitleParams;
    private AuthCarInfoEntity authCarInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_confirm_carinfo);
        // Uses the key "PscarInfo", not the combined screen's key. It must be present, because
        // initView reads its license.
        authCarInfoEntity = (AuthCarInfoEntity) getIntent().getSerializableExtra("PscarInfo");
        initView();
        setListener();
    }

    private void initView() {
        initTitle();
        mBtnCommit = (Button) findViewById(R.id.btn_confirm_info);
        combineCarInfoView = (CombineCarInfoView) findViewById(R.id.combine_order_carInfo);
        combineGpsPayView = (CombineGpsPayView) findViewById(R.id.combine_gps_pay_view);
        etContactMobile = (EditText) findViewById(R.id.carInfo_phoneNum_et);
        etContactPerson = (EditText) findViewById(R.id.gpsPay_contact_et);
        etPhoneNumber = (EditText) findViewById(R.id.gpsPay_phoneNum_et);
        combineCarInfoView.modifyImg.setVisibility(View.VISIBLE);
        combineCarInfoView.setPhoneNum(sharedUtils.getUserTell());
        combineCarInfoView.setCarNum(authCarInfoEntity.getLicense());
        combineCarInfoView.setLeftimg();

        // Turns on the ticket part of the GPS-pay view, which onActivityResult code 300 later
        // fills.
        combineGpsPayView.setIsVisiTicket(true);
        combineGpsPayView.setCarNum(authCarInfoEntity.getLicense());
        combineGpsPayView.setLeftimg();

        // A TextView runs its filters on setText too, so the title below is cut to at most 20
        // characters.
        InputFilter[] filter = new InputFilter[]{new InputFilter.LengthFilter(20)};
        titleTextV.setFilters(filter);
        titleTextV.setText("蓝湖出行北斗定位缴费服务");
        setPageName();

        // Back closes the screen directly, with no confirmation.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener() {
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing is ordered until the plate's GPS service was found and its contact is valid
        // (the view's own check, as the combo order screen makes it).
        if (!combineGpsPayView.verifyContent()) {
            return;
        }
        // These reads happen before the id switch. Only the commit button is registered as a
        // listener (setListener), so in practice they run for that button.
        String strContactMobile = combineCarInfoView.getPhoneNum();
        strContactPerson = etContactPerson.getText().toString().trim();
        strPhoneNumber = etPhoneNumber.getText().toString().trim();
        gpsEntity = combineGpsPayView.getmCarGpsServiceEntity();
        String PsInstallMobile = gpsEntity.getContactMobile();

        switch (v.getId()) {
            case R.id.btn_confirm_info:
                confirmInfo();
                break;
        }
    }

    private void confirmInfo() {
        final String license = authCarInfoEntity.getLicense();
        // A Double concatenated with "" becomes text such as "120.0", and a null price would be
        // sent as "null".
        final Double totalprice = gpsEntity.getPrice();
        final Long CarServiceId = gpsEntity.getId();
        final String strContact = gpsEntity.getContactName();
        final String strPhoneNum = gpsEntity.getContactMobile();
        final int userId = sharedUtils.getUserId();
        // The three inspection parameters are null for a type "1" order. The contact name and
        // number come from gpsEntity, not from the edit texts read in onClick.
        HttpRequestUtils.doHttpCreateOrder("1", combineCarInfoView.getPhoneNum(), null, null, null, license, totalprice + "", CarServiceId + "", strContact, strPhoneNum, combineGpsPayView.getTicketPriceId(), combineGpsPayView.getPointPrice(), new MyAsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Closed again in onFinish, whatever the outcome.
                LoadingFragment.showLodingDialog(ConfirmCarinfoActivity.this, true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Unlike the combined screen, data is read as a nested object. The optLong and
                    // optString calls below fall back to 0 and "" when it lacks a key.
                    JSONObject data = jsonObject.optJSONObject("data");
                    String resCode = jsonObject.optString("resCode");

                    if ("1".equals(resCode)) {
                        MobclickAgentUtil.sendToUMeng(ConfirmCarinfoActivity.this, " gps_pay_order_submit_success");
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid", "" + userId);
                        MobclickAgentUtil.sendToUMeng(ConfirmCarinfoActivity.this, " gps_pay_order_submit_success");
                        MyNewOrderEntity entity = new MyNewOrderEntity();
                        entity.type = "1";
                        entity.state = "1";
                        entity.createTime = data.optLong("createTime");
                        entity.id = data.optString("orderId");
                        entity.license = license;
                        entity.tell = combineCarInfoView.getPhoneNum();
                        // amount is the full service price sent above. beidouamount comes from the
                        // entity's beidouPrice field instead.
                        entity.amount = totalprice + "";
                        entity.newServiceStartDate = gpsEntity.getNewServiceStartDate();
                        entity.newServiceEndDate = gpsEntity.getNewServiceEndDate();
                        entity.beidouamount = gpsEntity.beidouPrice;
                        entity.mPointPrice = combineGpsPayView.getPointPrice();
                        entity.agent = combineGpsPayView.getAgent();
                        entity.agentTelNum = combineGpsPayView.getAgentTelNum();
                        entity.mSelectorTicket = combineGpsPayView.getTicketPrice();
                        // Opens the order list with the same isSuccess and isjump flags the
                        // combined screen uses, and passes the new entity along.
                        Intent intent = new Intent(ConfirmCarinfoActivity.this, MyNewOrderActivity.class);
                        intent.putExtra("isSuccess", true);
                        intent.putExtra("isjump", true);
                        intent.putExtra("entity", entity);
                        startActivity(intent);
                    } else {
                        // A failed order only shows the server's resMsg. The screen stays open so
                        // the user can try again.
                        String resMsg = jsonObject.optString("resMsg");
                        ToastUtils.showShort(resMsg);
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed, and onFinish still closes the loading dialog.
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
                LoadingFragment.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Same rule as the combined screen: an empty ticket clears the selection, a two-part "x,y"
        // value is applied, and anything else is ignored. Here the result goes to the GPS-pay
        // view.
        if (requestCode == 300 && resultCode == RESULT_OK && data != null) {
            String ticket = data.getStringExtra("ticket");
            if (TextUtils.isEmpty(ticket)) {
                combineGpsPayView.setmSelectorTicket("", "");
                return;
            }
            if (ticket.split(",").length == 2) {
                combineGpsPayView.setmSelectorTicket(ticket.split(",")[0], ticket.split(",")[1]);
            }
        } else if (requestCode == 400 && resultCode == RESULT_OK && data != null) {
            // Code 400 hands the "money" extra to the GPS-pay view as the selected points, which
            // confirmInfo sends via getPointPrice.
            String jsonO = data.getStringExtra("money");
            combineGpsPayView.setSelectorPoints(jsonO);
        }
    }
}
