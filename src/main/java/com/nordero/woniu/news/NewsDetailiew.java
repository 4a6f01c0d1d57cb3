/*
 * Callbacks a news detail view implements: article data, share count, a like by news id, and
 * comment success or failure.
 */
package com.nordero.woniu.news;

import com.nordero.woniu.base.MvpView;
import com.nordero.woniu.news.entity.NewsDetail;

public interface NewsDetailiew extends MvpView {
	void onCommentSuccess();

	void onCommentFail();

	void like(int newsId);

	void setShareCount(int shareCount);

	void setNewsData(NewsDetail.DataBean data);

}
