/*
 * Shows a full-screen, swipeable picture viewer, either for a news item's pictures with captions
 * and a like/comment/share bar, or for one bare image URL. One of the two static starters launches
 * it. onCreate binds views, reads the intent into the `details` picture list and then wires
 * listeners. In news mode a presenter handles likes, comments, shares and reloads, and answers
 * through the view callbacks at the end, which update vote state, counts and the comment dialog.
 * The `onClick` flag, toggled by tapping a photo, hides or restores the title and comment bars and
 * is read by the adapter, onResume and the back key.
 */
package com.nordero.woniu.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.news.dialog.CommentDialog;
import com.nordero.woniu.news.entity.NewsDetail;
import com.nordero.woniu.utils.DeviceIdUtil;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomPopWindow;
import com.nordero.woniu.views.CustomShareBoard;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import photoview.PhotoView;
import photoview.PhotoViewAttacher;

/**
 * 新闻详情页
 */
public class NewsDetailsActivity extends BaseActivity implements NewsDetailiew {
    private static final String TAG = "NewsDetailsActivity";
    /**
     * Holds the mode set by this instance's getIntentData. True shows captions and the comment
     * bar; false is the single-image mode.
     */
    private boolean isNewsDetail = false;//判断是否是新闻详情页
    private ViewPager vp_images;
    private ImageButton btn_left;
    private ImageButton btn_more;
    private TextView add_comment;
    private TextView tv_image_num;
    private TextView tv_news_contens;
    private View rl_root_title;
    private ImagePageAdapter imagePageAdapter;
    /**
     * Pictures the pager shows. Built by getIntentData in single-image mode or by setData in news
     * mode. The page count, page label, caption and save action all index into it by pager
     * position.
     */
    private List<NewsDetail.DataBean.PicListBean> details;
    /**
     * True while a photo tap has hidden the title and comment bars; the back key then restores
     * them instead of closing the screen.
     */
    private boolean onClick = false;
    private View ll_like;
    private View ll_share;
    private CustomPopWindow popWindow;
    private LinearLayout ll_comment_model;
    private NewsPresenter presenter;
    /**
     * Changed locally by like() each time the presenter answers, and reset from the item whenever
     * setData runs.
     */
    private int voteStatus;//是否点赞状态[0:未点赞；1：已点赞]
    private String title;
    /**
     * News item from the intent, replaced by setNewsData when the presenter reloads it; null in
     * single-image mode.
     */
    private NewsDetail.DataBean data;
    /**
     * Link of the news item, passed to the share board as the shared URL.
     */
    private String htmlUrl;
    private LinearLayout ll_comment;
    /**
     * Device id sent with the login analytics event when a logged-out user taps comment or like.
     */
    private String szImei;
    private CommentDialog commentDialog;
    private ImageView im_share_image;
    private TextView news_comment_num;
    private TextView news_collect;
    private TextView news_share;

