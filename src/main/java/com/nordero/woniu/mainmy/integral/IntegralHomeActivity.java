/*
 * Home screen for the user's integral. On create and on every resume, initData re-reads the login
 * flag and asks UserInteractor for the current total, which UserListener.onSuccessObject shows as
 * text. Each action checks that cached flag and either opens its target screen or opens
 * FastLoginActivity after setting its static jumpName and mark. The activity registers for the
 * sell-car and buy-page broadcasts that DayTaskActivity sends and finishes on either one, so both
 * screens close together. RefreshCallback lets the sign dialog trigger a reload after signing.
 */
package com.nordero.woniu.mainmy.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.interator.UserInteractor;
import com.nordero.woniu.presenter.user.UserPresenterImpl;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.sharedUtils;

public class IntegralHomeActivity extends BaseActivity implements View.OnClickListener, BroadcastUtils.IReceiver {
	private TextView tvMyIntegral;
	private ImageButton titleBack;
	private TextView mTvGetIntergal;
	private TextView mTvIntegralHistory;
	private Button mBtSign;
	private Button mBtTask;
	private Button mBtLuckDraw;
	/**
	 * A snapshot taken in initData; clicks use this value, so a login made elsewhere only counts
	 * after the next resume.
	 */
	private boolean isLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lml_activity_integral_home);
		initView();
	}
	
	private void initView() {
		tvMyIntegral = (TextView) findViewById(R.id.tv_my_integral);
		titleBack = (ImageButton) findViewById(R.id.title_back);
		mTvGetIntergal = (TextView) findViewById(R.id.tv_get_intergal);
		mTvIntegralHistory = (TextView) findViewById(R.id.tv_integral_history);
		mTvGetIntergal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		mTvGetIntergal.getPaint().setAntiAlias(true);//抗锯齿
		mTvIntegralHistory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		mTvIntegralHistory.getPaint().setAntiAlias(true);//抗锯齿
		mBtSign = (Button) findViewById(R.id.bt_sign);
		mBtTask = (Button) findViewById(R.id.bt_task);
		mBtLuckDraw = (Button) findViewById(R.id.bt_luck_draw);
		mTvGetIntergal.setOnClickListener(this);
		mTvIntegralHistory.setOnClickListener(this);
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtSign.setOnClickListener(this);
		mBtTask.setOnClickListener(this);
		mBtLuckDraw.setOnClickListener(this);
		// initData runs here and again in onResume, so a fresh start sends the total request
		// twice.
		initData();

		// Both actions are delivered to this activity's onReceive, which closes the screen.
		BroadcastUtils.registerReceiver(this,this,BroadcastUtils.BROADCAST_SELLCAR);
		BroadcastUtils.registerReceiver(this,this,BroadcastUtils.BROADCAST_BUY_PAGE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	private void initData() {
		isLogin = sharedUtils.getIsLogin();
		UserInteractor.getInstance().customerTaskActive(this, new UserListener());
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bt_luck_draw:
			if (isLogin) {
				//参与抽奖
				intent = new Intent(this, LuckDrawWebViewActivity.class);
				// The draw page URL is built by swapping the "truck/api/" segment of
				// HttpUrls.switchs for the draw page path and appending the user id. If switchs
				// lacks that segment, replace leaves it unchanged and only the id is appended.
				intent.putExtra("Url", HttpUrls.switchs.replace("truck/api/", "app/integralLuckDraw/index.html?uid=")+sharedUtils.getUserId());
				intent.putExtra("title",	"抽奖");
				intent.putExtra("titleInvisiable",	true);
			}else {
				intent = new Intent(IntegralHomeActivity.this, FastLoginActivity.class);
				FastLoginActivity.jumpName = "我的积分";
				FastLoginActivity.mark = 1;
			}
			break;
		case R.id.bt_sign:
			if (isLogin) {
				// Signing opens a dialog instead of an activity, so intent stays null and
				// startActivity is skipped. The callback reloads the total after signing.
				SignDialog dialog = new SignDialog(this, getSupportFragmentManager());
				dialog.show();
				dialog.setCallback(new RefreshCallback() {
					@Override
					public void onRefresh() {
						initData();
					}
				});
			}else {
				intent = new Intent(IntegralHomeActivity.this, FastLoginActivity.class);
				FastLoginActivity.jumpName = "我的积分";
				FastLoginActivity.mark = 1;
			}
			break;
		case R.id.bt_task:
			if (isLogin) {
				intent = new Intent(this, DayTaskActivity.class);
			}else {
				intent = new Intent(IntegralHomeActivity.this, FastLoginActivity.class);
				FastLoginActivity.jumpName = "我的积分";
				FastLoginActivity.mark = 1;
			}
			break;
		case R.id.tv_get_intergal:
			if (isLogin) {
				intent = new Intent(this, GetIntegralActivity.class);
			}else {
				intent = new Intent(IntegralHomeActivity.this, FastLoginActivity.class);
				FastLoginActivity.jumpName = "我的积分";
				FastLoginActivity.mark = 1;
			}
			break;
		case R.id.tv_integral_history:
			if (isLogin) {
				intent = new Intent(this, IntegalHistoryActivity.class);
			}else {
				intent = new Intent(IntegralHomeActivity.this, FastLoginActivity.class);
				FastLoginActivity.jumpName = "我的积分";
				FastLoginActivity.mark = 1;
			}
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	public class UserListener extends UserPresenterImpl {
		@Override
		public void onSuccessObject(Object result) {
			super.onSuccessObject(result);
			// String.valueOf renders a null result as the text "null" instead of throwing.
			tvMyIntegral.setText(String.valueOf(result));
		}
		
		@Override
		public void onMoreSuccess(Object result) {
			super.onMoreSuccess(result);
		}

		@Override
		public void onRefreshSuccess(Object result) {
			super.onRefreshSuccess(result);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
		
		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both registered actions lead to the same finish.
		if(intent.getAction().equals(BroadcastUtils.BROADCAST_SELLCAR)){
			finish();
		}else if(intent.getAction().equals(BroadcastUtils.BROADCAST_BUY_PAGE)){
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters in onDestroy to match the two registrations made in initView.
		BroadcastUtils.unRegisterReceiver(this);
	}

	/**
	 * Implemented by callers such as the sign dialog to ask this screen to reload the total
	 * through initData.
	 */
	public interface RefreshCallback{
		public void onRefresh();
	}
}
