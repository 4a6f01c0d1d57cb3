/*
 * Shows the brands from the JSON array extra "allBrandKey" as a checkable grid, grouped under
 * letter headers in an ExpandableListView with a side letter bar, and returns the checked ids as a
 * comma-ended "ids" result. onCreate reads the extras, initData builds the sorted brand list, the
 * sidebar letters and one model list per letter, and setData re-checks the ids passed in
 * "mBrandIds". Check state lives in each SortModel's mCheck, which is shared with
 * SelectMoreCityAdapter; that adapter reports each toggle to CbClick so mSelectIds stays in step.
 * Typing in the search box regroups matches taken from provinceList, and clearing the box rebuilds
 * everything from allBrandKey.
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
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMoreBrandListActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener,
        BtnPublishbClickLin {
    private SelectMoreCityAdapter exPandAdapter;
    private ExpandableListView ListViewProvince;
    /**
     * Holds every parsed brand even while a search is shown, so confirming and clearing act on all
     * brands.
     */
    private List<SortModel> provinceList; //排序以后的数据源
    private List<SortModel> searchProvinceList = new ArrayList<>();  //搜索匹配结果
    private ArrayList<ArrayList<SortModel>> models = new ArrayList<>();     //按字母分组的数据源
    private ArrayList<ArrayList<SortModel>> searchModels = new ArrayList<>();     //搜索数据源
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private EditText mEtSearchCity;
    private Button mBtAffirm;
    /**
     * Brands whose id is in this list are pre-checked by initSelectedCitysId during parsing; the
     * title checkbox empties it.
     */
    private ArrayList<SortModel> queryCitys = new ArrayList<>();
    /**
     * One SortModel per distinct sort letter, taken at its first occurrence while parsing;
     * loadData sorts it into the sidebar letters and group headers. initData does not clear it, so
     * a rebuild must clear it first.
     */
    private List<SortModel> letters = new ArrayList<>();
    //搜索A-Z 数据源
    private List<SortModel> searchLetters = new ArrayList<>();
    /**
     * JSON array text whose objects carry an int "id" and a string "name"; it is kept so that an
     * emptied search can rebuild the list.
     */
    private String allBrandKey;
    /**
     * Selected ids as strings. It is seeded from "mBrandIds" and updated by CbClick, and it is
     * what setData re-applies after a rebuild.
     */
    private List<String> mSelectIds = new ArrayList<>();
    private String mBrandIds;

    public SelectMoreBrandListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_more_brand_list);
        allBrandKey = getIntent().getStringExtra("allBrandKey");
        mBrandIds = getIntent().getStringExtra("mBrandIds");
        // The selection is only split when the incoming string ends with a comma. For example
        // "3,7," becomes "3,7" and then ["3","7"]; without the trailing comma, or without the
        // extra, mSelectIds stays empty.
        if (mBrandIds != null && mBrandIds.endsWith(",")) {
            mBrandIds = mBrandIds.substring(0, mBrandIds.length() - 1);
            String[] ids = mBrandIds.split(",");
            mSelectIds = (new ArrayList<String>(Arrays.asList(ids)));
        }
        // initViews must run first, because onclickListener and initData use the sidebar and list
        // view it looks up, and setData needs the provinceList that initData fills.
        initViews();
        onclickListener();
        initData(allBrandKey);
        setData();
        // Groups start collapsed, so getCount here equals the number of groups; the bound is read
        // once, so rows added by expanding do not extend the loop.
        int groupCount = ListViewProvince.getCount();
        for (int i = 0; i < groupCount; i++) {
            ListViewProvince.expandGroup(i);
        }
    }

    /**
     * Marks each brand whose id, as text, equals an entry of mSelectIds; e.g. mSelectIds ["7"]
     * checks the brand with id 7, since "" + 7 is "7". Ids with no matching brand are ignored.
     */
    private void setData() {
        for (int i = 0; i < mSelectIds.size(); i++) {
            String id = mSelectIds.get(i);
            for (int j = 0; j < provinceList.size(); j++) {
                if (id.equals("" + provinceList.get(j).getId())) {
                    provinceList.get(j).mCheck = true;
                }
            }
        }
        // Without brands (no allBrandKey extra) initData made no adapter.
        if (exPandAdapter != null) exPandAdapter.notifyDataSetChanged();
    }

    public void onclickListener() {
        sideBar.setOnTouchingLetterChangedListener(this);
        // The title-bar checkbox acts as clear-all: it empties queryCitys and mSelectIds and
        // unchecks every brand in provinceList. Search groups hold the same SortModel objects, so
        // they are cleared too.
        titleRightCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCitys.clear();
                mSelectIds.clear();
                for (SortModel sortModel : provinceList) {
                    sortModel.mCheck = false;
                }
                if (exPandAdapter != null) {
                    exPandAdapter.notifyDataSetChanged();
                }
            }
        });
        ListViewProvince.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
                //屏蔽分组点击收起
                return true;
            }
        });
        // Child clicks are consumed with no action; checking goes through the grid's checkbox
        // callback to CbClick.
        ListViewProvince.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                return true;
            }
        });
        //滑动
        ListViewProvince.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    private void initViews() {
        //拼音排序比较器
        pinyinComparator = new PinyinComparator();
        // initTitle runs before titleTextV and goBack are used.
        initTitle();
        titleTextV.setText("全部品牌");
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setColor(true);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //返回
        goBack.setOnClickListener(this);
        //确认选择
        mBtAffirm = findViewById(R.id.btn_city_selected);
        mBtAffirm.setOnClickListener(this);
        ListViewProvince = findViewById(R.id.listview_province);
        //搜索框
        mEtSearchCity = findViewById(R.id.et_search_city);
        mEtSearchCity.setHint("请输入品牌名称或首字母查询");
        // Every edit passes the whole current text to SearchList, so results are recomputed from
        // provinceList each time rather than narrowed from the previous results.
        mEtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("最后=" + s.toString());
                SearchList(s.toString());
            }
        });
    }

    private void SearchList(String key) {
        if (TextUtils.isEmpty(key)) {
            //搜索key为空的情况下直接重置
            searchModels.clear();
            searchProvinceList.clear();
            letters.clear();
            provinceList.clear();
            models.clear();
            initData(allBrandKey);
            setData();
            int groupCount = ListViewProvince.getCount();
            for (int i = 0; i < groupCount; i++) {
                ListViewProvince.expandGroup(i);
            }
        } else {
            searchProvinceList.clear();
            searchLetters.clear();
            searchModels.clear();
            // A single letter A–Z is matched against each brand's sort letter; any other key must
            // occur in the name. The key is upper-cased in both cases, so "ab" only matches names
            // containing "AB".
            key = key.toUpperCase();
            for (int j = 0; j < provinceList.size(); j++) {
                SortModel sortModel = provinceList.get(j);
                boolean flag;
                if (key.matches("[A-Z]")) {
                    flag = sortModel.getSortLetters().contains(key);
                } else {
                    flag = sortModel.getName().contains(key);
                }
                if (flag) {
                    searchProvinceList.add(sortModel);
                    searchProvinceList.get(0).getSortLetters();
                    //首项字母在搜索结果中首次出现的位置
                    if (getPositionForSection(getSectionForPosition(0, searchProvinceList),
                            searchProvinceList) == 0) {
                        searchLetters.add(sortModel);
                    }
                }
            }
            // With no match the adapter gets zero groups, so the list empties; the adapter is null
            // when no brands were parsed.
            if (searchLetters.size() <= 0) {
                if (exPandAdapter != null) exPandAdapter.setData(new String[0], searchModels);
                ToastUtils.showShort("暂无搜索结果");
                return;
            }
            // This local shadows the letters field and holds the sorted distinct letters of the
            // matches, one group per letter.
            ArrayList<String> letters = loadSearchData(searchLetters);
            for (int i = 0; i < letters.size(); i++) {
                ArrayList<SortModel> models = new ArrayList<>();
                for (int j = 0; j < provinceList.size(); j++) {
                    // For a letter key every match carries that letter, so there is one group;
                    // e.g. key "B" puts every brand with sort letter "B" into it.
                    if (key.matches("[A-Z]")) {
                        if (key.equals(provinceList.get(j).getSortLetters())) {
                            models.add(provinceList.get(j));
                        }
                    } else {
                        // For a text key, group i holds the brands whose name contains the key and
                        // whose letter is the i-th distinct letter, in provinceList's sorted
                        // order.
                        if (provinceList.get(j).getName().contains(key) &&
                                letters.get(i).equals(provinceList.get(j).getSortLetters())) {
                            models.add(provinceList.get(j));
                        }
                    }
                }
                searchModels.add(models);
            }
            // The header array and the groups are index-aligned, one group per letter.
            exPandAdapter.setData(letters.toArray(new String[letters.size()]), searchModels);
            int groupCount = exPandAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                ListViewProvince.expandGroup(i);
            }
        }
    }

    /**
     * 根据拼音首字母加载数据
     *
     * @param sortModels 搜索结果
     */
    private ArrayList<String> loadSearchData(List<SortModel> sortModels) {
        Collections.sort(sortModels, pinyinComparator);
        ArrayList<String> newLetters = new ArrayList<>();
        for (int i = 0; i < sortModels.size(); i++) {
            String letter = sortModels.get(i).getSortLetters();
            if (i == 0) {
                newLetters.add(letter);
            } else {
                if (!newLetters.get(newLetters.size() - 1).equals(letter)) {
                    newLetters.add(letter);
                }
            }
        }
        sideBar.setVisibility(View.GONE);
        return newLetters;
    }

    /**
     * Replaces provinceList but only appends to letters and models, so callers must clear those
     * first, as SearchList does. A missing "id" or "name" throws JSONException, which ends
     * parsing: the brands read so far stay in provinceList and no adapter is built.
     */
    public List<SortModel> initData(String brandKey) {
        provinceList = new ArrayList<>();
        if (!TextUtils.isEmpty(brandKey)) {
            try {
                JSONArray brands = new JSONArray(brandKey);
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject tests = (JSONObject) brands.get(i);
                    int id = tests.getInt("id");
                    String name = tests.getString("name");
                    SortModel sortModel = new SortModel(id, name);
                    String pinyin = CharacterParser.getInstance().getSelling(name);
                    // If the first pinyin character is not A–Z, such as a digit, the brand goes
                    // under "#"; hot brands go under "热" regardless.
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    sortModel.mCheck = false;
                    initSelectedCitysId(sortModel);
                    if (sortModel.isHot) {
                        sortModel.setSortLetters("热");
                    } else {
                        if (sortString.matches("[A-Z]")) {
                            sortModel.setSortLetters(sortString.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }
                    }
                    provinceList.add(sortModel);
                    // Adds this brand to letters only when it is the first in provinceList with
                    // its letter. For example, with an A-brand, a B-brand and another A-brand,
                    // indexes 0 and 1 are added, but index 2 is not, because its letter is first
                    // found at 0.
                    int section = getSectionForPosition(i, provinceList);
                    if (i == getPositionForSection(section, provinceList)) {
                        letters.add(sortModel);  //sideBar字母
                    }
                }
                //对list重新排序为A-Z
                Collections.sort(provinceList, pinyinComparator);
                //根据拼音首字母加载sideBar
                String[] sideLetter = loadData();
                for (int p = 0; p < sideLetter.length; p++) {
                    ArrayList<SortModel> sortModels = new ArrayList<>();
                    for (int j = 0; j < provinceList.size(); j++) {
                        if (sideLetter[p].equals(provinceList.get(j).getSortLetters())) {
                            sortModels.add(provinceList.get(j));
                        }
                    }
                    models.add(sortModels);
                }
                // A new adapter is made on each call; registering this activity routes every
                // checkbox toggle to CbClick.
                exPandAdapter = new SelectMoreCityAdapter(this, sideLetter, models);
                ListViewProvince.setAdapter(exPandAdapter);
                //设置点击监听接口
                exPandAdapter.setPublishCbClick(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return provinceList;
    }

    /*
     * 设置已选城市的checkbox
     */
    private void initSelectedCitysId(SortModel model) {
        for (int i = 0; i < queryCitys.size(); i++) {
            if (queryCitys.get(i).getId() == model.getId()) {
                model.mCheck = true;
            }
        }
    }

    /**
     * Sorts letters in place, copies their sort letters into the returned array and hands that
     * array to the sidebar, hiding the sidebar when no brands were parsed. This work repeats on
     * every call, including each sidebar touch.
     */
    private String[] loadData() {
        Collections.sort(letters, pinyinComparator);
        String[] sideLetter = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            String sortLetter = letters.get(i).getSortLetters();
            sideLetter[i] = sortLetter;
        }
        sideBar.setStrings(sideLetter);    //设置右侧字母
        if (provinceList.size() == 0) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }
        return sideLetter;

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Groups were built in loadData's order, so the index of the touched letter is the group
        // to scroll to; a letter that is not found leaves the list unchanged.
        for (int i = 0; i < loadData().length; i++) {
            if (s.equals(loadData()[i])) {
                ListViewProvince.setSelectedGroup(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_city_selected:    //确认选择品牌
                // Reads mCheck over provinceList, so brands that are checked but hidden by the
                // current search still count. The result, e.g. "3,7,", keeps the trailing comma
                // that onCreate expects when the string comes back as "mBrandIds".
                String ids = getSelectorId(provinceList);
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.showShort("请选择品牌");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ids", ids);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    // 监听点击事件
    @Override
    public void CbClick(boolean isChecked, int groupHead, ArrayList<SortModel> models) {
        SortModel model = models.get(groupHead);
        if (!isChecked) {
            for (int i = 0; i < mSelectIds.size(); i++) {
                if (mSelectIds.get(i).equals(model.getId() + "")) {
                    mSelectIds.remove(model.getId() + "");
                    break;
                }
            }
        } else {
            mSelectIds.add(model.getId() + "");
        }
        LogUtil.e("===========" + mSelectIds.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the character code of the brand's sort letter, e.g. 66 for "B".
     */
    public int getSectionForPosition(int position, List<SortModel> list) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Returns the first index whose sort letter, upper-cased, starts with section, or -1 if there
     * is none.
     */
    public int getPositionForSection(int section, List<SortModel> list) {
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取被选中的
     *
     * @param models 数据源
     * @return 以逗号结尾的已选id串
     */
    public String getSelectorId(List<SortModel> models) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            SortModel model = models.get(i);
            if (model.mCheck) {
                builder.append(model.getId()).append(",");
            }
        }
        return builder.toString();
    }

}
