/*
 * Lets the user pick several provinces or cities from a cached JSON list, shown in an
 * ExpandableListView grouped by sort letter, with a header row holding an all-city button, a
 * location button and up to five shortcut buttons. The "status" argument picks the mode: "1" reads
 * the province array and labels the shortcuts as provinces, and any other value reads the city
 * array. The current picks live in queryCitys, each shortcut's red or gray look is mirrored by a
 * boolean tag, and each list row's checkbox is mirrored by its mCheck flag; every click handler
 * keeps these three in step and then refreshes the adapter. onCreate seeds queryCitys from the
 * host activity's intent, initViews builds the list and starts a location request whose callback
 * may preselect the located place, and the confirm button sends queryCitys in a local broadcast
 * and finishes the activity.
 */
package sortlistview;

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
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the header and confirm buttons, as the sidebar's letter
 * listener, and as the adapter's checkbox callback through CbClick.
 */
public class SelectMoreCityListFragment extends BaseFragment implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener, BtnPublishbClickLin {

    /**
     * Created and started in initViews; the callback stops it after its first result, and
     * onDestroy stops it if it is still running.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private SideBar sideBar;
    private TextView dialog;
    private ExpandableListView ListViewProvince;
    /**
     * Every row parsed from the cache, sorted by pinyinComparator after parsing; each row's mCheck
     * flag is what the list's checkboxes show, so every selection change must update it as well as
     * queryCitys.
     */
    private List<SortModel> provinceList;
    private PinyinComparator pinyinComparator;
    /**
     * Rows that match the current search text; it is rebuilt from provinceList on each non-empty
     * search and cleared when the text is emptied.
     */
    private List<SortModel> searchProvinceList = new ArrayList<>();
    /**
     * One child list per group heading, in the same order as the array loadData returns, because
     * the adapter pairs group i with models.get(i).
     */
    private ArrayList<ArrayList<SortModel>> models = new ArrayList<>();
    /**
     * Child lists for search results, kept parallel to the headings built from searchLetters in
     * the same way that models is kept parallel to loadData.
     */
    private ArrayList<ArrayList<SortModel>> searchModels = new ArrayList<>();
    private SelectMoreCityAdapter exPandAdapter;
    private LinearLayout mLlCommonCity;
    private Button btnCitySelected;
    private EditText mEtSearchCity;
    private View inflate;
    private TextView mLocation;
    private TextView tvQuanGuo;
    private TextView tvAnHui;
    private TextView tvJiNing;
    private TextView tvYiChun;
    private TextView tvCangZhou;
    private TextView tvShijiaZhuang;
    private TextView tvProviceCity;
    /**
     * "1" means province mode; any other value, including null, takes the city branches throughout
     * this class.
     */
    private String mStatus;
    /**
     * The selection sent on confirm. An entry with id -1 is the all-city pick, and an entry with
     * id -100 holds a located name that was not found in the cached list.
     */
    private ArrayList<SortModel> queryCitys = new ArrayList<>();
    /**
     * Each tag is true while its header button shows the red background; the click handlers,
     * CbClick, cancelQuanGuo and resetData flip the tag and the background together.
     */
    private boolean tagQuanGuo;
    private boolean tagAnHuiSheng;
    private boolean tagJiNing;
    private boolean tagYiChun;
    private boolean tagCangZhou;
    private boolean tagShijiaZhuang;
    /**
     * True while the location button is highlighted; it is toggled by the location button, by
     * shortcut buttons whose name equals the location text, and by list rows with that same name.
     */
    private boolean tagLocation;
    private View inflateView;
    private Intent intent;
    /**
     * One row for each distinct sort letter, collected while initData parses the cache; loadData
     * turns these rows into the group headings and the sidebar letters.
     */
    private List<SortModel> letters = new ArrayList<SortModel>();
    /**
     * Same role as letters, but filled from the search matches in SearchList.
     */
    private List<SortModel> searchLetters = new ArrayList<SortModel>();



