/*
 * Shows the signed-in user's sell-car appointments. onCreate builds the views and fetches the list
 * at once. The success handler turns each element of the "data" array into an AppointmentEntity,
 * refills the shared mEntitys list and binds it to the adapter. onFinish then stops the refresh
 * indicator and shows or hides the empty-state view based on how many entries mEntitys holds.
 */
package com.nordero.woniu.mainmy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyAppointmentAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AppointmentEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖车预约
 */
public class MyAppointmentSellCarListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mList;
    private MyAppointmentAdapter mAdapter;
    private int mPage = 1;//第一页
    private boolean upDownReference = false;
    private ListNoDataView mListNoDataView;

    private ArrayList<AppointmentEntity> mEntitys = new ArrayList<AppointmentEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_history_layout);
        initView();
        initData();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的预约");

        goBack.setOnClickListener(this);

        mList = (PullToRefreshListView) FD(R.id.pulltorefreshview);
        // With the mode set to DISABLED, the pull listeners registered below do not fire unless
        // the mode is changed elsewhere.
        mList.setMode(PullToRefreshBase.Mode.DISABLED);
        mListNoDataView = (ListNoDataView) FD(R.id.view_nodata);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {//下啦
                // A pull-down resets the page counter to the first page before reloading.
                mPage = 1;
                initData();
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {//上啦
                mPage++;
                initData();
                upDownReference = true;
            }
        });
        mAdapter = new MyAppointmentAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void initData() {
        HttpRequestUtils.requestHttpMyAppointment(sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				super.onSuccess(i, headers, bytes);
				try {
					JSONObject object = new JSONObject(new String(bytes));
					if("1".equals(object.optString("resCode"))){
						JSONArray array = object.optJSONArray("data");
						// Clearing before adding means each successful load replaces the list
						// rather than appending, so repeated loads never duplicate entries; a
						// response whose resCode is not "1" leaves the previous entries untouched.
						mEntitys.clear();
						if (null != array) {
							int size = array.length();
							for (int j = 0; j<size; j++) {
								AppointmentEntity entity = new AppointmentEntity();
								// optString yields an empty string for any missing key, so an
								// entity field is never null even when the server omits it.
								entity.status = array.optJSONObject(j).optString("status");
								entity.telNum = array.optJSONObject(j).optString("tel");
								entity.address = array.optJSONObject(j).optString("address");
								entity.time = array.optJSONObject(j).optString("createdTime");
								entity.money = array.optJSONObject(j).optString("money");
								entity.infoId = array.optJSONObject(j).optString("infoId");
								mEntitys.add(entity);
							}
							mAdapter.onBoundData(mEntitys);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				super.onFailure(i, headers, bytes, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
                mList.onRefreshComplete();

                // onFinish runs after both success and failure, so this empty check covers a
                // failed request too. The first argument to showView is true only when the device
                // reports no network, which lets the empty view tell offline apart from no
                // appointments.
                if (mEntitys.size() == 0) {
                    mListNoDataView.setVisibility(View.VISIBLE);
                    mListNoDataView.showView(!SystemUtils.isNetworkAvailable(MyAppointmentSellCarListActivity.this), mEntitys, "您还没有提交预约的卖车", R.drawable.kongbai_yuyue, "", null, null);
                } else {
                    mListNoDataView.setVisibility(View.GONE);
                }
			}
		});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
