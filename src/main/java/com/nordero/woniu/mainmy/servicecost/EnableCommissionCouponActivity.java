/*
 * Lets the user pick one commission coupon, or no coupon, and hands the choice back to the caller
 * through setResult. onCreate reads the current selection from the "couponId" extra, builds the
 * list, then requests the user's coupons. A successful response fills entitys, marks the entry
 * matching the selection as checked and binds the list to the adapter. onFinish then shows the
 * list, an empty page, or a no-network page with a retry button. Tapping a coupon returns its id,
 * while tapping the "no coupon" row or checkbox returns an empty string.
 */
package com.nordero.woniu.mainmy.servicecost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MoneyTicketAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnableCommissionCouponActivity extends BaseActivity implements View.OnClickListener {
    private MoneyTicketAdapter mAdapter;
    private CheckBox mCheck;
    private LinearLayout mLlNouse;
    /**
     * Backing list for the adapter; a click position minus one indexes into it.
     */
    private List<MoneyTicketEntity> entitys = new ArrayList<>();
    private ListView listView;
    private int pageNum = 1;
    /**
     * Id passed in by the caller, where null or empty means no coupon is chosen yet; it is
     * compared with each loaded coupon to set its check mark.
     */
    private String mSelectedCouponId;
    // 上下拉刷新标志
    private boolean upDownReference;
    // 没有网络标志
    private boolean isNotwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_enable_coupon);
        mSelectedCouponId = getIntent().getStringExtra("couponId");
        initView();
        getCouponList();
    }

    private void initView() {
        initTitle();
        initBlackPage();
        titleTextV.setText("代金券");
        listView = mBasePullListView.getRefreshableView();
        mCheck = (CheckBox) findViewById(R.id.ricket_check);
        mLlNouse = (LinearLayout) findViewById(R.id.ll_nouse);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses 15 px margins on each side when SystemUtils.getScreen reports 480 or less,
        // otherwise 25 px; these go to setMargins as raw pixels, while the divider height below is
        // converted from dp.
        if (SystemUtils.getScreen(this) <= 480) {
            linearParams.setMargins(15, 0, 15, 0);
        } else {
            linearParams.setMargins(25, 0, 25, 0);
        }
        listView.setLayoutParams(linearParams);

        mAdapter = new MoneyTicketAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setDividerHeight(SystemUtils.dip2px(this, 10));
        listView.setHeaderDividersEnabled(false);
        goBack.setOnClickListener(this);
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // The click index is one past the matching entry in entitys, so index 1 selects
                // entitys.get(0); its id is returned with RESULT_OK and the screen closes.
                mSelectedCouponId = entitys.get(index - 1).id;
                Intent intent = new Intent();
                intent.putExtra("couponId", mSelectedCouponId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // With no current selection, the "no coupon" choice is shown checked and made inert.
        // Otherwise the row and the checkbox both become clickable and return an empty id through
        // onClick.
        if (TextUtils.isEmpty(mSelectedCouponId)) {
            mLlNouse.setClickable(false);
            mCheck.setChecked(true);
            mCheck.setClickable(false);
        } else {
            mLlNouse.setClickable(true);
            mCheck.setChecked(false);
            mCheck.setClickable(true);
            mCheck.setOnClickListener(this);
            mLlNouse.setOnClickListener(this);
        }
    }

    private void getCouponList() {
        String userId = sharedUtils.getUserId() + "";
        HttpRequestUtils.requestHttpMyCommissionCouponlist(userId, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String res = new String(responseBody);
                try {
                    JSONObject jsonInfo = new JSONObject(res);
                    int code = jsonInfo.optInt("resCode");
                    if (code == 1) {
                        JSONObject data = jsonInfo.optJSONObject("data");
                        JSONArray couponSendList = data.optJSONArray("couponSendList");
                        // The list is cleared only on resCode 1, so a response with another code
                        // binds the previous contents again.
                        entitys.clear();
                        for (int i = 0; i < couponSendList.length(); i++) {
                            MoneyTicketEntity entity = new MoneyTicketEntity();
                            JSONObject obj = (JSONObject) couponSendList.get(i);
                            entity.id = obj.optString("id");
                            entity.price = obj.optString("price");
                            entity.expireTime = obj.optString("expireTime");
                            entity.state = obj.optInt("state");
                            entity.type = obj.optInt("type");
                            entity.typeName = obj.optString("typeName");
                            entity.remark = obj.optString("remark");
                            entity.code = obj.optString("consumptionCode");
                            // Only the coupon whose id equals the incoming selection gets isCheck;
                            // a null selection leaves every entry unchecked.
                            String couponId = mSelectedCouponId;
                            if (couponId != null && couponId.equals(entity.id)) {
                                entity.isCheck = true;
                            } else {
                                entity.isCheck = false;
                            }
                            entitys.add(entity);
                        }

                    } else {
                        ToastUtils.showShort(jsonInfo.optString("resMsg"));
                    }
                    mAdapter.onBoundData(entitys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // addEmptyView reads this flag in onFinish, which the handler runs after
                // onFailure, to choose the no-network page over the empty page.
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mBasePullListView.onRefreshComplete();
                // Runs after both success and failure, so the visible page follows the final state
                // of entitys and isNotwork.
                addEmptyView();
            }
        });
    }

    private void addEmptyView() {
        // A placeholder appears only when the list is empty, so a failed reload keeps an earlier
        // non-empty list on screen.
        if (entitys.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is reset before retrying, so a later success with zero coupons
                        // shows the empty page rather than the no-network page.
                        isNotwork = false;
                        getCouponList();
                    }

                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有佣金券");
                ivNoData.setBackgroundResource(R.drawable.kongbai_money_ticket);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The checkbox and its row both mean "use no coupon" and return an empty couponId with
            // RESULT_OK.
            case R.id.ricket_check:
            case R.id.ll_nouse:
                Intent intent = new Intent();
                intent.putExtra("couponId", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
