/*
 * Shows the user's prize history in a pull-to-refresh list that requests ten entries at a time.
 * The initial load, pulling down and the reload button all reset to page 1 through initData, while
 * pulling up increments page and requests the next page. Both requests report to a UserListener:
 * its list callback replaces the shared mLists, and its more callback appends to mLists before
 * handing it to the adapter. onFinish stops the refresh animation, and empty or failed loads show
 * the no-data view.
 */
package com.nordero.woniu.mainmy.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.RewardHistoryAdapterNew;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.interator.UserInteractor;
import com.nordero.woniu.presenter.user.UserPresenterImpl;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RewardHistoryActivity extends BaseActivity implements View.OnClickListener, ListNoDataView.OnBtnClickListener {

    private PullToRefreshListView pulltorefreshview;
    /**
     * A page index that starts at 1 and is sent with each request; initData resets it and each
     * pull-up advances it before loading.
     */
    int page = 1;
    private Button btSign;
    private RewardHistoryAdapterNew rewardHistoryAdapterNew;
    private List mLists = new ArrayList();
    private ListNoDataView viewNodata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_activity_reward_history_list);
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("获奖记录");
        setPageName();
        pulltorefreshview = findViewById(R.id.pulltorefreshview);
        viewNodata = findViewById(R.id.view_nodata);
        rewardHistoryAdapterNew = new RewardHistoryAdapterNew(this);
        // BOTH enables pull-down refresh and pull-up loading, which the listener below handles.
        pulltorefreshview.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefreshview.setAdapter(rewardHistoryAdapterNew);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pulltorefreshview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = "最后更新时间:" + SystemUtils.getTime();
                pulltorefreshview.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = "最后更新时间:" + SystemUtils.getTime();
                pulltorefreshview.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The index is incremented before the request, so the first pull-up asks for page
                // 2; this call also sends "1" as its first argument, where initData sends "0".
                page++;
                UserInteractor.getInstance().getRewardHistoryList("1", String.valueOf(page), 10, RewardHistoryActivity.this, new UserListener());
            }
        });
        // Loads page 1 as soon as the screen opens.
        initData();
    }

    private void initData() {
        // Because page is reset here, a later pull-up continues from page 2 again.
        page = 1;
        UserInteractor.getInstance().getRewardHistoryList("0", String.valueOf(page), 10, RewardHistoryActivity.this, new UserListener());

    }

    @Override
    public void onReloadBtnData() {
        // Called by the reload button of ListNoDataView; loading restarts from page 1.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    class UserListener extends UserPresenterImpl {
        @Override
        public void onListSuccess(Object result) {
            super.onListSuccess(result);
            // The first page replaces mLists. onMoreSuccess appends to whichever list mLists
            // currently holds.
            mLists = (List) result;
            rewardHistoryAdapterNew.onBoundData(mLists);
        }

        @Override
        public void onMoreSuccess(Object result) {
            super.onMoreSuccess(result);
            // This local mLists shadows the field, so the field is reached through
            // RewardHistoryActivity.this.
            List mLists = (List) result;
            RewardHistoryActivity.this.mLists.addAll(mLists);
            // replaceAll receives the accumulated list, so the adapter shows every page loaded
            // since the last reset.
            rewardHistoryAdapterNew.replaceAll(RewardHistoryActivity.this.mLists);
        }

        @Override
        public void onListNull() {
            super.onListNull();
            // Shows the empty-state message through ListNoDataView, passing it the adapter's
            // current rows and the list view; onError makes the same call with a failure message.
            viewNodata.showView(false, rewardHistoryAdapterNew.getDatas(), "您还没有中奖信息",R.drawable.kongbai_money_ticket, "", pulltorefreshview, RewardHistoryActivity.this);
        }

        @Override
        public void onRefreshSuccess(Object result) {
            super.onRefreshSuccess(result);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Stops the pull-to-refresh spinner started by either gesture.
            pulltorefreshview.onRefreshComplete();
        }

        @Override
        public void onError(int error_code, String result) {
            super.onError(error_code, result);
            viewNodata.showView(false, rewardHistoryAdapterNew.getDatas(), "加载失败", R.drawable.kongbai_money_ticket, "", pulltorefreshview, RewardHistoryActivity.this);
        }
    }

    @Override
    public void onGoClick() {

    }
}
