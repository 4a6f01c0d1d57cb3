/*
 * Lists the current user's exchange requests in a pull-to-refresh list. initData sends the user id
 * and login name through doHttpMyExchangeList and parses the data array into ExchangeListEntity
 * objects. The result replaces the list when mPage is 1 and is appended when mPage is above 1, and
 * the list is then handed to the adapter. onFinish shows either the list or the no-data/no-network
 * view. Tapping a row opens one of two detail activities, chosen by the item's platform and given
 * its truck id.
 */
package com.nordero.woniu.mainmy.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyExchangeListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.ExchangeListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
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

public class MyExchangeListActivity extends BaseActivity  implements ListNoDataView.OnBtnClickListener {
    /**
     * This reference is replaced by a new list object on every page-1 load, so nothing may rely on
     * keeping the old instance.
     */
    private List<ExchangeListEntity> entityList = new ArrayList<>();
    private ListNoDataView viewNodata;
    private PullToRefreshListView ptrBaseList;
    private MyExchangeListAdapter mAdapter;
    /**
     * Decides how a response is merged: 1 replaces the list, and any higher value appends to it.
     */
    private int mPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_exchange_mylist);
        initView();
        setListener();
        initData(true);

    }

    private void initView() {
        initTitle();
        ptrBaseList = (PullToRefreshListView) findViewById(R.id.ptr_base_list);
        // This mode enables only the pull-down gesture at the top of the list.
        ptrBaseList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        viewNodata = (ListNoDataView) findViewById(R.id.view_nodata);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextV.setText("我的置换");
        mAdapter = new MyExchangeListAdapter(this);
        ptrBaseList.setAdapter(mAdapter);

    }
    private void setListener() {
        ptrBaseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ptrBaseList.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Resetting to 1 makes the coming response replace the list rather than extend it.
                mPage = 1;
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ptrBaseList.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Raising the page makes the coming response be appended to the existing rows.
                mPage++;
                initData(false);
            }
        });
        ptrBaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list adds its refresh header to the inner ListView, so
                // adapter positions are shifted by one. A tap on the header yields -1 and is
                // ignored.
                position = position - 1;
                if (position >= 0) {
                    ExchangeListEntity exchangeListEntity = entityList.get(position);
                    Intent intent = new Intent();
                    String platform = exchangeListEntity.getPlatform();
                    // Only the exact value "shanqi" opens the Shanqi detail screen. Every other
                    // platform, including an empty one, uses the general detail screen.
                    if ("shanqi".equals(platform)) {
                        intent.setClass(MyExchangeListActivity.this, ExchangeApplyDetailShanqiActivity.class);
                    } else {
                        intent.setClass(MyExchangeListActivity.this, ExchangeApplyDetailActivity.class);
                    }
                    // The detail screens receive the truck id and the platform under these keys.
                    intent.putExtra("truckid", exchangeListEntity.getTruckid());
                    intent.putExtra("platform", platform);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The flag is true for the first load and for the reload button, and false for pull gestures,
     * which show the list's own header progress instead.
     */
    private void initData(boolean isShowLoading) {
        HttpRequestUtils.doHttpMyExchangeList(sharedUtils.getUserId(), sharedUtils.getloginName(), new LodingAsyncHttpResponseHandler(isShowLoading,
                this) {
            // A per-request flag set only in onFailure and read in onFinish. It lets the empty
            // view tell a network failure apart from an empty result.
            boolean noNetWork = false;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                List<ExchangeListEntity> newEntityList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // optInt returns 0 when resCode is missing or not a number, so those responses
                    // take the toast branch and produce an empty page.
                    if (jsonObject.optInt("resCode") == 1) {
                        JSONArray dataObject = jsonObject.optJSONArray("data");
                        // A missing data array is guarded, so the loop does not run and the page
                        // counts as empty.
                        for (int i = 0; dataObject != null && i < dataObject.length(); i++) {
                            JSONObject object = dataObject.getJSONObject(i);
                            ExchangeListEntity exchangeListEntity = new ExchangeListEntity();
                            exchangeListEntity.setBrandIcon(object.optString("brandIcon"));
                            exchangeListEntity.setBrandName(object.optString("brandName"));
                            exchangeListEntity.setCreatetime(object.optString("createtime"));
                            exchangeListEntity.setTitle(object.optString("title"));
                            exchangeListEntity.setTruckid(object.optString("truckid"));
                            exchangeListEntity.setPlatform(object.optString("platform"));
                            exchangeListEntity.setInfoid(object.optString("infoid"));
                            exchangeListEntity.setStatusStr(object.optString("statusStr"));
                            newEntityList.add(exchangeListEntity);
                        }
                    } else {
                        ToastUtils.showShort( jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For example, with mPage 2 and no rows, only a "no more data" toast appears and
                // the list is unchanged. With mPage 1 and no rows, the list becomes empty and
                // onFinish shows the no-data view.
                if (mPage > 1) {
                    if (newEntityList.isEmpty()) {
                        ToastUtils.showShort("没有更多数据了");
                    } else {
                        entityList.addAll(newEntityList);
                    }
                } else {
                    // The old list is emptied and then replaced by the new response list.
                    entityList.clear();
                    entityList = newEntityList;
                }
                // The adapter is rebound after every successful response, even when nothing was
                // added.
                mAdapter.onBoundData(entityList);
                noNetWork = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                noNetWork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure. showView uses the failure flag and
                // the current list to decide what to show, and onRefreshComplete then stops the
                // header animation.
                viewNodata.showView(noNetWork, entityList, "您还没有任何置换信息", R.drawable.kongbai_fabu, null, ptrBaseList, MyExchangeListActivity.this);
                ptrBaseList.onRefreshComplete();
            }
        });

    }

    @Override
    public void onReloadBtnData() {
        mPage = 1;
        initData(true);

    }

    @Override
    public void onGoClick() {

    }
}
