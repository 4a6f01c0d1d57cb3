/*
 * Shows one tab's news as a paged pull-to-refresh list. onCreateView builds the views, attaches a
 * NewsPresenter and installs SubNewsAdapter. onActivityCreated adds the listeners and loads page 1
 * if setNewsId has already supplied a non-zero tab_id. Pull-down, pull-up and taps on the loading
 * view ask the presenter for a page. Results come back through setNetWorkData, showEmpty, onError
 * or showMessage, and each of these ends the refresh indicator. page is shared by the request and
 * response sides, so whether a response replaces or appends rows depends on its value.
 */
package com.nordero.woniu.news.newspager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.news.NewsPresenter;
import com.nordero.woniu.news.entity.NewsList;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NewsPagerFragment extends BaseFragment implements NewsPageView {
    private static final String TAG = "NewsPagerFragment";
    private FrameLayout fl_empty;
    private LinearLayout fl_loading;
    private PullToRefreshListView news_list;
    private NewsPresenter pagerPresenter;
    private ListView listView;
    private SubNewsAdapter subNewsAdapter;
    /**
     * This is the last page requested, starting at 1. setNetWorkData reads it to decide between
     * replacing and appending, and onError rolls it back.
     */
    private int page = 1;
    /**
     * This is the page count from the latest response. A value of 0 means no response has arrived
     * yet, and it blocks pull-up loading.
     */
    private int totalPage = 0;
    /**
     * This stays zero until setNewsId is called. The initial load and the loading-view tap make no
     * request while it is zero, but pull-down refresh does not check it.
     */
    private int tab_id = 0;
    private int scroll_y;


    /**
     * 创建fragment实例
     */
    public static NewsPagerFragment newInstance() {
        return new NewsPagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_page, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 第二步，默认在执行OnCreateView后已经执行完毕，后续可以做的就是一些点击事件操作
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        LogUtil.e(TAG, "onActivityCreated(NewsPagerFragment.java:66)tab_id:" + tab_id);
        // setNewsId has to be called before this point for the first load to start automatically;
        // otherwise nothing is fetched here.
        if(pagerPresenter != null && tab_id !=0)
            pagerPresenter.getNetWorkData(tab_id, page);//第一次成功的条件必须是tab_id需要设置上去
    }

    /**
     * 数据初始化
     */
    private void initData() {
        subNewsAdapter = new SubNewsAdapter(getActivity());
        listView.setAdapter(subNewsAdapter);
        // Resetting to 1 makes the first response replace the adapter contents.
        page = 1;

    }

    /**
     * 事件监听
     */
    private void setListener() {
        subNewsAdapter.setOnItemClickListener(new SubNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewsList.DataBean newsBean) {
                //启动webview 获取url进行设置
                pagerPresenter.getNewsDetail(newsBean, getActivity());
            }
        });

        news_list.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });

        news_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新，从第一页重新加载
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 before the request makes setNetWorkData replace the rows instead
                // of appending to them.
                page = 1;
                if(pagerPresenter != null)
                    pagerPresenter.getNetWorkData(tab_id, page);

            }

            /**
             * 上拉加载下一页
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 5 and page 4, a pull-up requests page 5. At page 5, or
                // while totalPage is still 0, no request is made. Instead the indicator is stopped
                // after a one-second delay and a no-more-data toast is shown.
                if (totalPage != 0 && page < totalPage) {
                    page++;
                    if(pagerPresenter != null)
                        pagerPresenter.getNetWorkData(tab_id, page);
                } else {
                    news_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_list.onRefreshComplete();
                            ToastUtils.showShort("没有更多数据了");
                        }
                    }, 1000);

                }

            }
        });

        fl_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagerPresenter != null && tab_id != 0) {
                    // Tapping the loading view retries from page 1, but only once a tab id is
                    // known.
                    page = 1;
                    pagerPresenter.getNetWorkData(tab_id, page);

                }
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        news_list = (PullToRefreshListView) FD(view, R.id.news_list);
        fl_empty = (FrameLayout) FD(view, R.id.fl_empty);
        fl_loading = (LinearLayout) FD(view, R.id.fl_loading);
        listView = news_list.getRefreshableView();//得到里面的实际的refreshabview
        // The presenter exists from onCreateView onward and is attached to this view; onDestroy
        // detaches it.
        pagerPresenter = new NewsPresenter();
        pagerPresenter.onAttach(this);
    }

    @Override
    public void setNetWorkData(@NonNull List<NewsList.DataBean> list, int totalPage) {
        this.totalPage = totalPage;
        fl_empty.setVisibility(View.GONE);
        news_list.setVisibility(View.VISIBLE);
        // page still holds the number that was requested, so a response for page 1 replaces the
        // list and any later page is appended. setData ignores an empty list, so an empty first
        // page leaves the previous rows visible.
        if (page == 1) {
            //第一页时替换数据
            subNewsAdapter.setData(list);
        } else {
            subNewsAdapter.setLoadData(list);
        }
        // Ending the pull indicator here lets the list be pulled again.
        news_list.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerPresenter.onDetach();
    }

    @Override
    public void setNewsId(int tab_id) {
        this.tab_id = tab_id;
    }

    @Override
    public void showEmpty() {
        // The refresh and the loading dialog are stopped before the list is swapped for the empty
        // view. setNetWorkData swaps them back.
        news_list.onRefreshComplete();
        hideLoading();
        news_list.setVisibility(View.GONE);
        fl_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        LoadingFragment.showLodingDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingFragment.dismiss();
    }

    @Override
    public void onError(String message){
        // Undoing the increment made by pull-up means the next pull-up requests the same page
        // again. For example, a failed page 3 leaves page at 2, and the retry asks for page 3.
        if (page > 1) {
            page--;
        }
        news_list.onRefreshComplete();
        ToastUtils.showShort(message);
        hideLoading();
    }

    @Override
    public void showMessage(String message) {
        news_list.onRefreshComplete();
        ToastUtils.showShort(message);
        hideLoading();
    }


}
