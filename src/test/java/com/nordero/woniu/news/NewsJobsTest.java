/*
 * Robolectric tests drive the news screens from the home tab through reading, liking, sharing and
 * commenting on articles, and through the older-article list, against the shared server that
 * ServerTest exposes as `server`. openNews, section, titles and tapArticle carry a test from the
 * home page to an article's start intent, and start then builds the screen that intent names.
 * Tests read rows of `server`'s tables before and after a tap to check what the screens sent.
 * Where a test signs in, it first asserts that the same tap opens the login screen, then calls
 * logIn and taps again.
 */
package com.nordero.woniu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.entity.MainHomeEntity;
import com.nordero.woniu.mainhome.MainMoreNewsActivity;
import com.nordero.woniu.news.adapter.CommentAdapter;
import com.nordero.woniu.news.entity.NewsComment;
import com.nordero.woniu.news.entity.NewsDetail;
import com.nordero.woniu.news.entity.NewsList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** H9-H12: news by section, reading, liking, sharing and commenting an article, all comments, the older list. */
public class NewsJobsTest extends ServerTest {

    /** The news screen as the home tab's 更多文章 opens it. */
    private static MainNewsActivity openNews() {
        // The main page's first fragment holds the more-news view, and clicking it starts the news
        // screen; that start is then taken with getNextStartedActivity, which also removes it from
        // the queue.
        MainPageActivity main = open(MainPageActivity.class);
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_main_more_news).performClick();
        // setup runs create, start and resume, so the fragments begin loading their sections at
        // once.
        return Robolectric.buildActivity(MainNewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ListView section(MainNewsActivity news, int index) {
        // The fragment index is taken as the section index, so index 0 is the first tab's list and
        // 1 the second's.
        View page = news.getSupportFragmentManager().getFragments().get(index).getView();
        // The pull-to-refresh widget wraps the real ListView, whose adapter positions also count
        // its header views.
        return ((PullToRefreshListView) page.findViewById(R.id.news_list)).getRefreshableView();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only article beans are kept, so a title's index here counts articles alone and not
            // headers.
            if (list.getAdapter().getItem(i) instanceof NewsList.DataBean) {
                titles.add(((NewsList.DataBean) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** Taps the article's row in the first section and returns the screen it opens. */
    private static Intent tapArticle(MainNewsActivity news, String title) {
        // The empty check comes first because section(news, 0) calls get(0) on the fragment list,
        // which throws while no fragment is attached yet.
        await(() -> !news.getSupportFragmentManager().getFragments().isEmpty() && titles(section(news, 0)).contains(title));
        ListView list = section(news, 0);
        // The adapter position is the header count plus the article index: with one header, the
        // third article is built at position 3, and its row view is created fresh so it can be
        // clicked.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + titles(list).indexOf(title), null, list);
        row.findViewById(R.id.item_root_view).performClick();
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // removes it, so the next tapArticle sees only its own start.
        await(() -> shadowOf(news).peekNextStartedActivity() != null);
        return shadowOf(news).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A start routed to the wrong screen fails here, before that screen is built from an
        // intent meant for another.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertOpensLogin(Activity screen) {
        // getNextStartedActivity takes the start it reads, so each call needs a new tap that opens
        // login.
        assertEquals(FastLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Shares the article to WeChat from its share board. */
    private static void share(Activity article) {
        article.findViewById(R.id.ll_share).performClick();
        // The share board is a popup window, found as the latest one the application shadow saw.
        GridView channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_share_gridView);
        // Position 0 is picked with no item view, so the board is chosen by position alone.
        channels.performItemClick(null, 0, 0);
    }

    private static int icon(Activity screen) {
        // getCreatedFromResId gives the drawable's resource id, so the icon can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(R.id.im_share_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sectionsListTheirArticlesAndATapOpensTheScreenTheArticlesKindNames() {
        MainNewsActivity news = openNews();
        TabLayout tabs = news.findViewById(R.id.news_tab);
        // Both sections load on their own, so the test waits for two fragments holding three and
        // two articles before reading the tabs.
        await(() -> news.getSupportFragmentManager().getFragments().size() == 2 && titles(section(news, 0)).size() == 3
                && titles(section(news, 1)).size() == 2);
        assertEquals(2, tabs.getTabCount());
        assertEquals("行业资讯", tabs.getTabAt(0).getText().toString());
        assertEquals("用车知识", tabs.getTabAt(1).getText().toString());
        assertEquals(List.of("二手牵引车价格回暖", "图说国六货车迁入新规", "重卡五月销量快报"), titles(section(news, 0)));
        assertEquals(List.of("夏季轮胎保养五要点", "看懂货车行驶证"), titles(section(news, 1)));

        // Each of the first section's articles opens a different screen; the image-and-text one
        // gets its detail bean, here with id 1, under "details".
        Intent imageText = tapArticle(news, "二手牵引车价格回暖");
        assertEquals(NewsImageTextDetailsActivity.class.getName(), imageText.getComponent().getClassName());
        assertEquals(1, ((NewsDetail.DataBean) imageText.getSerializableExtra("details")).getId());
        Intent pictures = tapArticle(news, "图说国六货车迁入新规");
        assertEquals(NewsDetailsActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("图说国六货车迁入新规", pictures.getStringExtra("title"));
        Intent outside = tapArticle(news, "重卡五月销量快报");
        assertEquals(OtherWebViewActivity.class.getName(), outside.getComponent().getClassName());
        assertEquals("http://www.truckapp.example/news/3.html", outside.getStringExtra("Url"));
    }

    @Test
    public void anArticlesPageIsLikedOnceAndSharedAndLoginComesFirst() throws Exception {
        MainNewsActivity news = openNews();
        Intent opening = tapArticle(news, "二手牵引车价格回暖");
        NewsImageTextDetailsActivity article = start(NewsImageTextDetailsActivity.class, opening);
        // The page's WebView sits as the first child of the frame, and its last loaded URL is the
        // article's page.
        WebView page = (WebView) ((FrameLayout) article.findViewById(R.id.fl_webview)).getChildAt(0);
        assertEquals("http://www.truckapp.example/news/1.html", shadowOf(page).getLastLoadedUrl());
        // Without a login, both the like and the comment buttons open the login screen.
        article.findViewById(R.id.ll_like).performClick();
        assertOpensLogin(article);
        article.findViewById(R.id.add_comment).performClick();
        assertOpensLogin(article);

        logIn(3, "13800000003");
        // stored is read again after each tap, so the counts below match only if the server writes
        // to this same row object.
        JSONObject stored = server.find("news", 1);
        int likes = stored.getInt("goodCount");
        article.findViewById(R.id.ll_like).performClick();
        // The like is sent in the background, so the icon turning to news_like marks that the
        // reply was handled.
        await(() -> icon(article) == R.drawable.news_like);
        assertEquals(likes + 1, stored.getInt("goodCount"));

        // opened again: the stand-in knows the like, a tap takes it back
        NewsImageTextDetailsActivity again = start(NewsImageTextDetailsActivity.class, tapArticle(news, "二手牵引车价格回暖"));
        // The reopened screen shows the liked icon before any tap, taking it from what the server
        // returns.
        assertEquals(R.drawable.news_like, icon(again));
        again.findViewById(R.id.ll_like).performClick();
        await(() -> icon(again) == R.drawable.news_def_like);
        // Taking the like back brings the count back to the value it had before the first like.
        assertEquals(likes, stored.getInt("goodCount"));

        int shares = stored.getInt("shareCount");
        share(again);
        // The count shown on the share button and the server's stored count each rise by one for
        // one share.
        await(() -> String.valueOf(shares + 1).equals(((TextView) again.findViewById(R.id.news_share)).getText().toString()));
        assertEquals(shares + 1, stored.getInt("shareCount"));
    }

    /** The comment dialog the screen shows, once shown. */
    private static View commentDialog(FragmentActivity screen) {
        // The dialog fragment is committed through the main looper, so idling it lets the fragment
        // exist before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CommentDialog")).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aPictureArticleShowsItsCaptionsAndTakesACommentOfFiftyCharactersAtMost() {
        MainNewsActivity news = openNews();
        NewsDetailsActivity article = start(NewsDetailsActivity.class, tapArticle(news, "图说国六货车迁入新规"));
        assertEquals("1/2", text(article.getWindow().getDecorView(), R.id.tv_image_num));
        assertEquals("迁入须达国六排放", text(article.getWindow().getDecorView(), R.id.tv_news_contens));
        ((ViewPager) article.findViewById(R.id.vp_images)).setCurrentItem(1);
        assertEquals("2/2", text(article.getWindow().getDecorView(), R.id.tv_image_num));
        assertEquals("办理需带行驶证", text(article.getWindow().getDecorView(), R.id.tv_news_contens));
        article.findViewById(R.id.add_comment).performClick();
        assertOpensLogin(article);

        logIn(3, "13800000003");
        article.findViewById(R.id.add_comment).performClick();
        View dialog = commentDialog(article);
        EditText comment = dialog.findViewById(R.id.news_comment);
        // Fifty characters fill the field; the fifty-first is inserted at the end as typing would
        // add it.
        comment.setText("这".repeat(50));
        comment.setSelection(50);
        comment.getText().insert(50, "个"); // the 51st, typed
        // The insert is refused: a toast warns of the limit, the length stays 50 and the counter
        // reads 50/50.
        assertEquals("只能输入50个字", ShadowToast.getTextOfLatestToast());
        assertEquals(50, comment.length());
        assertEquals("50/50字数", text(dialog, R.id.comment_words));
        comment.setText("国五车迁入要看当地规定");
        dialog.findViewById(R.id.publish_comment).performClick();
        await(() -> "感谢您的评论".equals(ShadowToast.getTextOfLatestToast()));
        // New comments are appended, so the table's last row is the one just sent.
        JSONObject stored = server.table("newsComments").get(server.table("newsComments").size() - 1);
        assertEquals("国五车迁入要看当地规定", stored.optString("comment"));
        assertEquals(3, stored.optInt("userId"));
        // Article 2 is the picture article, and user 3 is the one signed in above.
        assertEquals(2, stored.optInt("newsId"));
    }

    @Test
    public void aShareCountAndARefreshThatFailToReachTheServerLeaveTheArticleToShareAgain() throws Exception {
        ActivityController<NewsDetailsActivity> screen = Robolectric.buildActivity(NewsDetailsActivity.class,
                tapArticle(openNews(), "图说国六货车迁入新规")).setup();
        NewsDetailsActivity article = screen.get();
        // The share count is read before the network is cut, to check that the lost share left it
        // unchanged.
        int shares = server.find("news", 2).getInt("shareCount");
        // the network down while the share is recorded and counted and the article, come back to,
        // is fetched again: no network, and calls go through a gateway that nothing answers
        unanswered((ThreadPoolExecutor) Executors.newCachedThreadPool(), () -> {
            networkLost();
            share(article);
            // The lifecycle round trip runs the screen's restart path, which fetches the article
            // again while nothing answers.
            screen.pause().stop().restart().start().resume();
        });
        // The share sent during the outage never reached the server, so its count is still the
        // starting value.
        assertEquals(shares, server.find("news", 2).getInt("shareCount"));
        share(article);
        // After the outage, one share raises the shown count to the start value plus one, so the
        // screen still accepts sharing and the lost share added nothing.
        await(() -> String.valueOf(shares + 1).equals(text(article.getWindow().getDecorView(), R.id.news_share)));
    }

    @Test
    public void aCommentTypedAfterLoggingInFromTheArticleIsSent() {
        MainNewsActivity news = openNews();
        ActivityController<NewsImageTextDetailsActivity> shown = Robolectric.buildActivity(NewsImageTextDetailsActivity.class,
                tapArticle(news, "二手牵引车价格回暖")).setup();
        NewsImageTextDetailsActivity article = shown.get();
        article.findViewById(R.id.add_comment).performClick();
        assertOpensLogin(article);
        // Pausing and stopping the screen matches leaving it for the login screen, before the
        // login happens.
        shown.pause().stop();
        logIn(3, "13800000003");
        shown.restart().resume(); // back from the login: the article reloads for the user
        awaitReplies();
        article.findViewById(R.id.add_comment).performClick();
        View dialog = commentDialog(article);
        ((EditText) dialog.findViewById(R.id.news_comment)).setText("价格还会再涨吗");
        dialog.findViewById(R.id.publish_comment).performClick();
        await(() -> "感谢您的评论".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = server.table("newsComments").get(server.table("newsComments").size() - 1);
        // The three fields are joined into one string, so a single assertion shows all of them
        // when it fails.
        assertEquals("价格还会再涨吗 3 1", stored.optString("comment") + " " + stored.optInt("userId") + " " + stored.optInt("newsId"));
    }

    /** The comments the list holds: author, text and the author's reply. */
    private static List<String> comments(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The adapter stays null until data arrives; the loop then ends at once and gives an empty
        // list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            NewsComment.DataBean c = ((CommentAdapter) list.getAdapter()).getItem(i);
            if (c != null) {
                // A reply is added after a bar only when it is non-empty, as in "老王:新规讲得很清楚|谢谢支持".
                rows.add(c.getNickName() + ":" + c.getComment() + (c.getReply().isEmpty() ? "" : "|" + c.getReply()));
            }
        }
        return rows;
    }

    @Test
    public void allCommentsShowTheAuthorsReplyAndANewOneIsAdded() {
        MainNewsActivity news = openNews();
        NewsDetailsActivity article = start(NewsDetailsActivity.class, tapArticle(news, "图说国六货车迁入新规"));
        article.findViewById(R.id.ll_comment).performClick();
        Intent opening = shadowOf(article).getNextStartedActivity();
        NewsCommentActivity all = start(NewsCommentActivity.class, opening);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        await(() -> comments(list).size() >= 2); // the seed's two, after any newer
        // Other tests may add newer comments, so only the last two rows are compared with the two
        // seeded comments.
        assertEquals(List.of("老张:国五车还能迁吗", "老王:新规讲得很清楚|谢谢支持"), comments(list).subList(comments(list).size() - 2, comments(list).size()));
        View first = list.getChildAt(0);
        // The first child view must show the author of the first bean, which checks how rows are
        // bound.
        assertEquals(comments(list).get(0).split(":")[0], text(first, R.id.comment_user_name));
        all.findViewById(R.id.add_comment).performClick();
        assertOpensLogin(all);

        logIn(1, "13800000001");
        all.findViewById(R.id.add_comment).performClick();
        View dialog = commentDialog(all);
        ((EditText) dialog.findViewById(R.id.news_comment)).setText("办理要多久");
        dialog.findViewById(R.id.publish_comment).performClick();
        await(() -> "感谢您的评论".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening with the same intent loads the list again; user 1's new comment, under the
        // name 老王, must come first, so the newest is listed first.
        NewsCommentActivity reopened = start(NewsCommentActivity.class, opening);
        RecyclerView again = reopened.findViewById(R.id.recyclerView);
        await(() -> !comments(again).isEmpty() && comments(again).get(0).equals("老王:办理要多久"));
    }

    /** Scrolls the list to its end and drags it further up, as a user loading more does. */
    private static void pullUp(PullToRefreshListView list) {
        // Selecting the last row brings the list to its end, so a pull from there loads more
        // instead of refreshing.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // One timestamp serves as the down time and the event time of every event in the gesture.
        long t = SystemClock.uptimeMillis();
        int h = list.getHeight(); // from inside the list, whatever sits above it
        // The finger goes down near the bottom (h - 10), moves up to h - 40, then to 20 near the
        // top and lifts there, keeping x at 100.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, h - 10}, {MotionEvent.ACTION_MOVE, h - 40}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only MainHomeEntity items count, so the list's header and footer views are left out.
            if (list.getAdapter().getItem(i) instanceof MainHomeEntity) {
                rows.add(((MainHomeEntity) list.getAdapter().getItem(i)).title);
            }
        }
        return rows;
    }

    @Test
    public void theOlderListPagesThroughTheArticlesAndOpensOneOnItsPage() {
        List<JSONObject> older = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Ten older articles get ids 901 to 910 in section 9; the day is 20 - i, padded to two
            // digits, so 旧文1 (day 19) is the newest of them and 旧文10 (day 10) the oldest.
            older.add(new JSONObject(Map.of("id", 900 + i, "sectionId", 9, "title", "旧文" + i, "image", "", "isTop", "0",
                    "createTime", String.format("2024-01-%02d", 20 - i), "htmlUrl", "http://www.truckapp.example/news/old" + i + ".html")));
        }
        // The rows are removed in the finally block, so later tests see the seeded table even if
        // this one fails.
        server.table("news").addAll(older);
        try {
            MainMoreNewsActivity screen = Robolectric.buildActivity(MainMoreNewsActivity.class).setup().get();
            PullToRefreshListView pull = screen.findViewById(R.id.ptr_list_moreNews);
            ListView list = pull.getRefreshableView();
            // The first page gives nine rows because the top article goes to the header: four
            // seeded articles plus 旧文1 to 旧文5.
            await(() -> rows(list).size() == 9); // the top article heads the list
            assertEquals("二手牵引车价格回暖", ((TextView) screen.findViewById(R.id.tv_moreNews_top_title)).getText().toString());
            assertEquals(List.of("图说国六货车迁入新规", "重卡五月销量快报", "夏季轮胎保养五要点", "看懂货车行驶证", "旧文1"), rows(list).subList(0, 5));
            pullUp(pull);
            // The second pull adds 旧文6 to 旧文10, making 14 rows with the oldest last.
            await(() -> rows(list).size() == 14);
            assertEquals("旧文10", rows(list).get(13));
            pullUp(pull);
            // A third pull finds nothing more and shows a toast instead of adding rows.
            await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));

            list.performItemClick(null, list.getHeaderViewsCount() + 1, 0); // 重卡五月销量快报
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(ChangeWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://www.truckapp.example/news/3.html", page.getStringExtra("Url"));
            assertEquals("重卡五月销量快报", page.getStringExtra("title"));
            // The page is opened with moreNews set to true, next to the article's URL and title.
            assertTrue(page.getBooleanExtra("moreNews", false));
        } finally {
            server.table("news").removeAll(older);
        }
    }
}
