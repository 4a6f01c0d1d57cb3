/*
 * Lets the user change a nickname passed in by the launching Intent and, once the server accepts
 * it, hands the new value back as the activity result. startActivityForResult puts the current
 * value in the "nick" extra, and initView copies it into the field. A TextWatcher keeps the clear
 * icon visible only while the field holds text. Pressing OK runs editNick, which refuses an empty
 * value, sends the user id and nickname to the server, and on resCode 1 finishes with RESULT_OK
 * and the same "nick" extra; the back control just finishes.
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
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditNickActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvClear;
    private EditText mEtNick;
    private Button mBtnOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_edit_nick);
        initView();
        setListener();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("昵称");
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mEtNick = (EditText) findViewById(R.id.et_nick);
        mBtnOk = (Button) findViewById(R.id.btn_ok);

        // The "nick" extra is the one put by startActivityForResult below; setSelection with the
        // text length puts the cursor after the last character.
        String nick = getIntent().getStringExtra("nick");
        mEtNick.setText(nick);
        mEtNick.setSelection(nick.length());
        // The watcher is only added later in setListener, so the setText above does not reach it
        // and the icon state has to be set once here.
        if(TextUtils.isEmpty(mEtNick.getText())){
            mIvClear.setVisibility(View.INVISIBLE);
        }else{
            mIvClear.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        mIvClear.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        goBack.setOnClickListener(this);
        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(mEtNick.getText())){
                    mIvClear.setVisibility(View.INVISIBLE);
                }else{
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * On a successful save the caller's onActivityResult gets this requestCode, RESULT_OK and the
     * new value under "nick".
     */
    public static void startActivityForResult(String nick, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditNickActivity.class);
        intent.putExtra("nick", nick);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Emptying the field fires afterTextChanged, which hides this icon again.
                mEtNick.setText("");
                break;
            case R.id.btn_ok:
                editNick();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void editNick() {
        // Final so the response callback returns exactly the value that was sent, even if the
        // field changes while the request runs.
        final String nick = mEtNick.getText().toString();
        if(TextUtils.isEmpty(nick)){
            ToastUtils.showShort("昵称不能为空！");
            return;
        }
        // Appending "" turns the stored user id into the String the request takes.
        String userId= sharedUtils.getUserId() + "";
        HttpRequestUtils.requestEditNickname(userId, nick, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(result);
                    // The server's message is shown whatever the outcome, but only resCode 1
                    // returns a result and closes the screen. A missing resCode reads as 0 through
                    // optInt, so the user stays here and can try again.
                    ToastUtils.showShort(json.optString("resMsg"));
                    if (1 == json.optInt("resCode")) {
                        Intent intent = new Intent();
                        intent.putExtra("nick", nick);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; no toast appears and the screen
                    // stays open.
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
