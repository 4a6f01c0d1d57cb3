/*
 * Shows one paged list of deposit payment records, fetched with the tag passed to getInstance. The
 * inflated view is kept across view recreation, and entityList persists with it, so
 * onActivityCreated only goes to the network when the list is still empty. Pull down reloads page
 * 1 and pull up asks for the next page. Both go through initData, whose callbacks parse rows into
 * entityList, rebind the adapter, stop the refresh animation and then let addEmptyView choose
 * between the list, a no-data panel and a no-network panel.
 */
package com.nordero.woniu.mainmy.mycampaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.AssureMoneyRecordAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.AssureMoneyRecordEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  保证金交纳记录 Fragment
 */
public class AssureMoneyRecordFragment extends BaseFragment{

    /**
     * Query tag read from the fragment arguments in onActivityCreated. It stays "" until then, and
     * every request sends it.
     */
    private String mTag = "";
    private View mView;
    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    private Button btnAgainJiazai;
    private RelativeLayout rlBase;
    private PullToRefreshListView pullToRefreshBase;
    private AssureMoneyRecordAdapter mAdapter;
    /**
     * Accumulated rows of all pages loaded so far. It is cleared only when a page-1 reply
     * succeeds.
     */
    private List<AssureMoneyRecordEntity> entityList = new ArrayList<>();

    /**
     * Set by a failed request and read by addEmptyView to pick the no-network panel. Only the
     * retry button resets it.
     */
    private boolean isNotwork; // 是否无网络
    /**
     * Page to request next. It starts at 1 and is rolled back when a pull-up yields nothing new or
     * fails.
     */
    private int mPage = 1;
    public int pageTag = 0;
    /**
     * True while the current request came from a pull-up, which turns on the end-of-data check and
     * the page rollback.
     */
    private boolean upDownReference;

    /**
     * The tag goes into the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static AssureMoneyRecordFragment getInstance(String tag) {
        AssureMoneyRecordFragment fragment = new AssureMoneyRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only once; later calls return the cached view, so the adapter and listeners set
        // in initView are not rebuilt.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_assure_money_record, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View view) {
        llNoData = (LinearLayout) view.findViewById(R.id.ll_assureMoney_no_data);
        llNoNetWork = (LinearLayout) view.findViewById(R.id.ll_assureMoney_no_network);
        btnAgainJiazai = (Button) view.findViewById(R.id.btn_assureMoney_again_jiazai);
        rlBase = (RelativeLayout) view.findViewById(R.id.base_layout_assureMoney);
        pullToRefreshBase = (PullToRefreshListView) view.findViewById(R.id.ptr_list_assureMoney);
        mAdapter = new AssureMoneyRecordAdapter(getActivity());
        pullToRefreshBase.setAdapter(mAdapter);
        // BOTH enables the pull-down and pull-up gestures, which map to reload and next page
        // below.
        pullToRefreshBase.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Reset to page 1 so onSuccess clears the old rows before adding the new ones.
                mPage = 1;
                upDownReference = false;
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Advance first; onSuccess or onFailure steps it back if that page turns out empty
                // or fails.
                mPage++;
                upDownReference = true;
                initData(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mTag has to be set here before the first initData, since the request takes it as its
        // first argument.
        mTag = getArguments().getString("tag");
        // An empty list means first load, shown with the loading dialog; otherwise the kept rows
        // are rebound without a request.
        if (entityList.size()==0) {
            initData(true);
        }else {
            mAdapter.onBoundData(entityList);
        }
    }
    private void addEmptyView() {
        // Runs after every request: rows present show the list container, otherwise the panel
        // shown depends on isNotwork.
        if (entityList.size() == 0) {
            if (isNotwork) {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetWork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clear the flag before retrying so a successful but empty reply shows the
                        // no-data panel instead.
                        isNotwork = false;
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

    /**
     *  请求网络的方法
     */
    private void initData(boolean isNeedDiologShow) {
        HttpRequestUtils.requestHttpAssureMoneyList(mTag, mPage, new LodingAsyncHttpResponseHandler(isNeedDiologShow,
                getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if ("1".equals(object.optString("resCode"))) {
                        JSONArray array = object.optJSONArray("data");
                            // End-of-data check for pull-ups: if the rows already held equal
                            // totalNumber, e.g. 20 of 20 after mPage went from 2 to 3, the page is
                            // rolled back to 2 and nothing is added or rebound.
                            if (upDownReference && entityList.size() == object.optInt("totalNumber")) {
                                ToastUtils.showShort("无更多数据");
                                mPage--;
                                return;
                            }
                        // A page-1 reply replaces the list; later pages append to it.
                        if (mPage == 1) { // 第一页清除掉list
                            entityList.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            AssureMoneyRecordEntity entity = new AssureMoneyRecordEntity();
                            entity.payTime = array.optJSONObject(i).optString("createTime");
                            entity.payMoney = array.optJSONObject(i).optString("money");
                            entity.payWay = array.optJSONObject(i).optString("paymentMethod");
                            entity.status = array.optJSONObject(i).optString("status");
                            entityList.add(entity);
                        }
                        // The adapter gets the same list instance each time, holding all pages
                        // loaded so far.
                        mAdapter.onBoundData(entityList);
                    } else {
                        // Any resCode other than "1" only shows the server's message; the list is
                        // left unchanged.
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                isNotwork=true;
                // Only a pull-up moved mPage forward, so only then is it stepped back, letting the
                // next pull-up ask for the same page again.
                if (upDownReference) {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, including the early return above, so the
                // refresh header is always released and the panels are re-evaluated.
                pullToRefreshBase.onRefreshComplete();
                addEmptyView();
            }
        });
    }
}
