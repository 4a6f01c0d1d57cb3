/*
 * Shows a paged, pull-to-refresh list of the user's released cars, filtered by the status and tag
 * passed in through getInstance. Every load goes through initData, which sends the user id, mPage,
 * mStats and mTag and turns each returned JSON item into a CarListEntity in entityList. Page 1
 * replaces the list and later pages are appended to it. Pull-down, pull-up, onRefresh, the
 * release-data broadcast and the EventBus event each set mPage and OptionMore before reloading.
 * Item taps open one of three screens chosen by pageTag, and checkbox callbacks keep at most one
 * entity selected.
 */
package com.nordero.woniu.mainmy.myreleasecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyReleaseCarsAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.CPublishbClickLin;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainbuycars.MyPublishCarDetailsActivity;
import com.nordero.woniu.mainsellingcars.UpdateSellingcarsActivity;
import com.nordero.woniu.utils.BindEventBus;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的发车全部页面
 */
@BindEventBus
public class MyReleaseFragment extends BaseFragment implements View.OnClickListener, CPublishbClickLin, BroadcastUtils.IReceiver {
    /**
     * Selects behaviour per screen. It is copied into the adapter in initView, so it must be set
     * before the first onCreateView. A value of 1 adds consignment contact and shop fields when
     * parsing, and 2 and 3 choose the item-click target.
     */
    public int pageTag = 0;
    // 是加载更多还是下拉刷新。
    private boolean OptionMore;
    private View mView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListview;
    /**
     * Holds every loaded page in order; item clicks map a ListView position to an index here by
     * subtracting one.
     */
    private List<CarListEntity> entityList = new ArrayList<>();
    private MyReleaseCarsAdapter mAdapter;
    // 网络请求变量
    private int mPage = 1;
    /**
     * Filled from the "status" argument. The value "2" makes the EventBus sale event reload this
     * list. When it and mTag are both empty, a login-expired response clears stored user data.
     */
    private String mStats = "";
    private String mTag = "";
    private int mPosition;

