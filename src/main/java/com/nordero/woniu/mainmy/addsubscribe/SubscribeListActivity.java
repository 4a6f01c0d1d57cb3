/*
 * Lists the user's subscriptions, with an edit mode for deleting several at once, and opens a
 * subscription's car list when a row is tapped. Each onResume resets page to 1 and reloads through
 * initData, so the list is refreshed after the user returns from the add or child screens. The
 * title checkbox toggles edit mode: the adapter shows its checkboxes, the bottom select-all/delete
 * bar replaces the add row, and pull-to-refresh is disabled. Row taps and adapter checkbox
 * callbacks flip isCheck on entries in entitys. Delete gathers the checked ids into one request,
 * and when it succeeds the screen leaves edit mode and reloads. addEmptyView runs after each list
 * request to choose between the list, an empty page and a no-network page.
 */
package com.nordero.woniu.mainmy.addsubscribe;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SubscribeListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CPublishbClickLin;
import com.nordero.woniu.entity.SubscriptionEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明  我的订阅列表
 */
public class SubscribeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CPublishbClickLin {
    private SubscribeListAdapter mAdapter;//我的订阅adapter
    /**
     * Set by a failed list request so addEmptyView shows the no-network page; only the retry
     * button clears it.
     */
    private boolean isNotwork;
    private int page = 1;

    private RelativeLayout mBase;//base_layout
    private LinearLayout mAnim;//lin_add
    /**
     * true while the pending request came from a pull-up, which enables the no-more-data check in
     * the success handler.
     */
    private boolean upDownReference;//上下拉刷新标识
    private LinearLayout linearLayout;//ll_mycollect_bottom
    private TextView tvSelectAll;//tv_mycollect_allselect
    private TextView tvDelete;//tv_mycollect_delect

    /**
     * Subscriptions shown by the adapter; each entry's isCheck holds its selection state in edit
     * mode.
     */
    private List<SubscriptionEntity> entitys = new ArrayList<>();

