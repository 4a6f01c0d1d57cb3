/*
 * Collects a renter's name and ID number, checks them locally, then queries the repayment service
 * for that person's contracts. The fields are prefilled from the pair saved in sharedUtils, and
 * the save button is enabled only while both fields hold text. verify runs the local checks in a
 * fixed order and calls checkInfo only when all of them pass. A successful lookup saves the pair
 * and opens either the contract list or a single contract's repayment screen, depending on how
 * many contracts came back. Two links open bundled HTML documents in a web view.
 */
package com.nordero.woniu.mainmy.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.finance.entity.RefundInfoEntity;
import com.nordero.woniu.mainmy.finance.entity.RepayContractListEntity;
import com.nordero.woniu.utils.IdCardUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentAuthenticationActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText etUserName;
    private EditText etIdCardNo;
    private Button btnSave;
    private RepayContractListEntity entityContractList;
    private RefundInfoEntity entityRefundInfo;
    private TextView tvName;
    private TextView tvIdCard;

    private TextView mTvDocDeclaration;
    private TextView mTvDocCommitment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_repayment_check_info);
        initView();
        setListener();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("承租人信息认证");
        etUserName = findViewById(R.id.et_user_name);
        etIdCardNo = findViewById(R.id.et_id_card_no);
        btnSave = findViewById(R.id.btn_save);
        tvName = findViewById(R.id.tv_name);
        tvIdCard = findViewById(R.id.tv_id_card);
        mTvDocDeclaration = findViewById(R.id.tv_doc_declaration); // 免责声明
        mTvDocCommitment = findViewById(R.id.tv_doc_commitment); // 用户使用承诺
    }

    private void setListener() {
        btnSave.setOnClickListener(this);
        goBack.setOnClickListener(this);
        mTvDocCommitment.setOnClickListener(this);
        mTvDocDeclaration.setOnClickListener(this);
        //你的身份证号
        etIdCardNo.addTextChangedListener(this);
        etUserName.addTextChangedListener(this);
        // The watchers are added above, before these setText calls, so filling both fields from
        // the saved pair fires afterTextChanged and enables the save button without any typing.
        // info[0] is the name and info[1] the ID number, matching the order used in setRefundInfo.
        String[] info = sharedUtils.getRefundInfo();
        etUserName.setText(info[0]);
        // Places the cursor after the prefilled name.
        etUserName.setSelection(etUserName.length());
        etIdCardNo.setText(info[1]);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_save:
                verify();
                break;
            case R.id.tv_doc_declaration:
                Intent intent = new Intent(RepaymentAuthenticationActivity.this, WebViewActivity.class);
                // Both document links use WebViewActivity, passing an asset file URL under "Url"
                // and the page heading under "title".
                intent.putExtra("Url", "file:///android_asset/refund/userDisclaimer.html");
                intent.putExtra("title", "免责声明");
                startActivity(intent);
                break;
            case R.id.tv_doc_commitment:
                Intent intent1 = new Intent(RepaymentAuthenticationActivity.this, WebViewActivity.class);
                intent1.putExtra("Url", "file:///android_asset/refund/userCommitment.html");
                intent1.putExtra("title", "用户使用承诺");
                startActivity(intent1);
                break;
        }
    }

    /**
     * Checks run in this order, each failing with its own toast: both fields non-empty, then a
     * name of at least 2 characters, then StringUtils.isLegalName, then IdCardUtils.validateCard.
     * Example: a one-character name shows the name message even when the ID number is also
     * invalid.
     */
    private void verify() {
        String name = etUserName.getText().toString().trim();
        String id = etIdCardNo.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
            // Computed up front, but only consulted after both name checks have passed.
            boolean b = IdCardUtils.validateCard(id);
            if (name.length() >= 2) {
                if (!StringUtils.isLegalName(name)) {
                    ToastUtils.showShort("请填写正确的姓名");
                } else if (!b) {
                    ToastUtils.showShort("您的身份证信息输入错误，请重新输入！");
                } else {
                    checkInfo(id, name);
                }
            } else {
                ToastUtils.showShort("请填写正确的姓名");
            }
        } else {
            ToastUtils.showShort("请将信息填写完整");
        }
    }

    private void checkInfo(String idcardNo, String realName) {
        // The request takes the ID number first and the name second.
        HttpRequestUtils.requestRepaymentChaekInfo(idcardNo, realName, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jo = new JSONObject(new String(responseBody));
                    // Only resCode "1" saves the pair and navigates; any other code shows the
                    // server's resMsg and stays on this screen.
                    if ("1".equals(jo.optString("resCode"))) {
                        // RepayContractListActivity later reads these stored values to repeat the
                        // query.
                        sharedUtils.setRefundInfo(realName, idcardNo);
                        // getJSONArray throws if "data" is missing or not an array; the catch
                        // below then only prints the stack trace, and nothing navigates.
                        JSONArray jsonArray = jo.getJSONArray("data");
                        // More than one contract opens the list screen; otherwise the first
                        // entry's contractId goes straight to RepaymentIndexActivity. Example: 3
                        // entries open the list, and 1 entry opens that contract.
                        if (jsonArray.length() > 1) {
                            startActivity(new Intent(RepaymentAuthenticationActivity.this, RepayContractListActivity.class));
                        } else {
                            String contractId = jsonArray.optJSONObject(0).optString("contractId");
                            Intent intent = new Intent(RepaymentAuthenticationActivity.this, RepaymentIndexActivity.class);
                            intent.putExtra("contractId", contractId);
                            startActivity(intent);
                        }

                    } else {
                        ToastUtils.showShort(jo.optString("resMsg"));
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after any edit in either field and enables the button only when both are non-empty;
        // no format checks happen here.
        if (!TextUtils.isEmpty(etIdCardNo.getText()) && !TextUtils.isEmpty(etUserName.getText())) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

}
