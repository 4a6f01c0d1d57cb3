/*
 * One page of the auction list. It requests auctions for its status tag, parses the JSON reply
 * into AcutionEntity items, binds them to a pull-to-refresh list, and switches between the list,
 * no-data and no-network views. Loads are triggered when the page becomes visible, on pull-down,
 * on the retry button, on activity result 11, and through refreshData from the host activity. The
 * fragment passes itself into the list adapter and implements the countdown-end callback; for tags
 * 4 and 5 it asks the hosting AuctionListActivity to refresh. mTag is the status sent with each
 * request, and pageTag is the 1-based page number copied into the adapter.
 */
package com.nordero.woniu.mainhome.auction;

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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.AuctionListAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.AcutionEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.countdown.CountdownView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述 : 拍卖页面3个ViewPager
 */
public class AuctionListFragment extends BaseFragment implements View.OnClickListener, AuctionListActivity.OnCountDownEndCallback {

    private View mView;
    private AuctionListAdapter mAdapter;
    private PullToRefreshListView pullToRefreshBase;
    /**
     * Static, so these flags are shared by all three pages rather than held per fragment.
     */
    public static boolean isRefreData, refreshData;
    private AuctionListActivity.OnCountDownEndCallback mOnCountDownEndCallback;

    private List<AcutionEntity> entityList = new ArrayList<>();
    /**
     * Set on a failed request and cleared only by the retry button; while it is true and the list
     * is empty, the no-network view is shown.
     */
    private boolean isNotwork;
    private LinearLayout llNoData, llNoNetWork;
    private Button btnAgainJiazai;
    private RelativeLayout rlBase;
    private CountdownView mCountdownView;
    private RelativeLayout mRlCountdown;
    private TextView mTvRemind, mTvCountdownTag;

    /**
     * The tag is stored in the arguments so that onCreate and onCreateView can read it back, and
     * set at once for the first page, whose visible hint (and request) comes before onCreate. Build
     * this fragment only through this method, because both of those callbacks read getArguments()
     * without a null check.
     */
    public static AuctionListFragment getInstance(int tag) {
        AuctionListFragment fragment = new AuctionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        fragment.setArguments(bundle);
        fragment.mTag = tag;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the tag back from the arguments so the request uses the value that survives
        // fragment recreation.
        mTag = getArguments().getInt("tag");
        // The inflated view is cached in mView and returned on later calls, so initView runs once
        // per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.gao_fragment_auction, null);
            initView(mView);
        }