    /**
     * Wraps the mode value in the arguments bundle so that onCreate can read it back under
     * "status".
     */
    public static SelectMoreCityListFragment getInstance(String status) {
        SelectMoreCityListFragment fragment = new SelectMoreCityListFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from getInstance, which is what puts "status" into the
        // arguments.
        mStatus = getArguments().getString("status");
        intent = getActivity().getIntent();
        queryCitys.clear();
        // key names the array read from the cached JSON, both in initData and in the location
        // button's lookup, so the two always work on the same list.
        if ("1".equals(mStatus)){
            key = "tProvinces";
        }else {
            key = "cityKey";
        }
        // Seeds the selection from the host intent. Province mode with selectProvice set reads
        // "entitys", city mode without selectProvice reads "entitys" only when it is present, and
        // every other case falls back to "defEntitys" when that extra exists.
        boolean selectProvice = intent.getBooleanExtra("selectProvice",false);
        if (selectProvice && "1".equals(mStatus)){
            queryCitys = (ArrayList<SortModel>)intent.getSerializableExtra("entitys");
        }else if (intent.getSerializableExtra("entitys")!=null && "2".equals(mStatus) && !selectProvice){
            queryCitys = (ArrayList<SortModel>)intent.getSerializableExtra("entitys");
        }else if ((intent.getSerializableExtra("defEntitys")!=null )){
            queryCitys = (ArrayList<SortModel>)intent.getSerializableExtra("defEntitys");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so initViews, the data load and the location
        // request run once per fragment instance even when onCreateView is called again.
        if (inflateView == null) {
            inflateView = inflater.inflate(R.layout.select_more_province_city_list, null);
            initViews(inflateView);
        }
        return inflateView;
    }
    /**
     * Set in onCreate before initData reads it.
     */
    private String key;




    /*
    绑定监听
     */
    public void onclickListener() {

        // Groups are expanded here after initData has set the adapter; SearchList expands them
        // again after it swaps the group data, because the new groups start out collapsed.
        sideBar.setOnTouchingLetterChangedListener(this);
        tvJiNing.setOnClickListener(this);
        tvQuanGuo.setOnClickListener(this);
        tvCangZhou.setOnClickListener(this);
        tvYiChun.setOnClickListener(this);
        tvShijiaZhuang.setOnClickListener(this);
        int groupCount = ListViewProvince.getCount();
        for (int i = 0; i < groupCount; i++) {
            ListViewProvince.expandGroup(i);//默认展开所有分组
        }
        //设置分组监听事件，使其点击后不会关闭
        ListViewProvince.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        //设置item点击的监听器
        ListViewProvince.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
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
     * Order matters here. The header views must be bound before initData, because
     * initSelectedCitysId reads mLocation and styles the shortcut buttons, and loadData writes to
     * sideBar. onclickListener runs last because it expands the groups of the adapter that
     * initData installs.
     */
    private void initViews(View inflateView) {
        //按拼音排序的比较器
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) inflateView.findViewById(R.id.sidrbar);
        sideBar.setColor(true);
        dialog = (TextView) inflateView.findViewById(R.id.dialog);
        btnCitySelected = (Button)inflateView.findViewById(R.id.btn_city_selected);
        btnCitySelected.setOnClickListener(this);
        sideBar.setTextView(dialog);
        ListViewProvince = (ExpandableListView) inflateView.findViewById(R.id.listview_province);
        inflate = View.inflate(getActivity(), R.layout.select_more_city_headerview, null);
        tvQuanGuo = (TextView) inflate.findViewById(R.id.all_city);

        tvJiNing = (TextView) inflate.findViewById(R.id.hot_jining);
        tvYiChun = (TextView) inflate.findViewById(R.id.hot_yichun);
        tvAnHui = (TextView) inflate.findViewById(R.id.hot_anhuisheng);
        tvAnHui.setOnClickListener(this);
        tvProviceCity= (TextView) inflate.findViewById(R.id.tv_provice_city);
        tvCangZhou = (TextView) inflate.findViewById(R.id.hot_cangzhou);
        tvShijiaZhuang = (TextView) inflate.findViewById(R.id.hot_shijiazhuang);
        mLlCommonCity = (LinearLayout) inflate.findViewById(R.id.ll_common_city);
        mEtSearchCity = (EditText) inflateView.findViewById(R.id.et_search_city);

        // Every edit runs SearchList again with the whole current text, so clearing the box
        // restores the full list.
        mEtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.d("最后=" +editable.toString());
                SearchList(editable.toString());
            }
        });
        mLocation = (TextView) inflate.findViewById(R.id.location_header);
        mLocation.setOnClickListener(this);
        // The header is added before initData calls setAdapter on the list.
        ListViewProvince.addHeaderView(inflate);

        // Results come back through MyLocationListener, which writes the place name into mLocation
        // and may preselect it.
        mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LbsUtils.initLocation(mLocationClient);
        mLocationClient.start();// 定位SDK

        initData();
        setData();
        onclickListener();
    }

    /**
     *
     * 搜索功能
     * @param summary
     */
    private void SearchList(String summary) {
        // Empty text restores the full groups: loadData recomputes the headings from letters, and
        // the unchanged models lists are reused for the children.
        if (TextUtils.isEmpty(summary)) {
            mLlCommonCity.setVisibility(View.VISIBLE);
            searchModels.clear();
            searchProvinceList.clear();
            if (exPandAdapter != null) {
                exPandAdapter.setData(loadData(), models);
            }
            // setData replaces the adapter's groups, so they are expanded again here; a null
            // adapter gives a count of zero and the loop does nothing.
            int groupCount = exPandAdapter == null ? 0 : exPandAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                ListViewProvince.expandGroup(i);//默认展开所有分组
            }
        }else {
            mLlCommonCity.setVisibility(View.GONE);
            searchProvinceList.clear();
            searchLetters.clear();
            // Uppercasing lets a single lowercase key match the uppercase sort letters, for
            // example "j" becomes "J". The same uppercased text is also used for the name search.
            summary = summary.toUpperCase();
            for (int i=0;i<provinceList.size();i++) {
                SortModel rankModel = provinceList.get(i);
                // Exactly one A to Z character is treated as an initial-letter search; anything
                // else, such as "ji" turned into "JI", is matched as a substring of row names.
                if (summary.matches("[A-Z]")) {//首字母
                    if (rankModel.getSortLetters().contains(summary)) {
                        searchProvinceList.add(rankModel);
                        searchProvinceList.get(0).getSortLetters();
                        // Re-applies the selection to the matched row and to the header buttons,
                        // so checkboxes and highlights stay in step with queryCitys.
                        initSelectedCitysId(rankModel);
                        // Both helpers look at row 0 of the matches, so the index found is always
                        // 0. The test therefore holds for each match, and every match also goes
                        // into searchLetters; loadSearchData later reduces them to distinct
                        // letters.
                        if (getPositionForSection(getSectionForPosition(0, searchProvinceList), searchProvinceList) == 0){
                            searchLetters.add(rankModel);
                        }
                    }
                } else {//名字
                    if (rankModel.getName().contains(summary)) {
                        searchProvinceList.add(rankModel);
                        searchProvinceList.get(0).getSortLetters();
                        initSelectedCitysId(rankModel);
                        if (getPositionForSection(getSectionForPosition(0, searchProvinceList), searchProvinceList) == 0){
                            searchLetters.add(rankModel);
                        }
                    }
                }
            }
            // With no matches, only a toast is shown, and the adapter keeps whatever groups it
            // displayed before.
            if (searchLetters.size()<=0){
                ToastUtils.showShort("暂无搜索结果");
                return;
            }
            // Returns the distinct letters of the matches in sorted order, and hides the sidebar
            // while results are shown.
            ArrayList<String> strings = loadSearchData(searchLetters);
            searchModels.clear();
            // Each result group collects every row of the full provinceList that has that letter,
            // not only the matched rows. Example: a name search that matches one row under "J"
            // shows the whole "J" group.
            for (int i = 0; i <strings.size() ; i++) {
                ArrayList<SortModel> sortModels = new ArrayList<>();
               for (int j=0;j<provinceList.size();j++){
                   if (strings.get(i).equals(provinceList.get(j).getSortLetters())){
                       sortModels.add(provinceList.get(j));
                   }
               }
                searchModels.add(sortModels);
            }
            String[] groupArr = strings.toArray(new String[strings.size()]);
            exPandAdapter.setData(groupArr,searchModels);
        }
    }
    /**
     * In province mode the shortcut buttons are relabelled as provinces and the extra shortcut is
     * shown; city mode keeps the labels from the layout. The ids behind each label, per mode, are
     * set in onClick.
     */
    private void setData() {
        if ("1".equals(mStatus)){
            tvJiNing.setText("山东省");
            tvYiChun.setText("河北省");
            tvCangZhou.setText("河南省");
            tvShijiaZhuang.setText("江西省");
            tvAnHui.setVisibility(View.VISIBLE);
            tvProviceCity.setText("当前定位省份");
            mEtSearchCity.setHint("请输入省名称或首字母查询");
        }
    }
    /**
     * 界面省份展示数据的信息数据
     * */
    private ArrayList<String> loadSearchData(List<SortModel> searchList) {
        // Sorting first puts equal sort letters next to each other, so comparing each one with the
        // last letter added is enough to remove repeats. Example: A, A, B gives [A, B].
        Collections.sort(searchList, pinyinComparator);
        ArrayList<String> letters = new ArrayList<>();

        for (int j = 0; j < searchList.size(); j++) {
            String letter = searchList.get(j).getSortLetters();
            if (j!=0) {
                if (!letters.get(letters.size() - 1).equals(letter)) {
                    letters.add(letter);
                }
            } else {
                letters.add(letter);
            }
        }

        // The sidebar stays hidden while search groups are shown; loadData makes it visible again
        // once the search text is cleared and rows exist.
        sideBar.setVisibility(View.GONE);
        return letters;
    }
    /**
     * Parses the cached list for the current mode and builds provinceList, the letters headings,
     * the models groups and the adapter. It returns provinceList, which stays empty when there is
     * no cache or no array under key.
     */
    public List<SortModel> initData() {
        provinceList = new ArrayList<>();
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {
            try {
                //本地加载城市列表数据
                JSONObject sectionsJsonObject = new JSONObject(cache);
                JSONArray sectionJsonArray = sectionsJsonObject.optJSONArray(key);
                if (sectionJsonArray != null) {
                    for (int i = 0; i < sectionJsonArray.length(); i++) {
                        JSONObject sectionsJON = (JSONObject) sectionJsonArray.get(i);
                        int id = sectionsJON.getInt("id");
                        String name = sectionsJON.getString("name");
                        // The replace removes every occurrence of this character from the name.
                        // The location lookup and the location callback strip the same character,
                        // so names from both sources compare equal.
                        name = name.replace("市", "");
                        SortModel model = new SortModel(id, name);
                        // Only the first character of firstLetter is kept, uppercased, and it is
                        // then checked against A to Z below.
                        String firstLetter = sectionsJON.getString("firstLetter").substring(0, 1).toUpperCase();
                        model.mCheck = false;
                        // Sets mCheck on the row and highlights the header buttons from the
                        // selection seeded in onCreate.
                        initSelectedCitysId(model);
                        if ("1".equals(mStatus)){
                            model.setmKey("province");
                        }else{
                            model.setmKey("city");
                        }

                        // Rows flagged isHot are grouped under the heading "热" instead of under
                        // their letter.
                        if (model.isHot){
                            model.setSortLetters("热");
                        }else {
                            if (firstLetter.matches("[A-Z]")) {//如果名称首字母不是A~Z，则默认首字母为“#”
                                model.setSortLetters(firstLetter.toUpperCase());
                            } else {
                                model.setSortLetters("#");
                            }
                        }

                        provinceList.add(model);
                        // provinceList is not yet sorted at this point, and getPositionForSection
                        // returns the earliest index whose letter starts with the same character.
                        // So i equals that index only for the first row of each letter. Example:
                        // rows lettered B, A, B add indices 0 and 1, but not index 2.
                        if (i== getPositionForSection(getSectionForPosition(i, provinceList), provinceList)){
                            letters.add(model);
                        }
                    }

                    // 根据a-z进行排序源数据
                    Collections.sort(provinceList, pinyinComparator);
                    //加载侧边栏数据
                    String[] groupArr = loadData()  ;
                    // models is only appended to here, and initData runs once per inflated view,
                    // so the group lists line up with groupArr by index.
                    for (int i = 0; i <groupArr.length ; i++) {
                        ArrayList<SortModel> sortModels = new ArrayList<>();
                        for (int j=0;j<provinceList.size();j++){
                            if (groupArr[i].equals(provinceList.get(j).getSortLetters())){
                                sortModels.add(provinceList.get(j));
                            }
                        }
                        models.add(sortModels);
                    }
                    exPandAdapter = new SelectMoreCityAdapter(getActivity(),groupArr,models);
                    ListViewProvince.setAdapter(exPandAdapter);
                    exPandAdapter.setPublishCbClick(this);

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Without a cached list the page still gets an adapter, with no groups, which the pick
        // buttons refresh.
        if (exPandAdapter == null) {
            exPandAdapter = new SelectMoreCityAdapter(getActivity(), new String[0], models);
            ListViewProvince.setAdapter(exPandAdapter);
            exPandAdapter.setPublishCbClick(this);
        }
        // initViews ignores this returned list; callers reach the rows through the provinceList
        // field instead.
        return provinceList;
    }

    /**
     * For each selected entry, the method checks the row when the ids match, lights the location
     * button when the location text contains the entry's name, lights the all-city button for id
     * -1, and lights whichever shortcut owns the id in the current mode. It only turns marks on,
     * never off, so calling it once per row gives the same result as calling it once.
     */
    private void initSelectedCitysId(SortModel model) {
        // Before the location result arrives, this is whatever text the layout or an earlier
        // callback left in mLocation.
        String location = mLocation.getText().toString();
        for (int i=0;i<queryCitys.size();i++){
            if (queryCitys.get(i).getId() == model.getId()){
                model.mCheck = true;
            }
            if (location.contains(queryCitys.get(i).getName())){
                tagLocation = true;
                mLocation.setBackgroundResource(R.drawable.city_bg_red);
            }
            if (queryCitys.get(i).getId() == -1){
                tagQuanGuo = true;
                tvQuanGuo.setBackgroundResource(R.drawable.city_bg_red);
            }
            // The id sets differ by mode and match the ids used by the shortcut cases in onClick
            // and by hotButtonId.
            if(!"1".equals(mStatus)){
                if (queryCitys.get(i).getId() == 142) {
                    tagJiNing = true;
                    tvJiNing.setBackgroundResource(R.drawable.city_bg_red);
                }
                if (queryCitys.get(i).getId() == 132) {
                    tagYiChun = true;
                    tvYiChun.setBackgroundResource(R.drawable.city_bg_red);
                }
                if (queryCitys.get(i).getId() == 11) {
                    tagCangZhou = true;
                    tvCangZhou.setBackgroundResource(R.drawable.city_bg_red);
                }
                if (queryCitys.get(i).getId() == 3) {
                    tagShijiaZhuang = true;
                    tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_red);
                }
            }else {

                if (queryCitys.get(i).getId() == 12) {
                    tagAnHuiSheng = true;
                    tvAnHui.setBackgroundResource(R.drawable.city_bg_red);
                }
                if (queryCitys.get(i).getId() == 15) {
                    tagJiNing = true;
                    tvJiNing.setBackgroundResource(R.drawable.city_bg_red);
                }
                if (queryCitys.get(i).getId() == 3) {
                    tagYiChun = true;
                    tvYiChun.setBackgroundResource(R.drawable.city_bg_red);
                }
                if (queryCitys.get(i).getId() == 16) {
                    tagCangZhou = true;
                    tvCangZhou.setBackgroundResource(R.drawable.city_bg_red);
                }
                if (queryCitys.get(i).getId() == 14) {
                    tagShijiaZhuang = true;
                    tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_red);
                }
            }
        }
    }



    /**
     * Sorts the shared letters list in place, copies each row's sort letter into the heading
     * array, pushes that array to the sidebar, and shows the sidebar only when provinceList has
     * rows. It is also called on every sidebar touch.
     */
    private String[] loadData(){
        String[] groupArr = null;
        // 根据a-z进行排序源数据
        Collections.sort(letters, pinyinComparator);
        groupArr = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            groupArr[i] = letters.get(i).getSortLetters();
        }
        sideBar.setStrings(groupArr);
        if (provinceList.size() == 0) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }
        return groupArr ;
    }
    /**
     * Finds the touched letter's index among the headings from loadData and scrolls the list to
     * that group; a letter with no matching heading does nothing.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        String[] strings = loadData();
       for (int i = 0;i<strings.length;i++){
           if (s.equals(strings[i])){
               ListViewProvince.setSelectedGroup(i);
               break;
           }
       }
    }

    /**
     * Clears mCheck on every row with this id; ids that no row has, such as -1 or -100, change
     * nothing.
     */
    private void removeCityData(int id) {
        for (SortModel model : provinceList) {
            if (model.getId() == id) {
                model.mCheck = false;
            }
        }
    }

    /**
     * Sets mCheck on every row with this id; it leaves queryCitys alone, so callers add the entry
     * themselves.
     */
    private void addCityData(int id){
        for (SortModel model : provinceList) {
            if (model.getId() == id) {
                model.mCheck = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning all-city on grays every other header button, replaces the whole selection
            // with the single -1 entry and unchecks all rows. Turning it off removes that entry by
            // name.
            case R.id.all_city:
                SortModel sortModel = new SortModel(-1,"全国");
                if (!tagQuanGuo) {
                    tagQuanGuo = true;
                    tvQuanGuo.setBackgroundResource(R.drawable.city_bg_red);
                    mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                    tvJiNing.setBackgroundResource(R.drawable.city_bg_gray);
                    tvYiChun.setBackgroundResource(R.drawable.city_bg_gray);
                    tvCangZhou.setBackgroundResource(R.drawable.city_bg_gray);
                    tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_gray);
                    tvAnHui.setBackgroundResource(R.drawable.city_bg_gray);
                    queryCitys.clear();
                    queryCitys.add(sortModel);
                    //全国添加后，所有城市添加删除
                    for (SortModel model : provinceList) {
                        model.mCheck = false;
                    }
                    exPandAdapter.notifyDataSetChanged();

                } else {
                    tagQuanGuo = false;
                    tvQuanGuo.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(-1);
                    //全国删除后，去掉全国条目
                    removeSelectCity(sortModel);

                }
                break;

            // Every shortcut case follows the same pattern: the mode picks the name, id and key,
            // all-city is dropped first, and the location highlight flips when the location text
            // equals this name. Then the tag toggles, and the entry is added or removed in both
            // queryCitys and the rows.
            case R.id.hot_jining:
                String name;
                SortModel model ;
                int id ;
                String hot_jining;
                if ("1".equals(mStatus)){
                    name = "山东省";
                    id = 15;
                    hot_jining = "province";
                }else {
                    name = "济宁";
                    id = 142;
                    hot_jining = "city";
                }
                model = new SortModel(id,name,hot_jining);

                cancelQuanGuo();
                selectLocationCity(model);
                if (tagJiNing) {
                    tagJiNing = false;
                    tvJiNing.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(id);
                    removeSelectCity(model);
                } else {
                    queryCitys.add(model);
                    tagJiNing = true;
                    tvJiNing.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(id);
                }
                // Redraws the checkboxes after their mCheck flags changed.
                exPandAdapter.notifyDataSetChanged();

                break;
            case R.id.hot_yichun:
                String hot_yichun;
                int hotYichunId;
                if ("1".equals(mStatus)){
                    name = "河北省";
                    hot_yichun = "province";
                    hotYichunId=3;
                }else {
                    name = "宜春";
                    hotYichunId = 132;
                    hot_yichun = "city";
                }
                model = new SortModel(hotYichunId,name,hot_yichun);

                cancelQuanGuo();
                selectLocationCity(model);
                if (tagYiChun) {
                    tagYiChun = false;
                    tvYiChun.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(hotYichunId);
                    removeSelectCity(model);
                } else {
                    tagYiChun = true;
                    tvYiChun.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(hotYichunId);
                    queryCitys.add(model);
                }
                exPandAdapter.notifyDataSetChanged();

                break;
            case R.id.hot_cangzhou:
                int hotCangzhouId;
                String hot_cangzhou;
                if ("1".equals(mStatus)){
                    name = "河南省";
                    hotCangzhouId = 16;
                    hot_cangzhou = "province";
                }else {
                    name = "沧州";
                    hotCangzhouId = 11;
                    hot_cangzhou = "city";
                }
                model = new SortModel(hotCangzhouId,name,hot_cangzhou);

                cancelQuanGuo();
                selectLocationCity(model);
                if (tagCangZhou) {
                    tagCangZhou = false;
                    tvCangZhou.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(hotCangzhouId);
                    removeSelectCity(model);
                } else {
                    tagCangZhou = true;
                    tvCangZhou.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(hotCangzhouId);
                    queryCitys.add(model);
                }
                exPandAdapter.notifyDataSetChanged();

                break;
            case R.id.hot_shijiazhuang:
                String hotShijiazhuang;
                int shijiaZhuangId;
                if ("1".equals(mStatus)){
                    name = "江西省";
                    shijiaZhuangId = 14;
                    hotShijiazhuang = "province";
                }else {
                    name = "石家庄";
                    shijiaZhuangId = 3;
                    hotShijiazhuang = "city";
                }
                model = new SortModel(shijiaZhuangId,name,hotShijiazhuang);
                cancelQuanGuo();
                selectLocationCity(model);
                if (tagShijiaZhuang) {
                    tagShijiaZhuang = false;
                    tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(shijiaZhuangId);
                    removeSelectCity(model);
                } else {
                    tagShijiaZhuang = true;
                    tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(shijiaZhuangId);
                    queryCitys.add(model);
                }
                exPandAdapter.notifyDataSetChanged();

                break;
            // This shortcut is only made visible in province mode by setData, so its id is fixed.
            case R.id.hot_anhuisheng:


                model = new SortModel(12,"安徽省","province");

                cancelQuanGuo();
                selectLocationCity(model);
                if (tagAnHuiSheng) {
                    tagAnHuiSheng = false;
                    tvAnHui.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(12);
                    removeSelectCity(model);
                } else {
                    tagAnHuiSheng = true;
                    tvAnHui.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(12);
                    queryCitys.add(model);
                }
                exPandAdapter.notifyDataSetChanged();

                break;
            // Looks up the location text in the cached array for the current mode. The first row
            // whose stripped name is contained in the text is used, and it is added or removed
            // depending on tagLocation. Example: if the location text contains a row's name, that
            // row's id is selected and its checkbox is set. If no row matches, a -100 entry
            // carrying the location text is used instead.
            case R.id.location_header:
                cancelQuanGuo();
                if (TextUtils.isEmpty(mLocation.getText().toString())){
                    return;
                }

                String locationName = mLocation.getText().toString();
                boolean isSearch = false;
                int sortID ;
                String sortName ;
                SortModel entity;
                /**
                 * 根据定位得到的名称在缓存的城市列表中查找对应的id，供后续选中操作使用
                 * */
                String cache = sharedUtils.getCache();
                try {
                    //本地读取缓存城市列表数据
                    JSONObject sectionsJsonObject = new JSONObject(cache);
                    // The lookup reads the same array as the list, chosen by mode.
                    JSONArray sectionJsonArray = sectionsJsonObject.optJSONArray(key);
                    // With no array under key, no entry is added or removed, but the highlight
                    // below still toggles.
                    if (sectionJsonArray != null) {
                        for (int i = 0; i < sectionJsonArray.length(); i++) {
                            sortID = sectionJsonArray.getJSONObject(i).getInt("id");
                            sortName = sectionJsonArray.getJSONObject(i).getString("name").replace("市", "");
                            entity = new SortModel(sortID,sortName);
                            if (!locationName.contains(sortName)){
                               continue;
                            }
                            if (tagLocation) {
                                removeCityData(sortID);
                                removeSelectCity(entity);
                            } else {
                                addCityData(sortID);
                                queryCitys.add(entity);
                            }
                            isSearch = true;
                            exPandAdapter.notifyDataSetChanged();
                            break;
                        }
                        //没得到查询的sortId
                        if (!isSearch){
                            entity = new SortModel(-100,locationName);
                            if (tagLocation) {
                                removeSelectCity(entity);
                            } else {
                                queryCitys.add(entity);
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // The highlight toggles after the lookup, so it is the opposite of the tagLocation
                // value the lookup used to decide between adding and removing.
                if (tagLocation) {
                    tagLocation = false;
                    mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                } else {
                    tagLocation = true;
                    mLocation.setBackgroundResource(R.drawable.city_bg_red);
                }

                if ("".equals(locationName)) {
                    if (tagQuanGuo) {
                        tagQuanGuo = false;
                        tvQuanGuo.setBackgroundResource(R.drawable.city_bg_gray);
                    } else {
                        tagQuanGuo = true;
                        tvQuanGuo.setBackgroundResource(R.drawable.city_bg_red);
                    }
                }
                // A shortcut toggles along with the location button when the location text equals
                // its label in either mode.
                if ("济宁".equals(locationName) || "山东省".equals(locationName)) {
                    if (tagJiNing) {
                        tagJiNing = false;
                        tvJiNing.setBackgroundResource(R.drawable.city_bg_gray);
                    } else {
                        tagJiNing = true;
                        tvJiNing.setBackgroundResource(R.drawable.city_bg_red);
                    }
                }
                if ("宜春".equals(locationName) || "河北省".equals(locationName)) {
                    if (tagYiChun) {
                        tagYiChun = false;
                        tvYiChun.setBackgroundResource(R.drawable.city_bg_gray);
                    } else {
                        tagYiChun = true;
                        tvYiChun.setBackgroundResource(R.drawable.city_bg_red);
                    }
                }
                if ("沧州".equals(locationName) || "河南省".equals(locationName)) {
                    if (tagCangZhou) {
                        tagCangZhou = false;
                        tvCangZhou.setBackgroundResource(R.drawable.city_bg_gray);
                    } else {
                        tagCangZhou = true;
                        tvCangZhou.setBackgroundResource(R.drawable.city_bg_red);
                    }
                }
                if ("石家庄".equals(locationName) || "江西省".equals(locationName)) {
                    if (tagShijiaZhuang) {
                        tagShijiaZhuang = false;
                        tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_gray);
                    } else {
                        tagShijiaZhuang = true;
                        tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_red);
                    }
                }
                if ("安徽省".equals(locationName)) {
                    if (tagAnHuiSheng) {
                        tagAnHuiSheng = false;
                        tvAnHui.setBackgroundResource(R.drawable.city_bg_gray);
                    } else {
                        tagAnHuiSheng = true;
                        tvAnHui.setBackgroundResource(R.drawable.city_bg_red);
                    }
                }
                break;
            // An empty selection only shows a toast. Otherwise the selection travels in a local
            // broadcast under "entitys" with the BROADCASTMORECITYLIST action, and the host
            // activity is finished.
            case R.id.btn_city_selected:
                if (queryCitys.size()==0){
                    ToastUtils.showShort("请至少选择一个城市");
                    return;
                }
                Intent intent = new Intent();
                if (queryCitys.size() > 0) {
                    intent.putExtra("entitys", queryCitys);
                }
                intent.setAction(BroadcastUtils.BROADCASTMORECITYLIST);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                getActivity().finish();

                break;
        }
    }
    /**
     * Flips the location highlight when the shortcut's name equals the location text exactly. It
     * flips in both directions, whether the shortcut is being selected or deselected.
     */
    private void selectLocationCity(SortModel model) {
        String locationName =mLocation.getText().toString();
        if (model.getName().equals(locationName)){
            if (tagLocation) {
                tagLocation = false;
                mLocation.setBackgroundResource(R.drawable.city_bg_gray);
            } else {
                tagLocation = true;
                mLocation.setBackgroundResource(R.drawable.city_bg_red);
            }
        }
    }

    /**
     * Matches entries by name, not by id, so -1 and -100 entries and entries seeded from the
     * intent can be removed with a newly built model that has the same name.
     */
    private void removeSelectCity( SortModel model){
        for (int i=0;i<queryCitys.size();i++){
            if (model.getName().equals(queryCitys.get(i).getName())){
                queryCitys.remove(i);
            }
        }
    }
    /**
     * Reads model.mCheck as the row's new state, adding the row to queryCitys when it is set and
     * removing it by name otherwise. It then keeps the location highlight and the matching
     * shortcut in step with that row.
     */
    @Override
    public void CbClick(boolean isChecked, int postion, ArrayList<SortModel> entities) {
        cancelQuanGuo();
        if (entities == null || entities.size()==0){
            return;
        }
        SortModel model = entities.get(postion);

        if(model.mCheck){
           queryCitys.add(entities.get(postion));
        }else {
            removeSelectCity(model);
        }
        String locationName =mLocation.getText().toString();
        // A row whose name equals the location text flips the location highlight and sets or
        // clears that row's check to match.
        if (model.getName().equals(locationName)){
            if (tagLocation) {
                removeCityData(model.getId());
                tagLocation = false;
                mLocation.setBackgroundResource(R.drawable.city_bg_gray);
            } else {
                addCityData(model.getId());
                tagLocation = true;
                mLocation.setBackgroundResource(R.drawable.city_bg_red);
            }
            exPandAdapter.notifyDataSetChanged();
        }
        // Handled by name before the switch, because in province mode hotButtonId maps this row's
        // id 3 to 0, so the row would reach no case and its shortcut would not follow the
        // checkbox.
        if("河北省".equals(model.getName())){
            if (model.mCheck){
                tagYiChun = true;
                tvYiChun.setBackgroundResource(R.drawable.city_bg_red);
                addCityData(model.getId());
            }else {
                tagYiChun = false;
                tvYiChun.setBackgroundResource(R.drawable.city_bg_gray);
                removeCityData(model.getId());
            }
            exPandAdapter.notifyDataSetChanged();
            return;
        }
        // hotButtonId returns the id only when it belongs to a shortcut of the current mode, and 0
        // otherwise. Example: in city mode id 15 gives 0, so a city row with that id leaves every
        // shortcut alone.
        switch (hotButtonId(model.getId())){
            case 15://山东省
            case 142://济宁
                if (model.mCheck){
                    tagJiNing = true;
                    tvJiNing.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(model.getId());
                }else {
                    tagJiNing = false;
                    tvJiNing.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(model.getId());
                }
                exPandAdapter.notifyDataSetChanged();
                break;
            case 132://宜春
                if (model.mCheck){
                    tagYiChun = true;
                    tvYiChun.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(model.getId());
                }else {
                    tagYiChun = false;
                    tvYiChun.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(model.getId());
                }
                exPandAdapter.notifyDataSetChanged();
                break;
            case 14://江西省
            case 3://石家庄
                if (model.mCheck){
                    tagShijiaZhuang = true;
                    tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(model.getId());
                }else {
                    tagShijiaZhuang = false;
                    tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(model.getId());
                }
                exPandAdapter.notifyDataSetChanged();
                break;

            case 16://河南省
            case 11://沧州
                if (model.mCheck){
                    tagCangZhou = true;
                    tvCangZhou.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(model.getId());
                }else {
                    tagCangZhou = false;
                    tvCangZhou.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(model.getId());
                }
                exPandAdapter.notifyDataSetChanged();
                break;

            case 12://安徽省
                if (model.mCheck){
                    tagAnHuiSheng = true;
                    tvAnHui.setBackgroundResource(R.drawable.city_bg_red);
                    addCityData(model.getId());
                }else {
                    tagAnHuiSheng = false;
                    tvAnHui.setBackgroundResource(R.drawable.city_bg_gray);
                    removeCityData(model.getId());
                }
                exPandAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Province mode accepts only the four province shortcut ids and city mode only the four city
     * shortcut ids; anything else maps to 0, which no case in CbClick handles.
     */
    private int hotButtonId(int id) {
        if ("1".equals(mStatus)) {
            return (id == 15 || id == 16 || id == 14 || id == 12) ? id : 0;
        }
        return (id == 142 || id == 132 || id == 11 || id == 3) ? id : 0;
    }

    /**
     * Acts only while all-city is on. It clears every shortcut tag and the location tag but
     * repaints only the all-city button, because turning all-city on had already grayed the
     * others. It then drops the -1 entry.
     */
    private void cancelQuanGuo() {
        if (tagQuanGuo) {
            tvQuanGuo.setBackgroundResource(R.drawable.city_bg_gray);
            tagQuanGuo = false;
            tagJiNing= false;
            tagYiChun= false;
            tagCangZhou= false;
            tagShijiaZhuang= false;
            tagAnHuiSheng = false;
            tagLocation = false;
            removeCityData(-1);
            removeSelectCity(new SortModel(-1,"全国"));
        }
    }


    /**
     * Handles the location result: it shows the place name, stops the client, and, when nothing is
     * selected yet, preselects the located place.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            /**
             * 判断当前选择城市
             * */
            try {
                // A null location throws at getCity and lands in the catch below, which shows the
                // same failure text and disables the button.
                String city = location.getCity();
                if (location == null || TextUtils.isEmpty(city)) {
                    mLocation.setEnabled(false);
                    mLocation.setClickable(false);
                    mLocation.setText("定位失败");

                } else {
                    city = city.replace("市", "");
                    String name;
                    // Province mode shows the province and city mode shows the city; both have the
                    // same character stripped as the cached names, so containment checks against
                    // rows can succeed.
                    if ("1".equals(mStatus)){
                        name = location.getProvince();
                        name = name.replace("市", "");
                        mLocation.setText(name);

                    }else {
                        name = city;
                        mLocation.setText(name);
                    }

                    mLocation.setEnabled(true);
                    mLocation.setClickable(true);
                    // With no prior selection, the located place becomes the default. An empty
                    // name selects all-city instead; otherwise the matching shortcut is lit and
                    // every row whose name is contained in the located name is checked and added.
                    if (queryCitys.size() == 0) {
                        tagLocation = true;
                        mLocation.setBackgroundResource(R.drawable.city_bg_red);
                        if ("".equals(name)){
                            queryCitys.add(new SortModel(-1,"全国"));
                            tagQuanGuo = true;
                            tvQuanGuo.setBackgroundResource(R.drawable.city_bg_red);
                            tagLocation = false;
                            mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                        }else {
                            if ("济宁".equals(name)||"山东省".equals(name)){
                                tagJiNing = true;
                                tvJiNing.setBackgroundResource(R.drawable.city_bg_red);
                            }else if ("宜春".equals(name)||"河北省".equals(name)){
                                tagYiChun = true;
                                tvYiChun.setBackgroundResource(R.drawable.city_bg_red);
                            }else if ("沧州".equals(name)||"河南省".equals(name)){
                                tagCangZhou = true;
                                tvCangZhou.setBackgroundResource(R.drawable.city_bg_red);
                            }else if ("石家庄".equals(name)||"江西省".equals(name)){
                                tagShijiaZhuang = true;
                                tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_red);
                            }else if ("安徽省".equals(name)){
                                tagAnHuiSheng = true;
                                tvAnHui.setBackgroundResource(R.drawable.city_bg_red);
                            }

                            for (int i=0;i<provinceList.size();i++){
                                // Containment, not equality, is used, so a located name can select
                                // more than one row when several row names are substrings of it.
                                if (name.contains(provinceList.get(i).getName())){
                                    queryCitys.add(provinceList.get(i));
                                    tagLocation = true;
                                    mLocation.setBackgroundResource(R.drawable.city_bg_red);
                                    provinceList.get(i).mCheck = true;
                                }
                            }
                            exPandAdapter.notifyDataSetChanged();
                        }
                        // If no row matched, the located name is kept as a -100 entry so the
                        // selection is not empty.
                        if (queryCitys.size() == 0){
                            SortModel model = new SortModel(-100,name);
                            queryCitys.add(model);
                        }
                    } else {
                        // With an existing selection, only the highlights are updated. A lone
                        // all-city entry lights that button and unchecks all rows; otherwise the
                        // location button is lit when the located name contains any selected name.
                        if (queryCitys.size() == 1 && "全国".equals(queryCitys.get(0).getName())) {
                            tagQuanGuo = true;
                            tvQuanGuo.setBackgroundResource(R.drawable.city_bg_red);
                            tagLocation = false;
                            mLocation.setBackgroundResource(R.drawable.city_bg_gray);
                            //全国添加后，所有城市添加删除
                            for (int i=0;i<provinceList.size();i++) {
                                provinceList.get(i).mCheck = false;
                            }
                            exPandAdapter.notifyDataSetChanged();
                        }else {
                            for (int i=0;i<queryCitys.size();i++) {
                                if (name.contains(queryCitys.get(i).getName())) {
                                    tagLocation = true;
                                    mLocation.setBackgroundResource(R.drawable.city_bg_red);
                                }
                            }
                        }

                    }

                }
                // The client is stopped after one result, so this callback handles a single fix.
                mLocationClient.stop();
            } catch (Exception e) {
                mLocation.setText("定位失败");
                mLocation.setEnabled(false);
                mLocation.setClickable(false);
                mLocationClient.stop();
                e.printStackTrace();
            }

        }


    }
    /**
     * Stops the client if it is still running when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Returns the character code of the first character of the row's sort letter, for example 'A'
     * gives 65.
     */
    public int getSectionForPosition(int position ,List<SortModel> sortModels) {
        return sortModels.get(position).getSortLetters().charAt(0);
    }


    /**
     * Returns the first index whose uppercased sort letter starts with the given character code,
     * or -1 when no row does.
     */
    public int getPositionForSection(int section ,List<SortModel> sortModels) {
        for (int i = 0; i < sortModels.size(); i++) {
            String sortStr = sortModels.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Grays the header buttons, clears the listed tags and the selection, and unchecks every row;
     * the adapter is refreshed only if one has been created.
     */
    public void resetData(){
        tvQuanGuo.setBackgroundResource(R.drawable.city_bg_gray);
        mLocation.setBackgroundResource(R.drawable.city_bg_gray);
        tvJiNing.setBackgroundResource(R.drawable.city_bg_gray);
        tvYiChun.setBackgroundResource(R.drawable.city_bg_gray);
        tvCangZhou.setBackgroundResource(R.drawable.city_bg_gray);
        tvShijiaZhuang.setBackgroundResource(R.drawable.city_bg_gray);
        tagJiNing = false;
        tagQuanGuo = false;
        tagYiChun= false;
        tagCangZhou= false;
        tagShijiaZhuang= false;
        queryCitys.clear();
        for (SortModel model : provinceList) {
            model.mCheck = false;
        }
        if (exPandAdapter!=null){
            exPandAdapter.notifyDataSetChanged();
        }
    }
}
