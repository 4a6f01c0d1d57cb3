/*
 * Lets the user pick provinces or cities from a cached list. The list is shown as a grid of hot
 * entries above a letter-grouped expandable list, with a side letter bar and a search box. The
 * status argument picks the mode: "1" reads provinces, any other value reads cities, and "3" also
 * turns on home mode, where one tap ends the activity with that entry. queryCitys holds the
 * current picks; the hot-grid handler, CbClick, the location chip and the search rebuild all keep
 * the mCheck flags of hotModels and provinceList in step with it. Picks leave through a local
 * broadcast when the done button is pressed.
 */
package sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SelectCitysAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click, letter-bar and list-pick listener, so all three routes write into the
 * same queryCitys.
 */
public class NewSelectMoreCityListFragment extends BaseFragment implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener, BtnPublishbClickLin {
    /**
     * Grid adapter over hotModels; setHotAdapter replaces it with a new instance each time the
     * grid must redraw.
     */
    private SelectCitysAdapter citysAdapter;
    /**
     * Expandable adapter made by initData; its groups follow the letter array from loadData, or
     * from loadSearchData while a search is showing.
     */
    private SelectMoreCityAdapter exPandAdapter;
    /**
     * Created and started in initViews; stopped after the first location result or when the view
     * or fragment is destroyed.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Matches of the current search, refilled on every change of the search text.
     */
    private List<SortModel> searchProvinceList = new ArrayList<>();
    /**
     * One child list per letter group, in the same order as the letter array given to
     * exPandAdapter; initData only appends to it, so callers clear it before a reload.
     */
    private ArrayList<ArrayList<SortModel>> models = new ArrayList<>();
    /**
     * Child lists for the search result groups, laid out like models.
     */
    private ArrayList<ArrayList<SortModel>> searchModels = new ArrayList<>();
    /**
     * Current picks. Checks are synced by matching id, but removeSelectCity removes entries by
     * matching name.
     */
    private ArrayList<SortModel> queryCitys = new ArrayList<>();
    /**
     * Hot grid entries; index 0 is handled as the whole-country entry everywhere it is tested.
     */
    private ArrayList<SortModel> hotModels;
    private GridViewForScrollView hotGridView;
    private List<SortModel> provinceList;
    /**
     * One entity per distinct sort letter, the first one met while loading; loadData sorts these
     * to get the group titles.
     */
    private List<SortModel> letters = new ArrayList<>();
    /**
     * Search matches from which the result group letters are derived.
     */
    private List<SortModel> searchLetters = new ArrayList<>();
    private ExpandableListView ListViewProvince;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private View inflate;
    private View inflateView;
    private Button btnCitySelected;
    private TextView tvProviceCity;
    private TextView tvCommonCity;
    private TextView mLocation;
    /**
     * True while the location chip counts as picked; onClick flips it and setLocation recomputes
     * it from queryCitys.
     */
    private boolean mLocationCheck;
    private LinearLayout mLlCommonCity;
    private EditText mEtSearchCity;
    private Intent intent;
    /**
     * Name of the JSON array that initData reads from the cache.
     */
    private String key;
    /**
     * Stamped on each loaded entity and on the picks sent back, so receivers can tell provinces
     * from cities.
     */
    private String mRequestKey;
    private String mStatus;
    /**
     * Set for status "3"; in this mode clickFinish ends the activity on the first pick and the
     * done button is hidden.
     */
    private boolean isFromHome;


