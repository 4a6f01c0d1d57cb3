/*
 * Pages through news items from the server into a pull-to-refresh list topped by a header for one
 * featured item. Pulling down resets page to 1 and pulling up increments it, and both then call
 * initData. initData replaces the list on page 1 and appends to it on later pages. An item with
 * iconType "2" fills the header image and title instead of becoming a row. Tapping a row or the
 * header opens ChangeWebViewActivity with that item's link, title and image. upDownReference
 * records whether the last request was a pull-up; it stops loading at totalNumber and decides
 * whether a failure rolls back page.
 */
package com.nordero.woniu.mainhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.adapter.MainMoreNewsAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MainHomeEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMoreNewsActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mPlistView;
    private ListView mListView;

    private ImageView ivTopNews;
    private TextView tvTopNewTitle;
    private LinearLayout llTitle;

    /**
     * True after a pull-up and false after a pull-down.
     */
    private boolean upDownReference;

    /**
     * Holds the last iconType "2" item received. It is never cleared, so a header from an earlier
     * page stays.
     */
    private MainHomeEntity titleEntity;

    private MainMoreNewsAdapter mAdapter;

    /**
     * The 1-based page number sent with each request.
     */
    private int page = 1;

    private ArrayList<MainHomeEntity> entitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_mainhome_more_news);
        initView();
        initOnClickListener();

        // The first load passes true to the response handler, and the pull refreshes pass false.
        initData(true);
    }

    private void initView() {
        initTitle();

        titleTextV.setText("蜗牛精选");

        mPlistView = (PullToRefreshListView) findViewById(R.id.ptr_list_moreNews);

        mListView = mPlistView.getRefreshableView();
        // The header view is added before setAdapter.
        mListView.addHeaderView(getHeadView());

        mAdapter = new MainMoreNewsAdapter(this);
        mListView.setAdapter(mAdapter);

    }

    private void initOnClickListener() {
        goBack.setOnClickListener(this);
        ivTopNews.setOnClickListener(this);
        mPlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPlistView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                page = 1;
                initData(false);
                // The flag is set after initData starts the request; the response arrives
                // asynchronously, so the callbacks see the new value.
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPlistView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                page++;
                initData(false);
                upDownReference = true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are ignored and rows start at position 2, so a tap at position
                // 2 opens entitys[0].
                if (position < 2) {
                    return;
                }
                Intent intent = new Intent(MainMoreNewsActivity.this, ChangeWebViewActivity.class);
                intent.putExtra("Url", entitys.get(position - 2).jumpUrl);
                intent.putExtra("title", entitys.get(position - 2).title);
                intent.putExtra("imgUrl", entitys.get(position - 2).url);
                intent.putExtra("moreNews",true);
                startActivity(intent);
            }
        });
    }

    public View getHeadView() {
        View view = View.inflate(this, R.layout.jmn_main_home_more_news_headview, null);
        ivTopNews = (ImageView) view.findViewById(R.id.iv_moreNews_top);
        ViewUtils.setHomeViewHeight(ivTopNews, this);
        tvTopNewTitle = (TextView) view.findViewById(R.id.tv_moreNews_top_title);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_headview_news_title);
        return view;
    }

    private void initData(boolean isLoading) {
        HttpRequestUtils.dohttoGetHomeNewMore(page, new LodingAsyncHttpResponseHandler(isLoading, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("resCode") == 1) {
                        JSONArray array = object.optJSONArray("data");
                        // A pull-up that finds the list already at totalNumber (for example 20 of
                        // 20) only toasts and leaves the list unchanged.
                        if (upDownReference && entitys.size() == object.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // Page 1 clears the old rows so a pull-down replaces the list instead of
                        // appending to it.
                        if (page == 1) {
                            entitys.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            MainHomeEntity entity = new MainHomeEntity();
                            JSONObject newObject = (JSONObject) array.opt(i);

                            entity.title = newObject.optString("name");
                            entity.jumpUrl = newObject.optString("url");
                            entity.iconType = newObject.optString("iconType");
                            entity.url = newObject.optString("imageUrl");
                            String time = newObject.optString("createdate");
                            // An empty date or the text "null" is skipped. Any other value is
                            // parsed as a long and formatted as yyyy-MM-dd.
                            if (!TextUtils.isEmpty(time) && !"null".equals(time))
                                entity.date = TimeDataUtils.longToTime(Long.valueOf(time), "yyyy-MM-dd");

                            // A type "2" item replaces any earlier header item and is not added as
                            // a row.
                            if ("2".equals(entity.iconType)) {
                                titleEntity = new MainHomeEntity();
                                titleEntity.title = newObject.optString("name");
                                titleEntity.jumpUrl = newObject.optString("url");
                                titleEntity.url = newObject.optString("imageUrl");
                                ImageLoaderUtils.display(titleEntity.url, ivTopNews);
                                tvTopNewTitle.setText(titleEntity.title);
                            } else {
                                entitys.add(entity);
                            }

                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // With no featured item the margin is zero. getHeadView inflates a fresh
                        // header and reassigns ivTopNews, tvTopNewTitle and llTitle to it before
                        // it is passed to remove.
                        if (titleEntity == null) {
                            layoutParams.setMargins(0, 0, 0, 0);
                            mAdapter.remove(getHeadView());
                        } else {
                            // With a featured item the list gets a 10-pixel top margin and the
                            // header title row is shown.
                            layoutParams.setMargins(0, 10, 0, 0);
                            llTitle.setVisibility(View.VISIBLE);
                        }
                        mPlistView.setLayoutParams(layoutParams);
                        // The whole accumulated list is handed to the adapter after each page.
                        mAdapter.onBoundData(entitys);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed pull-up undoes its page increment, so the next pull-up asks for the
                // same page again.
                if (upDownReference && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the pull indicator always closes.
                mPlistView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_moreNews_top:
                // Does nothing until a featured item has loaded.
                if (titleEntity != null) {
                    Intent intent = new Intent(MainMoreNewsActivity.this, ChangeWebViewActivity.class);
                    intent.putExtra("Url", titleEntity.jumpUrl);
                    intent.putExtra("title", titleEntity.title);
                    intent.putExtra("imgUrl", titleEntity.url);
                    intent.putExtra("moreNews", true);
                    startActivity(intent);
                }
                break;
        }
    }
}
