/*
 * Robolectric tests that walk the truck-owner feed screens end to end: each test logs in, opens
 * the feed from the My tab through feed(), then taps rows, spans and buttons and checks both the
 * views and the records left in the server tables that stored() filters. The helpers row, rowOf
 * and tapPost read list rows as the adapter builds them, shifted past header views, and pass the
 * resulting Intents to Robolectric-built detail, report, release and my-posts screens. Results are
 * handed back with receiveResult so the feed's own result handling runs. The clamping test adds
 * two rows to the feeds table and removes them in a finally block, leaving the table as it was
 * found.
 */
package com.nordero.woniu.mainmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.UpChatImageAnewService;
import com.nordero.woniu.entity.ChatEntity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.chat.ChatDetailActivity;
import com.nordero.woniu.mainmy.chat.ChatMyRoomActivity;
import com.nordero.woniu.mainmy.chat.ChatReleaseActivity;
import com.nordero.woniu.mainmy.chat.ChatReportActivity;
import com.nordero.woniu.mainmy.chat.EnableDelPhotoViewActivity;
import com.nordero.woniu.mainmy.chat.MainChatActivity;
import com.nordero.woniu.mainmy.chat.PicPreviewActivity;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** M22 the truck-owner feed, M24 a post's detail, M25 reporting, M26 publishing, M27 my posts. */
public class FeedJobsTest extends MyCenterTest {

    /** The row view of a data row, as the list shows it. */
    private static View row(ListView list, int row) {
        // getView positions count header views, so a data row index is shifted by
        // getHeaderViewsCount(); with one header, data row 1 is adapter position 2.
        int position = row + list.getHeaderViewsCount();
        // Passing null as convertView asks the adapter for a row freshly bound to that position,
        // which is why the tests call row() again after each change instead of keeping an earlier
        // view.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Collects the records of one server table whose field, read with optString, equals
     * String.valueOf(value), so a number and its text compare alike: a feedId stored as the int 2
     * matches the argument "2".
     */
    private static List<JSONObject> stored(String kind, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : server.table(kind)) {
            if (record.optString(key).equals(String.valueOf(value))) {
                found.add(record);
            }
        }
        // An empty list means no match; callers that then call get(0) fail with
        // IndexOutOfBoundsException rather than an assertion message.
        return found;
    }

