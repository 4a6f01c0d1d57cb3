/*
 * Lets the user report a post. onCreate reads the ChatEntity extra and sends both the back and
 * submit buttons to one click handler. That handler requires a checked reason, then sends the user
 * id, post id, reason text and trimmed note. The server's resMsg is always shown, and the page
 * closes only on resCode 1.
 */
package com.nordero.woniu.mainmy.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.ChatEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报帖子：选择举报原因、可填补充说明后提交（extra chatEntity）
 */
public class ChatReportActivity extends BaseActivity implements View.OnClickListener {

    private ChatEntity mChatEntity;
    private RadioGroup mRgReason;
    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_report);
        // Precondition: this extra must carry a ChatEntity, because submitting calls getId on it.
        mChatEntity = (ChatEntity) getIntent().getSerializableExtra("chatEntity");
        initTitle();
        titleTextV.setText("举报");
        setPageName();
        mRgReason = (RadioGroup) findViewById(R.id.rg_report_reason);
        mEtContent = (EditText) findViewById(R.id.et_report_content);
        goBack.setOnClickListener(this);
        findViewById(R.id.btn_report_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than back is treated as submit.
        if (v.getId() == R.id.title_back) {
            finish();
            return;
        }
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById then returns
        // null, and the prompt below is shown.
        RadioButton reason = (RadioButton) findViewById(mRgReason.getCheckedRadioButtonId());
        if (reason == null) {
            ToastUtils.showShort("请选择举报原因");
            return;
        }
        // The radio button's label text itself is sent as the reason, so changing a label in the
        // layout changes what the server receives.
        HttpRequestUtils.reportServiceFeedCreate(sharedUtils.getUserId() + "", mChatEntity.getId(),
                reason.getText().toString(), mEtContent.getText().toString().trim(),
                new LodingAsyncHttpResponseHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                            // resCode is compared as a string; any value other than "1" keeps the
                            // user on the page to try again.
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged and no message is shown.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
