/*
 * Shows one feed post with its images, like count and comment count above a pageable comment list,
 * and lets the user comment, reply, like, share or report it. The post arrives either as a
 * serialized entity, which is drawn at once and then refreshed from the server, or as a bare id,
 * in which case initData waits until getChatOne has filled mChatEntity. Every network handler
 * parses a JSON body in which resCode "1" means success; any other code shows resMsg as a toast.
 * On success the handlers update mChatEntity and the header views. Comments share one adapter and
 * page by id cursors: pull-down reloads, pull-up appends items after the last id, and a posted
 * comment prepends items fetched against the first id. Leaving through back() hands the like state
 * and the first comments back to the caller.
 */
package com.nordero.woniu.mainmy.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.ChatItemCommentAdapter;
import com.nordero.woniu.adapter.ChatListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.ChatCustomerSimpleEntity;
import com.nordero.woniu.entity.ChatEntity;
import com.nordero.woniu.entity.ChatFeedCommentEntity;
import com.nordero.woniu.entity.ChatFeedTagEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.nordero.woniu.views.ninegridimageview.NineGridImageView;
import com.nordero.woniu.views.ninegridimageview.NineGridImageViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天详情
 * <p>
 */
public class ChatDetailActivity extends BaseActivity implements View.OnClickListener, ChatListAdapter.OnItemCommentClickListener {

    /**
     * These text views belong to the header inflated in initView, so they scroll together with the
     * comments.
     */
    private TextView tvContent, tvChatAddress, tvPraise, tvChatDate, tvUsername;
    private TextView mTvCommentCount;
    /**
     * mImgTop is the top badge; initData and each getChatOne success set its visibility.
     */
    private ImageView imgTag, mImgTop;
    /**
     * Picture grid in the header, fed with mChatEntity's picList through mAdapter.
     */
    NineGridImageView gridView;
    /**
     * The input, send button and input panel come from the activity layout, not the header, so
     * they stay in place while the list scrolls.
     */
    private EditText mEdComment;
    private Button mBtnAddComment;
    /**
     * Input panel: onItemCommentClick shows it, and a finger scroll or a successful post hides it.
     */
    private RelativeLayout mLayoutAddComment;
    private LinearLayout mLayoutShare, mLayoutComment, mLayoutPraise;
    private PullToRefreshListView mLvComment;
    private View mHeaderView;
    /**
     * Pressed and default like icons; initData gives them bounds because setCompoundDrawables
     * draws with each drawable's own bounds.
     */
    private Drawable mPraiseDrawable, mPraiseDrawableDef;
    /**
     * Red and black text colors that go with the pressed and default like icons.
     */
    private int mPraiseColorPress, mPraiseColorDef;
    /**
     * It also stops initData from starting a second detail fetch when initData itself runs from
     * that fetch.
     */
    private boolean isFromMsg;//未传入实体时从网络获取详情
    private MyGridImageAdapter<String> mAdapter;
    private ChatItemCommentAdapter mCommentAdapter;
    /**
     * Stays null until it arrives in the intent or getChatOne succeeds; almost every handler and
     * click reads it.
     */
    private ChatEntity mChatEntity;
    /**
     * Null means a comment on the post itself; otherwise this customer's id is sent as the reply
     * target.
     */
    private ChatCustomerSimpleEntity mReplyCustomerEntity = null;

    public static final int REQUEST_COUNT = 0x59;
    private int mFrom = 0;//为1时置顶标识可见

