/*
 * Shows a paged, filterable list of vehicle listings plus a strip of active-filter tags. Every
 * filter source (the five tab popups, the brand picker result, broadcasts, web jump data and tags
 * restored from ACache) ends up in mSelectorFlow. startInitData persists that map, redraws the
 * tags and calls initData, which sends the map with city, keyword, sort id and page to
 * HttpRequestUtils and fills entitys for the list adapter. Most filters are mirrored as index
 * fields where -1 means unset, and the "more" popup edits Temp copies that clickConfirm commits.
 * onCreate restores tags and registers the receiver, onCreateView builds everything once, and
 * onActivityCreated runs the first load.
 */
package com.nordero.woniu.mainbuycars;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.MainBuyCarListAdapter;
import com.nordero.woniu.adapter.MyCarListAdapter;
import com.nordero.woniu.adapter.MygridAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.http.WoniuHttpRequestDataUtils;
import com.nordero.woniu.mainhome.MainTitleSearchActivity;
import com.nordero.woniu.mainmy.addsubscribe.MySubscribeActivity;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.BannerJumpUtils;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.ConditionUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomDoubleDragSeekbar;
import com.nordero.woniu.views.FlowLayout;
import com.nordero.woniu.views.ListViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SelectMoreProvinceCityListActivity;
import sortlistview.SortModel;

/**
 * The fragment is itself the click listener for its plain buttons and the item listener for the
 * pull-to-refresh list. It is also the scroll listener that drives back-to-top visibility and
 * automatic next-page loading.
 */
