/*
 * Checks that failed requests reach the caller's onFailure and that the user sees a toast whose
 * text depends on how the request failed: one message for a path the server rejects, another for
 * an address nothing answers.
 */
package com.nordero.woniu.http;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nordero.woniu.ServerTest;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Failed requests reach the caller's handler and the user sees the failure, whatever the URL. */
public class HttpErrorsTest extends ServerTest {
    /**
     * Counts onFailure calls across both requests; awaiting exactly 1 and then 2 makes each
     * request finish before the next toast is read.
     */
    private int failures;

    /**
     * onSuccess does nothing, so a request that succeeded would leave the count unchanged and the
     * await would time out.
     */
    private AsyncHttpResponseHandler handler() {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                failures++;
            }
        };
    }

    @Test
    public void failuresAreToldApartAndReachTheCaller() {
        HttpClentUtils.get(HttpUrls.switchs + "no/such/path", handler());
        await(() -> failures == 1);
        assertEquals("请求失败,请稍后重试", ShadowToast.getTextOfLatestToast());

        // an address outside BASE_URL (an APK download) that nothing answers
        HttpRequestUtils.dottpHttpDownApk("http://localhost:1/a", handler());
        await(() -> failures == 2);
        assertEquals("服务请求超时，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
