/*
 * Presents a city list parsed from a JSON array carried by the launching intent. The list is
 * sorted by pinyin initial, with an A–Z side bar for jumping and an optional search box for
 * filtering, and the tapped city is returned to the caller. onCreate builds the views, loads data
 * through initData, then registers the side bar listener. initData and filterData both pass their
 * lists through filledData, which assigns each item its initial letter and pushes the letters
 * found to the side bar; the result is then sorted with PinyinComparator. The click handler picks
 * an item by position from SourceDateList or filterDateList, depending on whether the search text
 * is empty.
 */
package sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LimitMoveSortCityListActivity extends BaseActivity implements View.OnClickListener,SideBar.OnTouchingLetterChangedListener{
	
	private ListView ListViewProvince;
	private SideBar sideBar;
	private ClearEditText mClearEditText;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Full list after filledData and sorting; the click handler reads it while the search box is
	 * empty.
	 */
	private List<SortModel> SourceDateList;
	private List<SortModel> provinceList;
	/**
	 * Last filterData result before it is re-filled and sorted; the click handler reads it while
	 * search text is present.
	 */
	private List<SortModel> filterDateList;
	private PinyinComparator pinyinComparator;
	
	/**
	 * The launching intent's "from" extra; one specific value makes the search row visible.
	 */
	private String from;
	private LinearLayout mLlSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_buy_sort_list);// 扩充视图;
		initViews();
		onclickListener();
	}


	/**
	 * Called after initViews, so sideBar is already found when the listener is set.
	 */
	public void onclickListener() {
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	private void initViews() {
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		
		initTitle();
		titleTextV.setText("选择城市");
		setPageName();
		
		// sideBar must be found before initData runs, because filledData calls setStrings on it.
		sideBar = (SideBar) findViewById(R.id.sidrbar); // 右侧的A-Z
		goBack.setOnClickListener(this);
		
		ListViewProvince = (ListView) findViewById(R.id.listview_province); // 内容LIST
		mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
		 //  点击后返回上一个Activity;
		ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int position, long id) {
								if (position >= 0) {
									SortModel entity;
									// mClearEditText is assigned later in initViews, but it is
									// read only when an item is tapped, so it is set by then.
									if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
										entity = SourceDateList.get(position);
									} else {
										entity = filterDateList.get(position);
									}
									
									//-Activity-回传
									Intent intent = new Intent();
									// The chosen SortModel goes back to the caller as the "entity"
									// extra with RESULT_OK, and the activity closes.
									intent.putExtra("entity", entity);
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						});
		
		// initData fills and attaches the adapter, so ListViewProvince, sideBar and
		// pinyinComparator must already be set.
		initData();

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);  //输入框
		
		from = getIntent().getStringExtra("from");
		if ("求购信息".equals(from)) {
			mLlSearch.setVisibility(View.VISIBLE);
		}

		/***文本改变时搜索过滤*/
		mClearEditText.addTextChangedListener(new TextWatcher() {
			// Text snapshots from before and after each edit; afterTextChanged compares them and
			// skips filtering when an edit leaves the text unchanged.
			String strBerfore = new String("");
			String strChanged = new String("");
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				strChanged = mClearEditText.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
				strBerfore = mClearEditText.getText().toString();
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if (!strBerfore.equals(strChanged)) {
					filterData(strChanged);  //每次输入监听改变时，通过搜索字符串 过滤内容
				}
				LogUtil.d("strChanged  = "+strChanged.toString());
				// 根据输入框输入值的改变来过滤搜索 
					if (TextUtils.isEmpty(strChanged.trim())) {
						sideBar.setVisibility(View.VISIBLE);
					} else {
						sideBar.setVisibility(View.GONE);
					}
			}
		});
	}


	/**
	 * 为ListView填充数据，数据来自intent携带的json
	 */
	
	  public List<SortModel> initData(){
	 
		  provinceList = new ArrayList<SortModel>();  //准备一个存放 省份的集合
			Intent intent = getIntent();  
			String jsonString = intent.getStringExtra("data");  //得到跳转 过来时 intent携带的json字符
			// A malformed array, or a missing "id" or "name", throws JSONException, which is only
			// printed; the adapter then stays null, and onTouchingLetterChanged checks for that.
			// "emssiondetail" and "dmv" are read with optString, so absent keys become empty
			// strings.
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					SortModel province = new SortModel();
					province.setId(jsonObject.getInt("id"));
					province.setName(jsonObject.getString("name"));
					province.setContent(jsonObject.optString("emssiondetail"));
					province.setUnitName(jsonObject.optString("dmv"));
					provinceList.add(province);
				}
				SourceDateList = filledData(provinceList);
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(this, SourceDateList);
				ListViewProvince.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		// Returns the raw parsed list in JSON order, not the sorted SourceDateList.
		return provinceList;

    }
	  
	   /***
	     * 为ListView填充数据
	     */
	    private List<SortModel> filledData(List<SortModel> date) {
	        // Null input yields an empty list without touching the side bar.
	        if (date == null) {
	            return new ArrayList<>();
	        }
	        List<String> mSections = new ArrayList<String>();
	        List<SortModel> mSortList = new ArrayList<SortModel>();
	
	        for (int i = 0; i < date.size(); i++) {
	            // Each item is copied into a new SortModel, so the caller's objects are left
	            // unchanged.
	            SortModel sortModel = new SortModel();
	            
	            sortModel.setName(date.get(i).getName());
	            sortModel.setId(date.get(i).getId());
	            sortModel.setUnitName(date.get(i).getUnitName());
	            sortModel.setContent(date.get(i).getContent());
	        
	            // The parser's spelling decides the letter, except that names starting with any of
	            // the six listed character pairs get a fixed spelling; each check can overwrite
	            // the one before it.
	            String pinyin = characterParser.getSelling(date.get(i).getName());  //按名称的首字母分
	
	            // 多音字城市名的拼音修正
	            pinyin = (date.get(i).getName().startsWith("亳州") ? "bozhou" : pinyin);
	            pinyin = (date.get(i).getName().startsWith("漯河") ? "luohe" : pinyin);
	            pinyin = (date.get(i).getName().startsWith("重庆") ? "chongqing" : pinyin);
	            pinyin = (date.get(i).getName().startsWith("泸州") ? "luzhou" : pinyin);
	            pinyin = (date.get(i).getName().startsWith("濮阳") ? "puyang" : pinyin);
	            pinyin = (date.get(i).getName().startsWith("衢州") ? "quzhou" : pinyin);
	            
	            // Only the first character counts: "chongqing" gives "C", and any non-letter first
	            // character puts the item under "#".
	            String sortString = pinyin.substring(0, 1).toUpperCase();  //获取每个城市的拼音首字母
	
	            // 正则表达式，判断首字母是否是英文字母
	            if (sortString.matches("[A-Z]")) {
	                sortModel.setSortLetters(sortString.toUpperCase());  //设置城市的首字母
	            } else {
	                sortModel.setSortLetters("#");
	            }
	            // Sections are kept without duplicates in first-seen order; the input is not yet
	            // sorted here, so the array given to the side bar follows input order.
	            if (!mSections.contains(sortModel.getSortLetters()))
	                mSections.add(sortModel.getSortLetters());
	            mSortList.add(sortModel);
	        }
	
	        // ready sections
	        String[] sections = new String[mSections.size()];
	        for (int i = 0; i < mSections.size(); i++) {
	            sections[i] = mSections.get(i);
	        }
	        // filterData also runs this, so after a search the side bar letters narrow to those
	        // present in the result.
	        sideBar.setStrings(sections);
	        return mSortList;
	    }
	
	    /***
	     * 根据输入框中的值来过滤数据并更新ListView
	     *
	     * @param filterStr//首字母拼音等
	     */
	    private void filterData(String filterStr) {
	        // This local list shadows the field; for an empty query it refers to SourceDateList
	        // itself.
	        List<SortModel> filterDateList = new ArrayList<>();
	
	        if (TextUtils.isEmpty(filterStr)) {
	            filterDateList = SourceDateList;
	        } else {
	            filterDateList.clear();
	            // If the JSON load failed, SourceDateList is null and the method returns, leaving
	            // the list and field as they were.
	            if (SourceDateList == null) return;
	            // A query made only of ASCII letters is treated as an initial-letter search;
	            // anything else, including Chinese characters, goes through name matching.
	            String regex = "[a-zA-Z]+";
	            Pattern p = Pattern.compile(regex);
	            Matcher m = p.matcher(filterStr);
	            boolean b = m.matches();
	            LogUtil.d("是否英文b = "+b);
	            if (!b) { //汉字
	                for (SortModel sortModel : SourceDateList) {
	                    String name = sortModel.getName();
	                    String cnName = name.substring(0, 1);
	                    String twoName = name.substring(1, 2);
	                    // Keeps a name that contains the query, whose full pinyin starts with the
	                    // query, or whose first and second characters' pinyin both start with the
	                    // query's first character.
	                    if ((name.indexOf(filterStr.toString()) != -1)
	                            || characterParser.getSelling(name).startsWith(filterStr.toString()) || (characterParser.getSelling(cnName).startsWith(filterStr.toString().substring(0, 1)) && characterParser.getSelling(twoName).startsWith(filterStr.toString().substring(0, 1)))
	                            ) {
	                        filterDateList.add(sortModel);
	                    }
	                }
	            } else {    //英文
	                // Only the query's first letter is used: "bz" keeps every item whose sort
	                // letter is "B".
	                String a = String.valueOf((filterStr.subSequence(0, 1)));
	                LogUtil.d("是否英文b = " + a);
	                for (SortModel sortModel : SourceDateList) {
	                    if (sortModel.getSortLetters().equals(a.toUpperCase())) {
	                        filterDateList.add(sortModel);
	                    }
	                }
	            }
	        }
	
	
	        // 根据a-z进行排序
	        List<SortModel> sortModels = new ArrayList<>();
	        // The result is rebuilt through filledData and sorted, so the adapter receives fresh
	        // copies.
	        sortModels = filledData(filterDateList);
	        Collections.sort(sortModels, pinyinComparator);
	        if (adapter != null) {
	            adapter.updateListView(sortModels);
	        }
	        // Stores the unsorted filter result for the click handler.
	        this.filterDateList = filterDateList;
	    }


	@Override
	public void onTouchingLetterChanged(String string) {  //右侧的悬浮A-Z
		if (adapter == null) {
            return;
        }
		// The adapter maps the touched letter's first char to a list position; a negative value
		// means nothing is listed under that letter, so the list stays put.
		int position = adapter.getPositionForSection(string.charAt(0));
        if (position >= 0) {
            ListViewProvince.setSelection(position);
        }
		
	}

	@Override
	public void onClick(View v) {
		// Only the title back button is handled; goBack is registered in initViews.
		if (v.getId() == R.id.title_back) {
			onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
