/*
 * Read-only view of a submitted repayment that is awaiting review, identified by the "payid"
 * extra. initView turns the form into a display: the save button is hidden, the phone row is
 * shown, and the order number field is made uneditable. checkDetail loads the serial number,
 * screenshot image and contact phone for that id and fills the views. Tapping either the
 * screenshot or the phone text dials whatever number mTvTel currently shows.
 */
package com.nordero.woniu.mainmy.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentBillCheckActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnSave;
    private TextView mTvExplain;
    private EditText mEtAliOrderno;
    private ImageView mIvScreenshot;
    private LinearLayout mLlTel;
    private TextView mTvTel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_repayment_commit_check);
        initView();
        setListener();
        checkDetail();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("账单审核");
        mTvExplain = (TextView) findViewById(R.id.tv_explain);
        mEtAliOrderno = (EditText) findViewById(R.id.et_ali_orderno);
        mIvScreenshot = (ImageView) findViewById(R.id.iv_screenshot);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mLlTel = (LinearLayout) findViewById(R.id.ll_tel);
        // With the save button gone and the phone row visible, the screen offers only viewing and
        // calling.
        mBtnSave.setVisibility(View.GONE);
        mLlTel.setVisibility(View.VISIBLE);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvExplain.setText("您的还款信息正在审核中请耐心等待");
        // A null key listener stops keyboard input into the field, while setText can still fill
        // it.
        mEtAliOrderno.setKeyListener(null);
    }

    private void setListener() {
        goBack.setOnClickListener(this);
        mIvScreenshot.setOnClickListener(this);
        mTvTel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_screenshot:
                // Dials the text currently in mTvTel; until checkDetail's response arrives, that
                // text has not been set from the server.
                SystemUtils.dialPhoneNumber(this, mTvTel.getText().toString());
                break;
            case R.id.tv_tel:
                SystemUtils.dialPhoneNumber(this, mTvTel.getText().toString());
                break;
        }
    }

    private void checkDetail() {
        // Passed to the request unchanged, even when the extra is absent and this is null.
        String payid = getIntent().getStringExtra("payid");
        HttpRequestUtils.requestRepaymentCheckDetail(payid, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jo = new JSONObject(new String(responseBody));
                    // On resCode "1" the "data" object supplies serialNo, tel and an image URL for
                    // ImageLoaderUtils; other codes only toast resMsg and leave the views
                    // unchanged.
                    if ("1".equals(jo.optString("resCode"))) {
                        JSONObject data = jo.optJSONObject("data");
                        String image = data.optString("image");
                        mEtAliOrderno.setText(data.optString("serialNo"));
                        mTvTel.setText(data.optString("tel"));
                        ImageLoaderUtils.display(image,mIvScreenshot);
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

}
