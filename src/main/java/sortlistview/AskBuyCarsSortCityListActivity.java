/*
 * Lets the user pick a city for a purchase request and hands the choice back by local broadcast.
 * City names and ids come from the cached JSON array "purchasecitykey". They are given
 * pinyin-based section letters, sorted and shown in a ListView under a header holding the located
 * city and the hot-city buttons, with a side letter bar for jumping. Each way of choosing (list
 * row, header button, located city) sends a SortModel under "entity" with action
 * BROADCASTCITYLIST_ASKBUY and then finishes the activity. The location client started in onCreate
 * fills the header text, and typing in the filter box narrows the list and hides the side bar.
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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskBuyCarsSortCityListActivity extends BaseActivity implements
		View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
	private ListView ListViewProvince;
	private SideBar sideBar;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * 定位客户端
	 */
	public LocationClient mLocationClient = null;
	/**
	 * 定位回调
	 */
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * 热门城市名称
	 */
	private String[] mHotCities = new String[] { "全国", "济宁", "宜春" };
	/**
	 * Paired by index with mHotCities: onClick reads index 0, 1 and 2 for all_city, hot_jining and
	 * hot_yichun. The id -1 is also what the location fallback sends together with "全国".
	 */
	private int[] mHotCitiesId = new int[] { -1, 142, 132 };

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private List<SortModel> provinceList;
	/**
	 * Sorted full list built by initData; stays null when the cache is empty or lacks the key, and
	 * filterData then returns early.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Holds the rows matched by the last filterData call, so onItemClick can index them while the
	 * filter box has text.
	 */
	private List<SortModel> filterDateList;
	private String from;
	private TextView mLocation;
	private LinearLayout mLlSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_buy_sort_list);
		// initViews runs before the location client starts, so mLocation exists before the
		// listener writes to it.
		initViews();
		onclickListener();
		// 开启定位
		mLocationClient = new LocationClient(this);
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		// 初始化定位
		LbsUtils.initLocation(mLocationClient);
		// 开启定位
		mLocationClient.start();
	}

	public void onclickListener() {
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		initTitle();
		titleTextV.setText("选择城市");
		setPageName();
		// sideBar must be found before initData, because filledData calls sideBar.setStrings.
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		goBack.setOnClickListener(this);
		ListViewProvince = (ListView) findViewById(R.id.listview_province);
		View headerView = View.inflate(this,
				R.layout.tz_sortcity_headerview, null);
		headerView.findViewById(R.id.all_city).setOnClickListener(this);
		headerView.findViewById(R.id.hot_jining).setOnClickListener(this);
		headerView.findViewById(R.id.hot_yichun).setOnClickListener(this);
		mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
		mLocation = (TextView) headerView.findViewById(R.id.location_header);
		mLocation.setOnClickListener(this);
		// The header takes list position 0, so data rows are offset by one: onItemClick subtracts
		// 1 and onTouchingLetterChanged adds 1.
		ListViewProvince.addHeaderView(headerView);
		ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > 0) {// 过滤掉所有headerView
					SortModel sortModel = null;
					// An empty filter box means the adapter is showing SourceDateList; otherwise
					// the click indexes the filtered rows.
					if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
						
						sortModel = SourceDateList.get(position - 1);
					}else{
						
						sortModel = filterDateList.get(position - 1);
					}
					Intent intent = new Intent();
					intent.putExtra("entity", sortModel);
					intent.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
					LocalBroadcastManager.getInstance(
							AskBuyCarsSortCityListActivity.this)
							.sendBroadcast(intent);
					finish();
				}
			}
		});
		// 获取数据
		initData();
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		
		from = getIntent().getStringExtra("from");
		// 从求购信息跳转过来时显示搜索栏
		if ("求购信息".equals(from)) {
			mLlSearch.setVisibility(View.VISIBLE);
		}

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			// Text snapshots taken before and after each edit, so filtering runs only on a real
			// change.
			String strBerfore = new String("");
			String strChanged = new String("");

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				strChanged = mClearEditText.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				strBerfore = mClearEditText.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

				// For example, a before value of "ji" and a changed value of "jin" calls
				// filterData("jin"); an edit that leaves the text the same does nothing.
				if (!strBerfore.equals(strChanged)) {
					filterData(strChanged);
				}

				// 输入框为空时显示侧边栏，否则隐藏
				LogUtil.d("strChanged  = "+strChanged.toString());
				if (TextUtils.isEmpty(strChanged.trim())) {
					sideBar.setVisibility(View.VISIBLE);
				} else {
					sideBar.setVisibility(View.GONE);

				}
			}
		});

	}

	/**
	 * 省份拼音转换成ASCLL码排序，最后返回一个排序后的结果
	 */
	public List<SortModel> initData() {
		// A new list is built on each call; an empty cache returns it empty and leaves the adapter
		// unset.
		provinceList = new ArrayList<SortModel>();
		String json = sharedUtils.getCache();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				// optJSONArray gives null when the key is missing, so nothing is listed and
				// adapter stays null.
				JSONArray arr = obj.optJSONArray("purchasecitykey");
				if (arr != null) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject objArr = (JSONObject) arr.get(i);
						int provinceId = objArr.getInt("id");
						String provinceName = objArr.getString("name");
						SortModel provinceModel = new SortModel(provinceId,
								provinceName);
						provinceList.add(provinceModel);
					}
					SourceDateList = filledData(provinceList);
					// 根据a-z进行排序源数据
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(this, SourceDateList);
					ListViewProvince.setAdapter(adapter);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return provinceList;

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(List<SortModel> date) {

		// A null input returns an empty list without touching the side bar.
		if (date == null) {
			return new ArrayList<SortModel>();
		}
		// 存放的全部a-z城市名称
		ArrayList<String> stringList = new ArrayList<String>();
		// "当" and "常" are always the first two side-bar entries. Letters follow in the order they
		// first appear in the input, not alphabetically.
		stringList.add("当");
		stringList.add("常");
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getName());
			sortModel.setId(date.get(i).getId());
			sortModel.isHot = date.get(i).isHot;
			String s = date.get(i).getName();
			// 单独对"亳州"进行处理
			if ("亳州市".equals(date.get(i).getName())) {
				 s = "bozhoushi";
			}else{
				s = characterParser.getSelling(date.get(i).getName());
			}
			// The section letter is the upper-cased first character of the converted name.
			String sortStr = s.substring(
					0, 1).toUpperCase();
			// Hot entries go under "常" whatever their spelling; a first character outside A–Z goes
			// under "#".
			if (sortModel.isHot){
				sortModel.setSortLetters("常");
			}else if (sortStr.matches("[A-Z]")) {
				sortModel.setSortLetters(sortStr.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			if (!stringList.contains(sortModel.getSortLetters())) {
				// 存放的全部有城市的a-z的名称
				stringList.add(sortModel.getSortLetters());
			}
			mSortList.add(sortModel);
		}
		String[] sortCityLetters = new String[stringList.size()];
		for (int i = 0; i < stringList.size(); i++) {
			sortCityLetters[i] = stringList.get(i);
		}
		// The side bar is rebuilt on every call, so while filtering it shows only letters present
		// in the results.
		sideBar.setStrings(sortCityLetters);
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// An empty filter restores the full source list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			if (SourceDateList == null) {
				return;
			}
			String regEx = "[a-zA-Z]+"; // 正则表达式
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(filterStr);
			// Letters-only input is matched by the section letter of its first character only; for
			// example "jn" keeps every city whose sort letter is "J".
			boolean rs = m.matches(); // m是否英文
			LogUtil.d("是否英文b = "+rs);
			if (rs) {
				String b = String.valueOf(filterStr.subSequence(0, 1));
				LogUtil.d("是否英文b = "+b);
				for (SortModel sortModel : SourceDateList) {
					String sortLetters = sortModel.getSortLetters();
					if (sortLetters.equals(b.toUpperCase())) {
						filterDateList.add(sortModel);
					}
				}
			} else {
				// Otherwise a city is kept if its name contains the text, or its converted name
				// starts with the text. It is also kept if the converted forms of both its first
				// and second characters start with the text's first character.
				for (SortModel sortModel : SourceDateList) {
					String s = sortModel.getName();
					String s1 = s.substring(0, 1);
					String s2 = s.substring(1, 2);
					if (s.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(s).startsWith(
									filterStr.toString())
							|| (characterParser.getSelling(s1).startsWith(
									filterStr.toString().substring(0, 1)) && characterParser
									.getSelling(s2).startsWith(
											filterStr.toString().substring(0, 1)))) {
						filterDateList.add(sortModel);
					}
				}
			}
		}
		List<String> newList = new ArrayList<String>();
		// filledData also refreshes the side-bar letters to match the filtered rows.
		List<SortModel> sortedList = filledData(filterDateList);

		// 根据a-z进行排序
		Collections.sort(sortedList, pinyinComparator);
		if (adapter != null) {
			adapter.updateListView(sortedList);
		}
		// Assigned to the field only at the end; the local variable shadows it above.
		this.filterDateList = filterDateList;

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (adapter == null) {
			return;
		}
		// 该字母首次出现的位置
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position + 1 >= 0) {
			ListViewProvince.setSelection(position + 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.all_city:
			Intent intent0 = new Intent();
			intent0.putExtra("entity", new SortModel(mHotCitiesId[0],
					mHotCities[0]));
			intent0.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent0);
			finish();
			break;
		case R.id.hot_jining:
			Intent intent = new Intent();
			intent.putExtra("entity", new SortModel(mHotCitiesId[1],
					mHotCities[1]));
			intent.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
			break;
		case R.id.hot_yichun:
			Intent intent2 = new Intent();
			intent2.putExtra("entity", new SortModel(mHotCitiesId[2],
					mHotCities[2]));
			intent2.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
			finish();
			break;
		case R.id.location_header:
			// Nothing is sent until the location listener has written text into the header.
			if (TextUtils.isEmpty(mLocation.getText().toString())) {
				return;
			}
			String city = mLocation.getText().toString();
			// 获取城市id 和更多数据;
			String json = sharedUtils.getCache();
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray arr = obj.optJSONArray("purchasecitykey");
				if (arr != null) {
					// An empty city array falls back to the whole-country entry with id -1.
					if ("".equals(city) || arr.length() == 0) {
						Intent intent3 = new Intent();
						intent3.putExtra("entity", new SortModel(-1, "全国"));
						intent3.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
					} else {
						// Linear search for a cached name equal to the header text. A match sends
						// that id and stops. If the last entry still differs, the whole-country
						// entry is sent with "isNoCurCity" set to true.
						int i = 0;
						for (i = 0; i < arr.length(); i++) {
							int cityId = arr.getJSONObject(i).getInt("id");
							String cityName = arr.getJSONObject(i).getString("name");
							if (cityName.equals(city)) {
								Intent intent1 = new Intent();
								intent1.putExtra("entity", new SortModel(cityId, cityName));
								intent1.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
								LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
								break;
							}else if (i == arr.length() -1 && !cityName.equals(city)) {
								Intent intent1 = new Intent();
								intent1.putExtra("entity", new SortModel(-1, "全国"));
								intent1.putExtra("isNoCurCity", true);
								intent1.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
								LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
							} 
						}
					}
				}else {
					Intent intent3 = new Intent();
					intent3.putExtra("entity", new SortModel(-1, "全国"));
					intent3.setAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a JSONException, in which case nothing was broadcast.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时调用，退出定位；
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	/**
	 * 定位监听，接收当前位置的 一些信息
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null location leaves the header unchanged.
			if (location != null) {
				// Receive Location
				String curCity = location.getCity();
				if (!TextUtils.isEmpty(curCity)) {
					mLocation.setClickable(true);
					mLocation.setText(StringUtils.replaceShi(curCity));
					// The client stops after the first non-empty city, so the header keeps that
					// value. On an empty city it keeps running, and a later callback can still
					// fill the header.
					mLocationClient.stop();
				} else {
					// Marks the header unclickable after a failed fix.
					mLocation.setClickable(false);
					mLocation.setText("定位失败");
				}
			}
		}
	}

}
