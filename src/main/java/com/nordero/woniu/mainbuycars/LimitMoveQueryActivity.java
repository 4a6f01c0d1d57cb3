/*
 * Lets the user pick a city and then shows that city's restriction-policy text. When the screen is
 * created it fetches a JSON array in the background and keeps it as text in datas. Tapping the
 * city row passes that text to LimitMoveSortCityListActivity. If the text is not there yet,
 * tapping the row fetches again and opens the picker once the data arrives. The picker returns a
 * SortModel, and the query button shows that model's content.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.LimitMoveSortCityListActivity;
import sortlistview.SortModel;

/**
 * 限迁政策查询
 */
public class LimitMoveQueryActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rlCity;
	private TextView tvCity;
	private LinearLayout llResult;
	private TextView tvResult;
	private Button btnQuery;
	//城市选择返回码
	private final static int REQUEST_CITY = 11;
	/**
	 * City returned by the picker. It stays null until a RESULT_OK result arrives, so the query
	 * button does nothing before a city is chosen.
	 */
	private SortModel sortModel;
	/**
	 * JSON text of the response's "data" array; null or empty means no successful load has
	 * happened yet.
	 */
	private String datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_limitmove);
		initView();
		setListener();
		// Prefetches the data without opening the picker, so the first tap on the city row can
		// open it at once.
		initData(false);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTitle();
		titleTextV.setText("限迁政策查询");
		rlCity = (RelativeLayout) findViewById(R.id.rl_city);
		tvCity= (TextView) findViewById(R.id.tv_city);
		llResult= (LinearLayout) findViewById(R.id.ll_result);
		tvResult= (TextView) findViewById(R.id.tv_result);
		btnQuery= (Button) findViewById(R.id.btn_query);
	}


	/**
	 * 设置点击监听
	 */
	private void setListener() {
		goBack.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
		rlCity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.rl_city:
				// If the prefetch has not produced data (still pending, failed or non-1 resCode),
				// this requests again with isjump true, so the picker opens as soon as the
				// response succeeds.
				if (!TextUtils.isEmpty(datas)){
					Intent intent=new Intent(this,LimitMoveSortCityListActivity.class);
				    intent.putExtra("data",datas);
				    startActivityForResult(intent,REQUEST_CITY);
				}else {
					initData(true);
				}
				break;
			case R.id.btn_query:
				if (sortModel!=null){
					tvResult.setText(sortModel.getContent());
					llResult.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 请求网络获取数据
	 * @param isjump
	 */
	private void initData(final boolean isjump) {
		HttpRequestUtils.requestHttpCarLimitMove(new LodingAsyncHttpResponseHandler(true,this){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String s=new String(responseBody);
				try {
					JSONObject jsonObject=new JSONObject(s);
					// Only resCode 1 is treated as success; any other value shows the server's
					// resMsg as a toast.
					if (1==jsonObject.optInt("resCode")){
						JSONArray array=jsonObject.optJSONArray("data");
						if (array!=null) {
							datas = array.toString();
							// Only a load started from the city row opens the picker; the silent
							// load from onCreate just caches datas.
							if (isjump && !TextUtils.isEmpty(datas)){
								Intent intent=new Intent(LimitMoveQueryActivity.this,LimitMoveSortCityListActivity.class);
								intent.putExtra("data",datas);
								startActivityForResult(intent,REQUEST_CITY);
							}
						}
					}else {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case REQUEST_CITY:
				if (RESULT_OK==resultCode){
					// The query button becomes usable only after a city has been returned from the
					// picker.
					btnQuery.setEnabled(true);
					sortModel=(SortModel)data.getSerializableExtra("entity");
					// The old result is cleared only when the displayed text differs from the
					// returned model's city name; the label is then set to getName().
					if (!tvCity.getText().toString().equals(sortModel.getCityName())){
						tvCity.setText(sortModel.getName());
						llResult.setVisibility(View.GONE);
						tvResult.setText("");
					}
				}
				break;
		}
	}
}
