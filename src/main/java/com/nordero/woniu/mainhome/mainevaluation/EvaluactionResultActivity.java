/*
 * Shows the outcome of a truck price estimate, built from a result JSON that comes either from the
 * "data" intent extra or, when that extra is empty, from a server request keyed by the "id" extra.
 * The header above the truck list holds several parts: a ViewPager of ResultPriceFragment pages
 * for the merchant, person and oldTruck groups, a RadioGroup kept in step with that pager, an
 * AveragePriceChart of three yearly averages, and a depreciation line. setData parses the response
 * once, stores the three group objects and truck lists, fills the header text and builds the
 * pages, then selects the person group. Every later page or tab change runs updateData with tag 1,
 * 2 or 3. That call redraws the chart, swaps the list to the chosen group and rewrites the trend
 * text. A row click opens CarDetailsActivity for the tapped truck, and the quick-sell button opens
 * OwnSellCarActivity with the response's backup value.
 */
package com.nordero.woniu.mainhome.mainevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.AVPricePagerAdapter;
import com.nordero.woniu.adapter.MyCarListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.EvaluactionMerchant;
import com.nordero.woniu.entity.EvaluactionOldTruck;
import com.nordero.woniu.entity.EvaluactionPerson;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.AveragePriceChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:估价结果
 */
