/*
 * Lists the user's vouchers in a pull-to-refresh list. The view is inflated once and cached in
 * mView. A request is made whenever the fragment becomes visible to the user and on each
 * pull-down. A resCode of 1 refills entitys and rebinds the adapter. onFinish then picks between
 * the list, a no-data page and a no-network page using entitys and the isNotwork flag. That flag
 * is set by a failed request and cleared only by the retry button.
 */
package com.nordero.woniu.mainmy.mymoneyticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MoneyTicketAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蜗牛礼券
 */
public class MyWoniuTicketFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returns a fresh fragment each time; the caller sets fields such as pageTag after creation.
     */
    public static MyWoniuTicketFragment getInstance(String pageTag, String extra){
        return new MyWoniuTicketFragment();
    }
	private View mView;
	/**
	 * Decides which empty page addEmptyView shows. It stays true until the retry button clears it.
	 */
	private boolean isNotwork;// 无网络显示
	private ListView listView;
	private MoneyTicketAdapter mAdapter;
	private boolean upDownReference;
	/**
	 * Cleared only when a response has resCode 1; other outcomes keep the previous entries.
	 */
	private List<MoneyTicketEntity> entitys = new ArrayList<MoneyTicketEntity>();
	public int pageTag = 0;
	private int pageNum = 1;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, a later onCreateView returns the same tree without running
        // initView or initOnClick again.
        if (mView == null) {
				mView = inflater.inflate(R.layout.jmn_activity_my_money_ticket, null);
            initView(mView);
			initOnClick();
        }
        return mView;
    }
	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	        super.setUserVisibleHint(isVisibleToUser);
	        if(isVisibleToUser){
	        	// Visibility-driven loads pass true, and pull-to-refresh passes false.
	        	initData(true);
			
	        }
	    }
	/**
	     * 初始化
	     * @param view
	     */
	private void initView(View view) {
			initBlackPage(view);
			
		listView = mBasePullListView.getRefreshableView();
		 
		FrameLayout.LayoutParams Plp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		// Values up to 480 get 15 px side margins, and larger values get 25 px. setMargins takes
		// raw pixels, not dp.
		if(SystemUtils.getScreen(getActivity())<=480){
		    Plp.setMargins(15,
		            0,
		            15,
		            0);
		}else{
		    Plp.setMargins(25,
                    0,
                    25,
                    0);
		}
		listView.setLayoutParams(Plp);
		mAdapter = new MoneyTicketAdapter(getActivity());
		listView.setAdapter(mAdapter);
		// A 10 dp gap between vouchers, converted to pixels for the current display.
		listView.setDividerHeight(SystemUtils.dip2px(getActivity(), 10.0f));
		listView.setHeaderDividersEnabled(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
                    
            }
        }

	private void initOnClick() {
		// Only pulling from the top is enabled, so this handler's pull-up method has nothing to
		// do.
		mBasePullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				initData(false);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
	}
//===========================     网络请求     =================================
	private void initData(boolean state) {
		HttpRequestUtils.doHttpGetMyMoneyTicket(new LodingAsyncHttpResponseHandler(state, mContext) {
			
			@Override
			public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
				super.onSuccess(arg0, headers, arg2);
				try {
					JSONObject objectNet = new JSONObject(new String(arg2));
					// A missing resCode reads as 0, so it takes the toast branch.
					int resCode = objectNet.optInt("resCode");
					if (resCode == 1) {
						JSONObject data = objectNet.optJSONObject("data");
						JSONArray couponSendList = data.optJSONArray("couponSendList");
						entitys.clear();
						for (int i = 0; i < couponSendList.length(); i++) {
						MoneyTicketEntity entity = new MoneyTicketEntity();
						JSONObject object = (JSONObject) couponSendList.get(i);
						entity.id = object.optString("id");
						entity.isShare = object.optString("isShare").toString();
						entity.priceType = object.optInt("priceType");
						entity.price = object.optString("price");
						entity.expireTime =object.optString("expireTime");
						entity.state = object.optInt("state");
						entity.type = object.optInt("type");
						entity.typeName = object.optString("typeName");
						entity.remark = object.optString("remark");
						// The server's consumptionCode is stored in the entity field named code.
						entity.code = object.optString("consumptionCode");
						entitys.add(entity);
						}
					}else{
				    	ToastUtils.showShort(objectNet.optString("resMsg"));
				    }
					// Rebinding happens on both branches; after a non-1 code, the adapter is
					// rebound with the unchanged previous entries.
					mAdapter.onBoundData(entitys);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				isNotwork = true;
	
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either success or failure. It ends the pull animation, then
				// recomputes which page to show.
				mBasePullListView.onRefreshComplete();
				addEmptyView();
			}
		});
	}

	private void addEmptyView() {
		// Examples: failure with no items shows the no-network page with retry; success with an
		// empty list shows the no-data page; any stored items show the list, even if the latest
		// request failed.
		if (entitys.size() == 0) {
			if (isNotwork) {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				btnAgainJiazai.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cleared before retrying, so an empty successful reply then shows the
						// no-data page instead of the no-network page again.
						isNotwork = false;
						initData(true);
					}
				});
			} else {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.VISIBLE);
				llNoNetwork.setVisibility(View.GONE);
				tvNoData.setText("您还没有代金券");
				ivNoData.setBackgroundResource(R.drawable.kongbai_money_ticket);
			}
		} else {
			mBasePullListView.setVisibility(View.VISIBLE);
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
		}
	}
}