    /** Taps the span with this text in a comment line (a name in "A回复B：..."). */
    private static void tapSpan(TextView line, String text) {
        // The line's text must be a Spanned, or this cast throws ClassCastException.
        Spanned spanned = (Spanned) line.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Matching uses startsWith on the span's own text, so a span running on past the name
            // still matches; the first matching span in getSpans order is the one clicked.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().startsWith(text)) {
                span.onClick(line);
                return;
            }
        }
        // No span starting with the text fails the test, with the text looked for as the message.
        throw new AssertionError(text);
    }

    /** The feed as the My tab opens it, its first page loaded; the detail of a row as the feed opens it. */
    private static MainChatActivity feed() {
        // Waits until the first page holds five data rows; the tests below rely on that page size
        // when they look for posts.
        MainChatActivity feed = next(myTab(R.id.tv_mycenter_myChat), MainChatActivity.class);
        await(() -> rows(list(feed, R.id.pulltorefreshview)) == 5);
        return feed;
    }

    @Test
    public void feedListsPostsByTagAndPageLikesOnceCommentsRepliesAndOpensImagesAndDetail() {
        logIn(1, "13800000001");
        MainChatActivity feed = feed();
        ListView list = list(feed, R.id.pulltorefreshview);
        List<JSONObject> posts = new ArrayList<>(server.table("feeds"));
        // Sorts the seeded posts by descending id (b minus a), the newest-first order the feed is
        // expected to list them in.
        posts.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        // One pull loads the next page, after which the list must hold every seeded post in that
        // order.
        pullUp(feed.findViewById(R.id.pulltorefreshview));
        await(() -> rows(list) == posts.size());
        for (int i = 0; i < posts.size(); i++) {
            assertEquals(posts.get(i).optString("content"), rowText(list, i, R.id.tv_chat_content));
        }

        // The tag chooser is a popup window, found as the application's latest popup; its list has
        // four entries, and position 2 selects the tag shown as 路况, which narrows the feed to two
        // posts.
        feed.findViewById(R.id.layout_cur_tag).performClick();
        ListView tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_tag);
        assertEquals(4, tags.getAdapter().getCount());
        tags.performItemClick(null, 2, 2);
        await(() -> rows(list) == 2);
        assertEquals("路况", text(feed, R.id.tv_cur_tag));
        assertEquals("京台高速泰安段施工，绕行国道", rowText(list, 1, R.id.tv_chat_content));
        assertEquals("赞1", rowText(list, 1, R.id.tv_chat_praise));

        // The post starts at one like, and the first tap raises it to two. The second tap must not
        // store another like, so the feedLikes table still holds two records for post 2.
        row(list, 1).findViewById(R.id.layout_chat_praise).performClick();
        await(() -> "赞2".equals(rowText(list, 1, R.id.tv_chat_praise)));
        row(list, 1).findViewById(R.id.layout_chat_praise).performClick();
        assertEquals(2, stored("feedLikes", "feedId", "2").size());

        row(list, 1).findViewById(R.id.layout_chat_comment).performClick();
        EditText box = feed.findViewById(R.id.ed_comment);
        assertEquals("最多输入150个字符", box.getHint().toString());
        // Builds a 160-character string from a zeroed char array; the box keeps only 150, matching
        // its hint.
        box.setText(new String(new char[160]).replace('\0', '路'));
        assertEquals(150, box.getText().length());
        box.setText("施工到月底");
        feed.findViewById(R.id.btn_addcomment).performClick();
        awaitToast("评论成功");
        // The row rebuilt after the comment has three comments, the new one last at index 2.
        ListView comments = row(list, 1).findViewById(R.id.lv_comment);
        assertEquals(3, comments.getAdapter().getCount());
        TextView reply = comments.getAdapter().getView(2, null, comments).findViewById(R.id.tv_comment);
        // Tapping the name in that comment turns the next comment into a reply, shown in the hint;
        // the stored reply then carries customer 3 as replyCustomerId.
        tapSpan(reply, "138****0003");
        assertEquals("回复138****0003：", box.getHint().toString());
        box.setText("好的，谢谢");
        feed.findViewById(R.id.btn_addcomment).performClick();
        await(() -> stored("feedComments", "content", "好的，谢谢").size() == 1);
        assertEquals("3", stored("feedComments", "content", "好的，谢谢").get(0).optString("replyCustomerId"));
        assertEquals("2", stored("feedComments", "content", "施工到月底").get(0).optString("feedId"));

        // Child 1 of the picture grid is the second picture; the preview receives the whole URL
        // list and the tapped index 1.
        ViewGroup images = row(list, 1).findViewById(R.id.grid_img);
        images.getChildAt(1).performClick();
        Intent preview = shadowOf(feed).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://cdn.example/feed-2b.jpg", preview.getStringArrayListExtra("image").get(1));
        assertEquals(1, preview.getIntExtra("imageposi", -1));

        // The detail is started for a result with request code 89; the ChatEntity it carries
        // already has the top comments and the liked flag from the taps above, so the detail
        // starts from the row's current state.
        touch(feed, "京台高速泰安段施工，绕行国道"); // a post with comments
        ShadowActivity.IntentForResult detail = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(ChatDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(89, detail.requestCode);
        assertEquals("2", ((ChatEntity) detail.intent.getSerializableExtra("chat")).getId());
        assertFalse(((ChatEntity) detail.intent.getSerializableExtra("chat")).getTopCommentList().isEmpty());
        assertTrue(((ChatEntity) detail.intent.getSerializableExtra("chat")).getLiked());
    }

    /** The data row showing the post with this text. */
    private static int rowOf(ListView list, String content) {
        // Scans from the top until the content matches; there is no bound on the loop, so the post
        // must be listed.
        int row = 0;
        while (!content.equals(rowText(list, row, R.id.tv_chat_content))) {
            row++;
        }
        return row;
    }

    /** The Intent the feed opens the detail of the post with this text with. */
    private static Intent tapPost(MainChatActivity feed, String content) {
        ListView list = list(feed, R.id.pulltorefreshview);
        tapRow(list, rowOf(list, content));
        // The feed starts the detail for a result, so its Intent is taken from the for-result
        // queue rather than getNextStartedActivity.
        return shadowOf(feed).getNextStartedActivityForResult().intent;
    }

    private static ChatDetailActivity detail(Intent opened) {
        // Builds the detail through setup() on the given Intent, which is how either a ChatEntity
        // extra or a bare id reaches it.
        return Robolectric.buildActivity(ChatDetailActivity.class, opened).setup().get();
    }

    @Test
    public void postDetailShowsItsCommentsStoresACommentAndALikeAndHandsTheCountsBack() {
        logIn(3, "13800000003");
        MainChatActivity feed = feed();
        Intent opened = tapPost(feed, "求推荐靠谱的维修站");
        ChatDetailActivity detail = detail(opened);
        ListView comments = list(detail, R.id.lv_comment);
        await(() -> rows(comments) == 1);
        awaitReplies(); // the post's own reply too: its count, come after a comment, would count that comment twice
        assertEquals("全部评论(1)", text(detail, R.id.tv_comment_count));
        assertEquals("求推荐靠谱的维修站", text(detail, R.id.tv_chat_content));
        // The comment is posted from the detail itself; both the header count and the list go from
        // one to two.
        detail.findViewById(R.id.layout_chat_comment).performClick();
        type(detail, R.id.ed_comment, "城东有一家也可以");
        detail.findViewById(R.id.btn_addcomment).performClick();
        await(() -> rows(comments) == 2);
        assertEquals("全部评论(2)", text(detail, R.id.tv_comment_count));
        detail.findViewById(R.id.layout_chat_praise).performClick();
        await(() -> "赞1".equals(text(detail, R.id.tv_chat_praise)));
        assertEquals(1, stored("feedLikes", "feedId", "6").size());
        assertEquals(2, stored("feedComments", "feedId", "6").size());

        // Leaving by the title back button sets the result Intent, whose commentCount extra must
        // be 2.
        detail.findViewById(R.id.title_back).performClick();
        Intent back = shadowOf(detail).getResultIntent();
        assertEquals(2, back.getIntExtra("commentCount", 0));
        // Delivering that result to the feed must update the row: one like and two comments.
        shadowOf(feed).receiveResult(opened, Activity.RESULT_OK, back);
        ListView list = list(feed, R.id.pulltorefreshview);
        int row = rowOf(list, "求推荐靠谱的维修站");
        assertEquals("赞1", rowText(list, row, R.id.tv_chat_praise));
        ListView rowComments = row(list, row).findViewById(R.id.lv_comment);
        assertEquals(2, rowComments.getAdapter().getCount());
    }

    @Test
    public void aPostOpenedByItsIdFromACommentNoticeShowsItsPictures() {
        logIn(1, "13800000001");
        // Opened with only an id extra, the detail has no ChatEntity and must load the post
        // itself, so the test waits for the post's text before checking its two pictures.
        ChatDetailActivity detail = detail(new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class).putExtra("id", "2"));
        await(() -> "京台高速泰安段施工，绕行国道".equals(text(detail, R.id.tv_chat_content)));
        ViewGroup images = detail.findViewById(R.id.grid_img);
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://cdn.example/feed-2b.jpg", preview.getStringArrayListExtra("image").get(1));
    }

    @Test
    public void aReportNeedsAReasonAndIsStored() {
        logIn(1, "13800000001");
        MainChatActivity feed = feed();
        ChatDetailActivity detail = detail(tapPost(feed, "今天油价又涨了"));
        // On the detail, title_right2 opens the report screen.
        detail.findViewById(R.id.title_right2).performClick();
        ChatReportActivity report = next(detail, ChatReportActivity.class);
        // Submitting with no reason only shows a toast, and the screen stays open for the next
        // steps.
        report.findViewById(R.id.btn_report_commit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) ((RadioGroup) report.findViewById(R.id.rg_report_reason)).getChildAt(0)).setChecked(true);
        type(report, R.id.et_report_content, "反复发布");
        report.findViewById(R.id.btn_report_commit).performClick();
        // The screen finishing marks success; the stored report then holds the first radio
        // button's reason, the typed text and the logged-in customer id.
        await(report::isFinishing);
        JSONObject stored = stored("feedReports", "feedId", "7").get(0);
        assertEquals("垃圾广告", stored.optString("reason"));
        assertEquals("反复发布", stored.optString("content"));
        assertEquals("1", stored.optString("customerId"));
    }

    /** A small picture as the gallery would hand it over. */
    private static String photo(String name) throws Exception {
        // Writes an 8 by 6 JPEG into the external cache directory so the picker result and the
        // upload service get a readable file path.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }

    @Test
    public void aPostWithTextAndPicturesIsUploadedStoredAndShownFirst() throws Exception {
        // These permissions are granted before the release screen is built, so its permission
        // checks pass during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        logIn(3, "13800000003");
        MainChatActivity feed = feed();
        feed.findViewById(R.id.img_add_chat).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(feed).getNextStartedActivityForResult();
        // Publishing is started for a result with request code 99, the same code the my-posts
        // screen is opened with.
        assertEquals(99, opened.requestCode);
        ChatReleaseActivity release = Robolectric.buildActivity(ChatReleaseActivity.class, opened.intent).setup().get();
        await(() -> ((RecyclerView) release.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 3);
        release.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入要发布的内容", ShadowToast.getTextOfLatestToast());

        GridView grid = release.findViewById(R.id.grid_add_img);
        // Grid position 0 opens the multi-image selector, which is allowed up to nine pictures.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(9, pick.intent.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo("cab.jpg"), photo("blur.jpg"), photo("tyre.jpg")));
        // The selector's result is a select_result list of paths; three files make the counter
        // read 3/9.
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals("添加照片（可添加3/9张）", text(release, R.id.tv_img_count));

        // Position 1 opens the photo viewer, whose title_right2 deletes the picture; its result
        // Intent carries the shorter list back, and the counter drops to 2/9.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult view = shadowOf(release).getNextStartedActivityForResult();
        EnableDelPhotoViewActivity viewer = Robolectric.buildActivity(EnableDelPhotoViewActivity.class, view.intent).setup().get();
        viewer.findViewById(R.id.title_right2).performClick();
        // back, as the device does it (Robolectric's onBackPressed does not reach the screen's own finish)
        viewer.finish();
        shadowOf(release).receiveResult(view.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals("添加照片（可添加2/9张）", text(release, R.id.tv_img_count));

        type(release, R.id.ed_content, "刚换的新驾驶室");
        release.findViewById(R.id.btn_commit).performClick();
        // Submitting hands the pictures to UpChatImageAnewService. Robolectric only records
        // started services, so the test builds the service and runs its start command itself.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpChatImageAnewService.class.getName(), upload.getComponent().getClassName());
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1.
        Robolectric.buildService(UpChatImageAnewService.class, upload).create().startCommand(0, 1);
        await(release::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        JSONObject post = stored("feeds", "content", "刚换的新驾驶室").get(0);
        assertEquals("3", post.optString("customerId"));
        assertEquals("1", post.optString("tagId"));
        assertEquals(2, post.optJSONArray("picList").length());
        for (int i = 0; i < 2; i++) {
            String url = post.optJSONArray("picList").optString(i);
            // Each stored URL starts with the upload base, the picture's index and an underscore.
            // The rest of the URL must name a file under woniu.qiniu.dir, which defaults to a
            // qiniu folder in java.io.tmpdir.
            assertTrue(url.startsWith(HttpUrls.QINIU + i + "_"));
            assertTrue(new File(System.getProperty("woniu.qiniu.dir", System.getProperty("java.io.tmpdir") + "/qiniu"),
                    url.substring(HttpUrls.QINIU.length())).isFile());
        }
        // substring(3) drops the first three characters of the stored location, so only the city
        // and district are compared.
        assertEquals("济南市历下区", post.optString("location").substring(3));

        // RESULT_OK with no data is enough for the feed to show the new post as row 0, with its
        // two pictures.
        shadowOf(feed).receiveResult(opened.intent, Activity.RESULT_OK, null);
        ListView list = list(feed, R.id.pulltorefreshview);
        await(() -> "刚换的新驾驶室".equals(rowText(list, 0, R.id.tv_chat_content)));
        assertEquals(2, ((ViewGroup) row(list, 0).findViewById(R.id.grid_img)).getChildCount());
    }

    /** A post's row showing three of its lines and its 全文. */
    private static void assertClamped(View row) {
        // A max of three lines and a visible tv_showmore together mean the text is clamped.
        assertEquals(3, ((TextView) row.findViewById(R.id.tv_chat_content)).getMaxLines());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_showmore).getVisibility());
    }

    @Test
    public void postsOfMoreThanThreeLinesShowThreeAndTheirShowMoreAlsoInAReusedRow() throws Exception {
        // Copies post 3 through its JSON string, so the seeded record is untouched, and gives the
        // copies ids 90 and 91 with five lines each.
        JSONObject first = new JSONObject(server.find("feeds", 3).toString()).put("id", 90).put("content", "一\n二\n三\n四\n五");
        JSONObject second = new JSONObject(first.toString()).put("id", 91).put("content", "甲\n乙\n丙\n丁\n戊");
        server.table("feeds").addAll(Arrays.asList(first, second));
        try {
            logIn(1, "13800000001");
            ListView list = list(feed(), R.id.pulltorefreshview);
            int[] at = new int[2];
            // Finds the adapter positions of the two added posts: content starting with 一 goes to
            // slot 0, with 甲 to slot 1.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object post = list.getAdapter().getItem(i);
                // [\s\S]* is used because . would not match the newlines inside the content.
                if (post instanceof ChatEntity && ((ChatEntity) post).getContent().matches("[一甲][\\s\\S]*")) {
                    at[((ChatEntity) post).getContent().startsWith("一") ? 0 : 1] = i;
                }
            }
            // a row bound for the first time, then shown; then scrolled off and reused for the other
            View row = list.getAdapter().getView(at[0], null, list);
            // The row is placed in a separate activity so it is attached and laid out; the line
            // count the check relies on comes from layout.
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(row);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the row out
            assertClamped(row);
            // Rebinding the same view for the other post acts as recycling: the text must switch
            // to the second post and stay clamped.
            list.getAdapter().getView(at[1], row, list);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertTrue(((TextView) row.findViewById(R.id.tv_chat_content)).getText().toString().startsWith("甲"));
            assertClamped(row);
        } finally {
            // The added posts are removed even when an assertion fails.
            server.table("feeds").removeAll(Arrays.asList(first, second));
        }
    }

    @Test
    public void myPostsAreOnlyMineAndOneIsDeleted() {
        logIn(1, "13800000001");
        MainChatActivity feed = feed();
        // title_right_chatroom opens the user's own posts for a result with request code 99.
        feed.findViewById(R.id.title_right_chatroom).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(99, opened.requestCode);
        ChatMyRoomActivity mine = Robolectric.buildActivity(ChatMyRoomActivity.class, opened.intent).setup().get();
        ListView list = list(mine, R.id.pulltorefreshview);
        // Customer 1 has three posts. Deleting row 1 after confirming the dialog leaves two, moves
        // the next post up, and removes post 4 from the feeds table.
        await(() -> rows(list) == 3);
        assertEquals("跑完一趟青岛，回家休息两天", rowText(list, 1, R.id.tv_chat_content));
        row(list, 1).findViewById(R.id.layout_del).performClick();
        tapInDialog("确定");
        await(() -> rows(list) == 2);
        assertEquals("京台高速泰安段施工，绕行国道", rowText(list, 1, R.id.tv_chat_content));
        assertNull(server.find("feeds", 4));
    }
}
