/*
 * Supplies fixed FileChooserParams for API 21 and above: no accept types, capture off, mode 0
 * (MODE_OPEN), and a null title, filename hint and intent.
 */
package com.nordero.woniu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.webkit.WebChromeClient;

@TargetApi(21)
public class MyFileChooserParams extends WebChromeClient.FileChooserParams{

	@Override
	public boolean isCaptureEnabled() {
		return false;
	}

	@Override
	public String[] getAcceptTypes() {
		return new String[0];
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	@Override
	public String getFilenameHint() {
		return null;
	}

	@Override
	public Intent createIntent() {
		return null;
	}

}
