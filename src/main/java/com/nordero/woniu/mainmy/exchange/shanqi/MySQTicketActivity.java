/*
 * Loads the voucher settings first and the coupon list second: only when the first response has
 * resCode "1" does it save the forward URL and start the list request. The list response fills
 * entityList, sets the expiry text on a footer and shows that footer. onFinish then shows the
 * list, a no-network panel or a no-data panel. For the no-data case, timeCompare chooses between
 * an expired message and a button that opens a web page. A retry button repeats whichever of the
 * two requests has not yet succeeded.
 */
package com.nordero.woniu.mainmy.exchange.shanqi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.adapter.MyMoneyTicketAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.entity.VoucherEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.RewardDialog;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的礼券
 */
public class MySQTicketActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView ptrBaseList;
    private ListView listView;
    private MyMoneyTicketAdapter mAdapter;
    /**
     * Set true when the list request fails and reset when it succeeds.
     */
    private boolean noNetWork;
    private LinearLayout llMoneyTicketNoData;
    private LinearLayout llMoneyTicketNoNetwork;
    private Button btnMoneyTicketNoData;
    private Button btnMoneyTicketAgainJiazai;
    private TextView tvMoneyTicketNoData;
    /**
     * Cleared on every successful list response, so a reload replaces the coupons instead of
     * appending to them.
     */
    private List<MoneyTicketEntity> entityList = new ArrayList<>();
    private TextView tvExpireTime;
    /**
     * Raw expireTime string from the last list response; it can be empty or the text "null", which
     * onFinish checks before timeCompare uses it.
     */
    private String date;
    private View footerView;
    /**
     * Null until the settings request succeeds; the retry button uses that to decide which request
     * to repeat, and initData reads its isShow flag.
     */
    private VoucherEntity voucherEntity;
    /**
     * onCreate clears this static list and then adds this activity to it.
     */
    public static ArrayList<Activity> activitys = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shanqi_moneyticket);
        // initView has to run before the first request, because the response handlers write to the
        // views it looks up.
        initView();
        isShowDialog();
        activitys.clear();
        activitys.add(this);
    }

    private void initView() {
        initTitle();
        titleTextV.setText("陕汽置换");
        ptrBaseList = (PullToRefreshListView) findViewById(R.id.ptr_list_myMoneyTicket);
        llMoneyTicketNoData = (LinearLayout) findViewById(R.id.ll_moneyTicket_no_data);
        btnMoneyTicketNoData = (Button) findViewById(R.id.btn_moneyTicket_no_data);
        tvMoneyTicketNoData = (TextView) findViewById(R.id.tv_moneyTicket_no_data);
        llMoneyTicketNoNetwork = (LinearLayout) findViewById(R.id.ll_moneyTicket_no_network);
        btnMoneyTicketAgainJiazai = (Button) findViewById(R.id.btn_moneyTicket_again_jiazai);
        btnMoneyTicketNoData.setOnClickListener(this);
        btnMoneyTicketAgainJiazai.setOnClickListener(this);
        goBack.setOnClickListener(this);
        listView = ptrBaseList.getRefreshableView();
        // The footer is added before the adapter is set, which older ListView versions require,
        // and it stays hidden until coupons arrive.
        listView.addFooterView(getFootView());
        mAdapter = new MyMoneyTicketAdapter(this);
        // Setting the adapter on the pull-to-refresh wrapper passes it on to the inner ListView.
        ptrBaseList.setAdapter(mAdapter);
    }

    private View getFootView() {
        // The footer and its expiry TextView are kept in fields so that initData can update them
        // later.
        footerView = View.inflate(this, R.layout.footerview_money_ticket, null);
        footerView.setVisibility(View.GONE);
        tvExpireTime = (TextView) footerView.findViewById(R.id.tv_moneyticket_endTime);
        TextView tvh5 = (TextView) footerView.findViewById(R.id.tv_money_ticket_h5);
        tvh5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySQTicketActivity.this, WebViewActivity.class);
                //陕汽
                intent.putExtra("Url", sharedUtils.getForwardUrl() + "?nav=1");
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
        return footerView;
    }

    private void isShowDialog() {
        LodingAsyncHttpResponseHandler handlerResponse = new LodingAsyncHttpResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // resCode is compared as text; optString turns a numeric 1 into "1", so both
                    // forms match.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The forward URL is saved before initData runs, so the footer link and
                        // the no-data button both see it.
                        voucherEntity = JSONUtils.parseObject(data, VoucherEntity.class);
                        sharedUtils.setForwardUrl(voucherEntity.getForwardUrl());
                        initData();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                llMoneyTicketNoNetwork.setVisibility(View.VISIBLE);
                ptrBaseList.setVisibility(View.GONE);
                llMoneyTicketNoData.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        HttpRequestUtils.mySQMoneyTicetDialog(handlerResponse);

    }

    private void showNORewardDialog() {

        // The reward dialog is built from the current voucher settings; its dismiss listener does
        // nothing.
        RewardDialog dialog = new RewardDialog(this, voucherEntity);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    @Override
    protected void onResume() {
        // Nothing is reloaded on resume; data loads only from onCreate and from the retry button.
        super.onResume();
    }

    private void initData() {
        LodingAsyncHttpResponseHandler handlerResponse = new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // The reward dialog opens after each successful list load while isShow is
                        // 1, including loads started by the retry button.
                        if (voucherEntity.getIsShow() == 1) {
                            showNORewardDialog();
                        }
                        entityList.clear();
                        JSONObject data = jsonObject.optJSONObject("data");
                        // optString returns the text "null" when expireTime is a JSON null, which
                        // is why onFinish tests for that string.
                        date = data.optString("expireTime");
                        tvExpireTime.setText("优惠券活动时间截止到:" + date);
                        JSONArray couponList = data.optJSONArray("couponList");
                        // With no couponList array the list stays empty and the footer stays
                        // hidden, so onFinish falls through to the expiry checks.
                        if (couponList != null) {
                            for (int i = 0; i < couponList.length(); i++) {
                                MoneyTicketEntity entity = new MoneyTicketEntity();
                                JSONObject jsonObject1 = (JSONObject) couponList.opt(i);
                                entity.code = jsonObject1.optString("code");
                                entity.price = jsonObject1.optString("price");
                                // The coupon's "state" is stored as a string in the status field.
                                entity.status = jsonObject1.optString("state");
                                entityList.add(entity);
                            }
                            mAdapter.onBoundData(entityList);
                            // The footer becomes visible whenever couponList is present, even if
                            // the array is empty.
                            footerView.setVisibility(View.VISIBLE);
                        }

                        noNetWork = false;

                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                noNetWork = true;
            }

            @Override
            public void onFinish() {
                // Runs after either success or failure; the checks go in this order: an empty list
                // with no connectivity gives the no-network panel, a missing date gives the
                // no-data panel, and any other empty case goes to timeCompare.
                super.onFinish();
                ptrBaseList.onRefreshComplete();
                if (entityList.size() == 0) {
                    if (!SystemUtils.isNetworkAvailable(MySQTicketActivity.this)) {
                        llMoneyTicketNoNetwork.setVisibility(View.VISIBLE);
                        ptrBaseList.setVisibility(View.GONE);
                        llMoneyTicketNoData.setVisibility(View.GONE);
                        return;
                    } else if (TextUtils.isEmpty(date) || "null".equals(date)) {
                        // Only the no-data panel is switched on here; the list and no-network
                        // views keep their previous visibility.
                        llMoneyTicketNoData.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        timeCompare();
                    }
                } else {
                    // A non-empty list always wins over both panels.
                    ptrBaseList.setVisibility(View.VISIBLE);
                    llMoneyTicketNoData.setVisibility(View.GONE);
                    llMoneyTicketNoNetwork.setVisibility(View.GONE);
                }
            }
        };
        HttpRequestUtils.mySQMoneyTicetList(handlerResponse);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_moneyTicket_again_jiazai:
                // If the settings request never succeeded, retry starts from it, which then chains
                // into the list request; otherwise only the list is reloaded.
                if (voucherEntity == null) {
                    isShowDialog();
                } else {
                    initData();
                }
                break;
            case R.id.btn_moneyTicket_no_data:
                Intent intent = new Intent(this, WebViewActivity.class);
                //陕汽
                intent.putExtra("Url", sharedUtils.getForwardUrl() + "?userid=" + sharedUtils.getUserId());
                intent.putExtra("title", "");
                startActivity(intent);
                break;
        }
    }

    private void timeCompare() {
        Date now = new Date();
        // The current time is formatted by TimeDataUtils and compared to date as text, character
        // by character, so the result is chronological only when both strings use the same
        // zero-padded layout.
        String nowTime = TimeDataUtils.getTime(now);
        // If now sorts after the expiry the activity is over, so only the message is shown and the
        // button is hidden.
        if (nowTime.compareTo(date) > 0) {
            llMoneyTicketNoNetwork.setVisibility(View.GONE);
            ptrBaseList.setVisibility(View.GONE);
            llMoneyTicketNoData.setVisibility(View.VISIBLE);
            btnMoneyTicketNoData.setVisibility(View.GONE);
            tvMoneyTicketNoData.setVisibility(View.VISIBLE);
        } else if ((nowTime.compareTo(date) < 0) || (nowTime.compareTo(date) == 0)) {
            llMoneyTicketNoNetwork.setVisibility(View.GONE);
            ptrBaseList.setVisibility(View.GONE);
            llMoneyTicketNoData.setVisibility(View.VISIBLE);
            btnMoneyTicketNoData.setVisibility(View.VISIBLE);
            tvMoneyTicketNoData.setVisibility(View.GONE);
        }
    }
}
