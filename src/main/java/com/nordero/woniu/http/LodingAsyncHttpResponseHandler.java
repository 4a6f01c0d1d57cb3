/*
 * Base response handler that shows the LoadingFragment dialog when it is built with a context. It
 * dismisses the dialog on failure and on finish, and leaves onSuccess empty for subclasses.
 */
package com.nordero.woniu.http;

import android.content.Context;

import com.nordero.woniu.utils.LoadingFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public abstract class LodingAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * Controls dismissal only. The first and third constructors leave it true even when the
	 * context is null and no dialog was shown.
	 */
	private boolean mIsShowLoading = true;

	private Context context;

	public LodingAsyncHttpResponseHandler(Context context) {
		mIsShowLoading = true;
		if (context != null) {
			WeakReference<Context> weakReference = new WeakReference<Context>(context);
			LoadingFragment.showLodingDialog(weakReference.get());
			this.context = context;
		}
	}

	/**
	 * With isShow false, no dialog is shown and none is dismissed later. The context is stored
	 * even when it is null.
	 */
	public LodingAsyncHttpResponseHandler(boolean isShow, Context context) {
		mIsShowLoading = isShow;
		if (mIsShowLoading && mIsShowLoading && context != null) {
			LoadingFragment.showLodingDialog(context);
		}

		this.context = context;
	}

	/**
	 * Here isShow is passed to showLodingDialog and not stored, so dismissal stays enabled.
	 */
	public LodingAsyncHttpResponseHandler(Context context, boolean isShow) {
		mIsShowLoading = true;
		if (context != null) {
			LoadingFragment.showLodingDialog(context, isShow);
			this.context = context;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		// Dismiss runs here and again in onFinish, so a failed request calls it twice.
		if (mIsShowLoading) {
			LoadingFragment.dismiss();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (mIsShowLoading) {
			LoadingFragment.dismiss();
		}
	}

}
