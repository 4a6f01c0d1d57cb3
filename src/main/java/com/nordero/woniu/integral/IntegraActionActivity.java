/*
 * Hosts the integral-related pages in one activity. A launcher puts an ACTION string into the
 * intent. initFragment then matches it to one of four fragments, sets the matching title, and
 * places the fragment in R.id.fragment. newStartActivity is enough for the three record pages.
 * SHOP_DETAILS also needs the shop id and exchange flag that only newStartShopDetail adds, and
 * ConvertibilityResultsActivity opens it that way.
 */
package com.nordero.woniu.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.integral.fragment.CommodityDetailsFragment;
import com.nordero.woniu.integral.fragment.ExchangeFragment;
import com.nordero.woniu.integral.fragment.IntegralRecordFragment;
import com.nordero.woniu.integral.fragment.WinningRecordFragment;
import com.orhanobut.logger.Logger;

/**
 * 跳转几个，积分相关的页面
 */

public class IntegraActionActivity extends BaseActivity {
    /**
     * Intent extra keys. The public constants are the values that callers may pass as the action.
     */
    private static final String ACTION = "action";
    public  static final String INTEGRAL_RECORD = "INTEGRAL_RECORD";
    public  static final String EXCHANGE_RECORD = "EXCHANGE_RECORD";
    public  static final String WINNINGS = "Winnings";
    public static final String SHOP_DETAILS = "shop_details";
    private static final String SHOP_ID = "shopId";
    private static final String IS_EXCHANGE = "is_exchange";

    /**
     * Passes no shop id or flag, so SHOP_DETAILS opened this way gets the defaults read in
     * initFragment.
     */
    public static void newStartActivity(Activity context,String action){
        Intent intent =new Intent(context,IntegraActionActivity.class);
        intent.putExtra(ACTION,action);
        context.startActivity(intent);
    }


    public static void newStartShopDetail(Activity context, String action,int shopId,boolean is_exchange){
        Intent intent =new Intent(context,IntegraActionActivity.class);
        intent.putExtra(ACTION,action);
        intent.putExtra(SHOP_ID,shopId);
        intent.putExtra(IS_EXCHANGE,is_exchange);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integra_action);
        initTitle();
        initFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The back button listener is set in onStart, after onCreate has run initTitle.
        setLinstener();
    }

    private void setLinstener() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragment() {
        String action = getIntent().getStringExtra(ACTION);
        BaseFragment fragment=null;
        // The ACTION extra must be present, since switching on a null String throws
        // NullPointerException. An unknown value matches no case, so the title is left unchanged
        // and fragment stays null.
        switch (action){
            case INTEGRAL_RECORD:
                titleTextV.setText("积分记录");
                fragment=IntegralRecordFragment.newInstance();
                break;
            case EXCHANGE_RECORD:
                titleTextV.setText("兑换记录");
                fragment=ExchangeFragment.newInstance();
                break;
            case WINNINGS:
                titleTextV.setText("获奖记录");
                fragment=WinningRecordFragment.newInstance();
                break;
            case SHOP_DETAILS:
                titleTextV.setText("商品详情");
                // Defaults to -1 when the launcher did not supply a shop id.
                int shopId = getIntent().getIntExtra(SHOP_ID, -1);
                Logger.e("initFragment(IntegraActionActivity.java:85)"+shopId);
                // Defaults to false, so the detail page is shown outside the exchange state unless
                // newStartShopDetail asked for it.
                boolean is_exchange = getIntent().getBooleanExtra(IS_EXCHANGE, false);
                fragment= CommodityDetailsFragment.newInstance(shopId,is_exchange);
                break;
        }

        // Commits only when an action matched, so an unknown action shows an empty container under
        // the title.
        if (fragment!=null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment,fragment).commit();
    }
}
