/*
 * Collects a user's name, ID card number, phone and delivery address so the gift named by the
 * launching intent's "id" extra can be claimed. On start it asks the server whether the user is
 * already verified. If so, it fills the form from the reply and locks most of it. Tapping submit
 * validates the fields locally. It then either uploads the identity data and claims once that
 * succeeds, or claims directly when the user is already verified. The region picker is a separate
 * activity whose result sets the province, city and district fields that validation and upload
 * both read.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.kongzue.dialog.v3.MessageDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

public class GiftDetailsActivity extends BaseActivity {
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_real_idcard)
    EditText etIdCard;
    @BindView(R.id.et_real_mobile)
    EditText etMobile;
    @BindView(R.id.tv_sel_address)
    TextView tvSelAddress;
    @BindView(R.id.et_real_address)
    EditText etRealAddress;
    @BindView(R.id.btn_start_assess)
    TextView btnStartAssess;
    /**
     * Gift identifier taken from the intent and passed unchanged to the claim request.
     */
    private String id;
    /**
     * Set from the status response and 0 until that arrives, so a submit before the reply takes
     * the identity-upload path.
     */
    private int isRealName;
    /**
     * Region parts come from either the status response or the picker result; submit requires all
     * three to be non-empty.
     */
    private String realProvince;
    private String realCity;
    private String realDistrict;
    /**
     * Intent extra; in initView only the value "0" leaves the submit button enabled.
     */
    private String isReceiveAward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the annotated fields can find their
        // views, and the extras are read before initView because it uses isReceiveAward.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_details);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        isReceiveAward = getIntent().getStringExtra("isReceiveAward");
        initView();
        initCallbackView(this);
        // Starts the status request, whose reply may later change which fields and buttons are
        // enabled.
        personMes();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("领取礼品");
        goBack.setOnClickListener(v -> onBackPressed());
        // Any value other than "0" greys out and disables the button, though personMes enables it
        // again for an unverified user.
        if (!isReceiveAward.equals("0")) {
            btnStartAssess.setEnabled(false);
            btnStartAssess.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
        } else {
            btnStartAssess.setEnabled(true);
            btnStartAssess.setBackgroundResource(R.drawable.btn_bottom_corner);
        }
    }

    @OnClick({R.id.btn_start_assess, R.id.tv_sel_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start_assess:
                // Checks run in order and stop at the first failure with a toast. The name must be
                // non-empty and pass RegexUtils.isZh, and the trimmed ID must pass the exact
                // 18-digit check. All three region parts must be set and the detail address must
                // be non-empty. The phone field is not checked here.
                if (TextUtils.isEmpty(etRealName.getText().toString()) || !RegexUtils.isZh(etRealName.getText().toString())) {
                    ToastUtils.showShort("请输入身份证姓名");
                } else if (!RegexUtils.isIDCard18Exact(etIdCard.getText().toString().trim())) {
                    ToastUtils.showShort("请填写18位身份证号");
                } else if (TextUtils.isEmpty(realProvince) || TextUtils.isEmpty(realCity) || TextUtils.isEmpty(realDistrict)) {
                    ToastUtils.showShort("请选择收货地址");
                } else if (TextUtils.isEmpty(etRealAddress.getText().toString())) {
                    ToastUtils.showShort("请输入详细地址");
                } else {
                    // Unverified users (0) upload identity data first, and authenSub calls
                    // acceptPrizeFn itself on success, so one tap sends at most one claim.
                    if (isRealName == 0) {
                        authenSub();
                    } else {
                        acceptPrizeFn();
                    }
                }
                break;

            case R.id.tv_sel_address:
                // Request code 1 is the value onActivityResult matches, and the extra sets the
                // picker's IsShowCountryHeadView flag to "1".
                Intent intent = new Intent(this, SortCityListActivity.class);
                intent.putExtra("IsShowCountryHeadView", "1");
                ActivityUtils.startActivityForResult(this, intent, 1);
                break;
        }
    }

    /**
     * Claims the gift by id. A resCode of "1" opens a dialog whose OK button finishes the
     * activity, and any other code toasts the server's resMsg. Unparseable JSON shows the
     * load-failure state, and a transport failure shows the no-network state only when the device
     * has no connection.
     */
    private void acceptPrizeFn() {
        HttpRequestUtils.acceptPrize(id, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    if ("1".equals(resCode)) {
                        MessageDialog.show(GiftDetailsActivity.this, "提示", "领取成功，请耐心等待客服联系您~", "确定")
                                .setOnOkButtonClickListener((baseDialog, v) -> {
                                    finish();
                                    return false;
                                });
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadingFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (!SystemUtils.isNetworkAvailable(GiftDetailsActivity.this)) {
                    showNoNetWork();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Uploads the entered identity and address fields. On resCode "1" it chains straight into
     * acceptPrizeFn, and otherwise it toasts resMsg. A JSON parse error is only printed, and no
     * failure state is shown.
     */
    private void authenSub() {
        HttpRequestUtils.addRealUserMsg(etRealName.getText().toString(), etIdCard.getText().toString(), etMobile.getText().toString(),
                realProvince, realCity, realDistrict, etRealAddress.getText().toString(), new MyAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            String resCode = jsonObject.optString("resCode");
                            if ("1".equals(resCode)) {
                                acceptPrizeFn();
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
                        if (!SystemUtils.isNetworkAvailable(GiftDetailsActivity.this)) {
                            showNoNetWork();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Fetches the user's verification status. When isRealName is 1, every field is filled from
     * realMsg and disabled. The region selector or address box is then re-enabled if that part
     * came back empty, so an incomplete saved address can still be completed. Otherwise every
     * field is editable, the phone is prefilled from the stored user number, and the submit button
     * is enabled.
     */
    private void personMes() {
        HttpRequestUtils.getGiftisRealName(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // optInt yields 0 for a missing key, which the rest of the class treats as
                        // unverified.
                        isRealName = data.optInt("isRealName");
                        if (isRealName == 1) {
                            JSONObject realMsg = data.optJSONObject("realMsg");
                            etRealName.setText(realMsg.optString("realName"));
                            etIdCard.setText(realMsg.optString("idCard"));
                            etMobile.setText(realMsg.optString("mobile"));
                            realProvince = realMsg.optString("province");
                            realCity = realMsg.optString("city");
                            realDistrict = realMsg.optString("district");
                            tvSelAddress.setText(realProvince + " " + realCity + " " + realDistrict);
                            String address = realMsg.optString("address");
                            etRealAddress.setText(address);

                            etRealName.setEnabled(false);
                            etIdCard.setEnabled(false);
                            etMobile.setEnabled(false);
                            tvSelAddress.setEnabled(false);
                            etRealAddress.setEnabled(false);

                            // For example, if province and city are saved but district is empty,
                            // only the region selector becomes tappable and the other fields stay
                            // locked.
                            if (TextUtils.isEmpty(realProvince) || TextUtils.isEmpty(realCity) || TextUtils.isEmpty(realDistrict)) {
                                tvSelAddress.setEnabled(true);
                            }
                            if (TextUtils.isEmpty(address)) {
                                etRealAddress.setEnabled(true);
                            }
                        } else {
                            etRealName.setEnabled(true);
                            etIdCard.setEnabled(true);
                            etMobile.setEnabled(true);
                            tvSelAddress.setEnabled(true);
                            etRealAddress.setEnabled(true);
                            etMobile.setText(sharedUtils.getUserTell());
                            btnStartAssess.setEnabled(true);
                            btnStartAssess.setBackgroundResource(R.drawable.btn_bottom_corner);
                        }
                        // Reached only for resCode "1". An error code leaves the loading state
                        // untouched and just shows a toast.
                        showSuccess();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadingFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (!SystemUtils.isNetworkAvailable(GiftDetailsActivity.this)) {
                    showNoNetWork();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns one space-separated string. For example, "A B C" sets province A,
        // city B and district C, and the whole string is shown unchanged. Only request code 1 with
        // RESULT_OK and non-null data is handled, so a cancelled pick keeps the earlier values.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 1 && resultCode == RESULT_OK) {
            String provinceCity = data.getStringExtra("provinceCity");
            String[] provinceCityArr = provinceCity.split(" ");
            realProvince = provinceCityArr[0];
            realCity = provinceCityArr[1];
            realDistrict = provinceCityArr[2];
            tvSelAddress.setText(provinceCity);
        }
    }
}
