/*
 * Shows a paged list of cars for one subscription, or a recommended-cars list when the type extra
 * is "goodcar", and opens car details when a row is tapped. onCreate reads the id and type extras,
 * wires the views, then calls initData, which requests the current page and lets the response
 * handler rebuild entitys. Pull-down resets page to 1 and pull-up advances it, and both re-enter
 * initData; upDownReference tells the handler whether a reply is a further page. After each
 * request, whether it succeeds or fails, onFinish stops the refresh spinner and addEmptyView
 * chooses between the list, an empty page and a no-network page.
 */
package com.nordero.woniu.mainmy.addsubscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyCarListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明  订阅车辆 / 推荐好车列表
 */
public class SubScribeChildListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MyCarListAdapter mAdapter;//车辆列表adapter
    /**
     * Set when a request fails, so that addEmptyView shows the no-network page instead of the
     * empty page; only the retry button clears it again.
     */
    private boolean isNotwork;
    /**
     * 1-based page number sent with each request; page 1 means the reply replaces the list rather
     * than extending it.
     */
    private int page = 1;

    private boolean upDownReference;//上下拉刷新标识

    private String carId;
    private String mType;


    /**
     * Rows backing the adapter: the success handler appends to it, clears it on page 1, and both
     * click handlers index into it.
     */
    private List<CarListEntity> entitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_activity_mysubchild_layout);
        // The id extra is sent as the subscription id of every list request, and type selects
        // between the subscribed and recommended lists.
        carId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");

        initView();
        onclickListener();
        initData();
    }

    //初始化view控件
    private void initView() {
        initTitle();
        initBlackPage();
        titleRightCheckBox.setVisibility(View.GONE);
        goBack.setOnClickListener(this);
        mAdapter = new MyCarListAdapter(this);
        mBasePullListView.setAdapter(mAdapter);
        mAdapter.onBoundData(entitys);

        if ("goodcar".equals(mType)) {
            titleTextV.setText("推荐好车");
            // With pull-to-refresh disabled, the recommended list only ever shows the page loaded
            // by onCreate.
            mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            titleTextV.setText("订阅车辆");
        }
        setPageName();

        mBasePullListView.setOnItemClickListener(this);
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                upDownReference = false;
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                upDownReference = true;
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData();
            }
        });
    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        // This is attached after initView's setOnItemClickListener(this), so it replaces that
        // listener and is the one that stays in effect.
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubScribeChildListActivity.this, CarDetailsActivity.class);
                // The click position runs one ahead of the entitys index, so position 1 opens
                // entitys[0].
                intent.putExtra("id", entitys.get(position - 1).id);
                startActivity(intent);

            }
        });
    }

    //请求列表数据
    private void initData() {
        HttpRequestUtils.requestHttpSubChild(carId, page, mType, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject obj = new JSONObject(new String(responseBody));
                    if ("1".equals(obj.optString("resCode"))) {
                        JSONArray arrayData = obj.optJSONArray("data");
                        // On a pull-up, stop when every row is already loaded: with 20 rows shown
                        // and totalNumber 20, only the toast appears and the list is left
                        // unchanged.
                        if (upDownReference && entitys.size() == obj.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // Page 1 comes from the first load or a pull-down, so the old rows are
                        // dropped and the reply replaces them.
                        if (page == 1) {
                            entitys.clear();
                        }
                        for (int i = 0; i < arrayData.length(); i++) {
                            CarListEntity entity = new CarListEntity();
                            JSONObject object = arrayData.optJSONObject(i);
                            // Each JSON item is parsed into a new entity, which is appended in
                            // server order.
                            ParseTruckData.parseTruck(object, entity);
                            entitys.add(entity);
                        }
                        mAdapter.onBoundData(entitys);

                    } else {
                        ToastUtils.showShort(obj.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                isNotwork = true;
                // Undo the increment from a failed pull-up: if page 3 fails, page drops back to 2,
                // so the next pull-up asks for page 3 again.
                if (upDownReference && page > 1) {
                    page--;
                }

            }


            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the spinner is always stopped
                // and the placeholder pages are updated.
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一页
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CarDetailsActivity.class);
        intent.putExtra("id", entitys.get(position - 1).id);
        startActivity(intent);
    }

    //缺省页显示
    private void addEmptyView() {
        // Placeholders appear only when there are no rows; once any rows exist, a later failure
        // keeps the list visible.
        if (entitys.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                // Retry clears the failure flag first, so an empty reply to the retry shows the
                // empty page rather than the no-network page.
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNotwork = false;
                        initData();
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("亲，不好意思哦，没有你想要的！");
                ivNoData.setBackgroundResource(R.drawable.kongbai_message);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }

}
