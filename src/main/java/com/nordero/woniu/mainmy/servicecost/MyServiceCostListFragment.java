/*
 * Lists one status's service-fee records (status "1" or "2" from getInstance) in a pull-to-refresh
 * list, loaded page by page from HttpRequestUtils.requestHttpMyServiceCost. initData reads mPage
 * and upDownReference, which the pull listeners, onResume and onActivityResult set. Its callback
 * turns the JSON into ServiceCostEntity items, clears the list for page 1 and appends for later
 * pages. onFinish then stops the refresh spinner and picks the list, no-data or no-network view.
 * Tapping a row opens MyServiceCostDetailActivity, and a RESULT_OK from it reloads page 1.
 */
package com.nordero.woniu.mainmy.servicecost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyServiceCostCarsAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.ServiceCostEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 我的服务费
 */
public class MyServiceCostListFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    private RelativeLayout rlBase;
    /**
     * Set when a request fails; it stays true until the retry button clears it, and it decides
     * which empty view is shown.
     */
    private boolean isNotwork;
    private Button btnAgainJiazai;
    private PullToRefreshListView pullToRefreshBase;
    private MyServiceCostCarsAdapter mAdapter;
    private List<ServiceCostEntity> entityList = new ArrayList<ServiceCostEntity>();
    private int mPage = 1;
    private int mPosition;
    private String mStats = "";
    private ListView mListview;
    /**
     * True after a pull-up (load more) and false after a pull-down or a detail result; it turns on
     * the past-last-page check in onSuccess and the page rollback in onFailure.
     */
    private boolean upDownReference;
    public int pageTag = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the ViewPager recreates the fragment's view,
        // so the arguments are read and the listeners set up only once.
        if (null == mView) {
            mView = inflater.inflate(R.layout.gao_fragment_myservice_cost, null);
            mStats = getArguments().getString("status");
            initView(mView);
            initOnClick();
        }
        return mView;
    }

    public static MyServiceCostListFragment getInstance(String Status) {
        MyServiceCostListFragment fragment = new MyServiceCostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", Status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, and since page 1 clears the list, any pages added by
        // pull-up are replaced by the first page.
        mPage = 1;
        initData(true);
    }

    private void initView(View mView) {
        mAdapter = new MyServiceCostCarsAdapter(getActivity());
        // Copied here once, so pageTag must be assigned before the view is first created.
        mAdapter.pageTag = pageTag;
        llNoData = (LinearLayout) mView.findViewById(R.id.ll_myrelease_no_data);
        llNoNetWork = (LinearLayout) mView.findViewById(R.id.ll_myrelease_no_network);
        btnAgainJiazai = (Button) mView.findViewById(R.id.btn_myrelease_again_jiazai);
        pullToRefreshBase = (PullToRefreshListView) mView.findViewById(R.id.ptr_list_myrelease);
        rlBase = (RelativeLayout) mView.findViewById(R.id.base_layout_myrelease);
        pullToRefreshBase.setAdapter(mAdapter);
    }

    public void initData(final boolean isShow) {
        HttpRequestUtils.requestHttpMyServiceCost(sharedUtils.getUserId(), mPage, mStats, new LodingAsyncHttpResponseHandler(isShow, mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // Only resCode "1" is handled as data; any other code just shows resMsg as a
                    // toast and leaves the list unchanged.
                    if ("1".equals(json.optString("resCode"))) {
                        JSONArray jsonArray = json.optJSONObject("data").optJSONArray("ServiceFeeList");
                        // For a pull-up past the end, e.g. mPage 4 with totalPages 3, it shows "no
                        // more data" and returns without changing the list.
                        if (upDownReference && mPage > json.optInt("totalPages")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // Page 1 replaces the list, while later pages append to it, so the adapter
                        // always receives every page loaded so far.
                        if (mPage == 1) {
                            entityList.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entit = jsonArray.optJSONObject(i);
                            ServiceCostEntity entity = new ServiceCostEntity();
                            entity.title = entit.optString("title");
                            entity.id = entit.optString("id");
                            entity.createTime = entit.optString("createdTime");
                            entity.imgThumbnail = entit.optString("imgThumbnail");
                            entity.orderState = entit.optString("orderState");
                            entity.servicePrice = entit.optString("servicePrice");
                            entity.truckId = entit.optString("truckId");
                            entity.truckPrice = entit.optString("truckPrice");
                            entity.truckInfoId = entit.optString("truckInfoId");
                            entityList.add(entity);
                        }
                        mAdapter.onBoundData(entityList);
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                isNotwork = true;
                // A failed pull-up did not load its page, so the next pull-up asks for it again.
                if (upDownReference && mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the spinner always stops and
                // the empty views are re-evaluated.
                pullToRefreshBase.onRefreshComplete();
                addEmptyView();
            }
        });
    }

    private void addEmptyView() {
        // Picks one of three states: no entries after a failure shows the retry panel, no entries
        // after a successful load shows the no-data panel, and any entries show the list.
        if (entityList.size() == 0) {
            if (isNotwork) {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetWork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNotwork = false;
                        // Retries with the current mPage and with the loading indicator on.
                        initData(true);
                    }
                });
            } else {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                llNoNetWork.setVisibility(View.GONE);
            }
        } else {
            rlBase.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            llNoNetWork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen triggers a quiet reload of page 1, so changes
        // made there show up in the list.
        if (MyServiceCostListActivity.REQUESTCODE_DETAIL == requestCode){
            if(Activity.RESULT_OK == resultCode){
                upDownReference = false;
                mPage = 1;
                initData(false);
            }
        }
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void initOnClick() {
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-down always restarts at page 1, which makes onSuccess clear the list before
                // filling it.
                mPage = 1;
                initData(false);
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // The page is advanced before the request; onFailure steps it back if the load
                // fails.
                mPage++;
                initData(false);
                upDownReference = true;
            }
        });
        pullToRefreshBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyServiceCostDetailActivity.class);
                // Subtracts one from the list position to index entityList, e.g. position 1 opens
                // the first entry, because the clicked row positions are offset by one from the
                // list.
                intent.putExtra("orderId",entityList.get(position-1).id);
                startActivityForResult(intent,MyServiceCostListActivity.REQUESTCODE_DETAIL);
            }
        });
    }
}
