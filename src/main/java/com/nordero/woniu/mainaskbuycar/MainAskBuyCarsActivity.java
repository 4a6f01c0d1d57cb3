/*
 * Shows a paged, pull-to-refresh list of purchase requests filtered by one city, where an empty
 * city id means nationwide. On create, the city is worked out from cached condition JSON, the
 * saved city choice and the device location; if that cache is empty, condition data is fetched
 * first and the city is resolved in its callback. Each city resolution ends in purchaseList, which
 * requests one page and either replaces or extends mAskBuyEntities. It also toggles mEnableLoad
 * and shows a footer once every row is loaded. A local broadcast from the city picker changes the
 * city, and a successful publish result reloads page 1.
 */
package com.nordero.woniu.mainaskbuycar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.adapter.AskBuyCarsAdapter;
import com.nordero.woniu.base.BaseActivity;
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
 * 求购车辆列表页面
 */

public class MainAskBuyCarsActivity extends BaseActivity implements View.OnClickListener, ListNoDataView.OnBtnClickListener {

    private ImageButton ImBtnBack;

    //我要发布、我的发布
    private ImageView mIvRelease, mIvMyPurchase;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Rows accumulated across every loaded page; cleared only when a page-1 response arrives, and
     * handed whole to the adapter after each response.
     */
    private List<AskBuyEntity> mAskBuyEntities;

    private ListView mListView;
    private AskBuyCarsAdapter mAskBuyCarsAdapter;

    /**
     * Registered in regist and unregistered in onDestroy, so it only receives city choices while
     * this activity exists.
     */
    private BroadcastReceiver mItemViewListClickReceiver;
    private LocalBroadcastManager broadcastManager;

    /**
     * Empty-state view, refreshed after every success or failure of purchaseList from the
     * adapter's current data.
     */
    private ListNoDataView mNoDataView;

    private String mGridStrings = "";
    private String mTag = "0";
    /**
     * City id sent to the server; the empty string stands for nationwide and also selects footer
     * type 1 instead of 2 in showFooter.
     */
    private String mCity = "";
    /**
     * City name shown in the title; kept in step with mCity, with 全国 paired with an empty id.
     */
    private String mCityStr = "全国";
    private String[] sts = {"全国"};

    /**
     * Page to request next; it is decremented when a load-more request fails, so the following
     * pull-up asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Gates pull-up loading: set true when a page-1 response arrives, and false once the row count
     * reaches the server's totalNumber.
     */
    private boolean mEnableLoad = false;

    private AlertView mAlertViewQuit;

    private TextView mTvBottom;

    private RelativeLayout mBase;

    private TextView mTitleCity;

    private View mTitleRoot;

    /**
     * Set false once the switch-city dialog is answered, so later runs of initLocationCity in this
     * instance do not prompt again.
     */
    private boolean mEnableChangeCity = true;

    /**
     * One-shot flag letting the condition-data callback run initLocationCity only once, although
     * initCacheData is also called by every refreshing purchaseList.
     */
    private boolean mEnableGetCity = false;

    /**
     * Set when the saved city name is found during the scan in initLocationCity; the last-index
     * fallback uses it to choose between that city and nationwide.
     */
    private boolean mIsGetCacheCityData = false;

