/*
 * Shows a pull-to-refresh list of exchange tickets in this fragment, loaded from the server each
 * time the page becomes visible, on pull-down, or when the empty view's reload button is pressed.
 * initData parses the JSON reply into MoneyTicketEntity objects held in the shared entitys list,
 * which the adapter draws and the item click handler reads by position. The response's "backup"
 * value is kept in backUrl and later used to build the web page opened from the empty view's link.
 * The UI must be built in onCreateView before any of the list code runs.
 */
package com.nordero.woniu.mainmy.mymoneyticket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.adapter.MyExChangeTicketAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.BankInfoEntity;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.exchange.AiftCertificateExplainActivity;
import com.nordero.woniu.mainmy.exchange.ExchangeInfoDialog;
import com.nordero.woniu.mainmy.exchange.ExchangeSuccessDialog;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中汽礼券 fragment
 */
public class MyZhongqiTicketFragment extends BaseFragment implements View.OnClickListener, ListNoDataView.OnBtnClickListener,TvClickListener {

    private ListView mListView;
    private ListNoDataView mListNoData;// 没有数据的界面
    private PullToRefreshListView mRefreListView;
    private MyExChangeTicketAdapter mAdapter;
    private boolean isNotwork;// 请求失败时为 true
    public int pageTag = 0;
    private ExchangeInfoDialog dialog;
    private ExchangeSuccessDialog dialog2;
    /**
     * Backing list shared by the adapter, the item click handler and the empty-view check; it is
     * cleared only when a page-1 reply with a data array arrives.
     */
    private List<MoneyTicketEntity> entitys = new ArrayList<MoneyTicketEntity>();
    /**
     * Starts at 1 and is only ever reset to 1 here, so every successful load replaces the list
     * rather than appending.
     */
    private int pageNum = 1;
    private View mView;
    private boolean upDownReference;
    /**
     * Taken from the last successful reply's "backup" field; empty until then, which makes Tvclick
     * do nothing.
     */
    private String backUrl;

