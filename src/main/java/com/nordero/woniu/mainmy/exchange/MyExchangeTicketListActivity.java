/*
 * Lists the user's exchange tickets, loading them over HTTP with a loading dialog each time the
 * activity resumes. initData builds a response handler that turns the JSON "data" array into
 * MoneyTicketEntity objects, attaches a BankInfoEntity when a ticket carries bank-card info, and
 * passes the list to the adapter. It also keeps the response's "backup" URL for the empty-view
 * link. onFinish switches between the list and the empty view, whose reload button and link call
 * back into this activity. Tapping a row opens a dialog or shows a toast, depending on the
 * ticket's state. pageNum is shared with the pull listeners: page 1 replaces the list, and any
 * other page appends to it.
 */
package com.nordero.woniu.mainmy.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.adapter.MyExChangeTicketAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.BankInfoEntity;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的置换
 */
public class MyExchangeTicketListActivity extends BaseActivity implements View.OnClickListener,
        ListNoDataView.OnBtnClickListener,
        TvClickListener {

    private PullToRefreshListView mRefreListView;
    private ListView mListView;
    private MyExChangeTicketAdapter mAdapter;
    private ListNoDataView mListNoData;
    /**
     * Backing list for the adapter and for row clicks; a response clears it only when pageNum is
     * 1, otherwise new tickets are appended.
     */
    private List<MoneyTicketEntity> entitys = new ArrayList<>();
    /**
     * Page 1 means the next successful response replaces the list; the pull-up listener increments
     * it and the pull-down listener resets it to 1.
     */
    private int pageNum = 1;
    private boolean isNotwork;
    // true 上拉  false 下拉
    private boolean upDownReference;

    /**
     * Both dialogs are rebuilt on every tap, so these fields only hold the most recently shown
     * ones.
     */
    private ExchangeInfoDialog dialog;
    private ExchangeSuccessDialog dialog2;
    /**
     * Taken from the last successful response's "backup" field, copied into every parsed ticket,
     * and used by Tvclick; it stays null until the first success.
     */
    private String backUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_ticket);
        // Views and listeners are set up once here, while the data load happens in onResume so the
        // list refreshes whenever the screen returns.
        initView();
        initOnclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with a loading dialog on every resume, including the first one after onCreate.
        initData(true);
    }

    private void initView() {
        initTitle();
        titleTextV.setText("置换礼券");
        // The title bar's right checkbox is used as a text button that opens the explanation
        // screen in onClick.
        titleRightCheckBox.setVisibility(View.VISIBLE);
        titleRightCheckBox.setText("礼券说明");
        titleRightCheckBox.setTextSize(14);
        mListNoData = (ListNoDataView) findViewById(R.id.listnodataview_exchange);
        mRefreListView = (PullToRefreshListView) findViewById(R.id.ptr_exchange_list);
        // Pull gestures are switched off here, so the refresh listeners below only fire if the
        // mode is changed later.
        mRefreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter and the row click listener go on the inner ListView, not on the
        // pull-to-refresh wrapper.
        mListView = mRefreListView.getRefreshableView();
        mListView.setVerticalScrollBarEnabled(false);
        mAdapter = new MyExChangeTicketAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void initOnclick() {
        titleRightCheckBox.setOnClickListener(this);
        goBack.setOnClickListener(this);
        mRefreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Both callbacks reload without a loading dialog, because the pull header already
                // shows progress.
                mRefreListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                pageNum = 1;
                initData(false);
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mRefreListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                pageNum++;
                initData(false);
                upDownReference = true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list keeps its loading header at position 0, so row
                // positions start at 1; tapping the first ticket gives position 1, which maps to
                // entitys.get(0).
                MoneyTicketEntity ticketEntity = entitys.get(position - 1);
                // Only states 3, 4 and 5 respond to a tap; tickets in any other state ignore it.
                if (ticketEntity.state == 3) {
                    // Built afresh on each tap from the tapped ticket's bank info. The state-4
                    // dialog below is built the same way.
                    dialog2 = new ExchangeSuccessDialog(MyExchangeTicketListActivity.this, ticketEntity.bankInfoEntity);
                    dialog2.show();
                } else if (ticketEntity.state == 4) {
                    // The ticket id is passed as a string, with its bank info, which is null when
                    // the response had no bankCardInfo.
                    dialog = new ExchangeInfoDialog(MyExchangeTicketListActivity.this, ticketEntity.id + "", ticketEntity.bankInfoEntity, 1);
                    dialog.show();
                } else if (ticketEntity.state == 5) {
                    ToastUtils.showCenter("置换礼卷已过期");
                }
            }
        });
    }

    /**
     * isShowDialog is passed to the handler to decide whether a loading dialog covers the request;
     * the resume and reload paths pass true, the pull paths false.
     */
    private void initData(boolean isShowDialog) {
        LodingAsyncHttpResponseHandler handlerResponse = new LodingAsyncHttpResponseHandler(isShowDialog, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // optInt also accepts a numeric string, so resCode of 1 or "1" both count as
                    // success.
                    if (jsonObject.optInt("resCode") == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // optString gives an empty string when "backup" is missing, and Tvclick
                        // then does nothing.
                        backUrl = jsonObject.optString("backup");
                        // A missing "data" array leaves both the list and the adapter as they
                        // were.
                        if (jsonArray != null) {
                            if (pageNum == 1) {
                                entitys.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MoneyTicketEntity entity = new MoneyTicketEntity();
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                entity.id = object.optString("id");
                                entity.expireTime = object.optString("endTime");
                                entity.code = object.optString("code");
                                entity.backUp = backUrl;
                                entity.price = object.optString("amount");
                                entity.state = object.optInt("state");
                                JSONObject bankCardObj = object.optJSONObject("bankCardInfo");
                                JSONObject paymenObj = object.optJSONObject("paymentInfo");
                                // An empty object stands in for a missing paymentInfo, so the
                                // amount, createTime and transNo fields below read as empty
                                // strings instead of failing.
                                if (paymenObj == null) {
                                    paymenObj = new JSONObject();
                                }
                                // Bank info is built only when bankCardInfo exists; otherwise the
                                // ticket's bankInfoEntity stays unset and the tap dialogs receive
                                // it as is.
                                if (bankCardObj != null) {
                                    BankInfoEntity bankInfoEntity = new BankInfoEntity();
                                    bankInfoEntity.setAmount(paymenObj.optString("amount"));
                                    bankInfoEntity.setName(bankCardObj.optString("name"));
                                    bankInfoEntity.setIdCard(bankCardObj.optString("idCard"));
                                    bankInfoEntity.setBankCard(bankCardObj.optString("bankCard"));
                                    bankInfoEntity.setBankName(bankCardObj.optString("bankName"));
                                    // checkNote is read from the ticket object itself, not from
                                    // the bank card object.
                                    bankInfoEntity.setCheckNote(object.optString("checkNote"));
                                    bankInfoEntity.setBankLogo(bankCardObj.optString("bankLogo"));
                                    bankInfoEntity.setCardType(bankCardObj.optString("cardType"));
                                    bankInfoEntity.setMobile(bankCardObj.optString("mobile"));
                                    bankInfoEntity.setCreateTime(paymenObj.optString("createTime"));
                                    bankInfoEntity.setTransNo(paymenObj.optString("transNo"));
                                    entity.bankInfoEntity = bankInfoEntity;

                                }
                                entitys.add(entity);
                            }
                            // The adapter is given the same list instance, so later appends go to
                            // the list it already holds.
                            mAdapter.onBoundData(entitys);
                        }
                    } else {
                        // On any other resCode the server message is shown and the current list is
                        // left untouched.
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or failure, so the refresh spinner is always
                // stopped and the empty view is always re-evaluated here.
                super.onFinish();
                if (mRefreListView != null) {
                    mRefreListView.onRefreshComplete();
                }

                // The empty view is shown when the list is empty after this request, whether the
                // response had no tickets, had an error code, or failed.
                if (entitys.size() == 0) {
                    mListNoData.setVisibility(View.VISIBLE);
                    // The three text segments are indexed in parallel across the text, color, size
                    // and underline arrays; only the third segment is underlined, and this
                    // activity is both the reload listener and the link listener.
                    mListNoData.showViewWithLink(
                            !SystemUtils.isNetworkAvailable(MyExchangeTicketListActivity.this),
                            entitys,
                            new String[]{"您还没有置换礼券 ", "", "赶快领取吧"},
                            new int[]{getResources().getColor(R.color.text_gray), getResources().getColor(R.color.text_gray), getResources().getColor(R.color.chat_username)},      //整体或局部字体颜色
                            new float[]{15, 15, 15},//整体或局部字体大小
                            new boolean[]{false, false, true},//是否整体或局部使用下划线
                            R.drawable.kongbai_exchange_ticket,
                            MyExchangeTicketListActivity.this,
                            MyExchangeTicketListActivity.this);
                } else {
                    mListNoData.setVisibility(View.GONE);
                }
            }
        };
        // The request takes no page argument; the handler above reads pageNum when the response
        // arrives.
        HttpRequestUtils.doHttpMyExchangeTicketList(handlerResponse);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.titile_right_checkBox:
                Intent intent = new Intent(this, AiftCertificateExplainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onReloadBtnData() {
        initData(true);
    }

    @Override
    public void onGoClick() {

    }

    @Override
    public void Tvclick(int tag) {
        // The link does nothing until a successful response has set a non-empty backUrl.
        if (!TextUtils.isEmpty(backUrl)) {
            Intent intent = new Intent(this, ChangeWebViewActivity.class);
            // The user id and platform=2 are added as a query string, so a backUrl of B becomes
            // B?userid=U&platform=2 for user U.
            intent.putExtra("Url", backUrl + "?userid=" + sharedUtils.getUserId() + "&platform=2");
            intent.putExtra("title", "中国重汽");
            intent.putExtra("titleInvisiable", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share SDK so that it can finish its own flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share SDK instance for this activity is released when the activity is destroyed.
        UMShareAPI.get(this).release();
    }
}
