/*
 * Lets the user change their password. All three fields share one watcher that enables the confirm
 * button as soon as any field has text. A click then checks that the old and new passwords are 6
 * to 15 characters and that the confirmation matches the new one. Only when all checks pass does
 * initData send the stored phone number with the old and new passwords. A response with resCode
 * "1" opens MainPageActivity and closes this screen, and the server's resMsg is shown as a toast
 * either way.
 */
package com.nordero.woniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人中心密码页面
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etAgainNewPwd;
    private Button btnAffirmUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_update_pwd_activity);
        // initView must come first, because onclickListener attaches listeners to the views it
        // looks up.
        initView();
        onclickListener();
        setPageName();
    }

    public void initView() {
        initTitle();
        titleTextV.setText("修改密码");
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etAgainNewPwd = (EditText) findViewById(R.id.et_again_new_pwd);
        btnAffirmUpdate = (Button) findViewById(R.id.btn_affirm_update);
    }

    public void onclickListener() {
        btnAffirmUpdate.setOnClickListener(this);
        goBack.setOnClickListener(this);
        etOldPwd.addTextChangedListener(textWatcher);
        etNewPwd.addTextChangedListener(textWatcher);
        etAgainNewPwd.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables on any one non-empty field, leaving the full rules to the click; typing only
            // "abc" in the old field enables the button, and a click then shows the old-password
            // length message.
            if (etOldPwd.getText().length() > 0 || etNewPwd.getText().length() > 0
                    || etAgainNewPwd.getText().length() > 0) {

                btnAffirmUpdate.setBackgroundResource(R.drawable.btn_bottom_corner);
                btnAffirmUpdate.setEnabled(true);
            } else {
                // All three fields empty: gray background and disabled.
                btnAffirmUpdate.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
                btnAffirmUpdate.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_affirm_update:
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String againPwd = etAgainNewPwd.getText().toString();
                // Both bounds are inclusive: 6 and 15 characters pass, 5 and 16 fail. Checks run
                // in order and stop at the first failure, so a short new password is reported
                // before a mismatch.
                if (oldPwd.length() < 6 || oldPwd.length() > 15) {
                    ToastUtils.showShort("原密码长度为6-15位");
                    return;
                } else if (newPwd.length() < 6 || newPwd.length() > 15) {
                    ToastUtils.showShort("新密码长度需为6-15位");
                    return;
                } else if (!againPwd.equals(newPwd)) {
                    ToastUtils.showShort("两次密码不一致");
                    return;
                }
                initData();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }

    }

    private void initData() {
        // The confirmation is not sent, and the fields are read again here, after the checks in
        // onClick.
        HttpRequestUtils.requestHttpUpdatePwd(sharedUtils.getUserTell(),
                etOldPwd.getText().toString(), etNewPwd.getText().toString(),
                new LodingAsyncHttpResponseHandler(this, true) {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        super.onSuccess(arg0, arg1, arg2);

                        try {
                            // A body that is not a JSON object throws JSONException, which is only
                            // printed, so no message is shown.
                            JSONObject jsonObject = new JSONObject(new String(arg2));
                            // optString also turns a numeric 1 into "1", so either form counts as
                            // success.
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                Intent intent = new Intent(UpdatePwdActivity.this,
                                        MainPageActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so back does not return to it.
                                finish();
                            }
                            // Shown for success and failure codes alike; an absent resMsg gives an
                            // empty toast text.
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        super.onFailure(arg0, arg1, arg2, arg3);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
        });
    }
}
