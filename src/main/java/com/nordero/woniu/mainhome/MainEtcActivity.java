/*
 * Activity whose onCreate only calls the base class and sets no content view.
 */
package com.nordero.woniu.mainhome;

import android.os.Bundle;

import com.nordero.woniu.base.BaseActivity;

public class MainEtcActivity extends BaseActivity {

	private static final int REQUEST_ETC = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
