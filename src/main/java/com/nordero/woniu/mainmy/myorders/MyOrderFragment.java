/*
 * Shows one list of the user's orders in a pull-to-refresh list, and turns row taps and in-row
 * button taps into new screens or a refund-cancel request. The host supplies rows through setData,
 * which copies them into entitys. The adapter, the empty-state view and both click handlers all
 * read that one list, so a position always refers to the last list set. Pulling down is handled by
 * the listener given to getInstance or, failing that, by the host activity. After a successful
 * refund cancel, the host activity, cast to MyNewOrderActivity, is asked to run onResume.
 */
package com.nordero.woniu.mainmy.myorders;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyNewOrderAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.cardetection.OrderActivity;
import com.nordero.woniu.mainhome.cardetection.SelectorPayActivity;
import com.nordero.woniu.mainmy.SuggestFeedActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 订单的Fragment
 */
public class MyOrderFragment extends BaseFragment implements TvClickListener, AdapterView.OnItemClickListener {

    private MyNewOrderAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    private ListNoDataView listNoDataView_fragment;
    /**
     * Held per instance. A fragment recreated by the system takes the host activity instead.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mActivity;
    /**
     * Shared by the adapter and both click handlers. setData clears and refills it in place, so
     * the adapter keeps the same list object across updates.
     */
    private ArrayList<MyNewOrderEntity> entitys = new ArrayList<>();