    /**
     * Stores the status in the fragment arguments, where onCreate reads it, including after the
     * fragment is recreated.
     */
    public static NewSelectMoreCityListFragment getInstance(String status) {
        NewSelectMoreCityListFragment fragment = new NewSelectMoreCityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatus = getArguments().getString("status");
        intent = getActivity().getIntent();
        // Mode choice: "1" loads provinces, anything else loads cities with the hot city list.
        // hotModels must be set here because initViews binds it.
        if ("1".equals(mStatus)) {
            key = "tProvinces";
            mRequestKey = "province";
            hotModels = SelectMoreHotCityList.getProvinces();
        } else {
            key = "cityKey";
            mRequestKey = "city";
            hotModels = SelectMoreHotCityList.getHotCitys();
            if ("3".equals(mStatus)) {
                isFromHome = true;
            }
        }
        // The initial picks come from the first branch that applies: province mode with
        // selectProvice set takes entitys; city status "2" without selectProvice takes entitys
        // when present; otherwise defEntitys is used when present.
        boolean selectCity = intent.getBooleanExtra("selectProvice", false);
        if (selectCity && "1".equals(mStatus)) {
            queryCitys = (ArrayList<SortModel>) intent.getSerializableExtra("entitys");
        } else if (intent.getSerializableExtra("entitys") != null && "2".equals(mStatus) && !selectCity) {
            queryCitys = (ArrayList<SortModel>) intent.getSerializableExtra("entitys");
        } else if (intent.getSerializableExtra("defEntitys") != null) {
            queryCitys = (ArrayList<SortModel>) intent.getSerializableExtra("defEntitys");
            // An empty default list ends onCreate early and stays as the empty pick list.
            if (queryCitys.size() == 0) {
                return;
            }
            // In province mode the defaults are kept only when the first name is contained in one
            // of the four municipality names, e.g. 上海 is contained in 上海市; otherwise the page
            // starts with no picks.
            if ("1".equals(mStatus)) {
                String s = queryCitys.get(0).getName();
                if (!("北京市".contains(s) || "天津市".contains(s) || "上海市".contains(s) || "重庆市".contains(s))) {
                    queryCitys = new ArrayList<>();
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once per fragment instance. Later calls return the same
        // view, so initViews and the location start are not repeated.
        if (inflateView == null) {
            inflateView = inflater.inflate(R.layout.select_more_province_city_list, null);
            initViews(inflateView);
        }
        return inflateView;
    }

    /**
     * Expands every group and consumes group and child clicks at list level. Groups stay open, and
     * picks reach this fragment through CbClick, which initData registers on the adapter.
     */
    public void onclickListener() {
        sideBar.setOnTouchingLetterChangedListener(this);
        int groupCount = ListViewProvince.getCount();
        for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
            ListViewProvince.expandGroup(groupPosition);
        }
        //父布局的点击事件
        ListViewProvince.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click keeps the groups expanded above from collapsing on
                // tap.
                return true; // 返回ture，点击无效
            }
        });

        //子布局的点击事件
        ListViewProvince.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true; // 返回ture，点击无效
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

