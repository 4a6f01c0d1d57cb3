/*
 * Shows a city list sorted by pinyin, and reports the picked city as a SortModel "entity" in a
 * local broadcast before finishing. The "key" extra picks the source. "coveredCity" fetches cities
 * over HTTP and hides the header. Any other key reads a JSON array of that name from the cached
 * data, and "provinceKey" flattens each entry's "shtCityList". Both paths fill provinceList, build
 * the sorted SourceDateList through filledData, attach a SortAdapter and call loadData for the
 * side-bar letters. Typing in the search box stores a filtered list in filterDateList, which item
 * clicks then index. The location client starts in onCreate and is stopped after its first
 * callback or in onDestroy.
 */
package sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买车选择城市
 */
public class BuyCarsSortCityListActivity extends BaseActivity implements
		View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
	private ClearEditText mClearEditText;
	private TextView mLocation;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private ListView ListViewProvince;
	private SideBar sideBar;
	private TextView dialog;
	private Intent intent;
	/**
	 * Chooses both the data source and whether the header row exists; "coveredCity" means no
	 * header and an HTTP load.
	 */
	private String key;

	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Full list built by filledData and sorted with pinyinComparator; clicks fall back to it while
	 * filterDateList is null.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	/**
	 * Holds one model per distinct sort letter, the first one met while parsing, and feeds the
	 * side bar through loadData.
	 */
	private List<SortModel> letters = new ArrayList<SortModel>();
	/**
	 * Raw parsed models in source order; loadData checks only this list to decide whether to show
	 * the side bar.
	 */
	private List<SortModel> provinceList;
	/**
	 * Last list shown by filterData, or null until a filter runs (reset to null again after an
	 * HTTP load).
	 */
	private List<SortModel> filterDateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_buy_sort_list);

		intent = getIntent();
		if (intent != null) {
			key = intent.getStringExtra("key");
		} else {
			key = "cityKey";
		}
		initViews();
		onclickListener();

		// 百度定位
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LbsUtils.initLocation(mLocationClient);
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
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		goBack.setOnClickListener(this);
		
		ListViewProvince = (ListView) findViewById(R.id.listview_province);
		View view = View.inflate(this, R.layout.tz_sortcity_headerview, null);
		view.findViewById(R.id.all_city).setOnClickListener(this);
		view.findViewById(R.id.hot_jining).setOnClickListener(this);
		view.findViewById(R.id.hot_yichun).setOnClickListener(this);
		mLocation = (TextView) view.findViewById(R.id.location_header);
		mLocation.setOnClickListener(this);

		// With "coveredCity" the header is never added, so list positions map straight to rows;
		// otherwise every position below is one higher.
		if ("coveredCity".equals(key)) {
			view.setVisibility(View.GONE);
		} else {
			ListViewProvince.addHeaderView(view);
		}

		// 点击item选择城市
		ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SortModel model = null;
				if (!"coveredCity".equals(key)) {
					if (position == 0) {
						return;
					}
					// The header view takes list position 0 unless the key is "coveredCity", so
					// item positions are shifted down by one to index the shown list.
					position = position - 1;
				}
				// Row indexes must match what the adapter shows, so a filtered list wins over the
				// full list once filterData has run.
				model = (filterDateList != null ? filterDateList : SourceDateList).get(position);
				Intent intent = new Intent();
				intent.putExtra("entity", model);
				intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
				LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this).sendBroadcast(intent);
				// A caller started for a result gets the entity back as well as the local
				// broadcast.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		if ("coveredCity".equals(key)) {
			getCoveredCitys();
		} else {
			initData();
		}
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// The text is captured before and after each edit, and filtering runs only when the two
		// differ, so spans or IME changes that leave the text the same do not rebuild the list.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			String strChanged = new String("");
			String strBerfore = new String("");

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				strChanged = mClearEditText.getText().toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				strBerfore = mClearEditText.getText().toString();
			}

			public void afterTextChanged(Editable s) {
				if (!strBerfore.equals(strChanged)) {
					filterData(strChanged);
				}
			}
		});
	}

	/**
	 * Parses the cached JSON for the current key into provinceList and shows it. If the cache is
	 * empty or has no array under the key, no adapter is set, so letter touches and filtering
	 * later do nothing. Returns provinceList, which is empty in those cases.
	 */
	public List<SortModel> initData() {
		provinceList = new ArrayList<SortModel>();
		String cache = sharedUtils.getCache();
		// Cleared so a repeated call does not add letters twice to the side bar.
		letters.clear();
		if (!TextUtils.isEmpty(cache)) {
			try {
				JSONObject object = new JSONObject(cache);
				JSONArray jsonArray = object.optJSONArray(key);
				if (jsonArray != null) {
					if ("provinceKey".equals(key)) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray
									.get(i);
							if (jsonObject != null) {
								JSONArray shtCityList = jsonObject
										.optJSONArray("shtCityList");
								for (int j = 0; j < shtCityList.length(); j++) {
									JSONObject citjsonObject = (JSONObject) shtCityList
											.get(j);
									int id = citjsonObject.getInt("id");
									String name = citjsonObject
											.getString("name");
									SortModel model = new SortModel(id, name);
									parseToPinYin(model);
									provinceList.add(model);
									// Checks whether the model just added is the first one with
									// its letter: for letters A, B, A the third model finds index
									// 0, not 2, so it is skipped.
									int position = getPositionForSection(
											getSectionForPosition(provinceList.size() - 1,
													provinceList),
											provinceList);
									if (provinceList.size() - 1 == position) {
										letters.add(model);
									}
								}
							}
						}
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray
									.get(i);
							int id = jsonObject.getInt("id");
							String name = jsonObject.getString("name");
							SortModel model = new SortModel(id, name);
							parseToPinYin(model);
							provinceList.add(model);
							// Here i equals the list index because every array entry adds exactly
							// one model.
							int position = getPositionForSection(
									getSectionForPosition(i, provinceList),
									provinceList);
							if (i == position) {
								letters.add(model);
							}
						}
					}

					// filledData copies the models and derives sort letters again, so the adapter
					// gets new objects rather than provinceList's own.
					SourceDateList = filledData(provinceList);
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(this, SourceDateList);
					ListViewProvince.setAdapter(adapter);
					loadData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return provinceList;
	}

	/**
	 * Sets the section letter of a freshly parsed model: "热" for hot models, the uppercased first
	 * pinyin letter when it is A–Z, else "#". So "北京" gives "B" and a name whose pinyin starts
	 * with a digit gives "#".
	 */
	private void parseToPinYin(SortModel model) {
		String pinyin = characterParser.getSelling(model.getName());
		String sortString = pinyin.substring(0, 1).toUpperCase();
		if( model.isHot ){
			model.setSortLetters("热");
		}else{
			if (sortString.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
				model.setSortLetters(sortString);
			} else {
				model.setSortLetters("#");
			}
		}
	}

	/**
	 * sideBar的选择字母
	 */
	private String[] loadData() {
		// Sorted with the same comparator as the list, so the side-bar letters run in the list's
		// order.
		Collections.sort(letters, pinyinComparator);
		String[] strings = new String[letters.size()];
		for (int i = 0; i < letters.size(); i++) {
			strings[i] = letters.get(i).getSortLetters();
		}
		sideBar.setStrings(strings);
		if (provinceList == null || provinceList.size() == 0) {
			sideBar.setVisibility(View.GONE);
		} else {
			sideBar.setVisibility(View.VISIBLE);
		}
		return strings;
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<SortModel> shtCitylist) {
		if (shtCitylist == null) {
			return new ArrayList<SortModel>();
		}
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < shtCitylist.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(shtCitylist.get(i).getName());
			sortModel.setId(shtCitylist.get(i).getId());
			sortModel.isHot = shtCitylist.get(i).isHot;
			String name = shtCitylist.get(i).getName();
			// This one name is replaced by a literal romanized spelling before conversion, so its
			// sort letter comes out as "B".
			if ("亳州市".equals(name)) {
				name = "bozhoushi";
			}
			String pinyin = characterParser.getSelling(name);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if( sortModel.isHot ){
				sortModel.setSortLetters("热");
			}else{
				if (sortString.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// An empty query shows the full list. Otherwise a city matches if its name contains the
		// query, or its full pinyin starts with the query. It also matches if the pinyin of its
		// first and second characters both start with the query's first letter, so "s" matches a
		// name like "深圳".
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			if (SourceDateList == null) {
				return;
			}
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				String selling1 = name.substring(0, 1);
				// Assumes every name has at least two characters.
				String selling2 = name.substring(1, 2);
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())
						|| (characterParser.getSelling(selling1).startsWith(
								filterStr.toString().substring(0, 1)) && characterParser
								.getSelling(selling2).startsWith(
										filterStr.toString().substring(0, 1)))) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		List<SortModel> fillData = filledData(filterDateList);
		Collections.sort(fillData, pinyinComparator);

		if (adapter != null) {
			adapter.updateListView(fillData);
		}
		// Keeps the list now shown by the adapter in the field, so clicks index the same rows.
		this.filterDateList = fillData;
	}

	// 根据字母进行定位
	@Override
	public void onTouchingLetterChanged(String s) {
		if (adapter == null) {
			return;
		}
		// The adapter gives the first row with that section letter, or -1, in which case the list
		// is not moved.
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position > -1) {
			if ("coveredCity".equals(key)) {
				ListViewProvince.setSelection(position);
			} else {
				// Offset by one for the header row added in initViews.
				ListViewProvince.setSelection(position + 1);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The all-country and two hot-city options send fixed ids without loading data. These
		// paths only broadcast and set no activity result.
		case R.id.all_city:// 全国
			Intent intent = new Intent();
			intent.putExtra("entity", new SortModel(-1,"全国"));
			intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
			break;
		case R.id.hot_jining:// 济宁
			Intent intent1 = new Intent();
			intent1.putExtra("entity", new SortModel(142,"济宁"));
			intent1.setAction(BroadcastUtils.BROADCASTCITYLIST);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
			finish();
			break;
		case R.id.hot_yichun:// 宜春
			Intent intent2 = new Intent();
			intent2.putExtra("entity", new SortModel(132,"宜春"));
			intent2.setAction(BroadcastUtils.BROADCASTCITYLIST);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
			finish();
			break;
		case R.id.location_header:// 定位
			// Clicks are ignored until a real city name has replaced the placeholder or the
			// failure text.
			if (TextUtils.isEmpty(mLocation.getText().toString())
					|| "定位中...".equals(mLocation.getText().toString())
					|| "定位失败".equals(mLocation.getText().toString())) {// 判断定位的城市是否为空
				return;
			} else {
				String location = mLocation.getText().toString();
				String cache = sharedUtils.getCache();
				try {
					JSONObject object = new JSONObject(cache);
					// The located name is matched only against the "cityKey" array, whatever key
					// this screen was opened with.
					JSONArray jsonArray = object.optJSONArray("cityKey");
					if( jsonArray != null ){
						if( ! "".equals(location) && jsonArray.length() != 0 ){
							for (int i = 0; i < jsonArray.length(); i++) {
								int id = jsonArray.getJSONObject(i).getInt("id");
								String name = jsonArray.getJSONObject(i).getString("name");
								if( name.equals(location) ){
									Intent intent3 = new Intent();
									intent3.putExtra("entity", new SortModel(id,name));
									intent3.setAction(BroadcastUtils.BROADCASTCITYLIST);
									LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
									break;
								}
								// Reached only when no earlier entry matched. It then sends the
								// located name with id -1 and "isNoCurCity", so the receiver can
								// tell the city is not in the list.
								if( i == (jsonArray.length() -1) ){
									Intent intent3 = new Intent();
									intent3.putExtra("entity", new SortModel(-1,location));
									intent3.setAction(BroadcastUtils.BROADCASTCITYLIST);
									intent3.putExtra("isNoCurCity",true);
									//没有开通当前城市
									LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
								}
							}
						}else{
							//没有开通当前城市
							Intent intent3 = new Intent();
							intent3.putExtra("entity",new SortModel(-1,"全国"));
							intent3.setAction(BroadcastUtils.BROADCASTCITYLIST);
							intent3.putExtra("isNoCurCity",true);
							LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
						}
					} else{
						//没有开通当前城市
						Intent intent3 = new Intent();
						intent3.putExtra("entity",new SortModel(-1,"全国"));
						intent3.setAction(BroadcastUtils.BROADCASTCITYLIST);
						intent3.putExtra("isNoCurCity",true);
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The screen closes after any of the branches above, even when the cache fails to
				// parse and nothing was broadcast.
				finish();
			}
			break;

		case R.id.title_back:
			onBackPressed();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener stops the client after its first fix, so it is stopped here only if no fix
		// arrived before the screen closed.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	/**
	 * Writes the located city name into the header, or "定位失败" when no city came back. It stops the
	 * client in every case, so only one fix is ever shown.
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				if ( location != null && !TextUtils.isEmpty(location.getCity()) ) {
					String city = location.getCity();
					mLocation.setText(city);
				} else {
					mLocation.setText("定位失败");
				}
				mLocationClient.stop();
			} catch (Exception e) {
				mLocation.setText("定位失败");
				mLocationClient.stop();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the character code of the row's sort letter, so it can be compared straight against
	 * getPositionForSection's argument.
	 */
	public int getSectionForPosition(int position, List<SortModel> weizhang) {
		return weizhang.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan for the first row whose uppercased sort letter equals the given code; -1 when no
	 * row has it.
	 */
	public int getPositionForSection(int section, List<SortModel> weizhang) {
		for (int i = 0; i < weizhang.size(); i++) {
			String sortStr = weizhang.get(i).getSortLetters().toUpperCase();

			if (sortStr.charAt(0) == section) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * Loads the served city list, then builds and shows it the same way initData does for cached
	 * data.
	 */
	public void getCoveredCitys() {
		HttpRequestUtils
				.doHttpGetCoveredCitys(new LodingAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject json_response = new JSONObject(new String(responseBody));
							// On any other resCode provinceList is left as it was. On the first
							// load it is still null, so filledData returns an empty list and
							// loadData hides the side bar.
							if( "1".equals(json_response.optString("resCode"))){
								provinceList= new ArrayList<SortModel>();
								JSONArray jsonArray = json_response.optJSONArray("data");
								for(int i = 0; i < jsonArray.length(); i++) {
									JSONObject citjsonObject = jsonArray.optJSONObject(i);
									
									int id = citjsonObject.getInt("id");
									String name = citjsonObject.getString("name");
									SortModel model = new SortModel(id, name);
									parseToPinYin(model);
									provinceList.add(model);
									int position = getPositionForSection(getSectionForPosition(i,provinceList),provinceList);
									if(i == position){
										letters.add(model);
									}
								}
							}
							
							SourceDateList = filledData(provinceList);
							Collections.sort(SourceDateList, pinyinComparator);
							// Cleared so clicks index the new SourceDateList instead of a list
							// filtered from older data.
							filterDateList = null;
							adapter = new SortAdapter(BuyCarsSortCityListActivity.this, SourceDateList);
							ListViewProvince.setAdapter(adapter);
							loadData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

}
