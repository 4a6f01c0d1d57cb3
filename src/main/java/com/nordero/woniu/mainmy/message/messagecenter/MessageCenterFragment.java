package com.nordero.woniu.mainmy.message.messagecenter;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.app.Activity;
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
import com.nordero.woniu.mainmy.message.MessageDetailsActivity;
import com.nordero.woniu.mainmy.message.NotifictionDetailsActivity;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFragment extends BaseFragment implements View.OnClickListener {

    private List<MessageEntity> entitys = new ArrayList<>();
    private MessageCenterAdapter mAdapter;
    private String mStatus;
    private NewMessageCenterActivity messageCenterActivity;

    private int page = 1;
    private boolean upDownReference;
    private View inflateView;
    private final int REQUESTCODE = 100;
    private boolean mVisibitity = false;
    private LinearLayout mBottomMessage;


    public static MessageCenterFragment getInstance(String status) {
        MessageCenterFragment centerFragment = new MessageCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        centerFragment.setArguments(bundle);
        return centerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageCenterActivity = (NewMessageCenterActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflateView == null) {
            inflateView = View.inflate(getActivity(), R.layout.jmn_activity_message_center, null);
            bindViews(inflateView);
            mStatus = getArguments().getString("status");
        }
        return inflateView;
    }

    public void setVisibitity(Button titleRightBtn2) {
        if ("编辑".equals(titleRightBtn2.getText().toString())) {
            mVisibitity = true;
        } else {
            mVisibitity = false;

        }
        setText(titleRightBtn2);
        if (mVisibitity) {
            mBottomMessage.setVisibility(View.VISIBLE);
        } else {
            mBottomMessage.setVisibility(View.GONE);
        }
    }

    public void setText(Button titleRightBtn2) {

        if (entitys.size() == 0) {
            titleRightBtn2.setVisibility(View.GONE);
        } else {
            titleRightBtn2.setVisibility(View.VISIBLE);
        }
        if (mVisibitity) {
            titleRightBtn2.setText("取消");
        } else {
            titleRightBtn2.setText("编辑");
        }
    }

    private void bindViews(View view) {
        initBlackPage(view);
        mBottomMessage = view.findViewById(R.id.ll_message_bottom);

        mAdapter = new MessageCenterAdapter(getActivity());
        mBasePullListView.setAdapter(mAdapter);
        mAdapter.onBoundData(entitys);

        view.findViewById(R.id.tv_delete_all).setOnClickListener(this);
        view.findViewById(R.id.tv_all).setOnClickListener(this);

        /**
         * 列表点击事件
         */
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if ("1".equals(mStatus)) {
                    if (StringUtils.isEmpty(entitys.get(position - 1).truckId)) {
                        intent = new Intent(getActivity(), MessageDetailsActivity.class);
                        intent.putExtra("id", entitys.get(position - 1).getId() + "");
                        intent.putExtra("status", mStatus);
                    } else {
                        intent = new Intent(getActivity(), NotifictionDetailsActivity.class);
                        intent.putExtra("id", entitys.get(position - 1).getId() + "");
                        intent.putExtra("status", mStatus);
                    }
                } else {
                    intent = new Intent(getActivity(), NotifictionDetailsActivity.class);
                    intent.putExtra("id", entitys.get(position - 1).getId() + "");
                    intent.putExtra("status", mStatus);
                }
                startActivityForResult(intent, REQUESTCODE);
                entitys.get(position - 1).isRead = "1";
                mAdapter.notifyDataSetChanged();
            }
        });
        /**
         * 列表刷新
         */
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                page = 1;
                upDownReference = false;

                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                page++;
                upDownReference = true;
                initData(false);
            }
        });
        mBasePullListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                new AlertView("删除", "确认删除当前条目?", "取消", new String[]{"确认"}, null, getActivity(), AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int position) {
                        if (position == 0) {
                            MessageEntity messageEntity = entitys.get(pos - 1);
                            deleteData(messageEntity.getId() + "", pos - 1, "0");
                        }
                    }
                }).setCancelable(true).show();

                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (entitys.size() == 0) {
            initData(true);
        }
    }

    /**
     * 事件监听
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                break;
            case R.id.tv_delete_all:
                deleteData("", 0, "1");
                break;
            case R.id.tv_all:
                readAll();
                break;
        }
    }

    private void readAll() {
        HttpRequestUtils.requestHttpReadAll(mStatus, new LodingAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        page = 1;
                        upDownReference = false;
                        initData(true);
                    }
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
                messageCenterActivity.upDataMessageCount();
            }
        });
    }

    private void deleteData(String id, final int pos, final String type) {
        HttpRequestUtils.requestHttpDeleteMessage(mStatus, id, type, new LodingAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        if ("0".equals(type)) {
                            mAdapter.remove(pos);
                        } else {
                            page = 1;
                            initData(true);
                            mBottomMessage.setVisibility(View.GONE);
                        }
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
                if (messageCenterActivity != null) {
                    messageCenterActivity.upDataMessageCount();
                }
            }
        });
    }

    /**
     * 消息请求
     */
    private void initData(boolean isShow) {
        HttpRequestUtils.requestHttpMessageList(mStatus, sharedUtils.getUserId(), page, new LodingAsyncHttpResponseHandler(isShow, getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray array = data.optJSONArray("msgsList");
                        if (upDownReference && entitys.size() == data.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }
                        if (page == 1) {
                            entitys.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            MessageEntity entity = new MessageEntity();
                            JSONObject jsonObject1 = (JSONObject) array.get(i);
                            entity.id = jsonObject1.optInt("id");
                            entity.messageDate = jsonObject1.optString("showDate");
                            entity.isRead = jsonObject1.optString("isRead");
                            entity.messageContent = jsonObject1.optString("content");
                            entity.messageTitle = jsonObject1.optString("title");
                            entity.truckId = jsonObject1.optString("truckId");
                            entity.order = jsonObject1.optString("order");
                            entitys.add(entity);
                        }
                        mAdapter.onBoundData(entitys);
                    } else {
                        if (upDownReference && page > 1) {
                            page--;
                        }
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (upDownReference && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            }
        });

    }

    private void addEmptyView() {
        if (entitys.size() == 0) {
            if (!SystemUtils.isNetworkAvailable(getActivity())) {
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

                tvNoData.setText("1".equals(mStatus) ? "您还没有收到消息" : "您还没有收到降价通知");
                ivNoData.setBackgroundResource(R.drawable.kongbai_xiaoxi);
            }
            setCurrentVisibility("1", 0, View.GONE);
            setCurrentVisibility("2", 1, View.GONE);
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
            setCurrentVisibility("1", 0, View.VISIBLE);
            setCurrentVisibility("2", 1, View.VISIBLE);
        }
    }

    public void setCurrentVisibility(String status, int currentItem, int visibility) {
        if (mStatus.equals(status)) {
            if (messageCenterActivity.viewPager.getCurrentItem() == currentItem) {
                messageCenterActivity.titleRightBtn2.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            page = 1;
            initData(false);
        }
    }
}
