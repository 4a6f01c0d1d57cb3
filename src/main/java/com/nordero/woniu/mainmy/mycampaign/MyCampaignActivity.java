/*
 * Lists the user's auctions as a paged pull-to-refresh list and links to the deposit page, auction
 * details and an agreement page. onCreate builds the views, wires the listeners and loads page 1
 * with a loading dialog. Pulls reload or append through initData, whose callbacks fill entitys,
 * rebind the adapter, end the refresh and let addEmptyView swap between the list, a no-data panel
 * and a no-network panel. The agreement button is gated on the stored verification flag, offering
 * certification through a dialog when the user is not verified.
 */
package com.nordero.woniu.mainmy.mycampaign;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyCampaignAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.BiddingRuleActivity;
import com.nordero.woniu.mainmy.CertificationActivity;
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

/**
 * 我的竞拍
 */
public class MyCampaignActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    private Button btnAgainJiazai;
    private RelativeLayout rlBase;
    private PullToRefreshListView pullToRefreshBase;
    private MyCampaignAdapter mAdapter;
    /**
     * All rows loaded so far across pages; the item click handler indexes into it by list
     * position.
     */
    private List<CollectListEntity> entitys = new ArrayList<>();
    /**
     * True when the pending request is a pull-up, which enables the end-of-data check and the page
     * rollback on failure.
     */
    private boolean upDownReference;
    /**
     * Next page to request. Pull-down sets it to 1, and pull-up increments it before the request.
     */
    private int page = 1;

    private ListView mListview;
    /**
     * Set by a failed request and read by addEmptyView. Only the retry button clears it.
     */
    private boolean isNotwork;
    private RelativeLayout rlMyAssure;

    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private AlertView mAlertViewFinish; // 实名认证提示弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter_my_campaign);
        initView();
        initListener();
        initData(true);
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的竞拍");
        titleRightCheckBox.setVisibility(View.VISIBLE);
        titleRightCheckBox.setText("我的协议");
        llNoData = (LinearLayout) findViewById(R.id.ll_mycampaign_no_data);
        llNoNetWork = (LinearLayout) findViewById(R.id.ll_mycampaign_no_network);
        btnAgainJiazai = (Button) findViewById(R.id.btn_mycampaign_again_jiazai);
        rlBase = (RelativeLayout) findViewById(R.id.base_layout_mycampaign);
        pullToRefreshBase = (PullToRefreshListView) findViewById(R.id.ptr_mycampaign_list);
        rlMyAssure = (RelativeLayout) findViewById(R.id.rl_myassure_money);
        mListview = pullToRefreshBase.getRefreshableView();
        mAdapter = new MyCampaignAdapter(this);
        // The adapter is set on the inner ListView obtained from getRefreshableView, so item
        // positions come from that list.
        mListview.setAdapter(mAdapter);
    }

    private void initListener() {
        goBack.setOnClickListener(this);
        rlMyAssure.setOnClickListener(this);
        titleRightCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isRealName = sharedUtils.getString("isRealName");
                // "1" opens the rules page, and "0" or a missing value shows the certification
                // dialog. Any other value does nothing.
                if ("1".equals(isRealName)) {
                    Intent intent = new Intent(MyCampaignActivity.this, BiddingRuleActivity.class);
                    intent.putExtra("from", "我的竞拍");
                    startActivity(intent);
                } else if ("0".equals(isRealName) || TextUtils.isEmpty(isRealName)) {
                    mAlertViewFinish = new AlertView("提示", "您还未通实名认证，请先完善个人信息", "不用了",
                            new String[]{"立即前往"}, null, MyCampaignActivity.this, AlertView.Style.Alert,
                            new OnAlertItemClickListener() {
                                @Override
                                public void onAlertItemClick(Object o, int position) {
                                    // Position -1 only dismisses the dialog, and position 0, the
                                    // single entry of the button array, opens certification. The
                                    // dialog is not cancelable, so these buttons are its exits.
                                    if (position == -1) {
                                        mAlertViewFinish.dismiss();
                                    } else if (position == 0) {
                                        Intent intent = new Intent(MyCampaignActivity.this,
                                                CertificationActivity.class);
                                        intent.putExtra("from", "我的竞拍");
                                        startActivity(intent);
                                    }
                                }
                            }).setCancelable(false);
                    mAlertViewFinish.show();
                }
            }
        });
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Back to page 1 so a successful reply clears the old rows first.
                page = 1;
                upDownReference = false;
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Advanced before the request; onFailure steps it back for pull-ups.
                page++;
                upDownReference = true;
                initData(false);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is shifted down by one before indexing entitys, matching a leading
                // header row in the refreshable list; e.g. the first data row arrives as 1 and
                // maps to entitys.get(0).
                CollectListEntity mEntity = entitys.get(i - 1);
                Intent intent = new Intent(MyCampaignActivity.this, MyCampaignDetailsActivity.class);
                // The detail page receives the auction id and title of the tapped row.
                intent.putExtra("auctionId", mEntity.acutionId);
                intent.putExtra("title", mEntity.title);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The whole deposit row opens MyAssureMoneyActivity.
            case R.id.rl_myassure_money:
                startActivity(new Intent(MyCampaignActivity.this, MyAssureMoneyActivity.class)); // 我的保证金页面
                break;
        }
    }

    /**
     * 请求网络的方法
     */
    private void initData(boolean isNeedDiologShow) {
        HttpRequestUtils.requestHttpCampaignList(page, new LodingAsyncHttpResponseHandler(isNeedDiologShow, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if ("1".equals(object.optString("resCode"))) {
                        JSONArray array = object.optJSONArray("data");
                        // For a pull-up, if the rows held already equal totalNumber, the reply is
                        // dropped with a toast and the list is not rebound.
                        if (upDownReference && entitys.size() == object.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // A page-1 reply replaces the list; later pages append to it.
                        if (page == 1) { // 第一页清除掉list
                            entitys.clear();
                        }
                        // A missing data array skips both the parse and the rebind, leaving
                        // earlier rows in place.
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                CollectListEntity entity = new CollectListEntity();
                                JSONObject object1 = array.optJSONObject(i);
                                entity.acutionId = object1.optString("auctionId");
                                entity.acutionStatus = object1.optString("customeridStatus"); // 保证金状态
                                entity.title = object1.optString("title");
                                entity.acutionCarNum =  object1.optString("truckNum"); // 车辆台数
                                entity.icon = object1.optString("imgThumbnail"); // 代表图
                                entity.endtime = object1.optString("endTime");
                                entitys.add(entity);
                            }
                            // Rebind with the same list instance, which holds every page loaded.
                            mAdapter.onBoundData(entitys);
                        }
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                isNotwork = true;
                // Only a pull-up moved page forward, so only then is it rolled back; e.g. a failed
                // page 3 returns page to 2, and the next pull-up asks for 3 again.
                if (upDownReference) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, including the early return above, so
                // the refresh header is always released and the panels are refreshed.
                pullToRefreshBase.onRefreshComplete();
                addEmptyView();
            }
        });
    }

    private void addEmptyView() {
        // With rows present the list is shown; with none, isNotwork picks the no-network panel
        // with its retry button over the no-data panel.
        if (entitys.size() == 0) {
            if (isNotwork) {
                pullToRefreshBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetWork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the flag first lets a successful but empty retry show the
                        // no-data panel.
                        isNotwork = false;
                        initData(true);
                    }
                });
            } else {
                pullToRefreshBase.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                llNoNetWork.setVisibility(View.GONE);
            }
        } else {
            pullToRefreshBase.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            llNoNetWork.setVisibility(View.GONE);
        }
    }
}
