/*
 * Collects feedback or complaint text plus a phone number and posts it to the server. onCreate
 * reads the "isComplaint" flag and the "id" extra before initView runs, because initView sets the
 * title, the complaint labels and the prefilled phone from that flag. A tap on submit rejects
 * empty content, then in complaint mode needs a phone that passes NumberUtils.checkPhoneNumber and
 * calls createOrdercomplain with the id; otherwise it picks a phone and calls initData. A
 * TextWatcher keeps the content at 200 characters or fewer and updates the counter label.
 */
package com.nordero.woniu.mainmy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈\投诉
 */

public class SuggestFeedActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;//内容
    private EditText etPhoneNumber;
    private TextView tvSuggestFeedNum;//意见反馈字数
    private String content;

    private Button btnCommit;//提交

    private TextView mComp_tell;//投诉电话标题
    private TextView mComp_tv;//投诉电话


    private String url;
    private String phone;//电话号码
    private String id;
    private boolean isComp;//是否为投诉


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_feed);
        // Must be read before initView, which branches on it.
        isComp = getIntent().getBooleanExtra("isComplaint",false);
        // Only the complaint request sends this id; it stays null when the extra is absent.
        id = getIntent().getStringExtra("id");
        initView();

        onclickListener();
    }


    public void initView() {
        initImageTitle();

        etContent = (EditText) findViewById(R.id.et_feedback_content);
        tvSuggestFeedNum = (TextView) findViewById(R.id.tv_sugggest_num);
        btnCommit = (Button) findViewById(R.id.btn_feedback_submit);
        etPhoneNumber = (EditText) findViewById(R.id.et_feedback_phone_number);
        mComp_tell = (TextView) findViewById(R.id.complaint_tile_tv);
        mComp_tv = (TextView) findViewById(R.id.complaint_tv);

        // Complaint mode shows the complaint labels, prefills the stored user phone, and wires the
        // right title image to the title_right2_image case of onClick.
        if (isComp){
            titleTextV.setText("投诉");
            titleImage2.setImageResource(R.drawable.img_kefu);
            titleImage2.setOnClickListener(this);
            mComp_tell.setVisibility(View.VISIBLE);
            mComp_tv.setVisibility(View.VISIBLE);
            etPhoneNumber.setHint("请留下您的手机号码");
            etPhoneNumber.setText(sharedUtils.getUserTell());
        }else {
            titleTextV.setText("意见反馈");
        }
        setPageName();
        //设置字数不超过200
        setLength(etContent);
    }

    public void onclickListener() {
        btnCommit.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback_submit://提交
                content = etContent.getText().toString();

                // Only the exact empty string is rejected; text made only of spaces is still sent.
                if (content.equals("")) {
                    ToastUtils.showShort("请您输入反馈内容");
                } else {
                    if (isComp){

                        // When the number fails the check, no request is sent and the screen stays
                        // open.
                        if (NumberUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
                            phone = etPhoneNumber.getText().toString();
                            createOrdercomplain();
                        }

                    }else {
                        // A logged-in user who leaves the phone field empty sends the stored
                        // phone; a logged-out user sends the field as typed, even if it is empty.
                        if (sharedUtils.getIsLogin()){
                            if ("".equals(etPhoneNumber.getText().toString())){
                                phone = sharedUtils.getUserTell();
                            }else {
                                phone = etPhoneNumber.getText().toString();
                            }
                            initData();
                        }else {
                            phone = etPhoneNumber.getText().toString();
                            initData();
                        }
                    }
                }
                break;
            case R.id.title_right2_image://投诉客服
                SystemUtils.phoneNumberAlert(this);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    private void initData() {
        // Sends the content and phone that onClick assigned to the fields just before this call.
        HttpRequestUtils.requestHttpSuggestFeed(sharedUtils.getUserId(), content, phone, new LodingAsyncHttpResponseHandler( this, true) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                MobclickAgent.onEvent(SuggestFeedActivity.this," click_suggestFeed_success");
                try {
                    // The screen closes whenever the reply parses as JSON, whatever its resCode,
                    // and then resMsg is shown; if parsing fails the screen stays open.
                    JSONObject jo = new JSONObject(new String(bytes));
                    SuggestFeedActivity.this.finish();
                    ToastUtils.showShort(jo.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    private void createOrdercomplain() {
        HttpRequestUtils.doHttpCreateordercomplain(id,content,phone,new LodingAsyncHttpResponseHandler(this,true) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                try {
                    JSONObject jo = new JSONObject(new String(bytes));

                    // Only resCode "1" closes the screen; resMsg is shown for every reply that
                    // parses.
                    if ("1".equals(jo.optString("resCode"))){
                        SuggestFeedActivity.this.finish();
                    }
                    ToastUtils.showShort(jo.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 设置输入字数
     *
     * @param mCommentInput 输入框
     */
    private void setLength(final EditText mCommentInput) {
        mCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 200 characters is cut back to the first 200. setText fires this
                // callback again with length 200, which takes the else branch and updates the
                // counter. For example, a paste that makes 205 characters is cut to 200 and the
                // counter shows "200/200字数".
                if(s.length() > 200){
                    CharSequence exceed_Text = s.toString().subSequence(0, 200);
                    mCommentInput.setText(exceed_Text);
                    // setText moves the cursor, so it is put back at the end of the cut text.
                    mCommentInput.setSelection(exceed_Text.length());
                    ToastUtils.showShort("意见为200字以内");
                }else {
                    tvSuggestFeedNum.setText(s.toString().length()+"/200字数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
