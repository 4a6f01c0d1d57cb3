/*
 * Shows the signed-in user's withdrawal history in a list that cannot be pulled to refresh. On
 * create it binds the adapter to the shared entitys list and then requests the records for the
 * user id from sharedUtils. The response handler turns each JSON record, including its nested
 * carInfo array, into a WithdrawRecordEntity, appends it to entitys and rebinds the adapter. After
 * the request ends, onFinish calls addEmptyView, which picks between the list, a no-data panel and
 * a no-network panel using the size of entitys and the isNotwork flag that onFailure sets.
 */
package com.nordero.woniu.mainmy;

import android.os.Bundle;
import android.view.View;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.WithdrawRecordAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.WithdrawRecordEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWithdrawRecordActivity extends BaseActivity implements View.OnClickListener{
    private WithdrawRecordAdapter mAdapter;
    /**
     * Shared with the adapter through onBoundData; the response handler only appends to it and
     * addEmptyView reads its size, and nothing in this class reassigns it.
     */
    private List<WithdrawRecordEntity> entitys = new ArrayList<>();
    /**
     * Set by onFailure and cleared by the retry button; addEmptyView reads it to show the
     * no-network panel instead of the no-data panel when the list is empty.
     */
    private boolean isNotwork;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_withdraw_record);
        // initView must come before initData, because the response callbacks use mAdapter and
        // mBasePullListView, which initView sets up.
        initView();
        onclickListener();
        initData(true);
        setPageName();
    }

    private void initView()
    {
        initTitle();
        initBlackPage();
        titleTextV.setText("提现记录");
        mAdapter = new WithdrawRecordAdapter(this);
        mBasePullListView.setAdapter(mAdapter);
        // The adapter is bound to the still-empty list up front, so the list view has an adapter
        // before any response arrives.
        mAdapter.onBoundData(entitys);
        // Pull gestures are turned off, so in this class a reload happens only through the retry
        // button that addEmptyView wires up.
        mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
    private void onclickListener(){
        goBack.setOnClickListener(this);
    }

    private void initData(final boolean showLoading)
    {
        // The user id becomes a string by concatenation with an empty string. addEmptyView is
        // called from onFinish rather than onSuccess, so the empty and no-network panels are also
        // chosen after a failed request.
        HttpRequestUtils.doHttpWithdrawRecord(sharedUtils.getUserId()+"",new LodingAsyncHttpResponseHandler(showLoading,this)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // The body is decoded with the platform default charset; a body that isn't a
                    // JSON object throws JSONException, which is only printed, and entitys stays
                    // unchanged.
                    JSONObject jsonObject =  new JSONObject(new String(responseBody));
                    // Only a resCode equal to the string "1" counts as success; a missing or
                    // different code goes to the else branch and shows resMsg in a toast.
                    if("1".equals(jsonObject.optString("resCode"))){
                        JSONArray dataJson =jsonObject.optJSONArray("data");
                        // A missing or non-array data field skips parsing, but the adapter is
                        // still rebound with whatever entitys already holds.
                        if(dataJson != null){
                            for(int i =0;i<dataJson.length();i++){
                                WithdrawRecordEntity entity =new WithdrawRecordEntity();
                                JSONObject objectJson = dataJson.optJSONObject(i);
                                entity.setRealName(objectJson.optString("realName"));
                                entity.setCreateTime(objectJson.optString("createTime"));
                                // optInt returns 0 for a missing price or carNum, and optString
                                // returns a default for the other fields, so a record is built
                                // even when fields are absent.
                                entity.setPrice(objectJson.optInt("price"));
                                entity.setMobile(objectJson.optString("mobile"));
                                entity.setCarNum(objectJson.optInt("carNum"));
                                entity.setStatus(objectJson.optString("status"));
                                JSONArray carInfoJson = objectJson.optJSONArray("carInfo");
                                // Each record gets its own car list, which is empty when carInfo
                                // is absent, so setCarInfo never receives null.
                                ArrayList<WithdrawRecordEntity.CarInfoBean> carInfoBeen=new ArrayList<>();
                                if(carInfoJson!=null){
                                    for(int j =0;j<carInfoJson.length();j++){
                                        JSONObject carObj = carInfoJson.optJSONObject(j);
                                        WithdrawRecordEntity.CarInfoBean carInfoBean = new WithdrawRecordEntity.CarInfoBean();
                                        carInfoBean.setBrandName(carObj.optString("brandName"));
                                        carInfoBean.setInfoId(carObj.optString("infoId"));
                                        carInfoBean.setModel(carObj.optString("model"));
                                        carInfoBean.setPower(carObj.optString("power"));
                                        carInfoBean.setSeries(carObj.optString("series"));
                                        carInfoBean.setCardTime(carObj.optString("cardTime"));
                                        carInfoBeen.add(carInfoBean);
                                    }
                                }
                                entity.setCarInfo(carInfoBeen);
                                entity.setId(objectJson.optString("id"));
                                entity.setType(objectJson.optString("type"));
                                entity.setCardNo(objectJson.optString("cardNo"));
                                entity.setExtractNo(objectJson.optString("extractNo"));
                                // Records are appended after any that are already in the list, not
                                // put in their place.
                                entitys.add(entity);
                            }
                        }
                        mAdapter.onBoundData(entitys);
                    }else
                    {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Only the flag is set here; choosing the empty-state panel waits for onFinish.
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Chooses one of three states. If there are records, the list is shown. If there are none
     * after a failed request, the no-network panel with a retry button is shown. If there are none
     * otherwise, the no-data panel with its message and image is shown. For example, a successful
     * response with an empty data array leaves entitys at size 0 and isNotwork false, so the
     * no-data panel appears.
     */
    private void addEmptyView() {
        if (entitys.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                // The listener is attached again each time this branch runs and replaces the
                // previous one. Retry clears isNotwork first, so a retry that succeeds but returns
                // no records shows the no-data panel.
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNotwork = false;
                        initData(true);
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有提现记录，请提现后查看！");
                ivNoData.setBackgroundResource(R.drawable.kongbai_dollars);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }
}
