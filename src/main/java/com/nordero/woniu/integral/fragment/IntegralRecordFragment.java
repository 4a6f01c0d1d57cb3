/*
 * Shows the user's points history as a paged pull-to-refresh list under a header that holds the
 * total score. The header is added in onCreateView. onActivityCreated then attaches an
 * IntegralPresenter, asks for page 1, shows the loading dialog, sets the adapter and registers the
 * pull listeners. The listener and the callbacks share page and totalPage: pulling down resets
 * page to 1, and pulling up advances it until totalPage. setScoreRecordList replaces the list for
 * page 1 and appends for later pages, and setTotalPage derives totalPage from the count it is
 * given.
 */
package com.nordero.woniu.integral.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.integral.IntegralPresenter;
import com.nordero.woniu.integral.adapter.IntegralRecordAdapter;
import com.nordero.woniu.integral.entity.IntegralRecordEntity;
import com.nordero.woniu.utils.LoadingFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 积分明细
 */

public class IntegralRecordFragment extends BaseFragment implements ScoreRecordView {
    private PullToRefreshListView refresh;
    private ListView listView;
    private IntegralRecordAdapter integralRecordAdapter;
    private View headView;
    private TextView tv_user_integral;
    /**
     * Starts at 1, so a pull-up made before setTotalPage has run reports that there is no more
     * data.
     */
    private int totalPage = 1;
    /**
     * The page last requested; setScoreRecordList reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    private IntegralPresenter presenter;
    List<IntegralRecordEntity.DataBean.RecordListBean> recordList;


    public static IntegralRecordFragment newInstance() {
        Bundle args = new Bundle();
        IntegralRecordFragment fragment = new IntegralRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_record, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refresh = view.findViewById(R.id.refresh);
        listView = refresh.getRefreshableView();
        initHeadView();
        // The header is added here, before onActivityCreated sets the adapter; older ListView
        // versions accept headers only when they are added before setAdapter.
        listView.addHeaderView(headView);// 添加头部试图
    }

    private void initHeadView() {
        headView = View.inflate(mContext, R.layout.integral_record_top_view, null);
        tv_user_integral = headView.findViewById(R.id.tv_user_integral);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
        setListener();
    }

    private void setListener() {
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新，重新加载第一页
                page = 1;
                onRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载下一页
                if (page >= totalPage) {//已到最后一页，没有下一页数据了
                    refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh.onRefreshComplete();
                            showMessage("没有更多数据了!");
                        }
                    }, 2000);
                } else {
                    // page is advanced before the request, so the callback sees a page above 1 and
                    // appends.
                    page++;
                    onRefreshData();
                }
            }
        });
    }

    private void onRefreshData() {
        if (presenter != null) presenter.doUserScoreRecord(page);
    }

    private void setData() {
        presenter = new IntegralPresenter();
        presenter.onAttach(this);
        // Page 1 here matches the initial value of page.
        presenter.doUserScoreRecord(1);
        showLoading();
        integralRecordAdapter = new IntegralRecordAdapter(mContext);
        listView.setAdapter(integralRecordAdapter);
    }


    @Override
    public void showLoading() {
        LoadingFragment.showLodingDialog(mContext);
    }

    @Override
    public void hideLoading() {
        LoadingFragment.dismiss();
    }

    @Override
    public void onError(String error) {
        showMessage(error);
    }

    @Override
    public void showEmpty() {
        View view = View.inflate(mContext, R.layout.state_view, null);
        TextView state_text = view.findViewById(R.id.state_text);
        state_text.setText("您还没有积分记录");
        // The pull-to-refresh list shows this view when its adapter has no rows.
        refresh.setEmptyView(view);
    }

    @Override
    public void showNotNetWorke() {
        View view = View.inflate(mContext, R.layout.state_view, null);
        ImageView state_image = view.findViewById(R.id.state_image);
        TextView state_text = view.findViewById(R.id.state_text);
        state_text.setVisibility(View.GONE);
        state_image.setBackgroundResource(R.drawable.no_network_icon);
        refresh.setEmptyView(view);
    }

    @Override
    public void onDetach() {
        // The null check covers detaching before setData created the presenter.
        if (presenter != null) presenter.onDetach();
        super.onDetach();
    }

    @Override
    public void setTotalPage(int totalPage) {
        // Ceiling division by a page size of 10: 25 gives 2 remainder 5, so 3 pages; 30 gives
        // exactly 3; 0 gives 0.
        this.totalPage = totalPage % 10 == 0 ? totalPage / 10 : (totalPage / 10) + 1;

    }

    @Override
    public void setScoreRecordList(List<IntegralRecordEntity.DataBean.RecordListBean> data) {
        // Runs before the data check, so the pull indicator stops on every result, empty ones
        // included.
        refresh.onRefreshComplete();
        // A null or empty page leaves the list unchanged.
        if (data != null && data.size() > 0) {
            if (page == 1) {
                integralRecordAdapter.setList(data);
            } else {
                integralRecordAdapter.addAll(data);
            }
        }
    }

    @Override
    public void setTotalScore(int totalScore) {
        // Appending "" turns the int into a string, so setText shows the number instead of looking
        // it up as a string resource id.
        tv_user_integral.setText(totalScore + "");
    }
}
