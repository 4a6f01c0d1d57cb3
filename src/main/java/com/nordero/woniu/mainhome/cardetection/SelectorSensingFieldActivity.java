/*
 * Lists the inspection sites fetched from the server and lets the user pick one. onCreate reads
 * the caller's flags and may clear the stored detection car number, then builds the list and
 * requests the sites, whose response fills entitys and the adapter. Tapping a row either hands the
 * pick back to the caller or opens CarDetectorFileInActivity. The adapter's text click opens the
 * details screen for a result, and a RESULT_OK from there is passed on to this screen's caller.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SelectorSensingFieldAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.SelectorSensingEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择检测场
 */
public class SelectorSensingFieldActivity extends BaseActivity implements View.OnClickListener, TvClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    private SelectorSensingFieldAdapter mAdapter;
    /**
     * One entry per site in server order; list positions and Tvclick positions index straight into
     * it, so it must stay in step with the adapter's data.
     */
    private ArrayList<SelectorSensingEntity> entitys;
    /**
     * The response's resMsg, handed to the details screen as "resmsg".
     */
    private String mResMsg;

    private boolean isBack;//是否需要返回
    private boolean isGroup;//是否为组合套餐
    
    public SelectorSensingFieldActivity() {
        entitys = new ArrayList<>();
        mResMsg = "";
        isBack = false;
        isGroup = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_selector_sensing_layout);
        // When true, a chosen site goes back to the caller through setResult instead of opening
        // the form page.
        isBack = getIntent().getBooleanExtra("isback", false);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        boolean b = getIntent().getBooleanExtra("isFromList", false);
        // CombineActivity reads this stored value to prefill its car, so entering from anywhere
        // but the vehicle list drops any earlier choice.
        if(!b) {//不是从车辆列表进入的检测场，直接重置车辆信息
        	sharedUtils.setCarNumDetect("");
        }
        // initView has to run first, because the response callback writes into mAdapter.
        initView();
        initData();

    }

    private void initData() {
        HttpRequestUtils.dohttpGetSensingField(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    final JSONObject json = new JSONObject(new String(responseBody));
                    // Only resCode "1" fills the list; any other code leaves it empty and shows no
                    // message.
                    if ("1".equals(json.optString("resCode"))) {
                        mResMsg = json.optString("resMsg");
                        JSONArray jsonArray = json.optJSONObject("data").optJSONArray("content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SelectorSensingEntity selectorSensingEntity = new SelectorSensingEntity();
                            selectorSensingEntity.title = jsonArray.optJSONObject(i).optString("name");
                            selectorSensingEntity.tell = jsonArray.optJSONObject(i).optString("connectTel");
                            // The whole site object is kept as a string so later screens can parse
                            // fields this list does not copy out.
                            selectorSensingEntity.jsonObject = jsonArray.optJSONObject(i).toString();
                            selectorSensingEntity.address = jsonArray.optJSONObject(i).optString("appAddress");
                            entitys.add(selectorSensingEntity);

                        }
                        // Items are only appended, so the list holds one batch per request made.
                        mAdapter.onBoundData(entitys);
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

    private void initView() {
        initTitle();
        titleTextV.setText("车辆年检预约");
        setPageName();
        goBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.select_listview);
        mAdapter = new SelectorSensingFieldAdapter(this);
        // Registers this activity so the adapter's text click reaches Tvclick with the row
        // position.
        mAdapter.setCustomListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();

                break;
        }

    }


    @Override
    public void Tvclick(int position) {

        Intent intent = new Intent(this, SensingFieldDetailsActivity.class);
        intent.putExtra("jsonO", entitys.get(position).jsonObject);
        intent.putExtra("isback", isBack);
        intent.putExtra("resmsg", mResMsg);
        intent.putExtra("isGroup",isGroup);
        // Request code 200 is the one onActivityResult waits for.
        startActivityForResult(intent, 200);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击跳转处
        // Returns the site name as "sensing" and the raw JSON as "jsonO", the same extras the
        // details screen returns.
        if(isBack) {//如果需要返回值的逻辑
        	Intent intent = new Intent ();
            intent.putExtra("sensing",entitys.get(position).title);
            intent.putExtra("jsonO",entitys.get(position).jsonObject);
            setResult(Activity.RESULT_OK,intent);
            finish();
		}else {
			Intent intent = new Intent(this, CarDetectorFileInActivity.class);
	        intent.putExtra("jsonO", entitys.get(position).jsonObject);
	        startActivity(intent);
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//检测场详情返回结果
        // The details screen's result is forwarded unchanged, so the caller gets the same extras
        // whether the user picked from the list or from details.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
