/*
 * Shows the signed-in user's orders as a paged list with pull-down refresh and pull-up "load
 * more", and opens the order detail screen when a row is tapped. Every load goes through initData,
 * which requests the page held in the shared page field and merges the result into mEntitys: it
 * replaces the list for page 1 and appends for later pages. The isToast flag tells the response
 * whether the request was a load-more. The list also reloads from page 1 when BaseActivity calls
 * onRefreshData or when the detail screen posts "orderlistregreshevent" after a payment.
 */
package com.nordero.woniu.shop.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BindEventBus;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventBus
public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.ptr_base_list)
    PullToRefreshListView ptrBaseList;
    /**
     * Holds every order loaded so far, across pages; the adapter and the click handler both index
     * into it.
     */
    private MyOrderAdapter myOrderAdapter;
    private ArrayList<OrderEntity> mEntitys = new ArrayList<>();
    /**
     * One-based page number, sent to the server as a string; pull-up raises it before the request.
     */
    private int page = 1;
    /**
     * True only while a pull-up load-more is in flight, so the no-more-data check applies only to
     * that case.
     */
    private boolean isToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_layout);
        ButterKnife.bind(this);
        initView();
        initCallbackView(ptrBaseList);
        initData();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的订单");
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        myOrderAdapter = new MyOrderAdapter(this);
        ptrBaseList.setAdapter(myOrderAdapter);
        ptrBaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent1 = new Intent(MyOrderActivity.this, MyOrderDetailsActivity.class);
                // The pull-to-refresh list counts its refresh header as a row, so subtracting one
                // maps the tapped position to the mEntitys index.
                intent1.putExtra("id", mEntitys.get(position - 1).getOrderId() + "");
                startActivity(intent1);
            }
        });
        ptrBaseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isToast = false;
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isToast = true;
                // If the load fails, onFailure lowers the page again, so the next pull-up asks for
                // the same page.
                page++;
                initData();
            }

        });
    }

    private void initData() {
        HttpRequestUtils.getUserOrderList(page + "", new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // On load-more, if the list already holds as many orders as the response's
                        // backup value, a toast is shown and the list is left unchanged.
                        if (isToast && mEntitys.size() == jsonObject.optInt("backup")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // The list is cleared here, on a successful response, rather than before
                        // the request. Old rows stay visible while the request is pending and are
                        // kept if it fails.
                        if (page == 1) {
                            mEntitys.clear();
                        }
                        ArrayList<OrderEntity> list = JSONUtils.getArrayList(jsonObject.optJSONArray("data").toString(), OrderEntity.class);
                        if (list != null && list.size() != 0) {
                            mEntitys.addAll(list);
                        }
                        // The same growing list instance is handed to the adapter on every
                        // successful load, even when the page added nothing.
                        myOrderAdapter.onBoundData(mEntitys);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // This only undoes a load-more increment; page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either callback, so the pull indicator stops whether the request
                // succeeded or failed.
                ptrBaseList.onRefreshComplete();
                addNullView(mEntitys, MyOrderActivity.this);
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
    public void onEventBus(EventMsgUtils msg) {
        super.onEventBus(msg);
        switch (msg.getType()) {
            // MyOrderDetailsActivity posts this event after a completed payment, so the list
            // reloads from the first page.
            case "orderlistregreshevent":
                page = 1;
                isToast = false;
                initData();
                break;
        }
    }
}
