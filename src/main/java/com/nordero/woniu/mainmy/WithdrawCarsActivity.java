/*
 * Lists the cars a user has withdrawn. When the launching Intent carries a non-empty "carList"
 * JSON array, that array is parsed directly; otherwise the list is fetched from the server with
 * the stored user id. parseJson appends each entry to entitys and rebinds the adapter. After a
 * fetch, addEmptyView switches between the list and the base class's no-network page.
 */
package com.nordero.woniu.mainmy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.WithdrawCarsAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.WithdrawRecordEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:已提现车源
 */

public class WithdrawCarsActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private WithdrawCarsAdapter mAdapter;
    private boolean isNotwork;
    private String carsInfo;
    /**
     * Shared by the adapter and parseJson; entries are appended and never removed.
     */
    private List<WithdrawRecordEntity.CarInfoBean> entitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_withdraw_cars);
        initView();//初始化view
        onclickListener();//初始化listener
        carsInfo = getIntent().getStringExtra("carList");
        // Only the fetch path ends in addEmptyView, so the Intent path never shows the no-network
        // page.
        if (TextUtils.isEmpty(carsInfo)) {
            initData(true);
        } else {
            parseJson(carsInfo);
        }
        setPageName();
    }

    private void initView() {
        initTitle();
        initBlackPage();
        titleTextV.setText("提现车辆");

        lv = (ListView) findViewById(R.id.lv);

        mAdapter = new WithdrawCarsAdapter(this);
        lv.setAdapter(mAdapter);
        // Binds the still-empty list so the adapter holds the shared list before any parsing.
        mAdapter.onBoundData(entitys);

    }


    private void onclickListener() {
        goBack.setOnClickListener(this);
    }

    private void initData(boolean isShow) {
        // The user id becomes a string through concatenation, and isShow is passed on to the
        // loading handler.
        HttpRequestUtils.doHttpWithdrawCars(sharedUtils.getUserId() + "", new LodingAsyncHttpResponseHandler(isShow, WithdrawCarsActivity.this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                try {
                    String result = new String(bytes);
                    JSONObject obj = new JSONObject(result);
                    String code = obj.optString("resCode");
                    if ("1".equals(code)) {
                        // optString reads data as text, so parseJson receives the array as a JSON
                        // string.
                        String list = obj.optString("data");
                        parseJson(list);
                    } else {
                        ToastUtils.showShort(obj.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Recorded so that onFinish, which runs after this, can choose the no-network
                // page.
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                addEmptyView();
            }
        });
    }

    private void parseJson(String data) {
        try {
            // Input that is not a JSON array throws here and nothing is added; a failure part-way
            // keeps the beans parsed before it.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                WithdrawRecordEntity.CarInfoBean bean = new WithdrawRecordEntity.CarInfoBean();
                bean.setBrandName(object.optString("brandName"));
                bean.setSeries(object.optString("series"));
                bean.setInfoId(object.optString("infoId"));
                bean.setModel(object.optString("model"));
                bean.setPower(object.optString("power"));
                bean.setCardTime(object.optString("cardTime"));
                entitys.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rebinds even after a parse error, using whatever entitys now holds.
        mAdapter.onBoundData(entitys);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }

    }
    private void addEmptyView() {
        // With an empty list and no failure, visibility is left untouched; after a failure, the
        // no-network page replaces the list.
        if (entitys.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the failure flag before retrying, so a retry that succeeds is not
                        // treated as failed.
                        isNotwork = false;
                        initData(true);
                    }
                });
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }

    }
}