    /**
     * Select-all toggle state: while true, the next tap selects every row; while false, it clears
     * them.
     */
    private Boolean isSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_list);

        initView();
        onclickListener();
        setPageName();
    }

    //初始化view控件
    private void initView() {
        initTitle();
        initBlackPage();
        titleTextV.setText("我的订阅");
        titleRightCheckBox.setText("编辑");

        mBase = (RelativeLayout) findViewById(R.id.base_layout);
        //添加订阅
        TextView addSubscribe = (TextView) findViewById(R.id.iv_add_subscribe);
        addSubscribe.setOnClickListener(this);

        mAnim = (LinearLayout) findViewById(R.id.lin_add);

        linearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_bottom);
        tvSelectAll = (TextView) findViewById(R.id.tv_mycollect_allselect);
        tvDelete = (TextView) findViewById(R.id.tv_mycollect_delect);


        mAdapter = new SubscribeListAdapter(this);
        mAdapter.setPublishCbClick(this);
        mBasePullListView.setAdapter(mAdapter);
        mAdapter.onBoundData(entitys);

        mBasePullListView.setOnItemClickListener(this);
        // Pull refreshes pass false to initData, while onResume and retry pass true.
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                upDownReference = false;
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                upDownReference = true;
                initData(false);
            }
        });
    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);


        titleRightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In edit mode pull-to-refresh is disabled, so a reload cannot rebuild entitys and
                // drop selections in progress.
                if (isChecked) {
                    mAdapter.isChecked = true;
                    mAdapter.notifyDataSetChanged();
                    titleRightCheckBox.setText("完成");
                    mAnim.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);

                } else {
                    mAdapter.isChecked = false;
                    mAdapter.notifyDataSetChanged();
                    titleRightCheckBox.setText("编辑");
                    mAnim.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, so the list is always reloaded
        // from page 1 here.
        page = 1;
        initData(true);
    }

    //请求列表数据
    private void initData(boolean isDialog) {
        // isDialog is handed to the response handler: pull refreshes pass false, while onResume,
        // retry and post-delete reloads pass true.
        HttpRequestUtils.requestHttpSubList("", new LodingAsyncHttpResponseHandler(isDialog,
                SubscribeListActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject obj = new JSONObject(new String(responseBody));
                    if ("1".equals(obj.optString("resCode"))) {
                        JSONArray array = obj.optJSONArray("data");

                        // With 10 rows shown and totalNumber 10, a pull-up only shows the toast
                        // and leaves the list as it is.
                        if (upDownReference && entitys.size() == obj.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // Page 1 replaces the rows; this also drops every isCheck flag, because
                        // new entities start unselected.
                        if (page == 1) {
                            entitys.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            SubscriptionEntity entity = new SubscriptionEntity();
                            entity.carName = array.optJSONObject(i).optString("bandInfoStr");
                            entity.truckSeriesStr = array.optJSONObject(i).optString("truckSeriesStr");
                            entity.id = array.optJSONObject(i).optString("id");
                            entity.carType = array.optJSONObject(i).optString("truckModelStr");
                            entity.carPrice = array.optJSONObject(i).optString("priceTypeStr");
                            entity.kilometre = array.optJSONObject(i).optString("mileageTypeStr");
                            entity.yearNum = array.optJSONObject(i).optString("newcardtime");
                            entitys.add(entity);
                        }
                        mAdapter.onBoundData(entitys);
                        // The edit checkbox is offered only when there is something to select or
                        // delete.
                        if (entitys.size() > 0) {
                            titleRightCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            titleRightCheckBox.setVisibility(View.GONE);
                        }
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

            }


            @TargetApi(17)
            @Override
            public void onFinish() {
                super.onFinish();
                mBasePullListView.onRefreshComplete();
                // Runs after both success and failure, so the spinner always stops and the
                // placeholder pages stay current.
                addEmptyView();
            }
        });

    }

    //缺省页显示
    private void addEmptyView() {
        // Placeholders appear only when there are no rows; once rows exist, a later failure keeps
        // the list visible.
        if (entitys.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before retrying, so an empty reply shows the empty
                        // page instead of the no-network page.
                        isNotwork = false;
                        initData(true);
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有任何订阅信息");
                ivNoData.setBackgroundResource(R.drawable.kongbai_dingyue);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一页
            case R.id.title_back:
                finish();
                break;
                // 添加订阅
            case R.id.iv_add_subscribe:
                MobclickAgent.onEvent(this, " click_addSubscribe");
                Intent intent = new Intent(this, AddSubscribeActivity.class);
                intent.putExtra("islist", true);
                startActivity(intent);
                break;
            case R.id.tv_mycollect_allselect:
                // Alternates on each tap, starting with select all; the flag is not reset when the
                // list reloads.
                if (isSelected) {
                    mAdapter.isSelectAll(true);
                    isSelected = false;
                } else {
                    mAdapter.isSelectAll(false);
                    isSelected = true;
                }
                break;
            case R.id.tv_mycollect_delect:
                // 删除选中的项
                String carIds = "";
                // Builds a comma-joined id list: if ids 7 and 9 are checked, this yields "7,9,"
                // and the trailing comma is stripped below, giving "7,9".
                for (int i = 0; i < entitys.size(); i++) {
                    SubscriptionEntity entity = entitys.get(i);
                    if (entity.isCheck) {
                        carIds += entity.id + ",";
                    }
                }
                // With nothing checked the string is still empty, so only the prompt is shown and
                // no request is sent.
                if (carIds.equals("")) {
                    ToastUtils.showShort("请选择删除项");
                } else {
                    carIds = carIds.substring(0, carIds.length() - 1);
                    initDeleteCollectData(carIds);
                }


                break;
        }
    }


    //删除订阅请求
    private void initDeleteCollectData(String carIds) {
        // One request deletes every selected subscription for the stored user id.
        HttpRequestUtils.requestHttpDeleteSub(sharedUtils.getUserId(), carIds,
                new LodingAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject obj = new JSONObject(new String(responseBody));
                            if ("1".equals(obj.optString("resCode"))) {
                                // Reset to page 1 so that the reload below replaces the list and
                                // removes the deleted rows.
                                page = 1;
                                mAdapter.isChecked = false;
                                titleRightCheckBox.setText("编辑");
                                // Unchecking the box also fires its change listener, which
                                // notifies the adapter and shows the add row again.
                                titleRightCheckBox.setChecked(false);
                                linearLayout.setVisibility(View.GONE);
                                mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
                                initData(true);
                                ToastUtils.showShort("删除成功");
                            } else {
                                ToastUtils.showShort(obj.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);

                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap toggles the row's selection; otherwise it opens that subscription's
        // car list.
        if (mAdapter.isChecked) {//当前位编辑状态,点击item变化
            // The click position runs one ahead of the entitys index, so position 1 refers to
            // entitys[0].
            if (entitys.get(position - 1).isCheck) {
                entitys.get(position - 1).isCheck = false;
            } else {
                entitys.get(position - 1).isCheck = true;
            }
            mAdapter.onBoundData(entitys);
        } else {
            Intent intent = new Intent(this, SubScribeChildListActivity.class);
            // The child screen sends this id with its list requests, and since no type extra is
            // set it shows the subscribed-cars list.
            intent.putExtra("id", entitys.get(position - 1).id);
            startActivity(intent);

        }


    }

    @Override
    public void CbClick(boolean isChecked, int position) {
        // Here position indexes entitys directly, and the state is toggled from the entity's own
        // flag rather than taken from isChecked.
        if (entitys.get(position).isCheck) {
            entitys.get(position).isCheck = false;
        } else {
            entitys.get(position).isCheck = true;
        }
        mAdapter.onBoundData(entitys);
    }
}
