/*
 * Shows a pull-to-refresh list of chat posts that can be filtered by tag, opened in detail,
 * commented on or replied to inline, and added through a release screen. onCreateView builds the
 * view once and starts loading; after that, requests are driven by pull gestures, the tag popup,
 * activity results and the empty-state view. getChatList either replaces or extends the shared
 * mChatEntities list, depending on whether a paging id is passed, and rebinds it to mAdapter. An
 * inline comment goes through onItemCommentClick, which stores the target post and reply customer,
 * then the send button, then addComment, which patches that post's data in place instead of
 * reloading.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordero.woniu.base.BaseFragment;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车吧 一级页面
 */
public class MainChatFragment extends BaseFragment implements View.OnClickListener, ChatListAdapter.OnItemCommentClickListener, ListNoDataView.OnBtnClickListener {

	private RelativeLayout mBase;
	private View mView;
	private PopupWindow mFilterPopupWindow;
	private ListView mLvTag;
	private ChatFilterTagListAdapter mTagAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private ChatListAdapter mAdapter;
	/**
	 * Backing list for mAdapter; getChatList clears it on a refresh or appends to it when paging,
	 * then passes it back to the adapter with onBoundData.
	 */
	private List<ChatEntity> mChatEntities = new ArrayList<ChatEntity>();
	/**
	 * Tag choices for the filter popup; index 0 is always the local "全部" entry added in initView,
	 * and server tags from getTagList are appended after it.
	 */
	private List<ChatFeedTagEntity> mTagEntities = new ArrayList<ChatFeedTagEntity>();

	private ImageView mImgAddChat, mImgArrow;
	private View mPopViewTagFilter;