    public static MyZhongqiTicketFragment getInstance(String title, String explainUrl)
    {
        return new MyZhongqiTicketFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a re-created view hierarchy reuses it and the listeners
        // and adapter are attached only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_change_ticket, null);
            initView(mView);
            initOnclick();
        }
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads with the loading indicator every time the page turns visible, not just the first
        // time.
        if (isVisibleToUser) {
            initData(true);
        }
    }

    private void initView(View view) {
        mListNoData = (ListNoDataView) view.findViewById(R.id.listnodataview_exchange);
        mRefreListView = (PullToRefreshListView) view.findViewById(R.id.ptr_exchange_list);
        // Only pull-down is enabled, which matches the empty onPullUpToRefresh below.
        mRefreListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mRefreListView.getRefreshableView();
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHeaderDividersEnabled(false);

        //说明
        TextView tvExplain= (TextView) view.findViewById(R.id.tv_ticket_detail);
        tvExplain.setText("重汽置换礼券说明");
        tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AiftCertificateExplainActivity.class));
            }
        });

        mAdapter = new MyExChangeTicketAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    private void initOnclick() {
        mRefreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh header with the current time before requesting page 1 again
                // without the loading dialog.
                mRefreListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + SystemUtils.getTime());
                pageNum = 1;
                initData(false);
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position is one ahead of the entitys index, so row 1 maps to
                // entitys[0]; any other state value than 3, 4 or 5 ignores the tap.
                MoneyTicketEntity entity = entitys.get(position - 1);
                if (entity.state == 3) {
                    dialog2 = new ExchangeSuccessDialog(getActivity(), entity.bankInfoEntity);
                    dialog2.show();
                } else if (entity.state == 4) {
                    // The id is passed as a string along with the ticket's bank info, which is
                    // null when the reply had no bankCardInfo.
                    dialog = new ExchangeInfoDialog(getActivity(), entity.id + "", entity.bankInfoEntity,1);
                    dialog.show();
                } else if (entity.state == 5) {
                    ToastUtils.showCenter("置换礼卷已过期");
                }
            }
        });

    }

    private void initData(final boolean loading) {

        HttpRequestUtils.doHttpMyExchangeTicketList(new LodingAsyncHttpResponseHandler(loading,
                mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // Bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String jsonStr = new String(responseBody);
                    JSONObject json = new JSONObject(jsonStr);
                    int resCode = json.optInt("resCode");
                    // Only resCode 1 is handled as data; any other code shows the server's resMsg
                    // and leaves the list unchanged.
                    if (resCode == 1) {
                        JSONArray jsonarray = json.optJSONArray("data");
                        // optString returns an empty string when "backup" is missing, so backUrl
                        // is overwritten on every successful reply.
                        backUrl = json.optString("backup");
                        if (null != jsonarray) {
                            // Clearing only inside the null check means a reply without a "data"
                            // array keeps the previous tickets on screen.
                            if (pageNum == 1) {
                                entitys.clear();
                            }
                            for (int j = 0; j < jsonarray.length(); j++) {
                                MoneyTicketEntity entity = new MoneyTicketEntity();
                                JSONObject jsonobj = (JSONObject) jsonarray.get(j);
                                entity.id = jsonobj.optString("id");
                                entity.expireTime = jsonobj.optString("endTime");
                                entity.code = jsonobj.optString("code");
                                // Every ticket carries the same reply-wide backup value rather
                                // than a per-ticket one.
                                entity.backUp = backUrl;
                                entity.price = jsonobj.optString("amount");
                                entity.state = jsonobj.optInt("state");
                                JSONObject json2=jsonobj.optJSONObject("bankCardInfo");
                                JSONObject json3=jsonobj.optJSONObject("paymentInfo");
                                // A missing paymentInfo is replaced by an empty object so the
                                // optString calls below yield empty strings instead of failing.
                                if(json3==null){
                                    json3=new JSONObject();
                                }
                                // Bank info is built only when bankCardInfo exists; checkNote
                                // comes from the ticket object itself and amount, createTime and
                                // transNo from paymentInfo.
                                if(json2!=null){
                                    BankInfoEntity bankInfoEntity=new BankInfoEntity();
                                    bankInfoEntity.setAmount(json3.optString("amount"));
                                    bankInfoEntity.setName(json2.optString("name"));
                                    bankInfoEntity.setIdCard(json2.optString("idCard"));
                                    bankInfoEntity.setBankCard(json2.optString("bankCard"));
                                    bankInfoEntity.setBankName(json2.optString("bankName"));
                                    bankInfoEntity.setCheckNote(jsonobj.optString("checkNote"));
                                    bankInfoEntity.setBankLogo(json2.optString("bankLogo"));
                                    bankInfoEntity.setCardType(json2.optString("cardType"));
                                    bankInfoEntity.setMobile(json2.optString("mobile"));
                                    bankInfoEntity.setCreateTime(json3.optString("createTime"));
                                    bankInfoEntity.setTransNo(json3.optString("transNo"));

                                    entity.bankInfoEntity = bankInfoEntity;
                                }
                                entitys.add(entity);
                            }
                            // The adapter is given the shared list itself after all items are
                            // appended, once per reply.
                            mAdapter.onBoundData(entitys);
                        }
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (JSONException e1) {
                    // A malformed reply is only logged; the list keeps whatever it held and
                    // onFinish still runs.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Set on any failed request; the empty view below decides offline state from the
                // live network check instead.
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish can run after the page is left; a detached fragment has no resources.
                if (getActivity() == null) {
                    return;
                }
                // Stops the pull-down spinner for both successful and failed requests.
                if (mRefreListView != null)
                    mRefreListView.onRefreshComplete();
                // With fewer than 100 tickets, including zero, the no-data view is made visible
                // and handed the list, whether the network is down, a two-part message with
                // matching colors, sizes and flags, an image, and this fragment as both the reload
                // and link listener.
                if (entitys.size() < 100) {
                    mListNoData.setVisibility(View.VISIBLE);
                    mListNoData.showViewWithLink(!SystemUtils.isNetworkAvailable(getActivity()), entitys,
                            new String[]{"您还没有置换礼券，", "赶快领取吧"}, new int[]{
                                    getResources().getColor(R.color.text_gray),
                                    getResources().getColor(R.color.main_yellow)}, new float[]{15,
                                    15}, new boolean[]{false, false},
                            R.drawable.kongbai_exchange_ticket,MyZhongqiTicketFragment.this,MyZhongqiTicketFragment.this);
                } else {
                    mListNoData.setVisibility(View.GONE);
                }
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the same explanation screen as the text link set up in initView.
            case R.id.titile_right_checkBox:
                startActivity(new Intent(getActivity(), AiftCertificateExplainActivity.class));
                break;
        }

    }

    @Override
    public void onReloadBtnData() {
        // Reload from the empty view requests with the loading indicator but keeps the current
        // pageNum.
        initData(true);
    }

    @Override
    public void Tvclick(int tag) {
        // Opens the backup page only after a successful load has supplied it; the URL gets the
        // stored user id and platform=2 appended as query parameters, e.g. backUrl "b" and user id
        // 7 give "b?userid=7&platform=2".
        if(!TextUtils.isEmpty(backUrl)){
            Intent intent = new Intent(getActivity(),ChangeWebViewActivity.class);
            intent.putExtra("Url", backUrl+"?userid="+ sharedUtils.getUserId()+"&platform=2");
            intent.putExtra("title","中国重汽");
            intent.putExtra("titleInvisiable",true);
            startActivity(intent);
        }
    }


    @Override
    public void onGoClick() {

    }

}
