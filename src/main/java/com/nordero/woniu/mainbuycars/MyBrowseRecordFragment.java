/*
 * Shows the user's browse history as a paged pull-to-refresh list inside CompareCarActivity, where
 * rows can be marked for comparison. initData fetches one page and appends four groups of rows
 * (today, yesterday, the day before, history) to entitys, tagging each with a group label. Rows
 * whose id is in the host's CompareList get mCheck set, and the list is then bound to the adapter.
 * Pull-down reloads page 1, while pull-up advances mPage before the request, and rollBackPage
 * undoes that step on failure. onFinish chooses between the list with its "添加车辆" footer, the
 * no-data view and the no-network view.
 */
package com.nordero.woniu.mainbuycars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.CompareCarListAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.entity.MyReleaseBottomEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBrowseRecordFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshBase;
    private ListView mListview;
    private View mView;
    private LinearLayout addCarLayout;
    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    private Button btnAgainJiazai;
    private RelativeLayout rlBase;
    private CompareCarListAdapter mAdapter;
    private List<MyReleaseBottomEntity> bottomEntityList = new ArrayList<>();
    /**
     * Current 1-based page. Pull-up increments it before the request is sent, and rollBackPage
     * decrements it again if that request fails.
     */
    private int mPage = 1;
    private String mStats = "";
    private String mTag = "";
    public int pageTag = 0;
    /**
     * onActivityResult acts only on this request code and reloads page 1 when the returned intent
     * asks for a refresh.
     */
    private int mRequestCode = 1;//请求码
    private int mPosition;

    /**
     * 判断上拉还是下拉
     */
    private boolean upDownReference;
    /**
     * Rows accumulated across all loaded pages; a successful page-1 response clears it before
     * appending.
     */
    private ArrayList<CollectListEntity> entitys = new ArrayList<>();

    /**
     * Set by a failed request and cleared only by the retry button; while true, onFinish shows the
     * no-network view instead of the add-car footer when the list is empty.
     */
    private boolean isNotwork;
    /**
     * Static, so the listener passed to getInstance is shared by every instance and is handed to
     * the adapter in initView. getInstance must therefore run before the view is created.
     */
    private static CompareCarListAdapter.OnCompareDataChangedListener Listener;

    /**
     * 写了一个activity直接返回一个fragment的方法
     */
    public static MyBrowseRecordFragment getInstance(CompareCarListAdapter.OnCompareDataChangedListener listener) {
        MyBrowseRecordFragment sf = new MyBrowseRecordFragment();
        Listener = listener;
        return sf;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses it, and the first page is
        // requested only on the first creation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.gao_fragment_compare_car_list, null);
            initView(mView);
            initOnClick();
            initData(true, mPage);
        }
        return mView;

    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        //对比清单适配器
        mAdapter = new CompareCarListAdapter(getActivity());
        // Uses the listener stored by getInstance; if getInstance was never called, the adapter
        // receives null.
        mAdapter.setOnAddCompareEntityListener(Listener);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_myrelease_no_data);
        llNoNetWork = (LinearLayout) view.findViewById(R.id.ll_myrelease_no_network);
        btnAgainJiazai = (Button) view.findViewById(R.id.btn_myrelease_again_jiazai);
        rlBase = (RelativeLayout) view.findViewById(R.id.base_layout_myrelease);

        pullToRefreshBase = (PullToRefreshListView) view.findViewById(R.id.ptr_list_myrelease);
        mListview = pullToRefreshBase.getRefreshableView();
        //添加车辆
        showAddCarView();

        mListview.setAdapter(mAdapter);
    }
    /**
     * 获取浏览记录网络数据
     */
    public void initData(boolean isShowLoading, final int pager) {
        HttpRequestUtils.requestHttpBrowseRecord(sharedUtils.getUserId(), pager, false,
                new LodingAsyncHttpResponseHandler(isShowLoading, getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String result = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                //刷新操作
                                if (mPage != pager) {
                                    mPage = pager;
                                }
                                // Page 1 replaces the list instead of appending to it, so a
                                // pull-down or a refresh does not duplicate rows.
                                if (pager == 1) {
                                    entitys.clear();
                                }
                                if (upDownReference) {
                                    // On a pull-up, if the list already holds totalNumber rows,
                                    // the handler shows a toast and returns without appending or
                                    // rebinding. For example, with totalNumber 25 and 25 rows
                                    // held, the page-4 response is ignored.
                                    if (entitys.size() == jsonObject.optInt("totalNumber")) {
                                        ToastUtils.showShort("无更多数据");
                                        return;
                                    }
                                }
                                // The four group arrays are parsed the same way and appended in
                                // order: today, yesterday, the day before, then history. The list
                                // order therefore follows these groups, and each row's descDate
                                // carries its group label.
                                JSONArray jsonArray = jsonObject.optJSONArray("today");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CollectListEntity getReleaseEntity = new CollectListEntity();
                                    ParseTruckData.parseTruck(jsonArray.optJSONObject(i), getReleaseEntity);
                                    getReleaseEntity.dataIsVis = false;
                                    getReleaseEntity.descDate = "今天";
                                    getReleaseEntity.setmCheck(false);
                                    entitys.add(getReleaseEntity);
                                }
                                JSONArray jsonArray1 = jsonObject.optJSONArray("yesterday");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    CollectListEntity getReleaseEntity = new CollectListEntity();
                                    ParseTruckData.parseTruck(jsonArray1.optJSONObject(i), getReleaseEntity);
                                    getReleaseEntity.dataIsVis = false;
                                    getReleaseEntity.descDate = "昨天";
                                    getReleaseEntity.setmCheck(false);
                                    entitys.add(getReleaseEntity);
                                }
                                JSONArray jsonArray2 = jsonObject.optJSONArray("byesterday");
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    CollectListEntity getReleaseEntity = new CollectListEntity();
                                    ParseTruckData.parseTruck(jsonArray2.optJSONObject(i), getReleaseEntity);
                                    getReleaseEntity.dataIsVis = false;
                                    getReleaseEntity.descDate = "前天";
                                    getReleaseEntity.setmCheck(false);
                                    entitys.add(getReleaseEntity);
                                }
                                JSONArray jsonArray3 = jsonObject.optJSONArray("history");
                                for (int i = 0; i < jsonArray3.length(); i++) {
                                    CollectListEntity getReleaseEntity = new CollectListEntity();
                                    ParseTruckData.parseTruck(jsonArray3.optJSONObject(i), getReleaseEntity);
                                    getReleaseEntity.dataIsVis = false;
                                    getReleaseEntity.descDate = "历史";
                                    entitys.add(getReleaseEntity);
                                }
                                // Marks each row checked when its id matches an id in the host's
                                // CompareList. The inner loop sets mCheck true on a match, or
                                // false on reaching the last index with no match. For example,
                                // with CompareList ids [5, 9], row 9 matches at j=1 and row 7 is
                                // cleared at j=1. With an empty CompareList the inner loop does
                                // not run, so rows keep the flags set above.
                                CompareCarActivity activity = (CompareCarActivity) getActivity();
                                if (activity != null && activity.CompareList != null) {
                                    for (int i = 0; i < entitys.size(); i++) {
                                        for (int j = 0; j < ((CompareCarActivity) getActivity()).CompareList.size(); j++) {
                                            if (entitys.get(i).getId() == ((CompareCarActivity) getActivity()).CompareList.get(j).getId()) {
                                                entitys.get(i).mCheck = true;
                                                break;
                                            } else if (j == ((CompareCarActivity) getActivity()).CompareList.size() - 1) {
                                                entitys.get(i).mCheck = false;
                                            }
                                        }
                                    }
                                }


                                // The adapter receives the whole accumulated list, not just the
                                // new page.
                                mAdapter.onBoundData(entitys);
                            } else if ("-2".equals(jsonObject.optString("resCode"))) {
                                rollBackPage(pager);
                                sharedUtils.clearData(getActivity());
                                ToastUtils.showShort(jsonObject.optString("resMsg"));

                            } else {
                                rollBackPage(pager);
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
                        // Undoes the page step taken by a pull-up, so the next pull-up asks for
                        // the same page again.
                        rollBackPage(pager);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or failure, so the pull indicator is always
                        // reset here.
                        pullToRefreshBase.onRefreshComplete();

                        // With fewer than two rows and no network failure, the list and the
                        // add-car footer are shown; this includes the empty case. For example, 1
                        // row shows the footer, while 0 rows after a failure goes to addEmptyView.
                        // The footer is not hidden again in the other branch.
                        if (entitys.size() < 2 && !isNotwork) {
                            addCarLayout.setVisibility(View.VISIBLE);
                            rlBase.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                            llNoNetWork.setVisibility(View.GONE);
                        } else {
                            addEmptyView();
                        }
                    }
                }
        );
    }

    private void addEmptyView() {
        // An empty list after a failure shows the no-network view with a retry button; an empty
        // list without a failure shows the no-data view. A non-empty list always shows the list
        // layout.
        if (entitys.isEmpty()) {
            if (isNotwork) {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetWork.setVisibility(View.VISIBLE);
                // The retry listener is attached again on each pass. A retry clears the failure
                // flag and reloads the current mPage with the loading dialog.
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNotwork = false;
                        initData(true, mPage);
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

    private void rollBackPage(int pager) {
        // Rolls back only pages after the first, and only while mPage still equals the failed
        // page, so a newer request's page is not overwritten. For example, a pull-up sets mPage to
        // 3, page 3 fails, and mPage returns to 2.
        if (pager > 1 && mPage == pager) {
            mPage = pager - 1;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRequestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only a result that carries isRefresh true triggers a reload from page 1.
                boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                //记录返回的条目位置
                mPosition = data.getIntExtra("position", -1);
                if (isRefresh) {
                    upDownReference = false;
                    //刷新操作
                    mPage = 1;
                    initData(true, mPage);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    private void initOnClick() {
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + SystemUtils.getTime());
                // Resets to the first page; the success handler then clears entitys before adding
                // the new rows.
                mPage=1;
                initData(false, mPage);
                // Read by the success callback, so the "no more data" check is off for this
                // reload.
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + SystemUtils.getTime());
                // Advances the page before the request, and rollBackPage restores it if the
                // request fails.
                mPage++;
                initData(false, mPage);
                // Turns on the totalNumber check in the success callback for this load.
                upDownReference = true;
            }
        });

        pullToRefreshBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳过列表头和底部的添加车辆视图
                if (position < 1 || position > entitys.size()) {
                    return;
                }
                Intent intent = new Intent(getContext(), CarDetailsActivity.class);
                intent.putExtra("id",entitys.get(position-1).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Broadcast receivers are unregistered through BroadcastUtils when the fragment is
        // destroyed.
        BroadcastUtils.unRegisterReceiver(getActivity());
    }

    /**
     * Re-syncs the adapter rows' check marks with the host's CompareList after it changes and
     * redraws the list; an empty CompareList clears every mark. The host must be a
     * CompareCarActivity, or the cast fails.
     */
    public void refresh() {


        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                if (!((CompareCarActivity) getActivity()).CompareList.isEmpty()) {
                    for (int j = 0; j < ((CompareCarActivity) getActivity()).CompareList.size(); j++) {
                        // A matching id checks the row; reaching the last CompareList entry
                        // without a match unchecks it.
                        if (mAdapter.datas.get(i).getId() == ((CompareCarActivity) getActivity()).CompareList.get(j).getId()) {
                            mAdapter.datas.get(i).mCheck = true;
                            break;
                        }
                        else if (j == ((CompareCarActivity) getActivity()).CompareList.size() - 1) {
                            mAdapter.datas.get(i).mCheck = false;
                        }
                    }

                } else {
                    mAdapter.datas.get(i).mCheck = false;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the centered "添加车辆" footer. It starts hidden, and onFinish shows it only when fewer
     * than two rows loaded without a network failure.
     */
    private void showAddCarView() {
        addCarLayout = new LinearLayout(getContext());
        addCarLayout.setPadding(0, SystemUtils.dip2px(getActivity(), 20), 0, 0);
        TextView tv = new TextView(getContext());
        tv.setText("添加车辆");
        tv.setBackgroundResource(R.drawable.bg_bidding_tab_red);
        tv.setPadding(SystemUtils.dip2px(getActivity(), 20), SystemUtils.dip2px(getActivity(), 10), SystemUtils.dip2px(getActivity(), 20), SystemUtils.dip2px(getActivity(), 10));
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.main_yellow));
        addCarLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addCarLayout.addView(tv, params);
        addCarLayout.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainPageActivity with currentitem "1" and finishes the host activity.
                Intent intent = new Intent(getActivity(), MainPageActivity.class);
                intent.putExtra("currentitem", "1");
                startActivity(intent);
                getActivity().finish();
            }
        });
        mListview.addFooterView(addCarLayout);
    }
}
