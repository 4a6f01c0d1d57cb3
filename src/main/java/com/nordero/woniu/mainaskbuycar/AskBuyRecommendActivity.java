/*
 * Shows the cars matched to one purchase request, whose id arrives in the "purchaseid" intent
 * extra. initView binds the views and starts the request, and the response handler fills the
 * request summary (title, years, power, address) and parses car arrays into listOne and listTwo.
 * The response's showType ("0", "1" or "2") chooses the layout: a list header, a second header
 * list, or a "推荐匹配" label, plus the footer text. The item click listeners read showType, so they
 * only act after a successful response. onFinish then shows the content, the no-network panel or
 * the no-data panel, depending on whether any cars were parsed and on isNotwork.
 */
package com.nordero.woniu.mainaskbuycar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.MyCollectListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainmy.MyAskBuyListActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskBuyRecommendActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout llHeadview;
	private ListViewForScrollView mHeadListview;
	private boolean isLogin;
	private LinearLayout llFootView;
	private TextView tvFootView;
	private TextView tvCarInfo;
	private TextView tvCarYear;
	private TextView tvCarAddress;
	private LinearLayout llAddress;
	private TextView tvCarsType;
	private View divisionLine;
	private LinearLayout llPower;
	private LinearLayout llNoNetwork;
	private LinearLayout llAskbuyNoData;
	private Button btnAgainJiazai;
	private boolean isNotwork;
	private ListViewForScrollView mListview;
	/**
	 * Header inflated once and added to mListview only for showType "0", which shifts main-list
	 * positions by one.
	 */
	private View mHeaderViewLM;
	private MyCollectListAdapter mAdapter;
	private MyCollectListAdapter mHeaderAdapter;
	/**
	 * Footer inflated by getFootView; it is removed and re-added on each successful load.
	 */
	private View mFootView;
	/**
	 * Purchase request id sent with the recommendation request.
	 */
	private String purchaseid;

	private boolean isJump;

	/**
	 * Layout mode from the last successful response; null until then, so item and footer clicks do
	 * nothing before data arrives.
	 */
	private String showType;
	/**
	 * When true, leaving this screen also switches MainPageActivity to its first tab and page.
	 */
	private boolean jgJump;
	/**
	 * Cars for mListview. Parsed entries are appended here and never removed, and onFinish uses
	 * its size to decide the empty state.
	 */
	private List<CollectListEntity> listOne = new ArrayList<CollectListEntity>();
	/**
	 * Cars for mHeadListview, filled only when showType is "1".
	 */
	private List<CollectListEntity> listTwo = new ArrayList<CollectListEntity>();
	private ScrollView mScrollview;
	private TextView tvPower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_askbug_recommend_activity);
		initView();
		setPageName();
	}

	/**
	 * Registers this activity in MyAskBuyListActivity.activityList so the footer click can finish
	 * it together with the others. getFootView must run before initData, because the response
	 * handler uses mFootView and tvFootView.
	 */
	private void initView() {
		MyAskBuyListActivity.activityList.add(this);
		initTitle();
		titleTextV.setText("为您匹配");
		isLogin = sharedUtils.getIsLogin();
		purchaseid = getIntent().getStringExtra("purchaseid");
		isJump = getIntent().getBooleanExtra("isjump",false);
		jgJump = getIntent().getBooleanExtra("jgJump",false);
		tvCarInfo = (TextView) findViewById(R.id.tv_askbuy_carinfo);
		tvCarYear = (TextView) findViewById(R.id.tv_askbuy_price);
		tvCarAddress = (TextView) findViewById(R.id.tv_askbuy_address);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		tvCarsType = (TextView) findViewById(R.id.tv_askbuy_cars_type);
		divisionLine = findViewById(R.id.division_line);
		mScrollview = (ScrollView) findViewById(R.id.scrollview_askbuy);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_base_no_network);
		llAskbuyNoData = (LinearLayout) findViewById(R.id.ll_base_no_data);
		btnAgainJiazai = (Button) findViewById(R.id.btn_askbug_recommend_again_jiazai);
		llPower = (LinearLayout) findViewById(R.id.ll_power);
		tvPower = (TextView) findViewById(R.id.tv_askbuy_power);
		llHeadview =(LinearLayout) findViewById(R.id.ll_askbuy_recommend_headview);
		mHeadListview = (ListViewForScrollView) llHeadview.findViewById(R.id.askbuy_header_list);
		mHeaderViewLM = View.inflate(this, R.layout.jmn_buycar_lvheader_layout, null);
		mListview= (ListViewForScrollView) findViewById(R.id.listview_askbuy);
		mAdapter = new MyCollectListAdapter(this);
		mHeaderAdapter = new MyCollectListAdapter(this);
		getFootView();
		initData();
		initOnClickListener();
	}

	private void initOnClickListener() {
		btnAgainJiazai.setOnClickListener(this);
		goBack.setOnClickListener(this);
		llFootView.setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight to listOne here because this mode adds no list header.
				if("2".equals(showType)){
					if(listOne!=null){
						Intent intent = new Intent(AskBuyRecommendActivity.this,CarDetailsActivity.class);
						intent.putExtra("id", listOne.get(position).getId());
						startActivity(intent);
					}
				}else if("0".equals(showType)){
					// position 0 is the list header
					if(listOne!=null && position>0){
						Intent intent = new Intent(AskBuyRecommendActivity.this,CarDetailsActivity.class);
						intent.putExtra("id", listOne.get(position-1).getId());
						startActivity(intent);
					}
				}else if("1".equals(showType)){
					if(listOne!=null){
						Intent intent = new Intent(AskBuyRecommendActivity.this,CarDetailsActivity.class);
						intent.putExtra("id", listOne.get(position).getId());
						startActivity(intent);
					}
				}

			}
		});
		// The header list is filled only in mode "1", so its clicks are ignored in the other
		// modes.
		mHeadListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if("1".equals(showType)){
					Intent intent = new Intent(AskBuyRecommendActivity.this,CarDetailsActivity.class);
					intent.putExtra("id", listTwo.get(position).getId());
					startActivity(intent);
				}
			}
		});

	}
	/**
	 * Inflates the footer and keeps its container and text view, so the click listener and the
	 * response handler can reach them.
	 */
	private View getFootView() {
		mFootView = View.inflate(this, R.layout.jmn_askbuy_recommend_footview, null);
		llFootView = (LinearLayout) mFootView.findViewById(R.id.ll_askbuy_footview);
		tvFootView =(TextView) llFootView.findViewById(R.id.tv_askbuy_footview);
		return mFootView;
	}
	/**
	 * Sends the recommendation request for purchaseid. onSuccess fills the views, onFailure marks
	 * isNotwork, and onFinish runs after either one to choose the visible panel. The retry button
	 * calls this again.
	 */
	private void initData() {
		HttpRequestUtils.requestHttpAskBuyRecommend(purchaseid, new LodingAsyncHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					String strBuyCar = new String(responseBody);
					JSONObject json = new JSONObject(strBuyCar);
					String resCode = json.optString("resCode");
					// Only resCode "1" counts as success. Any other value shows resDesc in a toast
					// and sets isNotwork, so an empty result shows the no-network panel.
					if("1".equals(resCode)){
						JSONObject purchaseInfoJson= json.optJSONObject("purchaseInfo");
						if(purchaseInfoJson!=null){
							purchaseInfoJson.optInt("carCount");
							String startYear = purchaseInfoJson.optString("startyear");
							String endYear = purchaseInfoJson.optString("endyear");
							String provinceName = purchaseInfoJson.optString("provinceName");
							String cityName = purchaseInfoJson.optString("cityName");
							String districtName = purchaseInfoJson.optString("districtName");
							String addressDetail = purchaseInfoJson.optString("address");
							String purTitle = purchaseInfoJson.optString("purTitle");
							String power = purchaseInfoJson.optString("power");
							String yearTv="";
							// Missing keys give "" from optString, and the literal "null" counts
							// as missing too. Both ends missing gives "不限年份", equal ends give
							// "2015年", and 2015 and 2018 give "2015-2018年".
							if(("".equals(startYear)||"null".equals(startYear)||startYear==null) && ("".equals(endYear)||"null".equals(endYear)||endYear==null) ){
								yearTv="不限年份";
							}else {
								if(startYear.equals(endYear)){
									yearTv=startYear+"年";
								}else{
									yearTv=startYear+"-"+endYear+"年";
								}
							}
							String addressTv="";
							if(TextUtils.isEmpty(power)){
								llPower.setVisibility(View.GONE);
							}else{
								llPower.setVisibility(View.VISIBLE);
								// power comes as "min-max", where max may be "unlimit"
								String[] split = power.split("-");
								if(split.length==2){
									if("unlimit".equals(split[1])){
										if("0".equals(split[0])){
											tvPower.setText("不限");
										}else{
											tvPower.setText(split[0]+"匹以上");
										}
									}else{
										if("0".equals(split[0])){
											tvPower.setText(split[1]+"匹以下");
										}else{
											tvPower.setText(split[0]+"-"+split[1]+"匹");
										}
									}
								}else{
									tvPower.setText(split[0]+"匹以上");
								}
							}

							tvCarInfo.setText(purTitle+"");
							tvCarYear.setText(yearTv+"");
							// When province and city names match, the city is left out so the name
							// is not repeated.
							if (provinceName.equals(cityName)){
								addressTv=provinceName+""+districtName+""+addressDetail;
							}else {
								addressTv=provinceName+""+cityName+""+districtName+""+addressDetail;
							}
							// The address row is hidden only when every part is empty.
							if(TextUtils.isEmpty(addressTv)){
								llAddress.setVisibility(View.GONE);
							}else{
								llAddress.setVisibility(View.VISIBLE);
								tvCarAddress.setText(addressTv);
							}
						}
						// Stored before the branches because the click listeners and the footer
						// logic below read it.
						showType = json.optString("showType");
						// Removing first keeps a reload from stacking a second header or footer.
						// The header is then re-added only in mode "0".
						mListview.removeHeaderView(mHeaderViewLM);
						mListview.removeFooterView(mFootView);
						if("0".equals(json.optString("showType"))){
							tvCarsType.setVisibility(View.GONE);
							divisionLine.setVisibility(View.GONE);
							mListview.addHeaderView(mHeaderViewLM);
							JSONArray jsonArray = json.optJSONArray("data");
							getJsonDataOne(jsonArray);
						}else if("1".equals(json.optString("showType"))){
							divisionLine.setVisibility(View.VISIBLE);
							tvCarsType.setVisibility(View.VISIBLE);
							llHeadview.setVisibility(View.VISIBLE);
							JSONArray jsonArray = json.optJSONArray("data");
							getJsonDataTwo(jsonArray);
							JSONArray jsonArray1 = json.optJSONArray("data2");
							getJsonDataOne(jsonArray1);
						}else if("2".equals(json.optString("showType"))){
							tvCarsType.setVisibility(View.VISIBLE);
							tvCarsType.setText("推荐匹配");
							divisionLine.setVisibility(View.VISIBLE);
							JSONArray jsonArray = json.optJSONArray("data");
							getJsonDataOne(jsonArray);
						}
						// The footer is added in every mode. Its text says everything is loaded
						// only for mode "2", which is also the only mode where a footer click does
						// nothing.
						mListview.addFooterView(mFootView);
						if("2".equals(showType)){
							tvFootView.setText("已全部加载完");
						}else{
							tvFootView.setText("点击查看更多车源");
						}
						// Only mode "1" populates the second list. The other modes bind listOne
						// alone to mListview.
						if("1".equals(showType)){
							mHeaderAdapter.onBoundData(listTwo);
							mAdapter.onBoundData(listOne);
							mHeadListview.setAdapter(mHeaderAdapter);
							mListview.setAdapter(mAdapter);
							}else{
								mAdapter.onBoundData(listOne);
								mListview.setAdapter(mAdapter);
							}
						// Scrolls the outer ScrollView back to the top after the lists are
						// rebound.
						mScrollview.smoothScrollTo(0, 0);
						} else {
							isNotwork = true;
							String resDesc = json.optString("resDesc");
							ToastUtils.showShort(resDesc);
						}
				} catch (JSONException e) {
					// A parse error is treated like a network failure for the empty-state choice
					// in onFinish.
					isNotwork = true;
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				isNotwork = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The panel changes only when both lists are empty. Then isNotwork chooses between
				// the no-network and no-data layouts, and otherwise the content is shown.
				if(listOne.size()==0 && listTwo.size()==0){
					if (isNotwork) {
						mScrollview.setVisibility(View.GONE);
						llNoNetwork.setVisibility(View.VISIBLE);
						llAskbuyNoData.setVisibility(View.GONE);
					} else {
						mScrollview.setVisibility(View.GONE);
						llNoNetwork.setVisibility(View.GONE);
						llAskbuyNoData.setVisibility(View.VISIBLE);
					}
				}else{
					mScrollview.setVisibility(View.VISIBLE);
					llNoNetwork.setVisibility(View.GONE);
					llAskbuyNoData.setVisibility(View.GONE);
				}

			}
		});

	}
	/**
	 * Parses each object in jsonArray into a CollectListEntity and appends it to listTwo, then
	 * returns the whole list. A null array adds nothing.
	 */
	private List<CollectListEntity> getJsonDataTwo(JSONArray jsonArray) {
		if(jsonArray!=null){
			for (int i=0;i<jsonArray.length();i++){
				CollectListEntity collectListEntity = new CollectListEntity();
				JSONObject jsonobj = jsonArray.optJSONObject(i);
				collectListEntity.title = jsonobj.optString("title");
				collectListEntity.provinceName = jsonobj.optString("seecName");
				collectListEntity.areaname = jsonobj.optString("areaname");
				collectListEntity.showmileage = jsonobj.optString("showmileage");
				collectListEntity.updatetime = jsonobj.optString("updatetime");
				collectListEntity.price = jsonobj.optString("price");
				collectListEntity.icon = jsonobj.optString("imgThumbnail");
				collectListEntity.guarantee = jsonobj.optString("guarantee");
				collectListEntity.ableloan = jsonobj.optString("ableloan");
				collectListEntity.userTypeStr = jsonobj.optString("userTypeStr");
				collectListEntity.detect = jsonobj.optString("detect");
				collectListEntity.id = jsonobj.optInt("id");
				collectListEntity.carstatus = jsonobj.optString("carstatus");
				collectListEntity.pricesmyb = jsonobj.optString("pricesmyb");
				collectListEntity.firsthand = jsonobj.optString("firsthand");
				collectListEntity.needcheckstr = jsonobj.optString("needcheck");
				collectListEntity.downPayment = jsonobj.optString("downPayment");
				collectListEntity.curprice = jsonobj.optString("curprice");
				collectListEntity.newTruckPrice = jsonobj.optString("newTruckPrice");
				collectListEntity.tags = jsonobj.optString("tag");
				collectListEntity.tagName = jsonobj.optString("tagName");
				collectListEntity.authentication = jsonobj.optString("authentication");
				collectListEntity.noneDownpay = jsonobj.optString("noneDownpay");
				collectListEntity.grounding = jsonobj.optString("grounding");
				// A noneDownpay value of "1" overrides the server tag with "6", whatever "tag"
				// held.
				if("1".equals(collectListEntity.noneDownpay)){
					collectListEntity.tags = "6";
				}
				collectListEntity.setmCheck(false);
				listTwo.add(collectListEntity);

			}
		}
		return listTwo;
	}
	/**
	 * Same mapping as getJsonDataTwo, but appends to listOne, the main list's data.
	 */
	private List<CollectListEntity> getJsonDataOne(JSONArray jsonArray) {
		if(jsonArray!=null){
			for (int i=0;i<jsonArray.length();i++){
				CollectListEntity collectListEntity = new CollectListEntity();
				JSONObject jsonobj = jsonArray.optJSONObject(i);
				collectListEntity.title = jsonobj.optString("title");
				collectListEntity.provinceName = jsonobj.optString("seecName");
				collectListEntity.areaname = jsonobj.optString("areaname");
				collectListEntity.showmileage = jsonobj.optString("showmileage");
				collectListEntity.updatetime = jsonobj.optString("updatetime");
				collectListEntity.price = jsonobj.optString("price");
				collectListEntity.icon = jsonobj.optString("imgThumbnail");
				collectListEntity.guarantee = jsonobj.optString("guarantee");
				collectListEntity.ableloan = jsonobj.optString("ableloan");
				collectListEntity.userTypeStr = jsonobj.optString("userTypeStr");
				collectListEntity.detect = jsonobj.optString("detect");
				collectListEntity.id = jsonobj.optInt("id");
				collectListEntity.carstatus = jsonobj.optString("carstatus");
				collectListEntity.pricesmyb = jsonobj.optString("pricesmyb");
				collectListEntity.firsthand = jsonobj.optString("firsthand");
				collectListEntity.needcheckstr = jsonobj.optString("needcheck");
				collectListEntity.downPayment = jsonobj.optString("downPayment");
				collectListEntity.curprice = jsonobj.optString("curprice");
				collectListEntity.newTruckPrice = jsonobj.optString("newTruckPrice");
				collectListEntity.tags = jsonobj.optString("tag");
				collectListEntity.tagName = jsonobj.optString("tagName");
				collectListEntity.authentication = jsonobj.optString("authentication");
				collectListEntity.noneDownpay = jsonobj.optString("noneDownpay");
				collectListEntity.grounding = jsonobj.optString("grounding");
				if("1".equals(collectListEntity.noneDownpay)){
					collectListEntity.tags = "6";
				}
				collectListEntity.setmCheck(false);
				listOne.add(collectListEntity);

			}
		}
		return listOne;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_askbuy_footview:
				// In modes "0" and "1" the footer finishes every registered ask-buy activity, this
				// one included, and broadcasts BROADCAST_BUY_PAGE. In mode "2" it does nothing.
				if("0".equals(showType) || "1".equals(showType)){
					int size = MyAskBuyListActivity.activityList.size();
					for(int i=0;i<size;i++){
						MyAskBuyListActivity.activityList.get(i).finish();
					}
					BroadcastUtils.send(this,null,BroadcastUtils.BROADCAST_BUY_PAGE);
				}
				break;
			case R.id.btn_askbug_recommend_again_jiazai:
				// Resets the failure flag before retrying so that a successful retry with no cars
				// shows the no-data panel.
				isNotwork = false;
				initData();
				break;
			case R.id.title_back:
				// Each branch finishes this screen, and jgJump also selects radio_one and page 0
				// on MainPageActivity's static tab group and pager.
				if(jgJump){
					finish();
					MainPageActivity.mGroup.check(R.id.radio_one);
					MainPageActivity.mViewPager.setCurrentItem(0);
				}else if (isJump){
					finish();
				}else {
					finish();
				}
				break;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same exit paths as the title back button, and the event is then
		// passed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(jgJump){
				finish();
				MainPageActivity.mGroup.check(R.id.radio_one);
				MainPageActivity.mViewPager.setCurrentItem(0);
			}else if (isJump){
				finish();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
