/*
 * Lets the user pick a city: it requests the city list over HTTP, files the cities under letter
 * sections in an expandable list with a letter side bar, filters them as the user types, and
 * returns the chosen city to the calling activity. initViews wires the views and starts the
 * request. onSuccess hands the JSON array to initData, which builds provinceList, the letters
 * index and the per-letter models, then installs the adapter. SearchList rebuilds group data from
 * provinceList, or from the kept mCityArray when the query is cleared. A tapped city comes back
 * through CbClick, and clickFinish returns it under the "entity" extra with RESULT_OK.
 */
package sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SelectCitysAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.ListNoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelectShopCityListActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener, BtnPublishbClickLin {
    private TextView dialog;
    private SelectCitysAdapter citysAdapter;
    private PinyinComparator pinyinComparator;

    private View inflate;
    private Button btnCitySelected;
    private ListNoDataView listNoData;
    private TextView mLocation;
    private boolean mLocationCheck;
    /**
     * Raw city array from the last successful response, kept so that clearing the search can
     * rebuild the full list from it.
     */
    private JSONArray mCityArray;
    /**
     * All parsed cities, sorted by pinyinComparator once initData finishes; every search filters
     * this list.
     */
    private List<SortModel> provinceList;
    private List<SortModel> searchProvinceList = new ArrayList<>();
    /**
     * One list of cities per entry of the letter index, in the same order; these are the groups
     * the adapter shows for the full list.
     */
    private ArrayList<ArrayList<SortModel>> models = new ArrayList<ArrayList<SortModel>>();
    /**
     * Groups for the current search result; after setData the adapter holds this same list, so
     * clearing it also empties what the adapter shows until setData runs again.
     */
    private ArrayList<ArrayList<SortModel>> searchModels = new ArrayList<ArrayList<SortModel>>();
    private ArrayList<SortModel> hotModels;
    /**
     * Selected cities; setData marks matching rows as checked and setLocation colours the header
     * from them.
     */
    private ArrayList<SortModel> queryCitys = new ArrayList<>();
    private SideBar sideBar;
    /**
     * Holds one city per distinct sort letter (the first one parsed), from which loadData derives
     * the group headers and side bar letters; only SearchList empties it, so it must be cleared
     * before initData runs again.
     */
    private List<SortModel> letters = new ArrayList<SortModel>();
    /**
     * Cities matched by the current search, from which loadSearchData derives the result headers.
     */
    private List<SortModel> searchLetters = new ArrayList<SortModel>();
    private ExpandableListView ListViewProvince;
    private SelectMoreCityAdapter exPandAdapter;
    private EditText mEtSearchCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_shop_city_list);
        initViews();
    }

    /**
     * Expands whatever groups the list holds when called; groups that arrive later are expanded by
     * the response handler and by SearchList.
     */
    public void onclickListener() {
        sideBar.setOnTouchingLetterChangedListener(this);
        int groupCount = ListViewProvince.getCount();
        for (int i = 0; i < groupCount; i++) {
            ListViewProvince.expandGroup(i);
        }
        ListViewProvince.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks stops the list from collapsing a section, so the sections
                // stay expanded.
                return true;
            }
        });
        ListViewProvince.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child clicks are consumed and do nothing here; city choices reach the activity
                // through CbClick, registered on the adapter in initData.
                return true;
            }
        });
        ListViewProvince.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initViews() {
        initTitle();
        titleTextV.setText("选择城市");
        goBack.setOnClickListener(this);
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setColor(true);
        dialog = (TextView) findViewById(R.id.dialog);
        listNoData = (ListNoDataView) findViewById(R.id.listnodataview);
        btnCitySelected = (Button) findViewById(R.id.btn_city_selected);
        btnCitySelected.setOnClickListener(this);
        btnCitySelected.setVisibility(View.GONE);
        sideBar.setTextView(dialog);
        ListViewProvince = (ExpandableListView) findViewById(R.id.listview_province);
        // The header row holds mLocation; a tap on it returns the whole-country entry from
        // onClick.
        inflate = View.inflate(this, R.layout.shop_city_headerview, null);
        mLocation = (TextView) inflate.findViewById(R.id.location_header);
        mLocation.setOnClickListener(this);
        ListViewProvince.addHeaderView(inflate);
        mEtSearchCity = (EditText) findViewById(R.id.et_search_city);
        mEtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters from provinceList again, so each query is matched against the
                // full list, not the previous result.
                SearchList(s.toString());
            }
        });
        initCityData();
        onclickListener();
    }

    /**
     * Hides the keyboard, returns the city to the caller as the "entity" extra with RESULT_OK and
     * finishes; it returns true in every case.
     */
    private boolean clickFinish(SortModel sortModel) {
        SystemUtils.closeSoftMode(mEtSearchCity);
        Intent intet = new Intent();
        intet.putExtra("entity", sortModel);
        setResult(RESULT_OK, intet);
        finish();
        return true;
    }

    /**
     * 按输入内容过滤城市列表，输入为空时恢复完整列表
     */
    private void SearchList(String str) {
        // 城市数据尚未加载
        if (provinceList == null || exPandAdapter == null) return;
        // Clearing the query first empties every list that initData appends to, letters and models
        // in particular, so that reparsing mCityArray does not double the index and groups;
        // initData then installs a fresh adapter, and loadData shows the side bar again when
        // cities exist.
        if (TextUtils.isEmpty(str)) {
            searchModels.clear();
            searchProvinceList.clear();
            letters.clear();
            provinceList.clear();
            models.clear();
            if (null != mCityArray) {
                if (mCityArray.length() != 0)
                    initData(mCityArray);
            }
            int groupCount = ListViewProvince.getCount();
            for (int i = 0; i < groupCount; i++) {
                ListViewProvince.expandGroup(i);
            }
        } else {
            searchProvinceList.clear();
            searchLetters.clear();
            searchModels.clear();
            // Upper-casing lets a lower-case single letter match the sort letters, which are
            // stored in upper case.
            String upperCase = str.toUpperCase();
            for (int i = 0; i < provinceList.size(); i++) {
                SortModel sortModel = provinceList.get(i);
                boolean matched;
                // A single Latin letter is treated as an index letter and matches cities filed
                // under it; any other query, such as "BJ" or Chinese text, is a substring match on
                // the city name.
                if (upperCase.matches("[A-Z]")) {
                    matched = sortModel.getSortLetters().contains(upperCase);
                } else {
                    matched = sortModel.getName().contains(upperCase);
                }
                if (matched) {
                    searchProvinceList.add(sortModel);
                    SortModel searchProvinceModel = searchProvinceList.get(0);
                    searchProvinceModel.getSortLetters();
                    // Both lookups start from the first match, whose own index is found first, so
                    // letterPosition is 0 and each matched city is also added to searchLetters.
                    int letterPosition = getPositionForSection(getSectionForPosition(0, searchProvinceList), searchProvinceList);
                    if (letterPosition == 0) {
                        searchLetters.add(sortModel);
                    }
                }
            }
            if (searchLetters.size() > 0) {
                // One header per distinct sort letter among the matches, e.g. a name query
                // matching one city under G and one under H gives headers G and H.
                ArrayList<String> searchLetter = loadSearchData(searchLetters);
                for (int j = 0; j < searchLetter.size(); j++) {
                    ArrayList<SortModel> models = new ArrayList<SortModel>();
                    for (int k = 0; k < provinceList.size(); k++) {
                        // For a letter query every match shares that one letter, so there is a
                        // single header and its group takes all cities filed under it; for a name
                        // query each group takes the matching cities filed under its own header
                        // letter.
                        if (upperCase.matches("[A-Z]")) {
                            if (upperCase.equals(provinceList.get(k).getSortLetters())) {
                                models.add(provinceList.get(k));
                            }
                        } else {
                            if (provinceList.get(k).getName().contains(upperCase))
                                if (searchLetter.get(j).equals(provinceList.get(k).getSortLetters()))
                                    models.add(provinceList.get(k));
                        }
                    }
                    searchModels.add(models);
                }
                exPandAdapter.setData(searchLetter.toArray(new String[searchLetter.size()]), searchModels);
                int groupCount = exPandAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    ListViewProvince.expandGroup(i);
                }
            } else {
                // No match: the adapter gets no headers and the empty searchModels, so no city
                // rows are shown, and a toast reports that there are no results.
                exPandAdapter.setData(new String[]{}, searchModels);
                ToastUtils.showShort("暂无搜索结果");
            }
        }
    }

    /**
     * Marks as checked each hot city and each city in provinceList whose id equals that of an
     * entry in queryCitys, then refreshes both adapters so the rows redraw.
     */
    private void setData() {
        if (queryCitys == null) return;
        for (int j = 0; j < queryCitys.size(); j++) {
            SortModel sortModel = queryCitys.get(j);
            for (int i = 0; i < hotModels.size(); i++) {
                SortModel hotModel = hotModels.get(i);
                if (hotModel.getId() == sortModel.getId()) {
                    hotModel.mCheck = true;
                }
            }
            for (int j1 = 0; j1 < provinceList.size(); j1++) {
                SortModel city = provinceList.get(j1);
                if (city.getId() == sortModel.getId()) {
                    city.mCheck = true;
                }
            }
        }
        if (citysAdapter != null) citysAdapter.notifyDataSetChanged();
        if (exPandAdapter != null) exPandAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts the given list in place and collects its sort letters, adding one only when it differs
     * from the last one added, so a repeat is dropped only when the sort puts it next to its twin.
     * It also hides the side bar, whose letters describe the full list, not the search result.
     */
    private ArrayList<String> loadSearchData(List<SortModel> provinceList) {
        // 对数据重新分类
        Collections.sort(provinceList, pinyinComparator);
        ArrayList<String> letter = new ArrayList<String>();
        for (int i = 0; i < provinceList.size(); i++) {
            String sortLetters = provinceList.get(i).getSortLetters();
            if (i != 0) {
                String letterEnd = letter.get(letter.size() - 1);
                if (!letterEnd.equals(sortLetters)) {
                    letter.add(sortLetters);
                }
            } else {
                letter.add(sortLetters);
            }
        }
        sideBar.setVisibility(View.GONE);
        return letter;
    }


    /**
     * Parses the array into provinceList, builds the letter index and the per-letter groups, and
     * installs a new adapter with this activity as its click listener. Each entry needs an int
     * "id", and "市" is removed from "name". The sort letter is "热" for hot cities, otherwise the
     * upper-cased first character of "firstLetter" if it is A–Z, else "#". Example:
     * {"id":1,"name":"北京市","firstLetter":"bj"} becomes "北京" under "B". Any exception, such as a
     * missing id, stops parsing and is only printed, leaving the entries parsed so far and no new
     * adapter.
     */
    public List<SortModel> initData(JSONArray data) {
        provinceList = new ArrayList<SortModel>();
        if (data == null || data == null) return provinceList;
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = (JSONObject) data.get(i);
                int id = jsonObject.getInt("id");
                String cityName = jsonObject.optString("name");
                cityName = cityName.replace("市", "");
                SortModel city = new SortModel(id, cityName);
                String firstLetter = jsonObject.optString("firstLetter");
                // An entry without a name is skipped on its own; one without a first letter goes
                // under "#".
                if (TextUtils.isEmpty(cityName)) continue;
                firstLetter = firstLetter.isEmpty() ? "#" : firstLetter.substring(0, 1).toUpperCase();
                city.mCheck = false;
                if (city.isHot) {
                    city.setSortLetters("热");
                } else {
                    if (firstLetter.matches("[A-Z]")) {
                        city.setSortLetters(firstLetter.toUpperCase());
                    } else {
                        city.setSortLetters("#");
                    }
                }
                provinceList.add(city);
                // A city enters letters only if it is the first one in provinceList with its sort
                // letter: for a second "B" city at index 1 the first "B" is found at 0, not 1, so
                // it is skipped.
                int currentIndex = provinceList.size() - 1;
                int sectionForPosition = getSectionForPosition(currentIndex, provinceList);
                int letterPosition = getPositionForSection(sectionForPosition, provinceList);
                if (currentIndex == letterPosition) {
                    letters.add(city);
                }
            }
            // The index is built before this sort, and loadData sorts letters with the same
            // comparator, so each group lists its cities in comparator order.
            Collections.sort(provinceList, pinyinComparator);
            String[] strings = loadData();
            // Group i holds every city whose sort letter equals header i, so models lines up with
            // strings index for index.
            for (int i = 0; i < strings.length; i++) {
                ArrayList<SortModel> models = new ArrayList<SortModel>();
                for (int j = 0; j < provinceList.size(); j++) {
                    if (strings[i].equals(provinceList.get(j).getSortLetters())) {
                        models.add(provinceList.get(j));
                    }
                }
                this.models.add(models);
            }
            exPandAdapter = new SelectMoreCityAdapter(this, strings, this.models);
            ListViewProvince.setAdapter(exPandAdapter);
            exPandAdapter.setPublishCbClick(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return provinceList;
    }

    /**
     * Sorts letters, turns them into the header array that also feeds the side bar, and hides the
     * side bar when there are no cities. It runs both while groups are built and on each side bar
     * touch, so the side bar's strings are reset on every touch.
     */
    private String[] loadData() {
        Collections.sort(letters, pinyinComparator);
        String[] letter = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            letter[i] = letters.get(i).getSortLetters();
        }
        sideBar.setStrings(letter);
        if (provinceList.size() == 0) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }
        return letter;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        String[] strings = loadData();
        // The touched letter's index in the header array is its group index, because initData
        // built the groups from this same array; a letter that is not present leaves -1 and
        // nothing scrolls.
        int position = -1;
        for (int i = 0; i < strings.length; i++) {
            if (s.equals(strings[i])) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            ListViewProvince.setSelectedGroup(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                SystemUtils.closeSoftMode(mEtSearchCity);
                onBackPressed();
                break;
            case R.id.location_header:
                // The header row returns a city with id -100 named "全国" (the whole country), built
                // here rather than taken from the list.
                final SortModel city = new SortModel(-100, "全国");
                clickFinish(city);
                break;
            default:
                break;
        }
    }

    /**
     * Drops entries of queryCitys whose name equals the given city's name; matching is by name,
     * not id.
     */
    private void removeSelectCity(SortModel city) {
        for (int i = 0; i < queryCitys.size(); i++) {
            if (city.getName().equals(queryCitys.get(i).getName())) {
                queryCitys.remove(i);
            }
        }
    }

    @Override
    public void CbClick(boolean select, int groupPosition, ArrayList<SortModel> citys) {
        // A null or empty list is ignored. Otherwise groupPosition is used as the index of the
        // chosen city within citys, and clickFinish finishes the activity and returns true, so the
        // method returns right after it.
        if (citys == null || citys.size() <= 0) return;
        final SortModel sortModel = citys.get(groupPosition);
        if (clickFinish(sortModel)) return;
        if (sortModel.mCheck) {
            if (hotModels.get(0).mCheck) {
                hotModels.get(0).mCheck = false;
                removeSelectCity(hotModels.get(0));
            }
            queryCitys.add(citys.get(groupPosition));
        } else {
            removeSelectCity(sortModel);
        }
        for (int i = 0; i < hotModels.size(); i++) {
            final SortModel sortModel1 = hotModels.get(i);
            if (sortModel.getId() == sortModel1.getId()) {
                sortModel1.mCheck = select;
                break;
            }
        }
        setLocation();
    }

    /**
     * Colours the header row by whether a selected city's name contains the header's text: red at
     * the first such city, grey with black text when queryCitys is empty or the last entry is
     * reached without a match. Example: header "杭州" with selections ["广州","杭州"] turns red at index
     * 1.
     */
    private void setLocation() {
        if (queryCitys.size() == 0) {
            mLocationCheck = false;
            mLocation.setBackgroundResource(R.drawable.city_bg_gray);
            mLocation.setTextColor(getResources().getColor(httploglib.lib.R.color.black));
        }
        for (int i = 0; i < queryCitys.size(); i++) {
            String locationCity = mLocation.getText().toString();
            if (queryCitys.get(i).getName().contains(locationCity)) {
                mLocationCheck = true;
                mLocation.setBackgroundResource(R.drawable.city_bg_red);
                mLocation.setTextColor(getResources().getColor(R.color.red));
                break;
            } else {
                if (i == queryCitys.size() - 1) {
                    mLocationCheck = false;
                    mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                    mLocation.setTextColor(getResources().getColor(httploglib.lib.R.color.black));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取指定位置城市分类首字母的char值
     */
    public int getSectionForPosition(int position, List<SortModel> list) {
        // Returns the char code of the first character, e.g. 66 for "B"; the list needs an entry
        // at position with a non-empty sort letter, otherwise this throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 获取char对应的首次出现位置，没有则返回-1
     */
    public int getPositionForSection(int section, List<SortModel> list) {
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // Upper-casing the stored letter lets a lower-case stored letter still match an
            // upper-case section.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 初始化城市数据
     */
    private void initCityData() {
        HttpRequestUtils.getShopListCitys(new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the empty view appears whenever
                // no city was parsed: failed request, a resCode other than "1", or an empty array.
                // Its first argument is true when the network is unavailable.
                if (provinceList == null || provinceList.size() == 0) {
                    listNoData.showView(
                            !SystemUtils.isNetworkAvailable(SelectShopCityListActivity.this),
                            new ArrayList(), "功能刚上线期待您的加入",
                            R.drawable.shoplist_nodata_image,
                            null, null, null);
                    listNoData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform default charset, and only resCode "1"
                    // counts as success; the array is kept in mCityArray so that a cleared search
                    // can rebuild from it.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    final String resCode = jsonObject.optString("resCode");
                    if ("1".equals(resCode)) {
                        mCityArray = jsonObject.optJSONArray("data");
                        initData(mCityArray);
                        // Groups are expanded again here because initData has just installed a new
                        // adapter.
                        int groupCount = ListViewProvince.getCount();
                        for (int i = 0; i < groupCount; i++) {
                            ListViewProvince.expandGroup(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
