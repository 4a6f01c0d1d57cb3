/*
 * Bridges a page loaded in a WebView to native screens. The object is exposed to JavaScript, and
 * its annotated methods take strings from the page, often JSON, and turn them into intents for
 * login, payment, sharing, shop or news screens, or pass them to a handler on the hosting
 * activity. Bridge calls arrive on a WebView background thread, so work that touches views is
 * posted to the activity's UI thread. Results go back the other way as javascript: URLs loaded
 * into the same WebView. The activity and WebView given to the constructor are the only shared
 * state.
 */
package com.nordero.woniu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.cardetection.SelectorPayActivity;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.news.NewsDetailsActivity;
import com.nordero.woniu.shop.ShopActivity;
import com.nordero.woniu.shop.ShopDetailsActivity;
import com.nordero.woniu.utils.GarouterUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfacAppFunction implements CustomShareBoard.ShareResultCallback {
	private Activity mActivity;
	/**
	 * Request codes for the startActivityForResult calls in loginFromH5 and payFromH5. This class
	 * is not an activity, so the host activity must match these codes in its own onActivityResult.
	 */
	public static final int REQUEST_LOGIN_SUCCESS = 1001;
	public static final int REQUEST_PAY_SUCCESS = 1002;
	private WebView mWebView;

	public JsInterfacAppFunction(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	@JavascriptInterface
	public void onClickImage(String json) {
		// The page's string goes unparsed to NewsDetailsActivity.newInstance.
		NewsDetailsActivity.newInstance(mActivity, json);
	}

	@JavascriptInterface
	public void startPay(String json) {
		Intent intentPay = new Intent(mActivity, EarnestMoneyPayActivity.class);
		// The whole string from the page is passed as the "id" extra, with no parsing.
		intentPay.putExtra("id", json);
		mActivity.startActivity(intentPay);
	}

	/**
	 * @param packag 完整类名
	 */
	@JavascriptInterface
	public void startCustomActivity(String packag) {
		try {
			// Class.forName resolves the fully qualified name sent by the page. An unknown name,
			// or a class that is not a startable activity, ends in the catch and is only logged.
			Intent i = new Intent(mActivity, Class.forName(packag));
			mActivity.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动我的店铺页面
	 */
	@JavascriptInterface
	public void startActivity(final String value) {
		// Posted to the UI thread. A logged-in user goes through the shop-status request.
		// Otherwise the login screen opens, configured through the static fields jumpName and mark
		// rather than extras, so they must be set before startActivity.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sharedUtils.getIsLogin())
					getUserShopStatus(mActivity);
				else {
					Intent intent = new Intent(mActivity, FastLoginActivity.class);
					FastLoginActivity.jumpName ="我的店铺";
					FastLoginActivity.mark =0;
					mActivity.startActivity(intent);
				}
			}
		});
	}

	@JavascriptInterface
	public void shareFromH5(final String jsonStr) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Empty input and the literal string "null" are dropped before parsing.
				if(TextUtils.isEmpty(jsonStr)||"null".equals(jsonStr))
					return;
				try {
					JSONObject obj=new JSONObject(jsonStr);
					String title=obj.optString("title");
					String content=obj.optString("content");
					String shareImageURL =obj.optString("shareImageURL");
					// A share image URL that names the first launcher logo is swapped for a fixed
					// replacement image; any other URL passes through unchanged.
					if (!TextUtils.isEmpty(shareImageURL)&&shareImageURL.contains("logoic_launcher1.png"))
						shareImageURL ="http://assets.example/logoic_launcher2.png";

					String shareURL=obj.optString("shareURL");
					CustomShareBoard customShareBoard = new CustomShareBoard(mActivity);
					// This object receives the share result, so onSharedSuccess below reports the
					// chosen platform back to the page.
					customShareBoard.setOnShareCallBack(JsInterfacAppFunction.this);
					// The last argument joins content and shareURL with no separator, e.g. content
					// "Hi" and URL "u" give "Hiu".
					customShareBoard.setShareAttribute(shareImageURL,title,content,shareURL,content+shareURL);
					customShareBoard.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void loginFromH5() {
		// When already logged in, the page reloads on the UI thread with StringUtils.getWebUrl
		// applied to its current URL. Otherwise login starts for a result with mark 1, and the
		// result reaches the host activity under REQUEST_LOGIN_SUCCESS.
		if (sharedUtils.getIsLogin()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(StringUtils.getWebUrl(mWebView.getUrl()));
				}
			});
		}else {
			Intent intent = new Intent(mActivity, FastLoginActivity.class);
			FastLoginActivity.mark =1;
			mActivity.startActivityForResult(intent, REQUEST_LOGIN_SUCCESS);
		}

	}

	@JavascriptInterface
	public void closePageFromH5() {
		if (mActivity!=null){
			mActivity.finish();
		}
	}

	@JavascriptInterface
	public void payFromH5(String json) {
		try {
			// Malformed JSON is only logged. Missing keys become empty strings through optString,
			// so the payment screen can receive an empty amount or id.
			JSONObject obj = new JSONObject(json);
			String orderId = obj.optString("orderID");
			String price = obj.optString("price");
			String orderName = obj.optString("orderName");
			obj.optString("orderDesc");

			MyNewOrderEntity orderEntity = new MyNewOrderEntity();
			orderEntity.amount = price;
			orderEntity.id = orderId;
			// Page-started payments always use type "0", and the isFromHTML extra tells
			// SelectorPayActivity where the payment came from.
			orderEntity.type = "0";
			orderEntity.typeStr = orderName;
			Intent intentPay = new Intent(mActivity, SelectorPayActivity.class);
			intentPay.putExtra("entity", orderEntity);
			intentPay.putExtra("isFromHTML", true);
			mActivity.startActivityForResult(intentPay, REQUEST_PAY_SUCCESS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void openURLFromH5(final String urlString) {
		// Only the tel: and garouter: schemes are handled; other URLs are ignored. A tel: link
		// shows a dial prompt for the text after the four-character prefix, e.g. "tel:123" gives
		// "123".
		if (urlString.startsWith("tel:")) {
			this.mActivity.runOnUiThread(new java.lang.Runnable() {
				@Override
				public void run() {
					SystemUtils.phoneNumberAlertDef(mActivity, urlString.substring(4));
				}
			});

		} else if (urlString.startsWith("garouter:")) {
			// ParseData runs on the calling thread before GarouterStart, which receives only the
			// activity, is posted to the UI thread. The host activity is finished right after the
			// start is posted.
			GarouterUtils.ParseData(Uri.parse(urlString));
			if(mActivity==null)
				return;
			mActivity.runOnUiThread(new java.lang.Runnable() {
				@Override
				public void run() {
					GarouterUtils.GarouterStart(mActivity);
				}
			});
			mActivity.finish();
		}
	}

	@JavascriptInterface
	public void openGarouterURLFromH5(final String urlString) {
		// Handles URLs exactly as openURLFromH5 does, under a second name the page can call.
		if (urlString.startsWith("tel:")) {
			this.mActivity.runOnUiThread(new java.lang.Runnable() {
				@Override
				public void run() {
					SystemUtils.phoneNumberAlertDef(mActivity, urlString.substring(4));
				}
			});

		} else if (urlString.startsWith("garouter:")) {
			GarouterUtils.ParseData(Uri.parse(urlString));
			if(mActivity==null)
				return;
			mActivity.runOnUiThread(new java.lang.Runnable() {
				@Override
				public void run() {
					GarouterUtils.GarouterStart(mActivity);
				}
			});
			mActivity.finish();
		}
	}

	@JavascriptInterface
	public void onReceiveTitleInfo(String obj) {
		// Non-empty title info is wrapped in a Message and sent to mCallH5Handler of
		// OtherWebViewActivity. In any other host the message is built and then dropped.
		if(TextUtils.isEmpty(obj)||"null".equals(obj))
			return;
		Message message=Message.obtain();
		message.obj =obj;
		if (mActivity instanceof OtherWebViewActivity){
			((OtherWebViewActivity)mActivity).mCallH5Handler.sendMessage(message);
		}
	}

	@Override
	public void onSharedSuccess(SHARE_MEDIA share_media) {
		// Maps the platform to the code passed to the page's didShareFromApp: WEIXIN 2,
		// WEIXIN_CIRCLE 1, QQ 3, QZONE 4, SMS 6. Any other platform leaves mode empty and produces
		// didShareFromApp().
		String mode="";
		if(share_media == SHARE_MEDIA.WEIXIN){
			mode="2";
		}else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
			mode="1";
		}else if(share_media == SHARE_MEDIA.QQ){
			mode="3";
		}else if(share_media == SHARE_MEDIA.QZONE){
			mode="4";
		}else if(share_media == SHARE_MEDIA.SMS){
			mode="6";
		}
		mWebView.loadUrl("javascript:didShareFromApp(" + mode + ")");
	}

	/**
	 * Not a bridge method: native code calls it, and it runs the page's didPayFromApp.
	 */
	public void onPaySuccess() {
		mWebView.loadUrl("javascript:didPayFromApp()");
	}

	/**
	 * Static, so it works without a bridge instance. On resCode "1" it stores shopId, then opens
	 * ShopDetailsActivity with isPass true when state is "1", and ShopActivity otherwise. Any
	 * other resCode opens nothing.
	 */
	public static void getUserShopStatus(final Activity activity) {
		HttpRequestUtils.getUserShopStatus(new LodingAsyncHttpResponseHandler(activity) {

			@Override
			public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
				super.onSuccess(arg0, headers,arg2);

				try {
					// The body is decoded with the platform default charset. A body that is not
					// JSON is only logged.
					JSONObject jsonObject = new JSONObject(new String(arg2));
					if ("1".equals(jsonObject.optString("resCode"))) {
						JSONObject jsonObjectData = jsonObject.optJSONObject("data");
						sharedUtils.setShopId(jsonObjectData.optString("shopId"));
						if ("1".equals(jsonObjectData.optString("state"))) {
							Intent intent=new Intent(activity, ShopDetailsActivity.class);
							intent.putExtra("isPass",true);
							activity.startActivity(intent);
						} else {
							Intent intent = new Intent(activity, ShopActivity.class);
							activity.startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] headers, byte[] arg2,
								  Throwable arg3) {
				super.onFailure(arg0, headers, arg2, arg3);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * Cancelled and failed shares are not reported to the page.
	 */
	@Override
	public void onSharedCancle() {

	}

	@Override
	public void onSharedFailed() {

	}
}
