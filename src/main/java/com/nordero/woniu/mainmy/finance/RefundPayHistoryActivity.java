/*
 * Lists the repayment records of one contract for one month and lets the user pick another month
 * or open a record's details. onCreate takes a "yyyy-MM" month and contractId from the intent,
 * formats the month label and loads the list. Choosing a month in the picker reloads the list with
 * page reset to 1. getHistory requests the records for contractId and yearMonth, turns each JSON
 * item into a RefundPayHistoryEntity in mEntitys and binds that list to the adapter. onFinish then
 * updates the empty-state view and ends the pull-to-refresh animation. Pull-down and pull-up both
 * set page and call getHistory, and page only decides whether old rows are cleared.
 */
package com.nordero.woniu.mainmy.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.finance.adapter.RefundPayHistoryAdapter;
import com.nordero.woniu.mainmy.finance.entity.RefundPayHistoryEntity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类 描 述：还款记录
 */

public class RefundPayHistoryActivity extends BaseActivity implements View.OnClickListener, ListNoDataView.OnBtnClickListener {

    private ListNoDataView listNoDataView_fragment;
    private RefundPayHistoryAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    /**
     * Starts at 0; a pull-down or a newly picked month sets it to 1, and each pull-up adds 1.
     */
    private int page;
    private boolean isToast;
    /**
     * The list bound to the adapter and passed to the empty view; item clicks look up records in
     * it.
     */
    private List<RefundPayHistoryEntity> mEntitys = new ArrayList<RefundPayHistoryEntity>();
    private TextView mTime;
    /**
     * The month sent with each request. From the intent it is "yyyy-MM" text; after a pick it is
     * whatever TimeDataUtils.getYearMonth(date) returns.
     */
    private String yearMonth;
    private TimePopupWindow popupWindow;
    private String contractId;
    /**
     * Month text in the "MM月" pattern, stamped on every entity of each load; it stays null when
     * the intent gave no month.
     */
    private String mMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_history_layout);
        yearMonth = getIntent().getStringExtra("yearmonth");
        contractId = getIntent().getStringExtra("contractId");
        initView();
        getHistory();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("还款记录");
        goBack.setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        mTime = (TextView) findViewById(R.id.tv_yearandmonth);
        mTime.setText(yearMonth);
        // With no month in the intent, the label stays empty and mMonth stays null.
        if (!TextUtils.isEmpty(yearMonth)) {
            // Parses the "yyyy-MM" text to milliseconds, then formats that instant with "yyyy年MM月"
            // for the label and "MM月" for mMonth.
            long l = TimeDataUtils.timeToLong(yearMonth, "yyyy-MM");
            mTime.setText(TimeDataUtils.getYearMonth(new Date(l), "yyyy年MM月"));
            mMonth = TimeDataUtils.getYearMonth(new Date(l), "MM月");
        }

        //自定义listview
        listNoDataView_fragment = (ListNoDataView) findViewById(R.id.listnodataview_fragment);
        mPullListView = (PullToRefreshListView) findViewById(R.id.ptr_base_list);
        mAdapter = new RefundPayHistoryAdapter(this);
        mPullListView.setAdapter(mAdapter);
        //上拉,下拉,刷新
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isToast = false;
                // A pull-down starts again from the first page, so the next response replaces the
                // list.
                page = 1;
                mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                getHistory();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isToast = true;
                // The page number is not sent in the request; it only affects whether getHistory
                // clears mEntitys first.
                page++;
                mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                //网络请求
                getHistory();
            }
        });
        //item点击事件
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the list reports each row one position past its index in
                // mEntitys, so the first entity arrives at position 1.
                RefundPayHistoryEntity beanE = mEntitys.get(position-1);
                Intent intent = new Intent(RefundPayHistoryActivity.this, RepaymentBillDetailActivity.class);
                intent.putExtra("payid",beanE.repayId);
                // The detail screen receives only the record's repayId, under the "payid" key.
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                // A new picker is built on each tap and limited to years from 2001 up to the
                // current year.
                popupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                popupWindow.setRange(2001, year);
                popupWindow.setTime(null);
                popupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        yearMonth = TimeDataUtils.getYearMonth(date);
                        mMonth = TimeDataUtils.getYearMonth(date, "MM月");
                        mTime.setText(TimeDataUtils.getYearMonth(date, "yyyy年MM月"));
                        // Resetting the page makes the next response replace the rows of the month
                        // shown before.
                        page = 1;
                        getHistory();
                    }
                });
                popupWindow.showAtLocation(mTime, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onGoClick() {

    }

    @Override
    public void onReloadBtnData() {

    }

    public void getHistory() {
        HttpRequestUtils.requestMonthRepayRecord(contractId, yearMonth, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jSONObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jSONObject.optString("resCode"))) {
                        JSONArray jsonArray = jSONObject.optJSONArray("data");
                        // Rows are replaced rather than appended when page is 1 or the response
                        // has fewer than 6 items. For example, a pull-up on page 2 that returns 10
                        // items appends them, while one that returns 4 leaves only those 4. On the
                        // first load page is still 0, so only the size decides, but the list is
                        // empty then anyway.
                        if (page == 1 || jsonArray.length() < 6) {
                            mEntitys.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            RefundPayHistoryEntity entity = new RefundPayHistoryEntity();
                            // The month comes from the screen's current selection, not from the
                            // response.
                            entity.yearMonth = mMonth;
                            entity.number = jsonObject.optString("contractNo");
                            entity.id = jsonObject.optString("contractId");
                            entity.price = jsonObject.optString("repayAmount");
                            entity.repayId = jsonObject.optString("repayId");
                            entity.auditStatus = jsonObject.optString("auditStatus");
                            entity.time = jsonObject.optString("repayTime");
                            mEntitys.add(entity);
                        }
                        // Rebinds the whole list after every successful response.
                        mAdapter.onBoundData(mEntitys);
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
                // onFinish runs after both success and failure, so the empty view always reflects
                // what mEntitys now holds and the refresh indicator is always stopped.
                listNoDataView_fragment.showView(false, mEntitys, "暂无还款记录", R.drawable.kongbai_qiugou, "", mPullListView, RefundPayHistoryActivity.this);
                mPullListView.onRefreshComplete();
            }
        });
    }

}
