/*
 * Shows the user's past evaluations as a paged list that can be refreshed by pulling down or
 * extended by pulling up, and opens EvaluactionResultActivity for a tapped entry. mPage,
 * upDownReference and entitys are shared between the refresh listener and the response callbacks.
 * A pull-down resets to page 1 and its response replaces the list, while a pull-up asks for the
 * next page and its response appends to it. An empty-state view replaces the list when no entries
 * are loaded.
 */
package com.nordero.woniu.mainhome.mainevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.EvaluationHistoryAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.EvaluationEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mList;
    private ListNoDataView mListNoDataView;
    private EvaluationHistoryAdapter mAdapter;
    /**
     * 1-based page number, sent with each request as a string.
     */
    private int mPage = 1;
    private String[] fstringArray;
    /**
     * True when the latest request came from a pull-up; the response callbacks use it to detect
     * the end of the data and to undo the page increment on failure.
     */
    private boolean upDownReference = false;
    private ArrayList<EvaluationEntity> entitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_history_layout);
        fstringArray = getResources().getStringArray(R.array.newness_rate);
        initView();
        initData();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("历史评估");//设置标题
        goBack.setOnClickListener(this);
        mList = (PullToRefreshListView) FD(R.id.pulltorefreshview);
        mListNoDataView = (ListNoDataView) FD(R.id.view_nodata);
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                initData();
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                initData();
                upDownReference = true;
            }
        });
        mAdapter = new EvaluationHistoryAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();//点击返回键
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EvaluactionResultActivity.class);
        // The pull-to-refresh list counts its refresh header as row 0, so the tapped position is
        // one ahead of the data index: tapping the first entry gives position 1 and reads
        // entitys.get(0).
        intent.putExtra("id", entitys.get(position - 1).id);
        startActivity(intent);
    }

    private void initData() {

        HttpRequestUtils.doHttpEvaluationHistory(mPage + "", new LodingAsyncHttpResponseHandler(EvaluationHistoryActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    if ("1".equals(resCode)) {
                        // Page 1 means a fresh load, so earlier entries are dropped before the new
                        // page is appended.
                        if (mPage == 1) {
                            entitys.clear();
                        }
                        int total = jsonObject.optInt("total");
                        //		上拉刷新这部分
                        if (upDownReference && entitys.size() >= total) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        JSONArray data = jsonObject.optJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            EvaluationEntity entity = new EvaluationEntity();
                            entity.title = data.optJSONObject(i).optString("title");
                            // The "datepro" field is stored as the entry's content.
                            entity.content = data.optJSONObject(i).optString("datepro");
                            entity.price = data.optJSONObject(i).optString("price");
                            entity.id = data.optJSONObject(i).optString("id");
                            entitys.add(entity);
                        }
                        // Rebinds the whole accumulated list, not just the new page.
                        mAdapter.onBoundData(entitys);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed pull-up undoes its increment so the next pull-up asks for the same page
                // again: if page 3 fails, mPage returns to 2 and the retry requests 3.
                if (upDownReference && mPage > 1) {
                    mPage--;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh indicator once the request is over.
                mList.onRefreshComplete();
                if (entitys.size() == 0) {
                    mListNoDataView.setVisibility(View.VISIBLE);
                    // The first argument is true exactly when no network is available; the entity
                    // list, placeholder text and image follow.
                    mListNoDataView.showView(SystemUtils.isNetworkAvailable(EvaluationHistoryActivity.this) ? false : true,
                            entitys,
                            "您还没有估价",
                            R.drawable.kongbai_fabu,
                            "",
                            null,
                            null);
                } else {
                    mListNoDataView.setVisibility(View.GONE);
                }
            }
        });
    }
}
