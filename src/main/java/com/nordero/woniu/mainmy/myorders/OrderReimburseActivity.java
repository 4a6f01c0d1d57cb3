/*
 * Lets the user request a refund for one order. It reads the order from the intent extra "entity",
 * shows the refundable amount, and limits the reason text to 200 characters with a live counter.
 * On submit it sends the order id and reason through HttpRequestUtils.doHttpRefund. When resCode
 * is "1", it marks the entity as state 5 and returns it with RESULT_OK before closing.
 */
package com.nordero.woniu.mainmy.myorders;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.MathExtendUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReimburseActivity extends BaseActivity implements View.OnClickListener {
    // 退款原因
    private EditText mEdit;
    /**
     * Read in onCreate before initView, which needs it to show the amount; changed and returned as
     * the result after a successful submit.
     */
    private MyNewOrderEntity myNewOrderEntity;

    private TextView tvSuggestFeedNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_order_reim_layout);
        myNewOrderEntity = (MyNewOrderEntity) getIntent().getSerializableExtra("entity");
        initView();
    }

    private void initView() {
        initImageTitle();
        titleTextV.setText("申请退款");
        setPageName();
        goBack.setOnClickListener(this);
        tvSuggestFeedNum = (TextView) findViewById(R.id.tv_sugggest_num);
        titleImage2.setImageResource(R.drawable.img_kefu);
        titleImage2.setOnClickListener(this);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
        mEdit = (EditText) findViewById(R.id.et_feedback_content);
        TextView money = (TextView) findViewById(R.id.money);
        // Only type 3 orders are adjusted. If neither a ticket nor a point price is set,
        // chejianamount is shown in full; otherwise one of them is subtracted from it. Other types
        // show amount unchanged.
        if ("3".equals(myNewOrderEntity.type)) {
            //当所有的红包电子券金额为null时，
            if (TextUtils.isEmpty(myNewOrderEntity.mSelectorTicket) && TextUtils.isEmpty(myNewOrderEntity.mPointPrice)) {
                //显示显示的钱数是全额
                money.setText(myNewOrderEntity.chejianamount + "元");
            } else {

                //当红包和代金券其中有一个不为null时，显示订单的钱数，减去代金券和红包
                if (!TextUtils.isEmpty(myNewOrderEntity.mSelectorTicket)) {
                    // When both a ticket and a point price are present, only the ticket is
                    // subtracted, because this branch is checked first.
                    money.setText(MathExtendUtils.subtract(myNewOrderEntity.chejianamount, myNewOrderEntity.mSelectorTicket) + "元");
                } else {
                    money.setText(MathExtendUtils.subtract(myNewOrderEntity.chejianamount, myNewOrderEntity.mPointPrice) + "元");
                }
            }

        } else {
            money.setText(myNewOrderEntity.amount + "元");
        }

        // 反馈内容文本限制为200个字
        setLength(mEdit);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right2_image:
                SystemUtils.phoneNumberAlert(OrderReimburseActivity.this);
                break;
            case R.id.btn_feedback_submit:
                // Only an empty string is rejected, with a toast and no request; a reason made
                // only of spaces passes and is sent as is.
                if (TextUtils.isEmpty(mEdit.getText().toString())) {
                    ToastUtils.showShort("请填写退款原因");
                    return;
                }
                subMitData();
                break;
        }
    }

    /**
     * 反馈内容文本能输入的字数
     *
     * @param mEdit
     */
    private void setLength(final EditText mEdit) {
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: pasting text of 205 characters cuts it to the first 200. setText fires
                // this watcher again with length 200, which takes the else branch and sets the
                // counter to "200/200字数". The cursor is then moved to the end.
                if (s.length() > 200) {
                    CharSequence newCharSequence = s.toString().subSequence(0, 200);

                    mEdit.setText(newCharSequence);
                    mEdit.setSelection(newCharSequence.length());
                    ToastUtils.showShort("意见为200字以内");
                } else {
                    // The counter is set only on the first edit; until then it shows whatever the
                    // layout holds.
                    tvSuggestFeedNum.setText(s.toString().length() + "/200字数");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * 提交数据
     */
    public void subMitData() {
        HttpRequestUtils.doHttpRefund(myNewOrderEntity.id, mEdit.getText().toString(), new LodingAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // State 5 is the state MyOrderFragment treats as a pending refund that can be
                    // cancelled. resMsg is toasted whatever the resCode, so the server's message
                    // also shows after a success.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        myNewOrderEntity.state = "5";
                        Intent intent = new Intent();
                        intent.putExtra("entity", myNewOrderEntity);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    ToastUtils.showShort(jsonObject.optString("resMsg"));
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