    /**
     * Grid adapter that loads each item's toString() as an image address and opens a full-screen
     * preview on tap.
     */
    private class MyGridImageAdapter<T> extends NineGridImageViewAdapter<T> {

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, T t) {
            ImageLoaderUtils.displayChatList(t.toString(), imageView);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<T> list) {
            super.onItemImageClick(context, index, list);
            Intent intent = new Intent(context, PicPreviewActivity.class);
            // Sends the whole picList of mChatEntity rather than the list argument, plus the
            // tapped index, so the preview starts on that picture; tapping the third of five
            // pictures sends index 2.
            intent.putExtra("image", mChatEntity.getPicList());
            intent.putExtra("imageposi", index);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.gao_activity_chat_detail);
        MobclickAgentUtil.sendToUMeng(this, "chat_detail");
        initView();
        // A "chat" extra is drawn at once; without it only the "id" extra is used and drawing
        // waits for the server.
        mChatEntity = (ChatEntity) getIntent().getSerializableExtra("chat");
        if (mChatEntity == null) {//只传入了id
            isFromMsg = true;
            getChatOne(getIntent().getStringExtra("id"));
        } else {
            isFromMsg = false;
            initData();
        }
        // Listeners are attached in both branches; the pull handlers read mChatEntity only when a
        // pull actually happens.
        setListener();
    }

    private void initData() {
        // Icons and colors are loaded here rather than in initView, so for an id-only launch they
        // exist only after the first fetch succeeds.
        mPraiseDrawable = getResources().getDrawable(R.drawable.chat_praise_press);
        mPraiseDrawable.setBounds(0, 0, mPraiseDrawable.getMinimumWidth(), mPraiseDrawable.getMinimumHeight());
        mPraiseDrawableDef = getResources().getDrawable(R.drawable.chat_praise_default);
        mPraiseDrawableDef.setBounds(0, 0, mPraiseDrawableDef.getMinimumWidth(), mPraiseDrawableDef.getMinimumHeight());

        mPraiseColorPress = getResources().getColor(R.color.red);
        mPraiseColorDef = getResources().getColor(R.color.black);

        tvChatDate.setText(TimeDataUtils.getChatDateFormat(mChatEntity.getCreateTime()));
        tvUsername.setText(mChatEntity.getCustomer().getMobile());

        // Content that is empty after trimming, or is the literal text "null", counts as absent
        // and hides the view.
        if (TextUtils.isEmpty(mChatEntity.getContent().trim()) || mChatEntity.getContent().equals("null")) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(mChatEntity.getContent());
        }
        // Location uses the same rule: blank or literal "null" hides it, anything else is shown.
        if (TextUtils.isEmpty(mChatEntity.getLocation().trim()) || mChatEntity.getLocation().equals("null")) {
            tvChatAddress.setVisibility(View.GONE);
        } else {
            tvChatAddress.setVisibility(View.VISIBLE);
            tvChatAddress.setText(mChatEntity.getLocation());
        }
        tvPraise.setText("赞" + mChatEntity.getLikeCount());
        // A delta of zero changes no count and only redraws the comment label from the stored
        // count.
        setCommentCountText(0);
        //设置点赞状态
        if (mChatEntity.getLiked()) {
            tvPraise.setTextColor(mPraiseColorPress);
            tvPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
        } else {
            tvPraise.setTextColor(mPraiseColorDef);
            tvPraise.setCompoundDrawables(mPraiseDrawableDef, null, null, null);
        }

        // The adapter is set before setImagesData so the grid can bind the pictures it is given.
        mAdapter = new MyGridImageAdapter<>();
        gridView.setAdapter(mAdapter);
        gridView.setImagesData(mChatEntity.getPicList());
        ImageLoaderUtils.displayDefault(mChatEntity.getTag().getPic(), imgTag);

        // An entity passed in the intent is refreshed once from the server. For an id-only launch
        // the data has just come from getChatOne, which calls initData, so skipping here also
        // keeps the two methods from calling each other in a loop.
        if (!isFromMsg) {
            getChatOne(mChatEntity.getId());
        }
        // First comment page: both cursors empty, no loading dialog, and the result is not added
        // to the comment count.
        getCommentList(false, mChatEntity.getId(), "", "", false);

        mFrom = getIntent().getIntExtra("from", 0);
        // The badge needs both isTop and a "from" of 1 here. For example, isTop with from 0 hides
        // it, but a later getChatOne success sets it from isTop alone.
        if (mChatEntity.isTop() && mFrom == 1) {
            mImgTop.setVisibility(View.VISIBLE);
        } else {
            mImgTop.setVisibility(View.GONE);
        }
    }

    private void initView() {
        initTitle();
        titleTextV.setText("详情");
        setPageName();
        // Report button; onClick handles it under title_right2 and opens the report screen with
        // mChatEntity.
        titleRightBtn2.setText("举报");
        titleRightBtn2.setTextColor(getResources().getColor(R.color.red));
        titleRightBtn2.setVisibility(View.VISIBLE);
        titleRightBtn2.setOnClickListener(this);

        // The title back button goes through back() so the caller receives the updated state.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Inflated with no parent and added as a list header before setAdapter, which older
        // ListView versions require.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.gao_chat_detail_header, null);
        tvContent = (TextView) mHeaderView.findViewById(R.id.tv_chat_content);
        tvChatDate = (TextView) mHeaderView.findViewById(R.id.tv_chat_date);
        tvUsername = (TextView) mHeaderView.findViewById(R.id.tv_chat_username);
        tvChatAddress = (TextView) mHeaderView.findViewById(R.id.tv_chat_address);
        mTvCommentCount = (TextView) mHeaderView.findViewById(R.id.tv_comment_count);
        mImgTop = (ImageView) mHeaderView.findViewById(R.id.img_chat_top);
        imgTag = (ImageView) mHeaderView.findViewById(R.id.img_tag);
        gridView = (NineGridImageView) mHeaderView.findViewById(R.id.grid_img);

        mEdComment = (EditText) findViewById(R.id.ed_comment);
        mBtnAddComment = (Button) findViewById(R.id.btn_addcomment);
        mLayoutAddComment = (RelativeLayout) findViewById(R.id.layout_addcomment);
        mLayoutShare = (LinearLayout) mHeaderView.findViewById(R.id.layout_chat_share);
        mLayoutComment = (LinearLayout) mHeaderView.findViewById(R.id.layout_chat_comment);
        mLayoutPraise = (LinearLayout) mHeaderView.findViewById(R.id.layout_chat_praise);

        tvPraise = (TextView) mHeaderView.findViewById(R.id.tv_chat_praise);
        mLvComment = (PullToRefreshListView) findViewById(R.id.lv_comment);
        mLvComment.getRefreshableView().addHeaderView(mHeaderView);
        mCommentAdapter = new ChatItemCommentAdapter(this, 0, this);
        mLvComment.setAdapter(mCommentAdapter);
    }

    private void setListener() {
        mBtnAddComment.setOnClickListener(this);
        mLayoutComment.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        mLayoutPraise.setOnClickListener(this);

        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        mLvComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mLvComment.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Pull-down reloads from the start with both cursors empty, which replaces the
                // loaded comments.
                getCommentList(false, mChatEntity.getId(), "", "", false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mLvComment.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // With nothing loaded, a pull-up acts like the first load.
                if (mCommentAdapter.getDatas() == null || mCommentAdapter.getDatas().isEmpty()) {
                    getCommentList(false, mChatEntity.getId(), "", "", false);
                } else {
                    // The id of the last loaded comment becomes maxId; with 20 comments loaded,
                    // item 19's id is sent and the results are appended.
                    getCommentList(false, mChatEntity.getId(), "", mCommentAdapter.getDatas().get((mCommentAdapter.getDatas().size() - 1)).getId(), false);
                }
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
                // Any non-empty text, even only spaces, enables send; clearing the text after a
                // post disables it again.
                if (s.toString().length() > 0) {
                    mBtnAddComment.setEnabled(true);
                } else {
                    mBtnAddComment.setEnabled(false);
                }
            }
        });
        mLvComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the list, so scrolling and pulling
                // still work.
                return false;
            }
        });
        mLvComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides an open input panel; flings and idle states
                // leave it alone.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        && mLayoutAddComment.getVisibility() == View.VISIBLE) {
                    mLayoutAddComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Adds a delta to the stored count and redraws the label; a stored 5 with delta 2 becomes 7
     * and shows "全部评论(7)".
     */
    private void setCommentCountText(int count) {
        mChatEntity.setCommentCount(mChatEntity.getCommentCount() + count);
        mTvCommentCount.setText("全部评论(" + mChatEntity.getCommentCount() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right2:
                Intent intent = new Intent(this, ChatReportActivity.class);
                intent.putExtra("chatEntity", mChatEntity);
                startActivity(intent);
                break;
            case R.id.btn_addcomment:
                // Send is disabled before the request so repeated taps do not post twice;
                // addComment re-enables it on a server error or a failed request.
                mBtnAddComment.setEnabled(false);
                // Without a reply target the reply id is empty, which posts a top-level comment.
                if (mReplyCustomerEntity == null) {
                    addComment("" + sharedUtils.getUserId(), "", mChatEntity.getId(), mEdComment.getText().toString());
                } else {
                    addComment("" + sharedUtils.getUserId(), mReplyCustomerEntity.getId(), mChatEntity.getId(), mEdComment.getText().toString());
                }
                break;
            case R.id.layout_chat_share:
                MobclickAgentUtil.sendToUMeng(this, "chat_share");
                sharePop();
                break;
            case R.id.layout_chat_comment:
                // A null target opens the input panel for a comment on the post itself.
                onItemCommentClick(null, 0);
                break;
            case R.id.layout_chat_praise:
                MobclickAgentUtil.sendToUMeng(this, "chat_praise");
                // Likes go only one way: once liked, tapping does nothing.
                if (!mChatEntity.getLiked()) {
                    // The comment row stays unclickable until praise's onFinish restores it.
                    mLayoutComment.setClickable(false);
                    praise("" + sharedUtils.getUserId(), mChatEntity.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取聊天详情
     */
    private void getChatOne(String chatId) {
        // Loads the post by id and writes every field into mChatEntity. It creates the entity for
        // id-only launches and reuses the one from the intent otherwise. The customer and tag
        // objects are rebuilt on every call.
        HttpRequestUtils.feedServiceOne("" + sharedUtils.getUserId(), chatId, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String resCode = jsonObj.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONObject jsonObject1 = jsonObj.optJSONObject("data");
                        // An entity only exists already when it came from the intent.
                        if (mChatEntity == null) {
                            mChatEntity = new ChatEntity();
                        }
                        mChatEntity.setId(jsonObject1.optString("id"));
                        ChatCustomerSimpleEntity customer = new ChatCustomerSimpleEntity();
                        customer.setId(jsonObject1.optJSONObject("customer").optString("id"));
                        customer.setMobile(jsonObject1.optJSONObject("customer").optString("mobile"));
                        mChatEntity.setCustomer(customer);
                        mChatEntity.setContent(jsonObject1.optString("content"));
                        mChatEntity.setIsTop(jsonObject1.optBoolean("isTop"));
                        mChatEntity.setLocation(jsonObject1.optString("location"));
                        mChatEntity.setLongitude(jsonObject1.optString("longitude"));
                        mChatEntity.setLatitude(jsonObject1.optString("latitude"));
                        mChatEntity.setLiked(jsonObject1.optBoolean("liked"));
                        mChatEntity.setLikeCount(jsonObject1.optInt("likeCount"));
                        mChatEntity.setCommentCount(jsonObject1.optInt("commentCount"));
                        mChatEntity.setCreateTime(jsonObject1.optLong("createTime"));
                        ChatFeedTagEntity feedTag = new ChatFeedTagEntity();
                        JSONObject jsonObject2 = jsonObject1.optJSONObject("feedTag");
                        feedTag.setId(jsonObject2.optString("id"));
                        feedTag.setName(jsonObject2.optString("name"));
                        feedTag.setDescp(jsonObject2.optString("descp"));
                        feedTag.setPic(jsonObject2.optString("pic"));
                        mChatEntity.setTag(feedTag);
                        ArrayList<String> picList = new ArrayList<>();
                        JSONArray picArray = jsonObject1.optJSONArray("picList");
                        // A missing picList array gives an empty list, so the grid gets no
                        // pictures.
                        if (picArray != null) {
                            for (int j = 0; j < picArray.length(); j++) {
                                picList.add(picArray.optString(j));
                            }
                        }
                        mChatEntity.setPicList(picList);
                        // First full render for an id-only launch; inside initData the isFromMsg
                        // check skips another detail fetch.
                        if (isFromMsg) {
                            initData();
                        }
                        // The like text and comment label are redrawn after each refresh. Here the
                        // badge follows isTop alone, without the "from" check that initData
                        // applies.
                        tvPraise.setText("赞" + mChatEntity.getLikeCount());
                        setCommentCountText(0);
                        if (mChatEntity.isTop()) {
                            mImgTop.setVisibility(View.VISIBLE);
                        } else {
                            mImgTop.setVisibility(View.GONE);
                        }
                    } else {
                        String resMsg = jsonObj.optString("resMsg");
                        ToastUtils.showShort(resMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator whether the request succeeded or failed.
                mLvComment.onRefreshComplete();
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(final boolean isShowLoading, String feedId, final String sinceId, final String maxId, final boolean isAddComment) {
        // Fetches one page of comments. A non-empty sinceId prepends the results and a non-empty
        // maxId appends them; both empty replaces the list. The shown callers set at most one of
        // the two. isShowLoading goes to the handler, and isAddComment adds the page size to the
        // comment count.
        HttpRequestUtils.feedServiceCommentList("" + sharedUtils.getUserId(), feedId, sinceId, maxId, new LodingAsyncHttpResponseHandler(isShowLoading, this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String resCode = jsonObj.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONArray jsonArray = jsonObj.optJSONArray("data");
                        List<ChatFeedCommentEntity> list = new ArrayList<>();
                        int length = jsonArray.length();
                        for (int j = 0; j < length; j++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(j);
                            ChatFeedCommentEntity entity = new ChatFeedCommentEntity();
                            entity.setId(jsonObject1.optString("id"));
                            ChatCustomerSimpleEntity customer = new ChatCustomerSimpleEntity();
                            customer.setId(jsonObject1.optJSONObject("customer").optString("id"));
                            customer.setMobile(jsonObject1.optJSONObject("customer").optString("mobile"));
                            entity.setCustomer(customer);
                            // replyCustomer is optional; without it the comment is a top-level
                            // one.
                            JSONObject jsonObject2 = jsonObject1.optJSONObject("replyCustomer");
                            if (jsonObject2 != null) {
                                ChatCustomerSimpleEntity replyCcustomer = new ChatCustomerSimpleEntity();
                                replyCcustomer.setId(jsonObject2.optString("id"));
                                replyCcustomer.setMobile(jsonObject2.optString("mobile"));
                                entity.setReplyCustomer(replyCcustomer);
                            }
                            entity.setContent(jsonObject1.optString("content"));
                            entity.setCreateTime(jsonObject1.optLong("createTime"));
                            list.add(entity);
                        }
                        // An empty adapter is simply bound with the page, whatever cursor was
                        // used.
                        if (mCommentAdapter.getDatas() == null || mCommentAdapter.getDatas().isEmpty()) {
                            mCommentAdapter.onBoundData(list);
                        } else {
                            // Results fetched against the first id go in front; after a post with
                            // one new comment, that comment becomes item 0.
                            if (!TextUtils.isEmpty(sinceId)) {
                                mCommentAdapter.getDatas().addAll(0, list);
                                mCommentAdapter.notifyDataSetChanged();
                            } else if (!TextUtils.isEmpty(maxId)) {
                                // An empty page after the last id means the end was reached, and a
                                // "no more data" toast is shown.
                                if (list.isEmpty()) {
                                    ToastUtils.showShort("没有更多数据了");
                                } else {
                                    mCommentAdapter.getDatas().addAll(mCommentAdapter.getDatas().size(), list);
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Both cursors empty: the loaded list is replaced, as on
                                // pull-down.
                                mCommentAdapter.onBoundData(list);
                            }
                        }
                        // Only fetches made after posting are counted. A stored 7 with one fetched
                        // comment becomes 8; if the adapter was empty, the whole first page is
                        // counted.
                        if (isAddComment) {
                            setCommentCountText(list.size());
                        }
                    } else {
                        String resMsg = jsonObj.optString("resMsg");
                        ToastUtils.showShort(resMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLvComment.onRefreshComplete();
            }
        });
    }

    /**
     * 添加评论
     */
    private void addComment(String customerId, String replyCustomerId, String feedId, String content) {
        // Posts a comment or a reply. On success it fetches the comments again so the new one
        // appears, then resets the input.
        HttpRequestUtils.feedServiceCommentCreate(customerId, replyCustomerId, feedId, content, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String resCode = jsonObj.optString("resCode");
                    if ("1".equals(resCode)) {
                        ToastUtils.showShort(jsonObj.optString("resMsg"));
                        // With nothing loaded the list is fetched from the start; otherwise only
                        // comments fetched against the first id are requested.
                        if (mCommentAdapter.getDatas() == null || mCommentAdapter.getDatas().isEmpty()) {
                            getCommentList(true, mChatEntity.getId(), "", "", true);
                        } else {
                            getCommentList(true, mChatEntity.getId(), mCommentAdapter.getDatas().get(0).getId(), "", true);
                        }
                        // Clearing the text fires the watcher, which disables send. The panel is
                        // hidden, and the reply target is dropped so the next comment is a
                        // top-level one.
                        mEdComment.setText("");
                        mEdComment.setHint("");
                        mLayoutAddComment.setVisibility(View.GONE);
                        mReplyCustomerEntity = null;
                        MobclickAgentUtil.sendToUMeng(ChatDetailActivity.this, "chat_comment");
                    } else {
                        String resMsg = jsonObj.optString("resMsg");
                        ToastUtils.showShort(resMsg);
                        // A server refusal re-enables send so the user can retry with the same
                        // text.
                        mBtnAddComment.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A failed request re-enables send as well, since no comment was created.
                mBtnAddComment.setEnabled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 点赞
     */
    private void praise(String customerId, String feedId) {
        // Sends a like. On success the post is marked liked, its count is raised by one, and the
        // pressed style is applied; a count of 12 becomes "赞13".
        HttpRequestUtils.feedServiceLikeCreate(customerId, feedId, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String resCode = jsonObj.optString("resCode");
                    if ("1".equals(resCode)) {
                        mChatEntity.setLiked(true);
                        int praiseCount = mChatEntity.getLikeCount() + 1;
                        mChatEntity.setLikeCount(praiseCount);
                        tvPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
                        tvPraise.setTextColor(mPraiseColorPress);
                        tvPraise.setText("赞" + praiseCount);
                    } else {
                        String resMsg = jsonObj.optString("resMsg");
                        ToastUtils.showShort(resMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                // Restores the comment row's clickability whatever the outcome, undoing the change
                // made in onClick.
                mLayoutComment.setClickable(true);
                super.onFinish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes through back(), so the screen never closes without
        // setting the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the title back button and the hardware back key end here. Once the detail is loaded the
     * caller gets RESULT_OK. The result carries the like state, and also the comment count with up to four
     * comments when any are loaded.
     */
    private void back() {
        // With no entity (the id fetch has not finished or failed), the screen just closes and the
        // caller keeps the default canceled result.
        if (mChatEntity == null) {
            finish();
            return;
        }
        ArrayList<ChatFeedCommentEntity> commentList = new ArrayList<>();
        Intent intent = new Intent();
        if (mCommentAdapter.getDatas() != null && !mCommentAdapter.isEmpty()) {
            // At most four comments go back: 7 loaded gives 4, 2 loaded gives 2.
            int count = mCommentAdapter.getDatas().size() < 4 ? mCommentAdapter.getDatas().size() : 4;
            for (int i = 0; i < count; i++) {
                commentList.add(mCommentAdapter.getDatas().get(i));
            }
            // The comment count and list are sent only when comments are loaded; the like count
            // and like state are always sent.
            intent.putExtra("commentCount", mChatEntity.getCommentCount());
            intent.putExtra("topCommentList", commentList);
        }
        intent.putExtra("praiseCount", mChatEntity.getLikeCount());
        intent.putExtra("isPraised", mChatEntity.getLiked());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 分享
     */
    private void sharePop() {
        // Builds the share board from a fixed image, title and download text; only the description
        // depends on the post.
        final CustomShareBoard customshareboard = new CustomShareBoard(this);
        // The description is "<tag name>content", or a single space when the content is empty or
        // the literal "null".
        customshareboard.setShareAttribute("http://cdn.app-assets.example/logoic_launcher1.png",
                "买靠谱二手货车，就上蜗牛货车！",
                (TextUtils.isEmpty(mChatEntity.getContent()) || mChatEntity.getContent().equals("null")) ? " " : ("<" + mChatEntity.getTag().getName() + ">" + mChatEntity.getContent()),
                "http://www.app-download.example:8008/downPage/index.html",
                "我在蜗牛二手货车看到一条不错的信息，分享给你，一起看看吧！http://www.app-download.example:8008/downPage/index.html");
        // Shown anchored to the bottom of the window's decor view.
        customshareboard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onItemCommentClick(ChatCustomerSimpleEntity chatCustomerSimpleEntity, int commentCount) {
        // Stores the reply target that the send click reads; a null target means a top-level
        // comment.
        mReplyCustomerEntity = chatCustomerSimpleEntity;
        mLayoutAddComment.setVisibility(View.VISIBLE);
        if (mReplyCustomerEntity == null) {
            // Top-level comments get a 150-character hint, and replies show "回复" plus the target's
            // mobile.
            mEdComment.setHint("最多输入150个字符");
        } else {
            mEdComment.setHint("回复" + mReplyCustomerEntity.getMobile() + "：");
        }
        // The field must be focusable and focused before showSoftInput, which opens the keyboard
        // only for the focused view.
        mEdComment.setFocusable(true);
        mEdComment.setFocusableInTouchMode(true);
        mEdComment.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) mEdComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEdComment, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so share screens can report their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }
}
