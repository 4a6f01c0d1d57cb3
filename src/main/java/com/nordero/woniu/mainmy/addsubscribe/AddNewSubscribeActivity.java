/*
 * Screen for picking vehicle subscription filters, laid out as titled sections, four of which hold
 * three-column grids. onCreate builds the views first and only then wires click handling, because
 * the listeners attach to views found during initView. The "more" link under brands opens a
 * separate brand list screen, while back and the title's right-hand button both close this screen.
 * initData fetches existing subscriptions from the server into the shared entitys list. It uses
 * page to decide between replacing and appending, and shows or hides the right-hand button
 * depending on whether that list ends up empty.
 */
package com.nordero.woniu.mainmy.addsubscribe;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.SubscriptionEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.addsubscribe.adapter.MySubscribeAdapter;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SelectMoreBrandListActivity;

public class AddNewSubscribeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRcBrand;
    private LinearLayout mLlBrand;
    private LinearLayout mLlModel;
    private RecyclerView mRcModel;
    private LinearLayout mLlPrice;
    private RecyclerView mRcPrice;
    private LinearLayout mLlMileage;
    private RecyclerView mRcMileage;
    private LinearLayout mLlCarage;
    private RecyclerView mRcCarage;
    private LinearLayout mLlPower;
    private RecyclerView mRcPower;
    /**
     * Filled by initData from server rows; cleared only when a successful response arrives while
     * page is 1.
     */
    private List<SubscriptionEntity> entitys = new ArrayList<>();
    /**
     * Page counter for initData: 1 means the next successful response replaces entitys instead of
     * appending to it.
     */
    private int page = 1;
    private MySubscribeAdapter mBrandAdapter;
    private MySubscribeAdapter mModleAdapter;
    private TextView tvBrandMore;
    private MySubscribeAdapter mPriceAdapter;
    private MySubscribeAdapter mMileageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscribe);
        // initView must run before onclickListener, since the latter calls setOnClickListener on
        // fields that initView assigns; in the reverse order those fields would still be null.
        initView();
        onclickListener();
        setPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging each time the screen returns to the foreground, so a later load starts
        // over with a fresh list.
        page=1;
    }

    private void initView() {
        // Called before titleTextV and titleRightCheckBox, which belong to the base activity's
        // title bar, are used below.
        initTitle();
        titleTextV.setText("订阅关注");
        titleRightCheckBox.setText("完成");
        titleRightCheckBox.setVisibility(View.VISIBLE);
        mRcBrand = (RecyclerView) findViewById(R.id.rc_brand);
        mLlBrand = (LinearLayout) findViewById(R.id.ll_brand);
        mLlModel = (LinearLayout) findViewById(R.id.ll_model);
        mRcModel = (RecyclerView) findViewById(R.id.rc_model);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mRcPrice = (RecyclerView) findViewById(R.id.rc_price);
        mLlMileage = (LinearLayout) findViewById(R.id.ll_mileage);
        mRcMileage = (RecyclerView) findViewById(R.id.rc_mileage);
        mLlCarage = (LinearLayout) findViewById(R.id.ll_carage);
        mRcCarage = (RecyclerView) findViewById(R.id.rc_carage);
        mLlPower = (LinearLayout) findViewById(R.id.ll_power);
        mRcPower = (RecyclerView) findViewById(R.id.rc_power);
        tvBrandMore = (TextView) findViewById(R.id.tv_brand_more);
        // Each RecyclerView gets its own GridLayoutManager because a layout manager can belong to
        // only one RecyclerView at a time, so reusing this one on the next grid would throw.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        int spanCount = 3; // 3 columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.d_5);
        boolean includeEdge = true;
        // One decoration instance is shared by all four grids; its column count of 3 has to match
        // the three spans given to each layout manager.
        GridSpacingItemDecoration sp = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        mRcBrand.setLayoutManager(gridLayoutManager);
        mRcBrand.addItemDecoration(sp);
        // Turns off this grid's own nested scrolling, so it does not take part in nested scroll
        // dispatch with its parent.
        mRcBrand.setNestedScrollingEnabled(false);
        mRcBrand.setAdapter(mBrandAdapter);
        // Local list of brand labels, distinct from the entitys field despite the same name; the
        // field is not touched here.
        ArrayList<String> entitys = new ArrayList<>();
        entitys.add("福田欧曼");
        entitys.add("中国重汽");
        entitys.add("福田欧曼");
        entitys.add("福田欧曼");
        entitys.add("福田欧曼");
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        mRcModel.setLayoutManager(gridLayoutManager2);
        mRcModel.addItemDecoration(sp);
        mRcModel.setNestedScrollingEnabled(false);
        mRcModel.setAdapter(mModleAdapter);

        ArrayList<String> model = new ArrayList<>();
        model.add("牵引车");
        model.add("载货车");
        model.add("挂车");
        model.add("散装物料车");
        model.add("混凝土搅拌车");
        model.add("洒水车");
        model.add("混凝土泵车");
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this,3 , RecyclerView.VERTICAL, false);
        mRcPrice.setLayoutManager(gridLayoutManager3);
        mRcPrice.addItemDecoration(sp);
        mRcPrice.setNestedScrollingEnabled(false);
        mRcPrice.setAdapter(mPriceAdapter);


        ArrayList<String> price = new ArrayList<>();
        price.add("1-10万");
        price.add("10-15万");
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this,3 , RecyclerView.VERTICAL, false);
        mRcMileage.setLayoutManager(gridLayoutManager4);
        mRcMileage.addItemDecoration(sp);
        mRcMileage.setNestedScrollingEnabled(false);
        mRcMileage.setAdapter(mMileageAdapter);

        ArrayList<String> milage = new ArrayList<>();
        milage.add("10万公里以下");
        milage.add("10-20万公里");
    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        tvBrandMore.setOnClickListener(this);
        titleRightCheckBox.setOnClickListener(this);
    }

    private void initData(boolean b) {
        // The boolean b is handed straight to the response handler, and the request itself is sent
        // with an empty string argument.
        HttpRequestUtils.requestHttpSubList("",new LodingAsyncHttpResponseHandler(b,this){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                try {
                     // Body bytes are decoded with the platform default charset before parsing;
                     // only a resCode of "1" counts as success.
                     JSONObject jsonObject=new JSONObject(new String(bytes));
                     if (("1").equals(jsonObject.optString("resCode"))){
                         JSONArray data = jsonObject.optJSONArray("data");
                         // Page 1 replaces the list: with 3 items held and a page-1 response of 2
                         // rows, entitys ends with 2. On any other page those 2 rows would be
                         // appended, giving 5.
                         if (page==1){
                             entitys.clear();
                         }
                         // The loop index b hides the method's boolean parameter inside the loop.
                         // optString yields an empty string for a missing key, so absent fields
                         // become "" rather than null.
                         for (int b=0;b<data.length();b++){
                             SubscriptionEntity itemEntity=new SubscriptionEntity();
                             itemEntity.carName=data.optJSONObject(b).optString("bandInfoStr");//品牌
                             itemEntity.truckSeriesStr=data.optJSONObject(b).optString("truckSeriesStr");
                             itemEntity.id=data.optJSONObject(b).optString("id");
                             itemEntity.carType=data.optJSONObject(b).optString("truckModelStr");//车型
                             itemEntity.carPrice=data.optJSONObject(b).optString("priceTypeStr");//价格
                             itemEntity.kilometre=data.optJSONObject(b).optString("mileageTypeStr");//里程
                             itemEntity.yearNum=data.optJSONObject(b).optString("newcardtime");
                             entitys.add(itemEntity);
                         }
                         // The right-hand button follows the list: a page-1 response with an empty
                         // data array clears entitys and hides the button with GONE.
                         if (entitys.size()>0){
                             titleRightCheckBox.setVisibility(View.VISIBLE);
                         }else {
                             titleRightCheckBox.setVisibility(View.GONE);

                         }
                     }else {
                         // Any other resCode only shows the server's resMsg, and entitys and the
                         // button stay as they were.
                         ToastUtils.showShort(jsonObject.optString("resMsg"));
                     }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list keeps whatever it held before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The "完成" title button closes the screen the same way back does, without sending
            // anything first.
            case R.id.titile_right_checkBox:
                finish();
                break;
            case R.id.tv_brand_more:
                //品牌
                Intent intent = new Intent(AddNewSubscribeActivity.this, SelectMoreBrandListActivity.class);
                // Passes "brandkey" under the extra "key". The screen is opened with startActivity
                // rather than for a result, so no selection comes back here through
                // onActivityResult.
                intent.putExtra("key", "brandkey");
                startActivity(intent);
                break;
        }
    }
}
