/*
 * Shows the user's saved address and switches between a read-only view mode and an edit mode with
 * the one OK button. onCreate reads the "isFinishAfterSave" flag, wires the views and listeners,
 * then getAddressInfo loads the address from the server. If the address, name, telephone and
 * province are all empty it opens edit mode; otherwise it fills the fields and sets view mode.
 * Province, city and district live in fields rather than being read back from tvCity. They are set
 * from the server record or from the city picker's result in onActivityResult. Text changes flag
 * isEdited through the activity's own TextWatcher. In edit mode OK either validates and saves
 * through saveAddress or, with nothing changed, returns to view mode.
 */
package com.nordero.woniu.mainmy.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

public class MyAddressInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText etName;
    private EditText etPhone;
    private RelativeLayout rlCity;
    private TextView tvCity;
    private EditText etAddressDetail;
    private EditText etZipcode;
    private Button btnOk;

    /**
     * Region parts are kept apart because tvCity only shows them joined; these fields, not the
     * label, are what saveAddress sends.
     */
    private String provinceName, cityName, districtName;
    /**
     * Ties the picker launch in onClick to the check in onActivityResult.
     */
    private static final int REQUEST_CITY = 12;

    private boolean enableEdit = false;// 表示是否可编辑
    private boolean isEdited = false;// 表示信息是否被编辑过
    private boolean isFinishAfterSave = false;// 保存后是否finish

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_address_info);
        isFinishAfterSave = getIntent().getBooleanExtra("isFinishAfterSave", false);
        initView();
        setListener();
        getAddressInfo();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的地址");
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        rlCity = (RelativeLayout) findViewById(R.id.rl_city);
        tvCity = (TextView) findViewById(R.id.tv_city);
        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        etZipcode = (EditText) findViewById(R.id.et_zipcode);
        btnOk = (Button) findViewById(R.id.btn_ok);
    }

    private void setListener() {
        goBack.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        etName.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        tvCity.addTextChangedListener(this);
        etAddressDetail.addTextChangedListener(this);
        etZipcode.addTextChangedListener(this);
    }

    // 可以编辑地址信息
    private void setEditMode() {
        // The city row gets its click listener back here, because view mode removes it; disabling
        // tvCity alone would not stop the picker from opening.
        etAddressDetail.setEnabled(true);
        etName.setEnabled(true);
        etPhone.setEnabled(true);
        etZipcode.setEnabled(true);
        rlCity.setOnClickListener(this);

        etName.setSelection(etName.getText().toString().length());

        btnOk.setText("保存地址");
        enableEdit = true;
    }

    // 地址信息不可编辑
    private void setViewMode() {
        // Cleared first so that pressing OK again after entering edit mode with no changes leads
        // back here rather than to a save.
        isEdited = false;
        etAddressDetail.setEnabled(false);
        etName.setEnabled(false);
        etPhone.setEnabled(false);
        etZipcode.setEnabled(false);
        // Removing the listener is what locks the region in view mode, since the row itself is
        // never disabled.
        rlCity.setOnClickListener(null);
        btnOk.setText("修改地址");
        enableEdit = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_city:
                startActivityForResult(new Intent(this, SortCityListActivity.class), REQUEST_CITY);
                break;

            case R.id.btn_ok:
                // OK has three outcomes. In view mode it enters edit mode. In edit mode with no
                // changes it returns to view mode. In edit mode with changes it calls saveAddress,
                // which keeps edit mode if validation fails or the server does not answer resCode
                // 1.
                if (enableEdit) {
                    if (isEdited) {
                        String name = etName.getText().toString();
                        String telephone = etPhone.getText().toString();
                        // These locals copy the region fields as they stand at the moment of the
                        // click.
                        String cityName = this.cityName;
                        String provinceName = this.provinceName;
                        String districtName = this.districtName;
                        String address = etAddressDetail.getText().toString();
                        String postCode = etZipcode.getText().toString();
                        saveAddress(name, telephone, provinceName, cityName, districtName, address,
                                postCode);
                    } else {
                        setViewMode();
                    }
                } else {
                    setEditMode();
                }

                break;
        }
    }

    /**
     * Sets no "isFinishAfterSave" extra, so onCreate reads false and a successful save returns to
     * view mode instead of closing.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MyAddressInfoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取地址信息
     */
    private void getAddressInfo() {
        String userId = sharedUtils.getUserId() + "";
        HttpRequestUtils.requestUserAddress(userId,
                new LodingAsyncHttpResponseHandler(true, this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String result = new String(responseBody);
                        try {
                            JSONObject json = new JSONObject(result);
                            // Any resCode other than 1, or a missing "data" object, leaves the
                            // views untouched in their layout state.
                            if (1 == json.optInt("resCode")) {
                                JSONObject info = json.optJSONObject("data");
                                if (info != null) {
                                    String address = info.optString("address");
                                    String name = info.optString("name");
                                    String city = info.optString("city");
                                    String district = info.optString("district");
                                    String province = info.optString("province");
                                    String telephone = info.optString("telephone");

                                    // Only these four values decide whether a record exists; city,
                                    // district and postCode are not checked.
                                    if (TextUtils.isEmpty(address) && TextUtils.isEmpty(name)
                                            && TextUtils.isEmpty(telephone) && TextUtils.isEmpty(province)) {
                                        // Set before entering edit mode so that the first press of
                                        // OK goes to saveAddress, where the empty fields are
                                        // reported, rather than to view mode.
                                        isEdited = true;
                                        setEditMode();
                                    } else {
                                        setViewMode();
                                        etName.setText(name);
                                        etPhone.setText(telephone);
                                        provinceName = province;
                                        MyAddressInfoActivity.this.cityName = city;
                                        MyAddressInfoActivity.this.districtName = district;
                                        // The parts are joined with no separator, so province "A",
                                        // city "B" and district "C" show as "ABC".
                                        tvCity.setText(provinceName + MyAddressInfoActivity.this.cityName + MyAddressInfoActivity.this.districtName);
                                        etAddressDetail.setText(address);
                                        etZipcode.setText(info.optString("postCode"));
                                    }
                                }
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
     * 保存地址信息
     */
    private void saveAddress(String name, String telephone, final String provinceName, final String cityName, final String districtName, String address, String postCode) {
        // Checks run in order, and the first failure shows its toast and returns without a
        // request. Name, telephone, province and detail address are required, and the telephone
        // must also pass NumberUtils.isMobileNO. City, district and postCode are sent even when
        // empty.
        if(TextUtils.isEmpty(name)){
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if(TextUtils.isEmpty(telephone)){
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        if(!NumberUtils.isMobileNO(telephone)){
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(provinceName)){
            ToastUtils.showShort("请选择地区");
            return;
        }
        if(TextUtils.isEmpty(address)){
            ToastUtils.showShort("请输入详细地址");
            return;
        }
        String userId = sharedUtils.getUserId() + "";
        HttpRequestUtils.requestSaveUserAddress(userId, name, telephone, provinceName, cityName, districtName, address, postCode,
                new LodingAsyncHttpResponseHandler(true, this) {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        super.onFailure(arg0, arg1, arg2, arg3);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        String result = new String(arg2);
                        try {
                            JSONObject json = new JSONObject(result);
                            // After resCode 1, the screen closes when the launching Intent asked
                            // for it and otherwise returns to view mode. The server message is
                            // shown in every case.
                            if (1 == json.optInt("resCode")) {
                                if (isFinishAfterSave) {
                                    finish();
                                } else {
                                    setViewMode();
                                }
                            }
                            ToastUtils.showShort(json.optString("resMsg"));
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, and the screen stays in edit
                            // mode.
                            e.printStackTrace();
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
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the region as one string under "provinceCity", split on single
        // spaces. The number of parts decides which fields are set. For example, "P C D" gives
        // province P, city C and district D, while "P" gives province P and empties city and
        // district. Any other count leaves both the label and the fields unchanged.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            String provinceId = getIntent().getStringExtra("provinceId");
            String cityId = getIntent().getStringExtra("cityId");
            String countryId = getIntent().getStringExtra("countryId");
            String value = data.getStringExtra("provinceCity");
            String[] values = value.split(" ");
            // With two parts the first is always the province. The second becomes the city when
            // the countryId extra is empty; otherwise it becomes the district.
            if (values.length == 2) {
                tvCity.setText(value);
                provinceName = values[0];
                if (TextUtils.isEmpty(countryId)) {
                    cityName = values[1];
                    districtName = "";
                } else {
                    cityName = values[0];
                    districtName = values[1];
                }
            } else if (values.length == 3) {
                tvCity.setText(value);
                provinceName = values[0];
                cityName = values[1];
                districtName = values[2];
            } else if (values.length == 1) {
                tvCity.setText(value);
                provinceName = values[0];
                cityName = "";
                districtName = "";
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for all five watched views, including text set by code; only setViewMode clears the
        // flag again.
        isEdited = true;
    }
}
