/*
 * Binds each chat post in a feed list: text with a three-line collapse, location, date, author,
 * tag icon, a nine-picture grid, the post's top comments, and like, share, comment and delete
 * actions. The type field picks the mode: 1 shows the pin icon on pinned posts and 2 shows a
 * delete button on every row. Each bind builds a fresh comment adapter and one click listener that
 * the share, like and comment layouts share; the listener dispatches on the view id. Likes go to
 * the server through praise, which on success updates the cached entity and the like label in
 * place. Deletions and comment taps are handed back to the host through the two listener
 * interfaces.
 */
package com.nordero.woniu.adapter;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.ChatCustomerSimpleEntity;
import com.nordero.woniu.entity.ChatEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.PicPreviewActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.nordero.woniu.views.UnScrollListview;
import com.nordero.woniu.views.ninegridimageview.NineGridImageView;
import com.nordero.woniu.views.ninegridimageview.NineGridImageViewAdapter;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListAdapter extends MyBaseAdapter<ChatEntity> {

    private FragmentActivity mContext;
    private int mType;
    private final RelativeLayout.LayoutParams params;
    private int tagWidth;
    private Drawable mPraiseDrawable;
    private Drawable mPraiseDrawableDef;
    private int mPraiseColorDef;
    private int mPraiseColorPress;
    private OnItemCommentClickListener mOnItemCommentClickListener;
    private OnItemDelListener mOnItemDelListener;
    /**
     * Holds the delete confirmation dialog most recently shown; each delete tap replaces it with a
     * new one.
     */
    AlertView mAlertViewCall;

    public ChatListAdapter(FragmentActivity context, int type,
                           OnItemCommentClickListener onItemCommentClickListener,
                           OnItemDelListener onItemDelListener) {
        super(context);
        mContext = context;
        mType = type;
        mOnItemCommentClickListener = onItemCommentClickListener;
        mOnItemDelListener = onItemDelListener;
        // 设置   标签的高度和宽度
        tagWidth = SystemUtils.getScreenWidth(context)/8;
        params = new RelativeLayout.LayoutParams(tagWidth, tagWidth);

        // setCompoundDrawables draws a drawable with its current bounds, and these are empty on a
        // freshly loaded drawable. Both like icons therefore get bounds from their minimum size
        // here, before getItemView and praise use them.
        mPraiseDrawable = context.getResources().getDrawable(R.drawable.chat_praise_press);
        // / 这一步必须要做,否则不会显示.
        mPraiseDrawable.setBounds(0, 0, mPraiseDrawable.getMinimumWidth(), mPraiseDrawable.getMinimumHeight());
        mPraiseDrawableDef = context.getResources().getDrawable(R.drawable.chat_praise_default);
        // / 这一步必须要做,否则不会显示.
        mPraiseDrawableDef.setBounds(0, 0, mPraiseDrawableDef.getMinimumWidth(), mPraiseDrawableDef.getMinimumHeight());

        // Red marks a liked post and black an unliked one; praise reuses the same pair when a like
        // succeeds.
        mPraiseColorPress = context.getResources().getColor(R.color.red);
        mPraiseColorDef = context.getResources().getColor(R.color.black);
    }

    /**
     * Changing the type rebinds all rows, so pin icons and delete buttons appear or vanish
     * together.
     */
    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    public int getType() {
        return mType;
    }

    @Override
    public View getItemView(int position, View view, ViewHolder holder) {
        TextView mTvChatContent = (TextView) holder.getView(R.id.tv_chat_content);
        TextView mTvShowMore = (TextView) holder.getView(R.id.tv_showmore);
        TextView mTvChatDate = (TextView) holder.getView(R.id.tv_chat_date);
        TextView mTvChatUsername = (TextView) holder.getView(R.id.tv_chat_username);
        TextView mTvChatAddress = (TextView) holder.getView(R.id.tv_chat_address);
        ImageView mImgTag = (ImageView) holder.getView(R.id.img_tag);
        UnScrollListview mLvComment = (UnScrollListview) holder.getView(R.id.lv_comment);
        NineGridImageView nineGridImageView = (NineGridImageView) holder.getView(R.id.grid_img);
        LinearLayout mLayoutShare = (LinearLayout) holder.getView(R.id.layout_chat_share);
        LinearLayout mLayoutPraise = (LinearLayout) holder.getView(R.id.layout_chat_praise);
        LinearLayout mLayoutChatComment = (LinearLayout) holder.getView(R.id.layout_chat_comment);
        final LinearLayout mLayoutComment = (LinearLayout) holder.getView(R.id.layout_comment);
        final TextView mTvChatPraise = (TextView) holder.getView(R.id.tv_chat_praise);
        final TextView mTvShowall_comment = (TextView) holder.getView(R.id.tv_showall_comment);
        ImageView mImgTop = (ImageView) holder.getView(R.id.img_chat_top);
        LinearLayout mLayoutDel = (LinearLayout) holder.getView(R.id.layout_del);

        final ChatEntity entity = datas.get(position);
        //处理评论内容
        final ChatItemCommentAdapter commentAdapter = new ChatItemCommentAdapter(mContext, position, mOnItemCommentClickListener);
        mLvComment.setTag(commentAdapter);

        // The comment count decides the comment block: 0 hides it, 1 to 4 shows it without the
        // show-all link, and more shows the link with the total, e.g. a count of 7 gives
        // 查看全部评论(7).
        if (entity.getCommentCount() < 1) {
            mLayoutComment.setVisibility(View.GONE);
        } else if (entity.getCommentCount() <= 4) {
            mLayoutComment.setVisibility(View.VISIBLE);
            mTvShowall_comment.setVisibility(View.GONE);
        } else {
            mLayoutComment.setVisibility(View.VISIBLE);
            mTvShowall_comment.setVisibility(View.VISIBLE);
            mTvShowall_comment.setText("查看全部评论(" + entity.getCommentCount() + ")");
        }



        //置顶按钮
        if (mType == 1 && entity.isTop()) {
            mImgTop.setVisibility(View.VISIBLE);
        } else {
            mImgTop.setVisibility(View.GONE);
        }

        //点赞
        if (entity.getLiked()) {
            mTvChatPraise.setTextColor(mPraiseColorPress);
            mTvChatPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
        } else {
            mTvChatPraise.setTextColor(mPraiseColorDef);
            mTvChatPraise.setCompoundDrawables(mPraiseDrawableDef, null, null, null);
        }

        //删除状态
        if (mType == 2) {
            mLayoutDel.setVisibility(View.VISIBLE);
            mLayoutDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertViewCall = new AlertView("提示", "是否确认删除此条信息"
                            , "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert
                            , new OnAlertItemClickListener(){

                        @Override
                        public void onAlertItemClick(Object o, int position1) {
                            // The confirm button is the only entry in the other-buttons array, so
                            // index 0 means the user confirmed; only then is the host told which
                            // position to remove.
                            if(position1==0){
                                mOnItemDelListener.onItemDel(position);
                            }
                        }
                    }).setCancelable(true);
                    mAlertViewCall.show();
                }
            });
        } else {
            mLayoutDel.setVisibility(View.GONE);
        }

        // The label is 赞 followed by the like count, e.g. 赞12.
        mTvChatPraise.setText("赞" + entity.getLikeCount());
        ImageLoaderUtils.showListImage(entity.getTag().getPic(),mImgTag,R.drawable.def_list_icon);
        //评论设置
        commentAdapter.onBoundData(entity.getTopCommentList());
        mLvComment.setAdapter(commentAdapter);
        //onclick
        MyOnclickListener onclickListener = new MyOnclickListener(view, entity, position);
        // 点赞成功后更新此 TextView
        mLayoutPraise.setTag(mTvChatPraise);
        mLayoutChatComment.setOnClickListener(onclickListener);
        mLayoutShare.setOnClickListener(onclickListener);
        mLayoutPraise.setOnClickListener(onclickListener);

        //展示图片
        if(entity.getPicList()!=null && !entity.getPicList().isEmpty()){
            nineGridImageView.setVisibility(View.VISIBLE);

            nineGridImageView.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                            ImageLoaderUtils.displayChatList(s, imageView);
                        }
            @Override
             protected void onItemImageClick(Context context, int index, List<String> list) {
                            super.onItemImageClick(context, index, list);
                System.out.println("position:"+position + "     index:" +index);
                Intent intent = new Intent(context,
                                     PicPreviewActivity.class);
                       intent.putExtra("image", entity.getPicList());
                          intent.putExtra("imageposi", index);
                           context.startActivity(intent);
                          }
                            });

            nineGridImageView.setImagesData(entity.getPicList());
        }else{
            nineGridImageView.setVisibility(View.GONE);
        }

        mLvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("lvComment.setOnItemClickListener");
            }
        });
        //折叠功能
        mTvChatAddress.setText(entity.getLocation());

            // Content that is blank after trimming, or that is the literal string null, hides both
            // the text and the show-more link.
            if (TextUtils.isEmpty(entity.getContent().trim()) || entity.getContent().equals("null")) {
                mTvChatContent.setVisibility(View.GONE);
                mTvShowMore.setVisibility(View.GONE);
            } else {
                mTvChatContent.setVisibility(View.VISIBLE);
                // Lifting the line limit first lets a recycled view that was clamped earlier lay
                // out the full new text, so the line count read in the posted runnable is correct.
                mTvChatContent.setMaxLines(Integer.MAX_VALUE);
                mTvChatContent.setText(entity.getContent());
                // Text over three lines is clamped to three and the row marked collapsed. The
                // show-more link visibility then follows isExpand alone. Lines are counted once
                // the new text has been laid out in full, after this bind.
                mTvChatContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTvChatContent.getLineCount() > 3) {
                            mTvChatContent.setMaxLines(3);
                            entity.isExpand = false;
                        }
                        if (entity.isExpand) {
                            mTvShowMore.setVisibility(View.GONE);
                        } else {
                            mTvShowMore.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

        // Same rule as for the content: a blank location or the string null hides the address
        // line.
        if (TextUtils.isEmpty(entity.getLocation().trim()) || entity.getLocation().equals("null")) {
            mTvChatAddress.setVisibility(View.GONE);
        } else {
            mTvChatAddress.setVisibility(View.VISIBLE);
            mTvChatAddress.setText(entity.getLocation());
        }

        mTvChatDate.setText(TimeDataUtils.getChatDateFormat(entity.getCreateTime()));
        mTvChatUsername.setText(entity.getCustomer().getMobile());

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_chat_item;
    }

    /**
     * Receives the customer to reply to, or null for a plain comment on the post, plus the post's
     * position in this list.
     */
    public interface OnItemCommentClickListener {
        void onItemCommentClick(ChatCustomerSimpleEntity customerEntity, int position);
    }

    /**
     * Called only after the user confirms the delete dialog, with the row's position.
     */
    public interface OnItemDelListener {
        void onItemDel(int position);
    }

    /**
     * Built on each bind with the row view, its entity and its position; the reply-customer field
     * starts null and changes only through its setter.
     */
    private class MyOnclickListener implements View.OnClickListener {
        private int _position;
        private ChatEntity _entity;
        private View _view;
         private ChatCustomerSimpleEntity _ReplyCustomerEntity = null;
         public void setReplyCustomerEntity(ChatCustomerSimpleEntity ReplyCustomerEntity){
             _ReplyCustomerEntity =ReplyCustomerEntity;
         }
        public MyOnclickListener(View view, ChatEntity entity, int index) {
            _entity = entity;
            _position = index;
            _view = view;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_chat_share:
                    MobclickAgentUtil.sendToUMeng(context, "chat_share");
                    sharePop(_entity);
                    break;
                case R.id.layout_chat_praise:
                    MobclickAgentUtil.sendToUMeng(context, "chat_praise");
                    // A like request is sent only when the post is not liked yet; the TextView to
                    // repaint comes from the layout tag set in getItemView.
                    if (!_entity.getLiked()) {
                        praise((TextView)view.getTag(),_position,sharedUtils.getUserId()+"",_entity.getId());
                    }
                    break;
                case R.id.layout_chat_comment:
                    EditText mEdComment = (EditText) _view.findViewById(R.id.ed_comment);
                    // Passing null as the customer asks the host for a comment on the post itself,
                    // not a reply to someone.
                    mOnItemCommentClickListener.onItemCommentClick(null, _position);

                    break;
            }
        }
    }

    /**
     * 点赞
     */
    private void praise(final TextView tv,final int position,String customerId,String feedId){
        // Posts a like for the given customer and post ids and parses the response body as JSON. A
        // resCode of 1 marks the cached entity liked, adds one to its count and repaints the
        // label, e.g. a count of 5 becomes 赞6. Any other code shows resMsg as a toast, and JSON
        // that fails to parse is only logged.
        HttpRequestUtils.feedServiceLikeCreate(customerId, feedId, new MyAsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String s = new String(bytes);
                try {
                    JSONObject jsonObject =new JSONObject(s);
                    String resCode = jsonObject.optString("resCode");
                    if("1".equals(resCode)){
                        datas.get(position).setLiked(true);
                        int nubmer = datas.get(position).getLikeCount();
                        datas.get(position).setLikeCount(++nubmer);
                        tv.setCompoundDrawables(mPraiseDrawable, null, null, null);
                        tv.setTextColor(mPraiseColorPress);
                        tv.setText("赞" + nubmer);
                    }else{
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
     * Opens the share board at the bottom of the activity window with a fixed image, title and
     * link. The description is the tag name in angle brackets followed by the post text, e.g.
     * <Name>text, or a single space when the text is empty or the literal null.
     */
    private void sharePop(ChatEntity entity) {
        CustomShareBoard share = new CustomShareBoard(mContext);
        share.setShareAttribute("http://cdn.example/logoic_launcher1.png",
                "买靠谱二手货车，就上蓝鲸货车！",
                !TextUtils.isEmpty(entity.getContent()) && !entity.getContent().equals("null") ? "<" + entity.getTag().getName() + ">" + entity.getContent() : " ",
                "http://app.example:8008/downPage/index.html",
                "我在蓝鲸二手货车看到一条不错的信息，分享给你，一起看看吧！http://app.example:8008/downPage/index.html");
        share.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


}
