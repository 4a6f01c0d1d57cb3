/*
 * Shows the user's orders on four swipeable tabs, all filled from one order-list request that is
 * re-sent whenever the screen resumes, a filter is picked, a pull refresh happens or the empty
 * view asks to reload. The title's right button opens a popup menu whose choice sets `type`, the
 * category sent with each request. Each response is split by order state into one full list and
 * three subsets, handed to the four `MyOrderFragment` pages, and the tab titles are rewritten with
 * their counts. The launching intent can also redirect straight to `OrderActivity`, or trigger a
 * coupon lookup that may show a popup.
 */
package com.nordero.woniu.mainmy.myorders;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.MyTextViewAdapter;
import com.nordero.woniu.adapter.MyViewPagerAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.cardetection.OrderActivity;
import com.nordero.woniu.mainhome.gpspay.CarLocationServiceSelectorActivity;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.ChangeNewCarPopW;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewOrderActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, ListNoDataView.OnBtnClickListener, TvClickListener {
    /**
     * Filter menu labels; the index chosen is kept in `mTag` and also supplies the word used in
     * the empty-state text and the label passed to each fragment.
     */
    private String[] sts = new String[]{"全部订单", "定位缴费", "年检预约", "优惠套餐"};
    /**
     * Tab titles, one per fragment; `changeTitle` overwrites each entry with the current count and
     * also sets the tab text directly.
     */
    private String[] stss = new String[]{"全部订单(0)", "等待付款(0)", "付款完成(0)", "交易完成(0)"};
    /**
     * Holds every order from the last parsed response; the next three lists are subsets of it
     * grouped by order state, one per tab after the first.
     */
    private ArrayList<MyNewOrderEntity> entitys = new ArrayList<MyNewOrderEntity>();
    private ArrayList<MyNewOrderEntity> entitytwo = new ArrayList<MyNewOrderEntity>();
    private ArrayList<MyNewOrderEntity> entitythree = new ArrayList<MyNewOrderEntity>();
    private ArrayList<MyNewOrderEntity> entityfour = new ArrayList<MyNewOrderEntity>();
    /**
     * Only set once a pull-down refresh has happened, so `onFinish` has to null-check it before
     * ending the refresh animation.
     */
    private PullToRefreshListView mListView;
    private PopupWindow popupWindow;
    private ViewPager viewPager;
    private MyViewPagerAdapter mViewPagerAdapter;
    private TabLayout mTabLayout;
    private ArrayList<MyOrderFragment> mFragments = new ArrayList<>();
    /**
     * From the "isSuccess" extra; when true the coupon lookup runs at start and leaving the screen
     * opens `MainPageActivity` instead of finishing.
     */
    private boolean mIsAddAuth = false;
    private boolean mIsJump = false;
    /**
     * Index of the selected filter in `sts`; starts at 0, which matches the empty `type` below.
     */
    private int mTag = 0;
    private ListNoDataView mListNoData;
    /**
     * Category sent with every order-list request; empty for all orders, otherwise "1" to "3" from
     * the filter menu.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_new_order_layout);
        mIsAddAuth = getIntent().getBooleanExtra("isSuccess", false);
        mIsJump = getIntent().getBooleanExtra("isjump", false);
        // The same intent, with all its extras, is redirected to `OrderActivity`; creation of this
        // activity still continues, so it sits beneath that screen.
        if (mIsJump) {
            startActivity(getIntent().setClass(this, OrderActivity.class));
        }
        initView();
        initClickListener();
        if (mIsAddAuth) {
            getTicketMoney();
        }

    }

    private void initView() {
        mFragments.clear();
        // One fragment per tab title, so there are four pages, and `initData` relies on indexes 0
        // to 3 existing.
        for (int i = 0; i < stss.length; i++) {
            mFragments.add(MyOrderFragment.getInstance(this));
        }
        initTitle();
        titleTextV.setText("我的订单");
        setPageName();
        titleRightBtn2.setText("全部订单");
        goBack.setOnClickListener(this);
        mListNoData = (ListNoDataView) findViewById(R.id.listnodataview);
        titleRightBtn2.setTextColor(getResources().getColor(R.color.red));
        titleRightBtn2.setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager_myrelease);
        mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), stss, mFragments);
        viewPager.setAdapter(mViewPagerAdapter);
        // A limit of 4 is more than the three other pages, so none of them is torn down while
        // swiping between tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(this);
        mTabLayout = findViewById(R.id.id_tablayout);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
    }

    private void initClickListener() {
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // Back and the title's right button both route here because this activity is registered as
        // their listener.
        switch (arg0.getId()) {
            case R.id.title_back: // 返回
                onBack();
                break;
            case R.id.title_right2:
                showPopMore();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filter and the loading indicator each time the screen returns,
        // which also covers the first display after `onCreate`.
        initData(type, true);
    }

    private void showPopMore() {
        View view = View.inflate(this, R.layout.tz_city_pop_layout, null);
        ListView citylist = view.findViewById(R.id.city_list);
        MyTextViewAdapter mAdapter = new MyTextViewAdapter(this, false);
        citylist.setAdapter(mAdapter);
        mAdapter.onBundData(sts);
        mAdapter.setSelect(mTag);
        popupWindow = PopuUtils.showPouCity(titleRightBtn2, view, this);
        citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Picking the item already selected returns early, so no request is made and the
                // popup stays open.
                if (mTag == arg2) {
                    return;
                }
                mTag = arg2;
                titleRightBtn2.setText(sts[arg2]);
                // Maps the menu position to the request category; for example position 2 ("年检预约")
                // sets `type` to "2".
                switch (arg2) {
                    case 0:
                        type = "";
                        break;
                    case 1:
                        type = "1";
                        break;
                    case 2:
                        type = "2";
                        break;
                    case 3:
                        type = "3";
                        break;
                }
                // The reload starts before the popup closes; the new label is already shown on the
                // title button.
                initData(type, true);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * `isShow` goes to the response handler and is true for user-triggered reloads and false for
     * pull refreshes.
     */
    public void initData(String type, boolean isShow) {
        HttpRequestUtils.doHttpGetOrderList("", type, new LodingAsyncHttpResponseHandler(isShow, this) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                JSONObject jsobject;
                try {
                    jsobject = new JSONObject(new String(arg2));
                    // A `resCode` of "1" means success; any other value only shows `resMsg` as a
                    // toast and leaves the lists untouched.
                    if ("1".equals(jsobject.optString("resCode"))) {
                        JSONArray array = jsobject.optJSONArray("data");
                        // All four lists are cleared before refilling, so repeated responses don't
                        // pile up orders and a missing `data` array leaves every tab empty.
                        entityfour.clear();
                        entitythree.clear();
                        entitytwo.clear();
                        entitys.clear();
                        // The null check sits in the loop condition, so an absent "data" key
                        // yields zero orders rather than an exception.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            MyNewOrderEntity mEntity = new MyNewOrderEntity();
                            mEntity.type = array.optJSONObject(i).optString("type");
                            mEntity.state = array.optJSONObject(i).optString("state");
                            mEntity.license = array.optJSONObject(i).optString("license");
                            mEntity.createTime = array.optJSONObject(i).optLong("createTime");
                            mEntity.amount = array.optJSONObject(i).optString("amount");
                            mEntity.factoryName = array.optJSONObject(i).optString("factoryName");
                            mEntity.detectTypeStr = array.optJSONObject(i).optString("detectTypeStr");
                            // Combines vehicle type and fuel with two tab characters into one
                            // display string, for example "SUV" and "petrol" give "SUV\t\tpetrol".
                            mEntity.jcTypeStr = array.optJSONObject(i).optString("carType") + "\t\t"
                                    + array.optJSONObject(i).optString("fuel");
                            mEntity.id = array.optJSONObject(i).optString("id");
                            mEntity.newServiceStartDate = array.optJSONObject(i).optLong("newServiceStartDate");
                            mEntity.newServiceEndDate = array.optJSONObject(i).optLong("newServiceEndDate");
                            mEntity.tell = array.optJSONObject(i).optString("authTel");
                            mEntity.fuel = array.optJSONObject(i).optString("fuel");
                            mEntity.carType = array.optJSONObject(i).optString("carType");
                            // `optDouble` yields NaN when the key is missing, and the float cast
                            // keeps that NaN.
                            mEntity.latitude = (float) array.optJSONObject(i).optDouble("latitude");
                            mEntity.ongitude = (float) array.optJSONObject(i).optDouble("longitude");
                            mEntity.factorytell = array.optJSONObject(i).optString("factoryTel");
                            mEntity.beidouamount = array.optJSONObject(i).optString("gpsServiceAmount");
                            mEntity.chejianamount = array.optJSONObject(i).optString("detectAmount");
                            mEntity.authNum = array.optJSONObject(i).optString("authNum");
                            mEntity.payTime = array.optJSONObject(i).optLong("payTime");
                            mEntity.agent = array.optJSONObject(i).optString("agentName");
                            mEntity.agentTelNum = array.optJSONObject(i).optString("agentTel");
                            mEntity.mSelectorTicket = array.optJSONObject(i).optString("couponSendPrice");
                            mEntity.mPointPrice = array.optJSONObject(i).optString("pointsPrice");
                            entitys.add(mEntity);
                            // Groups by state: "1" goes to the waiting-payment tab, "2", "5", "6"
                            // and "9" to payment-complete, and "3", "4", "7" and "10" to
                            // trade-complete; any other state, such as "8", appears only under all
                            // orders.
                            switch (mEntity.state) {
                                case "1": //未支付
                                    entitytwo.add(mEntity);
                                    break;
                                case "2":
                                case "5":
                                case "6":
                                case "9":
                                    entitythree.add(mEntity);
                                    break;
                                case "3":
                                case "4":
                                case "7":
                                case "10":
                                    entityfour.add(mEntity);
                                    break;
                            }
                        }
                        changeTitle();
                        // Each fragment gets its list, its state-group code, and the filter label,
                        // which is empty while the "all" filter (`mTag` 0) is active.
                        mFragments.get(0).setData(entitys, "", (mTag == 0 ? "" : sts[mTag]));
                        mFragments.get(1).setData(entitytwo, "1", (mTag == 0 ? "" : sts[mTag]));
                        mFragments.get(2).setData(entitythree, "2", (mTag == 0 ? "" : sts[mTag]));
                        mFragments.get(3).setData(entityfour, "3", (mTag == 0 ? "" : sts[mTag]));
                    } else {
                        ToastUtils.showShort(jsobject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onFinish() {
                // Runs after either success or failure, so the refresh animation is always stopped
                // and the empty state always re-evaluated.
                super.onFinish();
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // Checks the full list for the current filter, not the visible tab, so a single
                // empty tab alone never shows this view.
                if (entitys.size() == 0) {
                    mListNoData.setVisibility(View.VISIBLE);
                    // The first argument is whether the network is down; the text is built from
                    // three segments, for example with `mTag` 1 it reads "你还没有定位缴费订单，" then
                    // "可立即前往" then "创建订单", where only the last gets the red colour and a true
                    // flag, and this activity is passed as both listeners.
                    mListNoData.showViewWithLink(
                            !SystemUtils.isNetworkAvailable(MyNewOrderActivity.this),
                            entitys, new String[]{
                                    "你还没有" + (mTag == 0 ? "" : sts[mTag]) + "订单，\n",
                                    "可立即前往",
                                    "创建订单"},
                            new int[]{getResources().getColor(R.color.text_gray),
                                    getResources().getColor(R.color.text_gray),
                                    getResources().getColor(R.color.red)},
                            new float[]{15, 15, 15}, new boolean[]{false, false, true},
                            R.drawable.kongbai_fabu, MyNewOrderActivity.this, MyNewOrderActivity.this);
                } else {
                    mListNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    private void changeTitle() {
        // Caps each count at 99: 150 orders gives "全部订单(99+)", while 12 gives "全部订单(12)".
        if (entitys.size() > 99) {
            stss[0] = "全部订单" + "(99+)";
        } else {
            stss[0] = "全部订单" + "(" + entitys.size() + ")";
        }
        if (entitytwo.size() > 99) {
            stss[1] = "等待付款" + "(99+)";
        } else {
            stss[1] = "等待付款" + "(" + entitytwo.size() + ")";
        }
        if (entitythree.size() > 99) {
            stss[2] = "付款完成" + "(99+)";
        } else {
            stss[2] = "付款完成" + "(" + entitythree.size() + ")";
        }
        if (entityfour.size() > 99) {
            stss[3] = "交易完成" + "(99+)";
        } else {
            stss[3] = "交易完成" + "(" + entityfour.size() + ")";
        }
        // Assumes exactly four tabs exist, matching the four fragments created in `initView`.
        for (int i = 0; i < 4; i++) {
            mTabLayout.getTabAt(i).setText(stss[i]);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the list view so the handler's `onFinish` can end its refresh animation.
        mListView = (PullToRefreshListView) refreshView;
        mListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                "最后更新时间:" + SystemUtils.getTime());
        initData(type, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up reloads the whole list with the same filter; there is no paging.
        initData(type, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onReloadBtnData() {
        initData(type, true);
    }

    @Override
    public void Tvclick(int position) {
        // The position is ignored; any tap on the linked text opens the location-service selector.
        startActivity(new Intent(MyNewOrderActivity.this, CarLocationServiceSelectorActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and sent through `onBack` so it behaves like the title back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        // This branch starts `MainPageActivity` without finishing this activity.
        if (mIsAddAuth) {
            startActivity(new Intent(this, MainPageActivity.class));
        } else {
            finish();
        }

    }

    //查询马上过期的劵
    public void getTicketMoney() {
        // The handler is built without the `isShow` flag that `initData` passes.
        HttpRequestUtils.doHttpCouponsendMoney(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    JSONObject jsobject = new JSONObject(new String(arg2));
                    if ("1".equals(jsobject.optString("resCode"))) {
                        JSONObject jo = jsobject.optJSONObject("data");
                        // The popup appears only when "data" is a non-null object that is not
                        // empty ("{}").
                        if (jo != null && !"{}".equals(jo.toString())) {
                            ChangeNewCarPopW popW = new ChangeNewCarPopW(MyNewOrderActivity.this, false, "", "0");
                            // The popup is anchored, horizontally centred, to the decor view of
                            // the activity returned by `MyApplication.getActivity()`; price and
                            // expiry are set after it is shown.
                            popW.showAtLocation(MyApplication.getActivity().getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
                            popW.setData(jo.optString("price"), jo.optString("expireTime"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onGoClick() {

    }
}
