/*
 * Binds each comment to an item_new_comment row: avatar, nickname, time and text. An author-reply
 * box is shown only when a reply exists, and its fixed prefix is colored apart from the reply
 * text.
 */
package com.nordero.woniu.news.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.base.BaseViewHolder;
import com.nordero.woniu.news.entity.NewsComment;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.views.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<NewsComment.DataBean, BaseViewHolder> {

    public CommentAdapter(List<NewsComment.DataBean> list) {
        super(R.layout.item_new_comment,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsComment.DataBean item) {
        CircleImageView img = helper.getView(R.id.comment_user_head);
        TextView tvName= helper.getView(R.id.comment_user_name);
        TextView tvTime= helper.getView(R.id.comment_user_time);
        TextView tvComment= helper.getView(R.id.comment_user_content);
        TextView tvReply= helper.getView(R.id.author_reply);
        FrameLayout fl= helper.getView(R.id.fl_author_reply);
        // An empty headPhoto falls back to the bundled news_head drawable instead of loading an
        // image.
        if (TextUtils.isEmpty(item.getHeadPhoto())){
            img.setImageResource(R.drawable.news_head);
        }else {
            ImageLoaderUtils.displayCircle(item.getHeadPhoto(),img);
        }
        tvName.setText(StringUtils.replaceEmpty(item.getNickName()));
        tvTime.setText(StringUtils.replaceEmpty(item.getCreateTime()));
        tvComment.setText(StringUtils.replaceEmpty(item.getComment()));
        String reply = item.getReply();
        // Rows are recycled, so the reply box is set to VISIBLE or GONE on every bind; without the
        // else branch an earlier row's reply could stay on screen.
        if (!TextUtils.isEmpty(reply)){
            fl.setVisibility(View.VISIBLE);
            String strReply = "作者回复："+reply;
            SpannableStringBuilder style = new SpannableStringBuilder(strReply);
            // The prefix is 5 characters (four plus a full-width colon), so 0–5 takes the first
            // color and 5 to the end takes the second. For a reply "ok" the string has length 7,
            // and the second span covers 5–7.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#2a2a2a")),5,strReply.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReply.setText(style);
        }else {
            fl.setVisibility(View.GONE);
        }
    }
}