        return mView;
    }

    private void initView(View mView) {
        mAdapter = new AuctionListAdapter(getActivity(), this);
        // pageTag is copied only here, so a later change to the field does not reach the adapter.
        mAdapter.pageTag = pageTag;
        mCountdownView = (CountdownView) mView.findViewById(R.id.view_countdown);
        mRlCountdown = (RelativeLayout) mView.findViewById(R.id.rl_countdown);
        mTvRemind = (TextView) mView.findViewById(R.id.tv_remind);
        mTvCountdownTag = (TextView) mView.findViewById(R.id.tv_countdown_tag);
        llNoData = (LinearLayout) mView.findViewById(R.id.ll_myrelease_no_data);
        llNoNetWork = (LinearLayout) mView.findViewById(R.id.ll_myrelease_no_network);
        btnAgainJiazai = (Button) mView.findViewById(R.id.btn_myrelease_again_jiazai);
        rlBase = (RelativeLayout) mView.findViewById(R.id.base_layout_myrelease);
        pullToRefreshBase = (PullToRefreshListView) mView.findViewById(R.id.ptr_list_myrelease);
        // Only pull-down is enabled; pull-down reloads the list, while the pull-up callback only
        // updates the label.
        pullToRefreshBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshBase.setAdapter(mAdapter);
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Passes false so no loading dialog appears, since the pull indicator already
                // shows progress.
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
            }
        });

        pullToRefreshBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }

    public void initData(final boolean isShow) {
        // The numeric status tag is sent as a string request parameter.
        HttpRequestUtils.doHttpAuctionList(mTag + "", new LodingAsyncHttpResponseHandler(isShow, getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] h, byte[] data) {
                super.onSuccess(statusCode, h, data);
                try {
                    JSONObject object = new JSONObject(new String(data));
                    String resCode = object.optString("resCode");
                    // Only resCode "1" is treated as success; any other value shows resMsg as a
                    // toast and leaves the current list unchanged.
                    if ("1".equals(resCode)) {
                        JSONArray auctionArray = object.optJSONArray("data");
                        // A missing data array leaves both the list and the adapter untouched.
                        if (auctionArray != null) {
                            // The list is cleared before it is refilled, so a reload replaces the
                            // old items instead of appending to them.
                            entityList.clear();
                            int length = auctionArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject auctionObj = auctionArray.optJSONObject(i);
                                AcutionEntity entity = new AcutionEntity();
                                entity.setId(auctionObj.optString("id"));
                                entity.setStartPrice(auctionObj.optString("startPrice"));
                                entity.setDealPrice(auctionObj.optString("dealPrice"));
                                entity.setTruckNum(auctionObj.optInt("truckNum"));
                                entity.setTitle(auctionObj.optString("title"));
                                entity.setNumOfPartake(auctionObj.optInt("numOfPartake"));
                                long countDownTime = auctionObj.optLong("countDownTime");
                                entity.setCountDownTime(countDownTime);
                                entity.setStatus(auctionObj.optInt("status"));
                                JSONArray truck = auctionObj.optJSONArray("truck");
                                // The image comes from the first truck's showImg, or is an empty
                                // string when there are no trucks.
                                if (truck != null && truck.length() > 0) {
                                    JSONObject truckObj = truck.optJSONObject(0);
                                    String showImg = truckObj.optString("showImg");
                                    entity.setImg(showImg);
                                } else {
                                    entity.setImg("");
                                }
                                // An item is kept only if its countdown is positive or its status
                                // is 6. For example, countDownTime 0 with status 5 is dropped,
                                // while countDownTime 0 with status 6 is kept; a missing
                                // countDownTime reads as 0 through optLong.
                                if (countDownTime > 0 || entity.getStatus() == 6) {
                                    entityList.add(entity);
                                }
                            }
                            // The same list instance is handed to the adapter on every load.
                            mAdapter.onBoundData(entityList);
                        }
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // On a parse error the list may be partly cleared or filled; onFinish still
                    // runs and updates the views.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] h, byte[] data, Throwable error) {
                super.onFailure(statusCode, h, data, error);
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either success or failure, so the pull indicator stops and
                // the empty-state views are recomputed after every load.
                pullToRefreshBase.onRefreshComplete();
                addEmptyView();
            }
        });
    }

    private void addEmptyView() {
        // An empty list after a failure shows the no-network view with retry, and an empty list
        // otherwise shows no data. A non-empty list always shows the list, even after a failure,
        // so old items stay visible.
        if (entityList.size() == 0) {
            if (isNotwork) {
                rlBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetWork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the failure flag before reloading so a successful retry can show
                        // the no-data view instead of the no-network view.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores mTag from the arguments, because the field set in getInstance is not kept when
        // the system recreates the fragment.
        mTag = getArguments().getInt("tag");
    }

    // 4：在拍中， 5：预开拍, 6：已结束
    private int mTag = 4;
    /**
     * Stays 0 until AuctionListActivity sets 1, 2 or 3 after the adapter is attached.
     */
    public int pageTag = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads with a loading dialog every time the page becomes visible, so swiping back to a
        // page fetches it again.
        if (isVisibleToUser) {
            initData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 triggers a reload with the loading dialog.
        if (requestCode == 11) {
            initData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCountdownView is null if no view was ever created, so the check avoids stopping a view
        // that does not exist.
        if (mCountdownView != null) {
            mCountdownView.stop();
        }
    }

    private boolean isAlarm = false;

    @Override
    public void onClick(View view) {
        view.getId();
    }


    public void refreshData(boolean isShoDialog) {
        // Reloads through the same path as a visible-page load, with the dialog controlled by the
        // caller.
        initData(isShoDialog);
    }

    @Override
    public synchronized void onEnd(int tag) {
        // The cast requires the host to be AuctionListActivity.
        AuctionListActivity activity = (AuctionListActivity) getActivity();

        // 4：在拍中， 5：预开拍, 6：已结束
        if (tag == 4 || tag == 5) {
            // Only tags 4 and 5 reach the activity; any other tag, such as 6, does nothing here.
            activity.refresh(tag);
        }
    }
}
