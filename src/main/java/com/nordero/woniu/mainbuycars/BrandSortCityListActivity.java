/*
 * Lets the user pick a car brand, and optionally one of its series, and hands the choice back to
 * the calling screen through setResult. Brand data comes either from a network request (when the
 * "selling" or "isbuy" extra is true) or from a cached JSON string; both fill entitys, and
 * loadData then builds the pinyin-sorted brand list, an optional hot-brand header and the side-bar
 * letters. Tapping a brand either finishes at once or opens the right-hand drawer listing that
 * brand's series, kept in the jsonArray field. The series click listener reads that same field and
 * the brand id and name to build its result. While search text is present, brand positions index
 * the filtered list instead of the full one.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.CarelectAdapter;
import com.nordero.woniu.adapter.MyBrandJsonArrayAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.BtBrandSeriesClickLin;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListViewForScrollView;
import com.nordero.woniu.views.OtherBrandDialog;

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
import sortlistview.SortAdapter;
import sortlistview.SortModel;

/**
 * The drawer listener relocks the drawer on close, the side bar scrolls the brand list, and the
 * click listener is attached only to the back button.
 */
public class BrandSortCityListActivity extends BaseActivity implements DrawerLayout.DrawerListener, SideBar.OnTouchingLetterChangedListener, View.OnClickListener {
	/**
	 * Filled by whichever loader runs in onCreate and turned into SortModel rows by filledData.
	 */
	private ArrayList<BrandOneEntity> entitys;
	/**
	 * Hot brands: "hotkey" from the cache, "backup" from the network; null when absent, which
	 * hides the header and the "热" side-bar entry.
	 */
	private JSONArray mHotBrand;
	/**
	 * Series of the most recently tapped brand; the series click listener rebuilds its row list
	 * from it, so it must be set before the drawer list is used.
	 */
	private JSONArray jsonArray;

	/**
	 * One model per distinct sort letter, in pinyin order, used only to build the side-bar
	 * strings.
	 */
	private List<SortModel> letters;
	private SortAdapter adapter;
	private List<SortModel> SourceDateList;
	/**
	 * Only read while the search box has text; it is first assigned by filterData on a text
	 * change.
	 */
	private List<SortModel> filterDateList;
	private SideBar sideBar;
	private DrawerLayout drawerLayout;
	private ListView ListViewProvince;
	private ListView listViewCity;
	private ClearEditText mClearEditText;
	private LinearLayout llClearEt;
	/**
	 * 热门
	 */
	private View headerView;
	private ListViewForScrollView lvHot;
	private CarelectAdapter sortCityAdapter;
	private ListView mListThree;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * Last tapped brand row, whether from the full or the filtered list.
	 */
	private SortModel provinceEntity;
	/**
	 * Set by either brand click handler and reused by the series handler as the prefix of its
	 * "brand" result.
	 */
	private int brandId;
	private String brandName;
	// 售卖？
	private boolean mSelling;
	// 是否是买卖夹层
	private boolean mIsBuy;
	// 主页？
	private boolean mMainBuy;
	//获取车系车型层级
	private int level;

