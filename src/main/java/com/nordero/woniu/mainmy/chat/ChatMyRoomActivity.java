/*
 * Shows the signed-in user's own feed posts in a pull-to-refresh list, filtered by a tag picked
 * from a drop-down popup, and lets the user open, comment on, delete or publish posts. onCreate
 * builds the views, wires the listeners, then requests the tag list and the first page of posts.
 * Every reload goes through getChatList, which reads the tag id from mCurTagEntity and either
 * replaces the list (empty maxId) or appends an older page (maxId is the id of the last loaded
 * item). The inline comment box is armed by onItemCommentClick, which stores the target post and
 * reply customer that the send button later reads. Results from the detail and release screens
 * come back through onActivityResult, which patches one item or reloads the list.
 */
package com.nordero.woniu.mainmy.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.ChatFilterTagListAdapter;
import com.nordero.woniu.adapter.ChatListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.ChatCustomerSimpleEntity;
import com.nordero.woniu.entity.ChatEntity;
import com.nordero.woniu.entity.ChatFeedCommentEntity;
import com.nordero.woniu.entity.ChatFeedTagEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.nordero.woniu.views.Solve7PopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的车吧
 */
public class ChatMyRoomActivity extends BaseActivity implements View.OnClickListener, ChatListAdapter.OnItemCommentClickListener, ChatListAdapter.OnItemDelListener, ListNoDataView.OnBtnClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private ChatListAdapter mAdapter;
    /**
     * Backing list handed to the adapter by getChatList; it is cleared only when a first page
     * (empty maxId) arrives, so paged results accumulate here.
     */
    private List<ChatEntity> mChatEntities = new ArrayList<>();
    /**
     * Filter tags shown in the popup; initView puts the local "全部" entry with an empty id at index
     * 0, and getTagList appends server tags after it.
     */
    private List<ChatFeedTagEntity> mTagEntities = new ArrayList<>();
    private LinearLayout mLayoutBtn;
    private ImageView mImgAddChat;
    private Button mBtnAddComment;
    private EditText mEdComment;
    private RelativeLayout mLayoutAddComment;
    private boolean mUpDownReference = false;
    private ImageView mImgArrow;
    private RelativeLayout mBase;
    private RelativeLayout mLayoutTitle;
    private View mPopViewTagFilter;
    private Solve7PopupWindow mFilterPopupWindow;
    private RelativeLayout mLayoutRoot;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private int listviewPositionY = 0;//点击的当前item的一个位置
    private int mScrollPosition = 0;
    private TextView titleRight;
    /**
     * Adapter index of the post opened in the detail screen, read back in onActivityResult for
     * request code 89 to patch that same item.
     */
    private int mOnItemClickPositon;
    /**
     * Adapter index of the post whose comment box is open; set in onItemCommentClick and used by
     * addComment's success path to insert the new comment.
     */
    private int mSelectedPosition;
    /**
     * Set after a successful release so back() reports RESULT_OK to whoever started this screen.
     */
    private boolean mIsReleaseSuccess = false;
    private ListNoDataView mNoDataView;
    private LinearLayout mLayoutPop;
    private ListView mLvTag;
    private LinearLayout mLayoutCurTag;
    private TextView mTvCurTag;
    private ChatFilterTagListAdapter mTagAdapter;
    /**
     * Customer being replied to; null means a top-level comment on the post, which changes both
     * the input hint and the reply id sent to the server.
     */
    private ChatCustomerSimpleEntity mReplyCustomerEntity;

    private ChatEntity mSelectedChatEntity;
    private ImageView mImgDelMsg;

    /**
     * Accumulates the contents of the messages fetched by getDelMsg, one per line; it is never
     * reset, so repeated fetches append to it.
     */
    private String mDelMsg = "";
    private int mCount = 0;
    /**
     * Tag whose id filters getChatList; null would send an empty tag id, the same value the "全部"
     * entry carries.
     */
    private ChatFeedTagEntity mCurTagEntity;
    private ChatFeedTagEntity mAllTag;
    /**
     * Last network outcome of getChatList, passed to the empty view so it can show a no-network
     * state instead of the no-data state.
     */
    private boolean mIsNoNet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_chat_room_list);
        // initView must run before setListener because the listeners are attached to views it
        // looks up, and both must run before the requests so their callbacks find an adapter to
        // bind to.
        initView();
        setListener();
        getTagList();
        // The first page uses an empty maxId and shows the loading dialog; later pull refreshes
        // pass false to rely on the pull indicator instead.
        getChatList(true, "");
    }

    private void initView() {
        // Must come first: it assigns mTvCurTag and mLayoutCurTag, which initView writes to
        // further down and setListener attaches a click listener to.
        initChatTitle();
        titleTextV.setText("我的车吧");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        mLayoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        mEdComment = (EditText) findViewById(R.id.ed_comment);
        mBtnAddComment = (Button) findViewById(R.id.btn_addcomment);
        mLayoutAddComment = (RelativeLayout) findViewById(R.id.layout_addcomment);
        mImgArrow = (ImageView) findViewById(R.id.img_arrow);
        mBase = (RelativeLayout) findViewById(R.id.base_layout);
        mLayoutBtn = (LinearLayout) findViewById(R.id.ll_askbuy_btn);

        mImgAddChat = (ImageView) findViewById(R.id.img_add_chat);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.title_chatroom);
        mPopViewTagFilter = LayoutInflater.from(this).inflate(R.layout.gao_chat_filtertag_pop, null);
        mLayoutPop = (LinearLayout) mPopViewTagFilter.findViewById(R.id.layout_pop);
        mLvTag = (ListView) mPopViewTagFilter.findViewById(R.id.lv_tag);

        mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The same activity is passed twice as the comment-click and delete listeners, so the
        // adapter's callbacks land in onItemCommentClick and onItemDel.
        mAdapter = new ChatListAdapter(this, 2, this, this);
        mPullToRefreshListView.setAdapter(mAdapter);
        // Builds the local "全部" (all) tag with an empty id; it sits first in the tag list and is
        // the initial filter, so the first request asks for posts of every tag.
        ChatFeedTagEntity mChatFeedTagEntity = new ChatFeedTagEntity();
        mChatFeedTagEntity.setId("");
        mChatFeedTagEntity.setName("全部");
        mTagEntities.add(mChatFeedTagEntity);
        mTagAdapter = new ChatFilterTagListAdapter(this);
        mTagAdapter.onBoundData(mTagEntities);
        mLvTag.setAdapter(mTagAdapter);
        mTvCurTag.setText("全部");
        mCurTagEntity = mChatFeedTagEntity;
    }


    public void initChatTitle() {
        goBack = (ImageButton) findViewById(R.id.title_back);
        titleTextV = (TextView) findViewById(R.id.title_lable);
        titleRight = (TextView) findViewById(R.id.title_right_chatroom);
         mLayoutCurTag = (LinearLayout) findViewById(R.id.layout_cur_tag);
        mTvCurTag = (TextView) findViewById(R.id.tv_cur_tag);
        titleRight.setVisibility(View.GONE);
    }

    private void setListener() {
        //设置下拉刷新后的监听事件
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新执行的操作
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-down always reloads from the top, which clears the list when the response
                // arrives.
                getChatList(false, "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多执行的操作
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // With nothing loaded there is no last id to page from, so the pull-up falls back
                // to a first-page load.
                if (mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
                    getChatList(false, "");
                } else {
                    // Pages by the id of the last loaded post: e.g. with ten posts loaded, the
                    // tenth post's id is sent as maxId and the response is appended after it.
                    getChatList(false, mAdapter.getDatas().get(mAdapter.getDatas().size() - 1).getId());
                }
            }
        });
        mImgAddChat.setOnClickListener(this);
        mBtnAddComment.setOnClickListener(this);
        mLayoutCurTag.setOnClickListener(this);
        mLayoutPop.setOnClickListener(this);

        //列表项点击事件
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and the rest are shifted down by one to index the adapter
                // data, so list position 3 opens adapter item 2.
                if (position > 0) {
                    mOnItemClickPositon = position - 1;
                    Intent intent = new Intent(ChatMyRoomActivity.this, ChatDetailActivity.class);
                    intent.putExtra("chat", (Serializable) mAdapter.getDatas().get(mOnItemClickPositon));
                    intent.putExtra("from", 2);//从聊天室进入详情页
                    // Request code 89 is matched in onActivityResult to copy the like and comment
                    // changes made in the detail screen back into this item.
                    startActivityForResult(intent, 89);//聊天室详情页返回
                }
            }
        });

        mLvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen tag becomes the filter before the comparison, so it is updated even
                // when the name is unchanged.
                mCurTagEntity = mTagAdapter.getDatas().get(position);
                // Tags are compared by displayed name; only a different name triggers a fresh
                // first-page load for that tag.
                if (!mTvCurTag.getText().toString().equals(mCurTagEntity.getName())) {
                    mTvCurTag.setText(mCurTagEntity.getName());
                    getChatList(true, "");
                } else {
                    // 假如列表为空，在点击时重试获取列表
                    if (mAdapter.getDatas().isEmpty()) {
                        getChatList(true, "");
                    }
                }
                // The popup closes after every pick, whether or not a reload was started.
                mFilterPopupWindow.dismiss();
            }
        });

        mEdComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the send button disabled while the box is empty, so an empty comment
                // cannot be submitted.
                if (editable.toString().length() > 0) {
                    mBtnAddComment.setEnabled(true);
                } else {
                    mBtnAddComment.setEnabled(false);
                }
            }
        });

        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Starting a finger scroll hides the comment box, abandoning the reply in
                // progress; the typed text stays in the field.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        && mLayoutAddComment.getVisibility() == View.VISIBLE) {
                    mLayoutAddComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cur_tag:
                // The popup is created lazily on the first tap; PopuUtils.showPouChat both builds
                // and shows it, so the arrow is flipped up at once.
                if (mFilterPopupWindow == null) {
                    mFilterPopupWindow = PopuUtils.showPouChat(mLayoutTitle, mPopViewTagFilter, this);
                    mImgArrow.setImageResource(R.drawable.title_location_up);
                    // Resets the arrow on every dismissal, whether from a tag pick, the popup
                    // background, this toggle or the back key.
                    mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mImgArrow.setImageResource(R.drawable.title_location);
                        }
                    });
                } else {
                    // Later taps toggle the existing popup instead of creating a new one.
                    if (mFilterPopupWindow.isShowing()) {
                        mFilterPopupWindow.dismiss();
                    } else {
                        // 将 PopupWindow 显示在指定 View的左下角
                        mFilterPopupWindow.showAsDropDown(mLayoutTitle);
                        mImgArrow.setImageResource(R.drawable.title_location_up);
                    }
                }
                break;
            case R.id.layout_pop:
                // A tap on the popup's own background layout closes it.
                if (mFilterPopupWindow.isShowing()) {
                    mFilterPopupWindow.dismiss();
                }
                break;
            case R.id.img_add_chat:
                MobclickAgentUtil.sendToUMeng(ChatMyRoomActivity.this, "click_release_chat");
                Intent intent = new Intent(this, ChatReleaseActivity.class);
                // REQUEST_ADDCHAT is matched in onActivityResult to reload the list after a
                // release.
                startActivityForResult(intent, ChatReleaseActivity.REQUEST_ADDCHAT);
                break;
            case R.id.btn_addcomment:
                // Disabled before the request so a second tap cannot post the same comment twice;
                // addComment re-enables it on failure or a server error code.
                mBtnAddComment.setEnabled(false);
                // An empty reply id sends a plain comment on mSelectedChatEntity; otherwise the
                // comment is a reply to mReplyCustomerEntity on that post.
                if (mReplyCustomerEntity == null) {
                    addComment(sharedUtils.getUserId() + "", "", mSelectedChatEntity.getId(), mEdComment.getText().toString());
                } else {
                    addComment(sharedUtils.getUserId() + "", mReplyCustomerEntity.getId(), mSelectedChatEntity.getId(), mEdComment.getText().toString());
                }
                break;
        }
    }

    /**
     * Dismisses the filter popup only when it has been created and is showing.
     */
    private void dismissPop() {
        if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
            mFilterPopupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its own requests complete, before this screen
        // checks its own request codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // REQUEST_ADDCHAT is the release page. A successful release reloads the first page and is
        // remembered, so back() can report RESULT_OK to the caller.
        if (requestCode == ChatReleaseActivity.REQUEST_ADDCHAT && resultCode == Activity.RESULT_OK) {
            //重新获取列表
            mIsReleaseSuccess = true;
            getChatList(true, "");
        } else if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            //获取返回参数
            int commentCount = data.getIntExtra("commentCount", mAdapter.getDatas().get(mOnItemClickPositon).getCommentCount());
            int praiseCount = data.getIntExtra("praiseCount", mAdapter.getDatas().get(mOnItemClickPositon).getLikeCount());
            boolean isPraised = data.getBooleanExtra("isPraised", mAdapter.getDatas().get(mOnItemClickPositon).getLiked());
            ArrayList<ChatFeedCommentEntity> topCommentList = (ArrayList<ChatFeedCommentEntity>) data.getSerializableExtra("topCommentList");
            //设置返回参数
            mAdapter.getDatas().get(mOnItemClickPositon).setLikeCount(praiseCount);
            mAdapter.getDatas().get(mOnItemClickPositon).setLiked(isPraised);
            // Comments and comment count are replaced only when the detail screen returned a
            // non-empty list; like count and liked state are always copied.
            if (topCommentList != null && !topCommentList.isEmpty()) {
                mAdapter.getDatas().get(mOnItemClickPositon).setTopCommentList(topCommentList);
                mAdapter.getDatas().get(mOnItemClickPositon).setCommentCount(commentCount);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through back() so an open popup is closed first instead of leaving
            // the screen.
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        // First back press closes the popup; only a press with no popup showing leaves the screen.
        if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
            mFilterPopupWindow.dismiss();
        } else {
            // Without a successful release no result is set, so the caller gets the default
            // result.
            if (mIsReleaseSuccess) {
                setResult(Activity.RESULT_OK, null);
            }
            finish();
        }
    }

    /**
     * @description: 获取标签列表
     */
    private void getTagList() {
        // Uses the default loading handler; the tag list loads alongside the first page of posts.
        HttpRequestUtils.feedServiceTagList(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                try {
                    JSONObject objectJson = new JSONObject(response);
                    String resCode = objectJson.optString("resCode");
                    String resMsg = objectJson.optString("resMsg");
                    // A resCode of "1" marks success; any other code shows the server's message
                    // and leaves the tags unchanged.
                    if ("1".equals(resCode)) {
                        JSONArray dataJsonArray = objectJson.optJSONArray("data");
                        int len = dataJsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject dataObject = dataJsonArray.optJSONObject(i);
                            ChatFeedTagEntity chatFeedTagEntity = new ChatFeedTagEntity();
                            chatFeedTagEntity.setId(dataObject.optString("id"));
                            chatFeedTagEntity.setName(dataObject.optString("name"));
                            chatFeedTagEntity.setDescp(dataObject.optString("descp"));
                            chatFeedTagEntity.setPic(dataObject.optString("pic"));
                            // Appends rather than replaces, keeping "全部" at index 0; calling this
                            // again would add the server tags a second time, which is why
                            // onReloadBtnData only calls it while the list holds one entry.
                            mTagEntities.add(chatFeedTagEntity);
                        }
                        // Rebinding makes the adapter show the newly appended tags.
                        mTagAdapter.onBoundData(mTagEntities);
                    } else {
                        ToastUtils.showShort(resMsg);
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
            }
        });
    }

    /**
     * 消息列表
     */
    private void getChatList(boolean isShowLodingDilog, final String maxId) {
        // The "全部" tag carries an empty id, so selecting it sends an empty tag filter.
        String tagId = "";
        if (mCurTagEntity != null) {
            tagId = mCurTagEntity.getId();
        }
        // The user id, tag id and paging id go to the server; isShowLodingDilog decides whether
        // the loading dialog appears.
        HttpRequestUtils.feedServiceCustomerList(String.valueOf(sharedUtils.getUserId()), tagId, maxId, new LodingAsyncHttpResponseHandler(isShowLodingDilog, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                try {
                    JSONObject objectJson = new JSONObject(response);
                    String resCode = objectJson.optString("resCode");
                    String resMsg = objectJson.optString("resMsg");
                    if ("1".equals(resCode)) {
                        JSONArray dataJsonArray = objectJson.optJSONArray("data");
                        int len = dataJsonArray.length();
                        // An empty maxId marks a first page, so old posts are cleared before the
                        // new ones are added; a paged request that returns nothing only shows the
                        // "no more data" toast.
                        if (TextUtils.isEmpty(maxId)) {
                            mChatEntities.clear();
                        } else {
                            if (len == 0) {
                                ToastUtils.showShort("没有更多数据了");
                            }
                        }
                        for (int i = 0; i < len; i++) {
                            JSONObject dataObject = dataJsonArray.optJSONObject(i);
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setId(dataObject.optString("id"));


                            ChatCustomerSimpleEntity chatCustomerEntity = new ChatCustomerSimpleEntity();
                            // Each post carries its author as a nested "customer" object holding
                            // id and mobile.
                            chatCustomerEntity.setId(dataObject.optJSONObject("customer").optString("id"));
                            chatCustomerEntity.setMobile(dataObject.optJSONObject("customer").optString("mobile"));
                            chatEntity.setCustomer(chatCustomerEntity);
                            chatEntity.setContent(dataObject.optString("content"));
                            chatEntity.setLocation(dataObject.optString("location"));
                            chatEntity.setLongitude(dataObject.optString("longitude"));
                            chatEntity.setLatitude(dataObject.optString("latitude"));
                            chatEntity.setLiked(dataObject.optBoolean("liked"));
                            chatEntity.setLikeCount(dataObject.optInt("likeCount"));
                            chatEntity.setCommentCount(dataObject.optInt("commentCount"));
                            chatEntity.setCreateTime(dataObject.optLong("createTime"));

                            ChatFeedTagEntity chatFeedTagEntity = new ChatFeedTagEntity();
                            // The post's tag is a nested object whose id, name, descp and pic are
                            // copied the same way as in getTagList.
                            JSONObject feedTagJson = dataObject.optJSONObject("feedTag");
                            chatFeedTagEntity.setId(feedTagJson.optString("id"));
                            chatFeedTagEntity.setName(feedTagJson.optString("name"));
                            chatFeedTagEntity.setDescp(feedTagJson.optString("descp"));
                            chatFeedTagEntity.setPic(feedTagJson.optString("pic"));
                            chatEntity.setTag(chatFeedTagEntity);

                            ArrayList<ChatFeedCommentEntity> topCommentList = new ArrayList<>();
                            JSONArray topCommentListJson = dataObject.optJSONArray("topCommentList");
                            // A missing "topCommentList" gives the post an empty comment list
                            // rather than null, which addComment relies on when it reads the list
                            // size.
                            if (topCommentListJson != null) {
                                for (int j = 0; j < topCommentListJson.length(); j++) {
                                    JSONObject jsonObject = topCommentListJson.getJSONObject(j);
                                    ChatFeedCommentEntity chatFeedCommentEntity = new ChatFeedCommentEntity();
                                    chatFeedCommentEntity.setId(jsonObject.optString("id"));

                                    ChatCustomerSimpleEntity innerChatCustomerEntity = new ChatCustomerSimpleEntity();
                                    innerChatCustomerEntity.setId(jsonObject.optJSONObject("customer").optString("id"));
                                    innerChatCustomerEntity.setMobile(jsonObject.optJSONObject("customer").optString("mobile"));
                                    chatFeedCommentEntity.setCustomer(innerChatCustomerEntity);

                                    // Only replies carry "replyCustomer"; for plain comments it is
                                    // absent and the reply customer stays unset.
                                    JSONObject replyCustomerJson = jsonObject.optJSONObject("replyCustomer");
                                    if (replyCustomerJson != null) {
                                        ChatCustomerSimpleEntity replyChatCustomerEntity = new ChatCustomerSimpleEntity();
                                        replyChatCustomerEntity.setId(replyCustomerJson.optString("id"));
                                        replyChatCustomerEntity.setMobile(replyCustomerJson.optString("mobile"));
                                        chatFeedCommentEntity.setReplyCustomer(replyChatCustomerEntity);
                                    }
                                    chatFeedCommentEntity.setContent(jsonObject.optString("content"));
                                    chatFeedCommentEntity.setCreateTime(jsonObject.optLong("createTime"));
                                    topCommentList.add(chatFeedCommentEntity);
                                }
                            }
                            chatEntity.setTopCommentList(topCommentList);

                            ArrayList<String> picList = new ArrayList<>();
                            // Pictures arrive as an array of strings; a missing array gives an
                            // empty list.
                            JSONArray picListJson = dataObject.optJSONArray("picList");
                            if (picListJson != null) {
                                for (int j = 0; j < picListJson.length(); j++) {
                                    picList.add(picListJson.optString(j));
                                }
                            }
                            chatEntity.setPicList(picList);
                            mChatEntities.add(chatEntity);
                        }
                        // Binding happens only after the whole page is parsed, so a JSON error
                        // part-way leaves the adapter with the previous data.
                        mAdapter.onBoundData(mChatEntities);
                        // Queues a second redraw one second later through mHandler.
                        mHandler.sendEmptyMessageDelayed(1, 1000);

                    } else {
                        ToastUtils.showShort(resMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after any response, including a non-"1" code or a parse error, so only a
                // transport failure counts as no network.
                mIsNoNet = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Marks the failure so onFinish shows the no-network view instead of the
                // empty-data view.
                mIsNoNet = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure; the add button is shown only while at least one
                // post is listed.
                if (mAdapter.getDatas().size() > 0) {
                    mImgAddChat.setVisibility(View.VISIBLE);
                } else {
                    mImgAddChat.setVisibility(View.GONE);
                }
                // The empty view chooses between the no-network and no-posts states from mIsNoNet
                // and the adapter's data, and its buttons call back into onReloadBtnData and
                // onGoClick.
                mNoDataView.showView(mIsNoNet, mAdapter.getDatas(), "您还没有发布信息", R.drawable.kongbai_message, "去发布", mPullToRefreshListView, ChatMyRoomActivity.this);
                // Stops the pull indicator whether the request succeeded or failed.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * @description: 添加评论/回复
     */
    private void addComment(String userId, String replyCustomerId, String chatId, final String commentContent) {
        HttpRequestUtils.feedServiceCommentCreate(userId, replyCustomerId, chatId, commentContent, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                try {
                    JSONObject objectJson = new JSONObject(response);
                    String resCode = objectJson.optString("resCode");
                    String resMsg = objectJson.optString("resMsg");
                    if ("1".equals(resCode)) {
                        ToastUtils.showShort(resMsg);
                        // Clears the text and hint and hides the box; with the text empty the
                        // watcher leaves the send button disabled until the user types again.
                        mEdComment.setText("");
                        mEdComment.setHint("");
                        mLayoutAddComment.setVisibility(View.GONE);

                        //设置列表
                        ChatFeedCommentEntity chatFeedCommentEntityNew = new ChatFeedCommentEntity();
                        // Builds the new comment locally instead of reloading: id "0", the current
                        // time, the text sent, the stored reply target and the current user as
                        // author.
                        chatFeedCommentEntityNew.setId("0");
                        chatFeedCommentEntityNew.setCreateTime(System.currentTimeMillis());
                        chatFeedCommentEntityNew.setContent(commentContent);
                        chatFeedCommentEntityNew.setReplyCustomer(mReplyCustomerEntity);
                        ChatCustomerSimpleEntity chatCustomerSimpleEntity = new ChatCustomerSimpleEntity();
                        chatCustomerSimpleEntity.setId(sharedUtils.getUserId() + "");
                        // The author's phone is passed through NumberUtils.getEncryptText with the
                        // range 3 to 7 and "****" before being shown.
                        chatCustomerSimpleEntity.setMobile(NumberUtils.getEncryptText(sharedUtils.getUserTell(), 3, 7, "****"));
                        chatFeedCommentEntityNew.setCustomer(chatCustomerSimpleEntity);

                        // Uses the post index captured when the box was opened, not whichever item
                        // is currently visible.
                        int len = mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().size();
                        // When the preview holds exactly four comments the last is dropped before
                        // the new one is inserted at the top, so the preview stays at four; e.g.
                        // four comments become the new one plus the first three.
                        if (len == 4) {
                            mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().remove(len - 1);
                        }
                        // The total comment count grows by one even when a preview entry was
                        // dropped.
                        mAdapter.getDatas().get(mSelectedPosition).setCommentCount(mAdapter.getDatas().get(mSelectedPosition).getCommentCount() + 1);
                        mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().add(0, chatFeedCommentEntityNew);
                        mAdapter.notifyDataSetChanged();
                        MobclickAgentUtil.sendToUMeng(ChatMyRoomActivity.this, "chat_comment");
                    } else {
                        ToastUtils.showShort(resMsg);
                        mBtnAddComment.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mBtnAddComment.setEnabled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * @description: 删除自己发布的聊天消息
     */
    private void del(final int position) {
        // The post id is looked up when the request starts, while the removal on success uses the
        // same position again.
        HttpRequestUtils.feedServiceDelete(sharedUtils.getUserId(), mAdapter.getDatas().get(position).getId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                try {
                    JSONObject objectJson = new JSONObject(response);
                    String resCode = objectJson.optString("resCode");
                    String resMsg = objectJson.optString("resMsg");
                    if ("1".equals(resCode)) {
                        ToastUtils.showShort(resMsg);
                        // Removes by the position captured at call time; the list is not reloaded
                        // from the server.
                        mAdapter.getDatas().remove(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(resMsg);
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
            }
        });
    }

    /**
     * @description: 获取被删除信息
     */
    private void getDelMsg() {
        HttpRequestUtils.feedServiceMsgList(sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                try {
                    JSONObject objectJson = new JSONObject(response);
                    String resCode = objectJson.optString("resCode");
                    String resMsg = objectJson.optString("resMsg");
                    if ("1".equals(resCode)) {
                        ArrayList arrayList = new ArrayList();
                        JSONArray dataJsonArray = objectJson.optJSONArray("data");
                        int len = dataJsonArray.length();
                        // Records how many messages were returned; the concatenated text is kept
                        // in mDelMsg.
                        mCount = len;
                        for (int i = 0; i < len; i++) {
                            // Each message's content is appended followed by a newline, so two
                            // messages give "first\nsecond\n".
                            mDelMsg += dataJsonArray.optJSONObject(i).optString("content") + "\n";
                            arrayList.add(dataJsonArray.optJSONObject(i).optString("content"));
                        }
                        // The indicator is only ever made visible here; an empty result does not
                        // hide it.
                        if (len > 0) {
                            mImgDelMsg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showShort(resMsg);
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
            }
        });
    }

    @Override
    public void onItemCommentClick(ChatCustomerSimpleEntity replyCustomerEntity, int selectedPosition) {
        // Stores the reply target, the post index and the post itself for the send button and for
        // addComment's success path; a null reply target means a plain comment.
        mReplyCustomerEntity = replyCustomerEntity;
        mSelectedPosition = selectedPosition;
        mSelectedChatEntity = mAdapter.getDatas().get(selectedPosition);
        mLayoutAddComment.setVisibility(View.VISIBLE);
        // The hint states the 150-character limit for a plain comment, or "回复" plus the mobile
        // being replied to.
        if (mReplyCustomerEntity == null) {
            mEdComment.setHint("最多输入150个字符");
        } else {
            mEdComment.setHint("回复" + mReplyCustomerEntity.getMobile() + "：");
        }
        // Focus must be taken before asking for the soft keyboard, since showSoftInput targets the
        // view that has focus.
        mEdComment.setFocusable(true);
        mEdComment.setFocusableInTouchMode(true);
        mEdComment.requestFocus();
        //弹出键盘
        InputMethodManager inputManager = (InputMethodManager) mEdComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEdComment, 0);
    }

    @Override
    public void onItemDel(int position) {
        // Deletion goes straight to the server request; the adapter removes the row only once the
        // server confirms.
        del(position);
    }

    @Override
    public void onReloadBtnData() {
        // Only "全部" in the tag list means the earlier tag request failed or returned nothing, so
        // it is retried; otherwise the tags are kept to avoid appending them again.
        if (mTagAdapter.getDatas().size() <= 1) {
            getTagList();
        }
        // The post list is always reloaded from the first page with the loading dialog.
        getChatList(true, "");
    }

    @Override
    public void onGoClick() {
        // Uses the same request code as the add button, so a successful release here also reloads
        // the list and sets mIsReleaseSuccess.
        Intent intent = new Intent(this, ChatReleaseActivity.class);
        startActivityForResult(intent, ChatReleaseActivity.REQUEST_ADDCHAT);
    }

    /**
     * Any message redraws the list; getChatList posts one a second after binding new data.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.notifyDataSetChanged();
        }
    };
}
