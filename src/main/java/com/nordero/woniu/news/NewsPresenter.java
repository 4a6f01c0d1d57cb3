/*
 * Fetches news over HTTP and hands the parsed results to up to three attached views: a paged list
 * view, a tab view and a detail view. Each view sits in its own field and is set by the matching
 * onAttach overload. Each public request method starts an asynchronous call through
 * HttpRequestUtils and handles the reply in a callback. The callback parses JSON with Gson or
 * org.json and acts only when resCode equals 1. getNetWorkData and initNewsTab check connectivity
 * before sending anything. getNewsDetail opens a new screen from the given Context instead of
 * updating an attached view.
 */
package com.nordero.woniu.news;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.base.MvpPresenter;
import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.news.entity.NewsDetail;
import com.nordero.woniu.news.entity.NewsList;
import com.nordero.woniu.news.entity.NewsTab;
import com.nordero.woniu.news.newspager.NewsPageView;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPresenter implements MvpPresenter<NewsPageView> {
    private static final String TAG = NewsPresenter.class.getSimpleName();

    /**
     * List view for paged news, set by onAttach(NewsPageView) and nulled by onDetach;
     * getNetWorkData null-checks it in each callback.
     */
    private NewsPageView view;
    private NewsTabView tabView;
    /**
     * Detail view used by doGoodCount, addComment, doNewsDetails and addShare; only
     * onAttach(NewsDetailiew) assigns it.
     */
    private NewsDetailiew detailiew;
    @Override
    public void onAttach(NewsPageView mvpView) {
        view = mvpView;
    }

    public void onAttach(NewsTabView newsTabView) {
        tabView= newsTabView;
    }
    public void onAttach(NewsDetailiew newsDetailiew) {
        detailiew= newsDetailiew;
    }
    @Override
    public void onDetach() {
        // Nulling these makes list and tab callbacks that arrive afterwards skip their view
        // updates.
        view = null;
        tabView=null;
    }
    /**
     * Static so any caller can test connectivity; it uses the application context from
     * MyApplication. No active network (null NetworkInfo) counts as disconnected, while a network
     * that is still connecting counts as connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Requests one page of the news list, sending page and loadNum as decimal strings: page 2 with
     * loadNum 10 goes out as "2" and "10". Without a network it only shows a toast and sends no
     * request.
     */
    public void getNetWorkData(int page, int loadNum) {
        if (!isNetworkConnected()){
            ToastUtils.showShort("无可用网络");
            return;
        }
        LogUtil.e(TAG,"分页:"+page+"页数:"+loadNum);
        HttpRequestUtils.getNewsList(page + "", loadNum + "",new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (view != null) {
                    // Loading is hidden before parsing, so every success outcome ends the loading
                    // state, including empty bodies, parse errors and resCodes other than 1.
                    view.hideLoading();
                }
                String responseString = new String(responseBody);
                LogUtil.e(TAG, "onSuccess(NewsPresenter.java:69)" + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        Gson gson = new Gson();
                        NewsList newsList = gson.fromJson(responseString, NewsList.class);
                        // A resCode other than 1 makes no further view call, so the view keeps its
                        // previous content with loading hidden.
                        if (newsList.getResCode() == 1){
                            if (view!=null){
                                List<NewsList.DataBean> data = newsList.getData();
                                // A null or zero-length list shows the empty state instead of
                                // passing an empty page along with totalPages.
                                if (data==null||data.size()==0){
                                    view.showEmpty();
                                }else {
                                    view.setNetWorkData(data,newsList.getTotalPages());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception while parsing or reading the result falls back to the
                        // empty state.
                        ex.printStackTrace();
                        if (view != null) {
                            view.showEmpty();
                        }
                    }
                }else {
                    if (view != null) {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (view != null) {
                    // A failed request reports the no-network message through onError whatever the
                    // status code.
                    view.onError("无可用网络");
                }
            }
        });
    }

    /**
     * Fetches one news item's detail for the stored user id and opens the screen that fits it from
     * the given context; no attached view is updated.
     */
    public void getNewsDetail(final NewsList.DataBean dataBean, final Context context) {
        LogUtil.e(TAG,"getNewsDetail()newsId:"+dataBean.getNewsId());
        int userId = sharedUtils.getUserId();
        HttpRequestUtils.getNewsDetail(dataBean.getNewsId()+"", userId, new LodingAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String resultStr = new String(response);
                LogUtil.e(TAG,"onSuccess()新闻详情:"+resultStr);
                try {
                    NewsDetail newsDetail = new Gson().fromJson(resultStr, NewsDetail.class);
                    if (newsDetail != null) {
                        if (newsDetail.getResCode()==1){
                            NewsDetail.DataBean data = newsDetail.getData();
                            if (data==null){
                                return;
                            }
                            // newsType "1" with viewMode "1" opens the image-and-text screen.
                            // newsType "1" with another viewMode opens NewsDetailsActivity only
                            // when picList has entries, and otherwise nothing opens. Any other
                            // newsType opens the web view at htmlUrl. A null newsType or viewMode
                            // throws on equals and lands in the catch, so nothing opens.
                            if (data.getNewsType().equals("1")) {
                                if (data.getViewMode().equals("1")){//图文混排
                                    NewsImageTextDetailsActivity.newInstance(context, data);
                                }else{
                                    if (data.getPicList()!=null&&data.getPicList().size()!=0){
                                        // The title comes from the list item that was tapped, not
                                        // from the detail response.
                                        NewsDetailsActivity.newInstance(context, data, dataBean.getTitle());
                                    }else {
                                        return;
                                    }
                                }
                            } else {//外链
                                Intent intent = new Intent(context, OtherWebViewActivity.class);
                                intent.putExtra("Url", data.getHtmlUrl());
                                context.startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);


            }
        });

    }

    /**
     * Loads the tab list. Without a network it shows a message and never calls showLoading;
     * otherwise showLoading runs before the request goes out.
     */
    public void initNewsTab() {
        if (!isNetworkConnected()){
            if (tabView!=null){
                tabView.showMessage("无可用网络");
            }
            return;
        }
        if (tabView!=null){
            tabView.showLoading();
        }
        HttpRequestUtils.getNewsTab(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                    if (!TextUtils.isEmpty(responseString)){
                        LogUtil.e(TAG, "onSuccess()新闻table:" + responseString);
                        try {
                            Gson gson = new Gson();
                            NewsTab newsTab = gson.fromJson(responseString, NewsTab.class);
                            // A null parse result, a resCode other than 1, an exception, an empty
                            // body and a failed request all end in the private showEmpty helper.
                            if (newsTab==null){
                                showEmpty();
                                return;
                            }
                            if (newsTab.getResCode() == 1) {
                                if (tabView != null) {
                                    tabView.setNetworkData(newsTab);
                                }
                            }else{
                                showEmpty();
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            showEmpty();
                        }
                    }else{
                        showEmpty();
                    }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showEmpty();
            }
        });
    }

    /**
     * Posts an action of the given type for newsId. The request receives newsId, userId, type, a
     * different order from this method's own parameters. Failed requests and resCodes other than 1
     * change nothing.
     */
    public void doGoodCount(final int newsId, final int type, final int userId){
        HttpRequestUtils.doGoodCount(newsId, userId, type,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        LogUtil.e("onSuccess(NewsPresenter.java:226)" + responseString);
                        JSONObject jsonObject = new JSONObject(responseString);
                        // org.json optInt yields 0 for a missing key, so a reply without resCode
                        // counts as not successful, and one without goodCount passes 0 to like().
                        int resCode = jsonObject.optInt("resCode");
                        if (resCode == 1) {
                            //处理点赞数
                            int goodCount = jsonObject.optInt("goodCount");
                            if (detailiew!=null){
                                detailiew.like(goodCount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
    /**
     * Submits commentText for news newId as userID. Every outcome except an empty reply body
     * reaches the detail view as onCommentSuccess or onCommentFail, each after a matching message.
     */
    public void addComment(final String commentText,final int newId,final int userID){
        LogUtil.e("addComment()添加评论"+commentText+"userID:"+userID);
        HttpRequestUtils.addComment(commentText, newId, userID, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                // An empty body returns without calling either comment callback, so the view gets
                // no result in that case.
                if (!TextUtils.isEmpty(responseString)) {
                    LogUtil.e("onSuccess()" + responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // A missing resCode reads as 0 and takes the failure branch.
                        int resCode = jsonObject.optInt("resCode");
                        if (resCode == 1) {
                            if (detailiew!=null){
                                detailiew.showMessage("感谢您的评论");
                                detailiew.onCommentSuccess();
                            }
                        } else {
                            if (detailiew!=null){
                                detailiew.showMessage("评论提交失败");
                                detailiew.onCommentFail();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (detailiew!=null){
                            detailiew.showMessage("评论提交失败");
                            detailiew.onCommentFail();
                        }
                    }

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (detailiew!=null){
                    detailiew.showMessage("评论提交失败");
                    detailiew.onCommentFail();
                }
            }
        });
    }

    /**
     * Empty-state path shared by initNewsTab; it null-checks the tab view because replies can
     * arrive after onDetach.
     */
    private void showEmpty() {
        if (tabView!=null){
            tabView.showEmpty();
        }
    }

    /**
     * Fills the attached detail view instead of opening a screen. Parse errors pass null to
     * setNewsData; a network failure leaves the shown news as it is.
     */
    public void doNewsDetails(int newsId) {
        int userId = sharedUtils.getUserId();
        HttpRequestUtils.getNewsDetail(newsId+"", userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String resultStr = new String(response);
                LogUtil.e(TAG,"onSuccess()新闻详情:"+resultStr);
                try {
                    NewsDetail newsDetail = new Gson().fromJson(resultStr, NewsDetail.class);
                    if (newsDetail != null) {
                        if (newsDetail.getResCode()==1){
                            NewsDetail.DataBean data = newsDetail.getData();
                            // A resCode other than 1 or missing data returns without touching the
                            // detail view, unlike a parse error.
                            if (data==null){
                                return;
                            }
                            if (detailiew!=null){
                                detailiew.setNewsData(data);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    detailiew.setNewsData(null);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
            }
        });

    }
    /**
     * Records a share of news newID. On resCode 1 the returned shareCount (0 if the key is absent)
     * goes to the detail view; any other result or a failed request is ignored.
     */
    public void addShare(int newID) {
        HttpRequestUtils.addShare(newID, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                    LogUtil.e("onSuccess()"+responseString);
                if (!TextUtils.isEmpty(responseString)){
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int resCode = jsonObject.optInt("resCode");
                        if (resCode==1){
                            int shareCount = jsonObject.optInt("shareCount");
                            if (detailiew!=null){
                                detailiew.setShareCount(shareCount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

}
