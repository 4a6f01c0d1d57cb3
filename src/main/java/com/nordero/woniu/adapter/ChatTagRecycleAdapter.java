/*
 * Shows chat filter tags as square views sized from the screen width. Each bind sizes one tag and
 * hands its entity to ChatTagView. A click leaves only the tapped tag selected in the shared list,
 * reports it to the click listener, and then rebinds every row so the old selection is redrawn.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.ChatFeedTagEntity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.views.ChatTagView;

import java.util.List;

/**
 *
 * description: 聊天标签列表
 */
public class ChatTagRecycleAdapter extends RecyclerView.Adapter<ChatTagRecycleAdapter.MyViewHolder> {
    private Context mContext;
    private static final int MAX_COUNT = 6;
    private List<ChatFeedTagEntity> mChatTagEntities;
    private MyItemClickListener myItemClickListener;
    private LinearLayout.LayoutParams params;
    private int mTagViewWidth;

    public ChatTagRecycleAdapter(List<ChatFeedTagEntity> mChatTagEntities, Context mContext, MyItemClickListener myItemClickListener) {
        this.mContext = mContext;
        this.mChatTagEntities = mChatTagEntities;
        this.myItemClickListener = myItemClickListener;
        int marginPadding = SystemUtils.dip2px(mContext,30);//marginPadding是左右padding加标签之间的Margin
        // The width lets six tags with half-width gaps between them fill the row: 6w + 5·w/2 =
        // 17w/2. Example: a 1080-pixel screen at density 3 loses 90 pixels to padding, giving
        // 990·2/17 = 116, and six tags then take 986 pixels.
        mTagViewWidth = (SystemUtils.getScreenWidth(mContext) - marginPadding )*2/17;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gao_chat_tag_item, parent, false), myItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //自定义标签的大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mTagViewWidth, mTagViewWidth);
        //第一个标签不加左边距
        if(position == 0)
            params.setMargins(0,0,0,0);
        else
            params.setMargins(mTagViewWidth /2,0,0,0);
        // New params are built on every bind because only position 0 has no left margin, and a
        // recycled holder may move to or from that position.
        holder.chatTagView.setLayoutParams(params);
        holder.chatTagView.setContent(mChatTagEntities.get(position),Color.GRAY,Color.RED,mTagViewWidth);
    }

    @Override
    public int getItemCount() {
        return mChatTagEntities.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ChatTagView chatTagView;
        private MyItemClickListener mListener;

        public MyViewHolder(View view, MyItemClickListener listener) {
            super(view);
            // Lets the item view run its own drawing code, which a view can otherwise skip.
            view.setWillNotDraw(false);
            mListener = listener;
            chatTagView = (ChatTagView) view.findViewById(R.id.chattagview);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position is read at click time, not stored at bind time, so it stays right
                // after rows shift.
                int pcsition = getAdapterPosition();
                // 只选中被点击的标签
                for(int i = 0;i<mChatTagEntities.size();i++){
                    if(i==pcsition){
                        mChatTagEntities.get(i).setIsSelected(true);
                    }else{
                        mChatTagEntities.get(i).setIsSelected(false);
                    }
                }
                mListener.onItemClick(v, pcsition,mChatTagEntities.get(pcsition));
                // A full refresh is used because two rows change: the newly selected one and the
                // one that lost its selection.
                notifyDataSetChanged();
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion,ChatFeedTagEntity entity);
    }

}
