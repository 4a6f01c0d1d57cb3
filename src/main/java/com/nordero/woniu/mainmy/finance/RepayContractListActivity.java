/*
 * Shows the contracts found for the renter name and ID number saved earlier, in a pull-to-refresh
 * list. The stored pair is read once in initView and reused by every getContractList call, which
 * runs on create, on each pull, and whenever a "RefreshHome" broadcast arrives. Each successful
 * response either replaces or extends mEntitys, then pushes the whole list to the adapter.
 * onFinish then updates the empty-state view and stops the refresh spinner. Tapping a row opens
 * the repayment screen for that row's contract id.
 */
package com.nordero.woniu.mainmy.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.finance.adapter.RepayContractListAdapter;
import com.nordero.woniu.mainmy.finance.entity.RepayContractListEntity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.SystemUtils;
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

public class RepayContractListActivity extends BaseActivity implements View.OnClickListener, ListNoDataView.OnBtnClickListener, BroadcastUtils.IReceiver {
    /**
     * Page counter changed only by the pull gestures: pull-down resets it to 1 and pull-up adds
     * one. It starts at 0 before any pull.
     */
    private int page;
    private ListNoDataView listNoDataView_fragment;
    private PullToRefreshListView mPullListView;
    private boolean isToast;
    private RepayContractListAdapter mAdapter;
    /**
     * Backing list for both the adapter and item clicks; a row at list position p maps to
     * mEntitys.get(p-1).
     */
    private List<RepayContractListEntity> mEntitys = new ArrayList<>();
    /**
     * Saved pair from sharedUtils, with index 0 as the name and index 1 as the ID number, which is
     * why the request passes info[1] first.
     */
    String[] info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hou_activity_repay_contract_list);
        // Registered before the first load so a "RefreshHome" broadcast reaches onReceive; the
        // matching unregister is in onDestroy.
        BroadcastUtils.registerReceiver(this,this,
                "RefreshHome");
        initView();
        getContractList();
    }

    private void initView(){
        initTitle();
        titleTextV.setText("合同列表");
        goBack.setOnClickListener(this);
        // Must be read before getContractList runs, since the request indexes into this array.
        info= sharedUtils.getRefundInfo();

        listNoDataView_fragment=findViewById(R.id.listnodataview_fragment);
        mPullListView = findViewById(R.id.ptr_base_list);
        mAdapter = new RepayContractListAdapter(this);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                RepayContractListActivity.this.isToast = false;
                RepayContractListActivity.this.page = 1;
                mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"+ SystemUtils.getTime());
                getContractList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                RepayContractListActivity.this.isToast = true;
                RepayContractListActivity.this.page++;
                mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"+ SystemUtils.getTime());
                getContractList();
            }
        });

        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView adds its loading header as the list's first row, so the
                // tapped position is one higher than the index in mEntitys; position 1 is the
                // first contract.
                RepayContractListEntity entity=mEntitys.get(position-1);
                Intent intent=new Intent(RepayContractListActivity.this, RepaymentIndexActivity.class);
                intent.putExtra("contractId",entity.contractId);
                activity.startActivity(intent);
            }
        });

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getContractList() {
        HttpRequestUtils.requestRepaymentChaekInfo(info[1], info[0],
                new LodingAsyncHttpResponseHandler(this){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jo=new JSONObject(new String(responseBody));
                            // Only resCode "1" touches the list; any other code leaves mEntitys as
                            // it was, and onFinish still runs.
                            if ("1".equals(jo.optString("resCode"))){
                                JSONArray array=jo.optJSONArray("data");
                                // Clears before adding when page is 1 or the batch has fewer than
                                // 6 entries, so such a response replaces the list; otherwise the
                                // entries are appended. Example: page 2 with 6 items appends them,
                                // while page 2 with 4 items replaces the list with those 4.
                                if (page==1 ||  array.length()<6){
                                    mEntitys.clear();
                                }
                                for (int i=0;i<array.length();i++){
                                    JSONObject jo2=array.optJSONObject(i);
                                    RepayContractListEntity entity=new RepayContractListEntity();
                                    entity.contractId=jo2.optString("contractId");
                                    entity.contractNo=jo2.optString("contractNo");
                                    entity.leftAmount=jo2.optString("leftAmount");
                                    mEntitys.add(entity);
                                }
                                // The full list is rebound each time, not just the new batch.
                                mAdapter.onBoundData(mEntitys);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, bytes, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and failure, so the empty-state view
                        // and the spinner are updated even when the request fails. showView
                        // receives the current list, the empty message and the list view.
                        listNoDataView_fragment.showView(false, mEntitys, "暂无合同记录",
                                R.drawable.kongbai_qiugou, "", mPullListView, RepayContractListActivity.this);
                        mPullListView.onRefreshComplete();
                    }
                });
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any "RefreshHome" broadcast reloads with the current page value unchanged.
        if (intent.getAction().equals("RefreshHome")){
            getContractList();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unRegisterReceiver(this);

    }

    @Override
    public void onReloadBtnData() {

    }

    @Override
    public void onGoClick() {

    }
}
