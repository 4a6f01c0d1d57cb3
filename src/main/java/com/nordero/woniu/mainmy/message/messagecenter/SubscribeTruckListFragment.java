/*
 * Shows the current user's subscribed-truck notifications as a pull-to-refresh list loaded page by
 * page from the server, with an edit mode, bulk actions and a long-press delete. Pulls and bulk
 * actions set page and upDownReference, then call initData. Its response handler fills the shared
 * entitys list, which the adapter also displays, so list indexes and server results stay tied to
 * that one list. Every load ends in addEmptyView, which picks between the list, a no-data panel
 * and a no-network panel. The host activity must be a NewMessageCenterActivity, which is cast in
 * onCreate and told to refresh its message count after each delete.
 */
package com.nordero.woniu.mainmy.message.messagecenter;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MessageCenterAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.MessageEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.message.NotifictionDetailsActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeTruckListFragment extends BaseFragment implements View.OnClickListener {
    private MessageCenterAdapter mAdapter;
    private NewMessageCenterActivity messageCenterActivity;
    /**
     * Backing list shared with mAdapter; tap, long-press and delete all index into it with
     * position - 1.
     */
    private List<MessageEntity> entitys = new ArrayList<MessageEntity>();//当前页面详细信息
    /**
     * One-based page number sent to the server; page 1 means the list is replaced, not appended.
     */
    private int page = 1;
    /**
     * True when the current load came from a pull-up, which turns on the "no more data" check and
     * the page rollback on failure.
     */
    private boolean upDownReference; //是否是上拉
    private LinearLayout mBottomMessage;
    private View inflateView;
    private int REQUESTCODE = 200;
    /**
     * Edit-mode flag that drives both the bottom action bar and the manager button's label.
     */
    private boolean mVisibitity = false;

    /**
     * Builds the fragment and stores the given status under the "status" key of its arguments.
     */
    public static SubscribeTruckListFragment getInstance(String status) {
        SubscribeTruckListFragment subscribeTruckListFragment = new SubscribeTruckListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        subscribeTruckListFragment.setArguments(bundle);
        return subscribeTruckListFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host for later message-count refreshes; a host of any other type fails this
        // cast.
        messageCenterActivity = (NewMessageCenterActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and returned again on later calls, so initView and its
        // listeners are set up only once per fragment instance.
        if (inflateView == null) {
            inflateView = View.inflate(getActivity(), R.layout.jmn_activity_message_center, null);
            initView(inflateView);

        }
        return inflateView;

    }


    /**
     * Toggles edit mode from the button's current label: "编辑" switches it on, and any other label
     * switches it off. For example, pressing while the label is "编辑" shows the bottom bar and
     * relabels the button "取消".
     */
    public void setVisibitity(Button manager) {
        if ("编辑".equals(manager.getText().toString())) {
            mVisibitity = true;
        } else {
            mVisibitity = false;
        }
        setText(manager);
        if (mVisibitity) {
            mBottomMessage.setVisibility(View.VISIBLE);
        } else {
            mBottomMessage.setVisibility(View.GONE);

        }

    }


    /**
     * Labels the button from mVisibitity, so call it only after the flag is set.
     */
    public void setText(Button manager) {
        if (mVisibitity) {
            manager.setText("取消");
        } else {
            manager.setText("编辑");
        }
    }

    private void initView(View root) {
        initBlackPage(root);

        mBottomMessage = (LinearLayout) root.findViewById(R.id.ll_message_bottom);
        root.findViewById(R.id.tv_all).setOnClickListener(this);
        root.findViewById(R.id.tv_delete_all).setOnClickListener(this);

        mAdapter = new MessageCenterAdapter(getActivity());
        // The adapter is bound to the same entitys instance, so the later onBoundData calls only
        // refresh it.
        mAdapter.isVisibitityImage();
        mBasePullListView.setAdapter(mAdapter);
        mAdapter.onBoundData(entitys);
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NotifictionDetailsActivity.class);
                // Row positions start one past the data index here, so position - 1 selects the
                // entity; the detail screen is told it was opened from a subscription.
                intent.putExtra("entity", (Serializable) entitys.get(position - 1));
                intent.putExtra("isFromSub", true);
                startActivity(intent);
                // Marks the row read locally right away, without waiting for any server reply.
                entitys.get(position - 1).isRead = "1";
                mAdapter.notifyDataSetChanged();
            }
        });
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-down always restarts from page 1, so initData clears and reloads the list.
                page = 1;
                upDownReference = false;
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-up asks for the next page; if the request fails, onFailure undoes this
                // increment.
                page++;
                upDownReference = true;
                initData(false);
            }
        });

        mBasePullListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertView dialogView = new AlertView("删除", "确认删除当前条目?", "取消", new String[]{"确认"}, null, getActivity(), AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int which) {
                        if (which == 0) {
                            MessageEntity subDeverLogs = entitys.get(position - 1);
                            // Deletes by the entity's truckId and passes the row index so that row
                            // alone can be removed on success.
                            deleteData(subDeverLogs.truckId, position - 1);
                        }
                    }
                });
                dialogView.setCancelable(true).show();
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only when nothing is cached, so recreating the view does not refetch data it
        // already holds.
        if (entitys.size() == 0) {
            initData(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                break;
            case R.id.tv_all:
                // Both actions send empty user and message-type values, so only the type selects
                // the operation.
                readAll("0", "", "");
                break;
            case R.id.tv_delete_all:
                readAll("1", "", "");
                break;
        }

    }


    //全部已读/删除（传type=0代表“全部已读”，传type=1代表“删除已读”）
    private void readAll(String type, String userCode, String msgType) {
        HttpRequestUtils.requestHttpSubscribeReadAll(type, userCode, msgType, new LodingAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // After a successful bulk action, the list is reloaded from page 1 with
                        // the loading indicator, because the server state of every row may have
                        // changed.
                        page = 1;
                        upDownReference = false;
                        initData(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * type is the list index of the row to drop, not a message type; the fixed "0" is sent with
     * the subscription id.
     */
    private void deleteData(String subId, final int type) {
        HttpRequestUtils.requestHttpDelOrUpdateSubTruckRcord(subId, "0", new LodingAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // Only a resCode of "1" removes the row, but the server's resMsg is shown
                        // in every case.
                        mAdapter.remove(type);
                    }
                    ToastUtils.showShort(jsonObject.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whether the delete succeeded or failed, so the host's count is always
                // refreshed.
                if (messageCenterActivity != null) {
                    messageCenterActivity.upDataMessageCount();
                }
            }
        });

    }

    /**
     * 获取当前页面数据
     *
     * @param initLoading
     */
    private void initData(boolean initLoading) {
        // initLoading is passed to the handler; the initial load and the bulk-action reload pass
        // true, while pulls pass false.
        HttpRequestUtils.requestHttpSbscribeTruckList(page, new LodingAsyncHttpResponseHandler(initLoading, getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // On a pull-up, if the list already holds totalNumber items, the response
                        // is dropped and nothing is appended; onFinish still runs.
                        if (upDownReference && entitys.size() == jsonObject.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        // Page 1 replaces the list and later pages append to it; for example, 20
                        // held items plus a 20-item page 2 gives 40.
                        if (page == 1) {
                            entitys.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MessageEntity entity = new MessageEntity();
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            entity.id = obj.optInt("id");
                            // The same "id" field is read both as an int id and as the string
                            // truckId used for deletion.
                            entity.truckId = obj.optString("id"); //货源id
                            // The price is shown with a "万" unit suffix as the message body.
                            entity.messageContent = obj.optString("price") + "万"; //货源信息
                            entity.msgId = obj.optInt("subId"); //订阅id
                            entity.isRead = obj.optString("subRead");  //是否已读
                            entity.messageDate = obj.optString("createtime"); //推送时间
                            entity.messageTitle = obj.optString("titleStr");  //推送名称
                            entity.icon = obj.optString("imgThumbnail");//载真图片
                            entitys.add(entity);
                        }
                        mAdapter.onBoundData(entitys);

                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // Rolls back a failed pull-up so the same page is asked for again; for example, a
                // failed page 3 sets page back to 2, and the next pull-up retries 3.
                if (upDownReference && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull animation and refreshes the empty-state panels after every
                // request, whether it succeeded or failed.
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            }
        });

    }

    /**
     * 空数据界面设置
     */
    private void addEmptyView() {
        // With no items, the network state decides which panel shows: no network shows a retry
        // button that reloads the current page, and a network with no data shows the "no
        // subscription feedback" message.
        if (entitys.size() == 0) {
            if (!SystemUtils.isNetworkAvailable(getActivity())) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData(true);
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有收到订阅反馈");
                ivNoData.setBackgroundResource(R.drawable.kongbai_xiaoxi);

            }

        } else {
            // With any items present, the list is shown and both placeholder panels are hidden.
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }
}
