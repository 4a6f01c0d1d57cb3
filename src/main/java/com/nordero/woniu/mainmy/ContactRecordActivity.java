/*
 * Shows the user's contact records as a pull-to-refresh list, fetched page by page from the server
 * and grouped as today, yesterday, the day before and history, and lets the user select and delete
 * them. onCreate sets up views and listeners, then calls initData. Its response handler parses the
 * four JSON arrays, always in that order, into the shared entitys list. It then hands the adapter
 * that list plus four boolean marker lists that flag the first entry of each group. The title
 * checkbox switches edit mode, where select-all and delete act on the checked records. A
 * successful delete resets paging, counters and markers and reloads from page 1, and every load
 * ends by choosing the list, empty or no-network view.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyCollectListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CPublishbClickLin;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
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
 * 联系记录
 */
public class ContactRecordActivity extends BaseActivity implements View.OnClickListener,CPublishbClickLin{
    private RelativeLayout mBase;                       //联系记录
    private MyCollectListAdapter mAdapter;
    private LinearLayout linearLayout;                  //底部LinearLayout
    private TextView tvSelectAll;                       //全选
    private TextView tvDelete;                          //删除
    private ListView mListView;                         //界面listview
    /**
     * Single list instance bound to the adapter and read by click handlers by index. Pages are
     * appended in response order, and it is cleared only when a successful response arrives while
     * page is 1.
     */
    private List<CollectListEntity> entitys = new ArrayList<>();
    /**
     * One-based page number sent with every contact-record request. Pull-up increments it before
     * the request and rolls it back on failure or a non-success resCode.
     */
    private int page = 1;
    /**
     * Assigned in the refresh listeners after initData is called. The response handlers read it to
     * run the no-more-data check and the page rollback only for pull-up loads.
     */
    private boolean upDownReference; // 上啦刷新还是下拉刷新 true：上拉 false：下拉
    /**
     * Set by any failed load and cleared only by the retry button. When entitys is empty,
     * addEmptyView uses it to choose the no-network view over the no-data view.
     */
    private boolean isNotwork; // 是否无网络 true 无网络 false 有网络
    /**
     * Select-all toggle state: true means the next press selects every record, false means it
     * clears them.
     */
    private Boolean isSelected = true;
    /**
     * Per-group flags: each stays 0 until its update method has marked that group's first entity.
     * They are reset before reloads so each group gets exactly one true marker.
     */
    private int today,yesterday,before_yesterday,history;
    /**
     * Boolean marker lists passed to the adapter, one per group. Index i is true only when
     * entitys[i] is the first entity carrying that group's descDate.
     */
    private List todayList = new ArrayList();
    private List yesterdayList = new ArrayList();
    private List before_yesterdayList = new ArrayList();
    private List historyList = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before listeners attach to them, and the first load
        // passes true as the handler's loading flag, while refreshes pass false.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_contact_record);
        initView();
        setPageName();
        onclickListener();
        initData(true);
    }
    /**
     * The inherited title and pull-list fields used below are only touched after initTitle and
     * initBlackPage have run.
     */
    private void initView() {
        initTitle();
        initBlackPage();
        mBase=(RelativeLayout)findViewById(R.id.base_layout);
        titleTextV.setText("联系记录");
        titleRightCheckBox.setText("编辑");
        linearLayout = (LinearLayout) findViewById(R.id.ll_contact_record_bottom);
        tvSelectAll = (TextView) findViewById(R.id.tv_contact_record_allselect);
        tvDelete = (TextView) findViewById(R.id.tv_contact_record_delect);
        mAdapter=new MyCollectListAdapter(this);
        mBasePullListView.setAdapter(mAdapter);
        // The adapter is given the same entitys instance that initData later fills, so rebinding
        // the list after parsing is enough to show new rows.
        mAdapter.onBoundData(entitys);
        mAdapter.setPublishCbClick(this);
        mListView = mBasePullListView.getRefreshableView();
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更改显示上次更新时间
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(
                                "最后更新时间:" + SystemUtils.getTime());
                // Pull-down restarts at page 1 so the response clears entitys. The counters are
                // zeroed so the marker pass can flag group heads again.
                page = 1;
                today = 0;
                yesterday = 0;
                before_yesterday = 0;
                history = 0;
                initData(false);
                // Set only after the request is issued; the handler reads it when the response is
                // processed.
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(
                                "最后更新时间:" + SystemUtils.getTime());
                // Pull-up asks for the next page. For example, page 2 becomes 3 and is restored to
                // 2 if that load fails.
                page++;
                // Counters are zeroed because the marker lists are recomputed over the whole of
                // entitys, old pages included.
                today = 0;
                yesterday = 0;
                before_yesterday = 0;
                history = 0;
                initData(false);
                upDownReference = true;
            }
        });
    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // Checked means edit mode: the adapter shows selection state, the bottom select-all/delete
        // bar appears, and pull-to-refresh is disabled so the list cannot reload while the user is
        // selecting.
        titleRightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAdapter.isChecked =true;
                    mAdapter.notifyDataSetChanged();
                    titleRightCheckBox.setText("完成");
                    linearLayout.setVisibility(View.VISIBLE);
                    mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mAdapter.isChecked = false;
                    mAdapter.notifyDataSetChanged();
                    titleRightCheckBox.setText("编辑");
                    linearLayout.setVisibility(View.GONE);
                    // Leaving edit mode hides the bar and allows pulling in both directions again.
                    mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the tapped record and unchecks every other one, so at
                // most one record stays checked. For example, if record 0 is checked and position
                // 3 is tapped, record 0 is cleared and record 2 becomes checked.
                if (mAdapter.isChecked){
                    for (int i = 0; i < entitys.size(); i++) {
                        if (entitys.get(i).mCheck) {
                            entitys.get(i).mCheck = false;
                        } else{
                            // The list position is one ahead of the entitys index, so position 3
                            // maps to entitys.get(2).
                            if (i == position - 1) {
                                entitys.get(i).mCheck = true;
                            }else {
                                entitys.get(i).mCheck = false;
                            }
                        }
                    }
                    mAdapter.onBoundData(entitys);
                } else {
                    // Outside edit mode a tap opens the car details screen, passing the record's
                    // integer id under the "id" extra.
                    Intent mIntent = new Intent(ContactRecordActivity.this,
                            CarDetailsActivity.class);
                    mIntent.putExtra("id", entitys.get(position - 1).getId());
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Requests the current page for the stored user id. The loding flag is forwarded to the
     * handler: true for the first load, delete reload and retry, false for pull refreshes.
     */
    private void initData(boolean loding) {
        HttpRequestUtils.requestHttpContactRecord(sharedUtils.getUserId(), page, new LodingAsyncHttpResponseHandler(loding,ContactRecordActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only a resCode of "1" is treated as success. Any other value goes to the
                    // rollback and resMsg toast branch.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // On pull-up, if the list already holds totalNumber records, a
                        // no-more-data toast is shown and parsing is skipped, leaving the list and
                        // markers unchanged.
                        if (upDownReference) {
                            if (entitys.size() == jsonObject
                                    .optInt("totalNumber")) {
                                ToastUtils.showShort("无更多数据");
                                return;
                            }
                        }
                        // A first-page response replaces earlier content, while later pages are
                        // appended after it.
                        if (page == 1) {
                            entitys.clear();
                        }
                        // The arrays are read in the fixed order today, yesterday, byesterday,
                        // history, so each page's records land in entitys grouped in that order.
                        JSONArray jsonArray = jsonObject.optJSONArray("today");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            // optString yields an empty string for a missing field and optInt
                            // yields 0 for a missing id, so incomplete records still produce
                            // entities.
                            entity.title = jsonObject1.optString("title");
                            // provinceName is filled from the "seecName" key and needcheckstr
                            // below from "needcheck"; field and key names differ on purpose to
                            // match the server's keys.
                            entity.provinceName = jsonObject1.optString("seecName");
                            entity.areaname = jsonObject1.optString("areaname");
                            entity.showmileage = jsonObject1.optString("showmileage");
                            entity.updatetime = jsonObject1.optString("updatetime");
                            entity.price = jsonObject1.optString("price");
                            entity.icon = jsonObject1.optString("imgThumbnail");
                            entity.guarantee = jsonObject1.optString("guarantee");
                            entity.ableloan = jsonObject1.optString("ableloan");
                            entity.userTypeStr = jsonObject1.optString("userTypeStr");
                            entity.detect = jsonObject1.optString("detect");
                            entity.id = jsonObject1.optInt("id");
                            entity.carstatus = jsonObject1.optString("carstatus");
                            entity.pricesmyb = jsonObject1.optString("pricesmyb");
                            entity.firsthand = jsonObject1.optString("firsthand");
                            entity.needcheckstr = jsonObject1.optString("needcheck");
                            entity.downPayment = jsonObject1.optString("downPayment");
                            entity.curprice = jsonObject1.optString("curprice");
                            entity.newTruckPrice = jsonObject1.optString("newTruckPrice");
                            entity.tags = jsonObject1.optString("tag");
                            entity.tagName = jsonObject1.optString("tagName");
                            entity.authentication = jsonObject1.optString("authentication");
                            // descDate carries the group label, and the four update methods match
                            // these exact strings.
                            entity.descDate = "今天";
                            entity.noneDownpay = jsonObject1.optString("noneDownpay");
                            entity.grounding = jsonObject1.optString("grounding");
                            // Must run after tags is read from "tag": a noneDownpay of "1"
                            // overrides whatever tag the server sent with "6".
                            if ("1".equals(entity.noneDownpay)) {
                                entity.tags = "6";
                            }
                            // Every parsed entity starts unchecked, so selections never carry over
                            // a reload.
                            entity.setmCheck(false);
                            entity.dataIsVis = true;
                            entitys.add(entity);
                        }
                        jsonArray = jsonObject.optJSONArray("yesterday");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            entity.title = jsonObject1.optString("title");
                            entity.provinceName = jsonObject1.optString("seecName");
                            entity.areaname = jsonObject1.optString("areaname");
                            entity.showmileage = jsonObject1.optString("showmileage");
                            entity.updatetime = jsonObject1.optString("updatetime");
                            entity.price = jsonObject1.optString("price");
                            entity.icon = jsonObject1.optString("imgThumbnail");
                            entity.guarantee = jsonObject1.optString("guarantee");
                            entity.ableloan = jsonObject1.optString("ableloan");
                            entity.userTypeStr = jsonObject1.optString("userTypeStr");
                            entity.detect = jsonObject1.optString("detect");
                            entity.id = jsonObject1.optInt("id");
                            entity.carstatus = jsonObject1.optString("carstatus");
                            entity.pricesmyb = jsonObject1.optString("pricesmyb");
                            entity.firsthand = jsonObject1.optString("firsthand");
                            entity.needcheckstr = jsonObject1.optString("needcheck");
                            entity.downPayment = jsonObject1.optString("downPayment");
                            entity.curprice = jsonObject1.optString("curprice");
                            entity.newTruckPrice = jsonObject1.optString("newTruckPrice");
                            entity.tags = jsonObject1.optString("tag");
                            entity.tagName = jsonObject1.optString("tagName");
                            entity.authentication = jsonObject1.optString("authentication");
                            entity.descDate = "昨天";
                            entity.noneDownpay = jsonObject1.optString("noneDownpay");
                            entity.grounding = jsonObject1.optString("grounding");
                            if ("1".equals(entity.noneDownpay)) {
                                entity.tags = "6";
                            }
                            entity.setmCheck(false);
                            entity.dataIsVis = true;
                            entitys.add(entity);
                        }
                        jsonArray = jsonObject.optJSONArray("byesterday");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            entity.title = jsonObject1.optString("title");
                            entity.provinceName = jsonObject1.optString("seecName");
                            entity.areaname = jsonObject1.optString("areaname");
                            entity.showmileage = jsonObject1.optString("showmileage");
                            entity.updatetime = jsonObject1.optString("updatetime");
                            entity.price = jsonObject1.optString("price");
                            entity.icon = jsonObject1.optString("imgThumbnail");
                            entity.guarantee = jsonObject1.optString("guarantee");
                            entity.ableloan = jsonObject1.optString("ableloan");
                            entity.userTypeStr = jsonObject1.optString("userTypeStr");
                            entity.detect = jsonObject1.optString("detect");
                            entity.id = jsonObject1.optInt("id");
                            entity.carstatus = jsonObject1.optString("carstatus");
                            entity.pricesmyb = jsonObject1.optString("pricesmyb");
                            entity.firsthand = jsonObject1.optString("firsthand");
                            entity.needcheckstr = jsonObject1.optString("needcheck");
                            entity.downPayment = jsonObject1.optString("downPayment");
                            entity.curprice = jsonObject1.optString("curprice");
                            entity.newTruckPrice = jsonObject1.optString("newTruckPrice");
                            entity.tags = jsonObject1.optString("tag");
                            entity.tagName = jsonObject1.optString("tagName");
                            entity.authentication = jsonObject1.optString("authentication");
                            entity.noneDownpay = jsonObject1.optString("noneDownpay");
                            entity.grounding = jsonObject1.optString("grounding");
                            if ("1".equals(entity.noneDownpay)) {
                                entity.tags = "6";
                            }
                            // Here the label is set after the tag override; the order does not
                            // matter because the two touch different fields.
                            entity.descDate = "前天";
                            entity.setmCheck(false);
                            entity.dataIsVis = true;
                            entitys.add(entity);
                        }
                        jsonArray = jsonObject.optJSONArray("history");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CollectListEntity entity = new CollectListEntity();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            entity.title = jsonObject1.optString("title");
                            entity.provinceName = jsonObject1.optString("seecName");
                            entity.areaname = jsonObject1.optString("areaname");
                            entity.showmileage = jsonObject1.optString("showmileage");
                            entity.updatetime = jsonObject1.optString("updatetime");
                            entity.price = jsonObject1.optString("price");
                            entity.icon = jsonObject1.optString("imgThumbnail");
                            entity.guarantee = jsonObject1.optString("guarantee");
                            entity.ableloan = jsonObject1.optString("ableloan");
                            entity.userTypeStr = jsonObject1.optString("userTypeStr");
                            entity.detect = jsonObject1.optString("detect");
                            entity.id = jsonObject1.optInt("id");
                            entity.carstatus = jsonObject1.optString("carstatus");
                            entity.pricesmyb = jsonObject1.optString("pricesmyb");
                            entity.firsthand = jsonObject1.optString("firsthand");
                            entity.needcheckstr = jsonObject1.optString("needcheck");
                            entity.downPayment = jsonObject1.optString("downPayment");
                            entity.curprice = jsonObject1.optString("curprice");
                            entity.newTruckPrice = jsonObject1.optString("newTruckPrice");
                            entity.tags = jsonObject1.optString("tag");
                            entity.tagName = jsonObject1.optString("tagName");
                            entity.authentication = jsonObject1.optString("authentication");
                            // History entries read neither noneDownpay nor grounding, so the "6"
                            // tag override is never applied to them.
                            entity.descDate = "历史";
                            entity.setmCheck(false);
                            entity.dataIsVis = true;
                            entitys.add(entity);
                        }
                        // The list is bound first, then the four marker lists, each of which walks
                        // the whole of entitys as it stands after this page.
                        mAdapter.onBoundData(entitys);
                        mAdapter.onBundleTodayList(updateTodayData());
                        mAdapter.onBundleYesterdayList(updateYesterdayData());
                        mAdapter.onBundleBeforeYesterdayList(updateBeforeYesterdayData());
                        mAdapter.onBundleHistoryList(updateHistoryData());
                        // The edit checkbox is shown only when there is at least one record to
                        // select.
                        if (entitys.size() > 0) {
                            titleRightCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            titleRightCheckBox.setVisibility(View.GONE);
                        }
                    } else {
                        // Rolling back a failed pull-up lets the next pull-up ask for the same
                        // page again, for example 4 back to 3. Page 1 is never decremented.
                        if (upDownReference && page > 1) {
                            page--;
                        }
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure marks the network as down, which addEmptyView uses when the
                // list is empty.
                isNotwork = true;
                if (upDownReference && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull indicator and then chooses which of the list, no-data or
                // no-network view is visible, based on the current list size.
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
            case R.id.tv_contact_record_allselect:          //全选
                // The first press selects all records through the adapter and the next press
                // clears them, alternating via isSelected.
                if (isSelected) {
                    mAdapter.isSelectAll(true);
                    isSelected = false;
                } else {
                    mAdapter.isSelectAll(false);
                    isSelected = true;
                }
                break;
            case R.id.tv_contact_record_delect:             //删除
                // Builds a comma-separated string of checked ids. For example, ids 12 and 15 give
                // "12,15,", and the trailing comma is cut off to send "12,15".
                String arrayid = "";
                for (int i=0;i<entitys.size();i++){
                    CollectListEntity entity = entitys.get(i);
                    if (entity.getmCheck()) {
                        arrayid += entity.getId()+",";
                    }
                }
                // An empty string means nothing was checked, so a toast asks the user to choose a
                // record instead of sending a request.
                if (arrayid.equals("")) {
                    ToastUtils.showShort("请选择删除项");
                } else {
                    initDeleteContactRecord(arrayid.substring(0,arrayid.length()-1));
                }
                break;
        }
    }
    /**
     * 删除 联系记录
     */
    private void initDeleteContactRecord(String arrayid) {
        // Sends the id list for the current user. On a resCode of "1" it leaves edit mode, resets
        // paging and markers, and reloads page 1.
        HttpRequestUtils.requestHttpDeleteContactRecord(sharedUtils.getUserId(), arrayid, new LodingAsyncHttpResponseHandler(ContactRecordActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        page = 1;
                        mAdapter.isChecked = false;
                        titleRightCheckBox.setText("编辑");
                        // Unchecking the title checkbox also fires its change listener, which
                        // repeats the same edit-mode exit on the adapter, bar and pull mode.
                        titleRightCheckBox.setChecked(false);
                        linearLayout.setVisibility(View.GONE);
                        mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        today = 0;
                        yesterday = 0;
                        before_yesterday = 0;
                        history = 0;
                        // The marker lists are emptied so the reload rebuilds them with one entry
                        // per entity of the fresh data.
                        todayList.clear();
                        yesterdayList.clear();
                        before_yesterdayList.clear();
                        historyList.clear();
                        initData(true);
                    }
                    // The server's resMsg is shown after both successful and rejected deletes.
                    ToastUtils.showShort(jsonObject.optString("resMsg"));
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
    /**
     * Walks entitys and inserts one boolean per index: true only for the first "今天" entity while
     * today is still 0, false otherwise. For example, labels [今天, 今天, 昨天] add [true, false,
     * false]. An empty entitys adds nothing and returns the list unchanged.
     */
    private List updateTodayData(){
        for (int i=0;i<entitys.size();i++){
            if ("今天".equals(entitys.get(i).descDate) && today==0) {
                todayList.add(i,true);
                today ++;
            } else {
                todayList.add(i,false);
            }
        }
        return todayList;
    }
    /**
     * Same pass as updateTodayData for the "昨天" label, using the yesterday counter. For [今天, 今天,
     * 昨天] it adds [false, false, true].
     */
    private List updateYesterdayData(){
        for (int i=0;i<entitys.size();i++){
            if ("昨天".equals(entitys.get(i).descDate) && yesterday==0) {
                yesterdayList.add(i,true);
                yesterday ++;
            } else {
                yesterdayList.add(i,false);
            }
        }
        return yesterdayList;
    }
    /**
     * Same pass for the "前天" label, which the parser gives to entries from the byesterday array,
     * using the before_yesterday counter.
     */
    private List updateBeforeYesterdayData(){
        for (int i=0;i<entitys.size();i++){
            if ("前天".equals(entitys.get(i).descDate) && before_yesterday==0) {
                before_yesterdayList.add(i,true);
                before_yesterday ++;
            } else {
                before_yesterdayList.add(i,false);
            }
        }
        return before_yesterdayList;
    }
    /**
     * Same pass for the "历史" label given to entries from the history array, using the history
     * counter.
     */
    private List updateHistoryData(){
        for (int i=0;i<entitys.size();i++){
            if ("历史".equals(entitys.get(i).descDate) && history==0) {
                historyList.add(i,true);
                history ++;
            } else {
                historyList.add(i,false);
            }
        }
        return historyList;
    }
    /**
     * 无数据界面显示
     */
    private void addEmptyView() {
        // With no records, isNotwork chooses between the no-network view with a retry button and
        // the no-data view. With records, only the list is shown.
        if (entitys.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                // The retry handler clears the failure flag before reloading, so a successful
                // retry leads to the no-data view rather than the no-network view if the list is
                // still empty.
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
                tvNoData.setText("您还没有任何聊天信息");
                ivNoData.setBackgroundResource(R.drawable.kongbai_message);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter checkbox callback. pos is used directly as an entitys index, with no shift by one.
     * When b is true only pos ends up checked; when false every record is unchecked. For example,
     * checking pos 2 clears all other records.
     */
    @Override
    public void CbClick(boolean b, int pos) {
        for (int i = 0; i < entitys.size(); i++) {
            if (b) {
                if (i == pos) {
                    entitys.get(i).mCheck = true;
                } else {
                    entitys.get(i).mCheck = false;
                }
            } else {
                entitys.get(i).mCheck = false;
            }
        }
        // Rebinding pushes the changed check flags back to the adapter so the rows redraw.
        mAdapter.onBoundData(entitys);
    }
}