	private LinearLayout mLayoutBtn, mLayoutPop;
	private RelativeLayout mLayoutTitle;
	private RelativeLayout mLayoutRoot;
	private LinearLayout mLayoutCurTag;
	private TextView mTvCurTag;
	private EditText mEdComment;
	private Button mBtnAddComment;
	private RelativeLayout mLayoutAddComment;
	private ListNoDataView mNoDataView;
	private boolean mIsNoNet = false; // 是否网络异常

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the view setup and listeners run
		// only on the first creation.
		if (mView == null) {
			mView = inflater.inflate(R.layout.gao_activity_chat_room_list, null);
			initView(mView);
			setListener();
			getTagList();
		} else {
			// On a reused view, only the lists that are still empty are requested again, so data
			// that was already loaded is not fetched twice.
			if (mTagAdapter.getDatas().isEmpty()) {
				getTagList();
			}
			if (mAdapter.getDatas().isEmpty()) {
				getChatList(true, "");
			}
		}
		return mView;
	}

	/**
	 * Tag whose id getChatList sends as the filter; it starts as the "全部" entry, whose id is
	 * empty.
	 */
	private ChatFeedTagEntity mCurTagEntity;

	private void initView(View view) {
		initChatTitle(view);
		titleTextV.setText("车吧");
		setPageName();
		goBack.setVisibility(View.GONE);
		mLayoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);
		mImgArrow = (ImageView) view.findViewById(R.id.img_arrow);
		mEdComment = (EditText) view.findViewById(R.id.ed_comment);
		mBtnAddComment = (Button) view.findViewById(R.id.btn_addcomment);
		mLayoutAddComment = (RelativeLayout) view.findViewById(R.id.layout_addcomment);

		// 隐藏右边按钮
		titleRightBtn2.setVisibility(View.GONE);

		mBase = (RelativeLayout) view.findViewById(R.id.base_layout);
		mLayoutBtn = (LinearLayout) view.findViewById(R.id.ll_askbuy_btn);
		mImgAddChat = (ImageView) view.findViewById(R.id.img_add_chat);
		mLayoutTitle = (RelativeLayout) view.findViewById(R.id.title_chatroom);

		// The popup content is inflated here once and reused each time the filter popup is shown.
		mPopViewTagFilter = LayoutInflater.from(getActivity()).inflate(R.layout.gao_chat_filtertag_pop, null);
		mLayoutPop = (LinearLayout) mPopViewTagFilter.findViewById(R.id.layout_pop);
		mLvTag = (ListView) mPopViewTagFilter.findViewById(R.id.lv_tag);

		mNoDataView = (ListNoDataView) view.findViewById(R.id.view_nodata);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshview);
		// BOTH lets a pull-down reload from the start and a pull-up load the next page; see
		// setListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Local "全部" choice with an empty id; selecting it makes getChatList send an empty tagId.
		ChatFeedTagEntity tagEntity = new ChatFeedTagEntity();
		tagEntity.setId("");
		tagEntity.setName("全部");
		mTagEntities.add(tagEntity);
		mTagAdapter = new ChatFilterTagListAdapter(getActivity());
		mTagAdapter.onBoundData(mTagEntities);
		mLvTag.setAdapter(mTagAdapter);
		// mTvCurTag is looked up in initChatTitle, so that call must stay above this line.
		mTvCurTag.setText("全部");
		// Must be set before the getChatList call below, because getChatList reads the tag id from
		// this field.
		mCurTagEntity = tagEntity;

		// The adapter receives this fragment as its OnItemCommentClickListener, so comment taps on
		// rows come back to onItemCommentClick.
		mAdapter = new ChatListAdapter(getActivity(), 1, this, null);
		mPullToRefreshListView.setAdapter(mAdapter);
		// The new adapter has no data yet, so this starts the first list load, with the loading
		// indicator shown.
		if (mAdapter.getDatas().isEmpty()) {
			getChatList(true, "");
		}
	}

	/**
	 * Assigns the title fields used by initView, including goBack, titleTextV and titleRightBtn2,
	 * which are not declared in this class, so it has to run before any of them are used.
	 */
	public void initChatTitle(View view) {
		goBack = (ImageButton) view.findViewById(R.id.title_back);
		titleTextV = (TextView) view.findViewById(R.id.title_lable);
		// 右边按钮
		titleRightBtn2 = (Button) view.findViewById(R.id.title_right2);
		mLayoutCurTag = (LinearLayout) view.findViewById(R.id.layout_cur_tag);
		mTvCurTag = (TextView) view.findViewById(R.id.tv_cur_tag);
	}

	private void setListener() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				// An empty paramId makes getChatList clear the list and reload it from the first
				// page, without the loading indicator.
				getChatList(false, "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				// Pages from the id of the last loaded post; for example, with 20 posts the id of
				// item index 19 is sent. With no data, the list is reloaded from the start
				// instead.
				if (mAdapter.getDatas() != null && mAdapter.getDatas().isEmpty() == false) {
					getChatList(false, mAdapter.getDatas().get(mAdapter.getDatas().size() - 1).getId());
				} else {
					getChatList(false, "");
				}
			}
		});
		mImgAddChat.setOnClickListener(this);
		mBtnAddComment.setOnClickListener(this);
		mLayoutCurTag.setOnClickListener(this);
		mLayoutPop.setOnClickListener(this);

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of adapter indices, so position 0 is skipped and,
				// for example, position 3 opens data item 2.
				if (position > 0) {
					// The index is saved so onActivityResult for request 89 knows which post to
					// update.
					mOnItemClickPositon = position - 1;
					Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
					// The detail screen gets the whole post object, and the result is handled
					// under request code 89.
					intent.putExtra("chat", (Serializable) mAdapter.getDatas().get(mOnItemClickPositon));
					intent.putExtra("from", 1);
					startActivityForResult(intent, 89);
				}
			}
		});
		mLvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The change is detected by comparing the tapped tag's name with the displayed
				// label. Picking the same tag again reloads only if the list is empty.
				mCurTagEntity = mTagAdapter.getDatas().get(position);
				if (mTvCurTag.getText().toString().equals(mCurTagEntity.getName()) == false) {
					mTvCurTag.setText(mCurTagEntity.getName());
					getChatList(true, "");
				} else {
					if (mAdapter.getDatas().isEmpty()) {
						getChatList(true, "");
					}
				}
				mFilterPopupWindow.dismiss();
			}
		});
		mEdComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while there is text, so an empty comment cannot
				// be sent.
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
				// Hides the inline comment box as soon as the user starts dragging the list.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if (mLayoutAddComment.getVisibility() == View.VISIBLE) {
						mLayoutAddComment.setVisibility(View.GONE);
					}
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
				MobclickAgentUtil.sendToUMeng(getActivity(), "click_release_chat");
				Intent intent = new Intent(getActivity(), ChatReleaseActivity.class);
				startActivityForResult(intent, ChatReleaseActivity.REQUEST_ADDCHAT);
				break;
			case R.id.layout_cur_tag:
				// The popup is created on the first tap only, and its dismiss listener puts the
				// arrow back to the down icon. Later taps only toggle the same window.
				if (mFilterPopupWindow == null) {
					mFilterPopupWindow = PopuUtils.showPouChat(mLayoutTitle, mPopViewTagFilter, getActivity());
					mImgArrow.setImageResource(R.drawable.title_location_up);
					mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							mImgArrow.setImageResource(R.drawable.title_location);
						}
					});
				} else {
					if (mFilterPopupWindow.isShowing()) {
						mFilterPopupWindow.dismiss();
					} else {
						mFilterPopupWindow.showAsDropDown(mLayoutTitle);
						mImgArrow.setImageResource(R.drawable.title_location_up);
					}
				}
				break;
			case R.id.layout_pop:
				// A tap on the popup's own layout closes it; mFilterPopupWindow already exists
				// here because this view is shown only inside it.
				if (mFilterPopupWindow.isShowing()) {
					mFilterPopupWindow.dismiss();
				}
				break;
			case R.id.btn_addcomment:
				// Disabled before the request starts so a second tap cannot send the comment
				// twice; addComment enables it again on failure or on a non-"1" resCode.
				mBtnAddComment.setEnabled(false);
				// A null reply customer means the comment is on the post itself and an empty
				// replyCustomerId is sent; otherwise it is a reply to that customer.
				if (mReplyCustomerEntity == null) {
					addComment("" + sharedUtils.getUserId(), "", mSelectedChatEntity.getId(), mEdComment.getText().toString());
				} else {
					addComment("" + sharedUtils.getUserId(), mReplyCustomerEntity.getId(), mSelectedChatEntity.getId(), mEdComment.getText().toString());
				}
				break;
		}
	}

	private int mOnItemClickPositon;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new post was released, so the list is reloaded from the first page with the current
		// tag filter.
		if (requestCode == ChatReleaseActivity.REQUEST_ADDCHAT && resultCode == Activity.RESULT_OK) {// 发布聊天成功
			getChatList(true, "");
		}
		if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
			// Each extra falls back to the stored item's current value, so fields missing from the
			// result leave the item unchanged.
			int itemCommentCount = data.getIntExtra("commentCount", mAdapter.getDatas().get(mOnItemClickPositon).getCommentCount());
			int itemLikeCount = data.getIntExtra("praiseCount", mAdapter.getDatas().get(mOnItemClickPositon).getLikeCount());
			boolean isItemLiked = data.getBooleanExtra("isPraised", mAdapter.getDatas().get(mOnItemClickPositon).getLiked());
			ArrayList<ChatFeedCommentEntity> topCommentList = (ArrayList<ChatFeedCommentEntity>) data.getSerializableExtra("topCommentList");
			mAdapter.getDatas().get(mOnItemClickPositon).setLikeCount(itemLikeCount);
			mAdapter.getDatas().get(mOnItemClickPositon).setLiked(isItemLiked);
			// The comment list and count are replaced only when a non-empty list came back, while
			// the like state is always written back.
			if (topCommentList != null && topCommentList.isEmpty() == false) {
				mAdapter.getDatas().get(mOnItemClickPositon).setTopCommentList(topCommentList);
				mAdapter.getDatas().get(mOnItemClickPositon).setCommentCount(itemCommentCount);
			}
			mAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * 获取tag列表
	 */
	private void getTagList() {
		// On success, server tags are appended after the existing entries and the adapter is
		// rebound; failures leave the tag list unchanged.
		HttpRequestUtils.feedServiceTagList(new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String back = new String(responseBody);
				try {
					JSONObject jsonRegister = new JSONObject(back);
					// A resCode of "1" means success; any other value shows the server's resMsg as
					// a toast.
					if ("1".equals(jsonRegister.optString("resCode"))) {
						JSONArray jsonArray = jsonRegister.optJSONArray("data");
						int count = jsonArray.length();
						for (int i = 0; i < count; i++) {
							JSONObject itemObject = jsonArray.optJSONObject(i);
							ChatFeedTagEntity entity = new ChatFeedTagEntity();
							entity.setId(itemObject.optString("id"));
							entity.setName(itemObject.optString("name"));
							entity.setDescp(itemObject.optString("descp"));
							entity.setPic(itemObject.optString("pic"));
							mTagEntities.add(entity);
						}
						mTagAdapter.onBoundData(mTagEntities);
					} else {
						ToastUtils.showShort(jsonRegister.optString("resMsg"));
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
	 * 获取车吧list
	 */
	private void getChatList(boolean showLoading, final String paramId) {
		// The tag id defaults to empty when no tag is selected, which is the same value the "全部"
		// entry sends.
		String tagId = "";
		if (mCurTagEntity != null) {
			tagId = mCurTagEntity.getId();
		}
		// showLoading controls the loading indicator, and paramId is the paging anchor, where
		// empty means the first page.
		HttpRequestUtils.feedServiceList("" + sharedUtils.getUserId(), tagId, paramId, new LodingAsyncHttpResponseHandler(showLoading, getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String back = new String(responseBody);
				try {
					JSONObject jsonRegister = new JSONObject(back);
					if ("1".equals(jsonRegister.optString("resCode"))) {
						JSONArray jsonArray = jsonRegister.optJSONArray("data");
						int count = jsonArray.length();
						// An empty paramId is a refresh, so old posts are dropped. A non-empty one
						// is a page append, and zero results there shows the "no more data" toast.
						if (TextUtils.isEmpty(paramId)) {
							mChatEntities.clear();
						} else {
							if (count == 0) {
								ToastUtils.showShort("没有更多数据了");
							}
						}
						for (int i = 0; i < count; i++) {
							JSONObject itemObject = jsonArray.optJSONObject(i);
							ChatEntity entity = new ChatEntity();
							entity.setId(itemObject.optString("id"));

							ChatCustomerSimpleEntity customerEntity = new ChatCustomerSimpleEntity();
							customerEntity.setId(itemObject.optJSONObject("customer").optString("id"));
							customerEntity.setMobile(itemObject.optJSONObject("customer").optString("mobile"));
							entity.setCustomer(customerEntity);

							entity.setContent(itemObject.optString("content"));
							entity.setLocation(itemObject.optString("location"));
							entity.setLongitude(itemObject.optString("longitude"));
							entity.setLatitude(itemObject.optString("latitude"));
							entity.setLiked(itemObject.optBoolean("liked"));
							entity.setIsTop(itemObject.optBoolean("isTop"));
							entity.setLikeCount(itemObject.optInt("likeCount"));
							entity.setCommentCount(itemObject.optInt("commentCount"));
							entity.setCreateTime(itemObject.optLong("createTime"));

							ChatFeedTagEntity tagEntity = new ChatFeedTagEntity();
							JSONObject feedTagJsonObject = itemObject.optJSONObject("feedTag");
							tagEntity.setId(feedTagJsonObject.optString("id"));
							tagEntity.setName(feedTagJsonObject.optString("name"));
							tagEntity.setDescp(feedTagJsonObject.optString("descp"));
							tagEntity.setPic(feedTagJsonObject.optString("pic"));
							entity.setTag(tagEntity);

							// A post with no topCommentList in the JSON gets an empty list rather
							// than null, because addComment later reads the list's size.
							ArrayList<ChatFeedCommentEntity> topCommentList = new ArrayList<ChatFeedCommentEntity>();
							JSONArray topCommentArray = itemObject.optJSONArray("topCommentList");
							if (topCommentArray != null) {
								for (int j = 0; j < topCommentArray.length(); j++) {
									JSONObject json = topCommentArray.getJSONObject(j);
									ChatFeedCommentEntity commentEntity = new ChatFeedCommentEntity();
									commentEntity.setId(json.optString("id"));

									ChatCustomerSimpleEntity sendCustomerEntity = new ChatCustomerSimpleEntity();
									sendCustomerEntity.setId(json.optJSONObject("customer").optString("id"));
									sendCustomerEntity.setMobile(json.optJSONObject("customer").optString("mobile"));
									commentEntity.setCustomer(sendCustomerEntity);

									// replyCustomer is optional, and it is set only when the
									// comment answers another customer.
									JSONObject replyJsonObject = json.optJSONObject("replyCustomer");
									if (replyJsonObject != null) {
										ChatCustomerSimpleEntity replyCustomerEntity = new ChatCustomerSimpleEntity();
										replyCustomerEntity.setId(replyJsonObject.optString("id"));
										replyCustomerEntity.setMobile(replyJsonObject.optString("mobile"));
										commentEntity.setReplyCustomer(replyCustomerEntity);
									}
									commentEntity.setContent(json.optString("content"));
									commentEntity.setCreateTime(json.optLong("createTime"));
									topCommentList.add(commentEntity);
								}
							}
							entity.setTopCommentList(topCommentList);

							ArrayList<String> picList = new ArrayList<String>();
							JSONArray picArray = itemObject.optJSONArray("picList");
							if (picArray != null) {
								for (int j = 0; j < picArray.length(); j++) {
									picList.add(picArray.optString(j));
								}
							}
							entity.setPicList(picList);
							mChatEntities.add(entity);
						}
						mAdapter.onBoundData(mChatEntities);
						// Sends a second notifyDataSetChanged one second after binding, through
						// mHandler.
						mHandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						ToastUtils.showShort(jsonRegister.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Set on every success callback, including parse errors and non-"1" codes, so
				// onFinish shows the normal empty state rather than the network-error state.
				mIsNoNet = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Read by onFinish, which passes it to mNoDataView to choose which empty view to
				// show.
				mIsNoNet = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The add-post button is shown only when the list has data; when it is empty, the
				// empty-state view's "去发布" button, handled in onGoClick, opens the release screen
				// instead.
				if (mAdapter.getDatas().size() > 0) {
					mImgAddChat.setVisibility(View.VISIBLE);
				} else {
					mImgAddChat.setVisibility(View.GONE);
				}
				mNoDataView.showView(mIsNoNet, mAdapter.getDatas(), "您还没有发布信息", R.drawable.kongbai_message, "去发布", mPullToRefreshListView, MainChatFragment.this);
				// Ends the pull animation for both pull directions and for programmatic loads.
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Customer being replied to, or null for a direct comment on the post; set by
	 * onItemCommentClick and read by onClick and addComment.
	 */
	private ChatCustomerSimpleEntity mReplyCustomerEntity;

	/**
	 * 添加评论
	 */
	private void addComment(String customerId, String replyCustomerId, String entityId, final String content) {
		HttpRequestUtils.feedServiceCommentCreate(customerId, replyCustomerId, entityId, content, new LodingAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String back = new String(responseBody);
				try {
					JSONObject jsonRegister = new JSONObject(back);
					if ("1".equals(jsonRegister.optString("resCode"))) {
						ToastUtils.showShort(jsonRegister.optString("resMsg"));
						// Clearing the text also makes the TextWatcher disable the send button
						// again.
						mEdComment.setText("");
						mEdComment.setHint("");
						mLayoutAddComment.setVisibility(View.GONE);
						ChatFeedCommentEntity chatFeedCommentEntity = new ChatFeedCommentEntity();
						// The comment is built locally with a placeholder id of "0" and the
						// current time, so no reload is needed to show it.
						chatFeedCommentEntity.setId("0");
						chatFeedCommentEntity.setCreateTime(System.currentTimeMillis());
						chatFeedCommentEntity.setContent(content);

						chatFeedCommentEntity.setReplyCustomer(mReplyCustomerEntity);
						ChatCustomerSimpleEntity customerSimpleEntity = new ChatCustomerSimpleEntity();
						customerSimpleEntity.setId(sharedUtils.getUserId() + "");
						// The displayed phone value is the user's number passed through
						// NumberUtils.getEncryptText with the arguments 3, 7 and "****".
						customerSimpleEntity.setMobile(NumberUtils.getEncryptText(sharedUtils.getUserTell(), 3, 7, "****"));
						chatFeedCommentEntity.setCustomer(customerSimpleEntity);
						// The preview list is kept at four at most: with 4 comments the last one
						// is removed before the new one is inserted at index 0, so the size stays
						// 4. With 3 comments it grows to 4.
						int size = mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().size();
						if (size == 4) {
							mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().remove(size - 1);
						}
						// The total count is incremented separately, because the preview list is
						// capped and its size is not the total.
						mAdapter.getDatas().get(mSelectedPosition).setCommentCount(mAdapter.getDatas().get(mSelectedPosition).getCommentCount() + 1);
						mAdapter.getDatas().get(mSelectedPosition).getTopCommentList().add(0, chatFeedCommentEntity);
						mAdapter.notifyDataSetChanged();
						MobclickAgentUtil.sendToUMeng(getActivity(), "chat_comment");
					} else {
						ToastUtils.showShort(jsonRegister.optString("resMsg"));
						// The request failed on the server side, so the button is enabled again to
						// let the user resend the same text.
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
	public void onItemCommentClick(ChatCustomerSimpleEntity entity, int p) {
		System.err.println("position:" + p);
		// These three fields are read by the send button in onClick and by addComment on success,
		// so they must be set before the comment box is shown.
		mReplyCustomerEntity = entity;
		mSelectedPosition = p;
		mSelectedChatEntity = mAdapter.getDatas().get(p);
		mLayoutAddComment.setVisibility(View.VISIBLE);
		// A null entity means commenting on the post itself. Otherwise the hint names the mobile
		// of the customer being replied to.
		if (mReplyCustomerEntity == null) {
			mEdComment.setHint("最多输入150个字符");
		} else {
			mEdComment.setHint("回复" + mReplyCustomerEntity.getMobile() + "：");
		}
		// Focus is taken before showSoftInput, which needs the field to be focused for the
		// keyboard to open on it.
		mEdComment.setFocusable(true);
		mEdComment.setFocusableInTouchMode(true);
		mEdComment.requestFocus();
		InputMethodManager imm = (InputMethodManager) mEdComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEdComment, 0);
	}

	/**
	 * Post that the inline comment is sent to; its id is passed to addComment.
	 */
	private ChatEntity mSelectedChatEntity;
	/**
	 * Adapter index of that post, used in addComment to update its preview list and count.
	 */
	private int mSelectedPosition;
	/**
	 * Every message, whatever its what value, only refreshes the list, and getChatList schedules
	 * one a second after each successful load.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onReloadBtnData() {
		// One tag or fewer is taken as only the local "全部" entry, so the server tags are requested
		// again.
		if (mTagAdapter.getDatas().size() <= 1) {
			getTagList();
		}
		// Retry from the empty or error view reloads the chat list from the first page, with the
		// loading indicator.
		getChatList(true, "");
	}

	@Override
	public void onGoClick() {
		// The empty view's "去发布" button opens the release screen, and its result is handled the
		// same way as the add-post button's.
		Intent intent = new Intent(getActivity(), ChatReleaseActivity.class);
		startActivityForResult(intent, ChatReleaseActivity.REQUEST_ADDCHAT);
	}
}
