/*
 * Builds the home screen: a banner pager, a price and model shortcut grid, a brand grid, featured
 * articles with a top article header, a vehicle count, and a two-tab list that shows either cars
 * on sale in the chosen city or the user's browse history. onCreate restores the last banner,
 * grid, article and on-sale lists from ACache, so onCreateView can inflate once and bind something
 * right away. onActivityCreated then starts the network requests; their callbacks replace those
 * lists, rebind adapters and write the cache back. Pull-to-refresh and the no-network reload
 * button repeat the same requests. A local broadcast receiver, registered in onCreate and removed
 * in onDestroy, keeps the selected city in step with other screens, and clicks either switch the
 * host activity's static radio group to another tab or start other activities.
 */
package com.nordero.woniu.mainhome;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.adapter.MainHeadListAdapter;
import com.nordero.woniu.adapter.MainMoreAdapter;
import com.nordero.woniu.adapter.MyCarListAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.entity.MainHomeEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpClient;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainbuycars.HomeActivityDialog;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.mainhome.mainevaluation.MainNewEvaluationActivity;
import com.nordero.woniu.mainmy.UserBrowseRecordActivity;
import com.nordero.woniu.mainmy.message.messagecenter.NewMessageCenterActivity;
import com.nordero.woniu.mainsellingcars.OwnSellCarSon;
import com.nordero.woniu.mainsellingcars.SellingCarFragment;
import com.nordero.woniu.news.MainNewsActivity;
import com.nordero.woniu.news.NewsDetailsActivity;
import com.nordero.woniu.news.NewsImageTextDetailsActivity;
import com.nordero.woniu.news.entity.NewsDetail;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.ViewUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.AnimImageview;
import com.nordero.woniu.views.ChangeNewCarDialog;
import com.nordero.woniu.views.ChangeNewCarPopW;
import com.nordero.woniu.views.GridViewForScrollView;
import com.nordero.woniu.views.ListNoDataView;
import com.nordero.woniu.views.ListViewForScrollView;
import com.nordero.woniu.views.MyScrollView;
import com.nordero.woniu.views.NumberRollingView;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshMyScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.BuyCarsSortCityListActivity;
import sortlistview.SelectMoreCityListActivity;
import sortlistview.SortModel;

/**
 * 首页新版
 */
