/*
 * Lets the user submit a repayment for review by entering an order number and attaching one
 * screenshot. The save button is enabled only when both are present; picking and typing each
 * re-check this. On save, the activity first obtains an upload token through getToken if it has
 * none, then passes the local image and a remote path to CommonUtils.submitImages. CloseReceiver
 * listens for the picture broadcasts; on a positive result it calls commitCheck with the uploaded
 * image URL and the typed order number. A successful commit opens RepaymentBillCheckActivity for
 * the same payid and closes this screen.
 */
package com.nordero.woniu.mainmy.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentCommitActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtAliOrderno;
    private ImageView mIvScreenshot;
    private Button mBtnSave;
    /**
     * Request code used to start the picker and matched again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Upload token cached after the first successful getToken, so later save clicks go straight to
     * uploadImg.
     */
    private String mToken;
    /**
     * Local file path of the picked screenshot, set in onActivityResult and uploaded by uploadImg.
     */
    private String img;
    /**
     * Becomes true once a picture has been picked; both enable checks combine it with the
     * order-number text.
     */
    private boolean isHasImg = false;
    private CloseReceiver closeReceiver;
    private String mRecordId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_repayment_commit_check);
        initView();
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        onregistBroab();
        setListener();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("提交审核");
        mEtAliOrderno = findViewById(R.id.et_ali_orderno);
        mIvScreenshot = findViewById(R.id.iv_screenshot);
        mBtnSave = findViewById(R.id.btn_save);
    }

    private void setListener() {
        mBtnSave.setOnClickListener(this);
        goBack.setOnClickListener(this);
        mIvScreenshot.setOnClickListener(this);
        mEtAliOrderno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save stays disabled unless the order number is non-empty and a picture exists;
                // for example, typing a number before picking keeps it disabled.
                if (TextUtils.isEmpty(mEtAliOrderno.getText()) || !isHasImg) {
                    mBtnSave.setEnabled(false);
                } else {
                    mBtnSave.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Without a token, the click only fetches one, and the success callback continues
                // into uploadImg; with a token, the upload starts only when an image path is set.
                if (TextUtils.isEmpty(mToken)) {
                    getToken();
                } else {
                    if (!TextUtils.isEmpty(img))
                        uploadImg();
                }
                break;
            case R.id.iv_screenshot://截图
                selectorPic();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }


    /**
     * 获取qiniu token
     */
    private void getToken() {
        HttpRequestUtils.requestHttpGetToken(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // optString gives an empty string when upToken is missing, so the next save
                    // click will fetch again.
                    mToken = json.optString("upToken");
                    // Continues the save right after the token arrives, so the user does not need
                    // to click twice.
                    uploadImg();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }


    //提交审核
    private void commitCheck(String txno, String img) {
        // The record id comes from the "payid" extra and is passed on to the bill-check screen
        // after success.
        final String recordId = getIntent().getStringExtra("payid");
        HttpRequestUtils.requestRepaymentCommitCheck(recordId, txno, img, new LodingAsyncHttpResponseHandler(true,
                this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // A resCode of "1" counts as success; any other value shows the server's
                    // resMsg and keeps the form open.
                    if ("1".equals(json.optString("resCode"))) {
                        String data = json.optString("data");
                        Intent intent = new Intent(RepaymentCommitActivity.this, RepaymentBillCheckActivity.class);
                        intent.putExtra("payid", recordId);
                        startActivity(intent);
                        // Finishing here keeps the submitted form out of the back stack.
                        finish();

                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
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


    private void selectorPic() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Opens the picker without the camera, allowing at most one picture and nothing
        // preselected.
        intent.putExtra("show_camera", false);
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", new ArrayList<String>());
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier image and button state unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            isHasImg = true;
            ArrayList<String> re = data.getStringArrayListExtra("select_result");
            // Only the first path is used, which matches max_select_count of 1.
            img = re.get(0);
            ImageLoader.getInstance().displayImage("file://" + re.get(0), mIvScreenshot);
            // Repeats the text watcher's rule, because picking an image does not trigger
            // afterTextChanged.
            if (TextUtils.isEmpty(mEtAliOrderno.getText())) {
                mBtnSave.setEnabled(false);
            } else {
                mBtnSave.setEnabled(true);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        ArrayList<String> localImages = new ArrayList<String>();
        localImages.add(img);
        // The remote name from PathManager pairs with the local image at the same list index.
        String qiNinPath = PathManager.getQiNinPath();
        ArrayList<String> nIds = new ArrayList<>();
        nIds.add(qiNinPath);
        CommonUtils.submitImages(this, localImages, nIds, mToken);
    }


    private void onregistBroab() {
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTPIC);
        intentFilter.addAction(BroadcastUtils.BROADCASTACTIVITYPIC);
        intentFilter.addAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);

        // RECEIVER_NOT_EXPORTED keeps the receiver from getting these actions from other apps.
        ContextCompat.registerReceiver(this, closeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    public class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing "isok" extra counts as false; the loading dialog is dismissed in both
            // branches.
            if (intent.getBooleanExtra("isok", false)) {
                ArrayList<String> images = intent.getStringArrayListExtra("images");
                ArrayList<String> imageNames = intent.getStringArrayListExtra("imageNames");
                // The image URL is HttpUrls.QINIU followed by the first uploaded name; an empty
                // list submits an empty image string.
                if (images.size() > 0) {
                    commitCheck(mEtAliOrderno.getText().toString(), HttpUrls.QINIU + images.get(0));
                } else {
                    commitCheck(mEtAliOrderno.getText().toString(), "");
                }
                LoadingFragment.dismiss();
            } else {
                LoadingFragment.dismiss();
            }
        }
    }
}
