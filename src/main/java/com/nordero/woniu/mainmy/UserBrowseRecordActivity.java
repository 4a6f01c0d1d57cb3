/*
 * Shows the user's browse history as a pull-to-refresh list under today, yesterday, day-before and
 * history headings, and lets the user clear it. initData fetches a page and appends the four JSON
 * groups to entitys in that order, tagging each item with a descDate label. The four update
 * methods then build Boolean lists that mark where each label first appears, so the adapter knows
 * where to draw headings. A pull down sets page to 1, which clears the list when the reply comes;
 * a pull up increments page, and upDownReference records which pull it was. onFinish stops the
 * refresh and switches between the list, the empty page and the no-network page. Clearing goes
 * through a confirm dialog, a delete request and a reload.
 */
package com.nordero.woniu.mainmy;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyCollectListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览足迹
 */

public class UserBrowseRecordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBase;
    private ListView mListView;
    /**
     * The one list bound to the adapter; the indexes in the four flag lists refer to positions in
     * it.
     */
    private List<CollectListEntity> entitys = new ArrayList<>();
    private MyCollectListAdapter mAdapter;
    private int page = 1;
    private Boolean isSelected = true;

    /**
     * Each stays 0 until the first item of its group has been flagged, then becomes 1. Both pulls
     * reset them to 0 so the headings are flagged again.
     */
    private int today;//标识日期标题
    private int yesterday;//标识日期标题
    private int before_yesterday;//标识日期标题
    private int history;//标识日期标题

    /**
     * Filled by the matching update method with one flag for each position in entitys.
     */
    private List todayList = new ArrayList();//存放今天
    private List yesterdayList = new ArrayList();//存放昨天
    private List before_yesterdayList = new ArrayList();//存放前天
    private List historyList = new ArrayList();//存放历史

    /**
     * Set to true by a pull up and false by a pull down; it starts as false for the first load.
     */
    private boolean upDownReference;//上拉下拉标识
    /**
     * Set by onFailure; addEmptyView uses it to pick the no-network page, and the retry button
     * clears it.
     */
    private boolean isNotwork;//是否没网络

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_userbrowse_record);
        initView();
        setPageName();
        onclickListener();
        initData(true);
    }

    private void initView() {
        initTitle();
        initBlackPage();
        mBase = (RelativeLayout) findViewById(R.id.base_layout);

        titleTextV.setText("浏览足迹");
        titleRightCheckBox.setText("清空");


        mAdapter = new MyCollectListAdapter(this);

        /**
         *绑定数据
         */
        mAdapter.onBoundData(entitys);

        /***
         * 绑定Adapter
         */
        mBasePullListView.setAdapter(mAdapter);

        /**
         * mListView实例化
         */
        mListView = mBasePullListView.getRefreshableView();
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // A pull down starts again from page 1, so the success handler replaces the list
                // instead of appending.
                page = 1;
                today = 0;//标识日期标题
                yesterday = 0;//标识日期标题
                before_yesterday = 0;//标识日期标题
                history = 0;//标识日期标题
                initData(false);
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // A pull up asks for the next page; onFailure undoes this if the request fails.
                page++;
                today = 0;//标识日期标题
                yesterday = 0;//标识日期标题
                before_yesterday = 0;//标识日期标题
                history = 0;//标识日期标题
                initData(false);

                upDownReference = true;
            }
        });


    }


    private void onclickListener() {
        goBack.setOnClickListener(this);
        titleRightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This listener fires on every toggle, both checking and unchecking, so each tap
                // opens the dialog and the label is set back.
                titleRightCheckBox.setText("清空");
                // Position 0 is treated as the 确定 button, which is the only choice that starts the
                // delete request.
                AlertView alertView = new AlertView("清空", "确定要清空所有的浏览足迹吗?", "取消", new String[]{"确定"}, null, UserBrowseRecordActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int position) {
                        if (position == 0) {
                            initDeleteBrowseRecord();
                        }
                    }
                }).setCancelable(true);
                alertView.show();
            }
        });
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserBrowseRecordActivity.this, CarDetailsActivity.class);
                // The position passed here counts a header row of the refreshable list, so 1 is
                // subtracted to index entitys.
                intent.putExtra("id", entitys.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 浏览足迹
     */
    private void initData(boolean Loding) {

        HttpRequestUtils.requestHttpBrowseRecord(sharedUtils.getUserId(), page, false, new LodingAsyncHttpResponseHandler(Loding, this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                try {
                    JSONObject jo = new JSONObject(new String(bytes));
                    if ("1".equals(jo.optString("resCode"))) {
                        // On a pull up, if entitys already holds totalNumber items, a toast is
                        // shown and nothing is appended; onFinish still runs. For example, with
                        // totalNumber 20 and 20 items loaded, it stops here.
                        if (upDownReference) {
                            if (entitys.size() == jo.optInt("totalNumber")) {
                                ToastUtils.showShort("无更多数据");
                                return;
                            }
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            entitys.clear();
                        }

                        // The groups are appended in a fixed order: today, yesterday, byesterday,
                        // then history. Each item gets the descDate label that the update methods
                        // search for.
                        JSONArray jsonArray = jo.optJSONArray("today");
                        for (int x = 0; x < jsonArray.length(); x++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObj = jsonArray.optJSONObject(x);
                            ParseTruckData.parseTruck(jsonObj, entity);
                            entity.dataIsVis = true;
                            entity.descDate = "今天";
                            entity.setmCheck(false);
                            entitys.add(entity);
                        }
                        JSONArray jsonArray1 = jo.optJSONArray("yesterday");
                        for (int x = 0; x < jsonArray1.length(); x++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObj = jsonArray1.optJSONObject(x);
                            ParseTruckData.parseTruck(jsonObj, entity);
                            entity.dataIsVis = true;
                            entity.descDate = "昨天";
                            entity.setmCheck(false);
                            entitys.add(entity);
                        }
                        JSONArray jsonArray2 = jo.optJSONArray("byesterday");
                        for (int x = 0; x < jsonArray2.length(); x++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObj = jsonArray2.optJSONObject(x);
                            ParseTruckData.parseTruck(jsonObj, entity);
                            entity.dataIsVis = true;
                            entity.descDate = "前天";
                            entity.setmCheck(false);
                            entitys.add(entity);
                        }
                        JSONArray jsonArray3 = jo.optJSONArray("history");
                        for (int x = 0; x < jsonArray3.length(); x++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObj = jsonArray3.optJSONObject(x);
                            ParseTruckData.parseTruck(jsonObj, entity);
                            entity.dataIsVis = true;
                            entity.descDate = "历史";
                            entity.setmCheck(false);
                            entitys.add(entity);
                        }
                        mAdapter.onBoundData(entitys);

                        // The flag lists are passed after entitys is rebound, so both come from
                        // the same item order.
                        mAdapter.onBundleTodayList(updateTodayData());
                        mAdapter.onBundleYesterdayList(updateYesterdayData());
                        mAdapter.onBundleBeforeYesterdayList(updateBeforeYesterdayData());
                        mAdapter.onBundleHistoryList(updateHistoryData());
                        // The clear button is shown only when there is something to clear.
                        if (entitys.size() > 0) {
                            titleRightCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            titleRightCheckBox.setVisibility(View.GONE);
                        }

                    } else if ("-2".equals(jo.optString("resCode"))) {
                        // For resCode -2 the stored user data is cleared through
                        // sharedUtils.clearData before the message is shown.
                        sharedUtils.clearData(UserBrowseRecordActivity.this);
                        ToastUtils.showShort(jo.optString("resMsg"));
                    } else {
                        ToastUtils.showShort(jo.optString("resMsg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A failed pull up steps page back, so the next pull up asks for the same page.
                // For example, page goes from 2 to 3 on the pull and back to 2 on failure.
                if (upDownReference && page > 1) {
                    page--;
                }
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the refresh indicator always stops and the
                // visible page is chosen again.
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }

    private void initDeleteBrowseRecord() {
        HttpRequestUtils.requestHttpDeleteBrowseRecord(sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                try {
                    JSONObject jo = new JSONObject(new String(bytes));
                    if ("1".equals(jo.optString("resCode"))) {
                        // After a delete succeeds, the screen resets to page 1, clears the
                        // adapter's isChecked, allows both pull directions and reloads with
                        // loading shown.
                        page = 1;
                        mAdapter.isChecked = false;
                        mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        initData(true);
                    }
                    ToastUtils.showShort(jo.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 今天集合
     *
     * @return
     */
    private List updateTodayData() {

        // Inserts a flag at each index i of entitys. The flag is true only for the first item
        // labelled 今天 while today is still 0, and false for every other item. For example, labels
        // [今天, 今天, 昨天] on an empty list with today at 0 give [true, false, false].
        for (int i = 0; i < entitys.size(); i++) {
            if ("今天".equals(entitys.get(i).descDate) && today == 0) {

                todayList.add(i, true);
                today++;
            } else {
                todayList.add(i, false);
            }
        }


        return todayList;
    }

    /**
     * 昨天集合
     *
     * @return
     */
    private List updateYesterdayData() {

        // Works the same way as updateTodayData, but for items labelled 昨天 and the yesterday
        // counter.
        for (int i = 0; i < entitys.size(); i++) {
            if ("昨天".equals(entitys.get(i).descDate) && yesterday == 0) {
                yesterdayList.add(i, true);
                yesterday++;
            } else {
                yesterdayList.add(i, false);
            }
        }


        return yesterdayList;
    }

    /**
     * 前天集合
     *
     * @return
     */
    private List updateBeforeYesterdayData() {

        // Works the same way for items labelled 前天, using the before_yesterday counter.
        for (int i = 0; i < entitys.size(); i++) {
            if ("前天".equals(entitys.get(i).descDate) && before_yesterday == 0) {
                before_yesterdayList.add(i, true);
                before_yesterday++;
            } else {
                before_yesterdayList.add(i, false);
            }
        }


        return before_yesterdayList;
    }

    /**
     * 历史集合
     *
     * @return
     */
    private List updateHistoryData() {

        // Works the same way for items labelled 历史, using the history counter.
        for (int i = 0; i < entitys.size(); i++) {
            if ("历史".equals(entitys.get(i).descDate) && history == 0) {
                historyList.add(i, true);
                history++;
            } else {
                historyList.add(i, false);
            }
        }


        return historyList;
    }


    /**
     * 设置空页面
     */
    private void addEmptyView() {
        // There are three states: an empty list after a failure shows the no-network page, an
        // empty list otherwise shows the no-data page, and a non-empty list shows the list.
        if (entitys.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                // The retry button clears the failure flag and reloads the current page with
                // loading shown.
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNotwork = false;
                        initData(true);
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有浏览的内容");
                ivNoData.setBackgroundResource(R.drawable.kongbai_userbrowse);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }

    }
}
