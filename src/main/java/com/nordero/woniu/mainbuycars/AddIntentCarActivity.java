/*
 * Collects a buyer's intended car and posts it to the server. The fields are a car type chosen
 * from cached model data, up to five brand entries, a budget, a contact name, a mobile number and
 * free text. The car type and each brand are picked in other activities started for a result.
 * onActivityResult feeds their answers into mCarTypeId and mBrandEntities, and the adapter is
 * rebound to show them. mBrandEntities keeps a trailing entry with an empty id while fewer than
 * five brands are chosen, and commit skips entries with an empty id. A layout listener on the root
 * view infers keyboard show and hide from height changes.
 */
package com.nordero.woniu.mainbuycars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.IntentCarBrandAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.entity.IntentBrandEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PriceInputFilter;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListViewForScrollView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class AddIntentCarActivity extends BaseActivity implements View.OnClickListener ,OnAlertItemClickListener, View.OnLayoutChangeListener{

	private LinearLayout mLlRoot;
	private RelativeLayout mRlCartype;
	private TextView mTvCartype;
	private RelativeLayout mRlCarbrand;
	private RelativeLayout mRlCarbudget;
	private EditText mEtCarbudget;
	private TextView mTvSellingcarWanyuan;
	private RelativeLayout mRlOther;
	private TextView mTvOtherTitle;
	private EditText mEtOther;
	private RelativeLayout mRlContact;
	private EditText mEtContact;
	private RelativeLayout mRlContacttel;
	private EditText mEtContacttel;
	private Button mBtnCommit;
	private ImageView mIvToast;
	private ListViewForScrollView mLvSelectedBrand;
	
	/**
	 * These request codes tell apart the two results handled in onActivityResult. Max_BrandCount
	 * caps the size of mBrandEntities, including the empty placeholder.
	 */
	private final static int Request_Brand = 101;
	private final static int Request_CarType = 102;
	private final static int Max_BrandCount = 5;
	
	/**
	 * Car types parsed from the shared cache by initCahce. They are handed to
	 * SelectCarTypeActivity, which is opened only when this list is non-empty.
	 */
	private ArrayList<CarCacheEntity> listCache = new ArrayList<>();

	private int screenHeight = 0;//屏幕高度
	private int keyHeight = 0;//软件盘弹起后所占高度阀值
	
	/**
	 * Set only from a car-type result. While it is empty, brand picking is refused and commit
	 * stops at its first check.
	 */
	private String mCarTypeId;
	private IntentCarBrandAdapter mIntentCarBrandAdapter;
	/**
	 * Chosen brands in order, followed by one entry with an empty id while fewer than five are
	 * chosen. The adapter is rebound after every change.
	 */
	private  ArrayList<IntentBrandEntity> mBrandEntities =  new ArrayList<IntentBrandEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_add_intentcar);
		getWindow().setSoftInputMode(
		          WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initView must run first, because onclickListener, onResume and onLayoutChange use the
		// views and keyHeight it sets.
		initView();
		initCahce();
		onclickListener();
	}

	public  void initView() {
		initTitle();
		titleTextV.setText("意向车辆");//显示标题
		setPageName();
		
		mLlRoot = (LinearLayout) findViewById(R.id.ll_root);
		mRlCartype = (RelativeLayout) findViewById(R.id.rl_cartype);
		mTvCartype = (TextView) findViewById(R.id.tv_cartype);
		mRlCarbrand = (RelativeLayout) findViewById(R.id.rl_carbrand);
		mRlCarbudget = (RelativeLayout) findViewById(R.id.rl_carbudget);
		mEtCarbudget = (EditText) findViewById(R.id.et_carbudget);
		mTvSellingcarWanyuan = (TextView) findViewById(R.id.tv_sellingcar_wanyuan);
		mRlOther = (RelativeLayout) findViewById(R.id.rl_other);
		mTvOtherTitle = (TextView) findViewById(R.id.tv_other_title);
		mEtOther = (EditText) findViewById(R.id.et_other);
		mRlContact = (RelativeLayout) findViewById(R.id.rl_contact);
		mEtContact = (EditText) findViewById(R.id.et_contact);
		mRlContacttel = (RelativeLayout) findViewById(R.id.rl_contacttel);
		mEtContacttel = (EditText) findViewById(R.id.et_contacttel);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mIvToast = (ImageView) findViewById(R.id.iv_toast);
		
		mLvSelectedBrand = (ListViewForScrollView) findViewById(R.id.lv_brand);
		
		// Limits budget input through PriceInputFilter with an upper value of 9999.99.
		InputFilter[] filters={new PriceInputFilter(9999.99)};
		mEtCarbudget.setFilters(filters);
		
		//获取屏幕高度
		screenHeight = SystemUtils.getScreenHeight(AddIntentCarActivity.this);
		// For a 1920-pixel screen keyHeight is 640, so the root must shrink or grow by more than
		// 640 pixels to count as a keyboard change.
		keyHeight = screenHeight / 3;//阀值设置为屏幕高度的1/3
	}
	
	public  void onclickListener() {
		goBack.setOnClickListener(this);
		mRlCarbrand.setOnClickListener(this);
		mRlCartype.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		
		mEtContact.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Strips one leading space per pass. setText re-enters this watcher, so a run of
				// leading spaces is removed pass by pass until none is left.
				String temp = s.toString();
				if(temp.startsWith(" ")) {
					mEtContact.setText(temp.substring(1,temp.length()));
				}
			}
		});
		
		mIntentCarBrandAdapter = new IntentCarBrandAdapter(AddIntentCarActivity.this, 1, new IntentCarBrandAdapter.OnItemChangeListener() {
			
			@Override
			public void onDelItem(int position) {
				// Removes the entry, then restores the trailing placeholder if the list now ends
				// in a real brand. Removing index 1 from [A,B,C,D,E] gives [A,C,D,E], and then
				// [A,C,D,E,empty].
				mBrandEntities.remove(position);
				if(!TextUtils.isEmpty(mBrandEntities.get(mBrandEntities.size()-1).id)) {
					IntentBrandEntity entity = new IntentBrandEntity();
					mBrandEntities.add(entity);
				}
				mIntentCarBrandAdapter.onBoundData(mBrandEntities);
			}
			
			@Override
			public void onAddItem(int position) {
				// Brand choices depend on the car type, so the brand picker opens only after a
				// type is set, and it receives mCarTypeId.
				if(TextUtils.isEmpty(mTvCartype.getText().toString())){
					ToastUtils.showShort("请先选择车型");
				}else {
					Intent intent2=new Intent(AddIntentCarActivity.this,BrandSortCityListActivity.class);
					intent2.putExtra("selling", true);
					intent2.putExtra("carTypeId", mCarTypeId);
					startActivityForResult(intent2, Request_Brand);
				}
			}
		});
		// Seeds the list with the single empty placeholder before the adapter is attached, so the
		// list starts with no brand chosen.
		mBrandEntities.clear();
		IntentBrandEntity entity = new IntentBrandEntity();
		mBrandEntities.add(entity);
		mLvSelectedBrand.setAdapter(mIntentCarBrandAdapter);
		mIntentCarBrandAdapter.onBoundData(mBrandEntities);
	}
	
	private void initCahce() {
		String string = sharedUtils.getCache();
		if (!TextUtils.isEmpty(string)) {
			try {
				// Reads the modelkey array into listCache. Each item's name and smallurl become
				// title and imgUrl, and only the first item is marked checked. A malformed cache
				// string is printed and leaves listCache empty.
				JSONObject all = new JSONObject(string);
				JSONArray optJSONArray = all.optJSONArray("modelkey");
				for (int i = 0; i < optJSONArray.length(); i++) {
					CarCacheEntity carCacheEntity = new CarCacheEntity();
					carCacheEntity.title = optJSONArray.optJSONObject(i).optString("name");
					carCacheEntity.id = optJSONArray.optJSONObject(i).optString("id");
					carCacheEntity.deltag = optJSONArray.optJSONObject(i).optString("deltag");
					carCacheEntity.orderno = optJSONArray.optJSONObject(i).optString("orderno");
					carCacheEntity.create_date = optJSONArray.optJSONObject(i).optString("create_date");
					carCacheEntity.imgUrl = optJSONArray.optJSONObject(i).optString("smallurl");
					if (i == 0) {
						carCacheEntity.isChecked = true;
					}else {
						carCacheEntity.isChecked = false;
					}
					listCache.add(carCacheEntity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.rl_cartype:
			// Opens the type picker with the cached list and a starting position of 0. With no
			// cached types only a toast is shown.
			if (listCache.size() > 0) {
				Intent intent = new Intent(AddIntentCarActivity.this,SelectCarTypeActivity.class);
				intent.putExtra("carTypeData", listCache);
			    intent.putExtra("position", 0);
			    intent.putExtra("sellingcarsTag", 0);
				startActivityForResult(intent, Request_CarType);
			}else {
				ToastUtils.showShort("车型暂无数据");
			}
			break;
		case R.id.btn_commit:
			commit();
			break;
		}
	}

	@Override
	public void onAlertItemClick(Object o, int position) {
		// Position 0 is the only button of the success alert built in commit, so acknowledging it
		// closes the page.
		if(position == 0) {
			finish();
		}
	}
	
	@Override
	@TargetApi(11)
	public void onResume(){
		super.onResume();
		// Registered on each resume, and drives the keyboard handling in onLayoutChange.
		mLlRoot.addOnLayoutChangeListener(AddIntentCarActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Request_Brand == requestCode && null != data) {
			// Tag 0 carries brandName and an int brandid. Any other tag carries one
			// comma-separated brand string of id, title, other and childId.
			int tag = data.getIntExtra("tag", 0);
			IntentBrandEntity brandEntity = new IntentBrandEntity();
			String title;
			String id;
			String other;
			String childId;
			if(tag == 0) {
				 title = data.getStringExtra("brandName");
				 id = String.valueOf(data.getIntExtra("brandid", 0));
				boolean otherBrand = data.getBooleanExtra("otherBrand", false);
				 // An other-series title is split on spaces: the first token is the brand and the
				 // second becomes other, with childId "0". Only this path sets brandEntity.other,
				 // which commit later collects into brands.
				 if(otherBrand){//其他车系
					 String[] split = title.split(" ");
					 title = split[0];
					 other = split[1];
					 childId = "0";
					 brandEntity.other = split[1];
				 }else {
					 other = "";
					 childId = "";
				 }
				 
			}else {
				String  brand = data.getStringExtra("brand");
				String[] split = brand.split(",");
				// Parsing through Integer normalises the id, so "07" is stored as "7".
				id = String.valueOf(Integer.valueOf(split[0]));
				title = split[1];
				other = split[2];
				childId = split[3];
			}
			brandEntity.title = title + " " + other;
			brandEntity.id = id;
			brandEntity.childId = childId;
			// Under five entries the new brand goes just before the trailing placeholder, so
			// [A,empty] becomes [A,B,empty]. At five entries the last slot is overwritten:
			// [A,B,C,D,empty] becomes [A,B,C,D,E], and a further pick replaces E.
			if(mBrandEntities.size() < Max_BrandCount){
				mBrandEntities.add(mBrandEntities.size()-1,brandEntity);
			}else {
				mBrandEntities.set(Max_BrandCount-1, brandEntity);
			}
			mIntentCarBrandAdapter.onBoundData(mBrandEntities);
			
		}else if(requestCode == Request_CarType && resultCode == 400){
			String carTypeId = data.getStringExtra("carTypeId");
			// A different type invalidates brands chosen for the old one, so the list resets to
			// the lone placeholder. Picking the same type again keeps the current brands.
			if(!carTypeId.equals(mCarTypeId)) {
				mBrandEntities.clear();
				IntentBrandEntity entity = new IntentBrandEntity();
				mBrandEntities.add(entity);
				mIntentCarBrandAdapter.onBoundData(mBrandEntities);
				mCarTypeId = data.getStringExtra("carTypeId");
				mTvCartype.setText(data.getStringExtra("carTypeName"));
			}
		}
	}

	private void commit() {
		String carBudget = mEtCarbudget.getText().toString();
		String contact = mEtContact.getText().toString();
		String contactTel = mEtContacttel.getText().toString();
		String carTypeId = mCarTypeId;
		String other = mEtOther.getText().toString();
		boolean phoneNum = NumberUtils.isMobileNO(contactTel);
		
		// Checks run in form order and stop at the first failure with a toast. A list size of one
		// means only the placeholder is present.
		if(TextUtils.isEmpty(carTypeId)) {
			ToastUtils.showShort("请选择车型");
			return;
		}
		if (mBrandEntities.size() <= 1) {
			ToastUtils.showShort("请选择品牌车系");
			return;
		}
		if(TextUtils.isEmpty(carBudget)) {
			ToastUtils.showShort("请输入购车预算");
			return;
		}
		if(TextUtils.isEmpty(contact)) {
			ToastUtils.showShort("请输入联系人");
			return;
		}
		if(TextUtils.isEmpty(contactTel)) {
			ToastUtils.showShort("请输入联系电话");
			return;
		}
		if(!phoneNum) {
			ToastUtils.showShort("请输入格式正确的联系电话");
			return;
		}
		// Builds brandIds as comma-joined id|childId pairs and brands as comma-joined other
		// values, skipping entries with an empty id. For example, [{12,""},{7,"0",other
		// X},placeholder] gives "12|,7|0" and "X".
		String brandIds = "";
		String brands = "";
		for (int i = 0 ; i < mBrandEntities.size() ; i++) {
			IntentBrandEntity intentBrandEntity = mBrandEntities.get(i);
			if(!TextUtils.isEmpty(intentBrandEntity.id)) {
				if(i == 0) {
					brandIds = intentBrandEntity.id + "|" + intentBrandEntity.childId;
				}else {
					brandIds = brandIds + "," + intentBrandEntity.id + "|" + intentBrandEntity.childId;
				}
				if(!TextUtils.isEmpty(intentBrandEntity.other)) {
					brands = brands + intentBrandEntity.other + ",";
				}
			}
			// On the last entry the trailing comma is dropped from brands.
			if(i == mBrandEntities.size() -1 ) {
				if(!TextUtils.isEmpty(brands) && brands.endsWith(",")) {
					 brands = brands.substring(0, brands.length()-1);
				}
			}
		}
		
		HttpRequestUtils.doHttpCommitIntentCar(brandIds, brands, carBudget, contact, contactTel, carTypeId, other, new LodingAsyncHttpResponseHandler(AddIntentCarActivity.this){
			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					byte[] paramArrayOfByte) {
				super.onSuccess(paramInt, paramArrayOfHeader, paramArrayOfByte);
				try {
					JSONObject jsonObject = new JSONObject(new String(paramArrayOfByte));
					String res = jsonObject.optString("resCode");
					// resCode "1" means the request was accepted and shows a non-cancelable alert
					// whose button is handled by onAlertItemClick. Any other code shows resMsg as
					// a toast.
					if("1".equals(res)) {
						new AlertView("提交成功", "工作人员将尽快为您寻找优质匹配车源"+"，同时我们会尽快联系您。", null, new String[]{"我知道了"},null,AddIntentCarActivity.this, AlertView.Style.Alert, AddIntentCarActivity.this).setCancelable(false).show();
					}else {
						ToastUtils.showShort(jsonObject.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int paramInt, Header[] paramArrayOfHeader,
					byte[] paramArrayOfByte, Throwable paramThrowable) {
				super.onFailure(paramInt, paramArrayOfHeader, paramArrayOfByte,
						paramThrowable);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	//当布局发生变化的时候会触发此监听，设置mIvToast和mEtOther显示效果
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Both bottoms must be non-zero, so a pass where either bottom is 0 is ignored. A drop of
		// more than keyHeight is read as the keyboard opening, and a rise of more than keyHeight
		// as it closing.
		if(oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight){
//			当键盘弹起时，根据焦点，控制mIvToast和mEtOther显示
			if(mEtOther.isFocused()) {
				// While mEtOther has focus, its hint is cleared and the image is shown in its
				// place.
				mIvToast.setVisibility(View.VISIBLE);
				mEtOther.setHint("");
			}else {
				mIvToast.setVisibility(View.GONE);
				mEtOther.setHint(R.string.intent_car_other_hint);
			}
		}else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
//			当键盘隐藏时，置mIvToast不显示,并设置mEtOther显示文字
			mIvToast.setVisibility(View.GONE);
			mEtOther.setHint(R.string.intent_car_other_hint);
		}
		
	}
	
}
