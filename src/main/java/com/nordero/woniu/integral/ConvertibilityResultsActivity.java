/*
 * Shows the result screen after an exchange. It is opened through newStartActivity with a gift id,
 * and sets its title in onCreate. In onStart it wires its buttons and fills the hotline text: back
 * closes the screen, the hotline opens a phone dialog, and online service opens a chat. The prize
 * button reopens IntegraActionActivity on the product-detail fragment for the same gift id, with
 * is_exchange set to true.
 */
package com.nordero.woniu.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.utils.BannerJumpUtils;
import com.nordero.woniu.utils.SystemUtils;

/**
 * 兑换成功
 */

public class ConvertibilityResultsActivity extends BaseActivity {



    private static final String GIF_ID = "gifId";
    private TextView online_service;
    TextView service_hotline;
    private TextView look_prize;
    private int gifId;


    public static void newStartActivity(Context context,int gifId){
        Intent intent=new Intent(context,ConvertibilityResultsActivity.class);
        intent.putExtra(GIF_ID,gifId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convertibility_results);
        initTitle();
        initViews();
        // Defaults to -1 when the extra is missing, which makes the prize button do nothing.
        gifId = getIntent().getIntExtra(GIF_ID, -1);
        titleTextV.setText("兑换结果");
    }

    private void initViews() {
        service_hotline = (TextView) findViewById(R.id.service_hotline);
        online_service = (TextView) findViewById(R.id.online_service);
        look_prize = (TextView) findViewById(R.id.look_prize);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners and text are set in onStart, so they are applied again each time the screen
        // becomes visible. initViews in onCreate must have found the views before this runs.
        setListener();
        initData();
    }

    private void initData(){

        // The string is 17 characters: the 5-character label "客服热线：" at indices 0 to 5, then the
        // 12-character number at 5 to 17.
        SpannableStringBuilder style = new SpannableStringBuilder("客服热线：400-000-0000");
        // Grey covers the label and red covers the number. If the text changes, these indices must
        // change with it, because an end beyond the length makes setSpan throw
        // IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a5a")), 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        service_hotline.setText(style);
    }
    private void setListener() {

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        service_hotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the same number that is shown in the hotline text.
                SystemUtils.phoneNumberAlertDef(ConvertibilityResultsActivity.this,"400-000-0000");
            }
        });


        look_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the gift id as the shop id for the detail page, and passes true so that
                // page opens in its exchange state.
                if (gifId!=-1)
                    IntegraActionActivity.newStartShopDetail(ConvertibilityResultsActivity.this,IntegraActionActivity.SHOP_DETAILS,gifId,true);
            }
        });


        online_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat jump gets an otherwise empty entity carrying only a tags value.
                CarListEntity carListEntity=new CarListEntity();
                carListEntity.tags = "蜗牛安卓端";
                BannerJumpUtils.jumpChatActivity(carListEntity,ConvertibilityResultsActivity.this);
            }
        });
    }
}
