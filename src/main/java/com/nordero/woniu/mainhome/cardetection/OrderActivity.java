/*
 * Displays one order's details from a MyNewOrderEntity passed in the "entity" intent extra,
 * without fetching it from the network. onCreate stores the entity, initView binds views and fills
 * the shared fields, setData picks which service sections show by order type, and switctType then
 * styles the status block by order state. Clicks lead to payment, cancelling, phone dialogs, map
 * navigation, or the refund and complaint screens. A refund screen opened with request code 100
 * can return an updated entity, and then only the status block is redrawn.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.util.NativeDialogUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.SuggestFeedActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.mainmy.myorders.OrderReimburseActivity;
import com.nordero.woniu.utils.MathExtendUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.TvUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Container rows for the two service sections; setData hides one or both of them depending on
	 * the order type.
	 */
	private View				mBeiDou,mJianCe;

	private TextView			mOrderState,mBeiDouMoney,mPayData,mExplain,mCancel_order,mJianCeMoney,mJcXiang,mJcCartype,
	mJcRanliao,mAmount,mTicketMonry,tvAgent,mPayTime;
	private TextView mAuthCode,mReimburse,mOuthExplain,mCreateTime;
	/**
	 * Note row shown under the verification code; some states show it, and the BeiDou renewal
	 * branch hides it again.
	 */
	private View mAuthCodeExplain;
	/** 下单界面数据实体类 */
	private MyNewOrderEntity	mEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_order_details_layout);

		// Every later method dereferences mEntity without a null check, so the caller must supply
		// the "entity" extra, and it must be read before initView runs.
		mEntity = (MyNewOrderEntity) getIntent().getSerializableExtra("entity");
		initView();
	}
	/**
	 *  初始化界面
	 */
	private void initView() {
		initTitle();
		// goBack and titleTextV are inherited fields used here after initTitle, so initTitle has
		// to come first.
		goBack.setOnClickListener(this);
		TextView order_id = (TextView) findViewById(R.id.order_id);
		mExplain = (TextView) findViewById(R.id.explain);
		mAuthCode = (TextView) findViewById(R.id.authcode_tv);
		mPayTime = (TextView) findViewById(R.id.pay_time);
		mCancel_order = (TextView) findViewById(R.id.cancel_order);
		mCancel_order.setOnClickListener(this);
		((TextView) findViewById(R.id.jc_name)).setText(mEntity.factoryName+"年检项目费用");
		mAuthCodeExplain = findViewById(R.id.authcode_explain);
		mReimburse = (TextView) findViewById(R.id.reimburse_tv);
		mOuthExplain = (TextView) findViewById(R.id.outhcode_explain);
		Button affirm = (Button) findViewById(R.id.affirm);

		mBeiDou = findViewById(R.id.beidou_lin);
		mBeiDouMoney = (TextView) findViewById(R.id.beidou_money);
		mPayData = (TextView) findViewById(R.id.payment_date);

		mJianCe = findViewById(R.id.jiance_lin);
		mJianCeMoney = (TextView) findViewById(R.id.jiance_money);
		mJcXiang = (TextView) findViewById(R.id.jc_type);
		mJcCartype= (TextView) findViewById(R.id.jc_cartype);
		mJcRanliao = (TextView) findViewById(R.id.jc_ranliao);

		mTicketMonry = (TextView) findViewById(R.id.ticket_money);
		tvAgent = (TextView) findViewById(R.id.tv_beidou_gps_agent);
		findViewById(R.id.jc_tell).setOnClickListener(this);      //   检测站电话
		findViewById(R.id.iv_bd_tell).setOnClickListener(this);      //   经销商
		findViewById(R.id.jc_location).setOnClickListener(this);  //  导航

		mAmount = (TextView) findViewById(R.id.amount);

		affirm.setOnClickListener(this);
		mReimburse.setOnClickListener(this);
		titleTextV.setText("订单详情");
		setPageName();
		order_id.setText("订单编号："+mEntity.id);

		// The pay button is made visible only for state "1"; in other states it keeps its layout
		// visibility.
		if("1".equals(mEntity.state)){
			affirm.setVisibility(View.VISIBLE);
		}
		mOrderState = (TextView) findViewById(R.id.order_state);
		((TextView)findViewById(R.id.car_number)).setText(mEntity.license);
		((TextView)findViewById(R.id.tell)).setText(mEntity.tell);
		// TvUtils.setText gets matching arrays, one entry per text segment: label and amount, gray
		// and red, both at 15.
		TvUtils.setText(OrderActivity.this,mAmount,new String[]{"订单金额：",mEntity.amount+"元"},new int[]
				{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.red)},
				new float[]{15.0F,15.0F},null);
		mCreateTime = (TextView) findViewById(R.id.create_time);
		mCreateTime.setText("下单时间："+TimeDataUtils.longToTime(mEntity.createTime,"yyyy-MM-dd HH:mm:ss"));
		// The voucher and points lines share one TextView, so when both values are present the
		// points text below replaces the voucher text.
		if (!TextUtils.isEmpty(mEntity.mSelectorTicket)) {
			mTicketMonry.setVisibility(View.VISIBLE);
			mTicketMonry.setText("使用代金券抵扣" + mEntity.mSelectorTicket + "元");
		}

		if(!TextUtils.isEmpty(mEntity.mPointPrice)){
			mTicketMonry.setVisibility(View.VISIBLE);
			// The displayed point count comes from passing mPointPrice and "300" to
			// MathExtendUtils.multiply; the deducted amount is mPointPrice itself.
			mTicketMonry.setText("使用积分"+ MathExtendUtils.multiply(mEntity.mPointPrice,"300")+"抵扣"+mEntity.mPointPrice+"元");
		}
		// Runs only after every view field above is bound, because setData and switctType write to
		// them directly.
		setData();
	}
	private void setData() {
		// Type "1" keeps only the BeiDou section, "2" only the detection section, and "3" fills
		// both; any other value leaves both at their layout defaults. A null type throws, since a
		// switch on a String dereferences it.
		switch (mEntity.type) {
			case "1":  mJianCe.setVisibility(View.GONE);
				TvUtils.setText(OrderActivity.this,mBeiDouMoney,new String[]{"共计：",mEntity.beidouamount+"元"},new int[]
						{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.red)},
						new float[]{15.0F,15.0F},null);
				// Service period shown as start and end dates joined by "至"; the type "3" branch
				// uses the same dates with spaces around the separator.
				mPayData.setText(TimeDataUtils.longToTime(mEntity.newServiceStartDate, "yyyy-MM-dd")+"至"+
						TimeDataUtils.longToTime(mEntity.newServiceEndDate, "yyyy-MM-dd"));
				tvAgent.setVisibility(View.VISIBLE);
				tvAgent.setText(mEntity.agent);
				break;
			case "2":	mBeiDou.setVisibility(View.GONE);tvAgent.setVisibility(View.GONE);
				TvUtils.setText(OrderActivity.this,mJianCeMoney,new String[]{"共计：",mEntity.chejianamount+"元"},new int[]
						{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.red)},
						new float[]{15.0F,15.0F},null);
				// Empty values and the literal text "null" are both skipped, so those rows keep
				// their layout text.
				if(!TextUtils.isEmpty(mEntity.carType)&&!"null".equals(mEntity.carType))
					TvUtils.setText(OrderActivity.this,mJcCartype,new String[]{"检测车型：",mEntity.carType},new int[]
							{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.black)},
							new float[]{15.0F,15.0F},null);
				if(!TextUtils.isEmpty(mEntity.fuel)&&!"null".equals(mEntity.fuel))
					TvUtils.setText(OrderActivity.this,mJcRanliao,new String[]{"燃料种类：",mEntity.fuel},new int[]
							{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.black)},
							new float[]{15.0F,15.0F},null);

				// Full-width commas in the detection item list become spaces, e.g. "A，B" is shown
				// as "A B"; detectTypeStr is not checked for null.
				TvUtils.setText(OrderActivity.this,mJcXiang,new String[]{"检测项目：",mEntity.detectTypeStr.contains("，")?mEntity.detectTypeStr.replace("，"," "):mEntity.detectTypeStr},new int[]
						{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.black)},
						new float[]{15.0F,15.0F},null);
				break;
			case "3":
				TvUtils.setText(OrderActivity.this,mBeiDouMoney,new String[]{"共计：",mEntity.beidouamount+"元"},new int[]
						{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.red)},
						new float[]{15.0F,15.0F},null);
				mPayData.setText(TimeDataUtils.longToTime(mEntity.newServiceStartDate, "yyyy-MM-dd")+"  至  "+
						TimeDataUtils.longToTime(mEntity.newServiceEndDate, "yyyy-MM-dd"));
				tvAgent.setVisibility(View.VISIBLE);
				tvAgent.setText(mEntity.agent);

				TvUtils.setText(OrderActivity.this,mJianCeMoney,new String[]{"共计：",mEntity.chejianamount+"元"},new int[]
						{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.red)},
						new float[]{15.0F,15.0F},null);
				if(!TextUtils.isEmpty(mEntity.carType)&&!"null".equals(mEntity.carType))
					TvUtils.setText(OrderActivity.this,mJcCartype,new String[]{"检测车型：",mEntity.carType},new int[]
							{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.black)},
							new float[]{15.0F,15.0F},null);
				if(!TextUtils.isEmpty(mEntity.fuel)&&!"null".equals(mEntity.fuel))
					TvUtils.setText(OrderActivity.this,mJcRanliao,new String[]{"燃料种类：",mEntity.fuel},new int[]
							{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.black)},
							new float[]{15.0F,15.0F},null);

				TvUtils.setText(OrderActivity.this,mJcXiang,new String[]{"检测项目：",mEntity.detectTypeStr.contains("，")?mEntity.detectTypeStr.replace("，"," "):mEntity.detectTypeStr},new int[]
						{getResources().getColor(R.color.text_gray),getResources().getColor(R.color.black)},
						new float[]{15.0F,15.0F},null);
				break;
		}
		// The status block is styled last, after the type sections, so its changes are applied on
		// top of them.
		switctType();
	}
	/**
	 *  设置不同订单状态的样式
	 */
	private void switctType(){

		// Styles the status block by state. "2" and "9" both show the code and payment time; "9"
		// adds the note that the refund was rejected. "3" and "10" share one branch. Unknown
		// states leave the layout untouched.
		switch (mEntity.state) {
			case "1":  mOrderState.setText("等待付款");
				mExplain.setText("订单已生成，请尽快付款，24小时未付款系统将自动取消订单！");
				mCancel_order.setVisibility(View.VISIBLE);
				break;
			case "2":
				mOrderState.setText("付款完成");
				mAuthCode.setVisibility(View.VISIBLE);
				mAuthCode.setText("验  证  码："+mEntity.authNum);
				mAuthCodeExplain.setVisibility(View.VISIBLE);
				mPayTime.setVisibility(View.VISIBLE);
				mPayTime.setText("付款时间："+TimeDataUtils.longToTime(mEntity.payTime,"yyyy-MM-dd HH:mm:ss"));
				mExplain.setVisibility(View.GONE);
				break;
			case "9":
				mOrderState.setText("付款完成");
				mAuthCode.setVisibility(View.VISIBLE);
				mAuthCode.setText("验  证  码："+mEntity.authNum);
				mAuthCodeExplain.setVisibility(View.VISIBLE);
				mPayTime.setVisibility(View.VISIBLE);
				mPayTime.setText("付款时间："+TimeDataUtils.longToTime(mEntity.payTime,"yyyy-MM-dd HH:mm:ss"));
				mExplain.setVisibility(View.VISIBLE);
				mExplain.setText("验证码是您的消费凭证，请妥善保管");
				mOuthExplain.setText("退款申请未通过，如有问题请联系客服");
				break;
			case "3":
			case "10":
				mOrderState.setText("交易完成");
				// The code block is filled only when authNum is non-empty and not the text "null";
				// otherwise only the state title is set.
				if(!TextUtils.isEmpty(mEntity.authNum) && !"null".equals(mEntity.authNum)) {
					mAuthCode.setVisibility(View.VISIBLE);
					mAuthCode.setText("验  证  码：" + mEntity.authNum);
					// setFlags replaces all paint flags with strike-through, which is why
					// anti-aliasing is enabled again right after.
					mAuthCode.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
					mAuthCode.setTextColor(getResources().getColor(R.color.text_gray));
					mAuthCode.getPaint().setAntiAlias(true);//抗锯齿
					mAuthCodeExplain.setVisibility(View.VISIBLE);
					mPayTime.setVisibility(View.VISIBLE);
					mPayTime.setText("付款时间：" + TimeDataUtils.longToTime(mEntity.payTime, "yyyy-MM-dd HH:mm:ss"));
					mExplain.setText("验证码是您的消费凭证，请妥善保管");
					mOuthExplain.setText("商家已验证，本次交易已完成！");
					mReimburse.setVisibility(View.VISIBLE);
					mReimburse.setText("投诉");
				}
				// BeiDou renewal orders get their own text and hide the code note; the payment
				// time is set even when the code block above was skipped.
				if("1".equals(mEntity.type)){//北斗续费特殊处理
					mExplain.setText("续费成功！");
					mAuthCodeExplain.setVisibility(View.GONE);
					mPayTime.setVisibility(View.VISIBLE);
					mPayTime.setText("付款时间："+TimeDataUtils.longToTime(mEntity.payTime,"yyyy-MM-dd HH:mm:ss"));
				}
				break;
			case "4":
				mOrderState.setText("已取消");
				mPayTime.setVisibility(View.VISIBLE);
				mExplain.setText("订单未支付，已取消！");
				break;
			case "5":
				// Refund under review hides the code, its explanation and the refund/complaint
				// button.
				mOrderState.setText("退款审核中");
				mAuthCode.setVisibility(View.GONE);
				mPayTime.setVisibility(View.VISIBLE);
				mPayTime.setText("付款时间："+TimeDataUtils.longToTime(mEntity.payTime,"yyyy-MM-dd HH:mm:ss"));
				mExplain.setVisibility(View.VISIBLE);
				mExplain.setText("您的退款申请处理中，请耐心等待！");
				mOuthExplain.setVisibility(View.GONE);
				mReimburse.setVisibility(View.GONE);
				break;
			case "6":
				mOrderState.setText("退款中");
				mPayTime.setVisibility(View.VISIBLE);
				mPayTime.setText("付款时间："+TimeDataUtils.longToTime(mEntity.payTime,"yyyy-MM-dd HH:mm:ss"));
				mExplain.setText("您的退款申请已通过，订单金额将退还到付款账号中，请及时查收！");
				break;
			case "7":
				// After a refund, the same button is relabelled "投诉", and onClick opens the
				// complaint screen for state "7".
				mOrderState.setText("退款完成");
				mPayTime.setVisibility(View.VISIBLE);
				mPayTime.setText("付款时间："+TimeDataUtils.longToTime(mEntity.payTime,"yyyy-MM-dd HH:mm:ss"));
				mExplain.setVisibility(View.GONE);
				mOuthExplain.setText("订单金额已退还到付款账号中，请及时查收！");
				mAuthCodeExplain.setVisibility(View.VISIBLE);
				mReimburse.setVisibility(View.VISIBLE);
				mReimburse.setText("投诉");
				break;
			case "8":
				mOrderState.setText("已打款");
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// title_back is the id that the inherited goBack view is handled under here.
			case R.id.title_back: onBackPressed(); break;
			case R.id.affirm:
				// The same entity is passed on so the payment screen works with this order's data.
				Intent intent = new Intent(this,SelectorPayActivity.class);
				intent.putExtra("entity",mEntity);
				startActivity(intent);
				break;
			case R.id.cancel_order: cancelOrder(); break;   //   取消订单
			case R.id.iv_bd_tell:    //   经销商电话
				// If the agent number matches the pay_service_tell string resource, the generic
				// phone alert is used; otherwise the dialog shows agentTelNum. A null agentTelNum
				// throws here.
				if (mEntity.agentTelNum.equals(getResources().getString(R.string.pay_service_tell ))) {
					SystemUtils.phoneNumberAlert(this);
				}else {
					SystemUtils.phoneNumberAlertDef(this,mEntity.agentTelNum);
				}
				break;
			case R.id.jc_location: //  导航
				// Opens the navigation dialog with the station's coordinates (field name ongitude
				// as it stands) and its name.
				new NativeDialogUtils(OrderActivity.this, mEntity.latitude, mEntity.ongitude, mEntity.factoryName).show();
				break;
			case R.id.jc_tell:    //   检测站电话

					// Same rule as the agent phone: the shared service number uses the generic
					// alert, and any other number is shown directly.
					if (mEntity.factorytell.equals(getResources().getString(R.string.pay_service_tell))) {
						SystemUtils.phoneNumberAlert(this);
					}else {
						SystemUtils.phoneNumberAlertDef(this,mEntity.factorytell);
					}
				break;
			case R.id.reimburse_tv:   //   退款或投诉
				// States "3", "10" and "7" are the ones where the button reads "投诉", so they open
				// the complaint form with the order id. Other states open the refund screen for a
				// result under code 100.
				if("3".equals(mEntity.state)||"10".equals(mEntity.state)||"7".equals(mEntity.state)) {
					Intent intent1 = new Intent(this, SuggestFeedActivity.class);
					intent1.putExtra("id",mEntity.id);
					intent1.putExtra("isComplaint",true);
					startActivity(intent1);
				}else {
					Intent toRemburse = new Intent(this, OrderReimburseActivity.class);
					toRemburse.putExtra("entity",mEntity);
					startActivityForResult(toRemburse,100);
				}
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			// 100 matches the request code used when the refund screen is opened in onClick.
			case 100:
				if(RESULT_OK == resultCode){
					// data is read without a null check, so the refund screen must return an
					// intent with "entity" whenever it reports RESULT_OK.
					mEntity = (MyNewOrderEntity) data.getSerializableExtra("entity");
					// Only the status block is redrawn, on the same views, so any visibility an
					// earlier state set stays unless the new state's branch changes it.
					switctType();
				}
				break;
		}
	}

	private void cancelOrder(){
		// The handler is built with this activity; the success callback below calls super before
		// parsing.
		HttpRequestUtils.doHttpCancelOrder(mEntity.id,new LodingAsyncHttpResponseHandler(OrderActivity.this){
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				super.onSuccess(arg0, arg1, responseBody);
				try {
					// The body is decoded with the platform default charset; a JSON parse error is
					// only printed and the screen stays as it is.
					JSONObject json = new JSONObject(new String(responseBody));
					// Only resCode "1" opens the order list with isSuccess true. This activity is
					// not finished, and any other code gives no feedback here.
					if("1".equals(json.optString("resCode"))){
						Intent intent = new Intent(OrderActivity.this, MyNewOrderActivity.class);
						intent.putExtra("isSuccess",true);
						OrderActivity.this.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] responseBody, Throwable e) {
				// Failure and finish only delegate to the base handler; no extra handling is added
				// for a failed cancel.
				super.onFailure(arg0, arg1, responseBody, e);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
