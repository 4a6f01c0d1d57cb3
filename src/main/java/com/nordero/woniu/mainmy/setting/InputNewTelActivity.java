/*
 * First step of changing the bound phone number. The next button checks the trimmed number,
 * requests a verification code for it and, on resCode 1, opens InputNewCodeActivity with that
 * number. When a later step reports RESULT_OK back here, this page passes RESULT_OK to its own
 * caller and closes, so the flow unwinds together.
 */
package com.nordero.woniu.mainmy.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换绑手机第一步：输入新手机号，发送验证码后进入输入验证码页面
 */
public class InputNewTelActivity extends BaseActivity implements View.OnClickListener {

    private EditText etTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_tel);
        initTitle();
        titleTextV.setText("换绑手机");
        etTel = (EditText) findViewById(R.id.et_tel);
        goBack.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
            return;
        }
        // Final so the response callback can capture it; the code page gets exactly the number
        // that was checked.
        final String tel = etTel.getText().toString().trim();
        // An invalid number returns here silently; any prompt comes from NumberUtils.
        if (!NumberUtils.checkPhoneNumber(tel)) {
            return;
        }
        HttpRequestUtils.requestHttpMsgCode(tel, new LodingAsyncHttpResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only resCode "1" moves on; any other code shows the server's resMsg and
                    // keeps the user on this page.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        InputNewCodeActivity.startNewActivity(InputNewTelActivity.this, tel);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // An unparseable response is only logged and leaves the page as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes this step too; a cancelled result leaves the user here to edit the
        // number.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
