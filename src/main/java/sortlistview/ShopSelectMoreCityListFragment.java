/*
 * Builds a nationwide city picker: it fetches the city list over HTTP, groups the cities into
 * lettered sections of an ExpandableListView with a letter side bar, and shows a header holding a
 * hot-city grid and a 全国 entry. The response is kept in jsonArray, and initData turns it into
 * provinceList, the section heads in letters, and the per-section child lists in models, which
 * feed ShopSelectMoreCityAdapter. SearchList filters provinceList into parallel search collections
 * and swaps them into the same adapter, restoring the full list when the text is cleared. Any
 * chosen city that is not disabled is posted on EventBus as a generalizecityevent, and the host
 * activity then finishes.
 */
package sortlistview;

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

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.ShopSelectCitysAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 全国开店城市联动列表
 */
public class ShopSelectMoreCityListFragment extends BaseFragment implements View.OnClickListener,
        SideBar.OnTouchingLetterChangedListener, BtnPublishbClickLin {
    private ExpandableListView ListViewProvince;//城市字母
    private TextView tvProviceCity;
    private TextView tvCommonCity;//常用城市
    private LinearLayout mLlCommonCity;
    private TextView mAllCity;//全国
    private ShopSelectCitysAdapter citysAdapter;
    private GridViewForScrollView hotGridView;
    private ArrayList<SortModel> hotModels;
    private TextView dialog;
    private SideBar sideBar;
    private ShopSelectMoreCityAdapter exPandAdapter;
    private PinyinComparator pinyinComparator;
    private View inflate;
    /**
     * Read from the host activity's location extra in onCreate and sent as the request parameter
     * for the city list.
     */
    private String mLocation;
    private Button btnCitySelected;

    /**
     * Rebuilt by initData from jsonArray; once sorted, it is the source for both the grouped list
     * and keyword filtering.
     */
    private List<SortModel> provinceList = new ArrayList<>();//所有城市列表
    private List<SortModel> searchProvinceList = new ArrayList<>();//搜索的所有城市列表
    /**
     * Holds one child list per section name, in the same order, so the adapter pairs section i
     * with models.get(i).
     */
    private ArrayList<ArrayList<SortModel>> models = new ArrayList<>();//父适配器数据
    //关键字搜索
    private ArrayList<ArrayList<SortModel>> searchModels = new ArrayList<>();//关键字父适配器数据
    private ArrayList<SortModel> queryCitys = new ArrayList<>();//发送关键字搜索的
    /**
     * Holds the first SortModel seen for each sort letter; it is used only to derive the section
     * names in loadData.
     */
    private List<SortModel> letters = new ArrayList<>();//不重复 所有字母
    private List<SortModel> searchLetters = new ArrayList<>();//关键搜索不重复 所有字母
    /**
     * Holds the data array of the last successful response, kept so initData can rebuild the full
     * list when the search box is cleared.
     */
    private JSONArray jsonArray;
    private EditText mEtSearchCity;
    private View inflateView;

    /**
     * Attaches an empty Bundle so the fragment always has non-null arguments.
     */
    public static ShopSelectMoreCityListFragment getInstance() {
        ShopSelectMoreCityListFragment shopSelectMoreCityListFragment = new ShopSelectMoreCityListFragment();
        Bundle args = new Bundle();
        shopSelectMoreCityListFragment.setArguments(args);
        return shopSelectMoreCityListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hotModels must be set before initData runs, because initData marks disabled hot cities
        // in this list by id.
        hotModels = SelectMoreHotCityList.getShopHotCitys();
        mLocation = getActivity().getIntent().getStringExtra("location");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated fragment view reuses it, and initViews, with
        // its network request, runs only once per instance.
        if (inflateView == null) {
            inflateView = inflater.inflate(R.layout.select_more_province_city_list, null);
            initViews(inflateView);
        }
        return inflateView;
    }

    public void onclickListener() {
        sideBar.setOnTouchingLetterChangedListener(this);
        // Groups are expanded here and again after loading and after each search, because the
        // group count changes when data arrives or is filtered.
        int groupCount = ListViewProvince.getCount();
        for (int i = 0; i < groupCount; i++) {
            ListViewProvince.expandGroup(i);
        }

        // Returning true consumes group clicks, so sections cannot be collapsed by tapping their
        // headers.
        ListViewProvince.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        // Child clicks are consumed here and do nothing; a city pick arrives instead through the
        // CbClick callback that initData registers on the adapter.
        ListViewProvince.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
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

    /**
     * The order matters: the header is added before initData sets any adapter, and hotGridView is
     * looked up in that header before setHotAdapter uses it. requestData then fills the list
     * asynchronously.
     */
    private void initViews(View view) {
        pinyinComparator = new PinyinComparator();
        sideBar = view.findViewById(R.id.sidrbar);
        sideBar.setColor(true);
        dialog = view.findViewById(R.id.dialog);
        btnCitySelected = (Button) view.findViewById(R.id.btn_city_selected);
        btnCitySelected.setOnClickListener(this);
        btnCitySelected.setVisibility(View.GONE);
        sideBar.setTextView(dialog);

        ListViewProvince = view.findViewById(R.id.listview_province);
        ListViewProvince.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.col_fafafa));
        inflate = View.inflate(getActivity(), R.layout.shop_select_more_city_headerview, null);
        tvProviceCity = (TextView) inflate.findViewById(R.id.tv_provice_city);
        tvCommonCity = (TextView) inflate.findViewById(R.id.tv_common_city);
        mLlCommonCity = (LinearLayout) inflate.findViewById(R.id.ll_common_city);
        mAllCity = (TextView) inflate.findViewById(R.id.location_allcity);
        mAllCity.setOnClickListener(this);
        mEtSearchCity = (EditText) view.findViewById(R.id.et_search_city);
        mEtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the filter, and that includes clearing the text, which
                // restores the full list.
                SearchList(s.toString());
            }
        });
        ListViewProvince.addHeaderView(inflate);
        hotGridView = (GridViewForScrollView) inflate.findViewById(R.id.gv_sortview);
        initCallbackView(getActivity());
        setHotAdapter();
        requestData();
        onclickListener();
    }

    private void requestData() {
        HttpRequestUtils.dohttpOperatorGetCities(mLocation, new MyAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The response may arrive after the fragment has detached; without an activity,
                // the colour lookups and adapter creation below cannot run.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jobj = new JSONObject(new String(responseBody));
                    // Only resCode 1 counts as success; otherwise resMsg is shown as a toast and
                    // the list stays empty.
                    if ("1".equals(jobj.optString("resCode"))) {
                        jsonArray = jobj.optJSONArray("data");
                        // When backup is 1, the 全国 entry is greyed out and its click listener
                        // removed, so the nationwide choice cannot be made.
                        if ("1".equals(jobj.optString("backup"))) {
                            mAllCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_txt_color));
                            mAllCity.setOnClickListener(null);
                        } else {
                            mAllCity.setTextColor(ContextCompat.getColor(getActivity(), httploglib.lib.R.color.black));
                        }
                        initData();
                    } else {
                        ToastUtils.showShort(jobj.optString("resMsg"));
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
                // onFinish runs after both success and failure, so the groups are expanded and the
                // empty, no-network or success state is chosen either way.
                super.onFinish();
                if (getActivity() == null) {
                    return;
                }
                int groupCounts = ListViewProvince.getCount();
                for (int i = 0; i < groupCounts; i++) {
                    ListViewProvince.expandGroup(i);
                }

                addEmptyView();
            }
        });
    }

    /**
     * An empty provinceList shows the empty state when the network is up and the no-network state
     * otherwise. The list can be empty after a failed request, a resCode other than 1, or an empty
     * data array.
     */
    private void addEmptyView() {//加载失败或者没有数据，现实情况的结果显示
        if (provinceList.size() == 0) {
            if (SystemUtils.isNetworkAvailable(getActivity())) {
                showEmpty();
            } else {
                showNoNetWork();
            }
        } else {
            showSuccess();
        }

    }


    //设置热门城市
    private void setHotAdapter() {
        citysAdapter = new ShopSelectCitysAdapter(mContext, R.layout.item_select_citys);
        hotGridView.setAdapter(citysAdapter);
        citysAdapter.onBoundData(hotModels);
        citysAdapter.setPublishCbClick(new BtnPublishbClickLin() {
            @Override
            public void CbClick(boolean isChecked, int position, ArrayList<SortModel> mEvents) {
                // position indexes mEvents, the list the adapter passes back with the tap.
                if (mEvents != null && mEvents.size() > 0) {
                    SortModel sortModel = mEvents.get(position);
                    clickFinish(sortModel);
                }
            }
        });
    }

    //点击返回所选城市
    private void clickFinish(SortModel sortModel) {
        // mCheck marks a disabled city, set from status 1 in the response or copied onto a hot
        // city that shares its id. Taps on such a city are ignored and the picker stays open.
        if (!sortModel.mCheck) {
            EventBus.getDefault().post(new EventMsgUtils("generalizecityevent", sortModel));
            getActivity().finish();
        }
    }

    //根据输入框中的值来过滤数据并更新ListView
    private void SearchList(String filterStr) {
        /**
         * 搜索 分四步
         * 1、第一步  模糊查询搜索结果
         * 2、第二步  根据搜索结果得到字母list
         * 3、第三步  根据字母list  查找内容列表
         * 4、第四步  刷新列表
         */
        if (TextUtils.isEmpty(filterStr)) {
            // Clearing the search shows the header row again and rebuilds the full grouped list
            // from the cached jsonArray. provinceList, models and letters are cleared first
            // because initData appends to models and letters.
            mLlCommonCity.setVisibility(View.VISIBLE);
            searchModels.clear();
            searchProvinceList.clear();
            letters.clear();
            provinceList.clear();
            models.clear();

            initData();
            int groupCount = ListViewProvince.getCount();
            for (int i = 0; i < groupCount; i++) {
                ListViewProvince.expandGroup(i);
            }
        } else {
            mLlCommonCity.setVisibility(View.GONE);
            searchProvinceList.clear();
            searchLetters.clear();
            searchModels.clear();
            // Upper-casing lets a single lowercase letter match the upper-case sort letters;
            // Chinese text is not changed.
            filterStr = filterStr.toUpperCase();
            //遍历provinceList 找搜索的汉字的SortModel
            for (int i = 0; i < provinceList.size(); i++) {
                SortModel sortModel = provinceList.get(i);
                // A single letter from A to Z filters by sort letter; any other text, including
                // several letters, is matched as a substring of the city name.
                if (filterStr.matches("[A-Z]")) {//模糊搜索字母
                    if (sortModel.getSortLetters().contains(filterStr)) {
                        searchProvinceList.add(sortModel);
                        String firstLetter = searchProvinceList.get(0).getSortLetters();
                        // The section is taken from element 0 and then looked up again, which
                        // always gives position 0, so every match is added to searchLetters.
                        // Duplicate letters are removed later in loadSearchData.
                        int section = getSectionForPosition(0, searchProvinceList);
                        int position = getPositionForSection(section, searchProvinceList);
                        if (position == 0) {
                            searchLetters.add(sortModel);
                        }
                    }
                } else {//模糊搜索汉字
                    if (sortModel.getName().contains(filterStr)) {
                        searchProvinceList.add(sortModel);
                        String firstLetter = searchProvinceList.get(0).getSortLetters();
                        int section = getSectionForPosition(0, searchProvinceList);
                        int position = getPositionForSection(section, searchProvinceList);
                        if (position == 0) {
                            searchLetters.add(sortModel);
                        }
                    }
                }
            }
            // With no matches, the shown groups are replaced by an empty section array. The
            // adapter is still null if a search runs before any data has loaded.
            if (searchLetters.size() <= 0) {
                // 列表数据尚未加载时没有适配器
                if (exPandAdapter != null) {
                    exPandAdapter.setData(new String[0], searchModels);
                }
                ToastUtils.showShort("暂无搜索结果");
                return;
            }
            //得到字母 排序并去重
            ArrayList<String> searchLettersData = loadSearchData(searchLetters);
            //根据字母 遍历provinceList 找出字母的对应的 SortModel  list 放到searchModels
            //遍历含有字母的列表
            for (int k = 0; k < searchLettersData.size(); k++) {
                //遍历所有的 sortModel
                ArrayList<SortModel> sortModels = new ArrayList<>();
                for (int i = 0; i < provinceList.size(); i++) {
                    if (filterStr.matches("[A-Z]")) {//模糊搜索字母
                        if (filterStr.equals(provinceList.get(i).getSortLetters())) {
                            sortModels.add(provinceList.get(i));
                        }
                    } else {//模糊搜索汉字
                        // In a name search, each section receives only the matching cities whose
                        // sort letter is that section, which keeps searchModels aligned with
                        // searchLettersData.
                        if ((provinceList.get(i).getName().contains(filterStr)) && searchLettersData.get(k).equals(provinceList.get(i).getSortLetters()))
                            sortModels.add(provinceList.get(i));
                    }
                }
                searchModels.add(sortModels);
            }
            exPandAdapter.setData(searchLettersData.toArray(new String[searchLettersData.size()]), searchModels);
            int groupCount = exPandAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                ListViewProvince.expandGroup(i);
            }
        }
    }

    //获取字母String[]
    private ArrayList<String> loadSearchData(List<SortModel> list) {
        //排序并去重
        Collections.sort(list, pinyinComparator);
        // Duplicates are dropped by comparing each letter only with the last one added, so this
        // relies on pinyinComparator placing equal sort letters next to each other. For example,
        // sorted letters B, B, S give [B, S].
        ArrayList<String> searchLetters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            //获取字母
            String sortLetters = list.get(i).getSortLetters();
            //去重索引
            if (i != 0) {
                if (!searchLetters.get(searchLetters.size() - 1).equals(sortLetters))
                    searchLetters.add(sortLetters);
            } else {
                searchLetters.add(sortLetters);
            }
        }
        // The side bar is hidden during a search; loadData shows it again when the full list is
        // rebuilt.
        sideBar.setVisibility(View.GONE);
        return searchLetters;
    }

    /**
     * 为ListView填充数据
     *
     * @return
     */
    public List<SortModel> initData() {
        // A fresh list is created on each call, so models and letters, which are not reset here,
        // must be cleared by the caller before a rebuild.
        provinceList = new ArrayList<SortModel>();
        //遍历每组数据 找出字母组 把字母的list和城市的list放入models中
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                    int id = jsonObject.getInt("id");
                    // 去掉名称中的“市”
                    String name = jsonObject.getString("name").replace("市", "");

                    SortModel sortModel = new SortModel(id, name);
                    // Only the first character of firstLetter is used, upper-cased; an empty
                    // firstLetter throws, and the catch below then abandons the rest of the build.
                    String firstLetter = jsonObject.getString("firstLetter").substring(0, 1).toUpperCase();
                    boolean mCheck = "1".equals(jsonObject.optString("status"));//城市禁用
                    sortModel.mCheck = mCheck;
                    if (sortModel.mCheck) {
                        for (int j = 0; j < hotModels.size(); j++) {//热门城市禁用
                            SortModel jsonSon = hotModels.get(j);
                            if (sortModel.getId() == jsonSon.getId()) {
                                jsonSon.mCheck = true;
                            }
                        }
                    }
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortModel.isHot) {
                        sortModel.setSortLetters("热");
                    } else if (firstLetter.matches("[A-Z]")) {
                        sortModel.setSortLetters(firstLetter.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    provinceList.add(sortModel);
                    // Because one model is added per response entry, index i is the new model. pos
                    // is the first index that holds its letter, so a model enters letters only on
                    // the first appearance of its letter. For example, the order B, S, B adds the
                    // first B and S.
                    int section = getSectionForPosition(i, provinceList);
                    //向索引的位置遍历
                    int pos = getPositionForSection(section, provinceList);
                    if (i == pos) {
                        letters.add(sortModel);
                    }
                }

                // 根据a-z进行排序源数据
                Collections.sort(provinceList, pinyinComparator);
                String[] letters = loadData();
                //按字母分组 把每个字母对应的城市list放入models中
                for (int i = 0; i < letters.length; i++) {
                    ArrayList<SortModel> sortModels = new ArrayList<SortModel>();
                    for (int j = 0; j < provinceList.size(); j++) {
                        if (letters[i].equals(provinceList.get(j).getSortLetters())) {
                            sortModels.add(provinceList.get(j));
                        }
                    }
                    models.add(sortModels);
                }
                //设置字母列表的数据
                exPandAdapter = new ShopSelectMoreCityAdapter(getActivity(), letters, models);
                //设置内容
                ListViewProvince.setAdapter(exPandAdapter);
                // City taps from the child rows come back through this fragment's CbClick.
                exPandAdapter.setPublishCbClick(this);
            }
        } catch (Exception e) {
            // Any parse error or missing key stops the build; the cities added to provinceList so
            // far are still returned, and they decide the state shown by addEmptyView.
            e.printStackTrace();
        }
        return provinceList;
    }

    // 获取sortletters的数据字母列表
    private String[] loadData() {
        //升序
        Collections.sort(letters, pinyinComparator);
        String[] sections = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            sections[i] = letters.get(i).getSortLetters();
        }
        sideBar.setStrings(sections);
        // The side bar is hidden when there are no cities.
        if (provinceList.size() == 0) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }
        return sections;
    }

    @Override
    public void onTouchingLetterChanged(String str) {
        //该字母首次出现的位置
        for (int i = 0; i < loadData().length; i++) {
            if (str.equals(loadData()[i])) {
                ListViewProvince.setSelectedGroup(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_allcity) {//全国
            // The nationwide choice is sent as a SortModel with id 0 and the name 全国.
            SortModel sortModel = new SortModel(0, "全国");
            EventBus.getDefault().post(new EventMsgUtils("generalizecityevent", sortModel));
            getActivity().finish();
        }
    }

    //城市列表回调接口
    @Override
    public void CbClick(boolean isChecked, int position, ArrayList<SortModel> mEvents) {
        // position indexes the list the adapter passes back, and the pick goes through the same
        // disabled-city check as the hot grid.
        if (mEvents != null && mEvents.size() > 0) {
            SortModel sortModel = mEvents.get(position);
            clickFinish(sortModel);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position, List<SortModel> provinceList) {
        // Returns the character code of the first character of the sort letter, so every model
        // needs a non-empty sort letter.
        String name = provinceList.get(position).getSortLetters();
        return name.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section, List<SortModel> provinceList) {
        // Letters are compared upper-cased; the method returns -1 when no model has that letter.
        for (int i = 0; i < provinceList.size(); i++) {
            String sortStr = provinceList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
