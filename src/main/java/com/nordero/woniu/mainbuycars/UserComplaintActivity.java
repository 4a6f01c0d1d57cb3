/*
 * Collects a complaint about a vehicle. The user ticks one or more reason boxes, writes a
 * description, shows a letter image and types its code back, then submits. onClick sends the code
 * taps to VerifyCode, which stores the expected code in mCode, and sends the submit tap to isOK.
 * isOK checks the reasons, the typed code and the length in that order before subData posts the
 * reasons, the text, the vehicle id and the stored user phone. A response with resCode "1" closes
 * the screen, and setLength caps the two text fields while the user types.
 */
package com.nordero.woniu.mainbuycars;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.VerifyCode;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserComplaintActivity extends BaseActivity implements View.OnClickListener {


    //0,内容输入
    //1，电话输入
    private EditText etContent,etPhoneNum,etVerifyLetter;

    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
    //投诉类型
    private String mComplaintype = "";

    //提交数据
    private String strContent,strPhoneNum,strVerifyLetter;
    private Button btnVerifyLetter;
    //提交按钮
    private Button btnSubmit;
    private ImageView imageView;
    private TextView tvChangeLetter;

    /**
     * Code of the image last shown. It stays null until the user taps the code button, so a
     * non-empty entry typed before that fails the equality check in isOK.
     */
    private String mCode;
    //车辆id
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_user_complaint);
        // Falls back to 0 when the launching intent has no "id" extra; it is sent as a string with
        // the complaint.
        mId = getIntent().getIntExtra("id", 0);
        initView();
        onclickListener();

        setPageName();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("用户投诉");

        checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox)findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox)findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox)findViewById(R.id.checkBox4);
        etContent = (EditText)findViewById(R.id.et_complaint_content);
        etPhoneNum = (EditText)findViewById(R.id.et_complaint_phoneNum);
        etVerifyLetter = (EditText)findViewById(R.id.et_verify_Letter);
        btnVerifyLetter = (Button)findViewById(R.id.btn_verify_Letter);
        btnSubmit = (Button)findViewById(R.id.btn_complaint_submit);
        imageView = (ImageView)findViewById(R.id.img_verify_Letter);
        tvChangeLetter = (TextView)findViewById(R.id.tv_change_letter);

        // Tag 0 caps the description at 140 characters and tag 1 caps the phone field at 11.
        setLength(etContent,0);
        setLength(etPhoneNum,1);
    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        btnVerifyLetter.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvChangeLetter.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_verify_Letter:
                // Shows the image and swaps the button for the change-letter link. The typed
                // letters must later equal mCode exactly, because String.equals is case-sensitive.
                imageView.setImageBitmap(VerifyCode.getInstance().createBitmap());
                imageView.setVisibility(View.VISIBLE);
                btnVerifyLetter.setVisibility(View.GONE);
                tvChangeLetter.setVisibility(View.VISIBLE);
                mCode = VerifyCode.getInstance().getCode();
                break;
            case R.id.tv_change_letter:
                // Replaces the image and the expected code with a new pair, so an older code no
                // longer passes.
                imageView.setImageBitmap(VerifyCode.getInstance().createBitmap());
                imageView.setVisibility(View.VISIBLE);
                btnVerifyLetter.setVisibility(View.GONE);
                tvChangeLetter.setVisibility(View.VISIBLE);
                mCode = VerifyCode.getInstance().getCode();
                break;
            case R.id.btn_complaint_submit:
                isOK();
                break;
        }
    }

    /**
     * 数据是否可以上传
     */
    private void isOK() {

        strContent = etContent.getText().toString();
        // The phone sent is the stored user number, not the text in etPhoneNum.
        strPhoneNum = sharedUtils.getUserTell();
        strVerifyLetter = etVerifyLetter.getText().toString();

        // The checks run in order and only the first failure is toasted. An empty description
        // passes.
        if (!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox3.isChecked() && !checkBox4.isChecked())
            ToastUtils.showShort("请选择投诉原因");
        else if(TextUtils.isEmpty(strVerifyLetter))
            ToastUtils.showShort("请输入验证字母");
        else if (!strVerifyLetter.equals(mCode))
            ToastUtils.showShort("请输入正确的验证码");
        else if (strContent.length() > 140)
            ToastUtils.showShort("请输入140字以内的说明内容");
        else
            subData();
    }

    /**
     * 提交网络数据
     */
    private void subData() {
        // Reset first so a second submit does not append to the previous list.
        mComplaintype = "";
        if (checkBox1.isChecked()) mComplaintype += 1 + ",";
        if (checkBox2.isChecked()) mComplaintype += 2 + ",";
        if (checkBox3.isChecked()) mComplaintype += 3 + ",";
        if (checkBox4.isChecked()) mComplaintype += 4 + ",";

        // isOK guarantees at least one ticked box, so the string is never empty before the
        // trailing comma is cut: "1,3," becomes "1,3".
        HttpRequestUtils.requestHttpCreatecomplain(mComplaintype.substring(0,mComplaintype.length()-1), strContent, mId + "", strPhoneNum, new MyAsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // optString turns a numeric resCode of 1 into "1", so both forms close the
                    // screen. resMsg is toasted either way, and a body that is not JSON only
                    // prints a stack trace with no toast.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode")))
                        UserComplaintActivity.this.finish();
                    ToastUtils.showShort(jsonObject.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure and finish only defer to the base handler and show nothing here.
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
     * 0,如果EditText=0是输入内容
     * 1，如果Edit =1是输入电话号码
     */
    private static void setLength(final EditText editText, final int tag){
        // The watcher runs on every edit. When text is over the cap it calls setText, which fires
        // onTextChanged again with text inside the cap, so the trimming stops after one round.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (tag){
                    case 0:
                        if (s.length() > 140){
                            s = s.toString().subSequence(0,140);
                            editText.setText(s);
                            // setText moves the cursor, so it is put back at the end of the cut
                            // text.
                            editText.setSelection(s.length());
                            ToastUtils.showShort("投诉内容为140字以内");
                        }
                        break;
                    case 1:
                        // Pasting 13 digits keeps the first 11. A tag other than 0 or 1 leaves the
                        // text alone.
                        if (s.length() > 11){
                            s = s.toString().subSequence(0,11);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            ToastUtils.showShort("手机号为11为数字");
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