public class EvaluactionResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wraps the price pager inside the header. initViewPager forwards every touch on this
     * container to the pager's own touch handling, so a swipe that starts in the container but
     * outside the pager's bounds still turns the page.
     */
    private RelativeLayout mViewpagerContainer;
    private TextView mExplain;
    private TextView tvPrice;
    private TextView tvIntervalPrice;
    /**
     * Header text for the new-car price. setData puts the 新车价格 label in front and appends the
     * price string from the response without reformatting it.
     */
    private TextView mTvNewCarPrice;
    private LinearLayout mLlLine;
    /**
     * Three-tab selector kept in step with mViewpagerTable. A tab change moves the pager, and a
     * page change checks the matching tab, so each widget can drive the other without a separate
     * state field.
     */
    private RadioGroup mRgRadioGroup;
    /**
     * Tab for pager page 0, the merchant group (updateData tag 1). onPageSelected checks it when
     * the pager settles on that page.
     */
    private RadioButton mRadioButtonOne;
    /**
     * Tab for pager page 1, the person group (tag 2). setData checks it right after the pager
     * adapter is set, which makes the person figures the first ones the user sees.
     */
    private RadioButton mRadioButtonTwo;
    /**
     * Tab for pager page 2, the oldTruck group (tag 3). The RadioGroup listener maps its id to
     * setCurrentItem(2).
     */
    private RadioButton mRadioButtonThree;
    /**
     * Title row above the truck rows. updateData makes it VISIBLE only when the selected group has
     * at least one truck, and sets it to GONE otherwise, so an empty group leaves no gap in the
     * header.
     */
    private LinearLayout mLlEvaluactionTitle;
    /**
     * Pages for mViewpagerTable, created empty in initViewPager and filled in setData in the order
     * merchant, person, oldTruck. Because of that order, a page's index equals its pager position
     * and equals its updateData tag minus one.
     */
    private List<Fragment> fragmentList;
    /**
     * Pager of price-range pages inside the header. Its current position is what decides the
     * selected group: tab clicks only call setCurrentItem, and the data refresh itself happens in
     * onPageSelected.
     */
    private ViewPager mViewpagerTable;
    /**
     * Chart of the three yearly average prices. headViewInit gives it an initial set of labels and
     * steps, and updateData replaces its x labels, y labels and step map on every group change.
     */
    private AveragePriceChart mAvChartView;
    private LinearLayout llLine;
    private LinearLayout llHeadviewTitle;
    /**
     * Header line with the depreciation summary. updateData rewrites it for each group from that
     * group's two del price keys, even when the group has no trucks to list.
     */
    private TextView mTvSellTrend;

    /**
     * Quick-sell button, taken from the activity layout rather than from the header view. Its
     * click starts OwnSellCarActivity with carInfo.
     */
    private TextView mTvFastSellingCar;
    /**
     * Header title, filled in setData from the data object's title key.
     */
    private TextView mTvTitle;
    /**
     * Header line filled in setData from the datepro key; the text is shown exactly as the
     * response sends it.
     */
    private TextView mTvDateLocation;
    /**
     * Header view inflated once in headViewInit and added to mListView before the adapter is set.
     * That makes it list position 0 and shifts every truck row up by one, which the row click
     * handler has to undo.
     */
    private View header;
    private ImageView tvEvaluationSellingCar;
    private TextView tvYear;
    private TextView tvCarStatus;
    private TextView tvCarUse;

    private String[] strDate;
    private String[] strPrice;

    private EvaluactionMerchant evaluactionMerchant;
    private EvaluactionOldTruck evaluactionOldTruck;
    private EvaluactionPerson evaluactionPerson;
    /**
     * Raw merchant group object kept after setData, so updateData can read its avl and del price
     * keys each time tag 1 is chosen. It stays null until setData has run.
     */
    private JSONObject merchant;
    /**
     * Raw oldTruck group object; updateData reads it for tag 3, using keys with the OldTruck
     * suffix.
     */
    private JSONObject oldTruck;
    /**
     * Raw person group object; updateData reads it for tag 2, using keys with the Person suffix.
     * This is the group shown first after loading.
     */
    private JSONObject person;
    private PullToRefreshListView mPullListView;
    /**
     * The list that carries the header and the truck rows of the selected group. It lives in the
     * activity layout and is looked up with the activity's findViewById, not the header's.
     */
    private ListView mListView;
    /**
     * Row adapter for mListView, created before any data exists. updateData refills it with
     * onBoundData for a non-empty group and clears it with removeAll for an empty one.
     */
    private MyCarListAdapter mAdapter;
    /**
     * Trucks of the merchant group, parsed from merchantTrucks and shown for tag 1.
     */
    private List<CarListEntity> carListEntities;
    /**
     * Trucks of the person group, parsed from personTrucks (list3 in setData) and shown for tag 2.
     * The numeric suffix follows the tag order, not the order in which setData reads the arrays.
     */
    private List<CarListEntity> carListEntities1;
    /**
     * Trucks of the oldTruck group, parsed from oldTrucks (list2 in setData) and shown for tag 3.
     */
    private List<CarListEntity> carListEntities2;
    /**
     * Whichever of the three truck lists updateData selected last. The row click handler indexes
     * into it with position − 1, so it has to be the same list the adapter is showing; updateData
     * sets both in one call.
     */
    private List<CarListEntity> currentList;
    /**
     * Price-range pages for the merchant, person and oldTruck groups. Each is built from that
     * group's fine, mid and bad price strings, and setData adds them to fragmentList in this
     * order.
     */
    private ResultPriceFragment resultFragment1;
    private ResultPriceFragment resultFragment2;
    private ResultPriceFragment resultFragment3;
    /**
     * Pager adapter over fragmentList, created in setData with the support fragment manager only
     * once the three pages are in the list.
     */
    private AVPricePagerAdapter avPricePagerAdapter;
    /**
     * The response's top-level backup string. setData stores it, and onClick passes it under the
     * key carinfo when the quick-sell button is tapped. It is null if no result has been loaded
     * yet.
     */
    private String carInfo;
    private CarListEntity mCarEntity;
    private List<CarListEntity> entitys = new ArrayList<>();
    private int tag;
    /**
     * Year label strings read from the data object. updateData places them in the chart's x labels
     * in the order lastYear, thisYear, nextYear.
     */
    private String thisYear;
    private String lastYear;
    private String nextYear;
    /**
     * Y-axis labels built by the numeric branch of updateData. Their count comes from the summed
     * integer price drop plus padding, as traced in updateData, so the array length grows with the
     * size of the drop.
     */
    private String[] yItem;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because headViewInit looks up the list with the
        // activity's findViewById and initView does the same for the quick-sell button.
        setContentView(R.layout.jmn_activity_evaluaction_result);
        // initView builds the header, pager and list and may fill them straight away from the
        // intent extra, so it runs before any listeners are attached.
        initView();
        // Listeners are attached last because they use mListView and mTvFastSellingCar, which
        // initView assigns. Calling this before initView would dereference null fields.
        onClickListener();
    }

    /**
     * Inflates the result header, looks up its views, wires the pager and tabs through
     * initViewPager, and gives the chart an initial three-column set so it can draw before a
     * response is parsed. It must run before setData, which writes to these header views and
     * appends pages to fragmentList. The list itself is found on the activity layout here, so
     * setContentView has to have been called already.
     */
    private void headViewInit() {
        // Inflated with a null parent because the view is not placed in a ViewGroup here; it is
        // attached to the list later through addHeaderView.
        header = LayoutInflater.from(this).inflate(R.layout.evaluaction_head_result_activity,null);
        mTvTitle = (TextView) header.findViewById(R.id.tv_title);
        mTvDateLocation = (TextView) header.findViewById(R.id.tv_date_location);

        mTvNewCarPrice = (TextView) header.findViewById(R.id.tv_new_car_price);
        mLlLine = (LinearLayout) header.findViewById(R.id.ll_line);

        // The group and its three buttons are looked up separately. The group listener works with
        // the checked id, while onPageSelected needs the button objects so it can check them.
        mRgRadioGroup = (RadioGroup) header.findViewById(R.id.rg_radio_group);
        mRadioButtonOne = (RadioButton) header.findViewById(R.id.radioButton_one);
        mRadioButtonTwo = (RadioButton) header.findViewById(R.id.radioButton_two);
        mRadioButtonThree = (RadioButton) header.findViewById(R.id.radioButton_three);

        mViewpagerTable = (ViewPager) header.findViewById(R.id.viewpager_table);

        // The chart, the list title row, the pager container and the trend line are all header
        // views, so they scroll together with the truck rows.
        mAvChartView = (AveragePriceChart) header.findViewById(R.id.av_chart_view);
        mLlEvaluactionTitle = (LinearLayout) header.findViewById(R.id.ll_evaluaction_title);
        mViewpagerContainer = (RelativeLayout) header.findViewById(R.id.viewpager_container);
        mTvSellTrend = (TextView) header.findViewById(R.id.tv_sell_trend);
        // Looked up on the activity rather than on header, because the list belongs to the
        // activity layout and is the view that will host this header.
        mListView = (ListView) findViewById(R.id.listview);


        // Called only after every header view above is assigned, because initViewPager attaches
        // listeners to the container, the pager and the tab group, and also creates fragmentList.
        initViewPager();
//        顶部的年份
        final String[] xItem = {"2016年", "2017年", "2018年"};
//        右边的价格
        final String[] yItem = {"20万", "30万", "50万", "", ""};
        // These initial labels give the chart three x columns and five y slots, with the last two
        // slots blank. That is the same shape the label branch of updateData produces.
        mAvChartView.setXItem(xItem);
        mAvChartView.setYItem(yItem);
        // Maps column i to value i, so the three points step up by one unit per column: {0:0, 1:1,
        // 2:2}. updateData sets a new map once a group is selected.
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < xItem.length; i++) {
            map.put(i, i);
        }
        mAvChartView.setData(map);
    }

    /**
     * Sets up how the price pager looks while paging and links the pager and the tabs in both
     * directions. Pager position p always maps to tab p and to updateData(p + 1). A tab click only
     * moves the pager, and the refresh runs from onPageSelected, so swipes and tab clicks share
     * one refresh path. fragmentList is created here and filled later in setData.
     */
    private void initViewPager() {
        // Created empty here and handed to the pager only in setData, after the three pages have
        // been added.
        fragmentList = new ArrayList<>();

        // Touches on the surrounding container go straight to the pager's onTouchEvent, and its
        // return value decides whether the container consumes the event. This lets swipes across
        // the container's side margins move pages as if they started on the pager.
        mViewpagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewpagerTable.onTouchEvent(event);
            }
        });
        //        缓存页面
        mViewpagerTable.setOffscreenPageLimit(3);
        // Metrics are read from the default display so that the 25dp margin below converts to
        // pixels for this screen's density.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // applyDimension turns 25dp into pixels by multiplying by density, for example 50 px at
        // density 2.0. The int cast drops any fraction, so at density 1.5 the 37.5 px result
        // becomes 37 px.
        mViewpagerTable.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm));
        // Passing true makes the pager draw its pages from last to first while MyPageTransform
        // scales and fades them around the centre page.
        mViewpagerTable.setPageTransformer(true, new MyPageTransform());
        // Only onPageSelected does any work, so the data refresh runs once per selected page
        // rather than on every scroll frame.
        mViewpagerTable.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position p selects tag p + 1: 0 gives merchant (1), 1 gives person (2), 2 gives
                // oldTruck (3). Checking the tab here fires the RadioGroup listener, which calls
                // setCurrentItem with the page that is already current. ViewPager returns early in
                // that case, so the loop ends after one round.
                switch (position) {
                    // In this case the tab is checked before the refresh, while cases 1 and 2
                    // refresh first. Both orders end in the same state, because the tab listener
                    // only moves the pager and does not refresh anything itself.
                    case 0:
                        mRadioButtonOne.setChecked(true);
                        updateData(1);
                        break;
                    case 1:
                        updateData(2);
                        mRadioButtonTwo.setChecked(true);
                        break;
                    case 2:
                        updateData(3);
                        mRadioButtonThree.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //        radiogroup选中事件
        mRgRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A tab change only moves the pager. The resulting page change calls
                // onPageSelected, which runs updateData, so a tab click refreshes the data through
                // the same path as a swipe. RadioGroup reports no change when an already-checked
                // button is checked again.
                switch (checkedId) {
                    case R.id.radioButton_one:
                        mViewpagerTable.setCurrentItem(0);
                        break;
                    case R.id.radioButton_two:
                        mViewpagerTable.setCurrentItem(1);
                        break;
                    case R.id.radioButton_three:
                        mViewpagerTable.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    /**
     * UI 控件初始化
     */
    private void initView() {
        // initTitle comes first because titleTextV, used below, and goBack, used in
        // onClickListener, are read only after it. headViewInit must then run before either data
        // path can reach setData, which writes into header views.
        initTitle();
        headViewInit();
        // A non-empty data extra is taken as the full response JSON and used as it is. Otherwise
        // the id extra selects which stored result to fetch from the server.
        String data = getIntent().getStringExtra("data");
        String id = getIntent().getStringExtra("id");
        // The quick-sell button is part of the activity layout, not of the header.
        mTvFastSellingCar = (TextView) findViewById(R.id.tv_fast_sellingCar);

        entitys = (List<CarListEntity>) getIntent().getSerializableExtra("evaluationTrucks");

        titleTextV.setText("估价结果");
        setPageName();
        // The adapter starts with no rows; rows appear only when updateData hands it a group's
        // truck list.
        mAdapter = new MyCarListAdapter(this);
        // The header is added before setAdapter because older ListView versions accept header
        // views only before an adapter is set. From here on, every truck row's list position is
        // one higher than its index in currentList.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);

        // TextUtils.isEmpty treats both null and "" as missing, so an absent extra falls through
        // to the server request. setData then runs either now or from the response callback, never
        // from both paths.
        if (!TextUtils.isEmpty(data)) {
            setData(data);
        } else {
            // The id is passed as read from the intent, so when the extra is absent the request
            // receives null.
            getData(id);
        }
    }

    /**
     * Requests a stored estimate by id. When resCode is "1" it hands the whole response body to
     * setData, which parses it again from the string. Any other resCode shows resMsg as a short
     * toast and leaves the screen unchanged. On this path the list shows only the header until a
     * successful response has been parsed.
     */
    private void getData(String id) {
        HttpRequestUtils.getEvalInfoDetail(id, new LodingAsyncHttpResponseHandler(EvaluactionResultActivity.this,true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object;
                try {
                    // new String(byte[]) decodes the body with the platform default charset, which
                    // is UTF-8 on Android.
                    object = new JSONObject(new String(responseBody));
                    // resCode is compared as text, so both a numeric 1 and the string "1" pass,
                    // because optString turns numbers into their text form.
                    if ("1".equals(object.optString("resCode"))) {
                        // The original body is passed rather than object, because setData takes a
                        // string and reads both the data object and the top-level backup key from
                        // it.
                        setData(new String(responseBody));
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only prints a stack trace; the screen keeps
                    // its empty list and the chart's initial labels.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure and finish only defer to the base handler, so nothing on this screen
                // changes when the request fails.
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 单击事件
     */
    private void onClickListener() {
        // Row clicks report the ListView position, in which the header counts as 0. A position p
        // above 0 maps to currentList.get(p − 1), so currentList has to be the list the adapter is
        // showing, which updateData guarantees by setting both together.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position = " + position);
                // Position 0 is the header, so tapping it opens nothing. For example, position 3
                // opens the third truck, currentList.get(2).
                if (position > 0 ) {
                    Intent intent = new Intent(EvaluactionResultActivity.this,CarDetailsActivity.class);
                    // Only the truck's id is passed on, under the key id; CarDetailsActivity has
                    // to load the rest itself.
                    intent.putExtra("id",currentList.get(position - 1).id);
                    startActivity(intent);
                }
            }
        });
        // Both click sources are handled in onClick, which switches on the view id.
        mTvFastSellingCar.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    /**
     * Parses the full result response and fills the screen from it. It stores the three group
     * objects and their truck lists, fills the header text, builds the three price pages and then
     * selects the person group. Each call appends three pages to fragmentList, so the mapping from
     * page index to tag holds for one call per activity. A JSONException stops the remaining steps
     * after printing, leaving whatever was set before it.
     */
    private void setData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Every other value lives under the data object; only backup is read from the top
            // level.
            JSONObject object = jsonObject.optJSONObject("data");
             // backup is kept as raw text for the quick-sell screen and is not parsed here.
             carInfo = jsonObject.optString("backup");
            // The three year labels are stored as text, for example 2015年, 2016年 and 2017年, and
            // later become the chart's x labels through updateData.
            thisYear = object.optString("thisYear");
            lastYear = object.optString("lastYear");
            nextYear = object.optString("nextYear");
            String title = object.optString("title");
            String datapro = object.optString("datepro");
            String newCarPrice = object.optString("price");


            // optJSONObject returns null for a missing key. The lines below read each group
            // without a check, so the response has to contain merchant, oldTruck and person.
            merchant = object.optJSONObject("merchant");
            oldTruck = object.optJSONObject("oldTruck");
            person = object.optJSONObject("person");

            evaluactionMerchant = JSONUtils.parseObject(merchant, EvaluactionMerchant.class);
            evaluactionOldTruck = JSONUtils.parseObject(oldTruck,EvaluactionOldTruck.class);
            evaluactionPerson = JSONUtils.parseObject(person, EvaluactionPerson.class);

            // An array missing from its group comes back null, and parseList turns that into an
            // empty list, so a group without trucks is shown with its list title hidden.
            JSONArray list1 = merchant.optJSONArray("merchantTrucks");
            JSONArray list2 = oldTruck.optJSONArray("oldTrucks");
            JSONArray list3 = person.optJSONArray("personTrucks");
            // The assignments pair merchantTrucks with tag 1, personTrucks (list3) with tag 2 and
            // oldTrucks (list2) with tag 3. This matches the page order and the updateData cases,
            // not the order in which the arrays were read.
            carListEntities = parseList(list1);
            carListEntities1 = parseList(list3);
            carListEntities2 = parseList(list2);

            // Title and datepro go straight into header views. A missing key shows as an empty
            // string, because optString falls back to "".
            mTvTitle.setText(title);
            mTvDateLocation.setText(datapro);
            // The price string is appended as sent, so a value such as 30.0万 is shown as
            // 新车价格：30.0万.
            mTvNewCarPrice.setText("新车价格：" + newCarPrice);

            // Each page gets one group's fine, mid and bad price ranges, in that order. The page
            // order merchant, person, oldTruck has to match the tags used in onPageSelected.
            resultFragment1 = ResultPriceFragment.newInstance(merchant.optString("fineMerchantPrice"), merchant.optString("midMerchantPrice"), merchant.optString("badMerchantPrice"));
            resultFragment2 = ResultPriceFragment.newInstance(person.optString("finePersonPrice"), person.optString("midPersonPrice"), person.optString("badPersonPrice"));
            resultFragment3 = ResultPriceFragment.newInstance(oldTruck.optString("fineOldTruckPrice"), oldTruck.optString("midOldTruckPrice"), oldTruck.optString("badOldTruckPrice"));

            // The order of these adds fixes pager positions 0, 1 and 2. Both onPageSelected and
            // the tab listener assume merchant, person, oldTruck in that order.
            fragmentList.add(resultFragment1);
            fragmentList.add(resultFragment2);
            fragmentList.add(resultFragment3);

            // The adapter is built after the three pages are in fragmentList, so the pager starts
            // with all of them.
            avPricePagerAdapter = new AVPricePagerAdapter(getSupportFragmentManager(), fragmentList);
            // Setting the adapter makes page 0 current before the tab change below moves the pager
            // to page 1.
            mViewpagerTable.setAdapter(avPricePagerAdapter);
            // Checking the second tab moves the pager to page 1 through the tab listener. The
            // explicit updateData(2) after it draws the person figures directly, so the first view
            // is the person group whatever the pager reports. A repeated refresh is harmless,
            // because each call sets the chart, list and trend text afresh.
            mRadioButtonTwo.setChecked(true);
            updateData(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the screen for one group: tag 1 is merchant, 2 is person and 3 is oldTruck. It picks
     * that group's object and truck list and reads five price strings whose keys end in the
     * group's name. From the three yearly averages it sets the chart, then swaps the list and
     * title row and rewrites the trend text. Any other tag uses "0.0" for every price and leaves
     * currentList as it was. The group objects are read without a null check, so setData must have
     * run first.
     */
    private void updateData(int tag) {
        String avlLastYearPrice;
        String avlThisYearPrice;
        String avlNextYearPrice;
        String delPrice;
        String delNextYearPrice;
        // Within each case the keys differ only by the group word, for example
        // avlThisYearMerchantPrice, avlThisYearPersonPrice and avlThisYearOldTruckPrice.
        switch (tag) {
            case 1:
                JSONObject object = this.merchant;
                // currentList changes here together with the price source, so the click handler
                // and the list update below both use the same group.
                currentList = carListEntities;
                avlLastYearPrice = object.optString("avlLastYearMerchantPrice");
                avlThisYearPrice = object.optString("avlThisYearMerchantPrice");
                avlNextYearPrice = object.optString("avlNextYearMerchantPrice");
                delPrice = object.optString("delMerchantPrice");
                delNextYearPrice = object.optString("delNextYearMerchantPrice");
                break;
            // Tag 2, the person group, is also the group that setData shows first.
            case 2:
                JSONObject object1 = this.person;
                currentList = carListEntities1;
                avlLastYearPrice = object1.optString("avlLastYearPersonPrice");
                avlThisYearPrice = object1.optString("avlThisYearPersonPrice");
                avlNextYearPrice = object1.optString("avlNextYearPersonPrice");
                delPrice = object1.optString("delPersonPrice");
                delNextYearPrice = object1.optString("delNextYearPersonPrice");
                break;
            case 3:
                JSONObject object2 = this.oldTruck;
                currentList = carListEntities2;
                avlLastYearPrice = object2.optString("avlLastYearOldTruckPrice");
                avlThisYearPrice = object2.optString("avlThisYearOldTruckPrice");
                avlNextYearPrice = object2.optString("avlNextYearOldTruckPrice");
                delPrice = object2.optString("delOldTruckPrice");
                delNextYearPrice = object2.optString("delNextYearOldTruckPrice");
                break;
            // The default case sets every price to "0.0" and keeps the previous currentList. "0.0"
            // parses as a number, so it takes the numeric chart branch: every integer becomes 0, z
            // becomes 2 and the step map is {0:0, 1:1, 2:2}.
            default:
                avlLastYearPrice = "0.0";
                avlThisYearPrice = "0.0";
                avlNextYearPrice = "0.0";
                delPrice = "0.0";
                delNextYearPrice = "0.0";
                break;
        }
        // The x labels come from the year fields that setData stored, in the order last, this,
        // next year.
        final String[] xItem = {lastYear, thisYear, nextYear};
//        右边的价格
        yItem = null;
        // If any of the three averages is the text 黄标车 instead of a number, the prices cannot be
        // parsed as numbers. This branch then shows the text labels with evenly spaced points
        // instead of computing price steps.
        if (avlLastYearPrice.equals("黄标车") || avlThisYearPrice.equals("黄标车") || avlNextYearPrice.equals("黄标车")) {
            // Only the next-year value gets 万 conditionally, so a next-year value of 黄标车 is shown
            // as the bare label. The other two values always get 万 appended.
            if (!avlNextYearPrice.equals("黄标车")) {
                avlNextYearPrice = avlNextYearPrice + "万";
            }
            // Five y slots with the last two blank, the same shape as the initial chart in
            // headViewInit.
            final String[] yItem = {avlLastYearPrice + "万", avlThisYearPrice + "万", avlNextYearPrice, "", ""};
            mAvChartView.setXItem(xItem);
            mAvChartView.setYItem(yItem);
            // The points step by one per column, {0:0, 1:1, 2:2}, because in this branch there are
            // no numbers to measure the drop from.
            HashMap<Integer, Integer> map = new HashMap<>();
            for (int i = 0; i < xItem.length; i++) {
                map.put(i, i);
            }
            mAvChartView.setData(map);
        }else {

            // Double.valueOf throws NumberFormatException for text that is not a number, including
            // the empty string a missing key gives. By this point each of the three averages
            // therefore has to be numeric or 黄标车.
            double dempLastYear = Double.valueOf(avlLastYearPrice);
            double dempThisYear = Double.valueOf(avlThisYearPrice);
            double dempNextYear = Double.valueOf(avlNextYearPrice);
            // The cast truncates toward zero, so 27.26, 24.79 and 21.07 become 27, 24 and 21.
            // These local ints shadow the year fields, but xItem was already built from the fields
            // above, so the chart labels still show the year text.
            int lastYear = (int) dempLastYear;
            int thisYear = (int) dempThisYear;
            int nextYear = (int) dempNextYear;

            // abs is the integer drop from last year to this year, and abs1 the drop from this
            // year to next year. With 27, 24 and 21 both are 3.
            int abs = Math.abs(lastYear - thisYear);
            int abs1 = Math.abs(thisYear - nextYear);

            // z, the total drop, is taken before the zero guards below, so it can be 0 even though
            // abs and abs1 are raised to 1 afterwards. For example, 25, 25 and 24 give abs 0, abs1
            // 1 and z 1, and abs then becomes 1.
            int z = abs + abs1;
            // A zero step is raised to 1, so consecutive columns in the step map always differ by
            // at least one.
            if (abs1 == 0) {
                abs1 = 1;
            }
            if (abs == 0) {
                abs = 1;
            }
            reducing(abs, z);
            reducing(abs1, z);
            // Totals of 3 or less are doubled before two is added: z 1 becomes 2 then 4, and z 3
            // becomes 6 then 8, while z 6 gives 8 and z 7 gives 9. The only way to end with fewer
            // than four slots is z 0, which gives 2.
            if (z <= 3) {
                z = z*2;
            }
            z = z + 2;
            // The length of yItem is the chart's number of y slots. It is 8 for 27, 24, 21 and 9
            // for 27, 24, 20.
            yItem = new String[z];
            // The x labels are set before the y labels and the data, the same order as in the
            // label branch, so the chart receives all three parts on every call.
            mAvChartView.setXItem(xItem);
            // Slots 0 to 2 get the three averages with 万 appended, and every later slot stays
            // blank. When z is 2 the loop stops after slot 1, so only the last-year and this-year
            // averages are written.
            for(int i = 0; i < z;i++){
                switch(i){
                    case 0:
                        yItem[i] = avlLastYearPrice + "万";
                        break;
                    case 1:
                        yItem[i] = avlThisYearPrice + "万";
                        break;
                    case 2:
                        yItem[i] = avlNextYearPrice + "万";
                        break;
                    default:
                        yItem[i] = "";
                        break;
                }
            }
            mAvChartView.setYItem(yItem);
            // Each column's value is the running integer drop from last year: column 0 is 0,
            // column 1 is abs and column 2 is abs + abs1. With 27, 24, 20 the map is {0:0, 1:3,
            // 2:7}. With 25, 25, 24 it is {0:0, 1:1, 2:2}, because the zero step was raised to 1.
            HashMap<Integer, Integer> map = new HashMap<>();
            for (int i = 0; i < xItem.length; i++) {
                switch (i) {
                    case 0:
                        map.put(i, 0);
                        break;
                    case 1:
                        map.put(i, abs);
                        break;
                    case 2:
                        map.put(i, abs + abs1);
                        break;
                }
            }
            mAvChartView.setData(map);
        }

        // The lists built in setData are never null, so null here is possible only when the
        // default case ran before any group was chosen. A null or empty list clears the adapter
        // and hides the list title, so stale rows from the previous group never stay on screen.
        if (currentList != null && currentList.size() > 0) {
            mLlEvaluactionTitle.setVisibility(View.VISIBLE);
            mAdapter.onBoundData(currentList);
        }else {
            mLlEvaluactionTitle.setVisibility(View.GONE);
            mAdapter.removeAll();
        }

        // Built from the two del prices as given. For example, 5.21 and 3.72 read
        // 距新车价已贬值5.21万，预计明年再降价3.72万, and a missing key leaves an empty gap before its 万.
        mTvSellTrend.setText("距新车价已贬值" + delPrice + "万，预计明年再降价" + delNextYearPrice + "万" );
    }

    /**
     * Returns the greatest common divisor of x and y. It tries every i from 1 up to the larger
     * argument and keeps the last one that divides both. For example, reducing(6, 8) checks 1 to 8
     * and returns 2, and reducing(3, 3) returns 3. When y is 0 every i divides it, so reducing(3,
     * 0) returns 3. When both arguments are 0 or negative the loop never runs and the result is 1.
     * The cost grows linearly with the larger argument.
     */
    public int reducing(int x, int y) {
        int big = x;
        if (big < y) {
            big = y;
        }
        // The result starts at 1, so when the loop does not run the method returns 1 rather than
        // 0.
        int gcd = 1;
        for (int i = 1; i <= big; i++) {
            // Java's % gives 0 whenever i divides the value, including 0 % i, which is why a zero
            // argument places no limit on the result.
            if (y % i == 0 && x % i == 0) {
                gcd = i;
            }
        }
        return gcd;
    }

    /**
     * Converts each array element into a new CarListEntity through ParseTruckData, keeping the
     * array order. A null or empty array gives an empty list.
     */
    private List<CarListEntity> parseList(JSONArray jsonArray) {
        List<CarListEntity> carListEntities = new ArrayList<>();
        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            CarListEntity carListEntity = new CarListEntity();
            ParseTruckData.parseTruck(jsonArray.optJSONObject(i), carListEntity);
            carListEntities.add(carListEntity);
        }

        return carListEntities;
    }

    /**
     * Dispatches clicks by view id. title_back closes the screen, and tv_fast_sellingCar opens
     * OwnSellCarActivity. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_fast_sellingCar:
                // carInfo is null until setData has run, so tapping the button before a result has
                // loaded passes a null carinfo extra.
                intent = new Intent(this, OwnSellCarActivity.class);
                intent.putExtra("carinfo", carInfo);
                startActivity(intent);
                break;
            default:
                break;
        }


    }

    /**
     * Scales and fades each pager page by its distance from the current page. A page exactly one
     * position away is drawn at 80% size and 50% alpha, with linear interpolation in between. Side
     * pages shrink toward the centre page because their pivot sits on their inner edge. The
     * transformer holds no state beyond its two constants, so one instance can serve every page.
     */
    public static class MyPageTransform implements ViewPager.PageTransformer {
        /**
         * Scale of a page exactly one page away from the centre, so the size shrinks by 1 − 0.8 =
         * 0.2 per page of offset.
         */
        final float SCALE_MAX = 0.8f;
        /**
         * Alpha of a page exactly one page away from the centre, so the opacity falls by 1 − 0.5 =
         * 0.5 per page of offset.
         */
        final float ALPHA_MAX = 0.5f;

        /**
         * position is the page's offset from the current page in page widths: 0 is centred, −1 is
         * one page to the left and 1 is one page to the right.
         */
        @Override
        public void transformPage(View page, float position) {
            // Width and height are read on each call because the pivot is set in pixels on the
            // page's own edges.
            int pagerWidth = page.getWidth();
            int pagerHeight = page.getHeight();

            // The int cast truncates toward zero, so this test passes for every position strictly
            // between −2 and 2, not only from −1 to 1. For example, −1.5 casts to −1 and is
            // transformed, while 2.0 casts to 2 and is skipped, so that page keeps its last scale
            // and alpha.
            if ((int) position >= -1 && (int) position <= 1) {
                // Modify the default slide transition to shrink the page as well
                float scale = position < 0 ? 1 + (1 - SCALE_MAX) * position : 1 - (1 - SCALE_MAX) * position;
                // Both branches equal 1 − 0.5 × |position|: 0 gives 1.0, ±0.5 gives 0.75, ±1 gives
                // 0.5 and ±1.5 gives 0.25. The scale on the line above uses the same form with
                // 0.2: ±0.5 gives 0.9, ±1 gives 0.8 and ±1.5 gives 0.7.
                float alpha = position < 0 ? 1 + (1 - ALPHA_MAX) * position : 1 - (1 - ALPHA_MAX) * position;

                // A page left of centre pivots on its right edge and a page right of centre pivots
                // on its left edge, both at half height. Each side page therefore shrinks toward
                // the centre page instead of toward its own middle.
                if (position < 0) {
                    ViewCompat.setPivotX(page, pagerWidth);
                    ViewCompat.setPivotY(page, pagerHeight / 2);
                } else {
                    ViewCompat.setPivotX(page, 0);
                    ViewCompat.setPivotY(page, pagerHeight / 2);
                }
                // Using the same factor on both axes keeps the page's aspect ratio.
                ViewCompat.setScaleX(page, scale);
                ViewCompat.setScaleY(page, scale);
                // Within the accepted range, alpha stays between 1.0 and just above 0, so the abs
                // call leaves the value unchanged here.
                page.setAlpha(Math.abs(alpha));
            }
        }

    }

    private String getJson() {
        return "{\n" +
                "resCode: 1,\n" +
                "resMsg: \"估价成功!\",\n" +
                "data: {\n" +
                "thisYear: \"2016年\",\n" +
                "oldTruck: {\n" +
                "avlNextYearOldTruckPrice: 22.95,\n" +
                "midOldTruckPrice: \"26.45万--27.55万\",\n" +
                "delNextYearOldTruckPrice: 4.05,\n" +
                "oldTrucks: [\n" +
                "{\n" +
                "id: 104396,\n" +
                "title: \"江淮其他车系 牵引车 69匹$$2017年 4×2\",\n" +
                "color: \"\",\n" +
                "cardtime: \"2017\",\n" +
                "price: 26,\n" +
                "createtime: \"2017-07-12 11:48:42\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"69\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-08-09 16:03:43\",\n" +
                "showmileage: null,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"么么\",\n" +
                "viewcount: 12,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"\",\n" +
                "contactname: \"用户甲\",\n" +
                "contacttel: \"13800000001\",\n" +
                "seecarplace: \"\",\n" +
                "transferfee: \"1\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"3\",\n" +
                "infoid: \"1707124396\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"988\",\n" +
                "areaname: \"禹会区\",\n" +
                "platform: \"18\",\n" +
                "drivercard: \"\",\n" +
                "tmptime: \"2017-07-12 11:48:42\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"1\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"蚌埠市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"康明斯\",\n" +
                "motorId: 1,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-07-12\",\n" +
                "createUserId: 52925,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"1\",\n" +
                "authentication: \"2\",\n" +
                "tag: \"1\",\n" +
                "tagName: \"可过户\",\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000002\",\n" +
                "transferfeestr: \"可过户\",\n" +
                "seepkey: 12,\n" +
                "seeckey: 100,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_az170712114628_1273NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_az170712114635_1279NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_az170712114639_1218NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_az170712114645_1267NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_az170712114651_1288NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_az170712114656_1261NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"6\",\n" +
                "url: \"#6http://img.cdn.example/6_az170712114702_1278NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"7\",\n" +
                "url: \"#7http://img.cdn.example/7_az170712114707_1285NWM.jpg\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000002\",\n" +
                "titleStr: \"江淮其他车系 牵引车 69匹 2017年 4×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/3_az170712114645_1267NWM.jpg\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"北京市\",\n" +
                "provincekey: 12,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 134,\n" +
                "tagstr: \"可过户\",\n" +
                "tmptimeStr: \"2017-07-12 11:48:42\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2017年7月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"抵押车\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 100,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 4,\n" +
                "emissionStr: \"国二\",\n" +
                "brandkey: 29,\n" +
                "driveformStr: \"4×2\",\n" +
                "imgList: \"http://img.cdn.example/0_az170712114628_1273NWM.jpg,http://img.cdn.example/1_az170712114635_1279NWM.jpg,http://img.cdn.example/2_az170712114639_1218NWM.jpg,http://img.cdn.example/3_az170712114645_1267NWM.jpg,http://img.cdn.example/4_az170712114651_1288NWM.jpg,http://img.cdn.example/5_az170712114656_1261NWM.jpg,http://img.cdn.example/6_az170712114702_1278NWM.jpg,http://img.cdn.example/7_az170712114707_1285NWM.jpg\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"安徽省\",\n" +
                "cityName: \"蚌埠市\",\n" +
                "brandName: \"江淮\",\n" +
                "seepName: \"安徽省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"牵引车\"\n" +
                "},\n" +
                "{\n" +
                "id: 102820,\n" +
                "title: \"徐工汽车其他车系 冷藏车 5匹$$2017年 4×2\",\n" +
                "color: \"绿色\",\n" +
                "cardtime: \"2017\",\n" +
                "price: 26,\n" +
                "createtime: \"2017-03-30 21:46:52\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"5\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-07-03 17:57:18\",\n" +
                "showmileage: 13,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"\",\n" +
                "viewcount: 28,\n" +
                "firsthand: \"0\",\n" +
                "license: \"\",\n" +
                "vin: \"Gh\",\n" +
                "contactname: \"用户乙\",\n" +
                "contacttel: \"13800000003\",\n" +
                "seecarplace: \"\",\n" +
                "transferfee: \"\",\n" +
                "insurancetime: \"2017-03-30\",\n" +
                "inspectiontime: \"2017-03-30\",\n" +
                "needcheck: \"2\",\n" +
                "store: \"\",\n" +
                "emission: \"3\",\n" +
                "infoid: \"1703302820\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: \"2017-03-30\",\n" +
                "changetime: null,\n" +
                "detect: \"2\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"2797\",\n" +
                "areaname: \"正宁县\",\n" +
                "platform: \"18\",\n" +
                "drivercard: \"http://img.cdn.example/22_ios170330214357_9725NWM.jpg\",\n" +
                "tmptime: \"2017-03-30 21:46:52\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"1\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"庆阳市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"康明斯\",\n" +
                "motorId: 1,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-03-30\",\n" +
                "createUserId: 52392,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"1\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"用户戊\",\n" +
                "transferfeestr: \"暂无\",\n" +
                "seepkey: 28,\n" +
                "seeckey: 309,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_ios170330214432_9774NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_ios170330214438_9796NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_ios170330214445_9744NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_ios170330214451_9781NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_ios170330214458_9718NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_ios170330214504_9766NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"6\",\n" +
                "url: \"#6http://img.cdn.example/6_ios170330214511_9794NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"7\",\n" +
                "url: \"#7http://img.cdn.example/7_ios170330214516_9776NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"8\",\n" +
                "url: \"#8http://img.cdn.example/8_ios170330214652_9708NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"9\",\n" +
                "url: \"#9http://img.cdn.example/9_ios170330214525_9777NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"10\",\n" +
                "url: \"#10http://img.cdn.example/10_ios170330214531_9745NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"11\",\n" +
                "url: \"#11http://img.cdn.example/11_ios170330214537_9760NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"12\",\n" +
                "url: \"#12http://img.cdn.example/12_ios170330214543_9770NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"13\",\n" +
                "url: \"#13http://img.cdn.example/13_ios170330214549_9768NWM.jpg\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000003\",\n" +
                "titleStr: \"徐工汽车其他车系 冷藏车 5匹 2017年 4×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/1_ios170330214438_9796NWM.jpg\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 28,\n" +
                "needcheckstr: \"检测\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 151,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"2017-03-30 21:46:52\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2017年3月\",\n" +
                "showStr: \"2017-07-03 17:57:18\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"认证车\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 309,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 17,\n" +
                "emissionStr: \"国二\",\n" +
                "brandkey: 46,\n" +
                "driveformStr: \"4×2\",\n" +
                "imgList: \"http://img.cdn.example/0_ios170330214432_9774NWM.jpg,http://img.cdn.example/1_ios170330214438_9796NWM.jpg,http://img.cdn.example/2_ios170330214445_9744NWM.jpg,http://img.cdn.example/3_ios170330214451_9781NWM.jpg,http://img.cdn.example/4_ios170330214458_9718NWM.jpg,http://img.cdn.example/5_ios170330214504_9766NWM.jpg,http://img.cdn.example/6_ios170330214511_9794NWM.jpg,http://img.cdn.example/7_ios170330214516_9776NWM.jpg,http://img.cdn.example/8_ios170330214652_9708NWM.jpg,http://img.cdn.example/9_ios170330214525_9777NWM.jpg,http://img.cdn.example/10_ios170330214531_9745NWM.jpg,http://img.cdn.example/11_ios170330214537_9760NWM.jpg,http://img.cdn.example/12_ios170330214543_9770NWM.jpg,http://img.cdn.example/13_ios170330214549_9768NWM.jpg\",\n" +
                "firsthandStr: \"否\",\n" +
                "provinceName: \"甘肃省\",\n" +
                "cityName: \"庆阳市\",\n" +
                "brandName: \"徐工汽车\",\n" +
                "seepName: \"甘肃省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"冷藏车\"\n" +
                "},\n" +
                "{\n" +
                "id: 102032,\n" +
                "title: \"斯堪尼亚其他车系 散装物料车 2000匹$$2010年 6×6\",\n" +
                "color: \"其他\",\n" +
                "cardtime: \"2010\",\n" +
                "price: 26,\n" +
                "createtime: \"2017-03-06 10:51:26\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"2000\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-04-14 17:36:06\",\n" +
                "showmileage: 20,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"备注输入过长 1234567890123456789012345678901234567890备注输入过长 1234567890123456789012345678901234567890备注输入过长 1234567890123456789012345678901234567890备注输入过长 1234567890123456789012345678901234567890备注输入过长 12345\",\n" +
                "viewcount: 0,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"DFSSDFSDFWERWEQWE\",\n" +
                "contactname: \"用户丙\",\n" +
                "contacttel: \"13800000004\",\n" +
                "seecarplace: \"备注输入过长 12345678901234567890123\",\n" +
                "transferfee: \"\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"1\",\n" +
                "infoid: \"170306106317\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"803\",\n" +
                "areaname: \"溧阳市\",\n" +
                "platform: \"16\",\n" +
                "drivercard: \"http://img.cdn.example/720ac86d-d8a2-4eaf-8928-1c93ff5981e0.JPG?imageMogr2/auto-orient/strip/quality/50 \",\n" +
                "tmptime: null,\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"4\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"常州市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"奥威\",\n" +
                "motorId: 4,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-03-06\",\n" +
                "createUserId: 50790,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000004\",\n" +
                "transferfeestr: \"暂无\",\n" +
                "seepkey: 10,\n" +
                "seeckey: 77,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/1_wx1488768665_7986627.JPG\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000004\",\n" +
                "titleStr: \"斯堪尼亚其他车系 散装物料车 2000匹 2010年 6×6\",\n" +
                "imgThumbnail: \"\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 147,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2010年2月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 15,\n" +
                "emissionStr: \"国三\",\n" +
                "brandkey: 42,\n" +
                "driveformStr: \"6×6\",\n" +
                "imgList: \"http://img.cdn.example/1_wx1488768665_7986627.JPG\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"斯堪尼亚\",\n" +
                "seepName: \"江苏省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"散装物料车\"\n" +
                "},\n" +
                "{\n" +
                "id: 101160,\n" +
                "title: \"北汽福田瑞沃 牵引车 443匹$$2003年 4×2\",\n" +
                "color: \"绿色\",\n" +
                "cardtime: \"2003\",\n" +
                "price: 25.54,\n" +
                "createtime: \"2017-01-22 17:07:52\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"443\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-04-14 17:36:06\",\n" +
                "showmileage: 43,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"\",\n" +
                "viewcount: 53,\n" +
                "firsthand: \"\",\n" +
                "license: \"\",\n" +
                "vin: \"12332212321232121\",\n" +
                "contactname: \"计算机视觉\",\n" +
                "contacttel: \"13800000005\",\n" +
                "seecarplace: \"弟弟\",\n" +
                "transferfee: \"\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"3\",\n" +
                "infoid: \"170122105177\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"3015\",\n" +
                "areaname: \"澳门半岛\",\n" +
                "platform: \"10\",\n" +
                "drivercard: \"http://img.cdn.example/30_ios170122171005_31866037.jpg\",\n" +
                "tmptime: null,\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"1\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"澳门特别行政区\",\n" +
                "fuel: 2,\n" +
                "fuelName: \"天然气\",\n" +
                "motorName: \"重汽\",\n" +
                "motorId: 5,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-03-13\",\n" +
                "createUserId: 50600,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000006\",\n" +
                "transferfeestr: \"暂无\",\n" +
                "seepkey: 33,\n" +
                "seeckey: 343,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_ios170122170858_31866001.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_ios170122170906_31866005.jpg\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000007\",\n" +
                "titleStr: \"北汽福田瑞沃 牵引车 443匹 2003年 4×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/1_ios170122170906_31866005.jpg\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"济宁市\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 159,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2003年1月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 4,\n" +
                "emissionStr: \"国二\",\n" +
                "brandkey: 79,\n" +
                "driveformStr: \"4×2\",\n" +
                "imgList: \"http://img.cdn.example/0_ios170122170858_31866001.jpg,http://img.cdn.example/1_ios170122170906_31866005.jpg\",\n" +
                "firsthandStr: \"否\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"北汽福田\",\n" +
                "seepName: \"澳门特别行政区\",\n" +
                "seriesName: \"瑞沃\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"牵引车\"\n" +
                "}\n" +
                "],\n" +
                "avlThisYearOldTruckPrice: 27,\n" +
                "badOldTruckPrice: \"25.05万--26.10万\",\n" +
                "avlLastYearOldTruckPrice: 29.7,\n" +
                "delOldTruckPrice: 3,\n" +
                "fineOldTruckPrice: \"27.84万--28.71万\"\n" +
                "},\n" +
                "lastYear: \"2015年\",\n" +
                "person: {\n" +
                "personTrucks: [\n" +
                "{\n" +
                "id: 104396,\n" +
                "title: \"江淮其他车系 牵引车 69匹$$2017年 4×2\",\n" +
                "color: \"\",\n" +
                "cardtime: \"2017\",\n" +
                "price: 26,\n" +
                "createtime: \"2017-07-12 11:48:42\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"69\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-08-09 16:03:43\",\n" +
                "showmileage: null,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"么么\",\n" +
                "viewcount: 12,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"\",\n" +
                "contactname: \"用户甲\",\n" +
                "contacttel: \"13800000001\",\n" +
                "seecarplace: \"\",\n" +
                "transferfee: \"1\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"3\",\n" +
                "infoid: \"1707124396\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"988\",\n" +
                "areaname: \"禹会区\",\n" +
                "platform: \"18\",\n" +
                "drivercard: \"\",\n" +
                "tmptime: \"2017-07-12 11:48:42\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"1\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"蚌埠市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"康明斯\",\n" +
                "motorId: 1,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-07-12\",\n" +
                "createUserId: 52925,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"1\",\n" +
                "authentication: \"2\",\n" +
                "tag: \"1\",\n" +
                "tagName: \"可过户\",\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000002\",\n" +
                "transferfeestr: \"可过户\",\n" +
                "seepkey: 12,\n" +
                "seeckey: 100,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_az170712114628_1273NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_az170712114635_1279NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_az170712114639_1218NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_az170712114645_1267NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_az170712114651_1288NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_az170712114656_1261NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"6\",\n" +
                "url: \"#6http://img.cdn.example/6_az170712114702_1278NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"7\",\n" +
                "url: \"#7http://img.cdn.example/7_az170712114707_1285NWM.jpg\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000002\",\n" +
                "titleStr: \"江淮其他车系 牵引车 69匹 2017年 4×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/3_az170712114645_1267NWM.jpg\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"北京市\",\n" +
                "provincekey: 12,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 134,\n" +
                "tagstr: \"可过户\",\n" +
                "tmptimeStr: \"2017-07-12 11:48:42\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2017年7月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"抵押车\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 100,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 4,\n" +
                "emissionStr: \"国二\",\n" +
                "brandkey: 29,\n" +
                "driveformStr: \"4×2\",\n" +
                "imgList: \"http://img.cdn.example/0_az170712114628_1273NWM.jpg,http://img.cdn.example/1_az170712114635_1279NWM.jpg,http://img.cdn.example/2_az170712114639_1218NWM.jpg,http://img.cdn.example/3_az170712114645_1267NWM.jpg,http://img.cdn.example/4_az170712114651_1288NWM.jpg,http://img.cdn.example/5_az170712114656_1261NWM.jpg,http://img.cdn.example/6_az170712114702_1278NWM.jpg,http://img.cdn.example/7_az170712114707_1285NWM.jpg\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"安徽省\",\n" +
                "cityName: \"蚌埠市\",\n" +
                "brandName: \"江淮\",\n" +
                "seepName: \"安徽省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"牵引车\"\n" +
                "},\n" +
                "{\n" +
                "id: 102820,\n" +
                "title: \"徐工汽车其他车系 冷藏车 5匹$$2017年 4×2\",\n" +
                "color: \"绿色\",\n" +
                "cardtime: \"2017\",\n" +
                "price: 26,\n" +
                "createtime: \"2017-03-30 21:46:52\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"5\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-07-03 17:57:18\",\n" +
                "showmileage: 13,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"\",\n" +
                "viewcount: 28,\n" +
                "firsthand: \"0\",\n" +
                "license: \"\",\n" +
                "vin: \"Gh\",\n" +
                "contactname: \"用户乙\",\n" +
                "contacttel: \"13800000003\",\n" +
                "seecarplace: \"\",\n" +
                "transferfee: \"\",\n" +
                "insurancetime: \"2017-03-30\",\n" +
                "inspectiontime: \"2017-03-30\",\n" +
                "needcheck: \"2\",\n" +
                "store: \"\",\n" +
                "emission: \"3\",\n" +
                "infoid: \"1703302820\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: \"2017-03-30\",\n" +
                "changetime: null,\n" +
                "detect: \"2\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"2797\",\n" +
                "areaname: \"正宁县\",\n" +
                "platform: \"18\",\n" +
                "drivercard: \"http://img.cdn.example/22_ios170330214357_9725NWM.jpg\",\n" +
                "tmptime: \"2017-03-30 21:46:52\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"1\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"庆阳市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"康明斯\",\n" +
                "motorId: 1,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-03-30\",\n" +
                "createUserId: 52392,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"1\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"用户戊\",\n" +
                "transferfeestr: \"暂无\",\n" +
                "seepkey: 28,\n" +
                "seeckey: 309,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_ios170330214432_9774NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_ios170330214438_9796NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_ios170330214445_9744NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_ios170330214451_9781NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_ios170330214458_9718NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_ios170330214504_9766NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"6\",\n" +
                "url: \"#6http://img.cdn.example/6_ios170330214511_9794NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"7\",\n" +
                "url: \"#7http://img.cdn.example/7_ios170330214516_9776NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"8\",\n" +
                "url: \"#8http://img.cdn.example/8_ios170330214652_9708NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"9\",\n" +
                "url: \"#9http://img.cdn.example/9_ios170330214525_9777NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"10\",\n" +
                "url: \"#10http://img.cdn.example/10_ios170330214531_9745NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"11\",\n" +
                "url: \"#11http://img.cdn.example/11_ios170330214537_9760NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"12\",\n" +
                "url: \"#12http://img.cdn.example/12_ios170330214543_9770NWM.jpg\"\n" +
                "},\n" +
                "{\n" +
                "position: \"13\",\n" +
                "url: \"#13http://img.cdn.example/13_ios170330214549_9768NWM.jpg\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000003\",\n" +
                "titleStr: \"徐工汽车其他车系 冷藏车 5匹 2017年 4×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/1_ios170330214438_9796NWM.jpg\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 28,\n" +
                "needcheckstr: \"检测\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 151,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"2017-03-30 21:46:52\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2017年3月\",\n" +
                "showStr: \"2017-07-03 17:57:18\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"认证车\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 309,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 17,\n" +
                "emissionStr: \"国二\",\n" +
                "brandkey: 46,\n" +
                "driveformStr: \"4×2\",\n" +
                "imgList: \"http://img.cdn.example/0_ios170330214432_9774NWM.jpg,http://img.cdn.example/1_ios170330214438_9796NWM.jpg,http://img.cdn.example/2_ios170330214445_9744NWM.jpg,http://img.cdn.example/3_ios170330214451_9781NWM.jpg,http://img.cdn.example/4_ios170330214458_9718NWM.jpg,http://img.cdn.example/5_ios170330214504_9766NWM.jpg,http://img.cdn.example/6_ios170330214511_9794NWM.jpg,http://img.cdn.example/7_ios170330214516_9776NWM.jpg,http://img.cdn.example/8_ios170330214652_9708NWM.jpg,http://img.cdn.example/9_ios170330214525_9777NWM.jpg,http://img.cdn.example/10_ios170330214531_9745NWM.jpg,http://img.cdn.example/11_ios170330214537_9760NWM.jpg,http://img.cdn.example/12_ios170330214543_9770NWM.jpg,http://img.cdn.example/13_ios170330214549_9768NWM.jpg\",\n" +
                "firsthandStr: \"否\",\n" +
                "provinceName: \"甘肃省\",\n" +
                "cityName: \"庆阳市\",\n" +
                "brandName: \"徐工汽车\",\n" +
                "seepName: \"甘肃省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"冷藏车\"\n" +
                "},\n" +
                "{\n" +
                "id: 102032,\n" +
                "title: \"斯堪尼亚其他车系 散装物料车 2000匹$$2010年 6×6\",\n" +
                "color: \"其他\",\n" +
                "cardtime: \"2010\",\n" +
                "price: 26,\n" +
                "createtime: \"2017-03-06 10:51:26\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"2000\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-04-14 17:36:06\",\n" +
                "showmileage: 20,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"备注输入过长 1234567890123456789012345678901234567890备注输入过长 1234567890123456789012345678901234567890备注输入过长 1234567890123456789012345678901234567890备注输入过长 1234567890123456789012345678901234567890备注输入过长 12345\",\n" +
                "viewcount: 0,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"DFSSDFSDFWERWEQWE\",\n" +
                "contactname: \"用户丙\",\n" +
                "contacttel: \"13800000004\",\n" +
                "seecarplace: \"备注输入过长 12345678901234567890123\",\n" +
                "transferfee: \"\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"1\",\n" +
                "infoid: \"170306106317\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"803\",\n" +
                "areaname: \"溧阳市\",\n" +
                "platform: \"16\",\n" +
                "drivercard: \"http://img.cdn.example/720ac86d-d8a2-4eaf-8928-1c93ff5981e0.JPG?imageMogr2/auto-orient/strip/quality/50 \",\n" +
                "tmptime: null,\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"4\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"常州市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"奥威\",\n" +
                "motorId: 4,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-03-06\",\n" +
                "createUserId: 50790,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000004\",\n" +
                "transferfeestr: \"暂无\",\n" +
                "seepkey: 10,\n" +
                "seeckey: 77,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/1_wx1488768665_7986627.JPG\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000004\",\n" +
                "titleStr: \"斯堪尼亚其他车系 散装物料车 2000匹 2010年 6×6\",\n" +
                "imgThumbnail: \"\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 147,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2010年2月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 15,\n" +
                "emissionStr: \"国三\",\n" +
                "brandkey: 42,\n" +
                "driveformStr: \"6×6\",\n" +
                "imgList: \"http://img.cdn.example/1_wx1488768665_7986627.JPG\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"斯堪尼亚\",\n" +
                "seepName: \"江苏省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"散装物料车\"\n" +
                "}\n" +
                "],\n" +
                "avlThisYearPersonPrice: 24.79,\n" +
                "finePersonPrice: \"25.56万--26.36万\",\n" +
                "midPersonPrice: \"24.29万--25.30万\",\n" +
                "delPersonPrice: 5.21,\n" +
                "delNextYearPersonPrice: 3.72,\n" +
                "badPersonPrice: \"23.00万--23.96万\",\n" +
                "avlNextYearPersonPrice: 21.07,\n" +
                "avlLastYearPersonPrice: 27.26\n" +
                "},\n" +
                "price: \"30.0万\",\n" +
                "nextYear: \"2017年\",\n" +
                "datepro: \"2016年7月/上海\",\n" +
                "merchant: {\n" +
                "delMerchantPrice: 5.45,\n" +
                "fineMerchantPrice: \"25.31万--26.10万\",\n" +
                "merchantTrucks: [\n" +
                "{\n" +
                "id: 105718,\n" +
                "title: \"联合卡车其他车系 冷藏车 234匹$$2009年 6×4\",\n" +
                "color: \"黑色\",\n" +
                "cardtime: \"2009\",\n" +
                "price: 23,\n" +
                "createtime: \"2017-10-13 09:50:27\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"234\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-10-13 09:51:02\",\n" +
                "showmileage: 234,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"\",\n" +
                "viewcount: 0,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"SDFSDF32423432434\",\n" +
                "contactname: \"用户丁\",\n" +
                "contacttel: \"13800000008\",\n" +
                "seecarplace: \"是是发的是否\",\n" +
                "transferfee: \"1\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"3\",\n" +
                "infoid: \"1710135718\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"67\",\n" +
                "areaname: \"古冶区\",\n" +
                "platform: \"3\",\n" +
                "drivercard: \"\",\n" +
                "tmptime: \"2017-10-13 09:50:27\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"3\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: \"0\",\n" +
                "seecName: \"唐山市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"雷诺\",\n" +
                "motorId: 2,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-10-13\",\n" +
                "createUserId: 51923,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000008\",\n" +
                "transferfeestr: \"可过户\",\n" +
                "seepkey: 3,\n" +
                "seeckey: 4,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000008\",\n" +
                "titleStr: \"联合卡车其他车系 冷藏车 234匹 2009年 6×4\",\n" +
                "imgThumbnail: \"?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 140,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"2017-10-13 09:50:27\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2009年1月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 17,\n" +
                "emissionStr: \"国二\",\n" +
                "brandkey: 35,\n" +
                "driveformStr: \"6×4\",\n" +
                "imgList: \"?imageMogr2/auto-orient/strip/quality/75,?imageMogr2/auto-orient/strip/quality/75,?imageMogr2/auto-orient/strip/quality/75,?imageMogr2/auto-orient/strip/quality/75,?imageMogr2/auto-orient/strip/quality/75,?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"联合卡车\",\n" +
                "seepName: \"河北省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"冷藏车\"\n" +
                "},\n" +
                "{\n" +
                "id: 105706,\n" +
                "title: \"联合卡车其他车系 冷藏车 234匹$$2009年 6×2\",\n" +
                "color: \"黑色\",\n" +
                "cardtime: \"2009\",\n" +
                "price: 23,\n" +
                "createtime: \"2017-10-11 16:41:46\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"234\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-10-11 16:43:28\",\n" +
                "showmileage: 324,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"\",\n" +
                "viewcount: 0,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"FSDF3424234234324\",\n" +
                "contactname: \"用户丁\",\n" +
                "contacttel: \"13800000008\",\n" +
                "seecarplace: \"\",\n" +
                "transferfee: \"1\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"1\",\n" +
                "infoid: \"1710115706\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"1677\",\n" +
                "areaname: \"曾都区\",\n" +
                "platform: \"3\",\n" +
                "drivercard: \"\",\n" +
                "tmptime: \"2017-10-11 16:41:46\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"2\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: \"0\",\n" +
                "seecName: \"随州市\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"康明斯\",\n" +
                "motorId: 1,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-10-11\",\n" +
                "createUserId: 51923,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000008\",\n" +
                "transferfeestr: \"可过户\",\n" +
                "seepkey: 17,\n" +
                "seeckey: 181,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_hd171011164254_43NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_hd171011164251_66NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_hd171011164259_47NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_hd171011164304_81NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_hd171011164309_77NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_hd171011164313_48NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000008\",\n" +
                "titleStr: \"联合卡车其他车系 冷藏车 234匹 2009年 6×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/3_hd171011164304_81NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 140,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"2017-10-11 16:41:46\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2009年1月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 17,\n" +
                "emissionStr: \"国三\",\n" +
                "brandkey: 35,\n" +
                "driveformStr: \"6×2\",\n" +
                "imgList: \"http://img.cdn.example/0_hd171011164254_43NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/1_hd171011164251_66NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/2_hd171011164259_47NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/3_hd171011164304_81NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/4_hd171011164309_77NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/5_hd171011164313_48NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"联合卡车\",\n" +
                "seepName: \"湖北省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"冷藏车\"\n" +
                "},\n" +
                "{\n" +
                "id: 105699,\n" +
                "title: \"联合卡车U系 牵引车 234匹$$2009年 6×4\",\n" +
                "color: \"黑色\",\n" +
                "cardtime: \"2009\",\n" +
                "price: 23,\n" +
                "createtime: \"2017-10-10 14:31:09\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"234\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-10-10 14:32:07\",\n" +
                "showmileage: 234,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"阿斯顿发送到阿士大夫阿斯达\",\n" +
                "viewcount: 0,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"FSF23423434234234\",\n" +
                "contactname: \"用户丁\",\n" +
                "contacttel: \"13800000008\",\n" +
                "seecarplace: \"\",\n" +
                "transferfee: \"0\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"2010-01\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"1\",\n" +
                "infoid: \"1710105699\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"87\",\n" +
                "areaname: \"北戴河区\",\n" +
                "platform: \"3\",\n" +
                "drivercard: \"\",\n" +
                "tmptime: \"2017-10-10 14:31:09\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"3\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: \"0\",\n" +
                "seecName: \"秦皇岛市\",\n" +
                "fuel: 2,\n" +
                "fuelName: \"天然气\",\n" +
                "motorName: \"重汽斯太尔\",\n" +
                "motorId: 21,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-10-10\",\n" +
                "createUserId: 51923,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000008\",\n" +
                "transferfeestr: \"不可过户\",\n" +
                "seepkey: 3,\n" +
                "seeckey: 5,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_hd171010143143_71NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_hd171010143146_54NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_hd171010143150_86NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_hd171010143152_17NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_hd171010143155_66NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_hd171010143158_47NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000008\",\n" +
                "titleStr: \"联合卡车U系 牵引车 234匹 2009年 6×4\",\n" +
                "imgThumbnail: \"http://img.cdn.example/3_hd171010143152_17NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 50,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"2017-10-10 14:31:09\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2009年1月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 4,\n" +
                "emissionStr: \"国三\",\n" +
                "brandkey: 35,\n" +
                "driveformStr: \"6×4\",\n" +
                "imgList: \"http://img.cdn.example/0_hd171010143143_71NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/1_hd171010143146_54NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/2_hd171010143150_86NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/3_hd171010143152_17NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/4_hd171010143155_66NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/5_hd171010143158_47NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"联合卡车\",\n" +
                "seepName: \"河北省\",\n" +
                "seriesName: \"U系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"牵引车\"\n" +
                "},\n" +
                "{\n" +
                "id: 105678,\n" +
                "title: \"联合卡车其他车系 冷藏车 234匹$$2009年 4×2\",\n" +
                "color: \"黑色\",\n" +
                "cardtime: \"2009\",\n" +
                "price: 23,\n" +
                "createtime: \"2017-09-26 16:47:30\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"234\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-09-29 12:55:40\",\n" +
                "showmileage: 32,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"23432\",\n" +
                "viewcount: 0,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"FSFW3423423423423\",\n" +
                "contactname: \"用户丁\",\n" +
                "contacttel: \"13800000009\",\n" +
                "seecarplace: \"啊发顺丰\",\n" +
                "transferfee: \"0\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"1\",\n" +
                "infoid: \"1709265678\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"1700\",\n" +
                "areaname: \"荷塘区\",\n" +
                "platform: \"3\",\n" +
                "drivercard: \"\",\n" +
                "tmptime: \"2017-09-26 16:47:30\",\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"1\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: \"0\",\n" +
                "seecName: \"株洲市\",\n" +
                "fuel: 2,\n" +
                "fuelName: \"天然气\",\n" +
                "motorName: \"锡柴\",\n" +
                "motorId: 3,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-09-26\",\n" +
                "createUserId: 51923,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: null,\n" +
                "zqapplytime: null,\n" +
                "tags: \"\",\n" +
                "authentication: \"\",\n" +
                "tag: \"\",\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000008\",\n" +
                "transferfeestr: \"不可过户\",\n" +
                "seepkey: 18,\n" +
                "seeckey: 185,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_hd170929125407_15NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_hd170929125345_11NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_hd170929125411_68NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_hd170929125414_65NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_hd170929125418_84NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_hd170929125423_30NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"6\",\n" +
                "url: \"#6http://img.cdn.example/6_hd170929125453_66NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"6\",\n" +
                "url: \"#6http://img.cdn.example/6_hd170929125429_37NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"8\",\n" +
                "url: \"#8http://img.cdn.example/8_hd170929125458_19NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"9\",\n" +
                "url: \"#9http://img.cdn.example/9_hd170929125504_59NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"10\",\n" +
                "url: \"#10http://img.cdn.example/10_hd170929125512_55NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"11\",\n" +
                "url: \"#11http://img.cdn.example/11_hd170929125515_11NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"12\",\n" +
                "url: \"#12http://img.cdn.example/12_hd170929125520_42NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"13\",\n" +
                "url: \"#13http://img.cdn.example/13_hd170929125524_21NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000008\",\n" +
                "titleStr: \"联合卡车其他车系 冷藏车 234匹 2009年 4×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/3_hd170929125414_65NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 140,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"2017-09-26 16:47:30\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2009年1月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 17,\n" +
                "emissionStr: \"国三\",\n" +
                "brandkey: 35,\n" +
                "driveformStr: \"4×2\",\n" +
                "imgList: \"http://img.cdn.example/0_hd170929125407_15NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/1_hd170929125345_11NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/2_hd170929125411_68NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/3_hd170929125414_65NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/4_hd170929125418_84NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/5_hd170929125423_30NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/6_hd170929125453_66NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/6_hd170929125429_37NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/8_hd170929125458_19NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/9_hd170929125504_59NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/10_hd170929125512_55NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/11_hd170929125515_11NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/12_hd170929125520_42NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/13_hd170929125524_21NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"联合卡车\",\n" +
                "seepName: \"湖南省\",\n" +
                "seriesName: \"其他车系\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"冷藏车\"\n" +
                "},\n" +
                "{\n" +
                "id: 105652,\n" +
                "title: \"福田欧曼ETX 牵引车 324匹$$2010年 4×2\",\n" +
                "color: \"黑色\",\n" +
                "cardtime: \"2010\",\n" +
                "price: 23,\n" +
                "createtime: \"2017-09-25 10:32:22\",\n" +
                "carstatus: \"2\",\n" +
                "power: \"324\",\n" +
                "isaccident: null,\n" +
                "deltag: \"0\",\n" +
                "updatetime: \"2017-09-25 11:58:36\",\n" +
                "showmileage: 23,\n" +
                "otherSeries: \"\",\n" +
                "ownerdepict: \"234\",\n" +
                "viewcount: 7,\n" +
                "firsthand: \"1\",\n" +
                "license: \"\",\n" +
                "vin: \"FSGSF234234234234\",\n" +
                "contactname: \"用户丁\",\n" +
                "contacttel: \"13800000008\",\n" +
                "seecarplace: \"扇风扇\",\n" +
                "transferfee: \"\",\n" +
                "insurancetime: \"\",\n" +
                "inspectiontime: \"2010-02\",\n" +
                "needcheck: \"0\",\n" +
                "store: \"\",\n" +
                "emission: \"3\",\n" +
                "infoid: \"170925110329\",\n" +
                "pubcount: 0,\n" +
                "report: null,\n" +
                "newReport: null,\n" +
                "franchisee: null,\n" +
                "checktime: null,\n" +
                "changetime: null,\n" +
                "detect: \"\",\n" +
                "check: null,\n" +
                "curprice: 0,\n" +
                "pricesmyb: null,\n" +
                "smybtime: null,\n" +
                "changeflag: null,\n" +
                "priceFlag: false,\n" +
                "saleFlag: false,\n" +
                "remindFranchiseeFlag: false,\n" +
                "changeFranchiseeFlag: false,\n" +
                "hasFranchiseeFlag: false,\n" +
                "franchiseeName: null,\n" +
                "franchiseeTel: \"\",\n" +
                "surveyorName: \"\",\n" +
                "surveyorId: null,\n" +
                "areaidkey: \"\",\n" +
                "areaname: \"\",\n" +
                "platform: \"19\",\n" +
                "drivercard: \"\",\n" +
                "tmptime: null,\n" +
                "proxysell: \"0\",\n" +
                "source: \"0\",\n" +
                "clerkid: null,\n" +
                "confirm: \"\",\n" +
                "proxystatus: \"\",\n" +
                "ableloan: \"0\",\n" +
                "buyname: \"\",\n" +
                "buytel: \"\",\n" +
                "dealdate: null,\n" +
                "dealprice: \"\",\n" +
                "loanmoney: \"\",\n" +
                "assurefolk: \"\",\n" +
                "clerkName: \"\",\n" +
                "clerkTel: \"\",\n" +
                "shoptel: \"\",\n" +
                "jsfshopName: \"\",\n" +
                "shopcontact: \"\",\n" +
                "driveform: \"1\",\n" +
                "reason: \"\",\n" +
                "sellernote: \"\",\n" +
                "proxyform: null,\n" +
                "seecName: \"\",\n" +
                "fuel: 1,\n" +
                "fuelName: \"柴油\",\n" +
                "motorName: \"玉柴\",\n" +
                "motorId: 9,\n" +
                "applyTime: null,\n" +
                "sorttime: \"2017-09-25\",\n" +
                "createUserId: 50240,\n" +
                "tiTypes: \"1\",\n" +
                "tradeStatus: 1,\n" +
                "clueCode: null,\n" +
                "dealerid: 729,\n" +
                "zqapplytime: 1506306690000,\n" +
                "tags: null,\n" +
                "authentication: \"\",\n" +
                "tag: null,\n" +
                "tagName: null,\n" +
                "downPayment: null,\n" +
                "isSetPriceRemind: null,\n" +
                "bodySize: null,\n" +
                "customerid: null,\n" +
                "userName: \"13800000008\",\n" +
                "transferfeestr: \"暂无\",\n" +
                "seepkey: 0,\n" +
                "seeckey: 0,\n" +
                "imgEchoList: [\n" +
                "{\n" +
                "position: \"0\",\n" +
                "url: \"#0http://img.cdn.example/0_hd170925103509_30NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"1\",\n" +
                "url: \"#1http://img.cdn.example/1_hd170925103518_40NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"2\",\n" +
                "url: \"#2http://img.cdn.example/2_hd170925103520_18NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"3\",\n" +
                "url: \"#3http://img.cdn.example/3_hd170925103523_49NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"4\",\n" +
                "url: \"#4http://img.cdn.example/4_hd170925103526_50NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "},\n" +
                "{\n" +
                "position: \"5\",\n" +
                "url: \"#5http://img.cdn.example/5_hd170925103529_29NWM.jpg?imageMogr2/auto-orient/strip/quality/75\"\n" +
                "}\n" +
                "],\n" +
                "userTel: \"13800000008\",\n" +
                "titleStr: \"福田欧曼ETX 牵引车 324匹 2010年 4×2\",\n" +
                "imgThumbnail: \"http://img.cdn.example/3_hd170925103523_49NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "guarantee: \"\",\n" +
                "isaccidentstr: \"暂无\",\n" +
                "userCity: \"\",\n" +
                "provincekey: 0,\n" +
                "needcheckstr: \"否\",\n" +
                "userTypeStr: \"个人\",\n" +
                "serieskey: 254,\n" +
                "tagstr: \"\",\n" +
                "tmptimeStr: \"\",\n" +
                "carstatusstr: \"待检\",\n" +
                "cardtimeStr: \"2010年2月\",\n" +
                "showStr: \"未检测\",\n" +
                "shareurl: \"http://www.share.example/share_down/mobile/index.html\",\n" +
                "authstr: \"\",\n" +
                "dealdateStr: \"\",\n" +
                "citykey: 0,\n" +
                "shopaddr: \"\",\n" +
                "modelkey: 4,\n" +
                "emissionStr: \"国二\",\n" +
                "brandkey: 26,\n" +
                "driveformStr: \"4×2\",\n" +
                "imgList: \"http://img.cdn.example/0_hd170925103509_30NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/1_hd170925103518_40NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/2_hd170925103520_18NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/3_hd170925103523_49NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/4_hd170925103526_50NWM.jpg?imageMogr2/auto-orient/strip/quality/75,http://img.cdn.example/5_hd170925103529_29NWM.jpg?imageMogr2/auto-orient/strip/quality/75\",\n" +
                "firsthandStr: \"是\",\n" +
                "provinceName: \"\",\n" +
                "cityName: \"\",\n" +
                "brandName: \"福田欧曼\",\n" +
                "seepName: \"\",\n" +
                "seriesName: \"ETX\",\n" +
                "userType: \"0\",\n" +
                "modelName: \"牵引车\"\n" +
                "}\n" +
                "],\n" +
                "badMerchantPrice: \"22.78万--23.73万\",\n" +
                "delNextYearMerchantPrice: 3.69,\n" +
                "midMerchantPrice: \"24.05万--25.05万\",\n" +
                "avlThisYearMerchantPrice: 24.55,\n" +
                "avlLastYearMerchantPrice: 27,\n" +
                "avlNextYearMerchantPrice: 20.86\n" +
                "},\n" +
                "title: \"中国重汽豪沃 牵引车 440匹 国三 6×2 柴油\"\n" +
                "},\n" +
                "backup: null\n" +
                "}";
    }

}
