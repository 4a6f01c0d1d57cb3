/*
 * Shows the user's daily integral tasks and lets them jump to each one. On every resume it asks
 * UserInteractor for the task list, and the inner UserListener writes each entry's count and
 * maxCount into one of four counters and shows the integral total over a fixed 180. Two buttons
 * open another screen, with the authentication button sending a logged-out user to
 * FastLoginActivity first. The sell-car and share buttons close this screen and send a broadcast
 * that IntegralHomeActivity listens for, so that screen closes as well.
 */
package com.nordero.woniu.mainmy.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.interator.UserInteractor;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.presenter.user.UserPresenterImpl;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.DeviceIdUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class DayTaskActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton titleBack;
	private TextView tvMyIntegral;
	private Button btInvitation;
	private Button btSellCar;
	private Button btAuthentication;
	private Button btShare;
	private TextView tvInvitationNumber;
	private TextView tvSellCarNumber;
	private TextView tvAuthenticationNumber;
	private TextView tvShareNumber;
	/**
	 * Re-read from sharedUtils on each authentication click rather than cached at creation.
	 */
	boolean isLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lml_activity_day_task);
		initView();
	}
	
	private void initView() {
		titleBack = (ImageButton) findViewById(R.id.title_back);
		tvMyIntegral = (TextView) findViewById(R.id.tv_my_integral);
		btInvitation = (Button) findViewById(R.id.bt_invitation);
		btSellCar = (Button) findViewById(R.id.bt_sell_car);
		btAuthentication = (Button) findViewById(R.id.bt_authentication);
		btShare = (Button) findViewById(R.id.bt_share);

		tvInvitationNumber = (TextView) findViewById(R.id.tv_invitation_number);
		tvSellCarNumber = (TextView) findViewById(R.id.tv_sell_car_number);
		tvAuthenticationNumber = (TextView) findViewById(R.id.tv_authentication_number);
		tvShareNumber = (TextView) findViewById(R.id.tv_share_number);

		btInvitation.setOnClickListener(this);
		btSellCar.setOnClickListener(this);
		btAuthentication.setOnClickListener(this);
		btShare.setOnClickListener(this);

		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume, so counters refresh whenever the user comes back from a task
		// screen.
		UserInteractor.getInstance().getUserDayTask(this, new UserListener());
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bt_invitation:
			intent = new Intent(activity, InviteFriendsActivity.class);
			break;
		case R.id.bt_sell_car:
			// This screen finishes before the broadcast goes out, and intent stays null, so no
			// activity is started below.
			finish();
			BroadcastUtils.send(this,null,BroadcastUtils.BROADCAST_SELLCAR);
			break;
		case R.id.bt_authentication:
			HashMap<String, String> map = new HashMap<>();

			isLogin = sharedUtils.getIsLogin();
			MobclickAgentUtil.sendToUMeng(activity, "click_myCenter_authcar");
			if (isLogin) {
				intent = new Intent(activity, MyAuthCarListActivity.class);
			}else{
				// Before redirecting to login, logs a user_login event with the device id and
				// stored location. The static jumpName and mark fields on FastLoginActivity are
				// set before startActivity runs.
				map.put("szImei", DeviceIdUtil.getDeviceId(activity));
				map.put("city",sharedUtils.getLocation());
				MobclickAgent.onEvent(activity,"user_login",map);
				intent = new Intent(activity, FastLoginActivity.class);
				FastLoginActivity.jumpName = "车辆认证";
				FastLoginActivity.mark =0;
			}

			break;
		case R.id.bt_share:
			finish();
			BroadcastUtils.send(this,null,BroadcastUtils.BROADCAST_BUY_PAGE);
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	class UserListener extends UserPresenterImpl {
		@Override
		public void onListSuccess(Object result) {
			super.onListSuccess(result);
			// Counters are matched to entries by position only: index 0 is invitation and 3 is
			// share, and any entries beyond index 3 are ignored. If the list has fewer than four
			// entries, the remaining counters keep their layout text. For example, an entry at
			// index 1 with count "2" and maxCount "5" shows "2/5", and a missing key prints as
			// "null".
			List<HashMap<String, String>> lists = (List<HashMap<String, String>>) result;
			for (int i = 0; i < lists.size(); i++) {
				HashMap<String, String> map = lists.get(i);
				String maxCount = map.get("maxCount");
				String count = map.get("count");
				switch (i) {
				case 0:
					tvInvitationNumber.setText(count + "/" + maxCount);
					break;
				case 1:
					tvSellCarNumber.setText(count + "/" + maxCount);
					break;
				case 2:
					tvAuthenticationNumber.setText(count + "/" + maxCount);
					break;
				case 3:
					tvShareNumber.setText(count + "/" + maxCount);
					break;
				default:
					break;
				}
			}
		}
		
		@Override
		public void getIntegral(String result) {
			super.getIntegral(result);
			// The denominator is fixed, so a result of "40" shows "40/180".
			tvMyIntegral.setText(result + "/180");
		}
		
		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
		}
	}
	
}