    /**
     * 获取当前对象 & 传值
     */
    public static MyReleaseFragment getInstance(String stats, String tag) {
        // Both values go into the arguments Bundle under "status" and "tag", the keys onCreateView
        // reads back.
        MyReleaseFragment sf = new MyReleaseFragment();
        Bundle b = new Bundle();
        b.putString("status", stats);
        b.putString("tag", tag);
        sf.setArguments(b);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView, so later calls skip setup and the first load and
        // return the existing list; the receiver registration below still runs on every call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.jmn_fragment_myrelease, null);
            // 接收状态码
            mTag = getArguments().getString("tag");
            mStats = getArguments().getString("status");
            initView(mView);
            initOnClick();
            initData(false);
        }
        BroadcastUtils.registerReceiver(getActivity(), this, BroadcastUtils.BROADCAST_REFRESH_RELEASE_DATA);
        return mView;
    }

    private void initView(View view) {
        mAdapter = new MyReleaseCarsAdapter(getActivity());
        // pageTag is copied only at this point, so changing the field afterwards does not reach
        // the adapter.
        mAdapter.pageTag = pageTag;
        mAdapter.mark = 1;
        mPullToRefreshListView = view.findViewById(R.id.ptr_list_myrelease);
        mListview = mPullToRefreshListView.getRefreshableView();
        mListview.setAdapter(mAdapter);

        initCallbackView(mPullToRefreshListView);
    }

    /**
     * 网络请求
     */
    public void initData(final boolean isRefreshData) {
        // The request uses the current mPage; callers set mPage and OptionMore first, and the
        // handler reads both when the response arrives.
        HttpRequestUtils.requestHttpMyRelease(sharedUtils.getUserId(), mPage, mStats, mTag, new LodingAsyncHttpResponseHandler(false, mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        // 上拉加载判断是否还有更多数据
                        if (OptionMore) {
                            // Page 页数>总页数
                            if (mPage > jsonObject.optInt("totalPages")) {
                                // Example: on page 2 of 2, a pull-up sets mPage to 3; 3 > 2, so
                                // the toast shows, mPage returns to 2 and entityList stays
                                // unchanged, while onFinish still runs.
                                ToastUtils.showShort("无更多数据");
                                mPage = mPage - 1;
                                return;
                            }
                        }
                        // 下拉刷新的话，清空已有的数据
                        if (mPage == 1) {
                            // Page 1 means a fresh load from one of the reset paths, so the old
                            // entries are dropped; any other page appends.
                            entityList.clear();
                        }

                        // If "data" is absent, array is null and the resulting exception is caught
                        // below, leaving the list as it was.
                        for (int i = 0; i < array.length(); i++) {
                            CarListEntity entity = new CarListEntity();
                            JSONObject obj = array.optJSONObject(i);
                            entity.proxysell = obj.optString("proxysell");
                            entity.title = obj.optString("title");
                            entity.provinceName = obj.optString("seecName");
                            entity.areaname = obj.optString("areaname");
                            entity.showmileage = obj.optString("showmileage");
                            entity.updatetime = obj.optString("updatetime");
                            entity.price = obj.optString("price");
                            entity.icon = obj.optString("imgThumbnail");
                            entity.guarantee = obj.optString("guarantee");
                            entity.ableloan = obj.optString("ableloan");
                            entity.userTypeStr = obj.optString("userTypeStr");
                            // The opt getters yield 0 or "" for absent keys, so a missing field
                            // does not stop parsing.
                            entity.id = obj.optInt("id");
                            entity.firsthand = obj.optString("firsthand");
                            entity.checkTime = obj.optString("checktime");
                            entity.releaseTime = obj.optString("createtime");
                            entity.imgList = obj.optString("imgList");
                            entity.deltag = obj.optString("deltag");
                            entity.promote = obj.optString("promote");
                            entity.carstatusstr = obj.optString("assignstatus");
                            entity.carstatus = obj.optString("carstatus");
                            entity.detect = obj.optString("detect");
                            entity.assignstatus = obj.optString("assignstatus");
                            entity.pricesmyb = obj.optString("pricesmyb");
                            entity.fuel = obj.optString("fuel");
                            entity.motorId = obj.optString("motorId");
                            entity.motorName = obj.optString("motorName");
                            entity.createUserId = obj.optLong("createUserId");
                            entity.needcheckstr = obj.optString("needcheck");
                            entity.downPayment = obj.optString("downPayment");
                            entity.curprice = obj.optString("curprice");
                            // 新车价格
                            entity.newTruckPrice = obj.optString("newTruckPrice");

                            // 标签
                            entity.tags = obj.optString("tag");
                            // 标签名称
                            entity.tagName = obj.optString("tagName");
                            // 来源平台
                            entity.platform = obj.optString("platform");
                            // 提现状态
                            entity.tixianStatus = obj.optString("activityStatus");

                            entity.customerId = obj.optString("customerId");
                            // 店铺id
                            entity.pId = obj.optString("pId");
                            // 上架状态
                            entity.grounding = obj.optString("grounding");

                            // Consignment contact and shop fields are parsed only on the pageTag 1
                            // screen and only for items whose proxysell is "1".
                            if (pageTag == 1) {
                                // 代卖
                                if ("1".equals(entity.proxysell)) {
                                    entity.contactname = obj.optString("contactname");
                                    entity.contacttel = obj.optString("contacttel");
                                    entity.modelName = obj.optString("modelName");
                                    entity.daiMaiShop = obj.optString("jsfshopName");// 门店名
                                    entity.shopContact = obj.optString("shopcontact");// 门店联系人
                                    entity.shopTel = obj.optString("shoptel");// 门店电话
                                    entity.shopAddress = obj.optString("shopaddr");// 门店地址
                                }
                            }

                            entityList.add(entity);
                        }
                        // The adapter receives the whole accumulated list each time, not only the
                        // new page.
                        mAdapter.onBoundData(entityList);
                    } else if ("-2".equals(jsonObject.optString("resCode"))) {
                        //登录过期
                        if (TextUtils.isEmpty(mTag) && TextUtils.isEmpty(mStats)) {
                            // Stored user data is cleared only when both filters are empty; lists
                            // with a status or tag only show the message.
                            sharedUtils.clearData(getActivity());
                        }
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (Exception e) {
                    // Parsing errors are printed and otherwise ignored, and onFinish still
                    // recomputes the empty view.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (OptionMore) {
                    // A failed pull-up undoes its increment, so the next pull-up asks for the same
                    // page again.
                    mPage = mPage - 1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs at the end of the request to stop the refresh indicator and choose which
                // state view to show.
                mPullToRefreshListView.onRefreshComplete();
                addEmptyView();
            }
        });
    }

    private void addEmptyView() {
        if (entityList.size() == 0) {
            // An empty list shows the no-network view when offline and the empty view otherwise;
            // any entries show the list.
            if (SystemUtils.isNetworkAvailable(getActivity())) {
                showEmpty();
            } else {
                showNoNetWork();
            }
        } else {
            showSuccess();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void CbClick(boolean isChecked, int position) {
        // Keeps a single selection: checking position 2 of four entries sets only index 2 to true,
        // and unchecking clears every entry.
        for (int a = 0; a < entityList.size(); a++) {
            if (isChecked) {
                if (a == position) {
                    entityList.get(a).mCheck = true;
                } else {
                    entityList.get(a).mCheck = false;
                }
            } else {
                entityList.get(a).mCheck = false;
            }
        }
        // 更新数据
        mAdapter.onBoundData(entityList);
    }


    /**
     * 点击监听
     */
    private void initOnClick() {

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-down restarts at page 1, so the response clears entityList before adding
                // items.
                mPage = 1;
                initData(false);
                OptionMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-up advances mPage before the request; the handlers roll it back when there
                // are no more pages or the request fails.
                mPage = mPage + 1;
                initData(false);
                OptionMore = true;
            }
        });

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the entityList index, so the first car
                // arrives as position 1 and reads index 0.
                if (pageTag == 3) {
                    // 卖出车辆
                    Intent mIntent = new Intent(getActivity(), UpdateSellingcarsActivity.class);
                    mIntent.putExtra("entityId", entityList.get(position - 1).id);
                    mIntent.putExtra("modelName", entityList.get(position - 1).id);
                    startActivity(mIntent);
                } else if (pageTag == 2) {
                    // 买车商城列表到详情
                    Intent mIntent = new Intent(getActivity(), CarDetailsActivity.class);
                    mIntent.putExtra("id", entityList.get(position - 1).id);
                    mIntent.putExtra("ispublish", true);
                    mIntent.putExtra("phoneType", "1");
                    startActivity(mIntent);
                } else {
                    // 我的发车详情
                    Intent intent = new Intent(getActivity(), MyPublishCarDetailsActivity.class);
                    intent.putExtra("id", entityList.get(position - 1).id);
                    intent.putExtra("entity", (Serializable) entityList.get(position - 1));
                    intent.putExtra("position", position - 1);
                    startActivity(intent);
                }
            }
        });
    }

    // 广播
    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is absent it defaults to false.
        boolean boole = intent.getBooleanExtra("fromUpdateSellCar", false);
        // Only the release-data action triggers a reload, and it restarts at page 1 so the list is
        // replaced rather than appended.
        if (intent.getAction().equals(BroadcastUtils.BROADCAST_REFRESH_RELEASE_DATA)) {
            if (boole && !"2".equals(mStats)) {
                //清除当前列表，需要请求做默认列表
                OptionMore = false;
                mPage = 1;
                initData(true);

            } else {
                OptionMore = false;
                mPage = 1;
                initData(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The BaseFragment refresh hook reloads from page 1 with paging reset.
        OptionMore = false;
        mPage = 1;
        initData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView.
        BroadcastUtils.unRegisterReceiver(getActivity());
    }

    /**
     * 事件推送
     */
    @Override
    public void onEventBus(EventMsgUtils msgUtils) {
        super.onEventBus(msgUtils);
        switch (msgUtils.getType()) {
            // MyReleaseUtils posts this type after a successful sale; only the list whose status
            // is "2" reloads.
            case "releaseregreshevent":
                if ("2".equals(mStats)) {
                    mPage = 1;
                    OptionMore = false;
                    initData(false);
                }
                break;
            default:
                break;
        }
    }
}
