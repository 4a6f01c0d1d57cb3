/*
 * Shows one message fetched from the server and lets the user delete it. The message id and status
 * come from string intent extras read in initView, which must run before either request. onCreate
 * then requests the message and fills the title, date and content views from the reply. Tapping
 * the delete icon sends a delete request with the same id and status and closes the screen on
 * success.
 */
package com.nordero.woniu.mainmy.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMessageDate;
    private TextView tvMessageContent;
    private TextView tvMessageTag;
    private ImageView ivMessageDel;
    /**
     * Message id and status taken from the launching intent; both are sent with the read request
     * and the delete request.
     */
    private String id;
    private String mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_message_details);
        initView();
        onclickListenter();
        initMessageReadData();
        this.setPageName();
    }

    private void initView() {
        initTitle();
        id = getIntent().getStringExtra("id");
        mStatus = getIntent().getStringExtra("status");
        tvMessageDate = (TextView) findViewById(R.id.tv_message_details_date);
        tvMessageContent = (TextView) findViewById(R.id.tv_message_details_content);
        tvMessageTag = (TextView) findViewById(R.id.tv_message_details_tag);
        ivMessageDel = (ImageView) findViewById(R.id.iv_msg_details_del);
        titleTextV.setText("消息详情");
    }

    private void onclickListenter() {
        goBack.setOnClickListener(this);
        ivMessageDel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg_details_del:
                initDeleteData();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    private void initMessageReadData() {
        HttpRequestUtils.requestHttpMessageRead(mStatus, id + "", sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                try {
                    JSONObject jsonObject = new JSONObject(new String(binaryData));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // The message sits under data.msg; if either object is missing,
                        // optJSONObject returns null, the resulting exception is caught below, and
                        // the views keep their layout text.
                        JSONObject  object = jsonObject.optJSONObject("data");
                        object = object.optJSONObject("msg");
                            tvMessageTag.setText(object.optString("title"));
                            tvMessageDate.setText(object.optString("showDate"));
                            tvMessageContent.setText(object.optString("content"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable error) {
                super.onFailure(statusCode, headers, b, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    private void initDeleteData() {
        // The third argument is a fixed "0" for every delete sent from this screen.
        HttpRequestUtils.requestHttpDeleteMessage(mStatus, id + "", "0", new LodingAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                try {
                    JSONObject jsonObject = new JSONObject(new String(binaryData));
                    // On resCode "1", RESULT_OK is returned to the calling screen and this screen
                    // closes.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // The server's resMsg is shown as a toast whether or not the delete succeeded.
                    ToastUtils.showShort(jsonObject.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable error) {
                super.onFailure(statusCode, headers, b, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