public class MainHomeNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MainHomeNewFragment";
    /**
     * Banner pager fragment, found through the host activity's fragment manager in initView rather
     * than created here; setUserVisibleHint forwards visibility changes to it.
     */
    private MainIndexPager mIndexPager;
    /**
     * Error overlay. initMore's onFinish shows its no-network state, with a reload callback, when
     * both banners and price shortcuts are empty, and hides it otherwise.
     */
    private ListNoDataView listNoDataView;
    /**
     * Pull-to-refresh wrapper; mScView is its inner scroll view and is used to scroll the page
     * back to the top.
     */
    private PullToRefreshMyScrollView mScrollView;
    private MyScrollView mScView;
    /**
     * Floating activity icon. getCustomActivity shows it while an activity is running,
     * showHomeDialog hides it while the dialog is open, and onResume hides it for clerk users.
     */
    private AnimImageview mAnimImage;
    protected ImmersionBar mImmersionBar;
    private TextView mTitleCity;
    private TextView mMessageCount;
    //现价购车，品牌购车
    private GridViewForScrollView mGridPrice;
    private GridViewForScrollView mGridBrand;
    //最新在售
    private ListViewForScrollView mNewCarList;
    //精选文章
    private ListViewForScrollView mChoicenessList;
    //车源总数
    private NumberRollingView mCarCount;
    //底部
    private TextView mListBottomTv;
    private TextView mListBottomGo;
    private RadioButton mNewCar;
    private RadioButton mBrowse;
    /**
     * Paints of the two tab buttons. Fake bold marks the selected tab; initView starts with the
     * new-car tab in bold.
     */
    private TextPaint mBrowseTp;
    private TextPaint mNewCarTp;
    private MyCarListAdapter mNewCarAdapter;
    private MainHeadListAdapter mHeadAdapter;
    private MainMoreAdapter mMoreAdapter;
    private ArrayList<MainBannerEntity> mBannerLists = new ArrayList<>();
    /**
     * Browse-history records from initListData. entitysClone holds a copy trimmed to six entries,
     * used for display when exactly seven records are returned.
     */
    private ArrayList<CarListEntity> entitys = new ArrayList<>();
    private ArrayList<CarListEntity> entitysClone = new ArrayList<>();
    /**
     * On-sale cars for mCityNameKey. The list is seeded from the newCars cache and replaced with a
     * new list by initNewListData.
     */
    private ArrayList<CarListEntity> mNewCarEtitys = new ArrayList<>();
    /**
     * Data for the price grid: model entries come first, then price ranges. The grid click handler
     * depends on this order.
     */
    private ArrayList<CarCacheEntity> priceEntitys = new ArrayList<>();
    /**
     * Brand shortcuts, capped at four entries by initMore.
     */
    private ArrayList<CarCacheEntity> brandEntitys = new ArrayList<>();
    private ArrayList<MainHomeEntity> newsHtitys = new ArrayList<>();
    private ArrayList<BrandOneEntity> brandOneEntitys = new ArrayList<BrandOneEntity>();
    /**
     * Set to false only when initMore gets resCode "1". Until then, onActivityCreated starts the
     * initial requests again on each pass.
     */
    private boolean isFrist = true;//是否是第一次进入
    /**
     * Becomes true on the first pull-to-refresh and is never reset here. After that,
     * initNewListData no longer scrolls the page to the top when it finishes.
     */
    private boolean isPull = false;
    /**
     * Public. Each successful browse-record response overwrites it with that response's sell_type.
     */
    public String sellType = "0";//车主卖车当前的状态
    //改款新车
    private ChangeNewCarPopW popW;

    /**
     * Created on first need with brandOneEntitys and reused by later change-new-car clicks.
     */
    ChangeNewCarDialog changDialog;

    private BroadcastReceiver mItemViewListClickReceiver;
    private LocalBroadcastManager broadcastManager;
    private View mStatusView;
    private ImageView mTopImage;
    private TextView mTopTiitle;
    /**
     * Id of the top article from initMore. Clicking the header does nothing while it is empty or
     * null.
     */
    private String mNewsId;
    private View mRlTopImage;
    //首页数据本地缓存
    private ACache aCache;
    //消息通知
    private int infoMesCount;
    /**
     * Root view kept across onCreateView calls, so views and listeners are set up only once per
     * fragment instance.
     */
    private View inflate;
    /**
     * City name sent with the on-sale request. It is empty when no city has been picked, matching
     * the 全国 title that initView shows in that case.
     */
    private String mCityNameKey = "";
    //标题栏背景
    private View mTitleBg;
    private HomeActivityDialog homeActivityDialog;
    /**
     * Time and city text from getCustomActivity. They reach the dialog only if they are set before
     * showHomeDialog first creates it.
     */
    private String mActivityTime = "";
    private String mActivityCity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        regist();
        //缓存
        aCache = ACache.get(getActivity());
        // Must run before onCreateView, because bindingView renders whatever these lists hold at
        // that moment.
        initCache();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Replaces each list field with its cached copy when one exists and keeps the empty default
     * otherwise. A cached price list of exactly four entries is cleared, as is a cached brand list
     * longer than four. Those grids then stay empty until initMore answers. Example: eight cached
     * price entries are kept, four are dropped; three cached brands are kept, five are dropped.
     */
    private void initCache() {
        if (aCache.getAsObject("homebanner") != null) {
            mBannerLists = (ArrayList<MainBannerEntity>) aCache.getAsObject("homebanner");
        }
        if (aCache.getAsObject("priceEntitys") != null) {
            priceEntitys = (ArrayList<CarCacheEntity>) aCache.getAsObject("priceEntitys");
            if (priceEntitys.size() == 4) {
                priceEntitys.clear();
            }
        }
        if (aCache.getAsObject("brandEntitys") != null) {
            brandEntitys = (ArrayList<CarCacheEntity>) aCache.getAsObject("brandEntitys");
            if (brandEntitys.size() > 4) {
                brandEntitys.clear();
            }
        }
        if (aCache.getAsObject("newsHtitys") != null) {
            newsHtitys = (ArrayList<MainHomeEntity>) aCache.getAsObject("newsHtitys");
        }
        if (aCache.getAsObject("newCars") != null) {
            mNewCarEtitys = (ArrayList<CarListEntity>) aCache.getAsObject("newCars");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. A later call returns the same root, so initView and its listeners
        // are not set up a second time.
        if (inflate == null) {
            inflate = getActivity().getLayoutInflater().inflate(R.layout.main_home_layout, null);
            initView(inflate);
            // Status bar setup through ImmersionBar. The title background is padded as the title
            // bar, then the keyboard, navigation-bar and dark-font options are applied, with init
            // called after each chain.
            ImmersionBar.setTitleBar(getActivity(), mTitleBg);
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
            mImmersionBar.statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        }
        return inflate;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loads start only on the first pass, or on any pass before initMore has succeeded.
        // Later passes rely on the data already bound.
        if (isFrist) {
            //获取头部banner列表
            initBannerList();
            //初始化现价购车、品牌购车和精选文章
            initMore(true);
            //获取本地选择的城市信息（首页二手车列表需要)
            String locationClickCity = sharedUtils.getLocationClickCity();
            // An empty or null stored city becomes the empty key; otherwise the stored name is
            // used as the key unchanged.
            if (TextUtils.isEmpty(locationClickCity)) {
                mCityNameKey = "";
            } else {
                mCityNameKey = locationClickCity;
            }
            //获取首页在售车辆数据
            initNewListData();
            //获取车源总数
            getTruckCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取用户浏览足迹
        initListData();
        // Clerks never see the activity icon. Pull-to-refresh also skips getCustomActivity for
        // them.
        if ("1".equals(sharedUtils.getIsClerk())) {
            mAnimImage.setVisibility(View.GONE);
        }
    }

    //获取首页banner数据的方法
    private void initBannerList() {
        // When resCode is "1", rebuilds mBannerLists from the data array. The pager and the cache
        // are updated only for a non-empty result. An empty answer clears the field but leaves the
        // pager showing the banners it already had.
        HttpRequestUtils.requestHttpBannerList(new MyAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so this is where the pull-to-refresh spinner
                // ends. The other requests started by the same pull do not stop it.
                if (mScrollView.isRefreshing()) {
                    mScrollView.onRefreshComplete();
                }
                mTitleBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    JSONObject jsonObj = new JSONObject(new String(arg2));
                    if ("1".equals(jsonObj.optString("resCode"))) {
                        JSONArray array = jsonObj.optJSONArray("data");
                        mBannerLists.clear();
                        // If data is missing, array is null and this loop throws right after the
                        // clear. mBannerLists is then left empty, and the outer catch only prints
                        // the stack trace.
                        for (int i = 0; i < array.length(); i++) {
                            MainBannerEntity entity = new MainBannerEntity();
                            entity.imgurl = array.optJSONObject(i).optString("imgurl");
                            entity.id = array.optJSONObject(i).optString("id");
                            entity.jumpUrl = array.optJSONObject(i).optString("jumpUrl");
                            // Keys are read exactly as the server spells them, such as jumptype
                            // and andriodUrl, while the entity field names differ.
                            entity.jumpType = array.optJSONObject(i).optString("jumptype");
                            entity.jumpActivity = array.optJSONObject(i).optString("andriodUrl");
                            entity.title = array.optJSONObject(i).optString("title");
                            entity.isNeedLogin = array.optJSONObject(i).optString("isNeedLogin");
                            mBannerLists.add(entity);
                        }
                        if (mBannerLists.size() != 0) {
                            mIndexPager.setData(mBannerLists, true);
                            aCache.put("homebanner", mBannerLists);
                        }

                        // Has its own try, so a malformed scale skips only the height change and
                        // does not undo the banners already set. Example: scale "0.5" is passed on
                        // as 0.5f.
                        try {
                            String scale = jsonObj.optString("scale");
                            if (!TextUtils.isEmpty(scale)) {
                                float readScale = Float.parseFloat(scale);
                                ViewUtils.setViewHeightOwnSellCar(mIndexPager.getView(), getActivity(), readScale);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
        });
    }

    //获取用户的足迹
    private void initListData() {
        // Requests page 1 of browse records for the stored user id. The same response also carries
        // the unread message count, an optional coupon and the seller state, so one call updates
        // the list, the badge, a popup and sellType.
        HttpRequestUtils.requestHttpBrowseRecord(sharedUtils.getUserId(), 1, true, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    String result = new String(arg2);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Both lists start empty before ParseData appends, otherwise each resume
                        // would add the records again; new lists, as the adapter shows the old ones
                        // until onFinish binds these.
                        entitysClone = new ArrayList<>();
                        entitys = new ArrayList<>();
                        ParseData(jsonArray, false);

                        JSONObject couponSend = jsonObject.optJSONObject("couponSend");
                        infoMesCount = jsonObject.optInt("unReadCount");
                        addMsgCount();
                        // A coupon popup appears only when couponSend exists and is not an empty
                        // JSON object.
                        if (couponSend != null && !"{}".equals(couponSend.toString())) {
                            // popW is set back to null right after it is shown, so this check
                            // always passes here. Each response that carries a coupon opens a new
                            // popup.
                            if (popW == null) {
                                String couponType = couponSend.optString("shareType");
                                String couponId = couponSend.optString("id");
                                popW = new ChangeNewCarPopW(getActivity(), false, couponId, couponType);
                                popW.showAtLocation(getActivity().getWindow().getDecorView(),
                                        Gravity.CENTER_HORIZONTAL, 0, 0);
                                String price = couponSend.optString("price");
                                String time = couponSend.optString("expireTime");
                                popW.setData(price, time);
                                popW = null;
                            }
                        }
                        // Resets the static UserInfo_Base64 on MyAsyncHttpClient to empty after a
                        // successful browse-record response.
                        MyAsyncHttpClient.UserInfo_Base64 = "";
                        sellType = jsonObject.optString("sell_type");
                        LogUtil.d("sellType = " + sellType);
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
                // Binding happens here rather than in onSuccess, so the browse tab is refreshed,
                // or the logged-out prompt shown, even when the request fails. Nothing changes
                // while the new-car tab is checked.
                if (mBrowse.isChecked()) {
                    if (sharedUtils.getIsLogin()) {
                        // Example: 0 records shows the market prompt; 3 records shows all three
                        // with no prompt; 7 records shows the more-history prompt.
                        if (entitys.size() == 0) {
                            buttonGoIsVisibility(true);
                            mListBottomTv.setText("你近期没有浏览车辆，请留下您的浏览足迹");
                            mListBottomGo.setText("去逛逛市场");
                        } else if (entitys.size() > 6) {
                            buttonGoIsVisibility(true);
                            mListBottomTv.setText("更多浏览足迹请前往浏览足迹");
                            mListBottomGo.setText("去浏览足迹");
                        } else {
                            buttonGoIsVisibility(false);
                        }
                        // With exactly seven records, the seventh is removed from a clone, so the
                        // adapter shows six while entitys keeps all seven for click lookups.
                        if (entitys.size() == 7) {
                            entitysClone = (ArrayList<CarListEntity>) entitys.clone();
                            entitysClone.remove(6);
                            mNewCarAdapter.onBoundData(entitysClone);
                        } else {
                            mNewCarAdapter.onBoundData(entitys);
                        }
                    } else {
                        // Logged-out users get empty lists and a login prompt in place of history.
                        entitys.clear();
                        entitysClone.clear();
                        buttonGoIsVisibility(true);
                        mListBottomTv.setText("请登录查看您的往期浏览足迹");
                        mListBottomGo.setText("点击登录");
                    }
                }
            }

        });
    }

    /**
     * Shows the badge only for a non-zero count, capped in text form. Example: 0 hides it, 42
     * shows "42", 150 shows "99+".
     */
    private void addMsgCount() {
        if (infoMesCount != 0) {
            mMessageCount.setVisibility(View.VISIBLE);
            if (infoMesCount > 99) {
                mMessageCount.setText("99+");
            } else {
                mMessageCount.setText(infoMesCount + "");
            }
        } else {
            mMessageCount.setVisibility(View.GONE);
        }
    }

    /**
     * 底部提示文字和按钮是否显示
     *
     * @param hasData 是否显示
     */
    private void buttonGoIsVisibility(boolean hasData) {
        // Shows or hides the prompt text and its button together, so they never differ in
        // visibility.
        if (hasData) {
            mListBottomTv.setVisibility(View.VISIBLE);
            mListBottomGo.setVisibility(View.VISIBLE);
        } else {
            mListBottomTv.setVisibility(View.GONE);
            mListBottomGo.setVisibility(View.GONE);
        }
    }

    //首页在售车辆数据初始化
    private void initNewListData() {
        // Uses the library's plain AsyncHttpResponseHandler, and onFailure is empty, so a failed
        // request quietly keeps the current list. Called on first load, pull-to-refresh, reload,
        // and every city change from the receiver or clickChangeCity.
        HttpRequestUtils.requestHttpNewCar(mCityNameKey, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String result = new String(arg2);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // The new-car list is replaced and cached only on resCode "1". A failure
                        // keeps the list loaded from cache. A new list: the adapter may still show
                        // the old one while the browse tab is checked.
                        mNewCarEtitys = new ArrayList<>();
                        ParseData(jsonArray, true);
                        aCache.put("newCars", mNewCarEtitys);
                        // Rebinds only while the new-car tab is checked, so on-screen browse
                        // history is not replaced. Selecting the new-car tab later binds the fresh
                        // list from the field.
                        if (mNewCar.isChecked()) {
                            mNewCarAdapter.onBoundData(mNewCarEtitys);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Scrolls to the top after each on-sale load until the first pull-to-refresh has
                // happened.
                if (!isPull) {
                    mScView.smoothScrollTo(0, 0);
                }
            }

        });
    }

    //首页在售车辆数据解析后存入对应的集合
    private void ParseData(JSONArray jsonArray, boolean isUp) {
        // Appends only, so callers must put a new empty list in the field first. isUp true fills
        // mNewCarEtitys, false fills entitys. A null array throws, and the caller's try catches
        // it.
        for (int i = 0; i < jsonArray.length(); i++) {
            CarListEntity entity = new CarListEntity();
            ParseTruckData.parseTruck(jsonArray.optJSONObject(i), entity);
            if (isUp) {
                mNewCarEtitys.add(entity);
            } else {
                entitys.add(entity);
            }
        }
    }

    //获取现价购车，品牌购车，精选文章
    private void initMore(boolean isDialogShow) {
        // One request fills the price and model grid, the brand grid, the article list and the top
        // article header. isDialogShow is handed to LodingAsyncHttpResponseHandler: true on first
        // load and reload, false on pull-to-refresh.
        HttpRequestUtils.dohttoGetHomeMore(new LodingAsyncHttpResponseHandler(isDialogShow, getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    LogUtil.e(TAG, "onSuccess(MainHomeNewFragment.java:412)" + new String(responseBody));
                    JSONObject obj = new JSONObject(new String(responseBody));
                    //实例CarCacheEntity类，然后用obj的数据进行赋值
                    if ("1".equals(obj.optString("resCode"))) {
                        // The lists are cleared only after resCode "1", so a failed or rejected
                        // response keeps the cached content on screen.
                        priceEntitys.clear();
                        brandEntitys.clear();
                        newsHtitys.clear();

                        JSONArray array = obj.optJSONObject("data").optJSONArray("pricekey");
                        JSONArray array2 = obj.optJSONObject("data").optJSONArray("modelkey");
                        JSONArray array3 = obj.optJSONObject("data").optJSONArray("brandkey");
                        JSONArray array4 = obj.optJSONObject("data").optJSONArray("articlekey");
                        JSONObject topArticlekey = obj.optJSONObject("data").optJSONObject("topArticlekey");
                        // A top article shows the header with its title and image and stores its
                        // id for clicks; without one the header is hidden.
                        if (topArticlekey != null) {
                            mRlTopImage.setVisibility(View.VISIBLE);
                            mTopTiitle.setText(topArticlekey.optString("title"));
                            mNewsId = topArticlekey.optString("id");
                            ImageLoaderUtils.setMyDisplayGlideOptions(mTopImage, topArticlekey.optString("image"), R.drawable.def_detail_icon);
                        } else {
                            mRlTopImage.setVisibility(View.GONE);
                        }
                        // Model entries from modelkey (named by name) go in before price entries
                        // from pricekey (named by title). With four models and five prices, grid
                        // positions 0–3 are models and 4–8 are prices, which is what the click
                        // handler's position > 3 test expects.
                        if (array2 != null && array2.length() > 0) {
                            for (int i = 0; i < array2.length(); i++) {
                                CarCacheEntity entity = new CarCacheEntity();
                                entity.id = array2.optJSONObject(i).optString("id");
                                entity.title = array2.optJSONObject(i).optString("name");
                                priceEntitys.add(entity);
                            }
                        }
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                CarCacheEntity entity = new CarCacheEntity();
                                entity.id = array.optJSONObject(i).optString("id");
                                entity.title = array.optJSONObject(i).optString("title");
                                priceEntitys.add(entity);
                            }
                        }

                        if (array3 != null && array3.length() > 0) {
                            for (int i = 0; i < array3.length(); i++) {
                                CarCacheEntity entity = new CarCacheEntity();
                                entity.id = array3.optJSONObject(i).optString("id");
                                entity.title = array3.optJSONObject(i).optString("name");
                                entity.imgUrl = array3.optJSONObject(i).optString("iconurl");
                                brandEntitys.add(entity);
                                // Stops after index 3, so at most four brands are kept. Example:
                                // ten brands arrive, four are shown and cached.
                                if (i == 3) {
                                    break;
                                }
                            }
                        }

                        if (array4 != null && array4.length() != 0) {
                            for (int i = 0; i < array4.length(); i++) {
                                MainHomeEntity entity = new MainHomeEntity();
                                entity.title = array4.optJSONObject(i).optString("title");
                                entity.url = array4.optJSONObject(i).optString("url");
                                // The article id comes from the newId key, and that id is what the
                                // article click handler passes to getNewsDetail.
                                entity.id = array4.optJSONObject(i).optString("newId");
                                newsHtitys.add(entity);
                            }
                        }
                        // New adapters are created for both grids instead of updating the old
                        // ones. mMoreAdapter ends up pointing at the brand adapter.
                        mMoreAdapter = new MainMoreAdapter(getActivity(), priceEntitys);
                        mGridPrice.setAdapter(mMoreAdapter);
                        mMoreAdapter = new MainMoreAdapter(getActivity(), brandEntitys);
                        mGridBrand.setAdapter(mMoreAdapter);
                        mHeadAdapter.onBoundData(newsHtitys);
                        // The cache is written only for non-empty lists, so an empty answer never
                        // overwrites the last good cache.
                        if (priceEntitys != null && priceEntitys.size() > 0) {
                            aCache.put("priceEntitys", priceEntitys);
                        }
                        if (brandEntitys != null && brandEntitys.size() > 0) {
                            aCache.put("brandEntitys", brandEntitys);
                        }
                        if (newsHtitys != null && newsHtitys.size() > 0) {
                            aCache.put("newsHtitys", newsHtitys);
                        }
                        isFrist = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //首页轮播图和现价购车都为空时显示加载错误
                if ((mBannerLists == null || mBannerLists.size() == 0)
                        && (priceEntitys == null || priceEntitys.size() == 0)) {
                    listNoDataView.showNoNetView(new ListNoDataView.OnBtnClickListener() {
                        @Override
                        public void onReloadBtnData() {
                            initBannerList();
                            initMore(true);
                            String locationClickCity = sharedUtils.getLocationClickCity();
                            if (TextUtils.isEmpty(locationClickCity)) {
                                mCityNameKey = "";
                            } else {
                                mCityNameKey = locationClickCity;
                            }

                            initNewListData();
                            getTruckCount();
                        }

                        @Override
                        public void onGoClick() {

                        }
                    });
                } else {
                    listNoDataView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds whatever initCache loaded and installs the list, grid and refresh listeners. Every
     * view field it touches must already be found, which is why initView calls it only after all
     * lookups.
     */
    private void bindingView() {
        //首页广告部分
        ViewUtils.setViewHeightOwnSellCar(mIndexPager.getView(), getActivity());
        if (mBannerLists.size() != 0) {
            mIndexPager.setData(mBannerLists, true);
        }
        //现价购车
        mMoreAdapter = new MainMoreAdapter(getActivity(), priceEntitys);
        mGridPrice.setAdapter(mMoreAdapter);
        //品牌购车
        mMoreAdapter = new MainMoreAdapter(getActivity(), brandEntitys);
        mGridBrand.setAdapter(mMoreAdapter);
        //精选文章
        mHeadAdapter = new MainHeadListAdapter(getActivity());
        mChoicenessList.setAdapter(mHeadAdapter);
        if (newsHtitys == null) {
            newsHtitys = new ArrayList<>();
        }
        if (newsHtitys.size() != 0) {
            mHeadAdapter.onBoundData(newsHtitys);
        }
        //新车列表 最新在售
        mNewCarAdapter = new MyCarListAdapter(getActivity());
        mNewCarList.setAdapter(mNewCarAdapter);
        if (mNewCarEtitys == null) {
            mNewCarEtitys = new ArrayList<>();
        }
        mNewCarAdapter.onBoundData(mNewCarEtitys);
        mNewCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is read against the list of the checked tab. When the browse tab
                // shows the six-item clone, positions 0–5 still match entitys, because only the
                // seventh record was removed.
                Intent toCarDetails = new Intent(getActivity(), CarDetailsActivity.class);
                if (mNewCar.isChecked()) {
                    toCarDetails.putExtra("id", mNewCarEtitys.get(position).id);
                } else {
                    toCarDetails.putExtra("id", entitys.get(position).id);
                }
                startActivity(toCarDetails);
            }
        });
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                // Runs the four home requests again, plus getCustomActivity for non-clerks. Only
                // the banner request's onFinish ends the refreshing state.
                mScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                isPull = true;
                initNewListData();
                initBannerList();
                initMore(false);
                getTruckCount();
                //非店员才获取活动信息
                if (!"1".equals(sharedUtils.getIsClerk())) {
                    getCustomActivity();
                }
            }
        });
        //价格
        mGridPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the host radio group to the buy tab, then sends a local broadcast with
                // the type and id. Example: position 5 sends type price with the sixth entry's id
                // and reports the event key home_price6.
                Intent intent = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
                MainPageActivity.mGroup.check(R.id.radio_two);
                //大于3为价格，反之为车型
                if (position > 3) {
                    intent.putExtra("type", "price");// 传值
                } else {
                    intent.putExtra("type", "cartype");// 传值
                }
                intent.putExtra("id", priceEntitys.get(position).id);
                // 友盟统计
                MobclickAgentUtil.sendToUMeng(getActivity(), "home_price" + (position + 1));
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);
            }
        });
        //品牌购车
        mGridBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same flow as the price grid, with type brand plus the brand's name. Example:
                // position 0 reports home_brand1.
                MainPageActivity.mGroup.check(R.id.radio_two);
                Intent intent = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
                intent.putExtra("type", "brand");// 传值
                intent.putExtra("id", brandEntitys.get(position).id);
                intent.putExtra("name", brandEntitys.get(position).title);
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);
                // 友盟统计
                MobclickAgentUtil.sendToUMeng(getActivity(), "home_brand" + (position + 1));
            }
        });
        //精选文章
        mChoicenessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String id2 = newsHtitys.get(position).id;
                String title = newsHtitys.get(position).title;

                // Articles with an empty id or title are ignored: no request is made and no event
                // is reported.
                if (TextUtils.isEmpty(id2)) {
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                getNewsDetail(id2, getContext());

                // 友盟统计
                MobclickAgentUtil.sendToUMeng(getActivity(), "main_news" + (position + 1));
            }
        });

        // 滚动到顶部
        mScView.smoothScrollTo(0, 0);
    }

    /**
     * 获取新闻详情并跳转
     *
     * @param id      新闻id
     * @param context 上下文
     */
    public void getNewsDetail(String id, Context context) {
        // Fetches the article for id and the stored user, then picks a screen from its fields.
        // newsType "1" with viewMode "1" opens the image-text page. newsType "1" with any other
        // viewMode opens the picture page, but only when picList is non-empty. Any other newsType
        // opens the web view on htmlUrl. A null newsType or viewMode throws inside the try, and
        // nothing opens.
        HttpRequestUtils.getNewsDetail(id, sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                LogUtil.e(TAG, "onSuccess(MainHomeNewFragment.java:627)新闻详情" + s);
                try {
                    NewsDetail newsDetail = new Gson().fromJson(s, NewsDetail.class);
                    if (newsDetail == null) {
                        return;
                    }
                    if (newsDetail.getResCode() == 1) {
                        NewsDetail.DataBean dataBean = newsDetail.getData();
                        if (dataBean == null) {
                            return;
                        }
                        if (dataBean.getNewsType().equals("1")) {
                            if (dataBean.getViewMode().equals("1")) {
                                NewsImageTextDetailsActivity.newInstance(context, dataBean);
                            } else {
                                if (dataBean.getPicList() == null || dataBean.getPicList().size() == 0)
                                    return;
                                NewsDetailsActivity.newInstance(context, dataBean, dataBean.getTitle());
                            }
                        } else {
                            Intent mIntent = new Intent(context, OtherWebViewActivity.class);
                            mIntent.putExtra("Url", dataBean.getHtmlUrl());
                            context.startActivity(mIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }


    private void initView(View view) {
        // The pager is a fragment declared in the host activity's layout, so it is resolved by id
        // through the activity's support fragment manager.
        mIndexPager = (MainIndexPager) getActivity().getSupportFragmentManager().findFragmentById(R.id.mainindexpager);
        mScrollView = (PullToRefreshMyScrollView) FD(view, R.id.pulltorefresh_scroll);
        mStatusView = FD(view, R.id.status_bar_view);
        listNoDataView = (ListNoDataView) FD(view, R.id.listnodataview);
        listNoDataView.setOnClickListener(this);
        // Hides the error overlay up front when both cached banners and cached price shortcuts
        // exist, the same test initMore's onFinish applies later.
        if (mBannerLists != null && mBannerLists.size() != 0) {
            if (priceEntitys != null && priceEntitys.size() != 0) {
                listNoDataView.setVisibility(View.GONE);
            }
        }
        mScView = mScrollView.getRefreshableView();
        FDC(view, R.id.main_sell, this);
        //预约买车
        FDC(view, R.id.main_reserve_car, this);
        //搜索
        FDC(view, R.id.search_title, this);
        //改款新车
        FDC(view, R.id.main_change_newcar, this);
        //定位城市
        FDC(view, R.id.ll_title_city, this);
        //估价
        FDC(view, R.id.tv_evaluate, this);
        FDC(view, R.id.tv_evaluate, this);
        //首页去购买
        FDC(view, R.id.main_buy, this);
        //消息
        FDC(view, R.id.rl_message, this);
        mMessageCount = (TextView) FD(view, R.id.tv_mycenter_message_num);
        //标题栏背景
        mTitleBg = FD(view, R.id.ll_title_bg);
        //精选文章
        mRlTopImage = FDCR(view, R.id.rl_top_news, this);
        mTopImage = (ImageView) FD(view, R.id.iv_news);
        mTopTiitle = (TextView) FD(view, R.id.tv_news_title);
        ViewUtils.setHomeViewHeight(mTopImage, getActivity());
        //最新在售
        mNewCar = (RadioButton) FDCR(view, R.id.radio_newcar, this);
        mBrowse = (RadioButton) FDCR(view, R.id.radio_browse, this);
        mAnimImage = (AnimImageview) FDCR(view, R.id.iv_anim, this);
        //查看更多文章
        FDC(view, R.id.tv_main_more_news, this);
        //竞价车
        FDC(view, R.id.main_bid_car, this);
        //现价购车
        mGridPrice = (GridViewForScrollView) FD(view, R.id.home_gridview);
        //品牌购车（热门）
        mGridBrand = (GridViewForScrollView) FD(view, R.id.home_gridview2);
        //最新在售 新车列表
        mNewCarList = (ListViewForScrollView) FD(view, R.id.lv_newcar);
        //车源总数
        mCarCount = (NumberRollingView) FD(view, R.id.tv_car_count);
        // Starts with the last count saved by getTruckCount, formatted by StringUtils.addnumber,
        // until a fresh count arrives.
        mCarCount.setText(StringUtils.addnumber(sharedUtils.getTruckCount()));
        //城市名称
        mTitleCity = (TextView) FD(view, R.id.tv_title_city);
        FDC(view, R.id.left_title_city, this);
        // With no stored city the title reads 全国; otherwise it shows the stored name passed
        // through StringUtils.replaceShi.
        if (TextUtils.isEmpty(sharedUtils.getLocationClickCity())) {
            mTitleCity.setText("全国");
        } else {
            mTitleCity.setText(StringUtils.replaceShi(sharedUtils.getLocationClickCity()));
        }
        //底部
        mListBottomTv = (TextView) FD(view, R.id.tv_listbottom);
        mListBottomGo = (TextView) FDCR(view, R.id.tv_listbottom_go, this);
        mChoicenessList = (ListViewForScrollView) FD(view, R.id.lv_choiceness);
        // bindingView needs every view found above, including mChoicenessList. The tab paints are
        // read afterwards, and the new-car tab starts in bold.
        bindingView();
        mBrowseTp = mBrowse.getPaint();
        mBrowseTp.setFakeBoldText(false);
        mNewCarTp = mNewCar.getPaint();
        mNewCarTp.setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored while the host activity's static radio group is unset.
        if (MainPageActivity.mGroup != null) {
            switch (v.getId()) {
                case R.id.left_title_city://点击了定位的城市
                    Intent intent = new Intent(getActivity(), SelectMoreCityListActivity.class);
                    intent.putExtra("isHome", true);//来自首页标记
                    intent.putExtra("key", "cityKey");
                    startActivity(intent);
                    break;
                case R.id.rl_top_news:
                    // No top article id yet, so there is nothing to open.
                    if (TextUtils.isEmpty(mNewsId)) {
                        return;
                    }
                    getNewsDetail(mNewsId, getActivity());
                    break;
                case R.id.rl_message://点击了消息
                    // Login is prepared through static fields on FastLoginActivity before it
                    // starts. This and the other gated entries set mark 0 with a jumpName, while
                    // the bottom login button sets mark 1.
                    if (!sharedUtils.getIsLogin()) {
                        Intent intent1 = new Intent(getActivity(), FastLoginActivity.class);
                        FastLoginActivity.mark = 0;
                        FastLoginActivity.jumpName = "我的消息";
                        startActivity(intent1);
                    } else {
                        startActivity(new Intent(getActivity(), NewMessageCenterActivity.class));
                    }
                    break;
                case R.id.iv_anim:
                    //弹出活动
                    showHomeDialog();
                    break;
                case R.id.search_title:
                    Intent toSearch = new Intent(getActivity(), MainTitleSearchActivity.class);
                    startActivity(toSearch);
                    break;
                case R.id.ll_title_city:
                    //首页点击城市
                    Intent intent1 = new Intent(getActivity(),
                            BuyCarsSortCityListActivity.class);
                    intent1.putExtra("key", "cityKey");
                    startActivity(intent1);
                    break;
                case R.id.tv_evaluate://评估车
                    //友盟统计
                    MobclickAgentUtil.sendToUMeng(getActivity(), "home_evaluate");

                    Intent intent3;
                    if (sharedUtils.getIsLogin()) {
                        intent3 = new Intent(getActivity(), MainNewEvaluationActivity.class);
                    } else {
                        intent3 = new Intent(getActivity(), FastLoginActivity.class);
                        FastLoginActivity.mark = 0;
                        FastLoginActivity.jumpName = "估价";
                    }
                    startActivity(intent3);
                    break;
                case R.id.main_buy://买车
                    //友盟统计
                    MobclickAgentUtil.sendToUMeng(getActivity(), "home_buycar");
                    MainPageActivity.mGroup.check(R.id.radio_two);
                    break;
                case R.id.radio_browse:
                    // Applies the same display rules as initListData's onFinish, but rebinds from
                    // the current lists without a new request.
                    mBrowseTp.setFakeBoldText(true);
                    mNewCarTp.setFakeBoldText(false);
                    if (entitys.size() == 7) {
                        //只展示前6条
                        entitysClone = (ArrayList<CarListEntity>) entitys.clone();
                        entitysClone.remove(6);
                        mNewCarAdapter.onBoundData(entitysClone);
                    } else {
                        mNewCarAdapter.onBoundData(entitys);
                    }
                    if (sharedUtils.getIsLogin()) {
                        if (entitys.size() == 0) {
                            buttonGoIsVisibility(true);
                            mListBottomTv.setText("你近期没有浏览车辆，请留下您的浏览足迹");
                            mListBottomGo.setText("去逛逛市场");
                        } else if (entitys.size() > 6) {
                            buttonGoIsVisibility(true);
                            mListBottomTv.setText("更多浏览足迹请前往浏览足迹");
                            mListBottomGo.setText("去浏览足迹");
                        } else {
                            buttonGoIsVisibility(false);
                        }
                    } else {
                        buttonGoIsVisibility(true);
                        mListBottomTv.setText("请登录查看您的往期浏览足迹");
                        mListBottomGo.setText("点击登录");
                    }
                    break;
                case R.id.main_sell://点击了我来卖

                    //友盟统计
                    MobclickAgentUtil.sendToUMeng(getActivity(), "home_ownsellcar");
                    // Checks the sell tab's radio button and moves the host pager to page 2
                    // without animation.
                    MainPageActivity.mGroup.check(R.id.radio_three);
                    MainPageActivity.mViewPager.setCurrentItem(2, false);
                    break;
                case R.id.main_reserve_car://预约买车
                    Intent toWebView = new Intent(getActivity(), OtherWebViewActivity.class);
                    toWebView.putExtra("Url", "http://www.truckmarket.example/app/shopBanner/index.html");
                    startActivity(toWebView);
                    break;
                case R.id.main_change_newcar:// 改款新车
                    //友盟统计
                    MobclickAgentUtil.sendToUMeng(getActivity(), "home_change");
                    // Loads the change-new-car brands; the decision about what to open is made in
                    // that request's onFinish.
                    initChangeNewCarBrand();

                    break;
                case R.id.main_bid_car:// 竞价车
                    startActivity(new Intent(getActivity(), AuctionListActivity.class));
                    break;
                case R.id.tv_listbottom_go://点击了底部按钮
                    // Picks the action by comparing the button's current text with the exact
                    // labels set elsewhere in this class. A label change must be made in both
                    // places, or the button stops doing anything.
                    if ("去逛逛市场".equals(mListBottomGo.getText().toString())) {
                        //跳转买车页
                        MainPageActivity.mGroup.check(R.id.radio_two);
                        Intent intent2 = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
                    } else if ("点击登录".equals(mListBottomGo.getText().toString())) {
                        //跳转登录界面
                        Intent toLogin = new Intent(getActivity(), FastLoginActivity.class);
                        FastLoginActivity.mark = 1;
                        startActivity(toLogin);
                    } else if ("去浏览足迹".equals(mListBottomGo.getText().toString())) {
                        //跳转到用户浏览足迹
                        startActivity(new Intent(getActivity(), UserBrowseRecordActivity.class));
                    }
                    break;
                case R.id.radio_newcar:
                    // The new-car tab always shows the market prompt below the list, however many
                    // cars are loaded.
                    mNewCarAdapter.onBoundData(mNewCarEtitys);
                    buttonGoIsVisibility(true);
                    mBrowseTp.setFakeBoldText(false);
                    mNewCarTp.setFakeBoldText(true);
                    mListBottomTv.setText("更多车源请前往二手车交易市场");
                    mListBottomGo.setText("去逛逛市场");

                    break;
                case R.id.tv_main_more_news:
                    startActivity(new Intent(getActivity(), MainNewsActivity.class));

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the dialog once with the activity time and city known at that moment, and reuses it
     * afterwards. It hides the floating icon while the dialog shows, and the dismiss listener
     * brings the icon back. The jump action opens the sell tab at page 2 after
     * SellingCarFragment.setFrom().
     */
    private void showHomeDialog() {
        if (homeActivityDialog == null) {
            homeActivityDialog = new HomeActivityDialog(getActivity(), mActivityTime, mActivityCity);
        }
        if (homeActivityDialog.isShowing()) {
            homeActivityDialog.dismiss();
        }
        homeActivityDialog.setOnClickJumpListener(new HomeActivityDialog.clickJump() {
            @Override
            public void onJump() {
                homeActivityDialog.dismiss();
                //友盟统计
                MobclickAgentUtil.sendToUMeng(getActivity(), "activity_onclick");
                SellingCarFragment.setFrom();
                MainPageActivity.mGroup.check(R.id.radio_three);
                MainPageActivity.mViewPager.setCurrentItem(2, false);

            }
        });
        homeActivityDialog.show();
        mAnimImage.setVisibility(View.GONE);
        homeActivityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAnimImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Can be called before onCreateView has found the views, hence the null checks before
     * forwarding.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIndexPager != null) {
            mIndexPager.setUserVisibleHint(isVisibleToUser);
        }
        if (mAnimImage != null) {
            mAnimImage.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * 改款新车品牌
     */
    private void initChangeNewCarBrand() {
        // Collects the change-new-car brands. The list is cleared only in onSuccess, so after a
        // failed request onFinish works with the list from the previous successful call. A resCode
        // other than 1 shows the server's resMsg.
        HttpRequestUtils.dohttoChangeNewCarBrand(new LodingAsyncHttpResponseHandler(true, getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    brandOneEntitys.clear();
                    JSONObject obj = new JSONObject(new String(responseBody));
                    if (obj.optInt("resCode") == 1) {
                        JSONArray array = obj.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            BrandOneEntity entity = new BrandOneEntity();

                            JSONObject obj2 = (JSONObject) array.opt(i);
                            entity.iconurl = obj2.optString("image");
                            entity.name = obj2.optString("brandName");

                            entity.jumpUrl = obj2.optString("jumpUrl");
                            entity.id = obj2.optInt("id");
                            brandOneEntitys.add(entity);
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
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Decides the next step from the collected brands. None shows a not-yet-available
                // toast. One brand with a logged-in user opens the web view directly. Several
                // brands open the shared dialog. A logged-out user goes to login with the brand
                // list attached.
                if (brandOneEntitys.size() == 0) {
                    ToastUtils.showShort("功能暂未开放");
                } else {
                    //如果登录了，直接跳转到webView
                    if (sharedUtils.getIsLogin()) {
                        if (brandOneEntitys.size() == 1) {
                            Intent intent = new Intent(getActivity(), ChangeWebViewActivity.class);
                            // The URL is the brand's jumpUrl followed by ?userId=, &phoneNum= and
                            // &platform= values, built by plain concatenation. The page title is
                            // the brand name.
                            intent.putExtra("Url", brandOneEntitys.get(0).jumpUrl + "?userId=" + sharedUtils.getUserId() + "&phoneNum=" + sharedUtils.getUserTell() + "&platform=" + HttpUrls.PLATFORM);
                            intent.putExtra("title", brandOneEntitys.get(0).name);
                            intent.putExtra("titleInvisiable", true);
                            startActivity(intent);
                        } else {
                            if (changDialog == null) {
                                // The dialog is created with brandOneEntitys on first use and only
                                // shown again on later clicks.
                                changDialog = new ChangeNewCarDialog(getActivity(), true, brandOneEntitys);
                            }
                            changDialog.show();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), FastLoginActivity.class);
                        FastLoginActivity.mark = 0;
                        FastLoginActivity.jumpName = "以旧换新";
                        intent.putExtra("brandEntitys", brandOneEntitys);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 注册广播
     */
    public void regist() {
        // Called from onCreate, before any view exists. The receiver's use of mTitleCity therefore
        // assumes broadcasts arrive after onCreateView.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // 首页选择城市列表
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST);//首页列表选择城市后
        // 首页刷新定位按钮
        intentFilter.addAction(BroadcastUtils.BROADCAST_HOMELOCATIONCITY);

        mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    // City picked from the home city list: updates the title and key, reloads
                    // on-sale cars, then stores the raw name as the chosen city.
                    if (BroadcastUtils.BROADCASTCITYLIST.equals(action)) {
                        //获取二手车的城市位置
                        SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
                        mTitleCity.setText(StringUtils.replaceShi(sortModel.getName()));
                        mCityNameKey = sortModel.getName();
                        initNewListData();
                        //存值到本地
                        sharedUtils.setLocationClickCity(sortModel.getName());
                    } else if (BroadcastUtils.BROADCAST_HOMELOCATIONCITY.equals(action)) {
                        String cityname = intent.getStringExtra("cityname");
                        cityname = StringUtils.replaceShi(cityname);
                        String mTitleCityString = mTitleCity.getText().toString();
                        // A located city that already matches the title text is ignored.
                        if (cityname.equals(mTitleCityString)) {
                            return;
                        }
                        // With no user-chosen city stored, the located city is adopted without
                        // asking and propagated with isLocation true.
                        if (TextUtils.isEmpty(sharedUtils.getLocationClickCity())) {
                            //首页标题栏更新完毕
                            mTitleCity.setText(cityname);
                            clickChangeCity(cityname, true);

                        } else {//如果城市不相等的话，弹窗提示是否切换城市
                            // The contains test treats a located name that includes the current
                            // title text as the same city, so no prompt appears.
                            if (!cityname.contains(mTitleCityString)) {
                                final String finalCityname = cityname;
                                new AlertView("拨打电话", "location", "取消", new String[]{"确认"}, null,
                                        getActivity(), AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        // Position 0 is the 确认 button. Only that button stores the
                                        // city and propagates it, with isLocation false.
                                        if (position == 0) {
                                            mTitleCity.setText(finalCityname);
                                            sharedUtils.setLocationClickCity(finalCityname);
                                            clickChangeCity(finalCityname, false);
                                        }
                                    }
                                }).setCancelable(true).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Makes cityNameKey the current key, reloads on-sale cars and broadcasts
     * BROADCASTCITYLISTTOBUY with a SortModel whose key is "city", along with the isLocation flag.
     * An empty id lookup becomes -100; a non-numeric one makes parseInt throw, and the receiver's
     * catch absorbs it.
     */
    private void clickChangeCity(String cityNameKey, boolean isLocation) {
        mCityNameKey = cityNameKey;
        String cityNameValue = OwnSellCarSon.cityNameToId(cityNameKey);
        //刷新在售车辆
        initNewListData();
        //切换底部选择的地址刷新列表，二手车列表
        SortModel sortModel2 = new SortModel();
        if (TextUtils.isEmpty(cityNameValue)) {
            sortModel2.setId(-100);
        } else {
            sortModel2.setId(Integer.parseInt(cityNameValue));
        }
        sortModel2.setName(cityNameKey);
        sortModel2.setmKey("city");
        Intent intent3 = new Intent();
        intent3.putExtra("entity", sortModel2);
        intent3.putExtra("islocation", isLocation);
        intent3.setAction(BroadcastUtils.BROADCASTCITYLISTTOBUY);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent3);
    }

    /**
     * 注销广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with regist in onCreate, so the receiver lives exactly as long as the fragment
        // instance.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Reads the activity state. With resCode "1" and activitymark "0", status "1" stores the time
     * and city, shows the icon and saves the share info, while status "0" hides the icon. Any
     * other activitymark, or resCode "0", clears both activity flags and hides the icon. Other
     * resCode values change nothing.
     */
    public void getCustomActivity() {
        HttpRequestUtils.doHttpGetActivity(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    JSONObject obj = new JSONObject(new String(arg2));
                    if ("1".equals(obj.optString("resCode"))) {
                        JSONObject obj2 = obj.optJSONObject("data");
                        if ("0".equals(obj2.optString("activitymark"))) {
                            sharedUtils.setIsActivityStart(true);
                            if ("1".equals(obj2.optString("status"))) {
                                mActivityTime = obj2.optString("activityTime");
                                mActivityCity = obj2.optString("content");
                                // The automatic dialog is shown only until the stored flag is set,
                                // so it pops up once; later views rely on the icon.
                                if (!sharedUtils.getFastActivityTime()) {
                                    showHomeDialog();
                                    sharedUtils.setFaseActivityTime(true);
                                }
                                mAnimImage.setVisibility(View.VISIBLE);
                                sharedUtils.setIsActivityTime(true);
                                // Share info is saved as one string of image, shareUrl, title and
                                // content joined by "*".
                                sharedUtils.setShareInfo(obj2.optString("image") + "*" + obj2.optString("shareUrl") + "*" + obj2.optString("title") + "*" + obj2.optString("content"));
                            } else if ("0".equals(obj2.optString("status"))) {
                                sharedUtils.setIsActivityTime(false);
                                mAnimImage.setVisibility(View.GONE);
                            }
                        } else {
                            sharedUtils.setIsActivityStart(false);
                            sharedUtils.setIsActivityTime(false);
                            mAnimImage.setVisibility(View.GONE);
                        }
                    } else if ("0".equals(obj.optString("resCode"))) {
                        sharedUtils.setIsActivityStart(false);
                        sharedUtils.setIsActivityTime(false);
                        mAnimImage.setVisibility(View.GONE);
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

    public void getTruckCount() {
        HttpRequestUtils.doHttpgetTotalTruckCount(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    JSONObject obj = new JSONObject(new String(arg2));
                    if ("1".equals(obj.optString("resCode"))) {
                        JSONObject object = obj.optJSONObject("data");
                        // The fresh count is rolled into the view and saved, and initView uses the
                        // saved value on the next start.
                        mCarCount.setContent(object.optString("truckCount"));
                        sharedUtils.setTruckCount(object.optString("truckCount"));
                        sharedUtils.setTruckUserCount(object.optString("truckOwnerCount"));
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
                super.onFinish();
            }
        });
    }

}
