/*
 * Shows a screen whose expandable section (the image mIv15Process and the layout mLlProgress) is
 * opened or closed by tapping mTvToogle, starting in the state passed in the "isShow" intent
 * extra. onCreate reads that flag before initView, because initView uses it to pick the starting
 * arrow, background and image visibility. Each tap flips the flag and applies the opposite set of
 * those three settings. The first time the window gains focus with the section open, the scroll
 * view jumps to the section.
 */
package com.nordero.woniu.mainbuycars;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;

public class CarDetailsRuleActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIv15Process;
	private TextView mTvToogle;
	private LinearLayout mLlProgress;
	private Drawable drawableDown;
	private Drawable drawableUp;
	/**
	 * True while the section is expanded; it starts from the "isShow" extra (false if absent) and
	 * is flipped on each tap of mTvToogle.
	 */
	private boolean isShow15Process;
	private ScrollView mScView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_rule_layout);
		isShow15Process=getIntent().getBooleanExtra("isShow", false);
		initView();
	}
	
	private void initView(){
		initTitle();
		mScView=(ScrollView) findViewById(R.id.sc);
		titleTextV.setText("服务保障");
		mIv15Process=(ImageView)this.findViewById(R.id.iv_15_process);
		mTvToogle=(TextView)this.findViewById(R.id.tv_toogle);
		mLlProgress=(LinearLayout)this.findViewById(R.id.ll_progress);
		drawableDown=getResources().getDrawable(R.drawable.arrow_down_double);
		// setCompoundDrawables draws a drawable at its bounds, so the bounds are set here once;
		// without them the arrows would have zero size.
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
		drawableUp=getResources().getDrawable(R.drawable.arrow_up_double);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
		if(isShow15Process){
			mIv15Process.setVisibility(View.VISIBLE);
			mTvToogle.setCompoundDrawables(null, null, drawableUp, null);
			mLlProgress.setBackgroundResource(R.color.pagebgcolor);
		}else{
			mIv15Process.setVisibility(View.GONE);
			mTvToogle.setCompoundDrawables(null, null, drawableDown, null);
			mLlProgress.setBackgroundResource(R.color.white);
		}
		
		goBack.setOnClickListener(this);
		mTvToogle.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_toogle:
			// The two branches set the same three things as the initial setup in initView, so both
			// places must change together.
			if(isShow15Process){
				isShow15Process=false;
				mTvToogle.setCompoundDrawables(null, null, drawableDown, null);
				mLlProgress.setBackgroundResource(R.color.white);
				mIv15Process.setVisibility(View.GONE);
			}else{
				isShow15Process=true;		
				mTvToogle.setCompoundDrawables(null, null, drawableUp, null);
				mLlProgress.setBackgroundResource(R.color.pagebgcolor);
				mIv15Process.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Makes the automatic scroll happen at most once, because onWindowFocusChanged runs every time
	 * focus is gained or lost.
	 */
	boolean isFirst=true;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(isShow15Process&&isFirst){
			isFirst=false;
			// This runs here rather than in onCreate because view positions are only known after
			// layout, and layout is done by the time the window first gains focus.
			mScView.scrollTo((int)mLlProgress.getX(), (int)mLlProgress.getY());
		}
		
	}

	
	
}
