/*
 * Shows the user's invite code and shares an invite link. onCreate requests the code from the
 * server. When resCode is "1", the handler shows the code and builds url by swapping the
 * "truck/api/" segment of HttpUrls.switchs for the invite page path and appending the code.
 * Tapping the invite image opens CustomShareBoard with that url. Activity results are forwarded to
 * UMShareAPI, which is released on destroy.
 */
package com.nordero.woniu.mainmy.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.views.CustomShareBoard;
import com.umeng.socialize.UMShareAPI;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {
	private TextView mCode;
	/**
	 * Null until the invite code request succeeds, so sharing before then passes a null link to
	 * the share board.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_invite_layout);
		initView();
		requestInviteFriend();
	}

	private void initView() {
		initTitle();
		titleTextV.setText("邀请好友");
		setPageName();
		mCode = (TextView) findViewById(R.id.my_code_tv);
		findViewById(R.id.invite_image).setOnClickListener(this);
		goBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.invite_image:
				sharePop();
				break;
			case R.id.title_back:
				onBackPressed();
				break;
		}

	}

	private void sharePop() {
		CustomShareBoard customShareBoard =new CustomShareBoard(InviteFriendsActivity.this,true);
		// The share title, description and logo are fixed; only url depends on the server
		// response.
		customShareBoard.setShareAttribute("http://cdn.sample.example/logoic_launcher1.png",
				"蜗牛二手货车","加入蜗牛二手货车，积分好礼免费送",url,"");
		customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
	}

	/**
	 * 获取邀请好友码
	 */

	public void requestInviteFriend() {
		HttpRequestUtils.getUserInvitecode(new LodingAsyncHttpResponseHandler(InviteFriendsActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					// Only resCode "1" updates the screen. Other codes and network failures leave
					// the code text and url untouched, and a JSON parse error is only printed.
					if("1".equals(json.optString("resCode"))){
						mCode.setText("我的邀请码："+json.optString("invitecode"));
						url=HttpUrls.switchs.replace("truck/api/", "activity/winBill/?invitecode=")+json.optString("invitecode");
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
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to UMShareAPI after the base class has handled it.
		UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released when the screen is destroyed, pairing with the UMShareAPI.get calls made while
		// it was alive.
		UMShareAPI.get(this).release();
	}
}
