/*
 * Shows the signed-in user's messages as a paged pull-to-refresh list and opens a detail screen
 * when a row is tapped. Every load goes through initData, which requests one page for the stored
 * user id. The fields page and upDownReference are shared by the refresh listeners, onResume and
 * the response handler, and they decide whether a reply replaces the list (page 1) or is appended
 * to it. After each request ends, addEmptyView chooses between the list, a no-data panel and a
 * no-network panel with a retry button.
 */
package com.nordero.woniu.mainmy.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MessageCenterAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MessageEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 reply arrives, and
     * any other reply appends to it.
     */
    private List<MessageEntity> entitys = new ArrayList<MessageEntity>();
    private MessageCenterAdapter mAdapter;
    /**
     * Set by any failed request and cleared only by the retry button; addEmptyView reads it to
     * pick the no-network panel when the list is empty.
     */
    private boolean isNotwork;
    /**
     * Page number sent with each request, starting at 1; pull-down and onResume reset it to 1,
     * pull-up increments it, and a failed pull-up steps it back.
     */
    private int page = 1;
    private Boolean isSelected = true;
    private String mId = "";
    /**
     * True for a pull-up load; the success handler uses it for the no-more-data check and the
     * failure handler uses it to undo the page increment.
     */
    private boolean upDownReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_message_center);
        initView();
        onclickListener();

    }

    // 初始化view
    private void initView() {
        initTitle();
        initBlackPage();
        titleTextV.setText("消息中心");
        this.setPageName();
        titleRightCheckBox.setText("编辑");


        mAdapter = new MessageCenterAdapter(this);
        mBasePullListView.setAdapter(mAdapter);

        mAdapter.onBoundData(entitys);

        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更新显示的label
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + SystemUtils.getTime());
                // Going back to page 1 makes the response handler clear entitys before adding the
                // fresh rows.
                page = 1;
                initData(false);
                // Set after initData returns: initData only starts the request, and the handler
                // reads this flag when the response comes back.
                upDownReference = false;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更新显示的label
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + SystemUtils.getTime());
                // Asks for the next page; for example, after pages 1 and 2 are shown, page becomes
                // 3 and its rows are appended.
                page++;
                initData(false);
                upDownReference = true;
            }
        });

    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageCenterActivity.this, MessageDetailsActivity.class);
                // The clicked position is one ahead of the list index, so position - 1 picks the
                // matching entry, which is passed to the details screen as a Serializable extra.
                intent.putExtra("messageEntity", (Serializable) MessageCenterActivity.this.entitys.get(position - 1));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again each time the screen comes back to the foreground, so the
        // list is refetched from page 1.
        page = 1;
        upDownReference = false;
        initData(true);
    }

    private void initData(boolean isShow) {
        HttpRequestUtils.requestHttpMessageList("", sharedUtils.getUserId(), page, new LodingAsyncHttpResponseHandler(isShow, this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                try {
                    JSONObject jsonObject = new JSONObject(new String(binaryData));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        // On a pull-up, if the list already holds as many items as the server's
                        // totalNumber, nothing is added; for example, 20 shown with totalNumber 20
                        // gives the toast and returns.
                        if (upDownReference && entitys.size() == jsonObject.optInt("totalNumber")) {
                            ToastUtils.showShort("无更多数据");
                            return;
                        }

                        // A first-page reply replaces the list instead of adding to it, so
                        // pull-down and onResume don't duplicate rows.
                        if (page == 1) {
                            entitys.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            MessageEntity entity = new MessageEntity();
                            JSONObject o = (JSONObject) array.get(i);
                            // Fields are read with opt getters, so a missing key gives 0 or an
                            // empty string instead of an exception.
                            entity.id = o.optInt("id");// 消息id
                            entity.messageDate = o.optString("createdate");// 创建时间
                            entity.msgId = o.optInt("mesId");
                            entity.isRead = o.optString("isread");// 是否已读
                            entity.messageContent = o.optString("msg");// 消息内容
                            entity.messageModeStr = o.optString("msgModeStr");// 中文发送方式
                            entity.messageTitle = o.optString("msgTitle");// title
                            entity.messageMode = o.optString("msgMode");// 发送方式
                            entity.msgType = o.optString("msgType");// 消息跳转类型
                            entity.msgParam = o.optString("msgParam");// 消息跳转类型参数
                            entitys.add(entity);
                        }
                        mAdapter.onBoundData(entitys);
                        // The title-bar edit toggle is shown only when at least one message is
                        // present.
                        if (entitys.size() > 0) {
                            titleRightCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            titleRightCheckBox.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable error) {
                super.onFailure(statusCode, headers, b, error);
                isNotwork = true;
                // Undoes the pull-up increment so the next pull-up asks for the same page again;
                // for example, a failed request for page 3 leaves page at 2.
                if (upDownReference && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the pull indicator is dismissed and the
                // panels match the latest list.
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            }
        });
    }

    /**
     * With no entries, shows the no-network panel if a request failed, otherwise the no-data
     * panel; with entries, shows only the list.
     */
    private void addEmptyView() {
        if (entitys.size() == 0) {

            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The failure flag is cleared before reloading so that a successful but
                        // empty reload falls back to the no-data panel.
                        isNotwork = false;
                        initData(true);
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有收到消息");
                ivNoData.setBackgroundResource(R.drawable.kongbai_xiaoxi);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }
}
