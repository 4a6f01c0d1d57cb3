/*
 * Lists the comments on one news item and lets a logged-in user post a new one. Callers start it
 * through `newStartActivity`, which passes the news id as an intent extra. `onCreate` reads that
 * id and fetches the comments over HTTP, filling the list adapter or installing an empty or
 * no-network placeholder view. The add button sends a user without an id to the fast-login screen
 * and logs an analytics event first; otherwise it opens `CommentDialog`. The dialog's send
 * callback posts the comment and reports the outcome with a toast. The dialog must exist before
 * `setListener` runs, because that method registers a listener on it.
 */
package com.nordero.woniu.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.news.adapter.CommentAdapter;
import com.nordero.woniu.news.dialog.CommentDialog;
import com.nordero.woniu.news.entity.NewsComment;
import com.nordero.woniu.utils.DeviceIdUtil;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.NetworkUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends BaseActivity {
	private CommentAdapter adapter;
	private TextView add_comment;
	private CommentDialog commentDialog;
	private int newsID;
	private static final String NEWS_ID = "newsId";

	public static void newStartActivity(Context context, int newsID) {
		Intent intent = new Intent(context, NewsCommentActivity.class);
		intent.putExtra(NEWS_ID, newsID);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		initTitle();
		titleTextV.setText("评论");
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		add_comment = findViewById(R.id.add_comment);
		// The adapter starts with no data; `doNewsComment` fills it once the response arrives.
		adapter = new CommentAdapter(null);
		recyclerView.setAdapter(adapter);
		// The dialog is created before `setData` and `setListener`, because `setListener`
		// dereferences it directly.
		commentDialog = CommentDialog.newInstance();
		setData();
		setListener();
	}


	private void setListener() {
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		add_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int userId = sharedUtils.getUserId();
				// A user id of 0 means no one is logged in, so the user is routed to login instead
				// of the comment dialog.
				if(userId==0){
					//统计在登录界面进入
					String deviceId = DeviceIdUtil.getDeviceId(getApplicationContext());
					HashMap<String, String> hashMap = new HashMap<>();
					hashMap.put("szImei",deviceId);
					hashMap.put("city",sharedUtils.getLocation());
					MobclickAgent.onEvent(NewsCommentActivity.this, "user_login", hashMap);

					Intent intent = new Intent(NewsCommentActivity.this, FastLoginActivity.class);
					startActivity(intent);
				}else {
					if (commentDialog != null) {
						commentDialog.show(getSupportFragmentManager());
					}
				}
			}
		});

		commentDialog.setOnSendCommentListener(new CommentDialog.OnSendCommentListener() {
			@Override
			public void onSend(String comment) {
				int userId = sharedUtils.getUserId();
				// The comment is posted against the news id read in `setData`, using the user id
				// current at send time rather than at dialog-open time.
				addComment(comment,newsID,userId);
			}

			@Override
			public void onDismiss() {
				hideSoftKeyboard();
			}
		});
	}

	private void setData() {
		// A missing extra yields -1, and in that case no comment request is made.
		newsID = getIntent().getIntExtra(NEWS_ID, -1);

		if(-1 != newsID){
			doNewsComment(newsID);
		}
	}

	@Override
	protected void onStop() {
		// The keyboard is hidden before `super.onStop`, so it does not stay up over the next
		// screen.
		hideSoftKeyboard();
		super.onStop();
	}

	@Override
	public void showEmpty() {
		View noDataView = View.inflate(this, R.layout.state_view, null);
		TextView text = noDataView.findViewById(R.id.state_text);
		text.setText("暂时还没有评论，快来抢沙发！");
		// The placeholder goes into the adapter as its empty view; the list itself is left
		// unchanged.
		adapter.setEmptyView(noDataView);
	}

	public void showNotNetWorke(){
		View noDataView = View.inflate(this, R.layout.state_view, null);
		ImageView stateImage = noDataView.findViewById(R.id.state_image);
		TextView text = noDataView.findViewById(R.id.state_text);
		// The no-network state shows only the icon; the text is hidden.
		text.setVisibility(View.GONE);
		stateImage.setBackgroundResource(R.drawable.no_network_icon);
		adapter.setEmptyView(noDataView);
	}

	public void addComment(String content, int sectionId,int userId){
		HttpRequestUtils.addComment(content, sectionId,userId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset. An empty result does
				// nothing, and the dialog stays open.
				String result = new String(responseBody);
				if (!TextUtils.isEmpty(result)) {
					LogUtil.e("onSuccess()"+result);
					try {
						JSONObject obj = new JSONObject(result);
						int code = obj.optInt("resCode");
						// A `resCode` of 1 is success: the draft is cleared and the dialog closed.
						// Any other code closes the dialog but keeps the text. A JSON parse error
						// only prints the stack trace and leaves the dialog as it was.
						if (code == 1) {
							if(commentDialog != null){
								commentDialog.clearComment();
								commentDialog.dismissDialog();
							}
							showMessage("感谢您的评论");

						} else {
							if(commentDialog != null){
								commentDialog.dismissDialog();
							}
							showMessage("评论失败！请重新提交");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					showMessage("评论失败！请重新提交");
					if(commentDialog != null){
						commentDialog.dismissDialog();
					}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clearing the reference makes the null checks in the HTTP callbacks skip the dialog when
		// a response arrives after the activity is destroyed.
		commentDialog = null;
		super.onDestroy();
	}

	//请求评论数据
	public void doNewsComment(int sectionId){
		// With no network the request is skipped and the no-network placeholder is installed
		// instead.
		if(!NetworkUtils.isAvailable(this)){
			showNotNetWorke();
			return;
		}

		HttpRequestUtils.doNewsComment(sectionId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
				// The empty view is installed before parsing, so it is already in place even when
				// the body is empty and no other branch runs.
				showEmpty();
				String result = new String(bytes);
				if (!TextUtils.isEmpty(result)) {
					LogUtil.e("onSuccess(NewsPresenter.java:226)" + result);
					try {
						Gson gson = new Gson();
						NewsComment newsComment = gson.fromJson(result, NewsComment.class);
						if (newsComment != null) {
							List<NewsComment.DataBean> data = newsComment.getData();
							// Comments replace the adapter's data only when the list is non-empty.
							// A null object, an empty list or a parse error falls back to the
							// empty view.
							if (data != null && data.size() > 0) {
								adapter.setNewData(data);
							}
							else {
								showEmpty();
							}
						} else {
							showEmpty();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showEmpty();
					}
				}
			}

			@Override
			public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {
				showEmpty();
			}
		});
	}

	private void showMessage(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
