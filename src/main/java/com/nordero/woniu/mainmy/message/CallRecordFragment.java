/*
 * Shows the user's call records as a paged pull-to-refresh list and opens a vehicle's detail
 * screen when a row is tapped. The fragment keeps its own copy of every loaded record in mEntitys,
 * alongside the adapter, and the item click reads the truck id from that copy. The page number and
 * the isToast flag are shared between the refresh listener and the response handler: a pull-down
 * resets to page 1, a pull-up advances the page, and initData requests whatever page is current.
 * After each request, onFinish picks one of three panels: the list, a no-data notice, or a
 * no-network notice with a retry button.
 */
package com.nordero.woniu.mainmy.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordFragment extends BaseFragment {
    /**
     * Inflated once and kept, so onCreateView returns the same view and the list state survives
     * when the fragment's view is recreated.
     */
    private View inflateView;

    private CallRecordAdapter mAdapter;
    /**
     * Every record loaded so far across pages; whether it is empty decides both the first load and
     * which empty-state panel appears.
     */
    private ArrayList<CallRecordEntity> mEntitys = new ArrayList<>();
    /**
     * True only while the latest request came from a pull-up, which is when running past the last
     * page shows a toast and a failure rolls the page back.
     */
    private boolean isToast = false;
    /**
     * One-based page index sent to the server.
     */
    private int page = 1;

    /**
     * Arguments are attached as an empty bundle, and nothing here reads them.
     */
    public static CallRecordFragment getInstance() {
        CallRecordFragment fragment = new CallRecordFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflateView == null) {
            inflateView = View.inflate(getActivity(), R.layout.activity_callrecord_layout, null);
            initView(inflateView);
        }
        return inflateView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only when nothing is held yet, so returning to a fragment that has data does not
        // refetch; this first load passes true to the handler, while the pull gestures pass false.
        if (mEntitys.size() == 0) {
            initData(true);
        }
    }

    private void initView(View inflateView) {
        initBlackPage(inflateView);
        mAdapter = new CallRecordAdapter(getActivity());
        mBasePullListView.setAdapter(mAdapter);
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1; the success handler clears mEntitys when page
                // is 1 before adding the fresh page.
                isToast = false;
                page = 1;
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isToast = true;
                // The page is advanced before the request, for example from 2 to 3; if that
                // request fails, onFailure steps it back to 2.
                page++;
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData(false);
            }
        });
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                // The truck id is taken from mEntitys, not from the adapter, so the two must hold
                // records in the same order.
                intent.putExtra("id", mEntitys.get(position).getTruckId());
                startActivity(intent);
            }
        });
    }

    private void initData(boolean isLoding) {
        //获取沟通记录
        HttpRequestUtils.doHttpGetCallServiceHWlist(page + "",
                new LodingAsyncHttpResponseHandler(isLoding, getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject json = new JSONObject(new String(responseBody));
                            if ("1".equals(json.optString("resCode"))) {
                                JSONObject data = json.optJSONObject("data");
                                // data and callRecords are read without null checks, so a success
                                // response is expected to carry both.
                                JSONObject callRecords = data.optJSONObject("callRecords");
                                int totalPage = callRecords.optInt("totalPage");
                                // Running past the end, for example page 4 with totalPage 3, adds
                                // nothing, and the no-more-data toast appears only for a pull-up.
                                if (page > totalPage) {
                                    if (CallRecordFragment.this.isToast) {
                                        ToastUtils.showShort("无更多数据");
                                    }
                                    return;
                                }
                                JSONArray jsonArray = callRecords.optJSONArray("results");

                                if (page == 1) {
                                    mEntitys.clear();
                                }
                                // Only the newly parsed page is passed to onBoundData, and
                                // mEntitys gets the same records appended.
                                ArrayList<CallRecordEntity> list = JSONUtils.getArrayList(jsonArray.toString(), CallRecordEntity.class);
                                mEntitys.addAll(list);
                                mAdapter.onBoundData(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A failed pull-up steps the page back so the next pull-up asks for it again.
                        if (CallRecordFragment.this.isToast && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or failure, so the pull indicator is closed
                        // in both cases.
                        mBasePullListView.onRefreshComplete();
                        if (mEntitys.size() == 0) {
                            // With no records, a missing network shows the retry panel and
                            // otherwise the no-data notice; the retry reloads the current page
                            // with isLoding true.
                            if (!SystemUtils.isNetworkAvailable(getActivity())) {
                                mBasePullListView.setVisibility(View.GONE);
                                llNOData.setVisibility(View.GONE);
                                llNoNetwork.setVisibility(View.VISIBLE);
                                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        initData(true);
                                    }
                                });
                            } else {
                                mBasePullListView.setVisibility(View.GONE);
                                llNOData.setVisibility(View.VISIBLE);
                                llNoNetwork.setVisibility(View.GONE);
                                tvNoData.setText("您还没有联系记录");
                                ivNoData.setBackgroundResource(R.drawable.kongbai_xiaoxi);
                            }

                        } else {
                            mBasePullListView.setVisibility(View.VISIBLE);
                            llNOData.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.GONE);
                        }
                    }
                });

    }
}
