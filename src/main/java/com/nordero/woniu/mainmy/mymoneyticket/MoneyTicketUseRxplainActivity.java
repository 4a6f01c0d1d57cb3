/*
 * A fixed page of instructions for vouchers: it inflates its layout, titles itself and closes when
 * the back control is tapped.
 */
package com.nordero.woniu.mainmy.mymoneyticket;

import android.os.Bundle;
import android.view.View;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;

/**
 * 蜗牛代金券说明
 */
public class MoneyTicketUseRxplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_money_ticket_use_rxplain);
		initTitle();
		titleTextV.setText("使用说明");
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
