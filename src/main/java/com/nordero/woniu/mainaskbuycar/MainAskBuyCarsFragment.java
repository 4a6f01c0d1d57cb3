/*
 * Shows a paged, pull-to-refresh list of purchase requests for one city or for the whole country,
 * with buttons to pick a city, post a request and open the user's own requests. On start it
 * registers a local broadcast receiver for city picks, then resolves the city: it first fetches
 * condition data if the cache is empty, otherwise it reads the cache at once. initLocationCity
 * matches the saved city choice and the location city against the cached city list, sets mCity and
 * mCityStr, and calls purchaseList. purchaseList fetches one page, adds it to mAskBuyEntities, and
 * turns off further loading once the count reaches the server's total. The receiver, the footer
 * links and the pull handlers share mCity, mPage and mEnableLoad, and they reset mPage to 1 before
 * each refresh.
 */
package com.nordero.woniu.mainaskbuycar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.adapter.AskBuyCarsAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.AskBuyEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.MyAskBuyListActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.ConditionUtils;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.nordero.woniu.views.LoginDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.AskBuyCarsSortCityListActivity;
import sortlistview.SortModel;

/**
 * 求购列表fragment
 *
 */

public class MainAskBuyCarsFragment extends BaseFragment implements View.OnClickListener, ListNoDataView.OnBtnClickListener {
    /**
     * Pull-to-refresh wrapper; mListView holds its inner ListView, which is used for the footer
     * and for scrolling back to the top.
     */
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private ListNoDataView mNoDataView;
    private BroadcastReceiver mItemViewListClickReceiver;
    private LocalBroadcastManager broadcastManager;
    private ImageButton ImBtnBack;
    /**
     * Holds every page loaded since the last page-1 response; it is cleared only when a page-1
     * response arrives, so later pages are added to it.
     */
    private List<AskBuyEntity> mAskBuyEntities = new ArrayList<>();
    private ImageView mIvRelease;
    private ImageView mIvMyPurchase;
    private AlertView mAlertViewAllow,mAlertViewQuit;
    private RelativeLayout mBase;
    private String mGridStrings = "";
    private String mTag = "0";
    /**
     * City id sent to the server; the empty string means nationwide ("全国"), which has no id.
     * mCityStr holds the name shown in the title.
     */
    private String mCity = "";
    private String mCityStr = "全国";
    private AskBuyCarsAdapter mAskBuyCarsAdapter;
    private String[] sts = {"全国"};
    /**
     * One-based page number; every refresh path sets it to 1, and pull-up adds one before
     * requesting.
     */
    private int mPage = 1;
    /**
     * Root view kept across onCreateView calls, so inflation, initView and status-bar setup run
     * only once per fragment instance.
     */
    private View inflate;
    /**
     * Set true by a page-1 response and set false once the loaded count reaches totalNumber;
     * pull-up only requests more pages while it is true.
     */
    private boolean mEnableLoad = false;
    //全局标志位 用于停止弹窗
    private boolean mEnableChangeCity = true;
    private TextView mTitleCity;
    private View mTitleRoot;
    private View mStatusView;
    /**
     * Footer label built in initView; showFooter attaches it only when the list is exhausted, and
     * purchaseList removes it on refresh.
     */
    private TextView mTvBottom;
    //初始化加载是否获取本地缓存数据
    private boolean mEnableGetCity = false;
    /**
     * Set during the second loop of initLocationCity when the saved city is found in the list; at
     * the last element it decides between loading that city and falling back to nationwide.
     */
    private boolean mIsGetCacheCityData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = View.inflate(getActivity(), R.layout.gao_main_askbuycars_fragment, null);
            initView(inflate);
            // Pads the title bar so it sits below the status bar.
            ImmersionBar.setTitleBar(getActivity(), mTitleRoot);
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true).
                    navigationBarWithKitkatEnable(false).
                    init();
            // The second init switches the status bar to dark text, with 0.2 passed as the alpha
            // argument.
            mImmersionBar.statusBarDarkFont(true,0.2f).
                    keyboardEnable(true).
                    init();// 状态栏字体颜色
        }
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPage = 1;
        // The receiver is registered before the first load, so a city picked in the city list is
        // handled from the start.
        regist();
        // With no cached condition data, mEnableGetCity makes the fetch's success callback run
        // initLocationCity once; with a cache present, the city is resolved right away.
        if (TextUtils.isEmpty(sharedUtils.getCache())) {
            mEnableGetCity = true;
            initCacheData();
        } else {
            initLocationCity();
        }


    }

    public void initView(View v) {
        mIvRelease = v.findViewById(R.id.iv_release);
        mIvMyPurchase = v.findViewById(R.id.iv_mypurchase);
        mTitleCity = v.findViewById(R.id.city_title);
        ImBtnBack = v.findViewById(R.id.title_back_askbuy);
        mBase = v.findViewById(R.id.base_layout);
        mTitleRoot = v.findViewById(R.id.rl_askbuy_title);
        mStatusView = FD(v, R.id.status_bar_view);

        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pulltorefreshview);
        // BOTH turns on pull-down refresh and pull-up load-more, which the listener in setListener
        // handles.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAskBuyCarsAdapter = new AskBuyCarsAdapter(getActivity(), 1);
        mPullToRefreshListView.setAdapter(mAskBuyCarsAdapter);

        mNoDataView = (ListNoDataView) v.findViewById(R.id.view_nodata);
        //底部提示tv
        mTvBottom = new TextView(getActivity());
        mTvBottom.setTextColor(getResources().getColor(R.color.askbuy_item_name));
        mListView = mPullToRefreshListView.getRefreshableView();
        mTvBottom.setPadding(0, SystemUtils.dip2px(getActivity(), 10), 0, SystemUtils.dip2px(getActivity(), 10));
        mTvBottom.setGravity(Gravity.CENTER);
        setListener();
    }

    private void setListener() {
        mTitleCity.setOnClickListener(this);
        mIvRelease.setOnClickListener(this);
        mIvMyPurchase.setOnClickListener(this);
        ImBtnBack.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTvBottom.setVisibility(View.GONE);
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                mPage = 1;
                purchaseList(false, mCity, mPage, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTvBottom.setVisibility(View.GONE);
                // Pull-up only loads while more data is expected and something is already listed.
                // For example, with pages 1 and 2 loaded, mPage becomes 3 and the new rows are
                // added to the list.
                if (mEnableLoad) {
                    if (mAskBuyEntities != null && !mAskBuyEntities.isEmpty()) {
                        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                        mPage++;
                        purchaseList(false, mCity, mPage, false);
                    } else mPullToRefreshListView.onRefreshComplete();
                } else {
                    // No more data: the indicator is closed after 500 ms and the footer shown,
                    // instead of firing a request.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                            //没有更多了
                            mTvBottom.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar(mStatusView);
    }

    /**
     * Type 1 invites the user to post a request (used when the city is nationwide); any other type
     * offers to switch to nationwide. In each, segment index 1 is red and is the tappable part.
     */
    private void showFooter(int type) {
        int color = getResources().getColor(R.color.askbuy_item_name);
        int redColor = getResources().getColor(R.color.red);
        // The parent check keeps the footer from being added to the list twice.
        if (mTvBottom.getParent() == null)
            mListView.addFooterView(mTvBottom);
        mTvBottom.setVisibility(View.VISIBLE);
        if (type == 1) {
            // Tapping segment 1 opens the post screen with request code 1001 for a logged-in user,
            // so onActivityResult reloads the list after a post; otherwise it logs an analytics
            // event and opens fast login.
            TvUtils.setText(getActivity(), mTvBottom, new String[]{"暂无更多信息\n可", "发布求购"}, new int[]{color, redColor}, new float[]{12f, 12f}, new TvClickListener() {
                @Override
                public void Tvclick(int positon) {
                    if (positon == 1) {
                        if (sharedUtils.getIsLogin()) {
                            Intent intent = new Intent(getActivity(), ReleaseAskBuyActivity.class);
                            startActivityForResult(intent, 1001);
                        } else {
                            MobclickAgentUtil.sendToUMeng(getActivity(),"click_release_prayshopping");
                            Intent intent = new Intent(getActivity(), FastLoginActivity.class);
                            FastLoginActivity.jumpName = "发布求购";
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            // Tapping segment 1 ("全国") clears the city id, goes back to page 1, turns loading back
            // on and reloads nationwide data with a loading dialog.
            TvUtils.setText(getActivity(), mTvBottom, new String[]{"暂无更多信息\n可前往", "全国", "查看更多求购信息"}, new int[]{color, redColor, color}, new float[]{12f, 12f, 12f}, new TvClickListener() {
                @Override
                public void Tvclick(int positon) {
                    if (positon == 1) {
                        mCity = "";
                        mCityStr = "全国";
                        mPage = 1;
                        mEnableLoad = true;
                        mTitleCity.setText(mCityStr);
                        purchaseList(true, mCity, mPage, true);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //选择城市
        if (id == R.id.city_title) {
            // Sends a city-pick analytics event with user id and location city, then opens the
            // city list; the chosen city comes back through the local broadcast handled in regist,
            // not as an activity result.
            HashMap<String, String> event_map = new HashMap<String, String>();
            event_map.put("userId", sharedUtils.getUserId() + "");
            event_map.put("city", sharedUtils.getLocation());
            MobclickAgent.onEvent(getActivity(), "click_askbuy_select_city", event_map);
            Intent intent = new Intent(getActivity(), AskBuyCarsSortCityListActivity.class);
            intent.putExtra("from", "求购信息");
            startActivity(intent);
        //发布求购
        } else if (id == R.id.iv_release) {
            if (sharedUtils.getIsLogin()) {
                String allow = sharedUtils.getmAllowState();
                // A logged-in user whose allow state is "0" gets only an explanatory alert; any
                // other state opens the post screen.
                if(allow.equals("0")){
                    // The single button just closes the alert.
                    mAlertViewAllow = new AlertView("提示", "请在我的-设置-系统权限和账号安全中开启 允许示例货车共享个人信息权限", null, new String[]{"确定"}, null, getContext(), AlertView.Style.Alert, (o, position1) -> {
                        mAlertViewAllow.dismiss();
                    }).setCancelable(true);
                    mAlertViewAllow.show();
                }else {
                    Intent intent = new Intent(getActivity(), ReleaseAskBuyActivity.class);
                    // Request code 1001 makes onActivityResult reload page 1 after a successful
                    // post.
                    startActivityForResult(intent, 1001);
                }

            }else {
                MobclickAgentUtil.sendToUMeng(getActivity(),"click_release_prayshopping");
                Intent intent = new Intent(getActivity(), FastLoginActivity.class);
                // jumpName is a static field set before the login screen starts, naming the
                // feature the user was trying to reach.
                FastLoginActivity.jumpName = "发布求购";
                startActivity(intent);
            }
        //我的求购
        } else if (id == R.id.iv_mypurchase) {
            if(sharedUtils.getIsLogin()){
                startActivity(new Intent(getActivity(), MyAskBuyListActivity.class));
            }else {
                MobclickAgentUtil.sendToUMeng(getActivity(),"click_release_prayshopping");
                Intent intent = new Intent(getActivity(), FastLoginActivity.class);
                FastLoginActivity.jumpName = "我的求购";
                startActivity(intent);
            }
        }
    }



    //初始化省市
    private void initLocationCity() {
        String clickCity = sharedUtils.getLocationClickCity_Askbuy();
        String cacheCity = sharedUtils.getCache();
        JSONObject msgObj = null;
        try {
            msgObj = new JSONObject(cacheCity);
            JSONArray jsonArray = msgObj.optJSONArray("purchasecitykey");
            if (jsonArray != null) {
                // First pass: only a name that matches the saved choice changes mCity and
                // mCityStr; if none matches, they keep their current values.
                if (!"".equals(clickCity) && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        if (name.equals(clickCity)) {
                            mCityStr = name;
                            mCity = id;
                            break;
                        }
                    }
                } else {
                    mCityStr = "全国";
                    mCity = "";
                }
            } else {
                mCityStr = "全国";
                mCity = "";
            }
            mTitleCity.setText(mCityStr);

            //对比已选城市与定位城市，决定加载哪个城市的求购信息
            String locationCity = sharedUtils.getLocation();
            // No saved choice: use the location city if it is in the list, otherwise nationwide,
            // and save the result as the choice. For example, with 5 entries and no match, index 4
            // hits the last-element branch and loads nationwide.
            if (TextUtils.isEmpty(clickCity)) {
                if (!"".equals(locationCity) && jsonArray != null && jsonArray.length() != 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        if (name.equals(locationCity)) {
                            sharedUtils.setLocationClickCity_Askbuy(name);
                            mCityStr = name;
                            mTitleCity.setText(mCityStr);
                            mCity = id;
                            mTag = "0";
                            mPage = 1;
                            purchaseList(true, mCity, mPage, true);
                            break;
                        } else if (j == jsonArray.length() - 1) {
                            mCityStr = "全国";
                            mCity = "";
                            mTag = "0";
                            mPage = 1;
                            sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                            mTitleCity.setText(mCityStr);
                            purchaseList(true, mCity, mPage, true);
                            break;
                        }
                    }
                } else {
                    mCityStr = "全国";
                    mCity = "";
                    mTag = "0";
                    mPage = 1;
                    sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                    purchaseList(true, mCity, mPage, true);
                }
            } else {
                if (!"".equals(locationCity) && jsonArray != null && jsonArray.length() != 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        // Records that the saved city is present; the checks below still run for
                        // the same entry.
                        if (name.equals(clickCity)) {
                            mIsGetCacheCityData = true;
                            mCityStr = name;
                            mCity = id;
                        }
                        // The location city is in the list, differs from the saved city, and the
                        // prompt hasn't been answered yet: load the saved city first, then ask
                        // whether to switch.
                        if (name.equals(locationCity) && !clickCity.equals(locationCity) && mEnableChangeCity) {
                            mTitleCity.setText(mCityStr);
                            mTag = "0";
                            mPage = 1;
                            purchaseList(true, mCity, mPage, true);
                            //弹出位置弹框
                            mAlertViewQuit = new AlertView("提示", "您当前所在城市：" + locationCity + "\n\n\t是否切换到当前所在的城市？", "切换", new String[]{"取消"}, null, getActivity(), AlertView.Style.Alert, new OnAlertItemClickListener() {

                                @Override
                                public void onAlertItemClick(Object o, int position) {
                                    mEnableChangeCity = false;
                                    // Position -1 (the "切换" button, passed in the cancel slot)
                                    // saves and loads the location city; any other position only
                                    // closes the dialog.
                                    if (position != -1) {
                                        mAlertViewQuit.dismiss();
                                    } else {
                                        sharedUtils.setLocationClickCity_Askbuy(name);
                                        mCityStr = name;
                                        mTitleCity.setText(mCityStr);
                                        mCity = id;
                                        mTag = "0";
                                        mPage = 1;
                                        purchaseList(true, mCity, mPage, true);
                                    }
                                }
                            }).setCancelable(true);
                            // This later call wins, so tapping outside the dialog does not close
                            // it.
                            mAlertViewQuit.setCancelable(false);
                            mAlertViewQuit.show();
                            break;

                        } else if (name.equals(clickCity) && clickCity.equals(locationCity)) {
                            sharedUtils.setLocationClickCity_Askbuy(name);
                            mCityStr = name;
                            mTitleCity.setText(mCityStr);
                            mCity = id;
                            mTag = "0";
                            mPage = 1;
                            purchaseList(true, mCity, mPage, true);
                            break;
                        }

                        // Reached the last element without a break: load the saved city if it was
                        // found, otherwise nationwide, and save whichever was chosen.
                        if (j == jsonArray.length() - 1) {
                            if (mIsGetCacheCityData) {
                                mTag = "0";
                                mPage = 1;
                                mTitleCity.setText(mCityStr);
                                purchaseList(true, mCity, mPage, true);
                            } else {
                                mCityStr = "全国";
                                mCity = "";
                                mTag = "0";
                                mPage = 1;
                                mTitleCity.setText(mCityStr);
                                purchaseList(true, mCity, mPage, true);
                            }
                            sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                        }
                    }
                } else {
                    purchaseList(true, mCity, mPage, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the title and list fall back to the current city fields.
            mTitleCity.setText(mCityStr);
            mPage = 1;
            purchaseList(true, mCity, mPage, true);
        }
    }

    /**
     * Listens for city picks from the city list activity. Each pick saves the name as the choice,
     * copies the location city into the no-check setting and updates the title. A request is made
     * only when the id changes, so picking the same city again sends none.
     */
    public void regist() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BroadcastUtils.BROADCASTCITYLIST_ASKBUY.equals(action)) {
                    boolean isNoCurCity = intent.getBooleanExtra("isNoCurCity", false);
                    if (isNoCurCity) {
                        // The sender flags that the user's city has no listings; a notice is shown
                        // before the new city is applied.
                        new AlertView("cry", "很抱歉，您所在的城市暂无车辆信息，已为您切换到全国平台！", "关闭", null, null, getActivity(), AlertView.Style.Alert, null).show();
                    }
                    SortModel entity = (SortModel) intent.getSerializableExtra("entity");
                    mCityStr = entity.getName();
                    sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                    sharedUtils.setLocationNoCheckCity_Askbuy(sharedUtils.getLocationCity());
                    mTitleCity.setText(mCityStr);
                    //全国选项没有id
                    String newCity = "";
                    if (!"全国".equals(mCityStr)) {
                        newCity = "" + entity.getId();
                    }
                    if (!newCity.equals(mCity)) {
                        mCity = newCity;
                        mTag = "0";
                        mPage = 1;
                        purchaseList(true, mCity, mPage, true);
                    }
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * 求购列表
     *
     * @param isShowDialog 是否显示加载dialog
     * @param city         城市
     * @param page         页数
     * @param isRefresh    是否是下拉刷新
     */
    private void purchaseList(boolean isShowDialog, String city, int page, final boolean isRefresh) {
        //刷新时更新缓存的城市数据，并移除底部提示
        if(isRefresh){
            initCacheData();
            if(mListView.getFooterViewsCount()>0)
                mListView.removeFooterView(mTvBottom);
        }
        // The handler shows a loading dialog only when isShowDialog is true.
        HttpRequestUtils.purchaseList(city, page, new LodingAsyncHttpResponseHandler(isShowDialog, getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject response = new JSONObject(result);
                    String resCode = response.optString("resCode");
                    // resCode "1" means success; anything else only shows resMsg as a toast and
                    // leaves the list unchanged.
                    if ("1".equals(resCode)) {
                        JSONArray data = response.optJSONArray("data");
                        int length = data.length();
                        String countryCode = response.optString("isCountry");
                        // isCountry "1" means the server answered with nationwide data, so the
                        // local city is reset. This also selects footer type 1 below.
                        if ("1".equals(countryCode)) {
                            mCity = "";
                            mCityStr = "全国";
                            mTitleCity.setText(mCityStr);
                        }
                        // Goes by the page argument: page 1 replaces the list and turns loading
                        // back on, and later pages are added to it.
                        if (page == 1) {
                            mAskBuyEntities.clear();
                            mEnableLoad = true;
                        }
                        for (int i = 0; i < length; i++) {
                            AskBuyEntity actorsBean = new AskBuyEntity(data.optString(i));
                            mAskBuyEntities.add(actorsBean);
                        }
                        //设置数据
                        mAskBuyCarsAdapter.onBoundData(mAskBuyEntities);
                        if(isRefresh)
                            mListView.setSelection(0);
                        // Example: with totalNumber 25 and 10 rows per page, after page 3 the size
                        // is 25, which is at least 25, so loading stops and the footer appears. A
                        // missing totalNumber reads as 0 and ends paging after any response.
                        if (mAskBuyEntities.size() >= response.optInt("totalNumber")) {
                            mEnableLoad = false;
                            if (mCity.equals("")){
                                //暂无更多信息
                                showFooter(1);
                            }
                            else {
                                showFooter(2);
                            }
                        }
                    } else {
                        ToastUtils.showShort(response.optString("resMsg"));
                    }
                    // Updates the empty-state view from the adapter's data on success; this
                    // fragment receives its button callbacks.
                    mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(),"您还没有求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MainAskBuyCarsFragment.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the same view is updated with true as the first argument instead of
                // false.
                mNoDataView.showView(true, mAskBuyCarsAdapter.getDatas(),"您还没有求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MainAskBuyCarsFragment.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the pull indicator is closed either way.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void setLoginDialog(){
        LoginDialog loginDialog = new LoginDialog(getActivity(), false);
        PopuUtils.changeActivity(getActivity());
        loginDialog.show();
        loginDialog.setmActivity(getActivity());
        LoginDialog.mark = 123;
    }

    /**
     * A successful return from the post screen (request 1001) reloads page 1 for the current city
     * with paging turned back on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        Activity activity = getActivity();
        if(resultCode == Activity.RESULT_OK && requestCode == 1001){
            mPage = 1;
            mEnableLoad = true;
            purchaseList(true,mCity,mPage,true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in regist; broadcastManager is set there together with the
        // receiver.
        if (mItemViewListClickReceiver != null)
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Fetches condition data into the cache. On success, initLocationCity runs only while
     * mEnableGetCity is set, and the flag is cleared first, so the many refresh calls from
     * purchaseList never resolve the city again. Failures are ignored.
     */
    private void initCacheData() {
        ConditionUtils.getConditionData(new ConditionUtils.ConditionBack() {
            @Override
            public void onSuccess() {
                if (mEnableGetCity) {
                    mEnableGetCity = false;
                    initLocationCity();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The empty-state view's go button does nothing here.
     */
    @Override
    public void onGoClick() {

    }

    /**
     * Retries using the current city and mPage, with a loading dialog.
     */
    @Override
    public void onReloadBtnData() {
        purchaseList(true,mCity,mPage,true);
    }
}
