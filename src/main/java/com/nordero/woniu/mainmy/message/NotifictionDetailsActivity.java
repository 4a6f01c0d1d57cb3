/*
 * Shows a notification about a vehicle listing and opens that listing's details when either the
 * top or bottom panel is tapped. The isFromSub extra picks one of two modes. With it, a
 * MessageEntity passed in the intent fills the views at once, and a follow-up request is sent with
 * its truckId. Without it, the status and id extras drive a request whose reply builds
 * messageEntity from data.truckInfo and places the text from data.msg. Both paths and the click
 * handler share messageEntity, and the click handler does nothing until it is set.
 */
package com.nordero.woniu.mainmy.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MessageEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class NotifictionDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIconBottom;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mPrice;
    private TextView mTvTop;
    private TextView mContent;
    /**
     * Read once in onCreate from the intent; it decides both where messageEntity comes from and
     * which request is sent.
     */
    private boolean isFromSub;

    private String mStatus;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifiction_details_layout);
        isFromSub = getIntent().getBooleanExtra("isFromSub", false);
        if (isFromSub) {
            messageEntity = (MessageEntity) getIntent().getSerializableExtra("entity");
        } else {
            mStatus = getIntent().getStringExtra("status");
            mId = getIntent().getStringExtra("id");
        }
        // Views are looked up only after the extras are read, and the entity-based fill below
        // needs them in place.
        initView();
        if (isFromSub) {
            ImageLoaderUtils.showListImage(messageEntity.icon, mIcon, R.drawable.def_list_icon);
            ImageLoaderUtils.showListImage(messageEntity.icon, mIconBottom, R.drawable.def_benner_icon);
            mTitle.setText(messageEntity.messageTitle);
            // In this mode the price view shows the entity's content, not a price.
            mPrice.setText(messageEntity.getMessageContent());
            titleTextV.setText(messageEntity.messageTitle);
            initReadSubData();
        } else {
            initMessageReadData();
        }
    }

    private void initView() {
        initTitle();
        goBack.setOnClickListener(this);
        findViewById(R.id.ll_top).setOnClickListener(this);
        findViewById(R.id.ll_bottom).setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mIconBottom = (ImageView) findViewById(R.id.iv_icon_bottom);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTvTop = (TextView) findViewById(R.id.tv_text_top);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mContent = (TextView) findViewById(R.id.tv_text);
    }

    /**
     * Either read from the intent or built from the read response; in the second mode it stays
     * null until the response arrives, which the click handler checks.
     */
    private MessageEntity messageEntity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.ll_bottom:
            case R.id.ll_top:
                // Until the listing data is loaded there is no id to open, so taps on the panels
                // are ignored.
                if (messageEntity == null) {
                    break;
                }
                Intent intent = new Intent(NotifictionDetailsActivity.this, CarDetailsActivity.class);
                intent.putExtra("id", messageEntity.id);
                startActivity(intent);
                break;
        }
    }

    private void initMessageReadData() {
        HttpRequestUtils.requestHttpMessageRead(mStatus, mId, sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                try {
                    JSONObject jsonObject = new JSONObject(new String(binaryData));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        object = object.optJSONObject("truckInfo");
                        messageEntity = new MessageEntity();
                        messageEntity.id = object.optInt("id");
                        messageEntity.messageContent = object.optString("content");
                        messageEntity.messageTitle = object.optString("titleStr");
                        messageEntity.icon = object.optString("imgThumbnail");
                        // messageDate is reused to hold the display price with the 万 unit; for
                        // example, price "12.5" becomes "12.5万", which is then shown in the price
                        // view.
                        messageEntity.messageDate = object.optString("price") + "万";
                        messageEntity.order = object.optString("order");
                        ImageLoaderUtils.showListImage(messageEntity.icon, mIcon, R.drawable.def_list_icon);
                        ImageLoaderUtils.showListImage(messageEntity.icon, mIconBottom, R.drawable.def_benner_icon);
                        mTitle.setText(messageEntity.messageTitle);
                        mPrice.setText(messageEntity.messageDate);
                        titleTextV.setText(object.optString("titleStr"));

                        // For status "2" the main text first shows the listing's title; a msg
                        // order of "2" below then replaces it with the message content.
                        if ("2".equals(mStatus)) {
                            mContent.setText(object.optString("title"));

                        }
                        // Switches to data.msg, whose order and content replace the truckInfo
                        // values. Order "1" puts the content in the top text view, order "2" puts
                        // it in the main text view, and any other order shows it nowhere.
                        object = jsonObject.optJSONObject("data");
                        object = object.optJSONObject("msg");
                        messageEntity.order = object.optString("order");
                        messageEntity.messageContent = object.optString("content");
                        if ("1".equals(messageEntity.order)) {
                            mTvTop.setVisibility(View.VISIBLE);
                            mTvTop.setText(messageEntity.getMessageContent());
                        } else if ("2".equals(messageEntity.order)) {
                            mContent.setText(messageEntity.getMessageContent());
                        }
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


    private void initReadSubData() {
        // Sends the entity's truckId with a fixed "1"; the reply body is not read, so only the
        // base handler's own success and failure handling runs.
        HttpRequestUtils.requestHttpDelOrUpdateSubTruckRcord(messageEntity.truckId, "1", new LodingAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);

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
