/*
 * Confirmation screen shown after a bid succeeds: the back arrow just closes it, and the main
 * button opens MyCampaignActivity.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignActivity;

/**
 * 文件描述：我要出价成功Activity
 */
public class WillOfferSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Button btnOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_activity_will_offer_success);
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("出价成功");
        goBack.setOnClickListener(this);
        btnOffer= (Button) findViewById(R.id.btn_offer);
        btnOffer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_offer:
                Intent intent=new Intent(this, MyCampaignActivity.class);
                startActivity(intent);
                // Finishing here removes the confirmation from the back stack, so going back from
                // the campaign list does not return to it.
                finish();
                break;

        }

    }
}
