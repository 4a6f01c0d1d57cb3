/*
 * Shows a paged, pull-to-refresh list of shops from the server, filtered by the typed shop name
 * and an optional city id. initView wires the listeners and makes the first request. Each refresh,
 * search or city change goes through initData, whose handler replaces or appends rows in mEntitys,
 * hands them to the adapter, and then picks the list, empty or no-network panel. The shared page
 * counter is reset to 1 by a refresh, a search or a city change, advanced before a pull-up
 * request, and rolled back when that request fails. The city filter comes back from
 * SelectShopCityListActivity through onActivityResult.
 */
package com.nordero.woniu.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SelectShopCityListActivity;
import sortlistview.SortModel;

public class ShopListActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_shop)
    EditText etShop;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.title_root)
    View mTitleRoot;
    @BindView(R.id.iv_open_shop)
    ImageView ivOpenShop;
    private ShopListAdapter mAdapter;
    /**
     * True only while a pull-up load is running, so the no-more-data toast appears when the user
     * asked for the next page and stays silent on refreshes and searches.
     */
    private boolean isToast = false;
    /**
     * 1-based page number, sent to the server as a string; shared by all load paths.
     */
    private int page = 1;
    /**
     * All rows loaded so far across pages, in display order; item clicks and the empty-state check
     * both read it.
     */
    private ArrayList<MyShopEntity> mEntitys = new ArrayList<>();
    /**
     * Tags the city-picker launch so onActivityResult can tell its result apart.
     */
    private final int REQUESTCODE = 100;
    /**
     * Empty string means no city filter; otherwise the decimal id of the chosen city.
     */
    private String mCityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initBlackPage();
        initImageImmersionBar(mTitleRoot);
        ivOpenShop.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        mAdapter = new ShopListAdapter(this);
        mBasePullListView.setAdapter(mAdapter);
        // Users with no stored shop id get the open-shop button, and the empty-state image also
        // becomes clickable; both lead through onClick to ShopActivity or to login.
        if (StringUtils.isEmpty(sharedUtils.getShopId())) {
            ivOpenShop.setVisibility(View.VISIBLE);
            ivNoData.setOnClickListener(this);
        }
        ListView refreshableView = mBasePullListView.getRefreshableView();
        refreshableView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.pagebgcolor)));
        refreshableView.setDividerHeight(20);
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts again from page 1, so onSuccess clears mEntitys instead of
                // appending, and running past the last page stays silent.
                isToast = false;
                page = 1;
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; onSuccess and onFailure roll it back if
                // the server rejects it or the call fails.
                isToast = true;
                page++;
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                initData(false);
            }
        });
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopListActivity.this, ShopDetailsActivity.class);
                // The click position is shifted down by one before indexing mEntitys, so view
                // position 0 is treated as a row without an entry.
                intent.putExtra("id", mEntitys.get(position - 1).getId());
                startActivity(intent);
            }
        });
        etShop.setOnEditorActionListener(this);
        // Only this first load passes true as isLoding to the response handler; the other loads
        // pass false.
        initData(true);
    }

    /**
     * Sends the current city filter, the trimmed search text and the page as a string; the
     * anonymous handler updates mEntitys, page and the panels.
     */
    private void initData(boolean isLoding) {
        HttpRequestUtils.requestHttpShopList(mCityId, etShop.getText().toString().trim(), "" + page, new LodingAsyncHttpResponseHandler(isLoding, this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // Only resCode "1" is processed; any other code on page 2 or later undoes the
                    // pull-up increment, for example 3 back to 2, so the next pull-up asks for
                    // page 3 again.
                    if ("1".equals(object.optString("resCode"))) {
                        JSONObject data = object.optJSONObject("data");
                        int totalPages = data.optInt("totalPages");
                        // A totalPages of 0 is not treated as the end. Example: totalPages 3 and
                        // page 4 returns here, leaving the list as it is, with a toast only when
                        // this was a pull-up.
                        if (totalPages != 0 && page > totalPages) {
                            if (isToast) {
                                ToastUtils.showShort("无更多数据");
                            }
                            return;
                        }
                        JSONArray array = data.optJSONArray("content");
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            mEntitys.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            MyShopEntity entity = new MyShopEntity();
                            JSONObject jsonObject = array.optJSONObject(i);
                            entity.setId(jsonObject.optString("id"));
                            entity.setIcon(jsonObject.optString("coverImage"));
                            entity.setTitle(jsonObject.optString("shopName"));
                            entity.setOtherTitle(jsonObject.optString("otherTitle"));
                            entity.setRange(jsonObject.optString("businessScope"));
                            mEntitys.add(entity);
                        }
                        // The adapter always gets the whole accumulated list, not just the new
                        // page.
                        mAdapter.onBoundData(mEntitys);
                    } else if (page > 1) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request on page 2 or later undoes the increment so the same page is
                // requested next time.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure: stops the refresh animation, then chooses
                // the visible panel only by whether any rows are loaded.
                super.onFinish();
                mBasePullListView.onRefreshComplete();
                if (mEntitys.size() == 0) {
                    // With no rows and no network, the no-network panel is shown, and its retry
                    // button repeats the load with the current page, city and search text.
                    if (!SystemUtils.isNetworkAvailable(ShopListActivity.this)) {
                        mBasePullListView.setVisibility(View.GONE);
                        llNOData.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                        btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData(true);
                            }
                        });
                    } else {
                        mBasePullListView.setVisibility(View.GONE);
                        llNOData.setVisibility(View.VISIBLE);
                        llNoNetwork.setVisibility(View.GONE);
                        // With no search text and no city, an empty result means no shops exist at
                        // all; otherwise the message says that the filters matched nothing.
                        if(StringUtils.isEmpty(etShop.getText().toString().trim())&&StringUtils.isEmpty(mCityId)){
                            tvNoData.setText("店铺筹备中，期待您的加入！");
                        }else{
                            tvNoData.setText("没有满足查询条件的店铺记录");
                        }
                        ivNoData.setBackgroundResource(R.drawable.shoplist_nodata_image);
                    }
                } else {
                    mBasePullListView.setVisibility(View.VISIBLE);
                    llNOData.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.GONE);
                }

            }

        });
    }


    /**
     * Search action from the keyboard: empty text only shows a prompt toast; otherwise the
     * keyboard is closed and page 1 is loaded so the results replace the list. Returns true to
     * consume the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (TextUtils.isEmpty(etShop.getText().toString())) {
            ToastUtils.showShort("请输入店铺名");
        } else {
            SystemUtils.closeSoftMode(etShop);
            page = 1;
            initData(false);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state image and the open-shop button share one path: logged-in users go to
            // ShopActivity, and others go to FastLoginActivity after its static fields are set.
            case R.id.iv_base_no_data:
            case R.id.iv_open_shop:
                if (sharedUtils.getIsLogin()) {
                    startActivity(new Intent(this, ShopActivity.class));
                } else {
                    Intent intent = new Intent(this, FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的店铺";
                    FastLoginActivity.mark = 0;
                    startActivity(intent);
                }
                break;
            case R.id.tv_city:
                // Opens the city picker; its pick arrives in onActivityResult under REQUESTCODE.
                Intent intent = new Intent(this, SelectShopCityListActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. A successful result must carry a Serializable SortModel
        // under "entity".
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE) {
                SortModel entity = (SortModel) data.getSerializableExtra("entity");
                tvCity.setText(StringUtils.replaceShi(entity.getName()));
                int cityId = entity.getId();
                // -100 means no specific city was chosen
                if (cityId == -100) {
                    mCityId = "";
                } else {
                    mCityId = cityId + "";
                }
                // A new city starts again at page 1 so its results replace the old list.
                page = 1;
                initData(false);
            }

        }
    }

}
