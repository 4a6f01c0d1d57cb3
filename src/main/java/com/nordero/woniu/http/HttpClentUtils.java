/*
 * Sends GET and POST requests through two shared MyAsyncHttpClient instances and wraps each caller
 * handler in an anonymous handler. That wrapper forwards every callback to the caller first, then
 * logs the result through toStringJson or toStringJsonError, using what=1 for get and what=2 for
 * post. On failure, onFail also shows a toast. In debug builds each exchange is also handed to
 * TestLibUtil as an HttpTransaction. Two cases are reported as custom JSON events on RxBus: HTML
 * error pages that arrive with a success status, and failed status codes.
 */
package com.nordero.woniu.http;

import android.text.TextUtils;

import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.Misc;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SSLUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.threshold.rxbus2.RxBus;

import lib.data.HttpTransaction;
import lib.util.TestLibUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class HttpClentUtils {

	/**
	 * Used by every overload without a timeout argument. The static block gives it 30-second
	 * connect and response timeouts and one retry.
	 */
	public static MyAsyncHttpClient client = new MyAsyncHttpClient(); //实例话对象
	/**
	 * Used only by the timeout overloads. The static block sets nothing on it except the SSL
	 * factory. Its timeout is changed per call, so a value set by one call stays in force for
	 * later calls.
	 */
	public static MyAsyncHttpClient clientTime = new MyAsyncHttpClient();

	static {
		client.setConnectTimeout(30000);   //设置链接超时
		client.setTimeout(30000);//设置默认超时时间30秒
		client.setMaxRetriesAndTimeout(1, 30000);
		// If requestHTTPSPage throws on the first call, the stack trace is printed and
		// clientTime's factory line is skipped. The timeouts above are already applied by then.
		try {
			client.setSSLSocketFactory(SSLUtil.requestHTTPSPage());
			clientTime.setSSLSocketFactory(SSLUtil.requestHTTPSPage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler is called without a null check, so it must not be null. The caller's callback always
	 * runs before the logging and the toast.
	 */
	public static void get(String url, final AsyncHttpResponseHandler Handler) {

		client.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart(); //加载数据方式
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);//加载数据
				toStringJson(url, Handler, responseBody, 1);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);//加载失败
				toStringJsonError(url, Handler, responseBody, 1, error);
				// onFail gets error.getMessage(), which may be null. In that case it logs and
				// returns without a toast or a status event.
				onFail(statusCode, error.getMessage(), url);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				Handler.onProgress(bytesWritten, totalSize);
			}
		});
	}

	/**
	 * The params are passed on so the logged URL carries them as a query string.
	 */
	public static void get(String url, RequestParams params, final AsyncHttpResponseHandler Handler) {
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);
				toStringJson(url, params, Handler, responseBody, 1);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);
				toStringJsonError(url, params, Handler, responseBody, 1, error);
				onFail(statusCode, error.getMessage(), url);
				LogUtil.e("加载失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}

		});
	}

	/**
	 * A timeout of 0 leaves clientTime's current timeout in place. Any other value is stored on
	 * the shared clientTime and stays for every later request on it, not just this one.
	 */
	public static void get(String url, RequestParams params, final AsyncHttpResponseHandler Handler, int timeout) {
		if (timeout != 0) {
			clientTime.setTimeout(timeout);//设置超时时间
		}
		clientTime.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);
				toStringJson(url, params, Handler, responseBody, 1);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);
				toStringJsonError(url, params, Handler, responseBody, 1, error);
				onFail(statusCode, error.getMessage(), url);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}
		});
	}

	/**
	 * Post without a body. It logs the bare url with what=2.
	 */
	public static void post(String url, final AsyncHttpResponseHandler Handler) {
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);
				toStringJson(url, Handler, responseBody, 2);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);
				toStringJsonError(url, Handler, responseBody, 2, error);
				onFail(statusCode, error.getMessage(), url);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}
		});
	}

	public static void post(String url, RequestParams params, final AsyncHttpResponseHandler Handler) {
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);
				toStringJson(url, params, Handler, responseBody, 2);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);
				toStringJsonError(url, params, Handler, responseBody, 2, error);
				onFail(statusCode, error.getMessage(), url);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}
		});
	}


	/**
	 * Behaves like the three-argument post, but returns the RequestHandle from the client so the
	 * caller can keep and cancel the request.
	 */
	public static RequestHandle postReturn(String url, RequestParams params, final AsyncHttpResponseHandler Handler) {
		RequestHandle requestHandle = client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);
				toStringJson(url, params, Handler, responseBody, 2);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);
				toStringJsonError(url, params, Handler, responseBody, 2, error);
				onFail(statusCode, error.getMessage(), url);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}
		});
		return requestHandle;
	}

	/**
	 * When isShow is false, onFail is skipped entirely. That means no error log line from onFail,
	 * no toast and no status-code event on RxBus, although the failure is still logged here.
	 */
	public static void post(String url, RequestParams params, final boolean isShow, final AsyncHttpResponseHandler Handler) {
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);
				toStringJson(url, params, Handler, responseBody, 2);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);
				toStringJsonError(url, params, Handler, responseBody, 2, error);
				if (isShow) {
					onFail(statusCode, error.getMessage(), url);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}
		});
	}

	/**
	 * Same as the four-argument get, but posts the params on clientTime. The same shared-timeout
	 * rule applies.
	 */
	public static void post(String url, RequestParams params, final AsyncHttpResponseHandler Handler, int timeout) {
		if (timeout != 0) {
			clientTime.setTimeout(timeout);//设置超时时间
		}
		clientTime.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Handler.onSuccess(statusCode, headers, responseBody);
				toStringJson(url, params, Handler, responseBody, 2);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Handler.onFailure(statusCode, headers, responseBody, error);
				toStringJsonError(url, params, Handler, responseBody, 2, error);
				onFail(statusCode, error.getMessage(), url);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Handler.onFinish();
			}
		});
	}

	/**
	 * 请求网络错误打印
	 *
	 * @param url
	 * @param params
	 * @param Handler
	 * @param responseBody
	 * @param what
	 * @param error
	 */
	private static void toStringJsonError(String url, RequestParams params, AsyncHttpResponseHandler Handler, byte[] responseBody, int what, Throwable error) {
		// The body is decoded only when both the handler and the body are non-null. Otherwise
		// string stays null and is logged as the text "null".
		String string = null;
		if (Handler != null) {
			if (responseBody != null) {
				string = Misc.getJson(responseBody);
			}
		}

		// For a post the params went in the body; they are appended here only so the log shows
		// them. Example: url "a/b" with params "x=1" gives "a/b?x=1".
		String newUrl = url + "?" + params.toString();

		// The HttpTransaction is built and sent only when LogUtil.DEBUG is true. The plain log
		// lines below are written either way.
		if (LogUtil.DEBUG) {
			HttpTransaction httpTransaction = new HttpTransaction();
			httpTransaction.setMethod(1 == what ? "get" : "post");
			httpTransaction.setUrl(newUrl);
			httpTransaction.setError(error.getMessage());
			httpTransaction.setResponseBody(string);

			if (!TextUtils.isEmpty(string)) {
				// This counts the bytes of the decoded string in the platform default charset, not
				// the length of responseBody. Under UTF-8 one Chinese character counts as 3.
				int nLength = string.getBytes().length;
				LogUtil.d("占的大小 = " + nLength);
				httpTransaction.setResponseContentLength(nLength);
			}

			TestLibUtil.getInstance().sendmessage(httpTransaction);
		}

		// A what value other than 1 or 2 skips this log line.
		if (what == 1) {
			LogUtil.d("get请求 url = " + newUrl + "\n" + string);
		} else if (what == 2) {
			LogUtil.d("post 请求  url = " + newUrl + "\n" + string);
		}
	}

	/**
	 * 请求网络错误打印
	 *
	 * @param url
	 * @param Handler
	 * @param responseBody
	 * @param what
	 * @param error
	 */
	private static void toStringJsonError(String url, AsyncHttpResponseHandler Handler, byte[] responseBody, int what, Throwable error) {
		// Without params the raw url is logged with the error message appended. In the post line
		// the message follows the body with no newline in between.
		String string = null;
		if (Handler != null) {
			if (responseBody != null) {
				string = Misc.getJson(responseBody);
			}
		}

		if (LogUtil.DEBUG) {
			HttpTransaction httpTransaction = new HttpTransaction();
			httpTransaction.setMethod(1 == what ? "get" : "post");
			httpTransaction.setError(error.getMessage());
			httpTransaction.setUrl(url);
			httpTransaction.setResponseBody(string);

			if (!TextUtils.isEmpty(string)) {
				int nLength = string.getBytes().length;
				LogUtil.d("占的大小 = " + nLength);
				httpTransaction.setResponseContentLength(nLength);
			}

			TestLibUtil.getInstance().sendmessage(httpTransaction);
		}

		if (what == 1) {
			LogUtil.d("get请求 url = " + url + "\n" + string + "\n" + error.getMessage());
		} else if (what == 2) {
			LogUtil.d("post 请求  url = " + url + "\n" + string + error.getMessage());
		}
	}

	/**
	 * Order matters: the "timed out" text is checked before any status code, so a timeout with
	 * status 0 shows the timeout toast, not the data-error one. A 500 or 502 wins over "refused".
	 * Empty messages and offline devices are logged only.
	 */
	public static void onFail(int statusCode, String message, String url) {
		LogUtil.e("http error : " + message);
		if (!SystemUtils.isNetworkAvailable(MyApplication.getContext()) || TextUtils.isEmpty(message)) {
			return;
		}

		// The status event is sent only after the offline and empty-message checks pass, so those
		// failures are never counted.
		doRequestError(statusCode, url);// 增加错误统计
		if (message.contains("timed out")) {
			ToastUtils.showShort("请求超时");
		} else if (statusCode == 500 || statusCode == 502) {
			ToastUtils.showShort("服务异常,请稍后重试");

		} else if (message.contains("refused")) {//Connection refused(连接被拒绝)
			ToastUtils.showShort("服务请求超时，请稍后重试");
		} else if (statusCode == 0) {
			ToastUtils.showShort("数据异常,请稍后重试");
		} else if (statusCode == 404) {
			// A 404 from a URL containing the gacl-collect receive path shows no toast. The
			// serviceexception event is still sent for it. An empty url always gets the toast.
			if (TextUtils.isEmpty(url) || !url.contains("gacl-collect/analysisdata/receive")) {
				ToastUtils.showShort("请求失败,请稍后重试");
			}
			MobclickAgentUtil.sendToUMeng(MyApplication.getInstance(), "serviceexception");
		} else if (statusCode == 403) {
			ToastUtils.showShort("服务资源不可用,请稍后重试");
		} else {
			// Any status not matched above shows the raw error message as the toast.
			ToastUtils.showShort(message);
		}
	}

	//请求接口正确代码 Handler 打印
	private static void toStringJson(String url, RequestParams params, AsyncHttpResponseHandler Handler, byte[] responseBody, int what) {
		// Unlike toStringJsonError, this runs doRequestError on every successful body before the
		// DEBUG check. That way an HTML error page returned with a 2xx status is still reported in
		// release builds.
		String string = null;
		if (Handler != null) {
			if (responseBody != null) {
				string = Misc.getJson(responseBody);
			}
		}

		doRequestError(url, string);// 增加错误统计

		String newUrl = url + "?" + params.toString();

		if (LogUtil.DEBUG) {
			HttpTransaction httpTransaction = new HttpTransaction();
			httpTransaction.setMethod(1 == what ? "get" : "post");
			httpTransaction.setUrl(newUrl);
			httpTransaction.setResponseBody(string);

			if (!TextUtils.isEmpty(string)) {
				int nLength = string.getBytes().length;
				LogUtil.d("占的大小 = " + nLength);
				httpTransaction.setResponseContentLength(nLength);
			}

			TestLibUtil.getInstance().sendmessage(httpTransaction);
		}

		if (what == 1) {
			LogUtil.d("get请求 url = " + newUrl + "\n" + string);
		} else if (what == 2) {
			LogUtil.d("post 请求  url = " + newUrl + "\n" + string);
		}
	}


	/**
	 * Same as the params variant, but the url is logged without a query string.
	 */
	private static void toStringJson(String url, AsyncHttpResponseHandler Handler, byte[] responseBody, int what) {
		String string = null;
		if (Handler != null) {
			if (responseBody != null) {
				string = Misc.getJson(responseBody);
			}
		}

		doRequestError(url, string);// 增加错误统计
		if (LogUtil.DEBUG) {
			HttpTransaction httpTransaction = new HttpTransaction();
			httpTransaction.setMethod(1 == what ? "get" : "post");
			httpTransaction.setUrl(url);
			httpTransaction.setResponseBody(string);

			if (!TextUtils.isEmpty(string)) {
				int nLength = string.getBytes().length;
				LogUtil.d("占的大小 = " + nLength);
				httpTransaction.setResponseContentLength(nLength);
			}

			TestLibUtil.getInstance().sendmessage(httpTransaction);
		}

		if (what == 1) {
			LogUtil.d("get请求 url = " + url + "\n" + string);
		} else if (what == 2) {
			LogUtil.d("post 请求  url = " + url + "\n" + string);
		}
	}

	/**
	 * Only bodies containing "<!DOCTYPE html>" raise an event. The event is the page title cut
	 * before its first dash, dropping the character just before the dash. Example: "Not Found - x"
	 * has its dash at 10, giving substring(0, 9) = "Not Found".
	 */
	private static void doRequestError(String url, String string) {//增加片段统计
		if (string != null && string.contains("<!DOCTYPE html>")) {
			long stampTime = System.currentTimeMillis();
			String title = getTitle(string);

			int dash = title.indexOf("-");
			// If the title is empty or has no dash past index 0, the whole title is used; a
			// missing title gives an event of "".
			String event = dash > 0 ? title.substring(0, dash - 1) : title;
			// The HttpUrls.BASE_URL prefix is removed so the event name is the relative path.
			// Example: BASE_URL + "user/info" gives "user/info".
			String name = url.startsWith(HttpUrls.BASE_URL) ? url.substring(HttpUrls.BASE_URL.length()) : url;
			JSONObject custom = new JSONObject();
			JSONObject attributes = new JSONObject();
			try {
				attributes.put("item-category", "");
				custom.put("type", "custom");
				custom.put("eventTime", stampTime);
				custom.put("name", name);
				custom.put("event", event);
				custom.put("duration", "");
				custom.put("attributes", attributes);
				RxBus.getInstance().post(custom);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Here the event is the numeric status code. Unlike the page variant, attributes is an empty
	 * string rather than an object.
	 */
	private static void doRequestError(int statusCode, String url) {
		long stampTime = System.currentTimeMillis();
		String name = url.startsWith(HttpUrls.BASE_URL) ? url.substring(HttpUrls.BASE_URL.length()) : url;
		JSONObject custom = new JSONObject();
		JSONObject attributes = new JSONObject();
		try {
			attributes.put("item-category", "");
			custom.put("type", "custom");
			custom.put("eventTime", stampTime);
			custom.put("name", name);
			custom.put("event", statusCode);
			custom.put("duration", "");
			custom.put("attributes", "");
			RxBus.getInstance().post(custom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text between the first "<title>" and the first "</title>". The 7 is the length
	 * of "<title>". Example: "<title>Err</title>" has start 0 and end 10, giving "Err".
	 */
	public static String getTitle(String result) {//获取错误页面 Title
		int start = result.indexOf("<title>");
		int end = result.indexOf("</title>");
		// This catches a missing closing tag (end -1), a missing opening tag, and a closing tag
		// that appears before the opening one ends.
		if (start < 0 || end < start + 7) {
			return "";
		}
		return result.substring(start + 7, end);
	}
}