public class MainBuyCarsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Root view built on the first onCreateView call and returned unchanged afterwards, so views,
     * adapters and option lists are set up only once per fragment instance even if the view is
     * requested again.
     */
    private View inflate;
    private TextView mTitleCity;
    private TextView mTodayUpdataTruck;
    private View mStatusView;
    /**
     * Container of the tag strip; startInitData hides it when mSelectorFlow is empty and shows it
     * otherwise.
     */
    private View mLInGroid;


    /**
     * Click handler for one of the five tab radio buttons; InitTextView gives view1..view5 the
     * indexes 0..4. A click stores its index in the shared number field, then opens the sort
     * popup, starts the brand picker, or opens the price, model or "more" popup.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onClick(View v) {
            number = index;
            switch (number) {
                case 0:// 智能排序
                    showPopOne();
                    break;
                case 1:// 品
                    MobclickAgentUtil.sendToUMeng(getActivity(), "buycar_brand");
                    Intent intent = new Intent(getActivity(), BrandSortCityListActivity.class);
                    // When a model is already chosen, its id goes to the brand picker together
                    // with the "isbuy" flag; with mModelTag at -1 only "mainbuy" is sent.
                    if (mModelTag != -1) {
                        intent.putExtra("isbuy", true);
                        intent.putExtra("carTypeId", mModels.get(mModelTag).id);
                    }
                    intent.putExtra("mainbuy", true);
                    // Request code 200 is the one onActivityResult checks before it reads the
                    // "brand" extra.
                    startActivityForResult(intent, 200);

                    break;
                case 2:// 价
                    MobclickAgentUtil.sendToUMeng(getActivity(), "buycar_price");
                    showPouThree();
                    break;

                case 3:// 品类
                    MobclickAgentUtil.sendToUMeng(getActivity(), "buycar_cartype");
                    showPopFour();

                    break;
                case 4:// 更多
                    showPopMore();
                    break;
                default:
                    break;
            }
        }
    }

    //控件
    private TextView barText;
    private RadioButton view1;
    private RadioButton view2;
    private RadioButton view3;
    private RadioButton view4;
    private RadioButton view5;
    /**
     * Width of the cursor under the tabs, one fifth of the screen width, e.g. 216 px on a 1080 px
     * wide screen.
     */
    private int tabLineLength;
    private int number = 0;
    private ListView mListView;//列表
    private MyCarListAdapter mAdapter;
    private ImageView mBackTop;//返回顶部
    private FlowLayout flowLayout;//筛选条件列表
    private View mTodayUpdata;//当日更新布局
    private PopupWindow mTruckUpdataPop;//当日更新弹窗


    //筛选条件
    private int mSortTag = -1;//保存点击的情况
    /**
     * Filter indexes: each holds a position in its option list or array, and -1 means the filter
     * is unset. The Temp twins are what the "more" popup edits while open. clickConfirm copies
     * them into the committed fields, and the popup's dismiss listener copies the committed values
     * back, so closing without confirm drops the edits. mSortTag, mPriceTag and mModelTag have no
     * twin.
     */
    private int mSourceTag = -1;
    private int mPriceTag = -1;
    private int mModelTag = -1;
    private int mCarAgeAge = -1;
    private int mEmissionTag = -1;
    private int mMileageTag = -1;
    private int mCarSourceTag = -1;
    private int mCarAgeTempAge = -1;
    private int mEmissionTempTag = -1;
    private int mMileageTempTag = -1;
    private int mCarSourceTempTag = -1;
    private int msSourceTempTag = -1;
    /**
     * Committed horsepower range ends (0..600, where 600 means no upper limit); the temp pair
     * holds the values from the last drag until the "more" confirm button copies them. initTags
     * and switchKey fill them from a "power" id such as "150-300".
     */
    private int LeftPostion;
    private int RightPostion;
    private int tempLeftPostion;
    private int tempRightPostion;
    /**
     * Committed price range ends from the price seek bar (0..50, where 50 means no upper limit),
     * plus temp values from the last drag that the price confirm button commits.
     */
    private int LeftPricePostion;
    private int RightPricePostion;
    private int tempLeftPricePostion;
    private int tempRightPricePostion;
    /**
     * One-based page for the next request. Pull-down, sort change, startInitData and clearSerData
     * set it to 1; pull-up and onScroll increment it before calling initData.
     */
    private int page = 1;
    private int mFuelTempTag = -1;
    private int mFuelTag = -1;
    private int mEngineTempTag = -1;
    private int mEngineTag = -1;
    private int mDriveTempTag = -1;
    private int mDriveTag = -1;
    /**
     * Comma-separated city ids sent with the request, e.g. "101,102". mCityName instead holds the
     * title of a selected entry whose id is -100, and mCityStr is only the initial title text.
     */
    private String mCity = "";
    private String mCityName = "";
    private String mCityStr = "全国";
    private String mPriceText = "";
    /**
     * Set only by pull-up; while true, a response for a page past mTotalPages shows a toast and
     * returns before touching the list.
     */
    private boolean isToast = false;
    /**
     * Stays true until the first successful list response, so onActivityCreated starts a load only
     * before any data has arrived.
     */
    private boolean isFrist = true;
    private String mKeyword = "";//当前的关键字
    private String sort_id = "";
    private String brand = "";
    private String series = "";
    private String source = "";
    /**
     * Located city used as fallback: changeTitleCity sends lcoationid as mCity and shows
     * locationname when mSelectorFlow has no city entries. "全国" with an empty id means no city
     * filter.
     */
    private String lcoationid = "";
    private String locationname = "全国";
    private String horsepower = "";
    private String mBoxLength = "";
    /**
     * Box length range ends (0..20, where 20 means no upper limit) with temp values from the last
     * drag; like the horsepower pair, the "more" confirm button commits them.
     */
    private int boxLeftPostion;
    private int boxRightPostion;
    private int tempLeftBoxPostion;
    private int tempRightBoxPostion;
    /**
     * Fixed option labels addressed by the tags: mCarAge by mCarAgeAge, mCarSource by
     * mCarSourceTag and mFuels by mFuelTag. The mSeek arrays are the tick labels handed to the
     * three seek bars.
     */
    private String[] mCarAge = {"1年以下", "1-2年", "2-3年", "3-5年", "5年以上"};
    private String[] mCarSource = {"店铺车", "个人车"};
    private String[] mFuels = {"柴油", "天然气", "纯电动"};
    private String[] mSeekHorse = {"0", "150", "300", "450", "不限"};
    private String[] mSeekPrice = {"0", "10", "20", "30", "40", "不限"};
    private String[] mSeekBox = {"0", "5", "10", "15", "20"};
    private ACache aCache;
    /**
     * Handle of the current list request; initData cancels it before starting another.
     */
    private RequestHandle requestHandle;
    private MainBannerEntity mainBannerEntity;
    private JSONArray aroundDate;
    private JSONArray searchData;
    /**
     * totalRecords and totalPages from the last successful response. onScroll uses mTotal to
     * decide whether more rows exist, and the pull-up path compares page with mTotalPages.
     */
    private int mTotal;
    private int mTotalPages;
    /**
     * Receiver for the filter-related local broadcasts; regist registers it in onCreate and
     * onDestroy unregisters it.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * Popups are kept so that a second tap on a tab while its popup is showing returns without
     * opening another one.
     */
    private PopupWindow popupWindowSort;
    private PopupWindow popupWindowPrice;
    private PopupWindow popupWindowModels;
    private PopupWindow popupWindowMore;

    //数据源
    public ArrayList<CarCacheEntity> mSources = new ArrayList<>();//来源
    private ArrayList<CarCacheEntity> mSorts = new ArrayList<>();//智能排序
    private ArrayList<CarCacheEntity> mPrices = new ArrayList<>();
    private ArrayList<CarCacheEntity> mModels = new ArrayList<>();
    public ArrayList<CarCacheEntity> mMileagekeys = new ArrayList<>();
    public ArrayList<CarCacheEntity> mMotTorBrandkeys = new ArrayList<>();//发动机品牌
    public ArrayList<CarCacheEntity> mEmissions = new ArrayList<>();
    /**
     * Seven labels for the rows of the "more" grid, in the order drive form, car age, engine
     * brand, fuel, emission, mileage, car source; switchPosition and mSendtoUMeng use the same
     * positions.
     */
    private ArrayList<String> buyEntitys = new ArrayList<>();
    private ArrayList<String> mDrive = new ArrayList<>();
    private List<CarListEntity> entitys = new ArrayList<>();//车列表
    private String mBrandName = "";
    /**
     * Active filters keyed by type ("price", "model", "brand", "city", "city1", ...). Each value
     * carries a title for the tag, an id sent with the request and an index tag used to restore
     * the index fields. The map is cached in ACache as "buycarcache". As a LinkedHashMap it keeps
     * insertion order, and putting an existing key again keeps its place.
     */
    private LinkedHashMap<String, CarCacheEntity> mSelectorFlow = new LinkedHashMap<String, CarCacheEntity>();//保存标签的集合

    /**
     * Analytics event names for the "more" grid rows, indexed by row position 0..6.
     */
    private String[] mSendtoUMeng = new String[]{"buycar_qudong", "buycar_cheling", "buycar_fadongjjpingpai", "buycar_yanliaoleixing", "buycar_paifangbiaozhun", "buycar_licheng", "buycar_cheyuan"};
    MainBuyCarListAdapter mygridAdapter;
    /**
     * Timed UI restores. Message 2 comes from showTruckUpdataPop: it re-enables both pull
     * directions and closes the today-update popup. Message 3 comes from onScroll and only
     * re-enables both directions after an automatic page load narrowed the mode.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if(mTruckUpdataPop!=null){
                        mTruckUpdataPop.dismiss();
                    }
                    break;
                case 3:
                    mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    break;
            }
        }
    };
    private ArrayList<SortModel> mSelectCityEntitys = new ArrayList<>();
    /**
     * Key of the first selected city entry. "province" makes initData append ",," to mCity in the
     * request, and the city picker then gets "selectProvice".
     */
    private String mProviceAndCityKey;//保存点击是否为省的key

    /**
     * The order matters: clearSerData wipes all filters before the cached map is read back, and
     * initTags then rebuilds the index fields from that map. Without a cached map, the located
     * city becomes the fallback, which needs the config cache.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearList();
        mDrive = WoniuHttpRequestDataUtils.initDriveFormData();
        aCache = ACache.get(getActivity());
        clearSerData(false);
        regist();
        if (null != aCache.getAsObject("buycarcache")) {
            // The stored value is the map that startInitData puts under the same key.
            mSelectorFlow = (LinkedHashMap<String, CarCacheEntity>) aCache.getAsObject("buycarcache");
            initTags();
        } else {
            if (!TextUtils.isEmpty(sharedUtils.getCache())) {
                initLocationCity();
            }
        }
    }

    //初始化标签
    private void initTags() {
        if (mSelectorFlow.size() == 0)
            return;
        for (Map.Entry<String, CarCacheEntity> entry : mSelectorFlow.entrySet()) {
            CarCacheEntity entity = entry.getValue();
            switch (entry.getKey()) {
                case "caryear":
                    mCarAgeAge = entity.tag;
                    mCarAgeTempAge = mCarAgeAge;
                    break;
                case "emission":
                    mEmissionTag = entity.tag;
                    mEmissionTempTag = mEmissionTag;
                    break;
                case "mileage":
                    mMileageTag = entity.tag;
                    mMileageTempTag = mMileageTag;
                    break;
                case "firsthand":
                    mCarSourceTag = entity.tag;
                    mCarSourceTempTag = mCarSourceTag;
                    break;
                case "fuel":
                    mFuelTag = entity.tag;
                    mFuelTempTag = mFuelTag;
                    break;
                case "model":
                    mModelTag = entity.tag;
                    break;
                case "motor":
                    mEngineTag = entity.tag;
                    mEngineTempTag = mEngineTag;
                    break;
                case "source":
                    mSourceTag = entity.tag;
                    msSourceTempTag = mSourceTag;
                    break;
                case "power":
                    horsepower = entity.title;
                    String s2 = entity.id;
                    if (s2.contains("-")) {
                        String[] arr2 = s2.split("-");
                        LeftPostion = Integer.parseInt(arr2[0]);
                        RightPostion = Integer.parseInt(arr2[1]);
                    }
                    break;
                case "boxlen":
                    mBoxLength = entity.title;
                    String s3 = entity.id;
                    if (s3.contains("-")) {
                        String[] arr3 = s3.split("-");
                        boxLeftPostion = Integer.parseInt(arr3[0]);
                        boxRightPostion = Integer.parseInt(arr3[1]);
                    }
                    break;
                case "driverform":
                    mDriveTag = entity.tag;
                    mDriveTempTag = mDriveTag;
                    break;
                case "price":
                    mPriceTag = entity.tag;
                    mPriceText = entity.id;
                    if (mPriceText.contains("-")) {
                       String[] array = mPriceText.split("-");
                       // An id with an empty side, such as "-10", splits into "" and "10" and
                       // leaves the stored price range positions unchanged.
                       if(!TextUtils.isEmpty(array[0]) && !TextUtils.isEmpty(array[1])) {
                           LeftPricePostion = Integer.parseInt(array[0]);
                           RightPricePostion = Integer.parseInt(array[1]);
                       }
                    }
                    break;
            }
        }
    }

    //设置 多城市标题
    private void changeTitleCity() {
        String siteNameStr = "";
        mCity = "";
        mCityName = "";
        mSelectCityEntitys.clear();
        for (Map.Entry<String, CarCacheEntity> entry : mSelectorFlow.entrySet()) {
            if (entry.getKey().contains("city")) {
                String id = entry.getValue().id;
                // An empty id is stored as -1 in the SortModel.
                mSelectCityEntitys.add(new SortModel(Integer.parseInt(TextUtils.isEmpty(id) ? "-1" : id), entry.getValue().title, entry.getValue().mKey));
                if (!"全囯".equals(entry.getValue().title)) {
                    if (TextUtils.isEmpty(siteNameStr)) {
                        siteNameStr = entry.getValue().title;
                        if (!TextUtils.isEmpty(id)) {
                            if (id.equals("-100")) {
                                mCityName = entry.getValue().title;
                            } else {
                                mCity = id;
                            }
                        }
                    } else {
                        if (!siteNameStr.contains("等")) {
                            siteNameStr += "等";
                        }
                        if (!TextUtils.isEmpty(id)) {
                            if (id.equals("-100")) {
                                mCityName = entry.getValue().title;
                            } else {
                                mCity += ("," + id);
                            }
                        }
                    }
                } else {
                    mCity = "";
                    mCityStr = "全国";
                }
            }
        }
        if (!TextUtils.isEmpty(siteNameStr)) {
            // siteNameStr is only non-empty after at least one entry was added to the list, so
            // index 0 exists here.
            mProviceAndCityKey = mSelectCityEntitys.get(0).getmKey();
            if (mTitleCity != null) {
                // "市" is stripped from the title, so "A市等" shows as "A等".
                mTitleCity.setText(siteNameStr.replace("市", ""));
            }
        } else {
            mProviceAndCityKey = "";
            mCity = "";
            if (!"全国".equals(locationname)) {
                mCity = lcoationid;
            }
            if (mTitleCity != null)
                mTitleCity.setText(locationname);
        }
    }

    /**
     * Matches the located city text against the "cityKey" array of the cached config. The first
     * entry whose name appears inside the located text supplies both the current city and the
     * location fallback. Without a located text or the array, the city state is reset to "全国";
     * when nothing matches, the fields keep their values. Parse errors are only logged.
     */
    private void initLocationCity() {
        String locationCity = sharedUtils.getLocationCity();
        String cache = sharedUtils.getCache();
        try {
            JSONObject jsonobjectCache = new JSONObject(cache);
            JSONArray cityKey = jsonobjectCache.optJSONArray("cityKey");
            if (cityKey != null) {
                if (!TextUtils.isEmpty(locationCity)) {
                    for (int i = 0; i < cityKey.length(); i++) {
                        String code = cityKey.getJSONObject(i).getString("id");
                        String name = cityKey.getJSONObject(i).getString("name");
                        if (locationCity.contains(name)) {
                            mCity = code;
                            mCityStr = name;
                            lcoationid = code;
                            locationname = name;
                            mCityName = "";
                            break;
                        }
                    }
                } else {
                    mCityStr = "全国";
                    mCity = "";
                    mCityName = "";
                }
            } else {
                mCityStr = "全国";
                mCity = "";
                mCityName = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills every option list from the config JSON kept by sharedUtils. clearList runs first so
     * that initPrices and initModels, which return early for non-empty lists, load again. Sort
     * options come from the BuyCarSorts values rather than from the JSON. With an empty cache
     * string nothing is loaded, so the lists and popups stay empty.
     */
    private void initCahce() {
        try {
            clearList();
            mDrive = WoniuHttpRequestDataUtils.initDriveFormData();
            String cache = sharedUtils.getCache();
            if (!TextUtils.isEmpty(cache)) {
                JSONObject jsonCache = new JSONObject(cache);
                mMotTorBrandkeys = WoniuHttpRequestDataUtils.initCarCacheEntitys(jsonCache, "motorKey");
                mEmissions = WoniuHttpRequestDataUtils.initCarCacheEntitys(jsonCache, "emissions");

                //智能排序
                BuyCarSorts[] buyCarSort = BuyCarSorts.values();
                for (int i = 0; i < buyCarSort.length; i++) {
                    CarCacheEntity carCacheEntity = new CarCacheEntity();
                    carCacheEntity.title = buyCarSort[i].getTitle();
                    carCacheEntity.id = buyCarSort[i].getId();
                    carCacheEntity.imagesrc = buyCarSort[i].getImagesrc();
                    mSorts.add(carCacheEntity);
                }

                //pricekey
                initPrices(jsonCache);

                //sourcekey
                JSONArray sourcekey = jsonCache.optJSONArray("sourcekey");
                for (int i = 0; i < sourcekey.length(); i++) {
                    CarCacheEntity carCacheEntity = new CarCacheEntity();
                    if (mCarAgeAge == i) {
                        carCacheEntity.isCheck = true;
                    }
                    carCacheEntity.title = sourcekey.optJSONObject(i).optString("title");
                    carCacheEntity.id = sourcekey.optJSONObject(i).optString("id");
                    carCacheEntity.deltag = sourcekey.optJSONObject(i).optString("deltag");
                    carCacheEntity.orderno = sourcekey.optJSONObject(i).optString("orderno");
                    carCacheEntity.create_date = sourcekey.optJSONObject(i).optString("create_date");
                    mSources.add(carCacheEntity);
                }

                //model
                initModels(jsonCache);

                //mileage
                JSONArray mileagekey = jsonCache.optJSONArray("mileagekey");
                for (int i = 0; i < mileagekey.length(); i++) {
                    CarCacheEntity carCacheEntity = new CarCacheEntity();
                    String s = (mileagekey.optJSONObject(i).optString("title"));
                    String[] arr = s.split("-");
                    String titieString = mileagekey.optJSONObject(i).optString("title");
                    if (titieString.startsWith("-")) {
                        carCacheEntity.title = arr[1] + "万公里以下";
                    } else if (titieString.endsWith("-")) {
                        carCacheEntity.title = arr[0] + "万公里以上";
                    } else {
                        carCacheEntity.title = mileagekey.optJSONObject(i).optString("title") + "万公里";
                    }
                    carCacheEntity.id = mileagekey.optJSONObject(i).optString("id");
                    carCacheEntity.deltag = mileagekey.optJSONObject(i).optString("deltag");
                    carCacheEntity.orderno = mileagekey.optJSONObject(i).optString("orderno");
                    carCacheEntity.create_date = mileagekey.optJSONObject(i).optString("create_date");
                    mMileagekeys.add(carCacheEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads model options once; later calls return at once while the list has entries, which lets
     * the receiver call it safely before matching an id. Models with id "6" and "12" get child
     * lists with an extra first child "不限" whose id is empty. The second list in showPopFour
     * treats that child as choosing the parent alone.
     */
    private void initModels(JSONObject jsonCache) {
        if (mModels.size() != 0)
            return;
        JSONArray modelkey = jsonCache.optJSONArray("modelkey");
        for (int i = 0; i < modelkey.length(); i++) {
            CarCacheEntity carCacheEntity = new CarCacheEntity();
            carCacheEntity.title = modelkey.optJSONObject(i).optString("name");
            carCacheEntity.id = modelkey.optJSONObject(i).optString("id");
            carCacheEntity.deltag = modelkey.optJSONObject(i).optString("deltag");
            carCacheEntity.orderno = modelkey.optJSONObject(i).optString("orderno");
            carCacheEntity.create_date = modelkey.optJSONObject(i).optString("create_date");
            if ("6".equals(carCacheEntity.id)) {
                carCacheEntity.childEntitys = WoniuHttpRequestDataUtils.initZHCData();
                carCacheEntity.childEntitys.add(0,new CarCacheEntity("不限","",0));
            } else if ("12".equals(carCacheEntity.id)) {
                carCacheEntity.childEntitys = WoniuHttpRequestDataUtils.initGCData();
                carCacheEntity.childEntitys.add(0,new CarCacheEntity("不限","",0));
            }
            mModels.add(carCacheEntity);
        }

    }

    /**
     * Loads price options once. The first entry takes its lower bound plus "万元以上". The last takes
     * its upper bound plus "万元以下", only when its title splits into two parts. The rest append
     * "万元". For example, "50-" gives "50万元以上" and "-5" gives "5万元以下".
     */
    private void initPrices(JSONObject jsonCache) {
        if (mPrices.size() != 0)
            return;
        JSONArray pricekey = jsonCache.optJSONArray("pricekey");
        for (int i = 0; i < pricekey.length(); i++) {
            CarCacheEntity carCacheEntity = new CarCacheEntity();
            if (i == 0) {
                String[] split = pricekey.optJSONObject(i).optString("title").split("-");
                carCacheEntity.title = split[0] + "万元以上";
            } else if (i == pricekey.length() - 1) {
                String s = (pricekey.optJSONObject(i).optString("title"));
                String[] arr = s.split("-");
                if (arr.length == 2) {
                    carCacheEntity.title = arr[1] + "万元以下";
                }
            } else {
                carCacheEntity.title = pricekey.optJSONObject(i).optString("title") + "万元";
            }
            carCacheEntity.id = pricekey.optJSONObject(i).optString("id");
            carCacheEntity.deltag = pricekey.optJSONObject(i).optString("deltag");
            carCacheEntity.orderno = pricekey.optJSONObject(i).optString("orderno");
            carCacheEntity.create_date = pricekey.optJSONObject(i).optString("create_date");
            mPrices.add(carCacheEntity);
        }
    }

    /**
     * Builds the view only on the first call; changeTitleCity runs after initView so the title
     * view exists. A saved sort of the form "title-index", written by showPopOne, restores
     * mSortTag and the first tab: "X-2" gives mSortTag 2 and tab text "X". Option lists load only
     * when the config cache is present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = View.inflate(getActivity(), R.layout.main_activity_layout, null);
            initView(inflate);

            changeTitleCity();
            String strSort = sharedUtils.getBuyCarSort();
            if (!TextUtils.isEmpty(strSort)) {
                if (strSort.contains("-")) {
                    String[] arrstrSort = strSort.split("-");
                    mSortTag = Integer.parseInt(arrstrSort[1]);
                    view1.setText(arrstrSort[0]);
                    view1.setTextColor(getActivity().getResources().getColor(R.color.main_yellow));
                    view1.setChecked(true);
                }
            }

            if (!TextUtils.isEmpty(sharedUtils.getCache())) {
                initCahce();
            }
        }
        return inflate;
    }

    /**
     * initBlackPage runs before mBasePullListView is used below. The today-update popup content is
     * inflated here once and reused by every showTruckUpdataPop call.
     */
    private void initView(View view) {
        initBlackPage(view);
        mLInGroid = view.findViewById(R.id.lin_grid);
        view.findViewById(R.id.search_title).setOnClickListener(this);
        mStatusView = FD(view,R.id.status_bar_view);
        mBackTop = (ImageView) view.findViewById(R.id.iv_back_top);
        mTodayUpdata = View.inflate(getActivity(), R.layout.pop_truck_updata_layout, null);
        mTodayUpdataTruck = (TextView) mTodayUpdata.findViewById(R.id.tv_updata_truck);
        mBackTop.setOnClickListener(this);
        mListView = mBasePullListView.getRefreshableView();
        mListView.setOnScrollListener(this);
        mAdapter = new MyCarListAdapter(getActivity());
        view.findViewById(R.id.btn_base_again_jiazai).setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        mTitleCity = (TextView) view.findViewById(R.id.city_title);
        view.findViewById(R.id.ll_city_title).setOnClickListener(this);
        mTitleCity.setText(mCityStr.replace("市", ""));
        view.findViewById(R.id.buy_subscribe).setOnClickListener(this);
        view.findViewById(R.id.buy_reset).setOnClickListener(this);
        // Pull-down restarts at page 1. Pull-up asks for the next page with isToast set, so
        // running past the last page shows a toast instead of changing the list. Both update the
        // refresh label and load without the first-load flag.
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isToast = false;
                page = 1;
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isToast = true;
                page++;
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData(false);
            }
        });
        mBasePullListView.setOnItemClickListener(this);
        flowLayout = (FlowLayout) view.findViewById(R.id.fl_keyword);
        // Tapping a tag drops its map entry and lets switchKey reset the matching fields with no
        // JSON. It then reloads through startInitData so the cache and strip follow. A key that is
        // not in the map is ignored.
        flowLayout.setOnitemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (mSelectorFlow.containsKey(s)) {
                    mSelectorFlow.remove(s);
                    switchKey(s, null, false);
                    startInitData();
                }
            }
        });
        InitTextView(view);
    }

    /**
     * Applies one filter by key. Each branch first resets that filter's fields; with isFlag false
     * that is all it does, and with isFlag true it reads "name" and "id" from jsonObject and puts
     * a new map entry. Keys containing "city", such as "city1", fold to "city", which rebuilds the
     * city state from the map. Car age, fuel and drive form use id minus one, while mileage,
     * motor, source and model search their list for the id, leaving -1 and no entry when none
     * matches.
     */
    private void switchKey(String key, JSONObject jsonObject, boolean isFlag) {
        if(key.contains("city")){
            key = "city";
        }
        switch (key) {
            case "caryear":
                mCarAgeAge = -1;
                mCarAgeTempAge = mCarAgeAge;
                if (isFlag) {
                    mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"), jsonObject.optString("id"), jsonObject.optInt("id") - 1));
                    mCarAgeAge = jsonObject.optInt("id") - 1;
                    mCarAgeTempAge = mCarAgeAge;
                }
                break;
            case "emission":
                mEmissionTag = -1;
                mEmissionTempTag = mEmissionTag;
                if (isFlag) {
                    // Emission ids map to list positions 1→1, 2→2, 3→0 and 4→3; any other id
                    // leaves the tag at -1 but still puts an entry.
                    switch (jsonObject.optInt("id")) {
                        case 1:
                            mEmissionTag = 1;
                            mEmissionTempTag = mEmissionTag;
                            break;
                        case 2:
                            mEmissionTag = 2;
                            mEmissionTempTag = mEmissionTag;
                            break;
                        case 3:
                            mEmissionTag = 0;
                            mEmissionTempTag = mEmissionTag;
                            break;
                        case 4:
                            mEmissionTag = 3;
                            mEmissionTempTag = mEmissionTag;
                            break;
                    }
                    mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"), jsonObject.optString("id"), mEmissionTag));
                }
                break;
            case "mileage":
                mMileageTag = -1;
                mMileageTempTag = mMileageTag;
                if(isFlag){
                    for (int i = 0; i < mMileagekeys.size(); i++) {
                        if (jsonObject.optString("id").equals(mMileagekeys.get(i).id)) {
                            mMileageTag = i;
                            mMileageTempTag = mMileageTag;
                            mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"), jsonObject.optString("id"), mMileageTempTag));
                            break;
                        }
                    }
                }
                break;
            case "firsthand":
                mCarSourceTag = -1;
                mCarSourceTempTag = mCarSourceTag;
                if(isFlag){
                    // Car source id 2 means position 0 ("店铺车"); any other id is used as the
                    // position directly, the reverse of what clickConfirm sends.
                    mCarSourceTag = (jsonObject.optInt("id") == 2) ? 0 : jsonObject.optInt("id");
                    mCarSourceTempTag = mCarSourceTag;
                    mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"),jsonObject.optString("id"), mCarSourceTag));
                }
                break;
            case "fuel":
                mFuelTag = -1;
                mFuelTempTag = mFuelTag;
                if(isFlag){
                    mFuelTag = jsonObject.optInt("id") - 1;
                    mFuelTempTag = mFuelTag;
                    mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"),jsonObject.optString("id"), mFuelTag));
                }
                break;
            case "model":
                mModelTag = -1;
                if(isFlag){
                    for (int i = 0; i < mModels.size(); i++) {
                        if(mModels.get(i).id.equals(jsonObject.optString("id"))){
                            mModelTag = i;
                            mSelectorFlow.put(key, new CarCacheEntity(mModels.get(i).title, mModels.get(i).id, i));
                            break;
                        }
                    }
                }
                break;
            case "motor":
                mEngineTag = -1;
                mEngineTempTag = mEngineTag;
                if(isFlag){
                    for (int i = 0; i < mMotTorBrandkeys.size(); i++) {
                        if (jsonObject.optString("id").equals(mMotTorBrandkeys.get(i).id)) {
                            mEngineTag = i;
                            mEngineTempTag = mEngineTag;
                            mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"),jsonObject.optString("id"), mEngineTag));
                            break;
                        }
                    }
                }
                break;
            case "source":
                mSourceTag = -1;
                msSourceTempTag = mSourceTag;
                if(isFlag){
                    for (int i = 0; i < mSources.size(); i++) {
                        if(jsonObject.optString("id").equals(mSources.get(i).id)){
                            mSourceTag = i;
                            msSourceTempTag = mSourceTag;
                            mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"),jsonObject.optString("id"), mSourceTag));
                            break;
                        }
                    }
                }
                break;
            case "power":
                horsepower = "";
                if(isFlag){
                    horsepower = jsonObject.optString("name");
                    String s1 = jsonObject.optString("id");
                    if (s1.contains("-")) {
                        String[] arr1 = s1.split("-");
                        tempLeftPostion = Integer.parseInt(arr1[0]);
                        LeftPostion = tempLeftPostion;
                        tempRightPostion = Integer.parseInt(arr1[1]);
                        RightPostion = tempRightPostion;
                        // The entry's tag is the right end, matching what clickConfirm stores for
                        // "power".
                        mSelectorFlow.put("power", new CarCacheEntity(horsepower, LeftPostion + "-" + RightPostion,RightPostion));
                    }
                }
                break;
            // Only the label is cleared here; the box range positions and any map entry are left
            // as they are.
            case "boxlen":
                mBoxLength = "";
                break;
            case "driverform":
                mDriveTag = -1;
                mDriveTempTag = mDriveTag;
                if(isFlag){
                    mDriveTag = jsonObject.optInt("id") - 1;
                    mDriveTempTag = mDriveTag;
                    mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"),jsonObject.optString("id"), mDriveTag));
                }
                break;
            case "price":
                mPriceTag = -1;
                mPriceText = "";
                if(isFlag){
                    mPriceText = jsonObject.optString("name");
                    String id = jsonObject.optString("id");
                    if (id.contains("-")) {
                        String[] arr1 = id.split("-");
                        LeftPricePostion = Integer.parseInt(arr1[0]);
                        RightPricePostion = Integer.parseInt(arr1[1]);
                        // mPriceTag stays -1 here, so the entry counts as a custom range and
                        // showPouThree shows mPriceText as the label.
                        mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"),LeftPricePostion + "-" + RightPricePostion, mPriceTag));
                    }
                }
                break;
            case "city":
                changeTitleCity();
                break;
            case "keyword":
                mKeyword = "";
                break;
            case "brand":
                if(isFlag){
                    mSelectorFlow.put(key, new CarCacheEntity(jsonObject.optString("name"),jsonObject.optString("id"),-1));
                }
                break;
            case "series":
                if(isFlag){
                    // A series joins an existing brand entry: the titles are concatenated and the
                    // id becomes "brandId,seriesId". Brand (A, 10) plus series (B, 20) gives (AB,
                    // "10,20"). Without a brand entry, the series gets its own key.
                    if(mSelectorFlow.containsKey("brand")){
                        CarCacheEntity carCacheEntity = mSelectorFlow.get("brand");
                        mSelectorFlow.put("brand",new CarCacheEntity(carCacheEntity.title+jsonObject.optString("name"),carCacheEntity.id+","+jsonObject.optString("id"),-1));
                    }else{
                        mSelectorFlow.put(key,new CarCacheEntity(jsonObject.optString("name"),jsonObject.optString("id"),-1));
                    }
                }
                break;
        }
    }


    /**
     * 初始化按条件查询
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void InitTextView(View view) {
        // Wires the five tab buttons, sizes the cursor to one tab width and moves it to number
        // times that width; on the first build number is still 0, so the cursor starts under the
        // first tab.
        view1 = (RadioButton) view.findViewById(R.id.tv_guid1);
        view2 = (RadioButton) view.findViewById(R.id.tv_guid2);
        view3 = (RadioButton) view.findViewById(R.id.tv_guid3);
        view4 = (RadioButton) view.findViewById(R.id.tv_guid4);
        view5 = (RadioButton) view.findViewById(R.id.tv_guid5);
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
        view5.setOnClickListener(new txListener(4));
        barText = (TextView) view.findViewById(R.id.cursor);
        Display display = this.getActivity().getWindow().getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenW = dm.widthPixels;
        tabLineLength = screenW / 5;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
                .getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
        ObjectAnimator animator = ObjectAnimator.ofFloat(barText,
                "translationX", 0, number * tabLineLength);
        animator.setDuration(10);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset clears every filter and the keyword, restores the sort tab text and forgets
            // the saved sort. changeTitleCity then falls back to the located city because no city
            // entries remain, and startInitData with an empty map also drops the cache.
            case R.id.btn_base_again_jiazai:
                initData(true);
                break;
            case R.id.buy_reset:
                view1.setText("智能排序");
                view1.setTextColor(getActivity().getResources().getColor(R.color.black));
                sharedUtils.setBuyCarSort("");
                clearSerData(false);
                changeTitleCity();
                startInitData();
                break;
            case R.id.buy_subscribe:
                if (sharedUtils.getIsLogin()) {
                    startActivity(new Intent(getActivity(),MySubscribeActivity.class));
                }else{
                    FastLoginActivity.mark = 1;
                    startActivity(new Intent(getActivity(),FastLoginActivity.class));
                }
                break;
            case R.id.tv_rim:
                startActivity(new Intent(getActivity(), AddIntentCarActivity.class));
                break;
            case R.id.search_title://进入搜索界面
                startActivity(new Intent(getActivity(), MainTitleSearchActivity.class));
                break;
            case R.id.iv_buycar_banner:
                if (mainBannerEntity != null) {
                    BannerJumpUtils.clickBanner(mainBannerEntity, getActivity());
                }
                break;
            case R.id.iv_back_top://返回顶部
                mListView.setSelection(1);
                break;
            case R.id.ll_city_title://城市标题
                // The city picker gets the current selection or a default: "全国" with id -1 when
                // that is the title, otherwise the located city. An empty or non-numeric
                // lcoationid makes parseInt throw; the exception is caught and no default is sent.
                HashMap<String, String> map = new HashMap<>();
                map.put("userId",""+sharedUtils.getUserId());
                map.put("city",sharedUtils.getLocation());
                MobclickAgent.onEvent(getActivity(),"click_buycar_select_city",map);
                Intent intent1 = new Intent(getActivity(), SelectMoreProvinceCityListActivity.class);
                if (mSelectCityEntitys != null && mSelectCityEntitys.size() != 0) {
                    intent1.putExtra("entitys", mSelectCityEntitys);
                } else {
                    if ("全国".equals(mTitleCity.getText().toString())) {
                        ArrayList<SortModel> sortModels = new ArrayList<>();
                        sortModels.clear();
                        sortModels.add(new SortModel(-1,"全国"));
                        intent1.putExtra("defEntitys", sortModels);
                    } else {
                        try {
                            ArrayList<SortModel> sortModels = new ArrayList<>();
                            sortModels.add(new SortModel(Integer.parseInt(lcoationid), locationname));
                            intent1.putExtra("defEntitys", sortModels);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if ("province".equals(mProviceAndCityKey)) {
                    intent1.putExtra("selectProvice", true);
                }
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so that the position indexes entitys. When the size check
        // fails, for example on an empty list, the click reloads the list instead of opening
        // details.
        Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
        int listCount = position - mListView.getHeaderViewsCount();
        if (entitys.size() > 0 & entitys.size() >= listCount) {
            intent.putExtra("id", entitys.get(listCount).id);
            startActivity(intent);
        } else {
            initData(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private boolean isLoad = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button shows once more than ten rows are scrolled past.
        if (firstVisibleItem > 10) {
            mBackTop.setVisibility(View.VISIBLE);
        } else {
            mBackTop.setVisibility(View.GONE);
        }
        if (firstVisibleItem + 3 == entitys.size() && isLoad) {//滑动到列表末尾附近时自动加载更多
            // The trigger above needs exact equality: with 20 rows it fires when the first visible
            // row is 17. Loading then also needs more than ten records in total and fewer rows
            // loaded than mTotal. isLoad stays false until the request finishes, which stops
            // repeated triggers, and pull-up stays off for two seconds until message 3 restores
            // it.
            if (mTotal > 10 && entitys.size() < mTotal) {
                isLoad = false;
                page++;
                initData(false);
                mBasePullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                Message msg = new Message();
                msg.what = 3;
                mHander.sendMessageDelayed(msg, 2000);
            }
        }
    }

    /**
     * 展示更多筛选
     */
    private void showPopMore() {
        // The "more" grid first shows the committed values. Each row opens a picker that edits
        // only temp tags, the two seek bars edit temp ranges, reset clears the temps, and confirm
        // commits everything. Dismissing without confirm copies the committed values back into the
        // temps.
        if (popupWindowMore != null && popupWindowMore.isShowing())
            return;
        view5.setTextColor(getActivity().getResources().getColor(R.color.main_yellow));
        View view = View.inflate(getActivity(), R.layout.tz_grid_more_layout, null);
        popupWindowMore = PopuUtils.showPopMore(barText, view);
        popupWindowMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCarAgeTempAge = mCarAgeAge;
                mEmissionTempTag = mEmissionTag;
                mMileageTempTag = mMileageTag;
                mCarSourceTempTag = mCarSourceTag;
                msSourceTempTag = mSourceTag;
                mDriveTempTag = mDriveTag;
                mEngineTempTag = mEngineTag;
                mFuelTempTag = mFuelTag;
                view5.setChecked(false);
                view5.setTextColor(getResources().getColor(R.color.black));
            }
        });
        ListViewForScrollView gridView = (ListViewForScrollView) view.findViewById(R.id.grid);
        mygridAdapter = new MainBuyCarListAdapter(getActivity());
        gridView.setAdapter(mygridAdapter);
        upDataMore(true);
        final TextView mMotor = (TextView) view.findViewById(R.id.tv_motor);
        final TextView mBox = (TextView) view.findViewById(R.id.tv_box);
        if (!TextUtils.isEmpty(horsepower)) {
            mMotor.setText(horsepower);
        }
        if (!TextUtils.isEmpty(mBoxLength)) {
            mBox.setText(mBoxLength);
        }
        final CustomDoubleDragSeekbar mSeekBar = (CustomDoubleDragSeekbar) view.findViewById(R.id.doubleseek_horse);
        final CustomDoubleDragSeekbar mSeekBarBox = (CustomDoubleDragSeekbar) view.findViewById(R.id.doubleseek_box);
        mSeekBar.setVisibility(View.VISIBLE);
        mSeekBarBox.setData(Arrays.asList(mSeekBox), new CustomDoubleDragSeekbar.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftIndex, int rightIndex, boolean isLeft) {
                // Box length labels: 0-20 gives "不限", 0-10 gives "10米以下", 5-20 gives "5米以上" and
                // 5-10 gives "5-10米". The right end is capped at 20 and the left end at 0.
                if (rightIndex > 20)
                    rightIndex = 20;
                if (leftIndex < 0)
                    leftIndex = 0;
                tempLeftBoxPostion = leftIndex;
                tempRightBoxPostion = rightIndex;
                if (rightIndex > 19 && leftIndex == 0) {
                    mBox.setText("不限");
                } else if (leftIndex == 0 && rightIndex < 20) {
                    mBox.setText(rightIndex + "米以下");
                } else if (leftIndex != 0 && rightIndex > 19) {
                    mBox.setText(leftIndex + "米以上");
                } else {
                    mBox.setText(leftIndex + "-" + rightIndex + "米");
                }
            }
        });
        // Once the bar has its size, the handles move to the committed box range unless the label
        // shows no limit.
        mSeekBarBox.setOnSizeChangeListener(new CustomDoubleDragSeekbar.onSizeChange() {
            @Override
            public void onSizeChangeFinshListener() {
                if (!"不限".equals(mBox.getText().toString())) {
                    mSeekBarBox.setSelectorData(boxLeftPostion + "", boxRightPostion + "");
                }
            }
        });
        // Keeps the horsepower handles at least 50 apart by moving the dragged handle; the other
        // stays put. With the right handle dragged to 120 and the left at 100, the gap is 20, so right
        // becomes 150 and left stays 100. With the left handle flagged (isLeft) at the same
        // values, right stays 120 and left becomes 70. Results are clamped to 0..550 for the left and
        // 50..600 for the right, and a right value of 600 means no upper limit.
        mSeekBar.setData(Arrays.asList(mSeekHorse), new CustomDoubleDragSeekbar.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftIndex, int rightIndex, boolean isLeft) {
                int minusValue = rightIndex - leftIndex;
                if (Math.abs(minusValue) < 50) {
                    if (isLeft) {
                        leftIndex = rightIndex - 50;
                    } else {
                        rightIndex = rightIndex + (50 - minusValue);
                        leftIndex = rightIndex - 50;
                    }
                    if (leftIndex > 549)
                        leftIndex = 550;
                    if (rightIndex > 599)
                        rightIndex = 600;
                    if (leftIndex < 0)
                        leftIndex = 0;
                    if (rightIndex < 49)
                        rightIndex = 50;
                    mSeekBar.setSelectorData(leftIndex + "", rightIndex + "");
                }
                // When the gap was already at least 50, only the left end is clamped here. Labels
                // use 600 as the top: 0-600 gives "不限", 0-300 gives "300匹以下" and 150-600 gives
                // "150匹以上".
                if (leftIndex < 0)
                    leftIndex = 0;
                if (rightIndex > 599 && leftIndex == 0) {
                    mMotor.setText("不限");
                } else if (leftIndex == 0 && rightIndex < 600) {
                    mMotor.setText(rightIndex + "匹以下");
                } else if (leftIndex != 0 && rightIndex > 599) {
                    mMotor.setText(leftIndex + "匹以上");
                } else {
                    mMotor.setText(leftIndex + "-" + rightIndex + "匹");
                }
                tempLeftPostion = leftIndex;
                tempRightPostion = rightIndex;
            }
        });
        // Same restore for horsepower, using LeftPostion and RightPostion.
        mSeekBar.setOnSizeChangeListener(new CustomDoubleDragSeekbar.onSizeChange() {
            @Override
            public void onSizeChangeFinshListener() {
                if (!"不限".equals(mMotor.getText().toString())) {
                    mSeekBar.setSelectorData(LeftPostion + "", RightPostion + "");
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                switchPosition(position);
                MobclickAgentUtil.sendToUMeng(getActivity(), mSendtoUMeng[position]);
            }
        });
        // Reset only clears the temps, sets both bars to their full ranges and refreshes the grid
        // from the temps; nothing is committed until confirm.
        view.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarAgeTempAge = -1;
                mEmissionTempTag = -1;
                mMileageTempTag = -1;
                mCarSourceTempTag = -1;
                msSourceTempTag = -1;
                mFuelTempTag = -1;
                mEngineTempTag = -1;
                mDriveTempTag = -1;
                tempLeftPostion = 0;
                tempRightPostion = 600;
                tempLeftBoxPostion = 0;
                tempRightBoxPostion = 20;
                mSeekBar.setSelectorData(tempLeftPostion + "", tempRightPostion + "");
                mSeekBarBox.setSelectorData(tempLeftBoxPostion + "", tempRightBoxPostion + "");
                mMotor.setText("不限");
                mBox.setText("不限");
                upDataMore(false);
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the dragged ranges. A label of "不限" empties the text, so
                // clickConfirm removes the "power" or "boxlen" entry. clickConfirm runs before
                // dismiss, so the dismiss listener then copies back values that already match.
                LeftPostion = tempLeftPostion;
                RightPostion = tempRightPostion;
                boxLeftPostion = tempLeftBoxPostion;
                boxRightPostion = tempRightBoxPostion;

                if (!"不限".equals(mMotor.getText().toString())) {
                    horsepower = mMotor.getText().toString();
                } else {
                    horsepower = "";
                }
                if (!"不限".equals(mBox.getText().toString())) {
                    mBoxLength = mBox.getText().toString();
                } else {
                    mBoxLength = "";
                }
                clickConfirm();
                popupWindowMore.dismiss();
            }
        });
    }

    /**
     * Commits every temp tag, then writes each filter to mSelectorFlow, removing it when unset,
     * and reloads. Drive form, car age and fuel send their index plus one (car age position 2
     * sends "3"). List-backed filters send the stored id. Car source sends "2" for position 0 and
     * the position otherwise. Range filters store "left-right" with the right end as tag, e.g.
     * "150-300".
     */
    private void clickConfirm() {
        mCarAgeAge = mCarAgeTempAge;
        mEmissionTag = mEmissionTempTag;
        mMileageTag = mMileageTempTag;
        mCarSourceTag = mCarSourceTempTag;
        mSourceTag = msSourceTempTag;
        mDriveTag = mDriveTempTag;
        mFuelTag = mFuelTempTag;
        mEngineTag = mEngineTempTag;
        // Unset filters are removed rather than stored, so the map holds only active filters.
        if (mSourceTag != -1) {
            mSelectorFlow.put("source", new CarCacheEntity(mSources.get(mSourceTag).title, mSources.get(mSourceTag).id, mSourceTag));
        } else {
            mSelectorFlow.remove("source");
        }

        if (mDriveTag != -1) {
            mSelectorFlow.put("driverform", new CarCacheEntity(mDrive.get(mDriveTag), "" + (mDriveTag + 1),mDriveTag));
        } else {
            mSelectorFlow.remove("driverform");
        }
        if (mCarAgeAge != -1) {
            mSelectorFlow.put("caryear", new CarCacheEntity(mCarAge[mCarAgeAge], "" + (mCarAgeAge + 1),mCarAgeAge));
        } else {
            mSelectorFlow.remove("caryear");
        }
        if (mEngineTag != -1) {
            mSelectorFlow.put("motor", new CarCacheEntity(mMotTorBrandkeys.get(mEngineTag).title, mMotTorBrandkeys.get(mEngineTag).id, mEngineTag));
        } else {
            mSelectorFlow.remove("motor");
        }
        if (mFuelTag != -1) {
            mSelectorFlow.put("fuel", new CarCacheEntity(mFuels[mFuelTag], "" + (mFuelTag + 1), mFuelTag));
        } else {
            mSelectorFlow.remove("fuel");
        }
        if (mEmissionTag != -1) {
            mSelectorFlow.put("emission", new CarCacheEntity(mEmissions.get(mEmissionTag).title, mEmissions.get(mEmissionTag).id, mEmissionTag));
        } else {
            mSelectorFlow.remove("emission");
        }
        if (mMileageTag != -1) {
            mSelectorFlow.put("mileage", new CarCacheEntity(mMileagekeys.get(mMileageTag).title, mMileagekeys.get(mMileageTag).id, mMileageTag));
        } else {
            mSelectorFlow.remove("mileage");
        }
        if (mCarSourceTag != -1) {
            mSelectorFlow.put("firsthand", new CarCacheEntity(mCarSource[mCarSourceTag],((mCarSourceTag==0)?2:mCarSourceTag)+"",mCarSourceTag));
        } else {
            mSelectorFlow.remove("firsthand");
        }
        if (!"".equals(horsepower)) {
            mSelectorFlow.put("power", new CarCacheEntity(horsepower, LeftPostion + "-" + RightPostion,RightPostion));
        } else {
            mSelectorFlow.remove("power");
        }
        if (!"".equals(mBoxLength)) {
            mSelectorFlow.put("boxlen", new CarCacheEntity(mBoxLength, boxLeftPostion + "-" + boxRightPostion,boxRightPostion));
        } else {
            mSelectorFlow.remove("boxlen");
        }
        startInitData();
    }

    /**
     * 更多弹出的gid点击事件
     */
    private void switchPosition(int position) {
        // Opens a bottom picker for one "more" row, always starting at its first option. A
        // selection writes only that row's temp tag and refreshes the grid from the temps. Rows 2
        // and 5 do nothing while their lists are empty.
        switch (position) {
            case 0:
                ArrayList<String> drive = WoniuHttpRequestDataUtils.initDriveFormData();
                OptionsPopupWindow pvOptions = new OptionsPopupWindow(getActivity(), true);
                pvOptions.setPicker(drive);
                pvOptions.setSelectOptions(0, 0, 0);
                pvOptions.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pvOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i2, int i3) {
                        mDriveTempTag = i;
                        upDataMore(false);
                    }
                });
                break;
            case 1:
                ArrayList<String> caryear = new ArrayList<>();
                for (int i = 0; i < mCarAge.length; i++) {
                    caryear.add(mCarAge[i]);
                }
                OptionsPopupWindow pvOptions1 = new OptionsPopupWindow(getActivity(), true);
                pvOptions1.setPicker(caryear);
                pvOptions1.setSelectOptions(0, 0, 0);
                pvOptions1.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pvOptions1.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i2, int i3) {
                        mCarAgeTempAge = i;
                        upDataMore(false);
                    }
                });
                break;
            case 2:
                if (mMotTorBrandkeys.size() == 0)
                    return;
                // The picked index is later looked up in mMotTorBrandkeys by upDataMore and
                // clickConfirm.
                ArrayList<String> motTorBrandlist = WoniuHttpRequestDataUtils.initMotTorBrand();
                OptionsPopupWindow pvOptions2 = new OptionsPopupWindow(getActivity(), true);
                pvOptions2.setPicker(motTorBrandlist);
                pvOptions2.setSelectOptions(0, 0, 0);
                pvOptions2.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pvOptions2.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i2, int i3) {
                        mEngineTempTag = i;
                        upDataMore(false);
                    }
                });
                break;
            case 3:
                ArrayList<String> fuelType = WoniuHttpRequestDataUtils.initFuelTypeData();
                OptionsPopupWindow pvOptions3 = new OptionsPopupWindow(getActivity(), true);
                pvOptions3.setPicker(fuelType);
                pvOptions3.setSelectOptions(0, 0, 0);
                pvOptions3.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pvOptions3.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i2, int i3) {
                        mFuelTempTag = i;
                        upDataMore(false);
                    }
                });
                break;
            case 4:
                ArrayList<String> emission = new ArrayList<>();
                for (int i = 0; i < mEmissions.size(); i++) {
                    emission.add(mEmissions.get(i).title);
                }
                OptionsPopupWindow pvOptions4 = new OptionsPopupWindow(getActivity(), true);
                pvOptions4.setPicker(emission);
                pvOptions4.setSelectOptions(0, 0, 0);
                pvOptions4.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pvOptions4.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i2, int i3) {
                        mEmissionTempTag = i;
                        upDataMore(false);
                    }
                });
                break;
            case 5:
                if (mMileagekeys.size() == 0)
                    return;
                ArrayList<String> mileagekey = new ArrayList<>();
                for (int i = 0; i < mMileagekeys.size(); i++) {
                    mileagekey.add(mMileagekeys.get(i).title);
                    upDataMore(false);
                }
                OptionsPopupWindow pvOptions5 = new OptionsPopupWindow(getActivity(), true);
                pvOptions5.setPicker(mileagekey);
                pvOptions5.setSelectOptions(0, 0, 0);
                pvOptions5.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pvOptions5.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i2, int i3) {
                        mMileageTempTag = i;
                        upDataMore(false);
                    }
                });
                break;
            case 6:
                ArrayList<String> ptions = new ArrayList<>();
                for (int i = 0; i < mCarSource.length; i++) {
                    ptions.add(mCarSource[i]);
                }
                OptionsPopupWindow pvOptions6 = new OptionsPopupWindow(getActivity(), true);
                pvOptions6.setPicker(ptions);
                pvOptions6.setSelectOptions(0, 0, 0);
                pvOptions6.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pvOptions6.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i2, int i3) {
                        mCarSourceTempTag = i;
                        upDataMore(false);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 弹出窗展示车型
     */
    private void showPopFour() {
        // A model without children is committed and loaded at once; one with children is only
        // highlighted and its children are shown. A child click commits title "parent child" and
        // id "parentId,childId", or just the parent id for the "不限" child. In that case the
        // entry's tag is the child position.
        if (popupWindowModels != null && popupWindowModels.isShowing()) {
            return;
        }
        view4.setTextColor(getActivity().getResources().getColor(R.color.main_yellow));
        View view = View.inflate(getActivity(), R.layout.tz_grid_layout, null);
        popupWindowModels = PopuUtils.showPou(barText, view, getActivity());
        ListViewForScrollView gridView = (ListViewForScrollView) view.findViewById(R.id.grid);
        final ListViewForScrollView mGrid2 = (ListViewForScrollView) view.findViewById(R.id.grid2);
        final MygridAdapter mygridAdapter = new MygridAdapter(getActivity(), "0", mModels);
        gridView.setAdapter(mygridAdapter);
        mygridAdapter.setTag(mModelTag);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                mModelTag = position;
                ArrayList<CarCacheEntity> childEntitys = mModels.get(position).childEntitys;
                if (null != childEntitys && childEntitys.size() != 0) {
                    mygridAdapter.setTag(mModelTag);
                    mGrid2.setVisibility(View.VISIBLE);
                    mGrid2.setAdapter(new MygridAdapter(getActivity(), "1", mModels.get(position).childEntitys));
                } else {
                    popupWindowModels.dismiss();
                    mModelTag = position;
                    // The position is stored both as mModelTag and as the entry tag, which
                    // initTags reads back.
                    mSelectorFlow.put("model", new CarCacheEntity(mModels.get(position).title, mModels.get(position).id,position));
                    startInitData();
                }
            }
        });
        mGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mModelTag was set by the first list's click, so it names the parent of the
                // clicked child.
                CarCacheEntity childEntity = mModels.get(mModelTag).childEntitys.get(position);
                String id1 = childEntity.id;
                String values;
                if (!TextUtils.isEmpty(id1)) {
                    values = mModels.get(mModelTag).id + "," + id1;
                } else {
                    values = mModels.get(mModelTag).id;
                }
                mSelectorFlow.put("model", new CarCacheEntity(mModels.get(mModelTag).title + " " + childEntity.title, values, position));
                popupWindowModels.dismiss();
                startInitData();
            }
        });
        popupWindowModels.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view4.setTextColor(getActivity().getResources().getColor(R.color.black));
                view4.setChecked(false);
            }
        });
    }

    /**
     * 弹出窗展示智能排序
     */
    private void showPopOne() {
        // Sorting is not a map entry. It lives in mSortTag, is saved as "title-index" for
        // onCreateView, and initData turns it into sort_id. Position 0 is the default order and
        // resets mSortTag to -1. Clicking the current choice does nothing and leaves the popup
        // open.
        if (popupWindowSort != null && popupWindowSort.isShowing()) {
            return;
        }
        if (mSortTag == -1) {
            view1.setTextColor(getActivity().getResources().getColor(R.color.main_yellow));
        }
        View view = View.inflate(getActivity(), R.layout.tz_grid_layout, null);
        popupWindowSort = PopuUtils.showPou(barText, view, getActivity());
        ListView sortList = (ListView) view.findViewById(R.id.grid);
        MygridAdapter adapter = new MygridAdapter(getActivity(), mSorts, true);
        sortList.setAdapter(adapter);
        adapter.setTag(mSortTag);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSortTag == position) return;
                if (position == 0) {
                    view1.setText("智能排序");
                    view1.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mSortTag = -1;
                    sharedUtils.setBuyCarSort("");
                } else {
                    view1.setText(mSorts.get(position).title);
                    view1.setTextColor(getActivity().getResources().getColor(R.color.main_yellow));
                    mSortTag = position;
                    sharedUtils.setBuyCarSort(mSorts.get(position).title + "-" + mSortTag);
                }
                // A change reloads page 1 directly rather than through startInitData, so the tag
                // strip and cache are left alone.
                page = 1;
                isToast = false;
                popupWindowSort.dismiss();
                initData(true);
            }
        });
        popupWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mSortTag == -1) {
                    view1.setTextColor(getActivity().getResources().getColor(R.color.black));
                    view1.setChecked(false);
                }
            }
        });
    }

    /**
     * 展示价格
     */
    private void showPouThree() {
        // Combines fixed price ranges with a range bar. The label shows mPriceText only when a
        // custom range is active, that is with mPriceTag at -1. A fixed range stores its list
        // position as tag. The confirm button stores the dragged range with tag -1, or removes the
        // price entry when the label shows no limit.
        if (popupWindowPrice != null && popupWindowPrice.isShowing()) {
            return;
        }

        view3.setTextColor(getActivity().getResources().getColor(R.color.main_yellow));
        View view = View.inflate(getActivity(), R.layout.tz_grid_layout, null);
        final TextView mPrice = (TextView) view.findViewById(R.id.tv_price);
        view.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mPriceText) && mPriceTag == -1) {
            mPrice.setText(mPriceText);
        }
        final CustomDoubleDragSeekbar mSeekBar = (CustomDoubleDragSeekbar) view.findViewById(R.id.doubleseek_horse);
        mSeekBar.setData(Arrays.asList(mSeekPrice), new CustomDoubleDragSeekbar.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftIndex, int rightIndex, boolean isLeft) {
                int minusValue = rightIndex - leftIndex;
                // The handles stay at least 2 apart. With left 10 and right dragged to 11, right
                // becomes 12; with the left handle flagged, left becomes 9. Results are clamped to
                // 0..48 on the left and 2..50 on the right, and 50 means no upper limit, so 10-50
                // reads "10万以上".
                if (Math.abs(minusValue) < 2) {
                    if (isLeft) {
                        leftIndex = rightIndex - 2;
                    } else {
                        rightIndex = rightIndex + (2 - minusValue);
                        leftIndex = rightIndex - 2;
                    }
                    if (leftIndex > 47)
                        leftIndex = 48;
                    if (rightIndex > 49)
                        rightIndex = 50;
                    if (leftIndex < 0)
                        leftIndex = 0;
                    if (rightIndex < 2)
                        rightIndex = 2;
                    mSeekBar.setSelectorData(leftIndex + "", rightIndex + "");
                }
                if (rightIndex > 49 && leftIndex == 0) {
                    mPrice.setText("不限");
                } else if (leftIndex == 0 && rightIndex < 50) {
                    mPrice.setText(rightIndex + "万以下");
                } else if (leftIndex != 0 && rightIndex > 49) {
                    mPrice.setText(leftIndex + "万以上");
                } else {
                    mPrice.setText(leftIndex + "-" + rightIndex + "万");
                }
                tempLeftPricePostion = leftIndex;
                tempRightPricePostion = rightIndex;
            }
        });
        // The bar's size listener moves the handles to the committed range unless the label shows
        // no limit.
        mSeekBar.setOnSizeChangeListener(new CustomDoubleDragSeekbar.onSizeChange() {
            @Override
            public void onSizeChangeFinshListener() {
                if (!"不限".equals(mPrice.getText().toString())) {
                    mSeekBar.setSelectorData(LeftPricePostion + "", RightPricePostion + "");
                }
            }
        });
        popupWindowPrice = PopuUtils.showPou(barText, view, getActivity());
        ListViewForScrollView gridView = (ListViewForScrollView) view.findViewById(R.id.grid);
        MygridAdapter adapter = new MygridAdapter(getActivity(), mPrices);
        gridView.setAdapter(adapter);
        adapter.setTag(mPriceTag);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mPriceTag = position;
                // A fixed range empties mPriceText, so a later popup no longer shows a custom
                // range label.
                mPriceText = "";
                popupWindowPrice.dismiss();
                mSelectorFlow.put("price", new CarCacheEntity(mPrices.get(position).title, mPrices.get(position).id,mPriceTag));
                startInitData();
            }
        });
        popupWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view3.setTextColor(getActivity().getResources().getColor(R.color.black));
                view3.setChecked(false);
            }
        });
        view.findViewById(R.id.tv_price_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag -1 marks a custom range, which is how showPouThree later decides to show
                // mPriceText.
                mPriceTag = -1;
                if (!"不限".equals(mPrice.getText().toString())) {
                    LeftPricePostion = tempLeftPricePostion;
                    RightPricePostion = tempRightPricePostion;
                    mPriceText = mPrice.getText().toString();
                    mSelectorFlow.put("price", new CarCacheEntity(mPriceText, LeftPricePostion + "-" + RightPricePostion,mPriceTag));
                } else {
                    mSelectorFlow.remove("price");
                }
                popupWindowPrice.dismiss();
                startInitData();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is skipped once a response has arrived, so a repeated call does not
        // reload.
        if (isFrist) {
            startInitData();
        }
    }


    /*加载数据*/
    private void initData(final boolean isfirst) {
        // Any earlier request is cancelled first, and isLoad stays false until onFinish. A
        // "province" key adds ",," after mCity in the request. isfirst is passed to the loading
        // handler; pull loads pass false.
        if (requestHandle != null) {
            requestHandle.cancel(true);

        }
        // The bound check keeps a saved index from reaching into an empty or shorter sort list,
        // e.g. before the config cache has been loaded.
        if (mSortTag != -1 && mSortTag < mSorts.size()) {
            sort_id = mSorts.get(mSortTag).id;
        } else {
            sort_id = "";
        }
        isLoad = false;
        requestHandle = HttpRequestUtils.requestHttpCarList("province".equals(mProviceAndCityKey)?mCity+",,":mCity,mKeyword, sort_id, page, mCityName, mSelectorFlow, new LodingAsyncHttpResponseHandler(isfirst, getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // resCode "1" marks success; any other code shows resMsg and leaves the list
                    // unchanged.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        mTotal = data.optInt("totalRecords");
                        mTotalPages = data.optInt("totalPages");
                        if (isToast) {
                            if (page > mTotalPages) {
                                ToastUtils.showShort("无更多数据");
                                return;
                            }
                            clearData();
                        } else {
                            clearData();
                            ConditionUtils.getConditionData(null);
                        }
                        // The first page lists promotion rows first, marked isProm, then hot,
                        // refresh and common rows; later pages append common rows only.
                        if (page == 1) {
                            aroundDate = data.optJSONArray("refreshList");
                            JSONArray hotList = data.optJSONArray("hotList");
                            JSONArray promotionList = data.optJSONArray("promotionList");
                            paresPromData(promotionList, entitys);
                            paresData(hotList, entitys);
                            paresData(aroundDate, entitys);
                        }
                        searchData = data.optJSONArray("commonList");
                        paresData(searchData, entitys); //全部数据

                        isFrist = false;
                        mAdapter.onBoundData(entitys);
                        if (page == 1) {
                            mListView.setSelection(1);
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error the loading dialog is closed; onFinish still decides which
                    // of the list, empty and offline views shows.
                    LoadingFragment.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LoadingFragment.dismiss();
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike. It ends the refresh animation, closes the
                // loading dialog and re-enables automatic loading. With no rows, it shows the
                // offline page with a retry or the no-results page, depending on the network.
                super.onFinish();
                mBasePullListView.onRefreshComplete();
                LoadingFragment.dismiss();
                isLoad = true;
                if (entitys.size() == 0) {
                    if (!SystemUtils.isNetworkAvailable(getActivity())) {
                        mBasePullListView.setVisibility(View.GONE);
                        llNOData.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                        btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initData(true);
                            }
                        });
                    } else {
                        mBasePullListView.setVisibility(View.GONE);
                        llNOData.setVisibility(View.VISIBLE);
                        llNoNetwork.setVisibility(View.GONE);
                        tvNoData.setText("没有满足查询条件的车");
                        ivNoData.setBackgroundResource(R.drawable.kongbai_car);
                    }
                } else {
                    mBasePullListView.setVisibility(View.VISIBLE);
                    llNOData.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.GONE);
                }
            }
        });
    }

    private void clearData() {
        // Empties the rows only on page 1, so later pages append. It also makes the list visible
        // again after an empty-state page hid it.
        if (page == 1) {
            entitys.clear();
        }
        if (mBasePullListView.getVisibility() == View.GONE) {
            mBasePullListView.setVisibility(View.VISIBLE);
        }
    }

    private void paresPromData(JSONArray promotionList, List<CarListEntity> entities) {
        // Each promotion element becomes a row marked isProm before parsing; a null array adds
        // nothing.
        if (promotionList != null) {
            for (int i = 0; i < promotionList.length(); i++) {
                CarListEntity entity = new CarListEntity();
                entity.isProm = true;
                ParseTruckData.parseTruck(promotionList.optJSONObject(i), entity);
                entities.add(entity);
            }
        }
    }

    private void paresData(JSONArray jsonArray, List<CarListEntity> entities) {
        // Each element is parsed into a new row appended to entities; a null array adds nothing.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CarListEntity entity = new CarListEntity();
                ParseTruckData.parseTruck(jsonArray.optJSONObject(i), entity);
                entities.add(entity);
            }
        }
    }

    public void regist() {
        // One receiver handles five local actions. Each branch edits mSelectorFlow or the city
        // fields and reloads through startInitData, directly or via getCityData. The exceptions
        // are the two early returns in the location branch and a location update with id -100 that
        // arrives while no filters are set.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTBUY);
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLISTTOBUY);
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST);
        intentFilter.addAction(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
        intentFilter.addAction(BroadcastUtils.BROADCASTMORECITYLIST);
        mItemViewListClickReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BroadcastUtils.BROADCASTMORECITYLIST.equals(action)) {
                    mSelectCityEntitys = (ArrayList<SortModel>) intent.getSerializableExtra("entitys");
                    getCityData();
                } else if (BroadcastUtils.BROADCAST_STARTBUYFRAGMENT.equals(action)) {
                    // A preset from elsewhere replaces all filters and the keyword; the "type"
                    // extra picks a single one. The options are a brand, a price or model id
                    // matched against the lists (loaded here if needed), a fixed source entry when
                    // source options exist, the down-payment flag, car source position 0 sent as
                    // "2", or the web jump data. An id with no match adds no entry.
                    clearSerData(false);
                    String type = intent.getStringExtra("type");
                    if ("brand".equals(type)) {
                        brand = intent.getStringExtra("id");
                        mBrandName = intent.getStringExtra("name");
                        view2.setChecked(true);
                        mSelectorFlow.put("brand", new CarCacheEntity(mBrandName, brand, -1));
                        series = "";
                    } else if ("price".equals(type)) {
                        String id = intent.getStringExtra("id");
                        try {
                            initPrices(new JSONObject(sharedUtils.getCache()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < mPrices.size(); i++) {
                            if (mPrices.get(i).id.equals(id)){
                                mPriceTag = i;
                                view3.setChecked(true);
                                mSelectorFlow.put("price", new CarCacheEntity(mPrices.get(i).title, mPrices.get(i).id, mPriceTag));
                                break;
                            }
                        }
                    } else if ("cartype".equals(type)) {
                        String id = intent.getStringExtra("id");
                        try {
                            initModels(new JSONObject(sharedUtils.getCache()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < mModels.size(); i++) {
                            if (mModels.get(i).id.equals(id)) {
                                mModelTag = i;
                                mSelectorFlow.put("model", new CarCacheEntity(mModels.get(i).title, mModels.get(i).id, mModelTag));
                                view4.setChecked(true);
                                break;
                            }
                        }

                    } else if ("laiyuan".equals(type) && mSources.size() != 0) {
                        mSelectorFlow.put("source", new CarCacheEntity("认证车源", "5",-1));
                    } else if ("nonedownpay".equals(type)) {
                        mSelectorFlow.put("noneDownPay", new CarCacheEntity("付两成开好车","1",-1));
                    } else if ("cheyuan".equals(type)) {//店铺车
                        mCarSourceTag = 0;
                        mCarSourceTempTag = 0;
                        mSelectorFlow.put("firsthand", new CarCacheEntity(mCarSource[mCarSourceTag],"2",mCarSourceTag));
                        view5.setChecked(true);
                    } else if ("web".equals(type)) {
                        initWebData();
                    }
                    changeTitleCity();
                    startInitData();
                    // The sort label is reset to match mSortTag, which clearSerData set to -1.
                    view1.setText("智能排序");
                    view1.setTextColor(getActivity().getResources().getColor(R.color.black));
                    view1.setChecked(false);
                } else if (BroadcastUtils.BROADCASTCITYLIST.equals(action)) {
                    SortModel entity = (SortModel) intent.getSerializableExtra("entity");
                    // A single picked city replaces every filter, not only the city.
                    mSelectCityEntitys = new ArrayList<>();
                    mSelectCityEntitys.add(entity);
                    mProviceAndCityKey = "city";
                    mSelectorFlow.clear();
                    clearSerData(false);
                    getCityData();
                } else if (BroadcastUtils.BROADCASTCITYLISTTOBUY.equals(action)) {
                    // With no filters, id -100 only switches the fallback to "全国" without
                    // reloading, the same name is ignored, and a new city is applied and loaded.
                    // With filters set, updates flagged "islocation" are ignored; others clear all
                    // filters and reload with the updated fallback.
                    if (mSelectorFlow.size() == 0) {
                        SortModel entity = (SortModel) intent.getSerializableExtra("entity");
                        mSelectCityEntitys = new ArrayList<>();
                        if (entity.getId() == -100) {
                            locationname = "全国";
                            lcoationid = "";
                        } else {
                            if(entity.getName().equals(locationname)){
                                return;
                            }
                            mProviceAndCityKey = "city";
                            locationname = entity.getName();
                            lcoationid = entity.getId() + "";
                            changeTitleCity();
                            startInitData();
                        }
                    } else {
                        boolean islocation = intent.getBooleanExtra("islocation", false);
                        if(islocation) return;
                        mSelectCityEntitys = new ArrayList<>();
                        clearSerData(false);
                        SortModel entity = (SortModel) intent.getSerializableExtra("entity");
                        if (entity.getId() == -100) {
                            locationname = "全国";
                            lcoationid = "";
                        } else if (!entity.getName().equals(locationname)) {
                            mProviceAndCityKey = "city";
                            locationname = entity.getName();
                            lcoationid = entity.getId() + "";
                        }
                        changeTitleCity();
                        startInitData();
                    }
                } else {
                    // This branch handles the one remaining registered action, BROADCASTBUY. A
                    // "data" value of "title" only reloads; any other value becomes the keyword
                    // tag and switches the main tab.
                    String key = intent.getStringExtra("data");
                    if (!"title".equals(key)) {
                        MainPageActivity.mGroup.check(R.id.radio_two);
                        mKeyword = intent.getStringExtra("data");
                        mSelectorFlow.put("keyword", new CarCacheEntity(mKeyword,mKeyword,-1));
                    }
                    startInitData();
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    private void getCityData() {
        // Replaces all city entries with the current selection and reloads; the selection must not
        // be empty. Keys are "city", "city1", "city2" and so on. Ids of -100 go to mCityName and
        // the rest join mCity, so ids 101, -100 (X) and 102 give mCity "101,102" and mCityName
        // "X".
        mCity = "";
        mCityName = "";
        // The iterator's own remove is used; removing through the map while iterating would throw
        // a ConcurrentModificationException.
        for (Iterator<Map.Entry<String, CarCacheEntity>> iterator = mSelectorFlow.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, CarCacheEntity> entry = iterator.next();
            if (entry.getKey().contains("city")) {
                iterator.remove();
            }
        }
        mProviceAndCityKey = mSelectCityEntitys.get(0).getmKey();
        if (mSelectCityEntitys.size() > 1) {
            mTitleCity.setText(mSelectCityEntitys.get(0).getName().replace("市", "") + "等");
            for (int i = 0; i < mSelectCityEntitys.size(); i++) {
                CarCacheEntity carCacheEntity = new CarCacheEntity(mSelectCityEntitys.get(i).getName(), mSelectCityEntitys.get(i).getId() + "", -1);
                carCacheEntity.mKey = mProviceAndCityKey;
                mSelectorFlow.put("city" +( i ==0?"":i), carCacheEntity);

                if (TextUtils.isEmpty(mCity)) {
                    if (mSelectCityEntitys.get(i).getId() == -100) {
                        mCityName = mSelectCityEntitys.get(i).getName();
                    } else {
                        mCity = mSelectCityEntitys.get(i).getId() + "";
                    }
                } else {
                    if (mSelectCityEntitys.get(i).getId() == -100) {
                        mCityName = mSelectCityEntitys.get(i).getName();
                    } else {
                        mCity += "," + mSelectCityEntitys.get(i).getId();
                    }
                }
            }
        } else if ("全国".equals(mSelectCityEntitys.get(0).getName())) {
            // A single "全国" entry gets an empty id, and mCity and mCityName stay empty from the
            // reset above.
            mTitleCity.setText(mSelectCityEntitys.get(0).getName());
            mSelectorFlow.put("city", new CarCacheEntity(mSelectCityEntitys.get(0).getName(), "",-1));
        } else {
            mTitleCity.setText(mSelectCityEntitys.get(0).getName().replace("市", ""));
            CarCacheEntity carCacheEntity = new CarCacheEntity(mSelectCityEntitys.get(0).getName(), mSelectCityEntitys.get(0).getId() + "", -1);
            carCacheEntity.mKey = mProviceAndCityKey;
            mSelectorFlow.put("city", carCacheEntity);
            if (mSelectCityEntitys.get(0).getId() == -100) {
                mCity = "";
                mCityName = mSelectCityEntitys.get(0).getName();
            } else {
                mCity = mSelectCityEntitys.get(0).getId() + "";
            }
        }
        startInitData();
    }

    private void initWebData() {
        // The saved jump data is a JSON array of objects with "key", "name" and "id"; each element
        // applies one filter through switchKey. Invalid JSON is only logged.
        String jumpData = sharedUtils.getJumpData();
        if (!TextUtils.isEmpty(jumpData)) {
            try {
                JSONArray jsonArray = new JSONArray(jumpData);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                    switchKey(jsonObject.optString("key"), jsonObject, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration that regist makes in onCreate.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    public void clearSerData(boolean isFlag) {
        // Resets every tag, range label, brand and series text and the page, and empties
        // mSelectorFlow. With isFlag true the keyword survives as the only tag and the sort label
        // resets; with false the keyword is cleared. Range positions, the city selection list and
        // the location fallback are left untouched.
        mSortTag = -1;
        mPriceTag = -1;
        mModelTag = -1;
        mCarAgeAge = -1;
        mEmissionTag = -1;
        mMileageTag = -1;
        mCarSourceTag = -1;
        mSourceTag = -1;
        mCarAgeTempAge = -1;
        mEmissionTempTag = -1;
        mMileageTempTag = -1;
        mCarSourceTempTag = -1;
        msSourceTempTag = -1;
        mFuelTag = -1;
        mFuelTempTag = -1;
        mDriveTag = -1;
        mDriveTempTag = -1;
        mEngineTempTag = -1;
        mEngineTag = -1;
        page = 1;
        horsepower = "";
        mBoxLength = "";
        sort_id = "";
        brand = "";
        series = "";
        source = "";
        mBrandName = "";
        mPriceText = "";
        mSelectorFlow.clear();
        if (isFlag) {
            view1.setText("智能排序");
            mSelectorFlow.put("keyword", new CarCacheEntity(mKeyword, mKeyword,-1));
        } else {
            mKeyword = "";
        }
    }

    public void clearList() {
        // Empties the option lists so the next initCahce loads them from scratch. mDrive is
        // emptied too; the callers shown then replace it with a new list.
        mSorts.clear();
        mPrices.clear();
        mModels.clear();
        mMileagekeys.clear();
        mSources.clear();
        mDrive.clear();
        mMotTorBrandkeys.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "id,name" sets a brand only. A longer value is read as brand id, brand name, series name
        // and series id, so "10,A,B,20" gives title "AB" and id "10,20".
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String brand = data.getStringExtra("brand");
            String[] arrbrand = brand.split(",");
            if (arrbrand.length == 2) {
                this.brand = arrbrand[0];
                this.series = "";
                mBrandName = arrbrand[1];
                mSelectorFlow.put("brand", new CarCacheEntity(mBrandName, this.brand,-1));
            } else {
                this.brand = arrbrand[0];
                this.series = arrbrand[3];
                mBrandName = arrbrand[1] + arrbrand[2];
                mSelectorFlow.put("brand", new CarCacheEntity(mBrandName, this.brand + "," + this.series,-1));
            }
            startInitData();
        }
    }

    // 发送适配器
    public void upDataMore(boolean isFlag) {
        // Builds the seven "more" grid labels in row order, from committed tags when isFlag is
        // true and from temps otherwise; -1 shows "不限". mygridAdapter must already exist, and
        // showPopMore creates it before its first call.
        buyEntitys.clear();
        if (isFlag) {
            if (mDriveTag != -1) {
                buyEntitys.add(mDrive.get(mDriveTag));
            } else {
                buyEntitys.add("不限");
            }
            if (mCarAgeAge == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mCarAge[mCarAgeAge]);
            }
            if (mEngineTag != -1) {
                buyEntitys.add(mMotTorBrandkeys.get(mEngineTag).title);
            } else {
                buyEntitys.add("不限");
            }
            if (mFuelTag != -1) {
                buyEntitys.add(mFuels[mFuelTag]);
            } else {
                buyEntitys.add("不限");
            }
            if (mEmissionTag == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mEmissions.get(mEmissionTag).title);
            }
            if (mMileageTag == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mMileagekeys.get(mMileageTag).title);
            }
            if (mCarSourceTag == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mCarSource[mCarSourceTag]);
            }
        } else {
            if (mDriveTempTag != -1) {
                buyEntitys.add(mDrive.get(mDriveTempTag));
            } else {
                buyEntitys.add("不限");
            }
            if (mCarAgeTempAge == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mCarAge[mCarAgeTempAge]);
            }
            if (mEngineTempTag != -1) {
                buyEntitys.add(mMotTorBrandkeys.get(mEngineTempTag).title);
            } else {
                buyEntitys.add("不限");
            }
            if (mFuelTempTag != -1) {
                buyEntitys.add(mFuels[mFuelTempTag]);
            } else {
                buyEntitys.add("不限");
            }
            if (mEmissionTempTag == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mEmissions.get(mEmissionTempTag).title);
            }
            if (mMileageTempTag == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mMileagekeys.get(mMileageTempTag).title);
            }
            if (mCarSourceTempTag == -1) {
                buyEntitys.add("不限");
            } else {
                buyEntitys.add(mCarSource[mCarSourceTempTag]);
            }
        }
        mygridAdapter.onBundData(buyEntitys);
    }

    private void startInitData() {
        // Every filter change ends here. The tag strip is shown only for a non-empty map, the map
        // is cached or removed from the cache, a duplicate keyword tag is dropped, the strip is
        // redrawn, and page 1 is loaded with the first-load flag.
        if (mSelectorFlow.size() == 0) {
            mLInGroid.setVisibility(View.GONE);
            aCache.remove("buycarcache");

        } else {
            mLInGroid.setVisibility(View.VISIBLE);
            aCache.put("buycarcache", mSelectorFlow);
        }

        // 关键字与其他标签重复时去掉关键字标签
        if (mSelectorFlow.containsKey("keyword")) {
            CarCacheEntity entity = mSelectorFlow.get("keyword");
            title:
            for (Iterator<Map.Entry<String, CarCacheEntity>> iterator = mSelectorFlow.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, CarCacheEntity> entry = iterator.next();
                if (entry.getKey() == "keyword") continue;
                // A keyword "A" next to a brand entry titled "A" leaves only the brand tag.
                if (entity.title.equals(entry.getValue().title)) {
                    mSelectorFlow.remove("keyword");
                    break title;
                }
            }
        }
        flowLayout.setFlowLayout(mSelectorFlow);
        page = 1;
        isToast = false;
        initData(true);
    }


    /**
     * 请求实时查车源某天的车量
     */
    public void getRealTimeToDayTruckCount() {
        // Asks for today's update count. A count other than "0" shows the popup and clears the
        // show flag, so later setUserVisibleHint calls stop asking.
        HttpRequestUtils.doHttpgetRealTimeToDayTruckCount(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        String truckCount = jsonObject.optString("data");//今日更新车源
                        if (!"0".equals(truckCount)) {
                            showTruckUpdataPop(truckCount);
                            sharedUtils.setIsShowPop(false);//只展示一次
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

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    public void showTruckUpdataPop(String truckCount) {
        // The count popup is anchored to the tab cursor and closes after two seconds through
        // message 2. Clearing pending messages also drops any pending message 3, but message 2
        // restores both pull directions as well.
        mTodayUpdataTruck.setText("今日更新" + truckCount + "条车源");
        mTruckUpdataPop = PopuUtils.showPouWindow(barText, mTodayUpdata);
        mHander.removeCallbacksAndMessages(null);
        Message message = new Message();
        message.what = 2;
        mHander.sendMessageDelayed(message, 2000);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar placeholder view is passed to the base class helper.
        initImmersionBar(mStatusView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the popup timer is cancelled and the popup closed. When shown, the count is
        // requested only while the shared show flag is set.
        if(!isVisibleToUser){
            if(mTruckUpdataPop!=null && mTruckUpdataPop.isShowing()){
                mHander.removeCallbacksAndMessages(null);
                mTruckUpdataPop.dismiss();
            }
        }else {
            if(sharedUtils.getIsShowPop()){
                getRealTimeToDayTruckCount();
            }
        }
    }
}
