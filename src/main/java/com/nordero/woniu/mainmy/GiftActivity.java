/*
 * Shows a paged gift list in a pull-to-refresh list and opens GiftDetailsActivity for a tapped
 * entry. Every load goes through initData, which requests the current page and either replaces
 * mEntitys (page 1) or appends to it. Pull-down, onResume, onRefreshData and the
 * orderlistregreshevent event all reset to page 1 first, while pull-up moves to the next page.
 * isToast marks a load-more request, and it controls both the no-more-data toast and stepping the
 * page back after a failure.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.adapter.GiftAdapter;
import com.nordero.woniu.mainmy.bean.GiftEntity;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftActivity extends BaseActivity {

    @BindView(R.id.ptr_base_list)
    PullToRefreshListView ptrBaseList;
    /**
     * mEntitys is the single list behind the adapter, and every load passes the whole list to
     * onBoundData.
     */
    private ArrayList<GiftEntity> mEntitys = new ArrayList<>();
    private GiftAdapter giftAdapter;
    private int page = 1;
    /**
     * isToast is true only for pull-up loads. Every other path that loads sets it to false.
     */
    private boolean isToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);
        initView();
        initCallbackView(ptrBaseList);
        // onResume also calls initData, so a fresh launch sends two requests for page 1.
        initData();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的礼品");
        goBack.setOnClickListener(v -> onBackPressed());
        giftAdapter = new GiftAdapter(this);
        ptrBaseList.setAdapter(giftAdapter);
        ptrBaseList.setOnItemClickListener((parent, view, position, id) -> {
               // List positions are one higher than mEntitys indexes, so position 1 reads
               // mEntitys.get(0). id and isReceiveAward are passed as strings.
               Intent intent = new Intent(this, GiftDetailsActivity.class);
            intent.putExtra("id", ""+mEntitys.get(position-1).getId());
            intent.putExtra("isReceiveAward", ""+mEntitys.get(position-1).getIsReceiveAward());
            ActivityUtils.startActivity(intent);
        });
        ptrBaseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page and isToast makes the result replace the list instead of being
                // appended to it.
                isToast = false;
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isToast = true;
                // page advances before the request is sent and is stepped back if the
                // request fails.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isToast = false;
        page = 1;
        initData();
    }

    private void initData() {
        HttpRequestUtils.getGiftList(page, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // On a load-more, if the list already holds as many entries as the
                        // response's backup value, the toast is shown and the response is dropped
                        // without changing the list.
                        if(isToast &&  mEntitys.size() == jsonObject.optInt("backup")){
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // Only clear() depends on page == 1, and the parsing below runs for every
                        // page despite its indentation. Example: page 1 with 10 items leaves 10
                        // entries, and then page 2 with 10 more leaves 20.
                        if (page == 1)
                            mEntitys.clear();
                            String myPrizeList = jsonObject.optJSONObject("data").optJSONArray("myPrizeList").toString();
                            ArrayList<GiftEntity> arrayList = JSONUtils.getArrayList(myPrizeList, GiftEntity.class);
                            if (arrayList.size() != 0) {
                                mEntitys.addAll(arrayList);
                            }
                        giftAdapter.onBoundData(mEntitys);
                    } else {
                        // A rejected load-more steps page back, so the next pull-up asks for the
                        // same page again.
                        if (isToast && page > 1)
                            page--;
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (isToast && page > 1)
                    page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh animation and lets addNullView update the empty-list view from
                // the current contents of mEntitys.
                ptrBaseList.onRefreshComplete();
                addNullView(mEntitys, GiftActivity.this);
            }
        });
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        page = 1;
        isToast = false;
        initData();
    }

    @Override
    public void onEventBus(EventMsgUtils eventMsgUtils) {
        super.onEventBus(eventMsgUtils);
        // Any other event type is ignored here. This one reloads from page 1.
        if ("orderlistregreshevent".equals(eventMsgUtils.getType())){
            page = 1;
            isToast = false;
            initData();
        }
    }
}