    /**
     * Views must exist before regist and city resolution run, because both write the title and may
     * start a list request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("求购车辆");
        mAskBuyEntities = new ArrayList<>();

        // Empties the shared static list in MyAskBuyListActivity and puts this instance in it, so
        // only the newest instance is held there.
        MyAskBuyListActivity.activityList.clear();
        MyAskBuyListActivity.activityList.add(this);

        setContentView(R.layout.gao_main_askbuycars_fragment);
        initView();
        mPage = 1;
        regist();
        // No cached condition data: fetch it first and let its callback resolve the city;
        // otherwise resolve it at once from the cache.
        if(TextUtils.isEmpty(sharedUtils.getCache())){
            mEnableGetCity = true;
            initCacheData();
        }else {
            initLocationCity();
        }
    }

    public void initView() {


        mIvRelease = (ImageView) findViewById(R.id.iv_release);
        mIvMyPurchase = (ImageView) findViewById(R.id.iv_mypurchase);

        mTitleCity = (TextView) findViewById(R.id.city_title);
        ImBtnBack = (ImageButton) findViewById(R.id.title_back_askbuy);

        mBase = (RelativeLayout) findViewById(R.id.base_layout);

        mTitleRoot = findViewById(R.id.rl_askbuy_title);

        initImmersionBar(mTitleRoot);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);

        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAskBuyCarsAdapter = new AskBuyCarsAdapter(this, 1);
        mPullToRefreshListView.setAdapter(mAskBuyCarsAdapter);

        mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
        // The footer text view is built here but only attached to the list in showFooter;
        // refreshing requests detach it again.
        mTvBottom = new TextView(this);
        mTvBottom.setTextColor(getResources().getColor(R.color.askbuy_item_name));
        mListView = mPullToRefreshListView.getRefreshableView();
        mTvBottom.setPadding(0, SystemUtils.dip2px(this, 10), 0, SystemUtils.dip2px(this, 10));
        mTvBottom.setGravity(Gravity.CENTER);
        setListener();
    }

    private void setListener() {
        mTitleCity.setOnClickListener(this);

        mIvRelease.setOnClickListener(this);
        mIvMyPurchase.setOnClickListener(this);
        ImBtnBack.setOnClickListener(this);
        //刷新监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down always restarts at page 1 without a loading dialog; isAutoUpdate true
            // makes the response replace the list and scroll to the top.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTvBottom.setVisibility(View.GONE);
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                mPage = 1;
                purchaseList(false, mCity, mPage, true);
            }

            // Pull-up asks for mPage + 1 with isAutoUpdate false, so rows are appended; with an
            // empty list it only closes the spinner.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                mTvBottom.setVisibility(View.GONE);
                if (mEnableLoad) {
                    if (mAskBuyEntities == null || mAskBuyEntities.isEmpty()) {
                        mPullToRefreshListView.onRefreshComplete();
                    } else {
                        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                        mPage++;
                        purchaseList(false, mCity, mPage, false);
                    }
                } else {

                    // With no more pages, no request is made; the spinner is closed after 500 ms
                    // and the end-of-list footer is shown again.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                            mTvBottom.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Type 1 invites the user to publish; any other type offers to switch to nationwide.
     * purchaseList picks 1 when mCity is empty and 2 when a city filter is active.
     */
    private void showFooter(final int footerType) {
        int color = getResources().getColor(R.color.askbuy_item_name);
        int colorC = getResources().getColor(R.color.red);

        // The footer is added only when detached, so repeated calls do not stack copies of it
        // under the list.
        if (mTvBottom.getParent() == null) {
            mListView.addFooterView(mTvBottom);
        }

        mTvBottom.setVisibility(View.VISIBLE);
        if (footerType == 1) {
            // The text is split into colored segments and Tvclick receives the segment index;
            // index 1 is the red, clickable segment here.
            TvUtils.setText(this, mTvBottom, new String[]{"暂无更多信息\n可", "发布求购"}, new int[]{color, colorC}, new float[]{12, 12}, new TvClickListener() {
                @Override
                public void Tvclick(int pos) {
                    if (pos == 1) {
                        if (sharedUtils.getIsLogin()) {
                            Intent ReleaseIntent = new Intent(MainAskBuyCarsActivity.this, ReleaseAskBuyActivity.class);
                            // Request code 1001 is what onActivityResult matches to reload the
                            // list after a publish.
                            startActivityForResult(ReleaseIntent, 1001);
                        } else {
                            MobclickAgentUtil.sendToUMeng(MainAskBuyCarsActivity.this, "click_release_prayshopping");
                            Intent intent = new Intent(MainAskBuyCarsActivity.this, FastLoginActivity.class);
                            FastLoginActivity.jumpName = "发布求购";
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            TvUtils.setText(this, mTvBottom, new String[]{"暂无更多信息\n可前往", "全国", "查看更多求购信息"}, new int[]{color, colorC, color}, new float[]{12, 12,12}, new TvClickListener() {
                @Override
                public void Tvclick(int pos) {
                    // Clicking the red 全国 segment (index 1) drops the city filter, re-enables
                    // paging and reloads page 1 with a loading dialog.
                    if (pos == 1) {
                        mCity = "";
                        mCityStr="全国";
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

    /**
     * The picker is started without expecting a result; a chosen city is applied by the broadcast
     * receiver set up in regist.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_title:
                // Analytics event carrying the user id and stored location.
                HashMap map = new HashMap();
                map.put("userId", "" + sharedUtils.getUserId());
                map.put("city", sharedUtils.getLocation());
                MobclickAgent.onEvent(this, "click_askbuy_select_city", map);
                Intent intent = new Intent(this, AskBuyCarsSortCityListActivity.class);
                intent.putExtra("from", "求购信息");
                startActivity(intent);
                break;

            case R.id.iv_release:
                // Publishing requires login; otherwise the login screen opens with jumpName set to
                // the target label, and an analytics event is sent first.
                if (sharedUtils.getIsLogin()) {
                    Intent ReleaseIntent = new Intent(this, ReleaseAskBuyActivity.class);
                    startActivityForResult(ReleaseIntent, 1001);
                } else {
                    MobclickAgentUtil.sendToUMeng(this, "click_release_prayshopping");
                    Intent intent1 = new Intent(this, FastLoginActivity.class);
                    FastLoginActivity.jumpName = "发布求购";
                    startActivity(intent1);
                }
                break;
            case R.id.iv_mypurchase:
                if (sharedUtils.getIsLogin()) {
                    Intent MyPurchaseListIntent = new Intent(this, MyAskBuyListActivity.class);
                    startActivity(MyPurchaseListIntent);
                } else {
                    MobclickAgentUtil.sendToUMeng(this, "click_release_prayshopping");
                    Intent intent1 = new Intent(this, FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的求购";
                    startActivity(intent1);
                }
                break;
            case R.id.title_back_askbuy:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the purchasecitykey array of {id, name} objects from the cached JSON. It then settles
     * mCity and mCityStr, saves the choice and loads page 1 from one of several branches.
     */
    private void initLocationCity() {

        String locationClickCity_Askbuy = sharedUtils.getLocationClickCity_Askbuy();
        String cache = sharedUtils.getCache();
        try {
            JSONObject jsonObject = new JSONObject(cache);
            JSONArray jsonArray = jsonObject.optJSONArray("purchasecitykey");
            // Local name used only in the branch with no saved choice, to hold the city being
            // switched to.
            String cityStr = "全国";
            // First pass: when a choice is saved, look up its id. If the name is missing from the
            // array, the fields keep their earlier values (initially 全国 and "").
            if (jsonArray != null && !"".equals(locationClickCity_Askbuy) && jsonArray.length() != 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    String id = jsonArray.getJSONObject(j).getString("id");
                    String name = jsonArray.getJSONObject(j).getString("name");
                    if (name.equals(locationClickCity_Askbuy)) {
                        mCityStr = name;
                        mCity = id;
                        break;
                    }
                }
            } else {
                mCityStr = "全国";
                mCity = "";
            }
            mTitleCity.setText(mCityStr);

            String location = sharedUtils.getLocation();

            // No saved choice yet: use the device location if it is in the list, otherwise
            // nationwide. Either way the result is saved and loaded.
            if(TextUtils.isEmpty(locationClickCity_Askbuy)){
                if (!"".equals(location) && jsonArray != null && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String name = jsonArray.getJSONObject(i).getString("name");
                        if (name.equals(location)) {
                            sharedUtils.setLocationClickCity_Askbuy(name);
                            cityStr = name;
                            mCityStr = cityStr;
                            mTitleCity.setText(mCityStr);
                            mCity = id;
                            mTag = "0";
                            mPage = 1;
                            purchaseList(true, mCity, mPage, true);
                            break;
                        } else if (i == (jsonArray.length() - 1)) {
                            cityStr = "全国";
                            mCityStr = cityStr;
                            mCity = "";
                            mTag = "0";
                            mPage = 1;
                            sharedUtils.setLocationClickCity_Askbuy(cityStr);
                            mTitleCity.setText(mCityStr);
                            purchaseList(true, mCity, mPage, true);
                            break;
                        }
                    }
                } else {
                    cityStr = "全国";
                    mCityStr = cityStr;
                    mCity = "";
                    mTag = "0";
                    mPage = 1;
                    sharedUtils.setLocationClickCity_Askbuy(cityStr);
                    purchaseList(true, mCity, mPage, true);
                }
            }else {
                // A saved choice exists, so one pass both confirms that choice and checks whether
                // the device location names a different listed city.
                if (!"".equals(location) && jsonArray != null && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String name = jsonArray.getJSONObject(i).getString("name");
                        // Not a break: the loop goes on so the location check below can still
                        // match a later element.
                        if(name.equals(locationClickCity_Askbuy)){
                            mIsGetCacheCityData = true;
                            mCityStr = name;
                            mCity = id;
                        }
                        // Example: saved A, location B, both listed. At B, the list still loads A
                        // (set by the first pass), then the dialog offers B. Only the switch
                        // reloads with B and saves it.
                        if (name.equals(location) && !locationClickCity_Askbuy.equals(location) && mEnableChangeCity) {
                            mTitleCity.setText(mCityStr);
                            mTag = "0";
                            mPage = 1;
                            purchaseList(true, mCity, mPage, true);
                            mAlertViewQuit=new AlertView("提示", "您当前所在城市：" + location + "\n\n" + "\t是否切换到当前所在的城市？"
                                    , "切换", new String[]{"取消"}, null, this,
                                    AlertView.Style.Alert, new OnAlertItemClickListener() {
                                @Override
                                public void onAlertItemClick(Object o, int position) {
                                    mEnableChangeCity = false;
                                    // The switch label is passed in the AlertView cancel slot and
                                    // this listener treats position -1 as that button. Any other
                                    // position just dismisses the dialog.
                                    if (position == -1) {
                                        sharedUtils.setLocationClickCity_Askbuy(name);
                                        mCityStr = name;
                                        mTitleCity.setText(mCityStr);
                                        mCity = id;
                                        mTag = "0";
                                        mPage = 1;
                                        purchaseList(true, mCity, mPage, true);
                                    } else {
                                        mAlertViewQuit.dismiss();
                                    }
                                }
                            }).setCancelable(true);
                            mAlertViewQuit.setCancelable(false);
                            mAlertViewQuit.show();
                            break;
                        }else if(name.equals(locationClickCity_Askbuy) && locationClickCity_Askbuy.equals(location)){
                            sharedUtils.setLocationClickCity_Askbuy(name);
                            mCityStr = name;
                            mTitleCity.setText(mCityStr);
                            mCity = id;
                            mTag = "0";
                            mPage = 1;
                            purchaseList(true, mCity, mPage, true);
                            break;
                        }

                        // Only reached when neither branch above broke out. It loads the saved
                        // city if the scan found it, or else nationwide, and stores the result as
                        // the saved choice.
                        if (i == (jsonArray.length() - 1)) {
                            if(mIsGetCacheCityData){
                                mTag = "0";
                                mPage = 1;
                                mTitleCity.setText(mCityStr);
                                purchaseList(true, mCity, mPage, true);
                            }else {
                                mCityStr = "全国";
                                mCity = "";
                                mTag = "0";
                                mPage = 1;
                                mTitleCity.setText(mCityStr);
                                //mCity位置为String格式
                                purchaseList(true, mCity, mPage, true);
                            }
                            sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                            break;
                        }

                    }
                } else {
                    // Without a location or a city list, the page loads with whatever the first
                    // pass left in mCity.
                    purchaseList(true, mCity, mPage, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mTitleCity.setText(mCityStr);
            mPage = 1;
            purchaseList(true, mCity, mPage, true);
        }
    }

    public void regist() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BroadcastUtils.BROADCASTCITYLIST_ASKBUY.equals(action)) {
                    // The sender may flag that the user's city has no data; a notice is shown
                    // before the chosen entity is applied.
                    boolean isNoCurCity = intent.getBooleanExtra("isNoCurCity", false);
                    if(isNoCurCity){
                        new AlertView("cry", "很抱歉，您所在的城市暂无车辆信息，已为您切换到全国平台！",
                                "关闭", null, null, MainAskBuyCarsActivity.this,
                                AlertView.Style.Alert, null).show();
                    }
                    SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
                    mCityStr = sortModel.getName();
                    sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                    sharedUtils.setLocationNoCheckCity_Askbuy(sharedUtils.getLocationCity());
                    mTitleCity.setText(mCityStr);
                    // 全国 maps to an empty id; any other choice uses the entity's numeric id as a
                    // string.
                    String city = "全国".equals(mCityStr) ? "" : sortModel.getId() + "";
                    //这次选择的城市和上次选择的城市相同的话，列表不执行刷新
                    if (!city.equals(mCity)) {
                        mCity = city;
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
     * @param isShowDialog 是否显示加载框
     * @param city         城市ID
     * @param pageNumber   页面
     * @param isAutoUpdate 是否刷新
     */
    private void purchaseList(boolean isShowDialog, String city, final int pageNumber, final boolean isAutoUpdate) {
        // A refreshing call also re-requests condition data, which reaches initLocationCity only
        // while mEnableGetCity is set, and detaches the end-of-list footer.
        if (isAutoUpdate) {
            initCacheData();
            if(mListView.getFooterViewsCount()>0)
            mListView.removeFooterView(mTvBottom);
        }
        HttpRequestUtils.purchaseList(city, pageNumber, new LodingAsyncHttpResponseHandler(isShowDialog, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String resCode = jsonObject.optString("resCode");
                    // Only resCode "1" counts as success; any other code shows the server's resMsg
                    // instead.
                    if ("1".equals(resCode)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        int length = jsonArray.length();
                        String str = jsonObject.optString("isCountry");
                        // An isCountry value of "1" in the response switches the page's city to
                        // nationwide, which also changes the footer choice below.
                        if("1".equals(str)){
                            mCity = "";
                            mCityStr = "全国";
                            mTitleCity.setText(mCityStr);
                        }
                        // Page 1 replaces the list and turns paging back on; later pages are
                        // appended to the rows already held.
                        if (pageNumber == 1) {
                            mAskBuyEntities.clear();
                            mEnableLoad = true;
                        }
                        for (int i = 0; i < length; i++) {
                            AskBuyEntity askBuyEntity = new AskBuyEntity(jsonArray.optString(i));
                            mAskBuyEntities.add(askBuyEntity);
                        }
                        mAskBuyCarsAdapter.onBoundData(mAskBuyEntities);
                        if (isAutoUpdate) {// 刷新成功滚动到最顶端
                            mListView.setSelection(0);
                        }
                        // The end is reached when held rows reach totalNumber. Example: pages of
                        // 10, 10 and 5 against totalNumber 25 stop after the third. A missing
                        // totalNumber reads as 0, so any response counts as the last page.
                        if (mAskBuyEntities.size() >= jsonObject.optInt("totalNumber")) {
                            mEnableLoad = false;
                            if(mCity.equals("")){
                                showFooter(1);
                            }else {
                                showFooter(2);
                            }
                        }
                    } else {
                        // Rolls back only a failed load-more. Example: page 3 answers with an
                        // error code, so mPage goes back to 2 and the next pull-up requests 3
                        // again.
                        if (!isAutoUpdate && mPage > 1) {
                            mPage--;
                        }
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                    mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(), "您还没有求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MainAskBuyCarsActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The same rollback as the error-code path, for transport failures; refreshing
                // requests leave mPage unchanged.
                if (!isAutoUpdate && mPage > 1) {
                    mPage--;
                }
                mNoDataView.showView(true, mAskBuyCarsAdapter.getDatas(), "您还没有求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MainAskBuyCarsActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the pull spinner never stays open.
                mPullToRefreshListView.onRefreshComplete();
            }
        });

    }

    private void setLoginDialog() {
        LoginDialog dialog = new LoginDialog(this, false);
        PopuUtils.changeActivity(this);
        dialog.show();
        dialog.setmActivity(this);
        LoginDialog.mark = 123;
    }

    /***
     * 发布成功之后刷新数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both publish entry points use request code 1001; a successful publish reloads from page
        // 1 with paging enabled.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            mPage = 1;
            mEnableLoad = true;
            purchaseList(true, mCity, mPage, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a receiver that was never created; after onCreate it is always set by
        // regist.
        if (mItemViewListClickReceiver != null) {
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
    }

    /**
     * Fetches condition data; a success runs initLocationCity only if mEnableGetCity is still
     * true, and clears that flag first.
     */
    private void initCacheData() {
        ConditionUtils.getConditionData(new ConditionUtils.ConditionBack() {
            @Override
            public void onSuccess() {
                if(mEnableGetCity){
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
     * Retry from the empty-state view: reloads the current city at the current mPage with a
     * loading dialog.
     */
    @Override
    public void onReloadBtnData() {
        purchaseList(true, mCity, mPage, true);
    }

    @Override
    public void onGoClick() {

    }
}
