/*
 * Loads, pages and displays one tab of the user's transaction list, chosen by the tabFlag argument
 * that getInstance stores and onActivityCreated copies into type. Each load goes through initData,
 * which requests the current page for the logged-in user and type, turns the returned items into
 * CollectListEntity rows in entityList and rebinds the adapter. Pull-down resets page to 1 and
 * replaces the list; pull-up advances page and appends, and upDownReference tells the handler
 * which one is running. After each request, onFinish stops the refresh spinner and addEmptyView
 * picks between the list, a no-data layout and a no-network layout with a retry button.
 */
package com.nordero.woniu.mainmy.mytransaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyCollectListAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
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

public class MyTransactionFragment extends BaseFragment {

    /**
     * Request type, replaced from the tabFlag argument in onActivityCreated before the first
     * request.
     */
    private String type = "1";
    private PullToRefreshListView pullToRefreshBase;
    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    /**
     * Rows shown by the adapter. The list lives in the fragment instance, so when the view is
     * rebuilt onActivityCreated rebinds it instead of requesting again.
     */
    private List<CollectListEntity> entityList = new ArrayList<CollectListEntity>();
    private Button btnAgainJiazai;
    /**
     * Set by any failed request and cleared only by the retry button. After a failure, a later
     * empty result still shows the no-network layout.
     */
    private boolean noNetWork;
    /**
     * True while a pull-up (append) request runs, false after a pull-down.
     */
    private boolean upDownReference;
    /**
     * 1-based page number sent with every request.
     */
    private int page = 1;
    private RelativeLayout rlBase;
    private MyCollectListAdapter mAdapter;
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public  static int pageTag= 0;

    /**
     * Each tab gets its own instance. The flag travels in the arguments bundle, so it can be read
     * again in onActivityCreated.
     */
    public static MyTransactionFragment getInstance(String tabFlag){
        MyTransactionFragment fragment = new MyTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabFlag",tabFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jmn_fragment_mytransaction,null);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        llNoData = (LinearLayout) view.findViewById(R.id.ll_mytransaction_no_data);
        llNoNetWork = (LinearLayout) view.findViewById(R.id.ll_mytransaction_no_network);
        btnAgainJiazai = (Button) view.findViewById(R.id.btn_mytransaction_again_jiazai);
        rlBase = (RelativeLayout) view.findViewById(R.id.base_layout);
        pullToRefreshBase = (PullToRefreshListView) view.findViewById(R.id.ptr_list_mytransaction);
        mAdapter = new MyCollectListAdapter(getActivity());
        mAdapter.transactionTag = 1;
        pullToRefreshBase.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up, which reach the two callbacks of OnRefreshListener2
        // below.
        pullToRefreshBase.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initListener() {
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-down restarts at page 1, and the handler then clears entityList before
                // adding the new rows.
                page = 1;
                upDownReference = false;
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-up requests the next page. If that request fails, onFailure steps page
                // back.
                page = page + 1;
                upDownReference = true;
                initData(false);
            }
        });

        pullToRefreshBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                // The pull-to-refresh list counts its header row as position 0, so row position 1
                // maps to entityList index 0.
                intent.putExtra("id", entityList.get(position - 1).id);
                intent.putExtra("transaction",true);
                intent.putExtra("phoneType", "3");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = getArguments().getString("tabFlag");
        // The first load shows the loading indicator only for tab type "1"; the other tab loads
        // silently. A non-empty list means the fragment kept its data, so it is rebound without a
        // request.
        if (entityList.size() == 0) {
            if ("1".equals(type))
                initData(true);
            else
                initData(false);
        } else {
            mAdapter.onBoundData(entityList);
        }
    }

    private void initData(boolean showLoding) {
        // The handler receives showLoding directly, while page, type and upDownReference are read
        // from fields, so they must be set before this call.
        HttpRequestUtils.requestHttpTransactionList(sharedUtils.getloginName(), type, page, new LodingAsyncHttpResponseHandler(showLoding, getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // On a pull-up, if entityList already holds totalNumber rows, nothing is
                        // added and a toast says there is no more data. For example, with 25 of 25
                        // rows loaded, another pull-up stops here. page == 1 clears the list
                        // first, so a pull-down replaces rows rather than appending them.
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // 判断是否下拉还是上拉
                        if (upDownReference && entityList.size() == jsonObject.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                        } else {
                            if (page == 1)
                                entityList.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                CollectListEntity entity = new CollectListEntity();
                                JSONObject item = dataArray.optJSONObject(i);
                                entity.title = item.optString("title");
                                entity.provinceName = item.optString("seecName");
                                entity.areaname = item.optString("areaname");
                                entity.showmileage = item.optString("showmileage");
                                entity.updatetime = item.optString("updatetime");
                                entity.price = item.optString("price");
                                entity.icon = item.optString("imgThumbnail");
                                entity.guarantee = item.optString("guarantee");
                                entity.ableloan = item.optString("ableloan");
                                entity.userTypeStr = item.optString("userTypeStr");
                                entity.detect = item.optString("detect");
                                entity.id = item.optInt("id");
                                entity.carstatus = item.optString("carstatus");
                                entity.pricesmyb = item.optString("pricesmyb");
                                entity.firsthand = item.optString("firsthand");
                                entity.needcheckstr = item.optString("needcheck");
                                entity.downPayment = item.optString("downPayment");
                                entity.curprice = item.optString("curprice");
                                entity.transactionTime = item.optString("tradeTime");
                                entity.newTruckPrice = item.optString("newTruckPrice");
                                // May be overwritten with "6" a few lines below when noneDownpay
                                // is "1".
                                entity.tags = item.optString("tag");
                                entity.tagName = item.optString("tagName");
                                entity.authentication = item.optString("authentication");
                                entity.noneDownpay = item.optString("noneDownpay");
                                entity.grounding = item.optString("grounding");
                                if("1".equals(entity.noneDownpay))
                                    entity.tags = "6";

                                // Each new row starts unchecked.
                                entity.setmCheck(false);
                                entityList.add(entity);
                            }
                            // Rebinding with the whole list refreshes the adapter after both
                            // appends and replacements.
                            mAdapter.onBoundData(entityList);
                        }
                    } else {
                        // Any resCode other than "1" leaves the list unchanged and shows the
                        // server's resMsg.
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged. onFinish still runs and updates the views
                    // from the unchanged list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed pull-up gives back the page it advanced, so the next pull-up asks for it again.
                if (upDownReference && page > 1)
                    page = page - 1;
                // With rows already shown the list stays visible, because the no-network layout
                // only appears when entityList is empty.
                noNetWork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the spinner stops and the visible
                // layout is re-chosen from entityList after every request.
                pullToRefreshBase.onRefreshComplete();
                addEmptyView();
            }
        });
    }

    /**
     * Chooses one visible state from entityList and noNetWork. Rows present shows the list; an
     * empty list after a failure shows the no-network layout; an empty list otherwise shows the
     * no-data layout.
     */
    private void addEmptyView() {
        if (entityList.size() == 0) {
            if (noNetWork) {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetWork.setVisibility(View.VISIBLE);
                // The retry listener is set again each time this branch runs. A click clears the
                // failure flag and reloads the current page with the loading indicator.
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noNetWork = false;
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
}
