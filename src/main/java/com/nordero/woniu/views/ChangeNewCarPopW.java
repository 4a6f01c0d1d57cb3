/*
 * Full-screen PopupWindow with two layouts, chosen by isListData. The first is a BrandOneEntity
 * list whose rows open WebViewActivity with a userId query. The second is a voucher card showing
 * an amount, a validity date and one action button. For the card, shareType "1" makes the button
 * fetch share data for couponid and open a CustomShareBoard; any other value sends logged-in users
 * to MyTicketActivity, and other users to FastLoginActivity after a "user_login" analytics event.
 * Both constructors pass the activity and this popup to PopuUtils.changeActivity, and closing the
 * share board also dismisses this popup.
 */
package com.nordero.woniu.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.adapter.ChangeNewCarAdapter;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.mymoneyticket.MyTicketActivity;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNewCarPopW extends PopupWindow {

	private ListView mListview;
	private ChangeNewCarAdapter mAdapter;
	private ImageView ivCancle;
	private TextView mMainShare,mMoney,mLastData;
	private Button mShared;


	private Typeface tf;

	private FragmentActivity mActivity;
	/**
	 * Login state is read once, in the card constructor, so the button does not see a login that
	 * happens while the popup is open.
	 */
	private boolean isLogin;

	private List<BrandOneEntity> entitys;
	private String couponid;
	/**
	 * Kept so that a tap while the board is showing is ignored, and so that its dismissal can
	 * close this popup.
	 */
	private CustomShareBoard customShareBoard;
	private String shareType;
	/**
	 * Analytics payload for the login event; only the "city" key is written, and it is overwritten
	 * on each tap.
	 */
	HashMap<String, String> map = new HashMap<>();
	/**
	 * List-mode constructor: entitys must be non-null when isListData is true, and no typeface or
	 * animation style is set here.
	 */
	public ChangeNewCarPopW(FragmentActivity activity, boolean isListData,
							List<BrandOneEntity> entitys) {
		super(activity);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);
		this.mActivity = activity;
		this.entitys = entitys;
		PopuUtils.changeActivity(mActivity);
		PopuUtils.changeActivity(this, mActivity);
		initView(isListData);
	}
	/**
	 * Card-mode constructor: shareType must be non-null, because initView calls equals on it to
	 * pick the button action.
	 */
	public ChangeNewCarPopW(FragmentActivity activity, boolean isListData, String couponid,String shareType
						   ) {
		super(activity);
		this.mActivity = activity;
		this.couponid = couponid;
		this.shareType = shareType;
		isLogin = sharedUtils.getIsLogin();
		// The font is loaded only here, so in list mode tf stays null and the check in initView
		// skips setting it.
		tf = Typeface.createFromAsset(mActivity.getAssets(), "fonts/impact.ttf");
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);
		PopuUtils.changeActivity(mActivity);
		PopuUtils.changeActivity(this,mActivity);
		setAnimationStyle(R.style.AnimationScale);
		initView(isListData);
	}

	private void initView(boolean isListData) {
		if (isListData) {
			View contentView = LayoutInflater.from(mActivity).inflate(
					R.layout.jmn_mainhome_chang_newcar_pop, null);
			mListview = (ListView) contentView
					.findViewById(R.id.listview_mainhome_chang_newcar);
			ivCancle = (ImageView) contentView
					.findViewById(R.id.iv_change_newcar_cancle);
			// Same rule as the dialog: two rows hide the scrollbar, more show it, and fewer keep
			// the default.
			if (entitys.size() == 2) {
				mListview.setVerticalScrollBarEnabled(false);
			} else if (entitys.size() > 2) {
				mListview.setVerticalScrollBarEnabled(true);
			}
			mAdapter = new ChangeNewCarAdapter(mActivity, entitys);
			mListview.setAdapter(mAdapter);
			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent(mActivity,
							WebViewActivity.class);
					// Unlike ChangeNewCarDialog, only userId is appended to the row's jumpUrl
					// here.
					intent.putExtra("Url", entitys.get(position).jumpUrl
							+ "?userId=" + sharedUtils.getUserId());
					intent.putExtra("title", entitys.get(position).name);
					intent.putExtra("titleInvisiable", true);
					mActivity.startActivity(intent);
					dismiss();
				}
			});
			setContentView(contentView);
		}else{
			View contentView = LayoutInflater.from(mActivity).inflate(
					R.layout.tz_mainhome_pop, null);
			ivCancle = (ImageView) contentView
					.findViewById(R.id.iv_change_newcar_cancle);
			mMoney=(TextView) contentView.findViewById(R.id.tv_money_ticket_price);
			if(tf!=null){
				mMoney.setTypeface(tf);
			}
			mLastData=(TextView) contentView.findViewById(R.id.tv_money_ticket_validity_date);
			mShared =(Button) contentView.findViewById(R.id.main_share);


		// The value "1" selects the share action; every other value, including an empty string,
		// selects the voucher-list route.
		if(shareType.equals("1")){
			mShared.setText("立即分享");

			mShared.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A board that is already showing means a request already succeeded, so
					// repeated taps do not stack boards.
					if (customShareBoard!=null && customShareBoard.isShowing()){
						return;
					}
					getSharData();
				}
			});
		}else{
			mShared.setText("查看代金券");
			mShared.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					if (isLogin) {
						intent = new Intent(mActivity, MyTicketActivity.class);
					} else {
						map.put("city", sharedUtils.getLocation());
						MobclickAgent.onEvent(mActivity, "user_login", map);
						intent = new Intent(mActivity, FastLoginActivity.class);
						// jumpName and mark are static fields on FastLoginActivity, written just
						// before the start; as shared global state, the last writer wins.
						FastLoginActivity.jumpName = "我的代金券";
						FastLoginActivity.mark = 0;
					}
					mActivity.startActivity(intent);
					dismiss();

				}
			});
		}
			setContentView(contentView);
		}
		// ivCancle is looked up in both branches, so the close listener is always attached.
		ivCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * Only valid after card-mode construction, since mMoney and mLastData are looked up only
	 * there; the date is shown after the "有效期至" label.
	 */
	public void setData(String money,String lastData){
		mMoney.setText(money);
		mLastData.setText("有效期至"+lastData);

	}

	public void getSharData() {

		// The response handler is built with true and the activity; share data is requested for
		// the stored couponid.
		HttpRequestUtils.doHttpCouponsendShare(couponid, new LodingAsyncHttpResponseHandler(true,mActivity){
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// Only resCode "1" builds the board; any other code, or a JSONException,
					// leaves the popup open with no visible feedback.
					JSONObject json = new JSONObject(new String(responseBody));
					String resCode = json.optString("resCode");
					if("1".equals(resCode)) {
						customShareBoard = new CustomShareBoard(mActivity);
						final String url=json.optJSONObject("data").optString("link");
						// link, images, title and desc are read from the "data" object, and the
						// last argument is passed as an empty string.
						customShareBoard.setShareAttribute(json.optJSONObject("data").optString("images"),
								json.optJSONObject("data").optString("title"),
								json.optJSONObject("data").optString("desc"),
								url,"");
						customShareBoard.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
						// Dismissing the share board also dismisses this popup, so the two close
						// together.
						customShareBoard.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss() {
								ChangeNewCarPopW.this.dismiss();
							}
						});
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}


		});
	}
}