    /**
     * Starts news mode with the serialized item and a title that sharePop later passes to the
     * share board.
     */
    public static void newInstance(Context context, NewsDetail.DataBean dataBean, String title) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("details", dataBean);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Starts single-image mode; getIntentData wraps the URL in a one-item picture list with an
     * empty caption.
     */
    public static void newInstance(Context context, String imageUrl) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("新闻详情页");
        setContentView(R.layout.activity_news_details);
        // Order matters: getIntentData writes to views bound here, and setListener registers on
        // commentDialog, which getIntentData creates last.
        initView();
        getIntentData();
        setListener();
    }

    /**
     * Single-image mode is chosen only when no item was passed and the URL is non-empty. Any other
     * intent takes news mode, even with a null item; setData then leaves details null and the
     * screen finishes.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        data = (NewsDetail.DataBean) intent.getSerializableExtra("details");
        String imageUrl = intent.getStringExtra("imageUrl");
        if (data == null && !TextUtils.isEmpty(imageUrl)) {
            isNewsDetail = false;
            NewsDetail.DataBean.PicListBean pictureBean = new NewsDetail.DataBean.PicListBean();
            pictureBean.setContent("");
            pictureBean.setImage(imageUrl);
            List<NewsDetail.DataBean.PicListBean> imageList = new ArrayList<>();
            imageList.add(pictureBean);
            this.details = imageList;
            ll_comment_model.setVisibility(View.GONE);
        } else {
            isNewsDetail = true;
            title = intent.getStringExtra("title");
            setData(data);
        }
        // Returning here skips creating commentDialog, yet onCreate still goes on to call
        // setListener.
        if (details == null || details.size() == 0) {
            finish();
            return;
        } else {
            // The label starts at page one and onPageSelected keeps the same form, e.g. "3/5" on
            // the third of five pictures.
            tv_image_num.setText("1/" + details.size());
            String content = details.get(0).getContent();
            if (!TextUtils.isEmpty(content)) {
                tv_news_contens.setText(content);
            } else {
                // A single space rather than empty text, matching what onPageSelected sets for a
                // missing caption.
                tv_news_contens.setText(" ");
            }
        }
        commentDialog = CommentDialog.newInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The comment bar shows only in news mode and while a tap has not hidden the overlays.
        if (isNewsDetail && !onClick) {
            ll_comment_model.setVisibility(View.VISIBLE);
        } else {
            ll_comment_model.setVisibility(View.GONE);
        }
        // A new adapter on every resume rebuilds all pages from the current details and sends the
        // pager back to the first picture, while onClick keeps its value.
        imagePageAdapter = new ImagePageAdapter(this);
        vp_images.setAdapter(imagePageAdapter);
        vp_images.setCurrentItem(0);
    }

    private void setListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles the save-image popup built in initView at the bottom of the content view.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
                if (popWindow != null) {
                    if (!popWindow.isShow()) {
                        popWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    } else {
                        popWindow.dismiss();
                    }
                }
            }
        });
        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id of 0 means not logged in: an analytics event with device id and city
                // is logged and the login screen opens instead of the dialog.
                if (sharedUtils.getUserId() == 0) {//用户未登录
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("szImei", szImei);
                    hashMap.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(NewsDetailsActivity.this, "user_login", hashMap);
                    Intent it = new Intent(NewsDetailsActivity.this, FastLoginActivity.class);
                    startActivity(it);
                } else {
                    if (commentDialog != null) {
                        commentDialog.show(getSupportFragmentManager());
                    }
                }
            }
        });
        // 没有图片时页面已结束，评论弹窗未创建
        if (commentDialog != null) {
            // The typed text goes to the presenter with the news id and user id; the outcome
            // returns through onCommentSuccess or onCommentFail.
            commentDialog.setOnSendCommentListener(new CommentDialog.OnSendCommentListener() {
                @Override
                public void onSend(String msg) {
                    if (presenter != null) {
                        int userId = sharedUtils.getUserId();
                        presenter.addComment(msg, data.getId(), userId);
                    }
                }

                @Override
                public void onDismiss() {
                    hideSoftKeyboard();
                }
            });
        }
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    NewsCommentActivity.newStartActivity(NewsDetailsActivity.this, data.getId());
                }
            }
        });
        // Same login check as the comment button before sending a vote.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = sharedUtils.getUserId();
                if (userId == 0) {//用户未登录
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("szImei", szImei);
                    hashMap.put("city", sharedUtils.getLocation());
                    MobclickAgent.onEvent(NewsDetailsActivity.this, "user_login", hashMap);
                    Intent it = new Intent(NewsDetailsActivity.this, FastLoginActivity.class);
                    startActivity(it);
                } else {
                    // Requests the opposite of the current state: 0 sends 1 and 1 sends 0.
                    // voteStatus itself changes only when like() is called back.
                    int doVoteStatus = voteStatus == 0 ? 1 : 0;//点赞状态
                    if (presenter != null) {
                        LogUtil.e("onClick(NewsDetailsActivity.java:224)" + data.getId() + ":" + doVoteStatus + ":" + userId);
                        presenter.doGoodCount(data.getId(), doVoteStatus, userId);
                    }
                }
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePop();
            }
        });
        vp_images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the label adds one.
                tv_image_num.setText((position + 1) + "/" + details.size());
                NewsDetail.DataBean.PicListBean bean = details.get(position);
                // Captions change only in news mode; the single-image item has none.
                if (bean != null && isNewsDetail) {
                    String content = bean.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        tv_news_contens.setText(content);
                    } else {
                        tv_news_contens.setText(" ");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initView() {
        vp_images = (ViewPager) FD(R.id.vp_images);
        btn_left = (ImageButton) FD(R.id.btn_left);
        btn_more = (ImageButton) FD(R.id.btn_more);
        add_comment = (TextView) FD(R.id.add_comment);
        tv_image_num = (TextView) FD(R.id.tv_image_num);
        tv_news_contens = (TextView) FD(R.id.tv_news_contens);
        rl_root_title = FD(R.id.rl_root_title);
        im_share_image = (ImageView) FD(R.id.im_share_image);
        ll_comment = (LinearLayout) FD(R.id.ll_comment);
        ll_like = FD(R.id.ll_like);
        ll_share = FD(R.id.ll_share);
        ll_comment_model = (LinearLayout) FD(R.id.ll_comment_model);
        news_comment_num = (TextView) FD(R.id.news_comment_num);
        news_collect = (TextView) FD(R.id.news_collect);
        news_share = (TextView) FD(R.id.news_share);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(rl_root_title)
                .statusBarColor(R.color.back)
                .keyboardEnable(true).init();
        View popView = View.inflate(this, R.layout.save_image_view, null);
        // Built once here and reused by the more button; only its visibility toggles afterwards.
        popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(popView)
                .size(0, 0)
                .setAnimationStyle(R.style.AnimVertical)
                .create();
        TextView tv_save = (TextView) popView.findViewById(R.id.tv_save);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the picture under the current pager position. An empty URL shows a failure
                // toast and leaves the popup open.
                int currentItem = vp_images.getCurrentItem();
                LogUtil.e(TAG, "onClick(NewsDetailsActivity.java:119)" + currentItem);
                String image = details.get(currentItem).getImage();
                if (TextUtils.isEmpty(image)) {
                    ToastUtils.showShort("保存失败");
                    return;
                }
                // The popup is dismissed whether saving succeeded or not; success shows a custom
                // toast view for 1000 ms.
                boolean isSave = ImageLoaderUtils.saveImageToGallery(NewsDetailsActivity.this, image);
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                if (isSave) {
                    View view1 = View.inflate(NewsDetailsActivity.this, R.layout.save_success_view, null);
                    ToastUtils.customToast(NewsDetailsActivity.this, view1, 1000);
                } else {
                    ToastUtils.showShort("图片保存失败");
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
    }

    /**
     * Runs for the intent item and again for every reload from setNewsData. It filters pictures,
     * stores the link, sets the like icon from the item's vote state and creates a fresh presenter
     * attached to this view on each call.
     */
    private void setData(NewsDetail.DataBean dataBean) {//设置数据
        if (dataBean != null) {
            //新闻链接
            htmlUrl = dataBean.getHtmlUrl();
            //图片详情
            List<NewsDetail.DataBean.PicListBean> imagelists = dataBean.getPicList();
            if (imagelists != null && imagelists.size() > 0) {
                // Removal works on the item's own picList in place, so the filtered list is also
                // what data holds.
                Iterator<NewsDetail.DataBean.PicListBean> it = imagelists.iterator();
                while (it.hasNext()) {//[遍历List删除时报错，用Iterator删除]
                    NewsDetail.DataBean.PicListBean bean = it.next();
                    String image = bean.getImage();
                    if (TextUtils.isEmpty(image)) {
                        it.remove();
                    }
                }
                // If every picture lacked a URL this is an empty list, and on first load
                // getIntentData finishes. A null or empty picList leaves details as it was.
                details = imagelists;
            }

            //点赞状态
            voteStatus = dataBean.getVoteStatus();
            if (voteStatus == 0) {
                im_share_image.setImageResource(R.drawable.image_news_def_like);
            } else {
                im_share_image.setImageResource(R.drawable.news_like);
            }
        }
        // Runs even for a null item, so a presenter exists in single-image mode too.
        szImei = DeviceIdUtil.getDeviceId(getApplicationContext());
        presenter = new NewsPresenter();
        presenter.onAttach(this);
    }

    /**
     * Inner class reading the activity's details, onClick and isNewsDetail directly, so each page
     * reflects their current values.
     */
    private class ImagePageAdapter extends PagerAdapter {
        private Context context;

        private ImagePageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Null or empty details give zero pages.
            return details != null && details.size() > 0 ? details.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is its own PhotoView that serves as the page object, which is why
            // isViewFromObject compares identity and destroyItem removes it as a view.
            PhotoView photoView = new PhotoView(context);
            container.addView(photoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            NewsDetail.DataBean.PicListBean picListBean = details.get(position);
            if (picListBean != null) {
                ImageLoaderUtils.display(picListBean.getImage(), photoView);
            }
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    // Each tap flips the flag: the first hides both bars, the next restores them.
                    // The title becomes INVISIBLE and keeps its space, while the comment bar is
                    // GONE.
                    onClick = !onClick;
                    if (onClick == true) {
                        ll_comment_model.setVisibility(View.GONE);
                        rl_root_title.setVisibility(View.INVISIBLE);
                    } else {
                        // The comment bar returns only in news mode.
                        if (!isNewsDetail) {
                            ll_comment_model.setVisibility(View.GONE);
                        } else {
                            ll_comment_model.setVisibility(View.VISIBLE);
                        }
                        rl_root_title.setVisibility(View.VISIBLE);
                    }
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Restores the untapped state; the back key calls it when overlays are hidden.
         */
        public void setViewVisibility() {
            onClick = false;
            if (!isNewsDetail) {
                ll_comment_model.setVisibility(View.GONE);
            } else {
                ll_comment_model.setVisibility(View.VISIBLE);
            }
            rl_root_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always consumed: the first press restores hidden bars, and only a press
        // with bars showing closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onClick == true) {
                imagePageAdapter.setViewVisibility();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Opens the share board with the app name, a fixed slogan, the item title and the news link. A
     * successful share reports to the presenter, whose new count comes back through setShareCount.
     */
    private void sharePop() {
        final CustomShareBoard customShareBoard = new CustomShareBoard(this);
        // This local title is the app name; the item title is read through this.title below.
        String title = getString(R.string.woniu_icon);
        customShareBoard.setOnShareCallBack(new CustomShareBoard.ShareResultCallback() {
            @Override
            public void onSharedSuccess(SHARE_MEDIA platform) {
                if (presenter != null) {
                    LogUtil.e("onSharedSuccess(NewsDetailsActivity.java:385)分享成功" + data.getId());
                    presenter.addShare(data.getId());
                }
            }

            @Override
            public void onSharedCancle() {

            }

            @Override
            public void onSharedFailed() {

            }
        });
        customShareBoard.setShareAttribute(title, "买靠谱二手货车，就上蜗牛货车！", this.title, htmlUrl, "");
        customShareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish shares returned from other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        hideSoftKeyboard();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        commentDialog = null;
        // Releases the share SDK's hold on this activity before it is destroyed.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the item after another screen, such as login or the comment list, covered this
        // one, so vote state and link are refreshed through setNewsData.
        if (presenter != null && data != null) {
            presenter.doNewsDetails(data.getId());
        }
    }

    /************************************* 回调接口返回数据 *********************************************/
    @Override
    public void like(int count) {//点赞响应数据
        // Flips voteStatus and the icon without reading count.
        if (voteStatus == 0) {//点赞
            voteStatus = 1;
            im_share_image.setImageResource(R.drawable.news_like);
        } else {//取消点赞
            voteStatus = 0;
            im_share_image.setImageResource(R.drawable.image_news_def_like);
        }
    }

    @Override
    public void setNewsData(NewsDetail.DataBean data) {//新闻详情响应数据
        // The new pictures show only once onResume builds the next adapter, because this adapter
        // is not notified.
        this.data = data;
        setData(data);
    }

    @Override
    public void setShareCount(int count) {//分享
        // Shows the count returned by the presenter after a successful share.
        news_share.setText(count + "");
    }

    @Override
    public void onCommentSuccess() {//评论成功回调
        // Success clears the typed text before closing the dialog.
        if (commentDialog != null) {
            commentDialog.clearComment();
            commentDialog.dismissDialog();
        }
    }

    @Override
    public void onCommentFail() {
        // Failure closes the dialog without calling clearComment.
        if (commentDialog != null) {
            commentDialog.dismissDialog();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String message) {
        // Errors reach the user as a short toast through showMessage.
        showMessage(message);

    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
