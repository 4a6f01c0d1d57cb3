/*
 * Entry screen for the discount package that combines GPS payment and annual inspection. onCreate
 * records which screen opened it, prefills a car from the stored detection value, then requests
 * the user's cars. When the request ends, onFinish counts authenticated cars by what they qualify
 * for and either shows an empty-state view with a fallback action or shows the car picker, filling
 * in the plate when exactly one car qualifies. The picker runs for a result, and the next button
 * sends the chosen car plus the "from" value on to CombineSubmitOrderActivity.
 */
package com.nordero.woniu.mainhome.combine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.cardetection.SelectorSensingFieldActivity;
import com.nordero.woniu.mainhome.gpspay.PayServiceActivity;
import com.nordero.woniu.mainhome.gpspay.SelectRZcarsActivity;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.mainmy.authcar.AddAuthCarActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CombineActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout selectCarLayout;//选择车辆线性布局
	private ListNoDataView listNoDataView;//车辆问题
    /**
     * Passed as the list argument to every ListNoDataView call made here.
     */
    private List list = new ArrayList();//车辆列表
    private LinearLayout selectCarNumLayout;//选择车牌线性布局
    private TextView carNumTv;//车牌号
    private Button nextBtn;//下一步按钮
    /**
     * Loaded cars, reused both for the counts in onFinish and as the picker's input.
     */
    private ArrayList<AuthCarInfoEntity> authCarInfoEntities = new ArrayList<>();//认证后的车信息
    /**
     * Comes from the stored detection value, from the picker result, or is built when the next
     * button is pressed; it is what the submit screen receives.
     */
    private AuthCarInfoEntity authCarInfoEntity;//保存选中的车辆信息
    private int from;//来源界面 1=GPS 2=检测
    /**
     * Set only when the picker returns, and it decides whether the next button overwrites the
     * license with the text view's contents.
     */
    private boolean isSelectCarNum = false;//用户是否有选择车辆
    private static final String NO_CAR = "您还没有添加车辆,无法购买优惠套餐";//没有车辆
    private static final String NO_COMBINE = "很遗憾,您没有符合优惠套餐条件的车辆";//没有认证车
    private static final String NO_GPS_PAY = "很遗憾,您没有可缴费的北斗定位车辆";//没有可缴费车辆
    private static final String NO_DETECTION = "很遗憾,您的车辆已预约过年检，无法购买优惠套餐";//没有可以缴费的年检车
	public static final int FROM_GPS = 1;//来源gps
	public static final int FROM_DETECT = 2;//来源车辆年检
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wzk_activity_combine);
		// Defaults to 1, FROM_GPS, when the caller sends no "from".
		from = getIntent().getIntExtra("from",1);
		initView();
		getAuthCarInfoList();
	}

	private void initView() {
		initImageTitle();
		titleTextV.setText("优惠套餐组合");
		setPageName();
		titleImage2.setVisibility(View.VISIBLE);
		titleImage2.setImageResource(R.drawable.img_kefu);
		titleImage2.setOnClickListener(this);
		listNoDataView = (ListNoDataView) findViewById(R.id.combine_noDataView);
		selectCarLayout = (LinearLayout) findViewById(R.id.combine_select_car_ll);
		selectCarNumLayout = (LinearLayout) findViewById(R.id.combine_select_carNum_ll);
        selectCarNumLayout.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.combine_next_btn);
        carNumTv = (TextView) findViewById(R.id.combine_carNum_tv);
        nextBtn.setOnClickListener(this);
        goBack.setOnClickListener(this);
		// Both views stay hidden until onFinish knows what the cars allow.
		selectCarLayout.setVisibility(View.GONE);
		listNoDataView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(sharedUtils.getCarNumDetect())){
            // The stored value is expected as "license,tel"; "X,Y" gives license X and tel Y,
            // while "X" or "X,Y,Z" prefills nothing.
            String[] info = sharedUtils.getCarNumDetect().split(",");//车辆年检后保存的车牌号和手机号
            if(info.length==2){
                authCarInfoEntity = new AuthCarInfoEntity();
                authCarInfoEntity.setTel(info[1]);
                authCarInfoEntity.setLicense(info[0]);
                carNumTv.setText(info[0]);
            }
        }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.combine_select_carNum_ll:
				Intent intent = new Intent(CombineActivity.this, SelectRZcarsActivity.class);
                // Sends the list as loaded so far; before the response arrives it may be empty,
                // since it is cleared when the request starts.
                intent.putExtra("authCarInfoEntities", authCarInfoEntities);
                intent.putExtra("tag", 1);
                // The picker is started with request code 100, and onActivityResult checks for a
                // result code of 100.
                this.startActivityForResult(intent, 100);
                break;
			case R.id.title_back:
				finish();
				break;
			case R.id.title_right2_image:
				SystemUtils.phoneNumberAlertBD(this, getSupportFragmentManager());
				break;
			case R.id.combine_next_btn:
				if(TextUtils.isEmpty(carNumTv.getText().toString())){
                    ToastUtils.showShort("请选择车辆");
                }else {
                    Intent in = new Intent(CombineActivity.this, CombineSubmitOrderActivity.class);
                    // Without a picker choice, an entity prefilled from the stored value keeps its
                    // tel and only its license is reset; otherwise a new entity carries just the
                    // plate shown on screen.
                    if(!isSelectCarNum){//用户未点击车
                       if (authCarInfoEntity==null){
                           authCarInfoEntity = new AuthCarInfoEntity();
                       }
                        authCarInfoEntity.setLicense(carNumTv.getText().toString());//车牌号
                    }

                    in.putExtra("authCarInfoEntity",authCarInfoEntity);
                    in.putExtra("from",from);
                    startActivity(in);
                }
				break;
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled, and that path expects data to carry the chosen
        // "authCarInfoEntity".
        if (resultCode==100){
            isSelectCarNum = true;
            authCarInfoEntity = (AuthCarInfoEntity) data.getSerializableExtra("authCarInfoEntity");
            carNumTv.setText(authCarInfoEntity.getLicense().toString());
        }
    }

    //获取车辆列表
    private void getAuthCarInfoList(){
        // Clearing first keeps a reload from doubling the list.
        authCarInfoEntities.clear();//清空所有数据，进行重新赋值
        HttpRequestUtils.getAuthCarInfoList(String.valueOf(sharedUtils.getUserId()), new LodingAsyncHttpResponseHandler(CombineActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if("1".equals(jsonObject.optString("resCode"))){
                        JSONArray data = jsonObject.optJSONArray("data");
                        // An empty array leaves the list empty, and onFinish then shows the no-car
                        // view.
                        if(data.length()==0){
                        }else {
                            for (int i=0;i<data.length();i++){
                                AuthCarInfoEntity authCarInfoEntity = new AuthCarInfoEntity();
                                JSONObject info = data.getJSONObject(i);
                                authCarInfoEntity.setColor(info.optString("color"));
                                authCarInfoEntity.setCarGpsStatus(info.optBoolean("carGpsStatus"));
                                authCarInfoEntity.setCombinationStatus(info.optBoolean("combinationStatus"));
                                authCarInfoEntity.setDetectSatus(info.optBoolean("detectSatus"));
                                authCarInfoEntity.setId(info.optString("id"));
                                authCarInfoEntity.setIsLbs(info.optString("isLbs"));
                                authCarInfoEntity.setLbsStatus(info.optBoolean("lbsStatus"));
                                authCarInfoEntity.setLicense(info.optString("license"));
                                // State 3 is what onFinish counts as an authenticated car.
                                authCarInfoEntity.setState(info.optInt("state"));
                                authCarInfoEntity.setTel(info.optString("tel"));
                                authCarInfoEntities.add(authCarInfoEntity);
                            }
                        }


                    }else {
                        // A failing resCode shows the server's message and leaves the list empty.
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
                // With a network and no cars, shows the add-car view; with cars, evaluates them;
                // with no network, the last branch shows the same view with its first flag set to
                // true.
                if(authCarInfoEntities.size()==0&&SystemUtils.isNetworkAvailable(CombineActivity.this)){//无车辆
                	listNoDataView.showView(false, list, NO_CAR, R.drawable.no_car, "添加车辆", null, new ClickBtn());
                }else if(SystemUtils.isNetworkAvailable(CombineActivity.this)){//网络可用
                    int authSize = 0;//认证车数量
                    int combineSize = 0;//满足优惠套餐条件的车数量
                    int gpsSize = 0;//可缴费北斗定位车数量
                    int detectSize = 0;//可缴费年检车数量
                    String combineCarNum = "";//满足套餐要求的车牌号
                    // Only state 3 counts; a car that qualifies for the package is not also
                    // counted for GPS or inspection, and the plate kept is the last qualifying
                    // one, e.g. A(state 3, package), B(state 3, GPS), C(state 1) give auth 1+1=2,
                    // package 1, GPS 1, plate A.
                    for(int i=0;i<authCarInfoEntities.size();i++){//车辆迭代
                        AuthCarInfoEntity authCarInfoEntity = authCarInfoEntities.get(i);
                        if(authCarInfoEntity.getState()==3){
                            authSize++;
                            if(authCarInfoEntity.isCombinationStatus()) {
                            	combineSize++;//认证车满足优惠套餐条件
                            	combineCarNum = authCarInfoEntity.getLicense();
                            }
                            else{
                                if(authCarInfoEntity.isDetectSatus()){
                                    detectSize++;
                                }
                                if(authCarInfoEntity.isCarGpsStatus()){
                                    gpsSize++;//可缴费车辆加1
                                }
                            }

                        }
                    }
                    // No authenticated car: offers adding a car or going to the authentication
                    // list.
                    if(authSize==0){//没有认证车
                        if(selectCarLayout!=null&&selectCarLayout.getVisibility()==View.VISIBLE){
                            selectCarLayout.setVisibility(View.GONE);
                        }
                        listNoDataView.showOtherBtnView(false,list,"很遗憾,您没有符合优惠套餐条件的车辆" ,R.drawable.no_car,"添加车辆",null, new ClickBtn(),"认证车辆", new ListNoDataView.OnBtnOtherClickListener() {
                            @Override
                            public void onBtnOtherClick() {
                                Intent intent = new Intent(CombineActivity.this,MyAuthCarListActivity.class);
                                startActivity(intent);
                            }
                        });//跳转认证列表
                    }else {//有认证车
                        listNoDataView.setVisibility(View.GONE);
                        selectCarLayout.setVisibility(View.VISIBLE);
                        if(combineSize==0){//暂无满足优惠套餐车
                            // GPS-only payment wins when cars qualify for both GPS and inspection,
                            // so only one fallback button is offered.
                            if(gpsSize>0){//可缴费GPS车
                                listNoDataView.showOtherBtnView(false,list,"很遗憾,您没有符合优惠套餐条件的车辆" ,R.drawable.no_car,"添加车辆",null, new ClickBtn(),"只缴费北斗", new ListNoDataView.OnBtnOtherClickListener() {
                                    @Override
                                    public void onBtnOtherClick() {
                                        Intent intent = new Intent(CombineActivity.this, PayServiceActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }else if(detectSize>0){//可缴费年检车,
                                listNoDataView.showOtherBtnView(false,list,"很遗憾,您没有符合优惠套餐条件的车辆" ,R.drawable.no_car,"添加车辆",null, new ClickBtn(),"只预约年检", new ListNoDataView.OnBtnOtherClickListener() {
                                    @Override
                                    public void onBtnOtherClick() {
                                        Intent intent = new Intent(CombineActivity.this, SelectorSensingFieldActivity.class);
                                        // False, so a site picked there opens the form page rather
                                        // than returning here.
                                        intent.putExtra("isback",false);
                                        startActivity(intent);
                                    }
                                });
                            }else {
                                // Authenticated cars that qualify for nothing fall back to the
                                // no-car message.
                                listNoDataView.showView(false,list,"您还没有添加车辆,无法购买优惠套餐" ,R.drawable.no_car,"添加车辆",null, new ClickBtn());
                            }

                        }else if(combineSize==1){
                            if(!TextUtils.isEmpty(combineCarNum)){
                                carNumTv.setText(combineCarNum);
                            }
                        }
                    }
                } else {//网络无连接
                	listNoDataView.showView(true, list, NO_CAR, R.drawable.no_car, "添加车辆", null, new ClickBtn());
                }
            }
        });
    }

	/**
	 * Buttons of the empty-state view: reload reruns the car request, and the main button opens
	 * the add-car screen.
	 */
	class ClickBtn implements ListNoDataView.OnBtnClickListener{
		@Override
		public void onReloadBtnData() {
			// Clears and refetches, and onFinish then rebuilds the view.
			getAuthCarInfoList();
		}

		@Override
		public void onGoClick() {
			startActivity(new Intent(CombineActivity.this, AddAuthCarActivity.class));
		}
	}
}
