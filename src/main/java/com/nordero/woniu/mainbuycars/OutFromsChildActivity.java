/*
 * Shows the check items of one inspection category, received as the Serializable extra "children",
 * in a list titled with the category's name. The mSave flag decides whether a footer with a button
 * is added and is also passed to the adapter; with its initial value of true, no footer is added.
 */
package com.nordero.woniu.mainbuycars;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.OutFromChildAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.OutfromsEntity;

public class OutFromsChildActivity extends BaseActivity implements
		View.OnClickListener {
	private OutfromsEntity children;
	private int mPosi;
	private boolean mSave = true;//是否是保存按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_child_layout);
		children = (OutfromsEntity) getIntent().getSerializableExtra(
				"children");
		// The category's position in the caller's list, or -1 when the extra is absent.
		mPosi = getIntent().getIntExtra("position", -1);
		initView(children);
	}

	private void initView(OutfromsEntity children) {
		initTitle();
		titleTextV.setText(children.name);
		setPageName();
		goBack.setOnClickListener(this);
		ListView childLv = (ListView) findViewById(R.id.child_lv);
		if (!mSave) {
			// The footer is added before setAdapter below, because older ListView versions require
			// that order.
			childLv.addFooterView(getFootView());
		}
		OutFromChildAdapter mOutFromAdapter = new OutFromChildAdapter(this);
		mOutFromAdapter.isSave = mSave;
		childLv.setAdapter(mOutFromAdapter);
		mOutFromAdapter.onBoundData(children.getChildren());

	}

	public View getFootView() {
		View home_btnView = View.inflate(this, R.layout.tz_child_foor_layout,
				null);
		home_btnView.findViewById(R.id.login_btn).setOnClickListener(this);
		return home_btnView;
	}

	@Override
	public void onClick(View v) {
		// Only the title back button is handled, and it behaves like the system back key.
		if (v.getId() == R.id.title_back) {
			onBackPressed();
			return;
		}
	}

}
