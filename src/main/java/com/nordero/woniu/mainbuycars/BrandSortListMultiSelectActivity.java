/*
 * Shows the brand list sorted by pinyin with an alphabet side bar, lets the user check up to three
 * brands, and returns them to the caller. onCreate calls initTitle, then initViews, which finds
 * the widgets, creates the parser and comparator and registers listeners. It then calls
 * initBrandData to fill entitys from the cached JSON, and finally loadData, which turns entitys
 * into sorted SortModel rows, sets the adapter and side bar, and re-checks brands passed in. The
 * row-tap handler keeps mSelectList and each row's mCheck in step, and Done hands mSelectList back
 * with RESULT_OK.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.CarelectAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.BrandEntity;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.CharacterParser;
import sortlistview.ClearEditText;
import sortlistview.PinyinComparator;
import sortlistview.SideBar;
import sortlistview.SortModel;
import sortlistview.SortMultiSelectAdapter;

public class BrandSortListMultiSelectActivity extends BaseActivity implements DrawerLayout.DrawerListener, SideBar.OnTouchingLetterChangedListener
        , View.OnClickListener {

    private ListView ListViewProvince;
    private List<SortModel> SourceDateList;
    private LinearLayout llClearEt;
    private SortMultiSelectAdapter adapter;
    private DrawerLayout drawerLayout;
    private SideBar sideBar;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<SortModel> letters = new ArrayList<>();
    private ListView listViewCity;
    private SortModel provinceEntity;
    private CarelectAdapter sortCityAdapter;
    private ArrayList<BrandOneEntity> entitys = new ArrayList<BrandOneEntity>();
    private ListViewForScrollView lvHot;
    private ClearEditText mClearEditText;
    private ListView mListThree;
    private List<SortModel> filterDateList;
    private String brandName;
    private int brandId;
    private JSONArray jsonArray;
    private View headerView;
    private String mCarTypeId;
    private ArrayList<BrandEntity> mSelectList = new ArrayList<>();
    private JSONArray mHotBrand;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_activity_sort_list);
        mCarTypeId = getIntent().getStringExtra("carTypeId");
        initTitle();
        // initViews must finish before loadData, which uses pinyinComparator, characterParser,
        // ListViewProvince, sideBar and titleRightBtn2 as set up there.
        initViews();
        initBrandData();
        LogUtil.d("本地数据缓存");
        loadData();
    }

    /**
     * Reads the cached JSON string: its "hotkey" array goes to mHotBrand, and each object in
     * "brandkey" becomes a BrandOneEntity appended to entitys. An empty cache leaves entitys
     * untouched, so loadData builds an empty list and hides the side bar. On malformed JSON the
     * stack trace is printed, and any entities added before the failure are kept.
     */
    private void initBrandData() {
        // 读取本地缓存的品牌数据
        String mToalaBrands = sharedUtils.getCache();
        if (!TextUtils.isEmpty(mToalaBrands)) {
            try {
                JSONObject jsonObject = new JSONObject(mToalaBrands);
                mHotBrand = jsonObject.optJSONArray("hotkey");
                JSONArray array = jsonObject.optJSONArray("brandkey");
                for (int i = 0; i < array.length(); i++) {
                    BrandOneEntity entity = new BrandOneEntity();
                    entity.iconurl = array.optJSONObject(i).optString("iconurl");
                    entity.id = array.optJSONObject(i).optInt("id");
                    entity.name = array.optJSONObject(i).optString("name");
                    entity.arrays = array.optJSONObject(i).optJSONArray("seriesList");
                    entitys.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Network counterpart of initBrandData. Only when resCode is 1 does it read "data" (with
     * series under "sList") and put the "backup" array in mHotBrand, appending to entitys without
     * clearing it. onFinish runs after success or failure alike, so loadData rebuilds the list
     * from whatever entitys holds.
     */
    private void initSellCarBrandData(String mCarTypeId) {
        HttpRequestUtils.requestHttpBrandList(mCarTypeId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int mResCode = jsonObject.optInt("resCode");
                    if (mResCode == 1) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        mHotBrand = jsonObject.optJSONArray("backup");
                        for (int i = 0; i < array.length(); i++) {
                            BrandOneEntity entity = new BrandOneEntity();
                            entity.id = array.optJSONObject(i).optInt("id");
                            entity.name = array.optJSONObject(i).optString("name");
                            entity.arrays = array.optJSONObject(i).optJSONArray("sList");
                            entitys.add(entity);
                        }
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
                loadData();
            }
        });

    }


    /**
     * Registers the side bar, drawer, search text and row-tap listeners. initViews calls it last
     * so that every field it touches is already found. Every text change refilters through
     * onTextChanged.
     */
    public void onclickListener() {

        sideBar.setOnTouchingLetterChangedListener(this);
        drawerLayout.setDrawerListener(this);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header views, so the header count is subtracted to
                // get an index into SourceDateList.
                position = position - ListViewProvince.getHeaderViewsCount();
                BrandEntity mBrandEntity = new BrandEntity();
                provinceEntity = SourceDateList.get(position);
                mBrandEntity.id = SourceDateList.get(position).getId();
                mBrandEntity.name = SourceDateList.get(position).getName();
                brandId = provinceEntity.getId();
                brandName = provinceEntity.getName();
                jsonArray = provinceEntity.getmArray();
                // Toggles the tapped brand. If its id is already selected, the loop removes it and
                // clears mCheck. It is added only on reaching the last entry with no match, and
                // only while fewer than three are selected. Example: with ids 5, 8 and 9 selected,
                // tapping 8 removes it at i = 1; tapping 12 reaches i = 2 with the list full, so a
                // toast appears and nothing changes.
                if (mSelectList.size() > 0) {
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (mSelectList.get(i).id == mBrandEntity.id) {
                            SourceDateList.get(position).mCheck = false;
                            mSelectList.remove(i);
                            break;
                        } else {
                            if (i == mSelectList.size() - 1) {
                                if (mSelectList.size() < 3) {
                                    SourceDateList.get(position).mCheck = true;
                                    mSelectList.add(mBrandEntity);
                                    break;
                                } else {
                                    ToastUtils.showShort("最多选择3个");
                                }
                            }
                        }
                    }
                } else {
                    // With nothing selected the loop above would never run, so the first pick is
                    // added here directly.
                    SourceDateList.get(position).mCheck = true;
                    mSelectList.add(mBrandEntity);
                }
                // The Done button is visible only while at least one brand is selected.
                if (mSelectList.size() > 0) {
                    titleRightBtn2.setVisibility(View.VISIBLE);
                } else {
                    titleRightBtn2.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Rebuilds SourceDateList from entitys, sorts it and replaces the adapter, so every row starts
     * unchecked because filledData sets mCheck to false. The side bar gets one letter per entry in
     * letters, already ordered by filledData.
     */
    private void loadData() {
        SourceDateList = filledData();
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortMultiSelectAdapter(this, SourceDateList);
        ListViewProvince.setAdapter(adapter);

        String[] arr = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            arr[i] = letters.get(i).getSortLetters();
        }
        sideBar.setStrings(arr);
        // The side bar is hidden when there are no rows to jump to.
        if (SourceDateList.size() == 0) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);

        }


        // Expects the launching intent to carry a "brands" list of BrandEntity, possibly empty.
        // Each brand whose id matches a row checks that row and joins mSelectList; ids with no
        // matching row are dropped.
        ArrayList<BrandEntity> lists = (ArrayList<BrandEntity>) getIntent().getSerializableExtra("brands");
        for (int i = 0; i < lists.size(); i++) {

            for (int j = 0; j < SourceDateList.size(); j++) {
                if (lists.get(i).id == SourceDateList.get(j).getId()) {
                    SourceDateList.get(j).mCheck = true;
                    mSelectList.add(lists.get(i));
                    break;
                }

            }
        }
        if (mSelectList.size() > 0) {
            titleRightBtn2.setVisibility(View.VISIBLE);
        } else {
            titleRightBtn2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the pinyin parser and comparator, sets the title and a hidden Done button, and finds
     * the list, side bar and drawer. The search container, the header view's hot list and the
     * header itself stay hidden or unattached here. onclickListener runs last because it registers
     * listeners on these fields.
     */
    private void initViews() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        titleTextV.setText("选择品牌");
        titleRightBtn2.setVisibility(View.INVISIBLE);
        titleRightBtn2.setText("完成");
        goBack.setOnClickListener(this);
        titleRightBtn2.setOnClickListener(this);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open; onDrawerClosed reapplies this lock.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ListViewProvince = (ListView) findViewById(R.id.listview_province);
        llClearEt = (LinearLayout) findViewById(R.id.ll_clearedit);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        llClearEt.setVisibility(View.GONE);
        headerView = LayoutInflater.from(this).inflate(R.layout.tz_sort_brand_list_headerview, null);
        lvHot = (ListViewForScrollView) headerView.findViewById(R.id.lv_sort_hot_city);
        lvHot.setVisibility(View.GONE);

        listViewCity = (ListView) findViewById(R.id.listview_city);

        mListThree = (ListView) findViewById(R.id.listview_three);


        onclickListener();
    }

    /**
     * Turns each BrandOneEntity into an unchecked SortModel whose sort letter is the uppercased
     * first letter of the name's pinyin, or "#" when that letter is not A to Z. letters collects
     * the first row for each sort letter. Example: with sort letters B, A, B at indexes 0, 1 and
     * 2, getPositionForSection finds 0, 1 and 0, so only indexes 0 and 1 are recorded. The
     * returned list keeps entitys order, and loadData sorts it afterwards.
     */
    private List<SortModel> filledData() {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        letters.clear();
        for (int i = 0; i < entitys.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(entitys.get(i).name);
            sortModel.setId(entitys.get(i).id);
            sortModel.setmArray(entitys.get(i).arrays);
            sortModel.mCheck = false;
            String pinyin = characterParser.getSelling(entitys.get(i).name);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
            // 每个首字母只记录第一次出现的条目，用于侧边字母栏
            if (i == getPositionForSection(getSectionForPosition(i, mSortList), mSortList)) {
                letters.add(sortModel);
            }
            // letters is resorted on every iteration, so its final order follows pinyinComparator
            // rather than entitys order.
            Collections.sort(letters, pinyinComparator);
        }
        return mSortList;

    }

    /**
     * Each call rebuilds from the full SourceDateList, so deleting characters widens the result
     * again. An empty query shows every row. Otherwise a row is kept when its name contains the
     * text or its pinyin starts with it, and the adapter receives the sorted result.
     */
    private void filterData(String filterStr) {
        filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Reapplies the closed lock each time the drawer closes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    //滑动字母
    @Override
    public void onTouchingLetterChanged(String s) {

        // The "热" entry scrolls to the top. Any other letter jumps to the first row of that
        // section; -1 from the adapter means no row has that letter, so the list stays put.
        if ("热".equals(s)) {
            ListViewProvince.setSelection(0);
        } else {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                ListViewProvince.setSelection(position);

            }
        }

    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed without setting a result here. Done returns mSelectList
        // as the "brands" extra with RESULT_OK, or shows a toast asking for a brand when none is
        // selected.
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right2:
                if (mSelectList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("brands", mSelectList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort("请选择品牌");
                }
                break;
        }
    }


    /**
     * Returns the row's sort letter as its char code, so 'A' gives 65, which is the value
     * getPositionForSection compares against.
     */
    public int getSectionForPosition(int position, List<SortModel> mSortList) {
        char first = mSortList.get(position).getSortLetters().charAt(0);
        return first;
    }

    /**
     * Returns the index of the first row whose uppercased sort letter begins with that code, or -1
     * when none does.
     */
    public int getPositionForSection(int section, List<SortModel> mSortList) {
        for (int i = 0; i < mSortList.size(); i++) {
            String sortStr = mSortList.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

}
