/*
 * Renders each comment of one chat post as a single styled line whose parts can be clicked.
 * Colours and text size are resolved once in the constructor. Each row is split into coloured
 * segments through TvUtils. A click reports the tapped customer, together with the parent post's
 * position, to the listener that the chat list adapter passes in.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.ChatFeedCommentEntity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TvUtils;

/**
 * description: 聊天列表中的评论展示加载
 */
public class ChatItemCommentAdapter extends MyBaseAdapter<ChatFeedCommentEntity>{

    private Context mContext;
    private int mUsernameColor;
    private int mContentColor;
    private float mContentTextSize;
    /**
     * Position of the parent post in the chat list, not of the comment; it is passed back
     * unchanged on every click in this adapter.
     */
    private int mChatPosition;
    private ChatListAdapter.OnItemCommentClickListener mOnItemCommentClickListener;

    public ChatItemCommentAdapter(Context context,
                                  int position,
                                  ChatListAdapter.OnItemCommentClickListener onItemCommentClickListener) {
        super(context);
        mContext = context;
        mChatPosition = position;
        mOnItemCommentClickListener = onItemCommentClickListener;
        mUsernameColor = context.getResources().getColor(R.color.chat_username);
        mContentColor = context.getResources().getColor(R.color.black);
        // The dimension is read in pixels and converted to dip before it is used as the size of
        // every segment.
        mContentTextSize = SystemUtils.px2dip(mContext, context.getResources().getDimension(R.dimen.a15));
    }

    /**
     * The type is not stored; this only triggers a rebind of all comment rows.
     */
    public void setType(int type) {
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View view, ViewHolder holder) {
        TextView mTvComment = (TextView) holder.getView(R.id.tv_comment);
        final ChatFeedCommentEntity entity = datas.get(position);
        // A comment without a reply target has two segments, the commenter's mobile with a colon
        // and the content, so any click in it resolves to the commenter.
        if (entity.getReplyCustomer() == null) {
            // A：XXXX
            TvUtils.setText(context, mTvComment, new String[]{entity.getCustomer().getMobile() + "：", entity.getContent()}, new int[]{mUsernameColor, mContentColor}, new float[]{mContentTextSize, mContentTextSize}, new TvClickListener() {
                @Override
                public void Tvclick(int index) {
                    mOnItemCommentClickListener.onItemCommentClick(entity.getCustomer(), mChatPosition);
                }
            });
        } else {
            // A 回复 XXX：XXX
            TvUtils.setText(context, mTvComment
                    , new String[]{
                            entity.getCustomer().getMobile(),
                            "回复",
                            entity.getReplyCustomer().getMobile() + "：",
                            entity.getContent()}
                    , new int[]{
                            mUsernameColor
                            , mContentColor
                            , mUsernameColor
                            , mContentColor}
                    , new float[]{
                            mContentTextSize
                            , mContentTextSize
                            , mContentTextSize
                            , mContentTextSize}
                    , new TvClickListener() {
                        @Override
                        public void Tvclick(int index) {
                            // Index 2 lines up with the third segment, the replied-to customer's
                            // mobile with its colon; the commenter's name, the reply word and the
                            // content all resolve to the commenter instead.
                            if (index == 2) {
                                mOnItemCommentClickListener.onItemCommentClick(entity.getReplyCustomer(), mChatPosition);
                            } else {
                                mOnItemCommentClickListener.onItemCommentClick(entity.getCustomer(), mChatPosition);
                            }
                        }
                    });
        }
        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_chat_comment_item;
    }
}
