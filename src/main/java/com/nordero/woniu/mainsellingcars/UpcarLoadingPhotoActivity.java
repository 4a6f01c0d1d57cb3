/*
 * Lets the user fill, preview, replace or clear a fixed set of vehicle photo slots, then passes
 * the edited set to an upload helper. onCreate first requests an upload token, then builds one
 * ImagesTypeEntity per incoming image name, with placeholder pictures and captions picked by
 * vehicle type, and binds that list to two grids. Grid taps reach MyOnclick, which opens either a
 * camera/album chooser or a preview popup; new pictures come back through onActivityResult or a
 * broadcast and land in sentPicToNext. The lists imagesTypeEntities, mImagePath and mImaNames are
 * indexed by slot and must stay the same length and order. A successful upload broadcast returns
 * the names to the caller and closes the screen.
 */
package com.nordero.woniu.mainsellingcars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.ActivityCapture;
import com.nordero.woniu.adapter.UploadingPhotoAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.utils.BitmapUtil;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.ViewUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import photoview.PhotoView;

/**
 * 自销车上传图片
 */
public class UpcarLoadingPhotoActivity extends BaseActivity implements
		OnClickListener, OnAlertItemClickListener {
	private GridView gvUploadingPhoto;// 第二个表格
	private GridView gvHeadUploadingPhoto;// 第一个表格
	private UploadingPhotoAdapter adapter;
	private UploadingPhotoAdapter headAdapter;
	private Button btnAffirmUploading;// 确认上传
	private ArrayList<Bitmap> images = new ArrayList<Bitmap>();
	private PopupWindow popupWindow;
	private ImageView ivArrawUpDown;// 下拉
	/**
	 * True while the second grid is collapsed; the arrow click in onClick flips it and picks the
	 * scroll target.
	 */
	private boolean isVisiPhoto = true;// 默认是第一组表格
	private int topNumber = 18;
	/**
	 * Used for the camera screen, so onActivityResult handles its answer under case 0; the album
	 * picker uses 11.
	 */
	private int REQUESTCODE = 0;// 请求码
	private ScrollView mScrollView;
	private LinearLayout llOneTitle;// 第一个title
	private LinearLayout llTwoTitle;// 第二个title
	private int[] defimages = null;
	private Handler handler = new Handler();
	private String token;
	private AlertView mAlertView;
	/**
	 * A non-empty name marks a filled slot; MyOnclick and submitIsom both decide on that alone.
	 */
	private ArrayList<String> mImaNames = new ArrayList<String>();
	private ArrayList<String> mImagePath = new ArrayList<String>();
	private View mGonView;
	private ArrayList<ImagesTypeEntity> imagesTypeEntities = new ArrayList<ImagesTypeEntity>();
	private String carTypeName;
	private String[] defTexts;
	private float offset;
	private CloseReceiver closeReceiver;
	/**
	 * Original names from the caller, kept so submitIsom can tell whether anything changed.
	 */
	private ArrayList<String> mIntentImages;
	private ArrayList<String> mImagePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_activity_upcarloading_photo);
		// With false the token reply is only stored; nothing is submitted yet.
		initData(false);
		initView();
		onclickListener();
		onregistBroab();
	}

	public void initView() {
		initTitle();
		carTypeName = getIntent().getStringExtra("carTypeName");
		// Placeholder captions and pictures default per vehicle type; for a trailer, an old-style
		// trailer falls back to the head-truck set.
		defTexts =OwnSellCarSon.defTexts;
		if ("挂车".equals(carTypeName)) {
			defTexts = OwnSellCarSon.defTexts_handcar;
			defimages = OwnSellCarSon.leftdefimages_guache;// 默认图片
			if (OwnSellCarSon.isOldHandCar) {
				defimages = OwnSellCarSon.leftdefimages;// 默认图片
				defTexts =OwnSellCarSon.defTexts;
			}
		}
		else if ("吊车".equals(carTypeName)) {
			defTexts = OwnSellCarSon.defTexts_24;
			defimages = OwnSellCarSon.leftdefimages_diaoche;// 默认图片
		}else if ("洒水车".equals(carTypeName)) {
			defTexts = OwnSellCarSon.defTexts_24;
			defimages = OwnSellCarSon.leftdefimages_sashuiche;// 默认图片
		}else if ("混凝土泵车".equals(carTypeName)) {
			defTexts = OwnSellCarSon.defTexts_24;
			defimages = OwnSellCarSon.leftdefimages_hunningtubengche;// 默认图片
		}
		else {// 头车
			defimages = OwnSellCarSon.leftdefimages;// 默认图片
		}
		mIntentImages = getIntent().getStringArrayListExtra("images");
		mImagePosition = getIntent().getStringArrayListExtra("imagePosition");
		// Each incoming name becomes one slot, so defimages and defTexts must be at least as long
		// as the list. For example, ["a.jpg", ""] gives slot 0 type 1 showing a.jpg, and slot 1 a
		// type 2 placeholder with empty path and name.
		for (int i = 0; i < mIntentImages.size(); i++) {
			if ("".equals(mIntentImages.get(i))) {
				mImagePath.add("");
				mImaNames.add("");
				imagesTypeEntities.add(new ImagesTypeEntity(2, defimages[i],
						"", defimages[i],defTexts[i]));
			}else{
				mImaNames.add(mIntentImages.get(i));
				mImagePath.add(mIntentImages.get(i));
				// mImagePosition is read only for filled slots but must reach the same index.
				imagesTypeEntities.add(new ImagesTypeEntity(1, mIntentImages.get(i),
						mImagePosition.get(i), defimages[i],defTexts[i]));
			}
		}
		mGonView = findViewById(R.id.gong_view);
		titleTextV.setText("上传照片");
		mScrollView = (ScrollView) findViewById(R.id.scrollview_upload_photo);
		mScrollView.smoothScrollTo(0, 0);
		llOneTitle = (LinearLayout) findViewById(R.id.ll_upload_photo_oneTitle);
		llTwoTitle = (LinearLayout) findViewById(R.id.ll_upload_photo_twoTitle);
		ivArrawUpDown = (ImageView) findViewById(R.id.iv_arraw_up_down);
		ivArrawUpDown.setImageResource(R.drawable.array_up_black);
		gvUploadingPhoto = (GridView) findViewById(R.id.gv_uploading_photo);
		gvHeadUploadingPhoto = (GridView) findViewById(R.id.gv_header_upload_photo);

		btnAffirmUploading = (Button) findViewById(R.id.btn_affirm_uploading);
		btnAffirmUploading.setText("确认上传");
		// 当是挂车的时候，底部的不显示
		if ("挂车".equals("carTypeName")) {
			llTwoTitle.setVisibility(View.GONE);
			gvUploadingPhoto.setVisibility(View.GONE);
		}
		adapter = new UploadingPhotoAdapter(this, false, carTypeName);
		headAdapter = new UploadingPhotoAdapter(this, true, carTypeName);
		gvUploadingPhoto.setAdapter(adapter);
		gvHeadUploadingPhoto.setAdapter(headAdapter);
		// Both adapters receive the same entity list; the boolean given to each constructor tells
		// the head grid from the second one.
		adapter.onBoundData(imagesTypeEntities);
		headAdapter.onBoundData(imagesTypeEntities);
		gvUploadingPhoto.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {// 添加的图片
				// The second grid starts at slot 3, so its item 0 is slot 3, item 2 is slot 5.
				MyOnclick(position + 3);
			}
		});
		gvHeadUploadingPhoto.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {// 添加的图片
				MyOnclick(position);
			}
		});
		// With exactly five slots the second grid and its title stay hidden.
		if (mIntentImages.size() == 5) {
			llTwoTitle.setVisibility(View.GONE);
			gvUploadingPhoto.setVisibility(View.GONE);
		}
	}

	/**
	 * 各种监听设置
	 */
	public void onclickListener() {
		goBack.setOnClickListener(this);
		btnAffirmUploading.setOnClickListener(this);
		ivArrawUpDown.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:// 返回
			this.finish();
			break;
		case R.id.btn_affirm_uploading:// 确认添加
			submitIsom();
			break;
		case R.id.iv_arraw_up_down:// 切换表格
			// Expanding scrolls to the second title, collapsing scrolls back to the first; the
			// offset is read now and applied by runnable.
			if (isVisiPhoto) {
				ivArrawUpDown.setImageResource(R.drawable.array_down_black);
				gvUploadingPhoto.setVisibility(View.VISIBLE);
				isVisiPhoto = false;
				offset = llTwoTitle.getY();
				// Posting defers the scroll to a later pass of the main message loop instead of
				// running it inside the click.
				handler.post(runnable);
			}
			else {
				ivArrawUpDown.setImageResource(R.drawable.array_up_black);
				gvUploadingPhoto.setVisibility(View.GONE);
				isVisiPhoto = true;
				offset = llOneTitle.getY();
				handler.post(runnable);
			}
			break;
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mScrollView.smoothScrollTo(0, (int) offset);
		}
	};

	@Override
	public void onAlertItemClick(Object o, int position) {
		switch (position) {
		case 0:// 拍照
			Intent intent = new Intent(UpcarLoadingPhotoActivity.this,
					ActivityCapture.class);
			// The camera screen gets all three lists and the tapped slot, and sends the edited
			// lists back under request code 0.
			intent.putExtra("entitys", imagesTypeEntities);
			intent.putExtra("mImagePath", mImagePath);
			intent.putExtra("mImaNames", mImaNames);
			intent.putExtra("position", mPosition);
			startActivityForResult(intent, REQUESTCODE);
			break;
		case 1:// 相册选择	
			// 打开图片选择器
			Intent intent1 = new Intent(UpcarLoadingPhotoActivity.this, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			intent1.putExtra("show_camera", false);
			// 设置模式为单选
			intent1.putExtra("select_count_mode", 0);
			// Single-pick mode; the chosen picture comes back as cropImagePath and is placed into
			// mPosition.
			startActivityForResult(intent1, 11);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:// 其它页面返回
			if (data != null && resultCode == RESULT_OK) {
				// The camera screen's lists replace the local ones wholesale, then both grids are
				// rebound.
				imagesTypeEntities = (ArrayList<ImagesTypeEntity>) data
						.getSerializableExtra("entitys");
				mImaNames = data.getStringArrayListExtra("mImaNames");
				mImagePath = data.getStringArrayListExtra("mImagePath");
				adapter.onBoundData(imagesTypeEntities);
				headAdapter.onBoundData(imagesTypeEntities);
			}
			break;
		case 11: // 界面返回：
			if (data != null && resultCode == RESULT_OK && mPosition != -1) {
				sentPicToNext(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set by MyOnclick before any chooser opens, so every later result and broadcast writes into
	 * the slot last tapped.
	 */
	private int mPosition = 0;

	/**
	 * 把裁剪后的图片设置到当前位置
	 */
	private void sentPicToNext(Intent data) {
		String stringExtra = data.getStringExtra("cropImagePath");
		// Only a path that loads as a bitmap is accepted; otherwise the slot keeps its previous
		// content.
		if (BitmapUtil.getPathBitmap(stringExtra) != null) {
			// Type 3 marks a locally picked picture; the slot's placeholder and caption are kept
			// with it.
			imagesTypeEntities.set(mPosition, new ImagesTypeEntity(3,
					stringExtra, "", defimages[mPosition],defTexts[mPosition]));
			// 修改图片
			LogUtil.d("path = " + stringExtra);
			// The stored name is derived from the local path, which makes the slot count as
			// filled.
			String cropImageUrl = PathManager.getCropPhotoName(stringExtra);
			mImagePath.set(mPosition, stringExtra);
			mImaNames.set(mPosition, cropImageUrl);
			adapter.onBoundData(imagesTypeEntities);
			headAdapter.onBoundData(imagesTypeEntities);
		}
	}

	private void onregistBroab() {
		closeReceiver = new CloseReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(BroadcastUtils.BROADCASTPIC);
		mFilter.addAction(BroadcastUtils.BROADCASTACTIVITYPIC);
		mFilter.addAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);
		registerReceiver(closeReceiver, mFilter);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; picture-done broadcasts fill the
	 * current slot, others report the upload result.
	 */
	public class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA.equals(intent
					.getAction())) {// 图片处理完成
				sentPicToNext(intent);
				return;
			}
			// On success the uploaded images and names go back to the caller as RESULT_OK; on
			// failure only the loading dialog closes and the user stays here.
			if (intent.getBooleanExtra("isok", false)) {// 上传图片成功
				ArrayList<String> images = intent.getStringArrayListExtra("images");
				ArrayList<String> imageNames = intent.getStringArrayListExtra("imageNames");
				Intent intent2=new Intent();
				intent2.putExtra("images", images);
				intent2.putExtra("imageNames", imageNames);
				UpcarLoadingPhotoActivity.this.setResult(RESULT_OK, intent2);
				LoadingFragment.dismiss();
				UpcarLoadingPhotoActivity.this.finish();
			}else {
				LoadingFragment.dismiss();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	private void initData(final boolean isShow) {
		HttpRequestUtils
				.requestHttpGetToken(new LodingAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						JSONObject obj;
						try {
							obj = new JSONObject(new String(responseBody));
							// A missing key leaves the token empty, so submitIsom would request it
							// again.
							token = obj.optString("upToken");
							// True only when called from submitIsom, so the upload resumes once a
							// token arrives.
							if (isShow) {
								submitIsom();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * 点击事件
	 */
	private void MyOnclick(final int position) {
		mPosition = position;
		// An empty slot offers camera or album; a filled one opens a full-screen preview with a
		// delete button.
		if (TextUtils.isEmpty(mImaNames.get(position))) {// 新的；
			mAlertView = new AlertView("上传图片", null, "取消", null, new String[] {
					"拍照", "从相册中选择" }, this, AlertView.Style.ActionSheet, this)
					.show();
		}
		else {
			View popView = View.inflate(this, R.layout.tz_upimage_layout, null);
			TextView title_lable = (TextView) popView
					.findViewById(R.id.title_lable);
			ImageView title_right_image = (ImageView) popView
					.findViewById(R.id.title_right2_image);
			View title_back = popView.findViewById(R.id.title_back);
			title_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			title_right_image.setImageResource(R.drawable.delete_icon);
			popupWindow = PopuUtils.showPouY(
					View.inflate(this, R.layout.jmn_activity_uploading_photo,
							null), popView, this);
			PhotoView pho_iamge = (PhotoView) popView
					.findViewById(R.id.image_iv);
			// The preview shows whatever the slot's entity holds, placeholder or picture.
			BitmapUtil.setPopImage(imagesTypeEntities.get(position), pho_iamge);// 设置图片
			ViewUtils.setViewHeightOwnSellCar(pho_iamge,this);
			popupWindow.showAsDropDown(mGonView);
			title_right_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting resets the slot to its type 2 placeholder and empties its path and
					// name, so it counts as unfilled again.
					imagesTypeEntities.set(position, new ImagesTypeEntity(2,
							defimages[position], "", defimages[position],defTexts[position]));
					mImagePath.set(position, "");
					mImaNames.set(position, "");
					adapter.notifyDataSetChanged();
					headAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					popupWindow = null;
				}
			});
			title_lable.setText("预览");
		}
	}

	// 确认上传
	private void submitIsom() {
		// Required slots are the first three, or the first five for a trailer.
		int topCount = 3;
		// 挂车必填图片为5张
		if ("挂车".equals(carTypeName)) {
			topCount = 5;
		}
		int num = 0;// 已上传的必填图片数量
		// Counts filled required slots; with names ["a", "", "c", ...] and topCount 3, num is 2
		// and the upload is refused.
		for (int i = 0; i < topCount; i++) {
			if (!"".equals(mImaNames.get(i))) {
				num += 1;
			}
		}
		if (!TextUtils.isEmpty(token)) {
			if (num < topCount) {
				ToastUtils.showShort("请上传所有必填项照片");
				return;
			}
			// Compares list text, so the same names in the same order, e.g. "[a.jpg, , b.jpg]"
			// both times, count as unchanged and nothing is sent.
			if (mImaNames.toString().equals(mIntentImages.toString())) {
				ToastUtils.showCenter("当前图片没有改变！");
			}else{
				LoadingFragment.showLodingDialog(this);
				CommonUtils.submitImages(this, mImagePath, mImaNames, token);
			}
		}
		// 重新申请token
		else {
			// Without a token, a new one is fetched and initData(true) calls this method again
			// once it arrives.
			initData(true);
		}
	}
}