    /**
     * Factory that stores the pull-to-refresh listener before any view exists; intiView later
     * hands it to the list.
     */
    public static MyOrderFragment getInstance(PullToRefreshBase.OnRefreshListener2<ListView> activity) {
        MyOrderFragment frg = new MyOrderFragment();
        frg.mActivity = activity;
        return frg;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tz_fragment_order, null);
        listNoDataView_fragment = (ListNoDataView) view.findViewById(R.id.listnodataview_fragment);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.ptr_base_list);
        intiView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void intiView() {
        // Runs from onCreateView, so each view rebuild makes a new adapter bound to the current
        // entitys, and rows given to setData before the view existed show at once.
        mAdapter = new MyNewOrderAdapter(getActivity());
        mAdapter.onBoundData(entitys);
        mPullListView.setAdapter(mAdapter);
        // The divider height is given in pixels, not dp.
        mPullListView.getRefreshableView().setDividerHeight(25);
        mPullListView.setOnItemClickListener(this);
        //设置只能下拉
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //下拉刷新
        if (null == mActivity && getActivity() instanceof PullToRefreshBase.OnRefreshListener2) {
            mActivity = (PullToRefreshBase.OnRefreshListener2<ListView>) getActivity();
        }
        mPullListView.setOnRefreshListener(mActivity);
        mAdapter.setOnCustomClick(this);
    }

    /**
     * Copies into the fragment's own list, so later changes to the caller's list do not change the
     * rows. Before onCreateView the adapter is null and the data is kept, and intiView binds it
     * when the view is created.
     */
    public void setData(ArrayList<MyNewOrderEntity> entity, String type, String stateName) {
        entitys.clear();
        entitys.addAll(entity);

        if (null == mAdapter) {
            return;
        }
        // The empty-state view is touched only after this point, which matters because
        // listNoDataView_fragment is also set only when the view is created.
        mAdapter.onBoundData(entitys);

        // type picks the empty-state handling. "" only toggles visibility. "1", "2" and "3" also
        // fill in a message for awaiting-payment, paid and completed orders, with stateName
        // inserted. The first showView argument is true when the network is unavailable. Any other
        // type leaves the empty-state view unchanged.
        switch (type) {

            case "":
                if (entitys.size() != 0) {
                    listNoDataView_fragment.setVisibility(View.GONE);
                } else {
                    listNoDataView_fragment.setVisibility(View.VISIBLE);
                }
                break;
            case "1":
                if (entitys.size() == 0) {
                    listNoDataView_fragment.setVisibility(View.VISIBLE);
                    listNoDataView_fragment.showView(!SystemUtils.isNetworkAvailable(getActivity()), entitys, "您还没有" + stateName + "等待付款订单", R.drawable.kongbai_fabu, "", null, null);
                } else {
                    listNoDataView_fragment.setVisibility(View.GONE);
                }
                break;
            case "2":

                if (entitys.size() == 0) {
                    listNoDataView_fragment.setVisibility(View.VISIBLE);
                    listNoDataView_fragment.showView(!SystemUtils.isNetworkAvailable(getActivity()), entitys, "您还没有" + stateName + "付款完成订单", R.drawable.kongbai_fabu, "", null, null);
                } else {
                    listNoDataView_fragment.setVisibility(View.GONE);
                }
                break;
            case "3":
                if (entitys.size() == 0) {
                    listNoDataView_fragment.setVisibility(View.VISIBLE);
                    listNoDataView_fragment.showView(!SystemUtils.isNetworkAvailable(getActivity()), entitys, "您还没有" + stateName + "交易完成订单", R.drawable.kongbai_fabu, "", null, null);
                } else {
                    listNoDataView_fragment.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void Tvclick(final int position) {
        // Dispatches the in-row button by order state: 1 opens payment, 2 and 9 open the refund
        // request, 3, 10 and 7 open the complaint form with the order id, and 5 asks for
        // confirmation to cancel the refund. Any other state does nothing.
        switch (entitys.get(position).state) {
            //去支付
            case "1":
                Intent intent = new Intent(getActivity(), SelectorPayActivity.class);
                intent.putExtra("entity", entitys.get(position));
                startActivity(intent);
                break;
            case "2":
            case "9":
                Intent intentRefund = new Intent(getActivity(), OrderReimburseActivity.class);
                // OrderReimburseActivity reads this back with getSerializableExtra. After a
                // successful request it sets the state to 5, which is the cancel-refund branch
                // below.
                intentRefund.putExtra("entity", entitys.get(position));
                startActivity(intentRefund);
                break;
            //投诉
            case "3":
            case "10":
                Intent intentConForFeed = new Intent(getActivity(), SuggestFeedActivity.class);
                intentConForFeed.putExtra("id", entitys.get(position).id);
                intentConForFeed.putExtra("isComplaint", true);
                startActivity(intentConForFeed);
                break;
            //取消退款
            case "5":
                new AlertView("提示", "是否确认取消退款？", "取消", new String[]{"确认"}, null, getActivity(), AlertView.Style.Alert, new OnAlertItemClickListener() {
                    public void onAlertItemClick(Object alertView, int index) {
                        // Index 0 is the single entry in the others array, 确认, so only that button
                        // sends the request.
                        if (index == 0) {
                            doHttpOnRefund(entitys.get(position).id);
                        }
                    }
                }).setCancelable(true).show();
                break;
            //投诉
            case "7":
                Intent intentCon = new Intent(getActivity(), SuggestFeedActivity.class);
                intentCon.putExtra("id", entitys.get(position).id);
                intentCon.putExtra("isComplaint", true);
                startActivity(intentCon);
                break;
            default:
                break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentOrder = new Intent(getActivity(), OrderActivity.class);
        // The click position counts one row ahead of the data, so position 1 maps to
        // entitys.get(0).
        intentOrder.putExtra("entity", entitys.get(position - 1));
        startActivity(intentOrder);
    }


    /**
     * Sends the cancel-refund request for one order id. The handler parses the body as JSON and
     * treats resCode "1" as success.
     */
    public void doHttpOnRefund(String orderId) {


        HttpRequestUtils.doHttpOnRefund(orderId, new LodingAsyncHttpResponseHandler(false, getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Any other resCode is ignored without a message, and a body that is not valid
                    // JSON is only logged. The success branch casts the host, so this fragment
                    // must sit in MyNewOrderActivity for it to work.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        //刷取消退款成功后，刷新我的订单
                        ((MyNewOrderActivity)getActivity()).onResume();

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
                super.onFailure(statusCode, headers, responseBody, arg3);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

}
