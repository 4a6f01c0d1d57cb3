/*
 * Shows a paged chat feed that can be filtered by tag and lets the user comment on a post or reply
 * to someone inline. It also opens screens to publish a post, list the user's own posts, or view
 * one post in detail. onCreate builds the views, wires the listeners, then loads the tags and the
 * first page. getChatList is the one path that fetches posts: it replaces the list or appends to
 * it, and pull-to-refresh, tag choice, returning screens and the empty-view reload all go through
 * it. onItemCommentClick records the comment target for the send button and addComment, and the
 * position saved on an item tap is read back in onActivityResult to update that post.
 */
package com.nordero.woniu.mainmy.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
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

public class MainChatActivity extends BaseActivity implements View.OnClickListener,
		ChatListAdapter.OnItemCommentClickListener, ListNoDataView.OnBtnClickListener {

	/**
	 * mLayoutAddComment is the inline comment bar: onItemCommentClick shows it, and a touch scroll
	 * or a successful send hides it.
	 */
	private RelativeLayout mLayoutRoot, mBase, mLayoutAddComment;
	private PullToRefreshListView mPullToRefreshListView;
	private LinearLayout mLayoutPop, mLayoutBtn, mLayoutCurTag;
	private EditText mEdComment;
	private View mPopViewTagFilter;
	private Button mBtnAddComment;
	/**
	 * Backing list handed to the chat adapter through onBoundData; getChatList clears it for a
	 * first page and appends to it for later pages.
	 */
	private List<ChatEntity> mChatEntities = new ArrayList<>();
	private ChatListAdapter mAdapter;
	private ImageView mImgAddChat, mImgArrow;
	/**
	 * Adapter index of the post being commented on, set in onItemCommentClick and read by
	 * addComment when the server confirms.
	 */
	private int mSelectedPosition;
	/**
	 * Person being replied to; null means the comment goes to the post itself, which sends an
	 * empty reply id.
	 */
	private ChatCustomerSimpleEntity mReplyCustomerEntity;
	private ChatEntity mSelectedChatEntity;
	private ListView mLvTag;
	/**
	 * Starts with a single placeholder tag added in initView; getTagList appends the server tags
	 * after it.
	 */
	private List<ChatFeedTagEntity> mTagEntities = new ArrayList<>();
	private ChatFilterTagListAdapter mTagAdapter;
	/**
	 * Tag whose id getChatList sends as the filter; it starts as the placeholder and is replaced
	 * on each tag tap.
	 */
	private ChatFeedTagEntity mCurTagEntity;
	private TextView mTvCurTag;
	private PopupWindow mFilterPopupWindow;
	private RelativeLayout mLayoutTitle;
	/**
	 * Adapter index of the post opened in detail, kept so onActivityResult can patch that post
	 * when the detail screen returns.
	 */
	private int mOnItemClickPositon;
	private TextView titleRight;
	private ListNoDataView mNoDataView;
	/**
	 * Set by the chat request callbacks and read in their onFinish to pick which empty view to
	 * show.
	 */
	private boolean mIsNoNet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_chat_room_list);
		// initView must run before setListener, because the listeners are attached to the views it
		// looks up.
		initView();
		setListener();
		getTagList();
		getChatList(true,"");
	}

	private void initView() {
		// initChatTitle must come first: it assigns mTvCurTag, which this method sets a few lines
		// below.
		initChatTitle();
		titleTextV.setText("车吧");
		setPageName();
		mLayoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
		mImgArrow = (ImageView) findViewById(R.id.img_arrow);
		mEdComment = (EditText) findViewById(R.id.ed_comment);
		mBtnAddComment = (Button) findViewById(R.id.btn_addcomment);
		mLayoutAddComment = (RelativeLayout) findViewById(R.id.layout_addcomment);
		mBase = (RelativeLayout) findViewById(R.id.base_layout);
		mLayoutBtn = (LinearLayout) findViewById(R.id.ll_askbuy_btn);
		mImgAddChat = (ImageView) findViewById(R.id.img_add_chat);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.title_chatroom);
		mPopViewTagFilter = LayoutInflater.from(this).inflate(R.layout.gao_chat_filtertag_pop, null);
		mLayoutPop = (LinearLayout) mPopViewTagFilter.findViewById(R.id.layout_pop);
		mLvTag = (ListView) mPopViewTagFilter.findViewById(R.id.lv_tag);
		mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		// BOTH enables pull-down (reload the first page) and pull-up (load the page after the last
		// shown post).
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The placeholder tag has an empty id and is the default filter, so the first request
		// sends that empty id as tagId.
		ChatFeedTagEntity allTagEntities = new ChatFeedTagEntity();
		allTagEntities.setId("");
		allTagEntities.setName("全部");
		mTagEntities.add(allTagEntities);
		mTagAdapter = new ChatFilterTagListAdapter(this);
		mTagAdapter.onBoundData(mTagEntities);
		mLvTag.setAdapter(mTagAdapter);
		mTvCurTag.setText("全部");
		mCurTagEntity = allTagEntities;
		mAdapter = new ChatListAdapter(this, 1, this, null);
		mPullToRefreshListView.setAdapter(mAdapter);
		// The adapter is new here, so this check requests a first page as well.
		if (mAdapter.getDatas().isEmpty()) {
			getChatList(true,"");
		}
	}

	/**
	 * 初始化标题布局
	 */

	public void initChatTitle() {
		goBack = (ImageButton) findViewById(R.id.title_back);
		titleTextV = (TextView) findViewById(R.id.title_lable);
		titleRight = (TextView) findViewById(R.id.title_right_chatroom);
		mLayoutCurTag = (LinearLayout) findViewById(R.id.layout_cur_tag);
		mTvCurTag = (TextView) findViewById(R.id.tv_cur_tag);
	}

	private void setListener() {
		// Pull-down always asks for a first page; pull-up passes the id of the last loaded post as
		// the paging cursor, or falls back to a first page when nothing is loaded.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				getChatList(false,"");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				if (mAdapter.getDatas()==null || mAdapter.getDatas().isEmpty()) {
					getChatList(false,"");
				}else {
					// For example, with 20 posts loaded, the id of item 19 is sent, and
					// getChatList appends what comes back.
					getChatList(false,mAdapter.getDatas().get(mAdapter.getDatas().size() - 1).getId());
				}

			}

		});

		mImgAddChat.setOnClickListener(this);
		mBtnAddComment.setOnClickListener(this);
		mLayoutCurTag.setOnClickListener(this);
		mLayoutPop.setOnClickListener(this);
		goBack.setOnClickListener(this);
		titleRight.setOnClickListener(this);

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of adapter indexes, so position 0 is ignored;
				// tapping position 3 opens adapter item 2.
				if (position > 0) {
					mOnItemClickPositon = position - 1;
					Intent mIntent = new Intent(MainChatActivity.this, ChatDetailActivity.class);
					mIntent.putExtra("chat", (Serializable) mAdapter.getDatas().get(mOnItemClickPositon));
					mIntent.putExtra("from", 1);
					// The detail result comes back to onActivityResult under request code 89.
					startActivityForResult(mIntent, 89);
				}
			}
		});
		mLvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tags are compared by their displayed name: a different name reloads from the
				// first page with a dialog. Picking the same tag reloads only when the list is
				// empty. The popup is dismissed in both cases.
				mCurTagEntity = mTagAdapter.getDatas().get(position);
				if (!mTvCurTag.getText().toString().equals(mCurTagEntity.getName())) {
					mTvCurTag.setText(mCurTagEntity.getName());
					getChatList(true,"");
				} else {
					if (mAdapter.getDatas().isEmpty()) {
						getChatList(true,"");
					}
				}
				mFilterPopupWindow.dismiss();
			}
		});

		mEdComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the field has text; clearing the text
				// after a successful send disables it again.
				if (s.toString().length() > 0) {
					mBtnAddComment.setEnabled(true);
				} else {
					mBtnAddComment.setEnabled(false);
				}
			}
		});

		mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger-driven scroll hides a visible comment bar; flings and idle states
				// leave it alone.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&
						mLayoutAddComment.getVisibility() == View.VISIBLE) {
					mLayoutAddComment.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_add_chat:
				// Sends an analytics event before opening the publish screen. The empty-view path
				// in onGoClick opens the same screen without the event.
				MobclickAgentUtil.sendToUMeng(this, "click_release_chat");
				Intent releaseIntent = new Intent(this, ChatReleaseActivity.class);
				startActivityForResult(releaseIntent, ChatReleaseActivity.REQUEST_ADDCHAT);
				break;
			case R.id.title_back:

				finish();
				break;
			case R.id.title_right_chatroom:
				Intent mAddressIntent = new Intent(this, ChatMyRoomActivity.class);
				// The my-posts screen uses the same request code as publishing, so a RESULT_OK
				// from either reloads the feed.
				startActivityForResult(mAddressIntent, ChatReleaseActivity.REQUEST_ADDCHAT);
				break;
			case R.id.layout_cur_tag:
				// The popup is created and shown on the first tap only. Later taps toggle it, and
				// the arrow icon is switched to the up image whenever it opens. The dismiss
				// listener puts the down arrow back however the popup closes.
				if (mFilterPopupWindow == null) {
					mFilterPopupWindow = PopuUtils.showPouChat(mLayoutTitle, mPopViewTagFilter, this);
					mImgArrow.setImageResource(com.nordero.woniu.R.drawable.title_location_up);
					mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							mImgArrow.setImageResource(com.nordero.woniu.R.drawable.title_location);
						}
					});
				} else {
					if (mFilterPopupWindow.isShowing()) {
						mFilterPopupWindow.dismiss();
					} else {
						mFilterPopupWindow.showAsDropDown(mLayoutTitle);
						mImgArrow.setImageResource(com.nordero.woniu.R.drawable.title_location_up);
					}
				}
				break;
			// layout_pop is the root of the popup's own view, so tapping outside the tag list
			// closes it.
			case R.id.layout_pop:
				if (mFilterPopupWindow.isShowing()) {
					mFilterPopupWindow.dismiss();
				}
				break;
			case R.id.btn_addcomment:
				// Disabling first blocks repeat sends while the request runs; addComment enables
				// the button again only when the request fails or the response code is not "1".
				mBtnAddComment.setEnabled(false);
				if (mReplyCustomerEntity == null) {
					addComment("" + sharedUtils.getUserId(), "", mSelectedChatEntity.getId(), mEdComment.getText().toString());
				} else {
					addComment("" + sharedUtils.getUserId(), mReplyCustomerEntity.getId(), mSelectedChatEntity.getId(), mEdComment.getText().toString());
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// UMShareAPI gets every result first. A publish or my-posts result with RESULT_OK reloads
		// the first page with a dialog.
		if (requestCode == ChatReleaseActivity.REQUEST_ADDCHAT && resultCode == RESULT_OK) {
			getChatList(true,"");
		} else if (requestCode == 89 && resultCode == RESULT_OK) {
			// Each extra falls back to the post's current value, so a missing extra leaves that
			// field unchanged.
			int commentCount = data.getIntExtra("commentCount", mAdapter.getDatas().get(mOnItemClickPositon).getCommentCount());
			int praiseCount = data.getIntExtra("praiseCount", mAdapter.getDatas().get(mOnItemClickPositon).getLikeCount());
			boolean isPraised = data.getBooleanExtra("isPraised", mAdapter.getDatas().get(mOnItemClickPositon).getLiked());
			ArrayList<ChatFeedCommentEntity> topCommentEntities =
					(ArrayList<ChatFeedCommentEntity>) data.getSerializableExtra("topCommentList");
			mAdapter.getDatas().get(mOnItemClickPositon).setLikeCount(praiseCount);
			mAdapter.getDatas().get(mOnItemClickPositon).setLiked(isPraised);
			// Like state is always written back, but the comment list and count are replaced only
			// when a non-empty list came back.
			if (topCommentEntities != null && !topCommentEntities.isEmpty()) {
				mAdapter.getDatas().get(mOnItemClickPositon).setTopCommentList(topCommentEntities);
				mAdapter.getDatas().get(mOnItemClickPositon).setCommentCount(commentCount);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API held for this activity.
		UMShareAPI.get(this).release();
	}

	private void getTagList() {
		// A resCode of "1" is treated as success: each tag in data is appended after the
		// placeholder and the tag adapter is rebound. Any other code shows resMsg as a toast.
		// Failures are only passed to the superclass, so the tag list stays at the placeholder,
		// which onReloadBtnData checks for.
		HttpRequestUtils.feedServiceTagList(new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String response = new String(responseBody);
				try {
					JSONObject mJsonObject = new JSONObject(response);
					if ("1".equals(mJsonObject.optString("resCode"))) {
						JSONArray arr = mJsonObject.optJSONArray("data");
						int size = arr.length();
						for (int i = 0; i < size; i++) {
							JSONObject jsonObject = arr.optJSONObject(i);
							ChatFeedTagEntity entity = new ChatFeedTagEntity();
							entity.setId(jsonObject.optString("id"));
							entity.setName(jsonObject.optString("name"));
							entity.setDescp(jsonObject.optString("descp"));
							entity.setPic(jsonObject.optString("pic"));
							mTagEntities.add(entity);
						}
						mTagAdapter.onBoundData(mTagEntities);
					} else {
						ToastUtils.showShort(mJsonObject.optString("resMsg"));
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
	 * An empty contentId requests a first page and replaces the list. A non-empty one is the id of
	 * the last shown post and appends the next page, with a toast when that page is empty.
	 * isShowDialog is passed to the loading handler; user pulls pass false and the other calls
	 * pass true.
	 */
	private void getChatList(boolean isShowDialog,final String contentId) {
		String tagId = "";
		if (mCurTagEntity != null) {
			tagId = mCurTagEntity.getId();
		}
		// The filter is the current tag's id, or an empty string when no tag is set.
		HttpRequestUtils.feedServiceList(String.valueOf(sharedUtils.getUserId()), tagId ,contentId,new LodingAsyncHttpResponseHandler(isShowDialog,this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String response = new String(responseBody);
				try {
					JSONObject mJsonObject = new JSONObject(response);
					if ("1".equals(mJsonObject.optString("resCode"))) {
						JSONArray arr = mJsonObject.optJSONArray("data");
						int size = arr.length();
						// For example, a first page of 10 posts after 30 were loaded leaves 10,
						// while a next page of 10 leaves 40.
						if (TextUtils.isEmpty(contentId)) {
							mChatEntities.clear();
						} else {
							if (size == 0) {
								ToastUtils.showShort("没有更多数据了");
							}
						}
						for (int i = 0; i < size; i++) {
							JSONObject jsonObject = arr.optJSONObject(i);
							ChatEntity entity = new ChatEntity();
							entity.setId(jsonObject.optString("id"));
							ChatCustomerSimpleEntity chatCustomerSimpleEntity = new ChatCustomerSimpleEntity();
							chatCustomerSimpleEntity.setId(jsonObject.optJSONObject("customer").optString("id"));
							chatCustomerSimpleEntity.setMobile(jsonObject.optJSONObject("customer").optString("mobile"));
							entity.setCustomer(chatCustomerSimpleEntity);
							entity.setContent(jsonObject.optString("content"));
							entity.setLocation(jsonObject.optString("location"));
							entity.setLongitude(jsonObject.optString("longitude"));
							entity.setLatitude(jsonObject.optString("latitude"));
							entity.setLiked(jsonObject.optBoolean("liked"));
							entity.setIsTop(jsonObject.optBoolean("isTop"));
							entity.setLikeCount(jsonObject.optInt("likeCount"));
							entity.setCommentCount(jsonObject.optInt("commentCount"));
							entity.setCreateTime(jsonObject.optLong("createTime"));
							ChatFeedTagEntity chatFeedTagEntity = new ChatFeedTagEntity();
							JSONObject chatFeedTagJsonObject = jsonObject.optJSONObject("feedTag");
							chatFeedTagEntity.setId(chatFeedTagJsonObject.optString("id"));
							chatFeedTagEntity.setName(chatFeedTagJsonObject.optString("name"));
							chatFeedTagEntity.setDescp(chatFeedTagJsonObject.optString("descp"));
							chatFeedTagEntity.setPic(chatFeedTagJsonObject.optString("pic"));
							entity.setTag(chatFeedTagEntity);
							ArrayList<ChatFeedCommentEntity> topCommentList = new ArrayList<>();
							JSONArray topCommentListJsonArray = jsonObject.optJSONArray("topCommentList");
							// topCommentList and picList may be absent, in which case the post
							// gets empty lists rather than null.
							if (topCommentListJsonArray!=null){
								for (int j = 0; j < topCommentListJsonArray.length(); j++) {
									// getJSONObject throws on a non-object element, unlike the opt
									// calls. The JSONException is caught below and skips the
									// rebind and delayed refresh for the whole response.
									JSONObject topCommentListjsonObject = topCommentListJsonArray.getJSONObject(j);
									ChatFeedCommentEntity chatFeedCommentEntity = new ChatFeedCommentEntity();
									chatFeedCommentEntity.setId(topCommentListjsonObject.optString("id"));
									ChatCustomerSimpleEntity customerSimpleEntity = new ChatCustomerSimpleEntity();
									customerSimpleEntity.setId(topCommentListjsonObject.optJSONObject("customer").optString("id"));
									customerSimpleEntity.setMobile(topCommentListjsonObject.optJSONObject("customer").optString("mobile"));
									chatFeedCommentEntity.setCustomer(customerSimpleEntity);
									JSONObject replyCustomerJsonObject = topCommentListjsonObject.optJSONObject("replyCustomer");
									// replyCustomer is optional: a plain comment leaves it unset,
									// and a reply carries the person replied to.
									if (replyCustomerJsonObject != null) {
										ChatCustomerSimpleEntity replyCustomerEntity = new ChatCustomerSimpleEntity();
										replyCustomerEntity.setId(replyCustomerJsonObject.optString("id"));
										replyCustomerEntity.setMobile(replyCustomerJsonObject.optString("mobile"));
										chatFeedCommentEntity.setReplyCustomer(replyCustomerEntity);
									}
									chatFeedCommentEntity.setContent(topCommentListjsonObject.optString("content"));
									chatFeedCommentEntity.setCreateTime(topCommentListjsonObject.optLong("createTime"));
									topCommentList.add(chatFeedCommentEntity);
								}
							}
							entity.setTopCommentList(topCommentList);
							ArrayList<String> picList = new ArrayList<>();
							JSONArray picArry = jsonObject.optJSONArray("picList");
							if (picArry!=null){
								for (int j = 0; j < picArry.length(); j++) {
									picList.add(picArry.optString(j));
								}
							}
							entity.setPicList(picList);
							mChatEntities.add(entity);
						}
						mAdapter.onBoundData(mChatEntities);
						// A second notifyDataSetChanged is sent through mHandler one second after
						// binding.
						mHandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						ToastUtils.showShort(mJsonObject.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Any response that reaches onSuccess counts as the network working, even one with
				// an error code or bad JSON.
				mIsNoNet = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				mIsNoNet = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure. The publish button shows only when posts
				// are loaded, and the empty view picks its state from mIsNoNet and the data. Its
				// buttons call back into onReloadBtnData and onGoClick. onRefreshComplete then
				// stops the pull indicator.
				if (mAdapter.getDatas().size()>0){
					mImgAddChat.setVisibility(View.VISIBLE);
				}else {
					mImgAddChat.setVisibility(View.GONE);
				}
				mNoDataView.showView(mIsNoNet, mAdapter.getDatas(), "您还没有发布信息", R.drawable.kongbai_message, "去发布",
						mPullToRefreshListView, MainChatActivity.this);
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Handles only the delayed message from getChatList; any message just refreshes the chat
	 * adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * On success the comment is added to the post in place instead of reloading the list. The new
	 * entry gets id "0", the current time, the reply target and the user's own id. Its mobile is
	 * the stored phone number masked by NumberUtils. The field, hint and bar are reset first.
	 */
	private void addComment(String customerId, String replyCustomerId, String postId, final String content) {
		HttpRequestUtils.feedServiceCommentCreate(customerId, replyCustomerId, postId, content,
				new LodingAsyncHttpResponseHandler(MainChatActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String response = new String(responseBody);
						try {
							JSONObject mJsonObject = new JSONObject(response);
							if ("1".equals(mJsonObject.optString("resCode"))) {
								ToastUtils.showShort(mJsonObject.optString("resMsg"));
								mEdComment.setText("");
								mEdComment.setHint("");
								mLayoutAddComment.setVisibility(View.GONE);
								ChatFeedCommentEntity entity = new ChatFeedCommentEntity();
								entity.setId("0");
								entity.setCreateTime(System.currentTimeMillis());
								entity.setContent(content);
								entity.setReplyCustomer(mReplyCustomerEntity);
								ChatCustomerSimpleEntity chatCustomerSimpleEntity = new ChatCustomerSimpleEntity();
								chatCustomerSimpleEntity.setId("" + sharedUtils.getUserId());
								chatCustomerSimpleEntity.setMobile(NumberUtils.getEncryptText(sharedUtils.getUserTell(), 3, 7, "****"));
								entity.setCustomer(chatCustomerSimpleEntity);
								// The post keeps at most four top comments on screen: at four the
								// last is dropped before the new one is put at the front. With
								// three, the list simply grows to four.
								int topCommentSize = mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().size();
								if (topCommentSize == 4) {
									mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().remove(topCommentSize - 1);
								}
								// The total comment count grows by one whether or not an entry was
								// dropped.
								mAdapter.getDatas().get(mSelectedPosition).setCommentCount(mAdapter.getDatas().get(mSelectedPosition).getCommentCount() + 1);
								mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().add(0, entity);
								mAdapter.notifyDataSetChanged();
								MobclickAgentUtil.sendToUMeng(MainChatActivity.this, "chat_comment");
							} else {
								ToastUtils.showShort(mJsonObject.optString("resMsg"));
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

	@Override
	public void onItemCommentClick(ChatCustomerSimpleEntity entity, int position) {
		System.err.println("position:" + position);
		mReplyCustomerEntity = entity;
		mSelectedPosition = position;
		mSelectedChatEntity = mAdapter.getDatas().get(position);
		mLayoutAddComment.setVisibility(View.VISIBLE);
		if (mReplyCustomerEntity == null) {
			mEdComment.setHint("最多输入150个字符");
		} else {
			mEdComment.setHint("回复" + mReplyCustomerEntity.getMobile() + "：");
		}
		mEdComment.setFocusable(true);
		mEdComment.setFocusableInTouchMode(true);
		mEdComment.requestFocus();
		InputMethodManager imm = (InputMethodManager) mEdComment.getContext().getSystemService(Context
				.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEdComment, 0);
	}

	@Override
	public void onReloadBtnData() {
		// A tag list of one or fewer holds only the placeholder, meaning tags never loaded, so
		// they are fetched again along with the first chat page.
		if (mTagAdapter.getDatas().size()<=1){
			getTagList();
		}
		getChatList(true,"");
	}

	@Override
	public void onGoClick() {
		Intent releaseIntent = new Intent(this, ChatReleaseActivity.class);
		startActivityForResult(releaseIntent, ChatReleaseActivity.REQUEST_ADDCHAT);
	}
}
