/*
 * Collects page enter and leave events, taps on clickable views and request-error records as JSON,
 * and posts them in batches of 20. Every record goes through add, which is synchronized, swaps in
 * a new array before posting, and ignores the response. init must run before taps can record
 * resource id names, since idName needs the stored application context. Tap handling hit-tests the
 * decor view with the raw touch coordinates to find the innermost clickable view under the finger.
 */
package com.nordero.woniu.utils.collect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordero.woniu.http.HttpClentUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.utils.collect.uiutil.ImageViewUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自有统计：收集页面进出、点击和请求异常记录，攒够一批后提交到 HttpUrls.RECEIVE
 */
public class AppCollectUtil {

    private static final int BATCH_SIZE = 20;
    private static AppCollectUtil instance;

    private JSONArray records = new JSONArray();
    private Context context;

    /**
     * Lazy singleton; synchronized so two threads cannot create separate instances with separate
     * buffers.
     */
    public static synchronized AppCollectUtil getInstance() {
        if (instance == null) instance = new AppCollectUtil();
        return instance;
    }

    public void init(Activity activity) {
        // The application context is kept so the singleton does not hold on to an activity.
        context = activity.getApplicationContext();
    }

    /**
     * 请求异常记录（HttpClentUtils 经 RxBus 发出）
     */
    public void collectRequest(JSONObject object) {
        add(object);
    }

    /**
     * 页面进入（isStart true、event 1）与离开（false、2）
     */
    public void activityDataCollect(String page, String title, String tg, boolean isStart, int event) {
        JSONObject record = new JSONObject();
        try {
            record.put("eventTime", System.currentTimeMillis());
            record.put("type", "page");
            record.put("event", event);
            record.put("start", isStart);
            record.put("page", pageName(page));
            record.put("name", title);
            record.put("tg", tg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        add(record);
    }

    /**
     * 手指抬起时记录被点中的可点击控件
     */
    public void recognizeViewEvent(MotionEvent event, View decorView, String page) {
        // Only ACTION_UP counts, so one tap makes one record rather than one per move event.
        if (event.getAction() != MotionEvent.ACTION_UP) return;
        View view = findClickable(decorView, (int) event.getRawX(), (int) event.getRawY());
        if (view == null) return;
        // No id, or no context from init, leaves res null; only views with ids get a resource
        // entry name.
        String res = view.getId() == View.NO_ID || context == null ? null : idName(view);
        CharSequence desc = view.getContentDescription();
        if (view instanceof ImageView) {
            add(ImageViewUtil.imageViewInfoGenerated(res, desc == null ? null : desc.toString(), null, page));
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("eventTime", System.currentTimeMillis());
            // TextViews record their shown text, but an EditText records its id name instead of
            // what was typed; type still says "text" for both.
            record.put("name", view instanceof TextView && !(view instanceof EditText) ? ((TextView) view).getText().toString() : res);
            record.put("event", "click");
            record.put("type", view instanceof TextView ? "text" : "view");
            record.put("page", pageName(page));
        } catch (Exception e) {
            e.printStackTrace();
        }
        add(record);
    }

    private String idName(View view) {
        try {
            return context.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 坐标处最内层的可见、可点击控件
     */
    private static View findClickable(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first because later children are drawn on top, so the
            // view the user sees under the finger wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = findClickable(group.getChildAt(i), x, y);
                if (child != null) return child;
            }
        }
        // When no child matches, the view itself is returned only if clickable, so a tap on a
        // plain label inside a clickable row records the row.
        return view.isClickable() ? view : null;
    }

    /**
     * "包名.类名@hash" 中的类名
     */
    private static String pageName(String page) {
        if (page == null || page.indexOf('@') < 0) return page;
        // "com.app.MainActivity@1a2b3c" gives "MainActivity"; a string without '@' is returned
        // unchanged.
        return page.substring(page.lastIndexOf('.') + 1, page.indexOf('@'));
    }

    private synchronized void add(JSONObject record) {
        if (record == null) return;
        records.put(record);
        if (records.length() >= BATCH_SIZE) {
            RequestParams params = new RequestParams();
            params.put("data", records.toString());
            // The buffer is replaced before the request starts, so records added while it is in
            // flight begin a new batch and are not sent twice.
            records = new JSONArray();
            HttpClentUtils.post(HttpUrls.RECEIVE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }
    }
}