	/**
	 * Passed as the type argument of the brand-list request; only used on the network path.
	 */
	private String mCarTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tz_activity_sort_list);

		entitys = new ArrayList<BrandOneEntity>();
		letters = new ArrayList<SortModel>();
		mSelling = getIntent().getBooleanExtra("selling", false);
		mIsBuy = getIntent().getBooleanExtra("isbuy", false);
		mMainBuy = getIntent().getBooleanExtra("mainbuy", false);
		level = getIntent().getIntExtra("level", 0);
		mCarTypeId = getIntent().getStringExtra("carTypeId");
		// Views and listeners must exist before loading, because loadData sets adapters on them.
		initTitle();
		initViews();
		// The network path runs loadData after the request ends; the cache path loads and builds
		// the list synchronously.
		if (mSelling || mIsBuy) {//有卖车和买车则是网络请求
			initSellCarBrandData(mCarTypeId);
			LogUtil.d("网络请求");
		} else {
			initBrandData();//无网络请求则是本地缓存
			LogUtil.d("本地数据缓存");
			loadData();
		}
		setPageName();
	}

	/**
	 * 本地数据
	 */
	private void initBrandData() {
		// When the cache is empty, entitys stays empty and loadData builds an empty list with the
		// side bar hidden.
		String jsonStr = sharedUtils.getCache();
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject root = new JSONObject(jsonStr);
				mHotBrand = root.optJSONArray("hotkey");
				JSONArray brandkeys = root.optJSONArray("brandkey");
				for (int i = 0; i < brandkeys.length(); i++) {
					BrandOneEntity entity = new BrandOneEntity();
					entity.iconurl = brandkeys.optJSONObject(i).optString("iconurl");
					entity.id = brandkeys.optJSONObject(i).optInt("id");
					entity.name = brandkeys.optJSONObject(i).optString("name");
					// Cached brands keep their series under "seriesList", unlike the network's
					// "sList".
					entity.arrays = brandkeys.optJSONObject(i).optJSONArray("seriesList");
					entitys.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initSellCarBrandData(String type) {
		HttpRequestUtils.requestHttpBrandList(type, new LodingAsyncHttpResponseHandler(BrandSortCityListActivity.this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject root = new JSONObject(new String(responseBody));
					// Only resCode 1 fills entitys; any other code leaves the list empty.
					int code = root.optInt("resCode");
					if (code == 1) {
						JSONArray jsonArray = root.optJSONArray("data");
						mHotBrand = root.optJSONArray("backup");
						for (int i = 0; i < jsonArray.length(); i++) {
							BrandOneEntity entity = new BrandOneEntity();
							entity.id = jsonArray.optJSONObject(i).optInt("id");
							entity.name = jsonArray.optJSONObject(i).optString("name");
							// Network brands carry no icon URL, only id, name and series.
							entity.arrays = jsonArray.optJSONObject(i).optJSONArray("sList");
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
				// Called here rather than in onSuccess, so the list is built after the request
				// ends even when it failed.
				loadData();
			}
		});
	}

	/**
	 * Called once from initViews; wires search, side bar, drawer and the three lists.
	 */
	public void onclickListener() {

		/**
		 * 侧边listview
		 */
		sideBar.setOnTouchingLetterChangedListener(this);
		drawerLayout.setDrawerListener(this);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/**
		 * 热门品牌
		 */
		lvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The hot list has no header, so position indexes mHotBrand directly.
				JSONObject value = mHotBrand.optJSONObject(position);
				brandId = value.optInt("id");
				brandName = value.optString("name");
				if (level == 1) {
					Intent intent = new Intent();
					intent.putExtra("brandid", brandId);
					intent.putExtra("brandName", brandName);
					// Level 1 callers get only brandid and brandName.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					//在侧滑抽屉listView中显示当前行的车系车型集合
					if (value.isNull("sList"))
						jsonArray = value.optJSONArray("seriesList");
					else
						jsonArray = value.optJSONArray("sList");
					if (jsonArray != null && jsonArray.length() != 0) {
						// Tapping a brand while the drawer is showing closes it; the series
						// adapter is still replaced either way.
						if (drawerLayout.isDrawerVisible(Gravity.END)) {
							drawerLayout.closeDrawer(Gravity.END);
						} else {
							drawerLayout.openDrawer(Gravity.END);
							// Unlocked only while open, so the drawer can be swiped shut;
							// onDrawerClosed locks it again.
							drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
						}
						listViewCity.setAdapter(new MyBrandJsonArrayAdapter(BrandSortCityListActivity.this, jsonArray, mSelling));
					} else {
						// A brand with no series is returned as the final choice, with tag 0
						// marking a brand-only result.
						Intent intent = new Intent();
						intent.putExtra("brand", brandId + "," + brandName);
						intent.putExtra("brandid", brandId);
						intent.putExtra("brandName", brandName);
						intent.putExtra("tag", 0);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		/**
		 * 左侧品牌listView
		 */
		ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the hot header is present it occupies row 0, so a tap on row 3 maps to
				// index 2 of the data list.
				position -= ListViewProvince.getHeaderViewsCount();
				// With search text present, rows come from filterDateList, so the index must be
				// looked up there.
				if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
					provinceEntity = SourceDateList.get(position);
					brandId = provinceEntity.getId();
					brandName = provinceEntity.getName();
				} else {
					provinceEntity = filterDateList.get(position);
					brandId = provinceEntity.getId();
					brandName = provinceEntity.getName();
				}
				jsonArray = provinceEntity.getmArray();
				// "#其他品牌" is a named placeholder brand; in selling mode a dialog asks for the
				// brand text, returned as "其他品牌 " plus that text with otherBrand set.
				if (mSelling && "#其他品牌".equals(brandName)) {// 其它品牌
					if (drawerLayout.isDrawerVisible(Gravity.END)) {
						drawerLayout.closeDrawer(Gravity.END);
					}
					new OtherBrandDialog(BrandSortCityListActivity.this).setonBtConfirmClick(new BtBrandSeriesClickLin() {

						@Override
						public void BtClick(String value) {
							Intent intent = new Intent();
							intent.putExtra("brandid", brandId);
							intent.putExtra("brandName", "其他品牌 " + value);
							intent.putExtra("otherBrand", true);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				}
				else if (mMainBuy && "#其他品牌".equals(brandName)){
					if (drawerLayout.isDrawerVisible(Gravity.END)) {
						drawerLayout.closeDrawer(Gravity.END);
					}
					Intent intent = new Intent();
					intent.putExtra("brand", brandId + "," + brandName);
					intent.putExtra("brandid", brandId);
					intent.putExtra("brandName", brandName);
					intent.putExtra("tag", 0);
					setResult(RESULT_OK, intent);
					finish();
				}
				else if (level == 1 ){
					Intent intent = new Intent();
					intent.putExtra("brandid", brandId);
					intent.putExtra("brandName", brandName);
					setResult(RESULT_OK, intent);
					finish();
				}
				else {
					if (jsonArray != null && jsonArray.length() != 0) {
						if (drawerLayout.isDrawerVisible(Gravity.END)) {
							drawerLayout.closeDrawer(Gravity.END);
						} else {
							drawerLayout.openDrawer(Gravity.END);
							drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
						}
						listViewCity.setAdapter(new MyBrandJsonArrayAdapter(BrandSortCityListActivity.this, jsonArray, mSelling));
					} else {
						Intent intent = new Intent();
						intent.putExtra("brand", brandId + "," + brandName);
						intent.putExtra("brandid", brandId);
						intent.putExtra("brandName", brandName);
						intent.putExtra("tag", 0);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		/**
		 * 右侧listView
		 */
		listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Rebuilt on every tap so the index matches the current brand's series.
			JSONArray jsonA;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				jsonA = new JSONArray();
				JSONObject obj = new JSONObject();
				try {
					// When not selling, a "全系" entry with id "0" is put first, so position 0 means
					// all series and position n means series n-1.
					if (!mSelling) {
						obj.put("title", "全系");
						obj.put("id", "0");
						jsonA.put(obj);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonA.put(jsonArray.optJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				// For example brand 5 named X with "全系" tapped gives "5,X,全系,0"; brandid here is
				// the series id as a String, not the brand's int.
				intent.putExtra("brand", brandId + "," + brandName + "," + jsonA.optJSONObject(position).optString("title") + "," +
						jsonA.optJSONObject(position).optString("id"));
				intent.putExtra("brandid", jsonA.optJSONObject(position).optString("id"));
				// Tag 1 marks a series result, unlike tag 0 for brand-only results.
				intent.putExtra("tag", 1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	private void loadData() {

		// The hot adapter is set even when mHotBrand is null; the header holding it is attached
		// only when there are hot brands.
		sortCityAdapter = new CarelectAdapter(BrandSortCityListActivity.this, mHotBrand);
		lvHot.setAdapter(sortCityAdapter);//为左侧添加热门listView

		if (mHotBrand != null && mHotBrand.length() > 0)
			ListViewProvince.addHeaderView(headerView);//有热门品牌时才添加头部

		SourceDateList = filledData();//为左侧的ListView添加品牌

		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		ListViewProvince.setAdapter(adapter);

		// With hot brands the letters shift right by one and "热" takes slot 0, so letters A, B, C
		// give [热, A, B, C].
		int length = letters.size();
		String[] strings;
		if (mHotBrand != null && mHotBrand.length() > 0) {
			strings = new String[length + 1];
		} else {
			strings = new String[length];
		}

		for (int i = 0; i < length; i++) {
			String string;
			string = letters.get(i).getSortLetters();
			if (mHotBrand != null && mHotBrand.length() > 0) {
				strings[i + 1] = string;
			} else {
				strings[i] = string;
			}
		}

		if (mHotBrand != null && mHotBrand.length() > 0)
			strings[0] = "热";
		sideBar.setStrings(strings);
		// An empty brand list hides the side bar.
		if (SourceDateList.size() == 0) {
			sideBar.setVisibility(View.GONE);
		} else {
			sideBar.setVisibility(View.VISIBLE);
		}
	}



	private void initViews() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		titleTextV.setText("选择品牌");
		goBack.setOnClickListener(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		ListViewProvince = (ListView) findViewById(R.id.listview_province);
		llClearEt = (LinearLayout) findViewById(R.id.ll_clearedit);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);//搜索品牌
		llClearEt.setVisibility(View.GONE);

		headerView = LayoutInflater.from(this).inflate(R.layout.tz_sort_brand_list_headerview, null);
		lvHot = (ListViewForScrollView) headerView.findViewById(R.id.lv_sort_hot_city);


		listViewCity = (ListView) findViewById(R.id.listview_city);

		mListThree = (ListView) findViewById(R.id.listview_three);
		onclickListener();
	}

	/**
	 * Builds one SortModel per entity, tagging each with the upper-case first pinyin letter, or
	 * "#" when that is not A–Z, and records each letter's first holder in letters.
	 */
	private List<SortModel> filledData() {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		letters.clear();
		for (int i = 0; i < entitys.size(); i++) {

			SortModel sortModel = new SortModel();
			sortModel.setName(entitys.get(i).name);
			sortModel.setId(entitys.get(i).id);
			sortModel.setmArray(entitys.get(i).arrays);
			String pinyin = characterParser.getSelling(entitys.get(i).name);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);

			// position equals i only when this row is the first in the list with its letter; for
			// letters B, A, B the third row finds index 0 and is not added.
			int section = getSectionForPosition(i, mSortList);
			int position = getPositionForSection(section, mSortList);
			if (i == position) {
				letters.add(sortModel);
			}
			// Sorted inside the loop, so letters is in pinyin order after every step.
			Collections.sort(letters, pinyinComparator);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterString
	 */
	private void filterData(String filterString) {
		filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterString)) {
			// Assigns the full list itself, so the sort below also reorders SourceDateList.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterString.toString()) != -1 || characterParser.getSelling(name).startsWith(filterString.toString())) {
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
		// Locked closed so the drawer cannot be swiped open without a brand tap.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	@Override
	public void onTouchingLetterChanged(String s) {

		if ("热".equals(s)) {
			// "热" jumps to the top, where the hot header sits.
			ListViewProvince.setSelection(0);
		} else {
			//该字母首次出现的位置
			int position = adapter.getPositionForSection(s.charAt(0));
			// -1 means no brand has that letter, so the list does not scroll.
			if (position != -1) {
				ListViewProvince.setSelection(position);
			}
		}

	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	/**
	 * Returns the character code of the row's first sort letter, e.g. 66 for "B".
	 */
	public int getSectionForPosition(int position, List<SortModel> list) {
		return list.get(position).getSortLetters().charAt(0);

	}

	/**
	 * Linear scan for the first row whose upper-cased first letter equals section; -1 when none
	 * matches.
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

}
