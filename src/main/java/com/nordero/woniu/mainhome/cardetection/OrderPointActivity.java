/*
 * Lets the user trade points for a cash deduction at 300 points per yuan, capped at 30 yuan. The
 * points balance comes from the "points" intent extra. The editable amount is prefilled with the
 * largest allowed value, and the consumed-points label is redrawn on every edit through the
 * TextWatcher. On commit, isOk validates the amount against the cap and the balance, then the raw
 * text is returned as the "money" extra with RESULT_OK.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;

/**
 * 积分抵扣
 */
public class OrderPointActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	/***
	 * 积分
	 */
	private TextView mPoints;
	private EditText mMoney;

	private TextView mMaxMoney;
	/**
	 * Points balance from the intent, or 0 when the extra is absent; both the prefill cap and isOk
	 * read it.
	 */
	private int mPointsNumber;

	private TextView mConsume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_points_layout);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {
		initTitle();
		mPointsNumber = getIntent().getIntExtra("points", 0);
		goBack.setOnClickListener(this);

		titleTextV.setText("积分抵扣");

		mPoints = (TextView) FD(R.id.tv_points);
		mMoney = (EditText) FD(R.id.ed_money);
		mMaxMoney = (TextView) FD(R.id.tv_max);

		mConsume = (TextView) FD(R.id.tv_consume);

		FDC(R.id.btn_commit_carnum, this);

		// The listener is attached before the prefill calls to setText further down, so the
		// prefill already fires afterTextChanged and the consumed label shows the real cost from
		// the start.
		mMoney.addTextChangedListener(this);

		// Initial label in three segments (gray text, green number, gray text), matching the style
		// afterTextChanged redraws.
		TvUtils.setText(this, mConsume, new String[] { "消耗", " 0 ", "积分" }, new int[] { getResources().getColor(R.color.text_gray), getResources().getColor(R.color.green), getResources().getColor(R.color.text_gray) }, new float[] { 14f, 16f, 14f }, null);

		mPoints.setText(mPointsNumber + "");

		// 300 积分抵 1 元，最多抵 30 元
		int imax = mPointsNumber / 300;

		if (imax > 30) {
			mMaxMoney.setText("最高可抵用30元");
			mMoney.setText("30");
		} else {
			mMaxMoney.setText("最高可抵用" + imax + "元");
			mMoney.setText(imax + "");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_carnum:

			if (isOk()) {
				PopuUtils.hintKbTwo(OrderPointActivity.this);

				Intent intent = new Intent();
				// The amount goes back as the raw field text, e.g. "12", so the caller parses it.
				intent.putExtra("money", mMoney.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		case R.id.title_back:
			onBackPressed();
			break;
		}
	}

	public boolean isOk() {

		// Checks run in order: empty, over 30, then not enough points. The BigInteger comparison
		// comes first, so a long digit string is rejected before Integer.parseInt and the int
		// multiplication see it. Example: 20 yuan with 5000 points gives 6000 > 5000, so the
		// points-shortage toast is shown.
		String cn = mMoney.getText().toString();

		if (TextUtils.isEmpty(cn)) {
			ToastUtils.showShort("请输入抵扣金额");
			return false;
		}

		if (new BigInteger(cn).compareTo(BigInteger.valueOf(30)) > 0) {
			ToastUtils.showShort("抵扣金额不得高于30元");
			return false;
		}

		if (Integer.parseInt(cn) * 300 > mPointsNumber) {
			ToastUtils.showShort("积分不足");
			return false;
		}

		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field or exactly "0" is cleared and the label resets to 0. Any other value
		// shows amount × 300, e.g. "5" shows 1500.
		if (!TextUtils.isEmpty(s.toString()) && !"0".equals(s.toString())) {

			TvUtils.setText(this, mConsume, new String[] { "消耗 ", new BigInteger(s.toString()).multiply(BigInteger.valueOf(300)) + "", " 积分" }, new int[] { getResources().getColor(R.color.text_gray), getResources().getColor(R.color.green), getResources().getColor(R.color.text_gray) }, new float[] { 14f, 16f, 14f }, null);
		} else {
			s.clear();
			TvUtils.setText(this, mConsume, new String[] { "消耗", " 0 ", "积分" }, new int[] { getResources().getColor(R.color.text_gray), getResources().getColor(R.color.green), getResources().getColor(R.color.text_gray) }, new float[] { 14f, 16f, 14f }, null);
		}
	}

}