    /**
     * Builds the views in a fixed order. The header holding the location chip must exist before
     * setHotAdapter, whose handler writes to the chip, and before initData attaches the list
     * adapter. setData then marks the picks on the loaded lists, and onclickListener expands the
     * groups that initData made.
     */
    private void initViews(View parent) {
        pinyinComparator = new PinyinComparator();
        sideBar = parent.findViewById(R.id.sidrbar);
        sideBar.setColor(true);
        dialog = parent.findViewById(R.id.dialog);
        btnCitySelected = parent.findViewById(R.id.btn_city_selected);
        btnCitySelected.setOnClickListener(this);
        // Home mode ends on the first tap, so there is no done button.
        if (isFromHome) {
            btnCitySelected.setVisibility(View.GONE);
        }

        sideBar.setTextView(dialog);
        ListViewProvince = parent.findViewById(R.id.listview_province);
        inflate = View.inflate(getActivity(), R.layout.new_select_more_city_headerview, null);
        tvProviceCity = inflate.findViewById(R.id.tv_provice_city);
        tvCommonCity = inflate.findViewById(R.id.tv_common_city);//常用省份
        mLlCommonCity = inflate.findViewById(R.id.ll_common_city);
        mEtSearchCity = parent.findViewById(R.id.et_search_city);
        // Every text change reruns the search; clearing the box reloads the full list.
        mEtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchList(s.toString());
            }
        });
        mLocation = (TextView) inflate.findViewById(R.id.location_header);
        mLocation.setOnClickListener(this);
        ListViewProvince.addHeaderView(inflate);
        hotGridView = (GridViewForScrollView) inflate.findViewById(R.id.gv_sortview);
        setHotAdapter();
        // 定位初始化
        mLocationClient = new LocationClient(getActivity());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // LbsUtils configures the client, which is started once; MyLocationListener stops it after
        // the first result.
        LbsUtils.initLocation(mLocationClient);
        mLocationClient.start();
        initData();
        setData();
        onclickListener();
    }


    /**
     * 热门城市
     */
    private void setHotAdapter() {
        citysAdapter = new SelectCitysAdapter(mContext);
        hotGridView.setAdapter(citysAdapter);
        citysAdapter.onBoundData(hotModels);
        // Hot-grid taps. This handler flips mCheck itself before acting, then keeps queryCitys,
        // the list checks and the location chip in step.
        citysAdapter.setPublishCbClick(new BtnPublishbClickLin() {
            @Override
            public void CbClick(boolean isCheck, final int position, ArrayList<SortModel> entitys) {
                if (entitys != null && entitys.size() > 0) {
                    entitys.get(position).mCheck = !entitys.get(position).mCheck;//取反
                    SortModel entity = entitys.get(position);//取出
                    // In home mode the tapped entry is returned at once and nothing below runs.
                    if (clickFinish(entity)) {
                        return;
                    }
                    if (entity.mCheck) {
                        //第一个是全国
                        if (position == 0) {
                            queryCitys.clear();
                            mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                            mLocation.setTextColor(getResources().getColor(httploglib.lib.R.color.black));
                            for (int i = 0; i < hotModels.size(); i++) {
                                if (i != 0) {
                                    hotModels.get(i).mCheck = false;
                                }
                            }

                        } else if (entitys.get(0).mCheck) {
                            hotModels.get(0).mCheck = false;
                            removeSelectCity(entitys.get(0));
                        }
                        queryCitys.add(entitys.get(position));    //集合中添加该元素
                    } else {
                        removeSelectCity(entity);    //删除该元素
                    }
                    // Mirror onto the list: a tap on index 0, checked or not, clears every list
                    // check; any other tap copies its check to the list entry with the same id.
                    for (int i = 0; i < provinceList.size(); i++) {
                        //全国的选择
                        if (position == 0) {
                            provinceList.get(i).mCheck = false;
                        } else {
                            if (entity.getId() == provinceList.get(i).getId()) {
                                provinceList.get(i).mCheck = entity.mCheck;
                            }
                        }
                    }
                    citysAdapter.notifyDataSetChanged();
                    exPandAdapter.notifyDataSetChanged();
                    // Recolors the location chip from the new picks.
                    setLocation();
                }
            }
        });
    }


    /**
     * Returns true only in home mode, after it has ended the activity with result
     * Activity.RESULT_OK. With isFromShop, the entity goes back only as the activity result.
     * Otherwise it is also sent as a local broadcast.
     */
    private boolean clickFinish(SortModel entity) {
        if (isFromHome) {
            boolean isFromShop = getActivity().getIntent().getBooleanExtra("isFromShop", false);
            if (isFromShop) {
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            return true;
        }
        return false;
    }


    /**
     * 过滤
     */
    private void SearchList(String cityName) {
        List<SortModel> searchProvinceList;
        // An empty query restores the full list. Every list that initData appends to is cleared
        // first so groups are not doubled. setData then reapplies the picks, because initData
        // builds new entities with mCheck false.
        if (TextUtils.isEmpty(cityName)) {
            mLlCommonCity.setVisibility(View.VISIBLE);
            searchModels.clear();
            searchProvinceList = this.searchProvinceList;
            searchProvinceList.clear();
            letters.clear();    //清空集合
            provinceList.clear();
            models.clear();
            initData();
            setData();
            int groupCount = ListViewProvince.getCount();
            for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
                ListViewProvince.expandGroup(groupPosition);
            }
            return;
        }
        mLlCommonCity.setVisibility(View.GONE);
        searchProvinceList = this.searchProvinceList;
        searchProvinceList.clear();
        searchLetters.clear();
        searchModels.clear();
        // Uppercasing lets a typed letter match the uppercase sort letters; Chinese text is left
        // unchanged by it.
        cityName = cityName.toUpperCase(); //转换为大写
        for (int i = 0; i < provinceList.size(); i++) {
            SortModel entity = provinceList.get(i);
            // A query of exactly one letter A to Z matches on sort letter; any other query matches
            // on a name containing it.
            if (cityName.matches("[A-Z]") ? entity.getSortLetters().contains(cityName) : entity.getName().contains(cityName)) {
                searchProvinceList.add(entity);
                String firstletter = searchProvinceList.get(0).getSortLetters();
                // Both calls look at element 0 of the matches. For entities built by initData,
                // section therefore comes out 0, and each match is added to searchLetters.
                int section = getPositionForSection(getSectionForPosition(0, searchProvinceList), searchProvinceList);
                if (section == 0) {
                    searchLetters.add(entity);
                }
            }
        }
        // With no match, the list is emptied and a no-result toast is shown.
        if (searchLetters.size() <= 0) {
            exPandAdapter.setData(new String[0], searchModels);
            ToastUtils.showShort("暂无搜索结果");
            return;
        }
        // The distinct letters of the matches, in sorted order, one group each.
        ArrayList<String> firststring = loadSearchData(searchLetters);
        for (int index = 0; index < firststring.size(); index++) {
            ArrayList<SortModel> array = new ArrayList<>();
            // 每个字母的集合
            for (int itemCount = 0; itemCount < provinceList.size(); itemCount++) {
                // A letter query fills the group with every list entry of exactly that letter, so
                // it yields one group. A name query takes entries whose name contains the query
                // and whose letter is the group's; e.g. matches under G and H give two groups.
                if (cityName.matches("[A-Z]")) {
                    if (cityName.equals(provinceList.get(itemCount).getSortLetters())) {
                        array.add(provinceList.get(itemCount));
                    }
                } else {
                    if (provinceList.get(itemCount).getName().contains(cityName) && firststring.get(index).equals(provinceList.get(itemCount).getSortLetters())) {
                        array.add(provinceList.get(itemCount));
                    }
                }
            }
            searchModels.add(array);
        }
        exPandAdapter.setData(firststring.toArray(new String[firststring.size()]), searchModels);
        // Expands by the adapter's group count, which now counts the search groups.
        int groupCount = exPandAdapter.getGroupCount();
        for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
            ListViewProvince.expandGroup(groupPosition);
        }
    }

    /**
     * Marks as checked every hot and list entry whose id equals a pick's id. Entries are never
     * unchecked here, so after a fresh initData load only the picks end up checked.
     */
    private void setData() {
        // Province mode relabels the header texts and the search hint.
        if ("1".equals(mStatus)) {
            tvProviceCity.setText("当前定位省份");
            tvCommonCity.setText("常用省份");
            mEtSearchCity.setHint("请输入省名称或首字母查询");
        }
        // queryCitys is null when onCreate ran in province mode with selectProvice set and no
        // entitys extra.
        if (queryCitys == null) {
            return;
        }
        for (int i = 0; i < queryCitys.size(); i++) {
            SortModel entity = queryCitys.get(i);
            for (int j = 0; j < hotModels.size(); j++) {
                SortModel entityHot = hotModels.get(j);
                if (entityHot.getId() == entity.getId()) {
                    entityHot.mCheck = true;
                }
            }
            for (int x = 0; x < provinceList.size(); x++) {
                SortModel entityProvince = provinceList.get(x);
                if (entityProvince.getId() == entity.getId()) {
                    entityProvince.mCheck = true;
                }
            }
        }
        if (citysAdapter != null) {
            citysAdapter.notifyDataSetChanged();
        }
        if (exPandAdapter != null) {
            exPandAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sorts data in place with pinyinComparator and collects each sort letter once. The dedup
     * compares only with the last letter added, so it relies on the sort placing equal letters
     * together; e.g. sorted letters B, B, S give [B, S].
     */
    private ArrayList<String> loadSearchData(List<SortModel> data) {
        // 根据a-z进行排序源数据
        Collections.sort(data, pinyinComparator);
        ArrayList<String> alphanumeric = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // 根据拼音首字母第一个字母进行比较
            String firstLetter = data.get(i).getSortLetters();
            if (i != 0) {
                if (!alphanumeric.get(alphanumeric.size() - 1).equals(firstLetter)) {
                    alphanumeric.add(firstLetter);
                }
            } else {
                alphanumeric.add(firstLetter);        //动态添加
            }
        }
        // The letter bar is hidden while results show, since onTouchingLetterChanged maps its
        // letters to the full list's groups.
        sideBar.setVisibility(View.GONE);//隐藏右边字母list
        return alphanumeric;
    }




    /**
     * 初始化数据
     */
    public List<SortModel> initData() {
        // A fresh list is made on each call. letters and models are fields that are only appended
        // to here, so a reload needs them cleared first, as SearchList does.
        provinceList = new ArrayList<>();
        // The cached JSON holds arrays named by key, each item with id, name and firstLetter.
        String dataStr = sharedUtils.getCache();

        if (!TextUtils.isEmpty(dataStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                JSONArray jsonObjectProvinces = jsonObject.optJSONArray(key);
                if (jsonObjectProvinces != null) {
                    for (int i = 0; i < jsonObjectProvinces.length(); i++) {
                        JSONObject provinces = (JSONObject) jsonObjectProvinces.get(i);
                        int id = provinces.getInt("id");
                        // Every 市 is removed from the name, as the location listener does to the
                        // located name, so the two can be compared with contains.
                        String name = provinces.getString("name").replace("市", "");
                        SortModel entity = new SortModel(id, name);
                        // An empty firstLetter makes substring throw. The catch below then
                        // abandons the rest of the load, and the adapter is left with no groups.
                        String firstLetter = provinces.getString("firstLetter").substring(0, 1).toUpperCase();

                        entity.mCheck = false;
                        entity.setmKey(mRequestKey);
                        // Sort letter: hot entries group under 热, a leading A to Z under that
                        // letter, anything else under #.
                        if (entity.isHot) {
                            entity.setSortLetters("热");
                        } else if (firstLetter.matches("[A-Z]")) {
                            entity.setSortLetters(firstLetter.toUpperCase());
                        } else {
                            entity.setSortLetters("#");    //非a-z
                        }
                        provinceList.add(entity);
                        // Before sorting, item i is first for its letter only when the first index
                        // holding that letter is i. E.g. letters B, A, B at 0, 1, 2 give sections
                        // 0, 1, 0, so letters gets the B at 0 and the A at 1.
                        int section = getPositionForSection(getSectionForPosition(i, provinceList), provinceList);
                        if (i == section) {    //该首字母第一次出现
                            letters.add(entity);
                        }
                    }
                    // Sorting after the letter scan lets the groups below follow loadData's letter
                    // order, one child list per letter holding every entry with that letter.
                    Collections.sort(provinceList, pinyinComparator);     //a-z进行排序
                    String[] firststring = loadData(); //获取字母的集合

                    for (int j = 0; j < firststring.length; j++) {
                        ArrayList<SortModel> modelsarrays = new ArrayList<>();
                        // 每个字母的集合
                        for (int k = 0; k < provinceList.size(); k++) {
                            if (firststring[j].equals(provinceList.get(k).getSortLetters())) {
                                modelsarrays.add(provinceList.get(k));
                            }
                        }
                        models.add(modelsarrays);
                    }
                    exPandAdapter = new SelectMoreCityAdapter(getActivity(), firststring, models);
                    ListViewProvince.setAdapter(exPandAdapter);
                    // This fragment becomes the adapter's pick listener through CbClick.
                    exPandAdapter.setPublishCbClick(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a cached list the page still gets an adapter, with no groups, which the pick
        // buttons refresh.
        if (exPandAdapter == null) {
            exPandAdapter = new SelectMoreCityAdapter(getActivity(), new String[0], models);
            ListViewProvince.setAdapter(exPandAdapter);
            exPandAdapter.setPublishCbClick(this);
        }
        return provinceList;
    }


    /**
     * 获取字母的集合并设置到右边字母list
     */
    private String[] loadData() {
        // Sorts letters into group order, pushes them to the side bar, and shows the bar only when
        // the list has entries. The returned array gives both the group titles and the index map
        // used by onTouchingLetterChanged.
        Collections.sort(letters, pinyinComparator);
        String[] alphanumeric = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            alphanumeric[i] = letters.get(i).getSortLetters();
        }
        sideBar.setStrings(alphanumeric);
        if (provinceList.size() == 0) {
            sideBar.setVisibility(View.GONE);//隐藏右边字母list
        } else {
            sideBar.setVisibility(View.VISIBLE);//显示右边字母list
        }
        return alphanumeric;
    }

    @Override
    public void onTouchingLetterChanged(String key) {

        // Groups were built in loadData's order, so the matching index is the group position to
        // scroll to.
        for (int i = 0; i < loadData().length; i++) {
            if (key.equals(loadData()[i])) {
                ListViewProvince.setSelectedGroup(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_header:
                // Nothing happens before a location result has filled the chip.
                if (TextUtils.isEmpty(mLocation.getText().toString())) {
                    return;
                }
                String locationCity = mLocation.getText().toString();
                // The color is chosen from the old state; mLocationCheck itself flips only at the
                // end, after the picks are updated.
                if (mLocationCheck) {
                    mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                    mLocation.setTextColor(getResources().getColor(httploglib.lib.R.color.black));
                } else {
                    mLocation.setBackgroundResource(R.drawable.city_bg_red);
                    mLocation.setTextColor(getResources().getColor(R.color.red));
                }
                SortModel entity = null;
                // Whole country at index 0 is unchecked and dropped from the picks. The scan then
                // stops at the first hot entry whose name contains the location and toggles it.
                for (int i = 0; i < hotModels.size(); i++) {
                    SortModel hotEntity = hotModels.get(i);
                    if (i == 0) {
                        hotModels.get(i).mCheck = false;
                        removeSelectCity(hotModels.get(i));
                    }
                    if (hotEntity.getName().contains(locationCity)) {
                        hotEntity.mCheck = !mLocationCheck;
                        entity = hotEntity;
                        break;
                    }
                }
                // Every list entry whose name contains the location is toggled; the last one found
                // is the entity added or removed.
                for (int i = 0; i < provinceList.size(); i++) {
                    SortModel provinceEntity = provinceList.get(i);
                    if (provinceEntity.getName().contains(locationCity)) {
                        provinceEntity.mCheck = !mLocationCheck;
                        entity = provinceEntity;
                    }
                }
                // With no match in either list, a new entity with id -100 is built from the chip
                // text, so a location outside the lists can still be picked. Removing it works
                // because removeSelectCity matches by name.
                if (entity == null) {
                    entity = new SortModel(-100, locationCity, mRequestKey);
                    if (mLocationCheck) {
                        removeSelectCity(entity);
                    } else {
                        queryCitys.add(entity);
                    }
                } else {
                    if (mLocationCheck) {
                        removeSelectCity(entity);
                    } else {
                        queryCitys.add(entity);
                    }
                }
                // Home mode returns the located entity and stops here.
                if (clickFinish(entity)) {
                    return;
                }
                citysAdapter.notifyDataSetChanged();
                exPandAdapter.notifyDataSetChanged();
                mLocationCheck = !mLocationCheck;
                break;
            case R.id.btn_city_selected: //城市选择完成
                // The done button needs at least one pick.
                if (queryCitys.size() == 0) {
                    ToastUtils.showShort("请至少选择一个");
                    return;
                }
                Intent myintent = new Intent();
                if (queryCitys.size() > 0) {
                    // Each pick gets mRequestKey before it leaves, including picks that came in
                    // through the intent extras.
                    for (int i = 0; i < queryCitys.size(); i++) {
                        SortModel sortModel = queryCitys.get(i);
                        sortModel.setmKey(mRequestKey);
                    }
                    myintent.putExtra("entitys", queryCitys);
                }
                // Picks go out only as a local broadcast carrying the entitys extra; no activity
                // result is set on this path.
                myintent.setAction(BroadcastUtils.BROADCASTMORECITYLIST);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(myintent);
                getActivity().finish();
                break;

        }

    }

    /**
     * 删除集合中对应的数据
     */
    private void removeSelectCity(SortModel entity) {
        // Removes by name, not id, and removes every duplicate. Stepping i back after a removal
        // checks the item that slid into that slot; e.g. removing A from [A, A, B]: index 0 goes,
        // i returns to 0, the second A goes, leaving [B].
        for (int i = 0; i < queryCitys.size(); i++) {
            if (entity.getName().equals(queryCitys.get(i).getName())) {
                queryCitys.remove(i);
                i--;
            }
        }
    }


    /**
     * 点击选择的时候
     */
    @Override
    public void CbClick(boolean m, int position, ArrayList<SortModel> entitys) {
        // Called by the list adapter with a child list. Unlike the hot-grid handler, it does not
        // flip mCheck; it acts on the state the entry already has.
        if (entitys == null || entitys.size() <= 0) {
            return;
        }

        SortModel entity = entitys.get(position);
        if (clickFinish(entity)) {
            return;
        }
        if (entity.mCheck) {//如果被选中
            // A list pick clears whole country and rebuilds the grid to show that.
            if (hotModels.get(0).mCheck) {
                hotModels.get(0).mCheck = false;
                removeSelectCity(hotModels.get(0));
                setHotAdapter();
            }
            queryCitys.add(entitys.get(position));    //集合中添加该元素
        } else {
            removeSelectCity(entity);
        }
        // Copies the m flag to the first hot entry with the same id and rebuilds the grid.
        for (int i = 0; i < hotModels.size(); i++) {
            if (entity.getId() == hotModels.get(i).getId()) {
                hotModels.get(i).mCheck = m;
                setHotAdapter();
                break;
            }
        }
        setLocation();
    }

    private void setLocation() {
        // Recomputes the chip from the picks. It turns red and selected when any pick's name
        // contains the chip text, and gray otherwise, including when there are no picks; e.g.
        // picks [X, Y] with neither containing it reach i == 1 and turn the chip gray.
        if (queryCitys.size() == 0) {
            mLocationCheck = false;
            mLocation.setBackgroundResource(R.drawable.city_bg_gray);
            mLocation.setTextColor(getResources().getColor(httploglib.lib.R.color.black));
        }
        for (int i = 0; i < queryCitys.size(); i++) {
            String locationText = mLocation.getText().toString();
            if (queryCitys.get(i).getName().contains(locationText)) {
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


    /**
     * Handles one location result: it fills the chip, may preselect the location, then stops the
     * client.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                String cityName = location.getCity();
                if (location == null || TextUtils.isEmpty(cityName)) {
                    mLocation.setEnabled(false);
                    mLocation.setClickable(false);
                    mLocation.setText("定位失败");
                    return;
                }
                String locationName;
                // Province mode shows the province and city mode shows the city, both without 市,
                // so they compare with list names stripped the same way in initData.
                if ("1".equals(mStatus)) {
                    locationName = location.getProvince().replace("市", "");
                    mLocation.setText(locationName.replace("市", ""));
                } else {
                    locationName = cityName.replace("市", "");
                    mLocation.setText(locationName);
                }
                mLocation.setEnabled(true);
                mLocation.setClickable(true);
                // Home mode needs only the chip text, since any tap ends the page.
                if (isFromHome) {
                    mLocationClient.stop();
                    return;
                }
                // With no picks yet, the location becomes the default pick. Every list entry whose
                // name is contained in the location name is added and checked; then hot entries
                // with such a name and an id among the picks are checked.
                if (queryCitys.size() == 0) {
                    mLocationCheck = true;
                    mLocation.setBackgroundResource(R.drawable.city_bg_red);
                    mLocation.setTextColor(getResources().getColor(R.color.red));
                    for (int pv = 0; pv < provinceList.size(); pv++) {
                        if (locationName.contains(provinceList.get(pv).getName())) {
                            queryCitys.add(provinceList.get(pv));
                            provinceList.get(pv).mCheck = true;
                        }
                    }
                    exPandAdapter.notifyDataSetChanged();
                    for (int i = 0; i < hotModels.size(); i++) {
                        if (locationName.contains(hotModels.get(i).getName())) {
                            for (int j = 0; j < queryCitys.size(); j++) {
                                if (queryCitys.get(j).getId() == hotModels.get(i).getId()) {
                                    hotModels.get(i).mCheck = true;
                                    break;
                                }
                            }
                        }
                    }
                    setHotAdapter();
                } else {
                    // A sole whole-country pick keeps the chip gray and leaves only hot index 0
                    // checked.
                    if (queryCitys.size() == 1 && "全国".equals(queryCitys.get(0).getName())) {
                        mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                        mLocation.setTextColor(getResources().getColor(httploglib.lib.R.color.black));
                        mLocationCheck = false;
                        for (int c = 0; c < hotModels.size(); c++) {
                            hotModels.get(c).mCheck = c == 0;
                        }
                        setHotAdapter();
                    } else {
                        // Otherwise the chip turns red if the location name contains any pick's
                        // name.
                        for (int i = 0; i < queryCitys.size(); i++) {
                            if (locationName.contains(queryCitys.get(i).getName())) {
                                mLocation.setBackgroundResource(R.drawable.city_bg_red);
                                mLocation.setTextColor(getResources().getColor(R.color.red));
                                mLocationCheck = true;
                                break;
                            }
                        }
                    }
                }
                mLocationClient.stop();
            } catch (Exception e) {
                // Any error while reading the result leaves the chip disabled with the failure
                // text and stops the client.
                mLocation.setText("定位失败");
                mLocation.setEnabled(false);
                mLocation.setClickable(false);
                mLocationClient.stop();
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position0, List<SortModel> sortlist) {
        // Returns the first char of the entry's sort letter as an int; e.g. a sort letter B gives
        // 66.
        return sortlist.get(position0).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section, List<SortModel> sortlist) {
        // Scans from the start for the first entry whose upper-cased sort letter begins with that
        // char, returning -1 if there is none; with 66 and letters [A, B, B] it returns 1.
        for (int i = 0; i < sortlist.size(); i++) {
            String sortStr = sortlist.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);   //将小写转换为大写
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears every pick and check and rebuilds the hot grid. exPandAdapter must already exist,
     * as initData leaves it.
     */
    public void resetData() {
        // Only picks and check flags are cleared; the loaded list, its groups and the search text
        // stay as they are.
        queryCitys.clear();
        for (int i = 0; i < hotModels.size(); i++) {
            hotModels.get(i).mCheck = false;
        }
        for (int i = 0; i < provinceList.size(); i++) {
            provinceList.get(i).mCheck = false;
        }
        mLocationCheck = false;
        mLocation.setBackgroundResource(R.drawable.city_bg_gray);
        mLocation.setTextColor(getResources().getColor(httploglib.lib.R.color.black));
        // setHotAdapter binds a new grid adapter over hotModels, so the grid redraws with every
        // entry unchecked.
        setHotAdapter();
        exPandAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        // Stops locating when the view is torn down. onCreateView later reuses the cached view, so
        // the client is not started again.
        super.onDestroyView();
        // 停止定位功能
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * 停止定位服务
     */
    @Override
    public void onDestroy() {
        // Stops the client here too when it is still running as the fragment itself ends.
        super.onDestroy();
        // 停止定位功能
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }
}
