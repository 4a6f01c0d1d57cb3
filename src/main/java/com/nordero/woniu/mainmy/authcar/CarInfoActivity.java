/*
 * Shows the details of one authenticated vehicle, identified by the "id" intent extra, and lets
 * the user delete it. onCreate reads the id, binds the views, then requests the vehicle detail.
 * The success callback parses the JSON reply and fills in the owner name, phone and the three size
 * fields. The delete button opens a confirmation alert. Confirming sends a delete request with the
 * stored user id and the same vehicle id, and on success the screen returns RESULT_OK and closes.
 */
package com.nordero.woniu.mainmy.authcar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvName,mTvPhone;
    private TextView mTvCarLength,mTvCarWidth,mTvCarLoad;
    private Button mBtnDel;
    /**
     * Set once in onCreate and read by both the detail request and the delete request. It is null
     * if the launching intent carries no "id" extra.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_car_info);
        // The id must be read before getCarInfo uses it. initView must also run before the
        // request, so the callbacks find the view fields already bound.
        mId=getIntent().getStringExtra("id");
        initView();
        getCarInfo(mId);
    }
    private void initView(){
        initImageTitle();
        titleTextV.setText("车辆详情");
        setPageName();

        mTvName=(TextView)findViewById(R.id.tv_name);
        mTvPhone=(TextView)findViewById(R.id.tv_phone);
        mTvCarLength=(TextView)findViewById(R.id.tv_car_length);
        mTvCarWidth=(TextView)findViewById(R.id.tv_car_width);
        mTvCarLoad=(TextView)findViewById(R.id.tv_car_load);
        mBtnDel=(Button)findViewById(R.id.btn_del);

        // goBack and titleTextV are not declared here, so they come from BaseActivity.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnDel.setOnClickListener(this);
    }

    /**
     * The parameter shadows the field of the same name; the onCreate call passes the field's
     * value.
     */
    private void getCarInfo(String mId){
        HttpRequestUtils.doHttpAuthCarDetail(mId, new LodingAsyncHttpResponseHandler(CarInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str=new String(responseBody);
                try {
                    JSONObject jsonObject=new JSONObject(str);

                    // optInt yields 1 for either a numeric 1 or the string "1", and 0 when the key
                    // is missing. A missing code therefore falls to the toast branch.
                    if(jsonObject.optInt("resCode")==1){
                        JSONObject objData=jsonObject.optJSONObject("data");
                        if(objData!=null){
                            String name =objData.optString("ownerName");
                            String carLength =objData.optString("carLength");//车长
                            String carWidth =objData.optString("carWidth");//车宽
                            String carLoad =objData.optString("carLoad");//载重
                            String phone =objData.optString("ownerTel");
                            TvUtils.setStrToView(mTvName,name);
                            TvUtils.setStrToView(mTvPhone,phone);
                            // Each size field shows a dash when StringUtils.setLessen0 returns "0"
                            // for it. Otherwise it shows the raw value with a unit: 米 (metres) for
                            // length and width, 吨 (tonnes) for load.
                            if("0".equals(StringUtils.setLessen0(carLength))){
                                mTvCarLength.setText("-");
                            }else{
                                TvUtils.setStrToView(mTvCarLength, carLength, "米");
                            }
                            if("0".equals(StringUtils.setLessen0(carWidth))){
                                mTvCarWidth.setText("-");
                            }else{
                                TvUtils.setStrToView(mTvCarWidth, carWidth, "米");
                            }
                            if("0".equals(StringUtils.setLessen0(carLoad))){
                                mTvCarLoad.setText("-");
                            }else{
                                TvUtils.setStrToView(mTvCarLoad, carLoad, "吨");
                            }
                        }
                    }else{
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure and finish only delegate to the base handler; this screen adds no handling
            // of its own.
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_del:
                // The alert has an empty title, a "取消" cancel button and a single extra button
                // "确定", and it can be dismissed.
                new AlertView("", "是否删除此认证车辆？", "取消", new String[]{"确定"}, null, CarInfoActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener(){
                    public void onAlertItemClick(Object o,int position){
                        // Index 0 is the only entry in the extra-buttons array, so only that
                        // choice triggers the delete request.
                        if(position==0){
                            delAuthCar(mId);
                        }

                    }
                }).setCancelable(true).show();
                break;
        }
    }

    private void delAuthCar(String mId){
        // Appending "" turns whatever getUserId returns into the String the request expects.
        HttpRequestUtils.authCarDel(sharedUtils.getUserId() + "", mId, new LodingAsyncHttpResponseHandler(CarInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str=new String(responseBody);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    // The code is compared as a string here, unlike the detail request. optString
                    // renders a numeric 1 as "1", so both forms match.
                    if("1".equals(jsonObject.optString("resCode"))){
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                        // The result is set before finish so that an activity which started this
                        // one for a result receives RESULT_OK after a successful delete.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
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
            }
        });
    }
}
